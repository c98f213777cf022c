/*
 * Holds a price and a description, both kept as Strings, not numbers.
 */
package com.garlaria.question.question_student.entity;

public class VipData {

    public String price;
    public String desc;
}
