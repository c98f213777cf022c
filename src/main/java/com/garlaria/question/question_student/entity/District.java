/*
 * Public district entry; the boxed isSelected starts false but can also be set to null.
 */
package com.garlaria.question.question_student.entity;

public class District {
    public String Id;
    public String Name;
    public Boolean isSelected=false;
}
