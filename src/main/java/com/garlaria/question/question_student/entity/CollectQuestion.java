package com.garlaria.question.question_student.entity;

/**
 * Answer of /Student/Collect/AddQuestionCollect and DeleteQuestionCollect. Only ResultType and
 * Message are read, so it is the plain BaseEntry envelope under the name the screen uses.
 */
public class CollectQuestion extends BaseEntry {
}
