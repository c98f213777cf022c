/*
 * Extends BaseEntry with a Question list that starts empty and the TotalCount, Page and TotalPage
 * counters.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class QuestionBase extends  BaseEntry {
    public int  TotalCount ;
    public int Page;
    public int TotalPage;
    public List<Question> list=new ArrayList<>();

}
