/*
 * Extends BaseEntry with a list of NewMsg, initially empty, and the Total, Page and TotalPage
 * counters.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class NewMsgBase  extends BaseEntry{
    public  List<NewMsg> newMsgs=new ArrayList<>();
    public  int Total;
    public  int Page;
    public  int TotalPage;
}
