/*
 * Holds one followed teacher as public fields with no accessors. Nearly every value, ids, score
 * and answer count included, is text; BoardCount alone is an int.
 */
package com.garlaria.question.question_student.entity;

/**
 * A followed teacher of /Student/CollectionTeacher/MyCollection. YXaccid holds the "YXAccid" key.
 */
public class CollectionTeacher {
    public String GradeName;
    public String Id;
    public String UserId;
    public String TeacherUserId;
    public String TeacherUserHead;
    public String TeacherUserName;
    public String PeriodName;
    public String SubjectName;
    public String Score;
    public String AnswerCount;
    public String TeacherTypeId;
    public String TeacherTypeName;
    public int BoardCount;
    public String TeacherStates;
    public String YXaccid;
}
