package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * /Common/GetSubjectsAndTeacherType: AppendData{subject[{Key, Value}], teacherType[{Key, Value}]}.
 * list holds the subjects, list2 the teacher types. Passed between screens as an Intent extra.
 */
public class SubjectBase extends BaseEntry implements Serializable {
    public List<Subject> list = new ArrayList<>();
    public List<Subject> list2 = new ArrayList<>();
}
