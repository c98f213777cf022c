/*
 * AppendData here is a bare list of AppendDataBean, one per recommended topic. Unlike the paged
 * responses it has no Page or Total, so the whole list arrives in a single response.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/xstheme/gettoptheme: AppendData[{UserId, Title, NormalSucessCount}], the recommended topics.
 */
public class RecomdTheme {
    private int ResultType;
    private String Message;
    /**
     * May be null when the response has no array, so callers should iterate it only after a null
     * check.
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
        private int UserId;
        private String Title;
        /**
         * Keeps this spelling, and its getter and setter follow it. It is an int count and reads 0
         * when the key is absent.
         */
        private int NormalSucessCount;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getNormalSucessCount() {
            return NormalSucessCount;
        }

        public void setNormalSucessCount(int NormalSucessCount) {
            this.NormalSucessCount = NormalSucessCount;
        }
    }
}
