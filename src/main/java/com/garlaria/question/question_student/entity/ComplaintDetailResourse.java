package com.garlaria.question.question_student.entity;

/**
 * One attachment of a complaint ("Resouces" array of /Complaint/Detail).
 */
public class ComplaintDetailResourse {
    public String ComplaintId;
    public String ResourceType;
    public String ResourceUrl;
    public String ResourceTime;
}
