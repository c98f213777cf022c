/*
 * Extends BaseEntry with a list of Period that starts empty; marked Serializable along with
 * Period.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeriodBase extends BaseEntry implements Serializable{


    public List<Period> list=new ArrayList<>();
}
