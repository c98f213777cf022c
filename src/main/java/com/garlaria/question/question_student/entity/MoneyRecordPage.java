/*
 * One page of MoneyRecord items with Page, TotalPage and Total counters; list starts empty, not
 * null.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordPage {

    public  List<MoneyRecord> list=new ArrayList<>();

    public  int Total;
    public  int Page;
    public  int TotalPage;
}
