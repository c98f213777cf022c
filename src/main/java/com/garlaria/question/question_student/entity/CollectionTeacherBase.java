/*
 * Wraps the followed teachers; the list starts empty rather than null, so iterating needs no null
 * check.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * /Student/CollectionTeacher/MyCollection: AppendData[CollectionTeacher].
 */
public class CollectionTeacherBase extends BaseEntry {
    public List<CollectionTeacher> collectionTeachers = new ArrayList<>();
}
