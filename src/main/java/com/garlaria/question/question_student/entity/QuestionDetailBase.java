/*
 * Extends BaseEntry with a QuestionDetail list that starts empty rather than null.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailBase extends  BaseEntry {

    public List<QuestionDetail> questionDetails=new ArrayList<>();
}
