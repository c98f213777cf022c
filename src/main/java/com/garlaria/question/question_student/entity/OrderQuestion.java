/*
 * Holds one order question as public String fields only, numeric ids and Score included, so
 * callers parse them when they need numbers. It implements Serializable, and since every field is
 * a String the whole object can go through Java serialization as it is.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;

public class OrderQuestion implements Serializable {
    public String Id;
    public String CardCount;
    public String CityId;
    public String CourseBeginTime;
    public String CourseBeginTimeStr;
    public String CourseId;
    public String CourseTimeInfo;
    public String CreateTimeStr;
    public String DistrictId;
    public String GradeId;
    public String GradeName;
    public String Images;
    public String Infos;
    public String KnowledgeName;
    public String OrderCardId;
    public String PeriodId;
    public String PeriodName ;
    public String ProvinceId;
    public String QuestionType;
    public String RejReason;
    /**
     * States and StatesName are stored apart; nothing here maps one to the other.
     */
    public String States;
    public String StatesName;
    public String StudentHead;
    public String StudentName;
    public String SubjectId;
    public String SubjectName;
    public String TeacherHead;
    public String TeacherName;
    public String TeacherTypeId;
    public String TeacherTypeName;
    public String TeacherUserId;
    public String UserId  ;
    public String Score;
}
