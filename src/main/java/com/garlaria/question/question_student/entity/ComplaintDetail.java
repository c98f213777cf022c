/*
 * Holds one complaint as public text fields on top of BaseEntry: its sender, the teacher
 * concerned, its state and how it was handled. Values that look numeric, such as Id and TypesId,
 * are strings, so comparing them needs equals.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * /Complaint/Detail: AppendData{Id, UserId, ..., TreatedContent, Resouces[ComplaintDetailResourse]}
 * (all values as text).
 */
public class ComplaintDetail extends BaseEntry {
    public String Id;
    public String UserId;
    public String UserHead;
    public String UserName;
    public String UserMobile;
    public String TeacherUserId;
    public String TeacherName;
    public String TeacherMobile;
    public String Reason;
    public String Image;
    public String CreateTime;
    public String Types;
    public String TypesId;
    public String States;
    public String StatesName;
    public String TreatedUserId;
    public String TreatedUserName;
    public String TreatedUserMobile;
    public String TreatedTime;
    public String TreatedContent;
    /**
     * Starts as an empty list, so a complaint without attachments has size 0 rather than null.
     */
    public List<ComplaintDetailResourse> complaintDetailResourses = new ArrayList<>();
}
