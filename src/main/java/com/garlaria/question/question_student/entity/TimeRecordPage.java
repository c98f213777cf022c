/*
 * Holds one page of TimeRecord entries with total and page counters; the list starts empty.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

//时长记录分页
public class TimeRecordPage {

    public int Total;
    public int TotalPage;
    public int Page;
    public List<TimeRecord> list=new ArrayList<>();
}
