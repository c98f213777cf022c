/*
 * Bare result holder: ResultType reads 0 and Message reads null until assigned.
 */
package com.garlaria.question.question_student.entity;

public class EditHead {
    public int ResultType;
    public String Message;
}
