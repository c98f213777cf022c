/*
 * Holds an expert's detail from one response. AppendDataBean carries the profile strings and two
 * lists: ThemesBean for the topics on offer and ReviewsBean for the reviews. Only ThemesBean is
 * Serializable, so a topic can go into an Intent as a Serializable extra, while the reviews and
 * the profile bean cannot. Nothing here checks values: a missing int is 0 and a missing string or
 * list is null.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /pw/xstheme/getteacherdetails: the expert's profile with their topics (Themes) and student reviews (Reviews).
 */
public class ThemeDeatail {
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
         * The profile fields from here through SubjectName are stored exactly as received, with no
         * trimming or defaults beyond Java's own.
         */
        private int UserId;
        private String Header;
        private String Name;
        private String Honor;
        /**
         * Keeps this spelling, so renaming the field would change getBackgroup() for every caller.
         */
        private String Backgroup;
        private String Introduce;
        private String Guarantee;
        private String SubjectName;
        /**
         * Themes and Reviews are independent, and either one can be null or empty without
         * affecting the other.
         */
        private List<ThemesBean> Themes;
        private List<ReviewsBean> Reviews;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getHeader() {
            return Header;
        }

        public void setHeader(String Header) {
            this.Header = Header;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getHonor() {
            return Honor;
        }

        public void setHonor(String Honor) {
            this.Honor = Honor;
        }

        public String getBackgroup() {
            return Backgroup;
        }

        public void setBackgroup(String Backgroup) {
            this.Backgroup = Backgroup;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public String getGuarantee() {
            return Guarantee;
        }

        public void setGuarantee(String Guarantee) {
            this.Guarantee = Guarantee;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public List<ThemesBean> getThemes() {
            return Themes;
        }

        public void setThemes(List<ThemesBean> Themes) {
            this.Themes = Themes;
        }

        public List<ReviewsBean> getReviews() {
            return Reviews;
        }

        public void setReviews(List<ReviewsBean> Reviews) {
            this.Reviews = Reviews;
        }

        /**
         * Serializable: one topic or the whole list travels to the booking screens as "themebean". choose marks the picked topic (local only).
         */
        public static class ThemesBean implements Serializable {
            /**
             * Id is this topic's own id. Price is an int, in the same style as ThemePrice in
             * MyTheme.
             */
            private int Id;
            private String Title;
            private int Price;
            private int NormalSucessCount;
            /**
             * A plain field, not transient, so it is written out with the bean when serialized and
             * the receiving screen sees which topic was picked. It is not in the response, so it
             * starts false after parsing.
             */
            private boolean choose;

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

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public int getNormalSucessCount() {
                return NormalSucessCount;
            }

            public void setNormalSucessCount(int NormalSucessCount) {
                this.NormalSucessCount = NormalSucessCount;
            }

            public boolean isChoose() {
                return choose;
            }

            /**
             * Sets the flag on this one bean only; nothing here clears it on the other topics. To
             * move the pick from topic A to topic B, the caller sets A to false and B to true.
             */
            public void setChoose(boolean choose) {
                this.choose = choose;
            }
        }

        /**
         * Unlike the JudgeDetail items, these rows have no UserId. The class is not Serializable,
         * so it cannot travel in an Intent.
         */
        public static class ReviewsBean {
            private String Name;
            private String Header;
            private String Info;
            private String CreateTime;
            private String ThemeName;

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
