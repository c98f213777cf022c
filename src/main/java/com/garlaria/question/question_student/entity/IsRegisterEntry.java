/*
 * Wraps a status code, a message and a single int flag, canRegister, inside AppendData; no meaning
 * is given to its values here, and it reads as 0 when it was never set.
 */
package com.garlaria.question.question_student.entity;

public class IsRegisterEntry {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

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

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean AppendData) {
        this.AppendData = AppendData;
    }

    public static class AppendDataBean {

        /**
         * An int rather than a boolean, so any number the source sends is kept as is.
         */
        private int canRegister;

        public int getCanRegister() {
            return canRegister;
        }

        public void setCanRegister(int canRegister) {
            this.canRegister = canRegister;
        }
    }
}
