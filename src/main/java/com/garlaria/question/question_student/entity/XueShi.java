/*
 * Price and OriginalPrice are boxed Doubles, null until set, so unboxing them while unset throws.
 */
package com.garlaria.question.question_student.entity;

public class XueShi {

    public int Id;
    public String Name;
    public String Image;
    public Double Price;
    public Double OriginalPrice;
    public int BuyCount;
    public String DescInfo;
    public String ImageDesc;
}
