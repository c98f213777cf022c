/*
 * Holds a nested response as plain fields: a top-level status code and message, and an AppendData
 * block that carries a page of Items plus a separate total and a url. Nothing here computes or
 * validates; each class stores what its setters receive, and every getter hands back the stored
 * value. Unset int fields read as 0 and unset references read as null, so callers must check
 * AppendData, data and Items before walking down to an ItemsBean.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class Integration {

    /**
     * Field names start with capitals and the accessors keep that spelling; a mapper that binds
     * JSON keys to field names by reflection depends on this exact spelling, so renaming a field
     * changes what it binds to.
     */
    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData is called or a mapper fills it; the getter does not create one on
     * demand.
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

        private DataBean data;
        /**
         * A separate int from DataBean.Total; nothing here keeps the two in step.
         */
        private int all;
        private String url;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class DataBean {

            /**
             * Page, TotalPage and Total are stored as given; no check keeps Page within
             * 1..TotalPage or ties TotalPage to Total.
             */
            private int Page;
            private int TotalPage;
            private int Total;
            private List<ItemsBean> Items;

            public int getPage() {
                return Page;
            }

            public void setPage(int Page) {
                this.Page = Page;
            }

            public int getTotalPage() {
                return TotalPage;
            }

            public void setTotalPage(int TotalPage) {
                this.TotalPage = TotalPage;
            }

            public int getTotal() {
                return Total;
            }

            public void setTotal(int Total) {
                this.Total = Total;
            }

            /**
             * Returns the stored list itself, not a copy, so adding or removing items through the
             * result changes this object; it is null when never set.
             */
            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            /**
             * One row of the page; every field holds a value exactly as it was set, with no
             * derived fields.
             */
            public static class ItemsBean {

                private int UserId;
                private String UserName;
                private int UserType;
                private String UserTypeName;
                private int Sum;
                private int Types;
                private String TypeName;
                private int TypesId;
                /**
                 * Year, Month and Day are separate ints beside the GiveTime string; no code here
                 * derives one from the other, so they can disagree when set separately.
                 */
                private int Year;
                private int Month;
                private int Day;
                private String GiveTime;

                public int getUserId() {
                    return UserId;
                }

                public void setUserId(int UserId) {
                    this.UserId = UserId;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }

                public int getUserType() {
                    return UserType;
                }

                public void setUserType(int UserType) {
                    this.UserType = UserType;
                }

                public String getUserTypeName() {
                    return UserTypeName;
                }

                public void setUserTypeName(String UserTypeName) {
                    this.UserTypeName = UserTypeName;
                }

                public int getSum() {
                    return Sum;
                }

                public void setSum(int Sum) {
                    this.Sum = Sum;
                }

                public int getTypes() {
                    return Types;
                }

                public void setTypes(int Types) {
                    this.Types = Types;
                }

                public String getTypeName() {
                    return TypeName;
                }

                public void setTypeName(String TypeName) {
                    this.TypeName = TypeName;
                }

                public int getTypesId() {
                    return TypesId;
                }

                public void setTypesId(int TypesId) {
                    this.TypesId = TypesId;
                }

                public int getYear() {
                    return Year;
                }

                public void setYear(int Year) {
                    this.Year = Year;
                }

                public int getMonth() {
                    return Month;
                }

                public void setMonth(int Month) {
                    this.Month = Month;
                }

                public int getDay() {
                    return Day;
                }

                public void setDay(int Day) {
                    this.Day = Day;
                }

                public String getGiveTime() {
                    return GiveTime;
                }

                public void setGiveTime(String GiveTime) {
                    this.GiveTime = GiveTime;
                }
            }
        }
    }
}
