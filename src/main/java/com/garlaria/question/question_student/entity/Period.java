/*
 * Serializable id and name plus a Grade list starting empty; serializing needs Grade to be
 * serializable too.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Period  implements Serializable{

    public String id;
    public String name;

    public List<Grade> list=new ArrayList<>();
}
