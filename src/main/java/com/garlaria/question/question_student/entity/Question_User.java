/*
 * Extends BaseEntry with the user's name, school and location fields, all held as strings, ids
 * included. Login keeps several of the same ids as ints, so copying between the two needs
 * conversion.
 */
package com.garlaria.question.question_student.entity;

public class Question_User extends BaseEntry {

    public   String GradeName       ;
    public String    GradeId      ;
    public String  PeriodId     ;
    public String   CityId      ;
    public String   JoinYear     ;
    public String    ProvinceName;
    public String   ProvinceId    ;
    public String  SchoolName      ;
    public String  SchoolClassId     ;
    public String     UserId     ;
    public String     DistrictName ;
    public String     SchoolId    ;
    public   String  UserName    ;
    public    String  CityName   ;
    public String DistrictId;
}
