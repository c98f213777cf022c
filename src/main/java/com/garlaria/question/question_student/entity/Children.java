package com.garlaria.question.question_student.entity;

/**
 * Element type of Parent.list. No code reads its members, so it holds none.
 */
public class Children {
}
