/*
 * Serializable key-value pair with a flag that starts false.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;

public class Grade implements Serializable{
    public String key;
    public String value;
    public boolean flag=false;
}
