/*
 * Holds one teacher's profile as public fields with no methods. Nearly every value, counts and
 * scores included, is a String, so callers must parse before doing arithmetic; only BoardCount and
 * BoardTimes are int, and they default to 0.
 */
package com.garlaria.question.question_student.entity;

//老师简介
public class TeacherIntroduce {

    public String UserId;
    public String TeacherHead;
    public String TeacherName;
    public String SubjectName;
    public String GradeSubject;
    public String TeacherStates;
    public String TeachingExp;
    public String TeachingAge;
    public String Education;
    public String Honor;
    public String Profiles;
    public String AnswerCount;
    public String NowAnswerCount;
    public String AllScore;
    public String Score;
    public String CreateTime;
    public String IsDel;
    public String IsCollection;
    public String CollectionCount;
    public String TeacherTypeName;
    public String PeriodName;
    public String GradeName;
    public String SchoolName;
    public String YXAccid;
    public int BoardCount;
    public int BoardTimes;
}
