/*
 * Parses a page of expert topics and is shared by two requests, listing and search, so both
 * screens read the same Items shape. The wrapper carries ResultType and Message, AppendDataBean
 * carries the paging numbers and the list, and each ItemsBean is one row with the expert's id,
 * Head, Name, Title, Honor and success count. Nothing is checked: a missing int is 0 and a missing
 * string or list is null.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/xstheme/gettheme2 and /pw/xstheme/searchtheme: AppendData{Page, Total, TotalPage, Items[{UserId, Head, Name, Title, Honor, NormalSucessCount}]}.
 */
public class Theme {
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
        private int Page;
        private int Total;
        private int TotalPage;
        /**
         * The getter returns this list without copying it, so appending the next page's items to
         * it also changes this bean.
         */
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
         * UserId is the only id in a row; there is no separate topic id here, unlike
         * ThemeDeatail.ThemesBean.Id.
         */
        public static class ItemsBean {
            private int UserId;
            private String Head;
            private String Name;
            private String Title;
            private String Honor;
            /**
             * An int that is 0 when absent, so a row sent without a count looks the same as a row
             * with a count of zero.
             */
            private int NormalSucessCount;

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getHead() {
                return Head;
            }

            public void setHead(String Head) {
                this.Head = Head;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getHonor() {
                return Honor;
            }

            public void setHonor(String Honor) {
                this.Honor = Honor;
            }

            public int getNormalSucessCount() {
                return NormalSucessCount;
            }

            public void setNormalSucessCount(int NormalSucessCount) {
                this.NormalSucessCount = NormalSucessCount;
            }
        }
    }
}
