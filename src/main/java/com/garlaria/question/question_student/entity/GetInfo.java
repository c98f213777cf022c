/*
 * Extends BaseEntry with a public MyInfos list that starts empty rather than null.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;

public class GetInfo extends BaseEntry{
    public ArrayList<MyInfos> AppendData=new ArrayList<>();
}
