/*
 * Holds only a list of Children, created empty so it is not null by default.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class Parent {

    public   List<Children> list=new ArrayList<>();
}
