/*
 * Holds one page of the prize list answer in plain fields with getters and setters, and its
 * nesting follows the JSON. Like ApEntry, it keeps its own ResultType and Message instead of
 * extending BaseEntry, so AppendData has a typed shape.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Prize/GetList: AppendData{TotalPage, Items[{StatesDesc ("" = paid), CreateTime, Award{Name, ImgUrl}}]}.
 */
public class AwardEntry {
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
         * The page count the server reports; 0 when the key is missing.
         */
        private int TotalPage;
        /**
         * Null when the answer has no Items; otherwise one ItemsBean per prize record, in the
         * order received.
         */
        private List<ItemsBean> Items;

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int TotalPage) {
            this.TotalPage = TotalPage;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean {
            /**
             * A String, so an empty value and a missing one (null) are different cases.
             */
            private String StatesDesc;
            /**
             * Kept as the text received; nothing here parses it.
             */
            private String CreateTime;
            private AwardBean Award;

            public String getStatesDesc() {
                return StatesDesc;
            }

            public void setStatesDesc(String StatesDesc) {
                this.StatesDesc = StatesDesc;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public AwardBean getAward() {
                return Award;
            }

            public void setAward(AwardBean Award) {
                this.Award = Award;
            }

            /**
             * The prize itself, kept apart from the record's state and time.
             */
            public static class AwardBean {
                private String Name;
                private String ImgUrl;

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
            }
        }
    }
}
