/*
 * Wraps a result code and message around one TimeRecordPage, created non-null.
 */
package com.garlaria.question.question_student.entity;

//时长记录基本
public class TimeRecordBase {
    public int ResultType;
    public String Message;
    public TimeRecordPage moneyRecordPage = new TimeRecordPage();
}
