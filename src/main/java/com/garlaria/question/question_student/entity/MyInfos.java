/*
 * A subject's id, name and score as text, plus an isScore flag that defaults to false.
 */
package com.garlaria.question.question_student.entity;

public class MyInfos {
    public  String SubjectId;
    public  String SubjectName;
    public  String Score;
    public Boolean isScore=false;
}
