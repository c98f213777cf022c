/*
 * Holds one static int shared across the process, 0 until assigned; no instance is needed.
 */
package com.garlaria.question.question_student.entity;

public class Final {

    public static int isOpen;
}
