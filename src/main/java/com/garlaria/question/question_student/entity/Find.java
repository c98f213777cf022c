/*
 * Holds the answer that drives the home page, as a result code and message around one inner
 * object. That object groups banners, a prize flag with its link, an area text, introduced
 * teachers, and one notice object each for students and teachers. Every nested bean only stores
 * and returns values. No list or sub-object is created by default, so all of them stay null until
 * set. Flags such as HasPrize, ImgShow and HasNotice are ints rather than booleans, so an unset
 * flag reads 0.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Common/GetTeacherIntroduce: the home page (banners, prize link, area text, introduced teachers and the important notices).
 */
public class Find {
    private int ResultType;
    private String Message;
    /**
     * Null until set; all of the home page content lives inside it.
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
         * Null when unset rather than an empty list, so check it before iterating.
         */
        private List<BannersBean> Banners;
        /**
         * An int flag stored separately from PrizeUrl, with no check linking the two values.
         */
        private int HasPrize;
        private String PrizeUrl;
        private String AreaText;
        /**
         * Each introduced teacher carries its own int UserId and display texts.
         */
        private List<IntroduceBean> Introduce;
        /**
         * Students get a full notice object while teachers get only a flag. The two types share
         * nothing, so code that handles both must read different getters.
         */
        private StudentImportantNoticeBean StudentImportantNotice;
        private TeacherImportantNoticeBean TeacherImportantNotice;

        public List<BannersBean> getBanners() {
            return Banners;
        }

        public void setBanners(List<BannersBean> Banners) {
            this.Banners = Banners;
        }

        public int getHasPrize() {
            return HasPrize;
        }

        public void setHasPrize(int HasPrize) {
            this.HasPrize = HasPrize;
        }

        public String getPrizeUrl() {
            return PrizeUrl;
        }

        public void setPrizeUrl(String PrizeUrl) {
            this.PrizeUrl = PrizeUrl;
        }

        public String getAreaText() {
            return AreaText;
        }

        public void setAreaText(String AreaText) {
            this.AreaText = AreaText;
        }

        public List<IntroduceBean> getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(List<IntroduceBean> Introduce) {
            this.Introduce = Introduce;
        }

        public StudentImportantNoticeBean getStudentImportantNotice() {
            return StudentImportantNotice;
        }

        public void setStudentImportantNotice(StudentImportantNoticeBean StudentImportantNotice) {
            this.StudentImportantNotice = StudentImportantNotice;
        }

        public TeacherImportantNoticeBean getTeacherImportantNotice() {
            return TeacherImportantNotice;
        }

        public void setTeacherImportantNotice(TeacherImportantNoticeBean TeacherImportantNotice) {
            this.TeacherImportantNotice = TeacherImportantNotice;
        }

        public static class BannersBean {
            /**
             * All three values are plain strings with no format check.
             */
            private String ImgUrl;
            private String Urls;
            private String Title;

            public String getImgUrl() {
                return ImgUrl;
            }

            public void setImgUrl(String ImgUrl) {
                this.ImgUrl = ImgUrl;
            }

            public String getUrls() {
                return Urls;
            }

            public void setUrls(String Urls) {
                this.Urls = Urls;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        public static class IntroduceBean {
            /**
             * An int here, while CollectionTeacher keeps its ids as strings, so matching a teacher
             * across the two needs a conversion, for example 42 against "42".
             */
            private int UserId;
            private String Head;
            private String UserName;
            private String UserDesc;
            private String SchoolName;
            private String UserExplain;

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

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getUserDesc() {
                return UserDesc;
            }

            public void setUserDesc(String UserDesc) {
                this.UserDesc = UserDesc;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getUserExplain() {
                return UserExplain;
            }

            public void setUserExplain(String UserExplain) {
                this.UserExplain = UserExplain;
            }
        }

        public static class StudentImportantNoticeBean {
            /**
             * The id is an int, the notice text is in Con, and FileUrl and WebUrl are separate
             * links, each null when unset.
             */
            private int Id;
            private String Title;
            private String Con;
            private String FileUrl;
            private String WebUrl;
            /**
             * An int flag rather than a boolean, so it reads 0 when unset.
             */
            private int ImgShow;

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

            public String getCon() {
                return Con;
            }

            public void setCon(String Con) {
                this.Con = Con;
            }

            public String getFileUrl() {
                return FileUrl;
            }

            public void setFileUrl(String FileUrl) {
                this.FileUrl = FileUrl;
            }

            public String getWebUrl() {
                return WebUrl;
            }

            public void setWebUrl(String WebUrl) {
                this.WebUrl = WebUrl;
            }

            public int getImgShow() {
                return ImgShow;
            }

            public void setImgShow(int ImgShow) {
                this.ImgShow = ImgShow;
            }
        }

        public static class TeacherImportantNoticeBean {
            /**
             * The teacher notice carries only this int flag, with no title or text.
             */
            private int HasNotice;

            public int getHasNotice() {
                return HasNotice;
            }

            public void setHasNotice(int HasNotice) {
                this.HasNotice = HasNotice;
            }
        }
    }
}
