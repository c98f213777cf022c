/*
 * Status code and message plus a MoneyRecordPage created up front, so it starts non-null.
 */
package com.garlaria.question.question_student.entity;

public class MoneyRecordBase {

    public MoneyRecordPage moneyRecordPage = new MoneyRecordPage();
    public String Message;
    public int ResultType;
}
