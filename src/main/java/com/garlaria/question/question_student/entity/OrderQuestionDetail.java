/*
 * Extends BaseEntry with the detail of one order question, every field a public String that stays
 * null unless set. Unlike OrderQuestion it is not Serializable, carries ImagesData beside Images,
 * and has no Score field, so the two classes cannot be swapped without mapping fields across.
 */
package com.garlaria.question.question_student.entity;

public class OrderQuestionDetail extends  BaseEntry {
    public String Id;
    public String Infos;
    public String Images;
    /**
     * Separate from Images; nothing here derives one from the other.
     */
    public String ImagesData;
    public String UserId;
    public    String CardCount  ;
    public String OrderCardId ;
    public String SubjectId         ;
    public String CityId ;
    public    String DistrictId;
    public String ProvinceId;
    public String GradeId;
    public    String CourseId  ;
    public String CourseBeginTime;
    public    String States  ;
    public String RejReason;
    public String PeriodId;
    public    String TeacherUserId  ;
    public   String  TeacherName;
    public  String TeacherTypeId;
    public  String TeacherTypeName;
    public    String CourseTimeInfo  ;
    public String QuestionType;
    public String        CreateTimeStr;
    public String      CourseBeginTimeStr;
    public String StatesName;
    public  String SubjectName;
    public String KnowledgeName;
    public String GradeName;
    public   String      StudentName;
    public String    StudentHead;
    public String     TeacherHead;
}
