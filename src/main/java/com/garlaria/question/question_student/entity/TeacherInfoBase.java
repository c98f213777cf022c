/*
 * Pairs one teacher introduction with a course list; both start non-null, unlike TeacherEntry's
 * list.
 */
package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoBase extends BaseEntry {

    public TeacherIntroduce teacherIntroduce = new TeacherIntroduce();
    public List<TeacherCourse> teacherCourses_list = new ArrayList<>();
}
