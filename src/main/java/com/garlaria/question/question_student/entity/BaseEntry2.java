/*
 * Holds one server answer as a result code, a message and a list of strings, with plain getters
 * and setters and no checks. AppendData stays null until set, so callers must test it before
 * iterating or indexing.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /common/GetQuestionCompleteWord: the usual envelope whose AppendData is a list of texts.
 */
public class BaseEntry2 {
    private int ResultType;
    private String Message;
    private List<String> AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int ResultType) {
        this.ResultType = ResultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<String> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<String> AppendData) {
        this.AppendData = AppendData;
    }
}
