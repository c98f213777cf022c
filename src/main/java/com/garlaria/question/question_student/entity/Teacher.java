package com.garlaria.question.question_student.entity;

/**
 * A teacher's bookable time slot of /Student/Course/GetToDay and /Student/Course/GetCourseList
 * (all values as text). Id is the CourseId sent with a booking.
 */
public class Teacher {
    public String Id;
    public String UserId;
    public String BeginTime;
    public String EndTime;
    public String SubjectId;
    public String GradeId;
    public String OrderCount;
    public String PeriodName;
    public String UserCount;
    public String StudentUserIds;
    public String StudentNames;
    public String NewOrderCount;
    public String BeginTimeStr;
    public String TimeDesc;
    public String EndTimeStr;
    public String SubjectName;
    public String GradeName;
    public String TeacherName;
    public String TeacherHead;
    public String CardCount;
    public String TeacherTypeName;
    public String TeacherTypeId;
}
