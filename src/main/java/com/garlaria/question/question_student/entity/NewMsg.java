/*
 * One message record held entirely as strings, IsDel and IsRead included, so flag checks compare
 * text rather than numbers or booleans.
 */
package com.garlaria.question.question_student.entity;

public class NewMsg {
    public  String  Id;
    public  String Type;
    public  String TypeAboutId;
    public  String UserTypeId;
    public  String UserId;
    public  String CreateTime;
    public  String IsDel;
    public  String IsRead;
    public  String Contents;
    public  String ContentsEx;
}
