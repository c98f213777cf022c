/*
 * Status code and message with AppendData kept as a plain string.
 */
package com.garlaria.question.question_student.entity;

public class RevisePassword {
    public int ResultType;
    public  String Message;
    public  String AppendData;
}
