/*
 * Holds a status code, a message and a list of news entries, each a plain bean with ids, counts,
 * flags, times and urls. The outer class and the nested AppendDataBean only store and return
 * values; nothing is derived, sorted or validated. AppendData is null until set, and a boolean
 * left unset reads as false and an int as 0.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class News {

    private int ResultType;
    private String Message;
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

    /**
     * Returns the stored list itself, not a copy; changes made through it change this object.
     */
    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    public static class AppendDataBean {

        private int Id;
        private String Title;
        private String Summary;
        /**
         * ReadCount, Hits and CollectionCount are independent counters; none is computed from
         * another here.
         */
        private int ReadCount;
        private int Hits;
        private boolean Hot;
        private boolean Elite;
        private boolean IsValid;
        /**
         * For the Is-prefixed booleans the getters come out as isIsValid and isIsDel, so any code
         * or mapper that looks up properties by getter name sees those doubled names.
         */
        private boolean IsDel;
        /**
         * CreateTime and PublishTime are kept as raw strings, and PublishTimeStr is a third string
         * set on its own, so none is parsed or kept consistent here.
         */
        private String CreateTime;
        private String PublishTime;
        /**
         * An int with no meaning defined in this class; it is stored as given.
         */
        private int NoticeType;
        private String CoverUrl;
        private int CollectionCount;
        private String PublishTimeStr;
        /**
         * CoverUrl and PathUrl are plain strings with no format check.
         */
        private String PathUrl;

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

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public int getReadCount() {
            return ReadCount;
        }

        public void setReadCount(int ReadCount) {
            this.ReadCount = ReadCount;
        }

        public int getHits() {
            return Hits;
        }

        public void setHits(int Hits) {
            this.Hits = Hits;
        }

        public boolean isHot() {
            return Hot;
        }

        public void setHot(boolean Hot) {
            this.Hot = Hot;
        }

        public boolean isElite() {
            return Elite;
        }

        public void setElite(boolean Elite) {
            this.Elite = Elite;
        }

        public boolean isIsValid() {
            return IsValid;
        }

        public void setIsValid(boolean IsValid) {
            this.IsValid = IsValid;
        }

        public boolean isIsDel() {
            return IsDel;
        }

        public void setIsDel(boolean IsDel) {
            this.IsDel = IsDel;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String PublishTime) {
            this.PublishTime = PublishTime;
        }

        public int getNoticeType() {
            return NoticeType;
        }

        public void setNoticeType(int NoticeType) {
            this.NoticeType = NoticeType;
        }

        public String getCoverUrl() {
            return CoverUrl;
        }

        public void setCoverUrl(String CoverUrl) {
            this.CoverUrl = CoverUrl;
        }

        public int getCollectionCount() {
            return CollectionCount;
        }

        public void setCollectionCount(int CollectionCount) {
            this.CollectionCount = CollectionCount;
        }

        public String getPublishTimeStr() {
            return PublishTimeStr;
        }

        public void setPublishTimeStr(String PublishTimeStr) {
            this.PublishTimeStr = PublishTimeStr;
        }

        public String getPathUrl() {
            return PathUrl;
        }

        public void setPathUrl(String PathUrl) {
            this.PathUrl = PathUrl;
        }
    }
}
