/*
 * Describes one appointment's progress in a single response. AppendDataBean holds the id, two
 * titles and the Status code, plus three nested blocks: OrderBean for the order number and times,
 * QuestionBean for the question text and images, and ThemeBean for the topic and its teacher.
 * Status picks which state a screen shows, while the nested blocks carry what that state displays.
 * Any block may be null when the response leaves it out, so read getOrder(), getQuestion() and
 * getTheme() only after a null check.
 */
package com.garlaria.question.question_student.teachers.entity;

import java.util.List;

/**
 * /pw/appointment/myappiontmentprogress: AppendData{AppointId, MainTitle, SubTitle, Status (0/1 open, 10, 20, 30, other = closed), Order, Question, Theme}.
 */
public class YuYueProgress {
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
        private int AppointId;
        private String MainTitle;
        private String SubTitle;
        /**
         * A missing Status parses as 0, which the class comment places in the open range, so an
         * empty answer looks like an open appointment.
         */
        private int Status;
        private OrderBean Order;
        private QuestionBean Question;
        private ThemeBean Theme;

        public int getAppointId() {
            return AppointId;
        }

        public void setAppointId(int AppointId) {
            this.AppointId = AppointId;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String MainTitle) {
            this.MainTitle = MainTitle;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public OrderBean getOrder() {
            return Order;
        }

        public void setOrder(OrderBean Order) {
            this.Order = Order;
        }

        public QuestionBean getQuestion() {
            return Question;
        }

        public void setQuestion(QuestionBean Question) {
            this.Question = Question;
        }

        public ThemeBean getTheme() {
            return Theme;
        }

        public void setTheme(ThemeBean Theme) {
            this.Theme = Theme;
        }

        /**
         * All order data is kept as strings. OrderTime and TutoringTime are not parsed, so
         * formatting or comparing them is up to the caller.
         */
        public static class OrderBean {
            private String OrderNumber;
            private String OrderTime;
            private String TutoringTime;

            public String getOrderNumber() {
                return OrderNumber;
            }

            public void setOrderNumber(String OrderNumber) {
                this.OrderNumber = OrderNumber;
            }

            public String getOrderTime() {
                return OrderTime;
            }

            public void setOrderTime(String OrderTime) {
                this.OrderTime = OrderTime;
            }

            public String getTutoringTime() {
                return TutoringTime;
            }

            public void setTutoringTime(String TutoringTime) {
                this.TutoringTime = TutoringTime;
            }
        }

        /**
         * Images is kept in response order and may be null, and its getter returns the same list
         * rather than a copy.
         */
        public static class QuestionBean {
            private List<String> Images;
            /**
             * Shares its name with the enclosing QuestionBean and with AppendDataBean's
             * getQuestion, so the text is read as appendData.getQuestion().getQuestion().
             */
            private String Question;

            public List<String> getImages() {
                return Images;
            }

            public void setImages(List<String> Images) {
                this.Images = Images;
            }

            public String getQuestion() {
                return Question;
            }

            public void setQuestion(String Question) {
                this.Question = Question;
            }
        }

        /**
         * TeacherId and ThemeId are ints that read 0 when absent, so a 0 cannot be told apart from
         * a missing id.
         */
        public static class ThemeBean {
            private String Header;
            private String Honor;
            private int TeacherId;
            private String TeacherName;
            private int ThemeId;
            private String ThemeTitle;

            public String getHeader() {
                return Header;
            }

            public void setHeader(String Header) {
                this.Header = Header;
            }

            public String getHonor() {
                return Honor;
            }

            public void setHonor(String Honor) {
                this.Honor = Honor;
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
        }
    }
}
