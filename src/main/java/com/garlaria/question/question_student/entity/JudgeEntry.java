/*
 * Holds a status code, a message and a list of AppendDataBean entries, each with a name, an int
 * score, a notice text and a list of type strings. Unlike the single-object AppendData in the
 * sibling response classes, AppendData here is a list, so callers iterate it and must handle null
 * when it was never set.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class JudgeEntry {

    private int ResultType;
    private String Message;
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

        private String Name;
        private int Score;
        private String DescNotice;
        /**
         * The only lower-case field in this bean; its accessors still follow the getTypes and
         * setTypes pattern.
         */
        private List<String> types;

        public String getDescNotice() {
            return DescNotice;
        }

        public void setDescNotice(String DescNotice) {
            this.DescNotice = DescNotice;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public List<String> getTypes() {
            return types;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }
    }
}
