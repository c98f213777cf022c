package com.garlaria.question.question_student.entity;

public class NewsHasNewsV2 {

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

    /**
     * Two int counts; both read 0 when unset, so a 0 cannot tell "none" from "never set".
     */
    public static class AppendDataBean {

        /**
         * Lower-case names, unlike the fields of the outer class.
         */
        private int news;
        private int sysNews;

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public int getSysNews() {
            return sysNews;
        }

        public void setSysNews(int sysNews) {
            this.sysNews = sysNews;
        }
    }
}
