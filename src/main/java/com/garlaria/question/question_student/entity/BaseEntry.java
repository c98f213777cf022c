package com.garlaria.question.question_student.entity;

import java.io.Serializable;

/**
 * Common answer of the server: {"ResultType": int (0 = success), "Message": string, "AppendData": ...}.
 * Managers fill the public fields by hand (org.json); screens parse it with fastjson, which reaches the
 * same fields through the setters. AppendData is kept as text: a JSON object or array arrives as its
 * JSON string. Subclasses add their own parsed payload fields.
 * Serializable because subclasses (SubjectBase, PeriodBase) travel in Intents.
 */
public class BaseEntry implements Serializable {
    public int ResultType;
    public String Message;
    public String AppendData;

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

    public String getAppendData() {
        return AppendData;
    }

    public void setAppendData(String AppendData) {
        this.AppendData = AppendData;
    }
}
