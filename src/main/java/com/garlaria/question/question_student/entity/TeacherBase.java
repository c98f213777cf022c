package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of teacher time slots: AppendData{Page, Total, TotalPage, Items[Teacher]}.
 */
public class TeacherBase extends BaseEntry {
    public int Page;
    public int Total;
    public int TotalPage;
    public List<Teacher> teachers = new ArrayList<>();
}
