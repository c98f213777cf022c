package com.garlaria.question.question_student.entity;

/**
 * A subject or a teacher type of /Common/GetSubjectsAndTeacherType: {"Key", "Value"} read into
 * key/value, with flag marking the selected grid cell. Same shape as Grade (and Serializable through
 * it, as SubjectBase travels in an Intent), so it shares that class under the name the subject
 * screens use.
 */
public class Subject extends Grade {
}
