package com.garlaria.question.question_student.entity;

/**
 * A subject or knowledge point {"Key", "Value"}; isChoose marks the selected chip.
 */
public class ChooseSubject {
    public String Key;
    public String Value;
    public boolean isChoose = false;
}
