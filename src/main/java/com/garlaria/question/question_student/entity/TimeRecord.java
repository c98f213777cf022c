/*
 * Holds one time-usage record as public fields; every field is a String except ListType, an int
 * that defaults to 0.
 */
package com.garlaria.question.question_student.entity;

//时长记录
public class TimeRecord {
    public String Id;
    public String Name;
    public String CreateTime;
    public String Type;
    public String TypeId;
    public String UserId;
    public String UsingDate;
    public String UsingDesc;
    public String TeacherUserId;
    public String TeacherName;
    public String TeacherHead;
    public String Icon;
    public int ListType;
}
