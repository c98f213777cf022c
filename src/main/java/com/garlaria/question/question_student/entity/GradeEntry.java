/*
 * Holds a grade list response: a result code, a message and a List of AppendDataBean rows, each
 * with an int Id, a Name and an Img string. Members only store and return fields.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class GradeEntry {

    private int ResultType;
    private String Message;
    /**
     * Stays null, not empty, until setAppendData runs, and the getter hands back that same list
     * rather than a copy.
     */
    private List<AppendDataBean> AppendData;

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

    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    public static class AppendDataBean {
        private int Id;
        private String Name;
        private String Img;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }
    }
}
