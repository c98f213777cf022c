/*
 * Holds one page of reviews as parsed from a response. An outer wrapper carries ResultType and
 * Message, an AppendDataBean carries the paging numbers, and a list of ItemsBean holds one entry
 * per review. None of the classes check any value, so an unset int reads as 0 and an unset string
 * or list reads as null. Callers must test getAppendData() and getItems() for null before reading
 * further.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/xstheme/getreviews: AppendData{Page, Total, TotalPage, Items[{UserId, Name, Header, Info, CreateTime, ThemeName}]}.
 */
public class JudgeDetail {
    /**
     * A plain int that is 0 when the response leaves it out; what each value means is left to the
     * callers.
     */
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
     * Page, Total and TotalPage are stored exactly as received, and nothing here recomputes
     * TotalPage from Total. For example, a response with Total 25 and TotalPage 3 keeps both
     * numbers even if they disagree with the page size.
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

        /**
         * Returns the stored list itself rather than a copy, so a change made through it is seen
         * by every holder of this bean.
         */
        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        /**
         * One row per review: UserId, Name, Header, Info, CreateTime and ThemeName. CreateTime
         * stays an unparsed string, so any sorting or formatting by time is up to the caller.
         */
        public static class ItemsBean {
            private int UserId;
            private String Name;
            private String Header;
            private String Info;
            private String CreateTime;
            private String ThemeName;

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getHeader() {
                return Header;
            }

            public void setHeader(String Header) {
                this.Header = Header;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String Info) {
                this.Info = Info;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getThemeName() {
                return ThemeName;
            }

            public void setThemeName(String ThemeName) {
                this.ThemeName = ThemeName;
            }
        }
    }
}
