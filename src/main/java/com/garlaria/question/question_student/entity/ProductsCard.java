/*
 * Card entry: image, name and two plain ints, type and data.
 */
package com.garlaria.question.question_student.entity;

public class ProductsCard {
    public String Image;
    public  String name;
    public int type;
    public int data;
}
