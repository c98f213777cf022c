package com.garlaria.question.question_student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * AppendData[{Key, Value}] of the subject and knowledge lookups.
 */
public class ChooseSubject_Base extends BaseEntry {
    public List<ChooseSubject> chooseSubjects = new ArrayList<>();
}
