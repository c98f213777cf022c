/*
 * AppendData is a bare list of Key and Value pairs, one per field, inside the same ResultType and
 * Message wrapper as the other responses.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/public/getsubjects: AppendData[{Key, Value}], the expert fields; choose marks the selected chip (local only).
 */
public class YouTeacherSubject {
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
        /**
         * Key and Value are both strings, so numeric keys compare as text; for example, "10" sorts
         * before "9".
         */
        private String Key;
        private String Value;
        /**
         * Starts false for every entry, and nothing here limits it to one entry, so keeping a
         * single chip chosen is the caller's job.
         */
        private boolean choose;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
