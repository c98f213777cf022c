/*
 * Holds the splash ad answer in plain fields with getters and setters, and its nested static
 * classes follow the nesting of the JSON. It declares ResultType and Message itself instead of
 * extending BaseEntry, which lets AppendData be a typed object rather than text.
 */
package com.garlaria.question.question_student.entity;

/**
 * /Common/GetAp: AppendData{NeedChange (1 = download a new splash ad), Ap{Id, Urls, Times (seconds), ImageUrl}}.
 */
public class ApEntry {
    private int ResultType;
    private String Message;
    /**
     * Stays null when the answer has no AppendData, so read it with a null check.
     */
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
         * An int flag keeps Java's default of 0 when its key is missing.
         */
        private int NeedChange;
        private int NeedShow;
        private ApBean Ap;

        public int getNeedChange() {
            return NeedChange;
        }

        public void setNeedChange(int NeedChange) {
            this.NeedChange = NeedChange;
        }

        public int getNeedShow() {
            return NeedShow;
        }

        public void setNeedShow(int NeedShow) {
            this.NeedShow = NeedShow;
        }

        public ApBean getAp() {
            return Ap;
        }

        public void setAp(ApBean Ap) {
            this.Ap = Ap;
        }

        /**
         * Every field here is null or 0 until it is filled from the answer.
         */
        public static class ApBean {
            private String Id;
            /**
             * A single String, not a list.
             */
            private String Urls;
            private int Times;
            private String ImageUrl;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getUrls() {
                return Urls;
            }

            public void setUrls(String Urls) {
                this.Urls = Urls;
            }

            public int getTimes() {
                return Times;
            }

            public void setTimes(int Times) {
                this.Times = Times;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }
        }
    }
}
