/*
 * Extends BaseEntry with an ArrayList of Question starting empty, plus Page, TotalCount and
 * TotalPage.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;

public class Questions  extends BaseEntry {
    public   ArrayList<Question> list=new ArrayList<>();
    public    int Page    ;
    public   int TotalCount;
    public  int     TotalPage ;
}
