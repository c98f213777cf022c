/*
 * Serializable result holder whose teacher list starts as an empty ArrayList. Assigning a List
 * that cannot be serialized makes serialization fail.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetImmediateTeacherListBase implements Serializable{
    public int ResultType;
    public String Message;
    public List<GetImmediateTeacherList> getImmediateTeacherLists=new ArrayList<>();
}
