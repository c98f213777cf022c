/*
 * Detail of one question with its asker and teacher fields, scores and flags held as strings, and
 * list_replay, a list of QuestionReplyList that starts empty.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetail {
    public  String  Id ;
    public  String     CreateTime;
    public String  KnowledgeName;
    public  String GradeText ;
    public  String SubjectText;
    public  String      Head      ;
    public String   UserName    ;
    public  String  Infos;
    public  String  Images;
    public  String  Audios;
    public  int AudiosTime ;
    public String CardTypeImg;
   public String TUserId;
   public String TUserName;
    public String Score;
    /**
     * IsShowScore, isCollection and isComplaint are strings, so tests against them compare text,
     * not booleans.
     */
    public  String      IsShowScore  ;
    public String         THead ;

    public String isCollection;
    public String isComplaint;

    public   List<QuestionReplyList> list_replay=new ArrayList<>();
}
