/*
 * One payment record; every field, the total fee included, is kept as text, and only ListType is
 * an int.
 */
package com.garlaria.question.question_student.entity;

public class MoneyRecord {
    public  String Id;
    public  String CreateTime;
    public  String TotalFee;
    public  String ProductName;
    public  String TradeName;
    public  String TradeNo;
    public  int ListType;
}
