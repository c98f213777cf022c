/*
 * Flat set of public fields for a login result: status code and message alongside the user's
 * profile, location, school and session values. There are no accessors, so code reads and writes
 * the fields directly, and unset fields stay null or 0.
 */
package com.garlaria.question.question_student.entity;

public class Login {
    public  String Message;
    public  int ResultType;
    public  String UserName;
    public  String Mobile;
    public  String UserId;

    public  String UserIdStr;
    public  int CityId;
    public  String CityName;
    public  int  DistrictId;
    public  String DistrictName;
    public  int  GradeId;
    public  String   GradeName;
    public  int  PeriodId;
    public  String PeriodName;
    public  int    ProvinceId;
    public  String      ProvinceName;
    /**
     * SchoolClassId is a String while SchoolId is an int, so comparing or copying between them
     * needs a conversion.
     */
    public  String  SchoolClassId;
    public  int   SchoolId;
    public  String   SchoolName;
    public  String     JoinYear;

    public  int Step;

    public  String SchoolNo;
    public  String     UserHead;
    public  String     YXToken;
    public  String     YXAccid;
    public  String  PlatformApiUrl;
    public  int IsBeta;
    public  String TXYTXAccount;
    public  String usersig;
    public  String   bucket;
    public  int isVip;
    public  String IsWriteSubjectScore;
    public  int isEasyPassWord;
    public  int Sex;
    public  int IsUpgrade;
}
