/*
 * Serializable teacher row of public String fields plus an int IsCollection. It declares no
 * serialVersionUID, so Java derives one from the class shape, and any field change breaks reading
 * older serialized copies.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;

public class GetImmediateTeacherList implements Serializable {
    public String Id;
    public String UserId;
    public String YXAccid;
    public String UserName;
    public String UserHead;
    public String SubjectName;
    public String GradeName;
    public String PeriodName;
    public String TeacherTypeId;
    public String TeacherTypeName;
    public String Score;
    public String States;
    public String BoardCount;
    public int IsCollection;
}
