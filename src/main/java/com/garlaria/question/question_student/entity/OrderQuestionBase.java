/*
 * Extends BaseEntry with a list of OrderQuestion, empty at start, and the TotalPage and Page
 * counters.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderQuestionBase extends BaseEntry {
    public List<OrderQuestion> orderQuestions=new ArrayList<>();
    public int TotalPage;
    public int Page;
}
