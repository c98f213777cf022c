/*
 * Holds one page of the student's appointments. The wrapper carries ResultType and Message,
 * AppendDataBean adds Page, Total, TotalPage and the item list, and each ItemsBean pairs an
 * appointment with its topic and teacher. Times arrive as strings and Type as an int code, so
 * parsing the times and mapping the code to a state are left to callers. No field is checked: a
 * missing int is 0 and a missing string or list is null.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/appointment/myappointment: AppendData{Page, Total, TotalPage, Items[appointment]}; Type 0/1 open, 10 paid, others closed.
 */
public class MyTheme {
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
     * Has the same paging shape as the other list responses. Page and TotalPage are stored as
     * received, so a caller that loads more pages compares them itself; for example, Page 2 of
     * TotalPage 3 leaves one page to fetch.
     */
    public static class AppendDataBean {
        private int Page;
        private int Total;
        private int TotalPage;
        private List<ItemsBean> Items;

        public int getPage() {
            return Page;
        }

        public void setPage(int Page) {
            this.Page = Page;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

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

        /**
         * One appointment row. AppointId identifies the appointment, while ThemeId and TeacherId
         * point at its topic and its teacher.
         */
        public static class ItemsBean {
            private int AppointId;
            private int ThemeId;
            private String ThemeTitle;
            /**
             * An int, unlike the double balance in LessMoney, so comparing a price with that
             * balance widens the price to double.
             */
            private int ThemePrice;
            private int TeacherId;
            private String TeacherName;
            private String TeacherHead;
            private String TeacherHonor;
            /**
             * Kept exactly as received; an empty or null account is not replaced with anything
             * here.
             */
            private String TccAccount;
            private String CreateTime;
            /**
             * A string, not a number, so any countdown built from it has to be parsed by the
             * caller.
             */
            private String SurplusTime;
            /**
             * If the key is missing, Java's default of 0 applies, and 0 falls in the open range of
             * the codes, so an item sent without Type reads as open.
             */
            private int Type;

            public int getAppointId() {
                return AppointId;
            }

            public void setAppointId(int AppointId) {
                this.AppointId = AppointId;
            }

            public int getThemeId() {
                return ThemeId;
            }

            public void setThemeId(int ThemeId) {
                this.ThemeId = ThemeId;
            }

            public String getThemeTitle() {
                return ThemeTitle;
            }

            public void setThemeTitle(String ThemeTitle) {
                this.ThemeTitle = ThemeTitle;
            }

            public int getThemePrice() {
                return ThemePrice;
            }

            public void setThemePrice(int ThemePrice) {
                this.ThemePrice = ThemePrice;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(int TeacherId) {
                this.TeacherId = TeacherId;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String TeacherName) {
                this.TeacherName = TeacherName;
            }

            public String getTeacherHead() {
                return TeacherHead;
            }

            public void setTeacherHead(String TeacherHead) {
                this.TeacherHead = TeacherHead;
            }

            public String getTeacherHonor() {
                return TeacherHonor;
            }

            public void setTeacherHonor(String TeacherHonor) {
                this.TeacherHonor = TeacherHonor;
            }

            public String getTccAccount() {
                return TccAccount;
            }

            public void setTccAccount(String TccAccount) {
                this.TccAccount = TccAccount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getSurplusTime() {
                return SurplusTime;
            }

            public void setSurplusTime(String SurplusTime) {
                this.SurplusTime = SurplusTime;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }
        }
    }
}
