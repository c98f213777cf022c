/*
 * Extends BaseEntry with a public District list that starts empty rather than null.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;

public class GetDistrict extends BaseEntry{
    public ArrayList<District> AppendData=new ArrayList<>();
}
