/*
 * Holds a status code, a message and one page of notice items, with every nested class
 * implementing Serializable so the whole tree can go through Java serialization. For that to
 * succeed each field value must itself be serializable at run time, and the Object-typed ResList
 * is the field whose runtime type decides this. The serialized form follows Java's default
 * versioning, which depends on the class shape, so adding or removing fields makes earlier
 * serialized copies unreadable.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.List;

public class Notices implements Serializable {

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
     * Must stay Serializable together with ItemsBean, because Notices holds this as a field and
     * serializes it with itself.
     */
    public static class AppendDataBean implements Serializable {

        private int Page;
        private int TotalPage;
        private int Total;
        /**
         * Null until set; the list object placed here is serialized too, so its class must be
         * serializable or writing Notices fails with NotSerializableException.
         */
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

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> Items) {
            this.Items = Items;
        }

        public static class ItemsBean implements Serializable {

            private int Id;
            private String Title;
            private String Infos;
            private int Types;
            private String HeadImg;
            /**
             * CreateTime and CreateTimeStr are two separate strings; neither is derived from the
             * other here.
             */
            private String CreateTime;
            private String CreateTimeStr;
            private int CreateBy;
            /**
             * IsDel and IsRead are ints rather than booleans, so checks compare against numbers.
             */
            private int IsDel;
            /**
             * Typed as Object, so whatever a mapper or caller puts here is kept without a type
             * check; when serializing, its runtime class must be serializable as well.
             */
            private Object ResList;

            private String FUrls;
            private int IsRead;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getInfos() {
                return Infos;
            }

            public void setInfos(String Infos) {
                this.Infos = Infos;
            }

            public int getTypes() {
                return Types;
            }

            public void setTypes(int Types) {
                this.Types = Types;
            }

            public String getHeadImg() {
                return HeadImg;
            }

            public void setHeadImg(String HeadImg) {
                this.HeadImg = HeadImg;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getCreateTimeStr() {
                return CreateTimeStr;
            }

            public void setCreateTimeStr(String CreateTimeStr) {
                this.CreateTimeStr = CreateTimeStr;
            }

            public int getCreateBy() {
                return CreateBy;
            }

            public void setCreateBy(int CreateBy) {
                this.CreateBy = CreateBy;
            }

            public int getIsDel() {
                return IsDel;
            }

            public void setIsDel(int IsDel) {
                this.IsDel = IsDel;
            }

            public Object getResList() {
                return ResList;
            }

            public void setResList(Object ResList) {
                this.ResList = ResList;
            }

            public String getFUrls() {
                return FUrls;
            }

            public void setFUrls(String FUrls) {
                this.FUrls = FUrls;
            }

            public int getIsRead() {
                return IsRead;
            }

            /**
             * Unlike the other setters this one names its parameter isRead and assigns the field
             * without this., which works because the two names differ only in case.
             */
            public void setIsRead(int isRead) {
                IsRead = isRead;
            }
        }
    }
}
