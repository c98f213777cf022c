/*
 * One product with its prices as doubles, so sums of prices may carry floating-point rounding.
 */
package com.garlaria.question.question_student.entity;

public class Products {
    public String Id;
    public String Name;
    public String Image;
    public double Price;
    public  double OriginalPrice;
    public String DescInfo;
}
