/*
 * Carries the data for a profile tab: a list of FieldsBean entries, each with a name, an image URL
 * and a show flag, plus three counters. As with the other wrappers here, nothing is validated: the
 * counters default to 0 and Fields is null when it is absent.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/public/getfields: AppendData{Fields[{Name, ImgUrl, IsShow}], QuestionCount, Integration, Evaluate} for the "My" tab.
 */
public class MySquare {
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
         * The list is kept in the response's order and may be null. The getter hands back this
         * same list rather than a copy.
         */
        private List<FieldsBean> Fields;
        /**
         * QuestionCount, Integration and Evaluate are plain ints with no range checks, so a
         * negative or missing value passes through as it is (a missing one becomes 0).
         */
        private int QuestionCount;
        private int Integration;
        private int Evaluate;

        public List<FieldsBean> getFields() {
            return Fields;
        }

        public void setFields(List<FieldsBean> Fields) {
            this.Fields = Fields;
        }

        public int getQuestionCount() {
            return QuestionCount;
        }

        public void setQuestionCount(int QuestionCount) {
            this.QuestionCount = QuestionCount;
        }

        public int getIntegration() {
            return Integration;
        }

        public void setIntegration(int Integration) {
            this.Integration = Integration;
        }

        public int getEvaluate() {
            return Evaluate;
        }

        public void setEvaluate(int Evaluate) {
            this.Evaluate = Evaluate;
        }

        public static class FieldsBean {
            private String Name;
            private String ImgUrl;
            /**
             * A missing key leaves this flag false, so an entry whose response omits IsShow is
             * treated the same as one sent with false.
             */
            private boolean IsShow;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            /**
             * Named isIsShow because the boolean field is IsShow. Renaming the field would change
             * this accessor for every caller.
             */
            public boolean isIsShow() {
                return IsShow;
            }

            public void setIsShow(boolean IsShow) {
                this.IsShow = IsShow;
            }
        }
    }
}
