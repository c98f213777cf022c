/*
 * Result holder with a teacher list that starts empty and a separate String AppendData that is
 * null until assigned.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class GetTeacherListBase {
    public int ResultType;
    public String Message;
    public List<GetTeacherList> getTeacherList=new ArrayList<>();
    public String AppendData;
}
