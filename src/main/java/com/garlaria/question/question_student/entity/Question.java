/*
 * One question held in public fields, mostly strings; IsTeacher and AudiosTime are ints, and
 * isPlay is the only field with a set default, false.
 */
package com.garlaria.question.question_student.entity;

public class Question {
    public String Info;
    public String Infos;
    public String PeriodName;
    public String    GradeText  ;
    public String KnowledgeName;
    public String SubjectText;
    public  String Id;
    public   int  IsTeacher;
    public  String Images  ;
    public  String Audios  ;
    public  int  AudiosTime  ;
    public  String  QuestionState ;
    public  String CreateTime  ;
    public boolean isPlay = false;
}
