/*
 * Holds one time slot as public string fields with no accessors, so ids, counts and times arrive
 * as text and any key missing from the reply stays null; unlike Teacher it has WeekDay and lacks
 * PeriodName.
 */
package com.garlaria.question.question_student.entity;

/**
 * A time slot in the "data" array of /Student/TeacherDesc/GetInfo (all values as text).
 */
public class TeacherCourse {
    public String Id;
    public String UserId;
    public String BeginTime;
    public String EndTime;
    public String SubjectId;
    public String GradeId;
    public String OrderCount;
    public String UserCount;
    public String StudentUserIds;
    public String StudentNames;
    public String NewOrderCount;
    public String TimeDesc;
    public String BeginTimeStr;
    public String EndTimeStr;
    public String SubjectName;
    public String GradeName;
    public String TeacherName;
    public String TeacherHead;
    public String WeekDay;
    public String TeacherTypeId;
    public String CardCount;
    public String TeacherTypeName;
}
