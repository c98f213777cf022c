/*
 * Holds the parsed reply of the month schedule request that TeacherPaiBanActivity makes. fastjson
 * builds a Paiban through its implicit no-arg constructor and setters, filling a result code, a
 * message and one nested AppendDataBean. That bean carries a list of strings, which the activity
 * hands to the calendar view, plus a list of per-entry records typed ToDayDataBean. Nothing here
 * validates or converts values. Each field holds what the JSON held, or the Java default (0 or
 * null) when a key is absent.
 */
package com.garlaria.question.question_student.v3ui.PaiBan;

import java.util.List;

/**
 * Top-level reply object. In the shown activity, JSON.parseObject creates an instance on OkHttp's
 * callback thread, and the activity's handler reads it later on the main thread.
 */
public class Paiban {

    /**
     * Status code of the reply. The activity treats 0 as success and skips the calendar update for
     * any other value. A reply with no ResultType key also counts as success, because the int
     * defaults to 0.
     */
    private int ResultType;
    /**
     * Server-supplied text kept as received; it is null when the JSON omits it.
     */
    private String Message;
    /**
     * Payload object, null if the reply has no AppendData key. Once ResultType is 0 the activity
     * reads getAppendData().getMonthData() directly, so a successful reply must include it.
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

    /**
     * Payload of the month reply. MonthData feeds the calendar, and ToDayData holds schedule
     * entries in the same shape as Paiban2.AppendDataBean.
     */
    public static class AppendDataBean {
        /**
         * Strings passed unchanged to CollapseCalendarView.setLocalDateList. No parsing or format
         * check happens in this class.
         */
        private List<String> MonthData;
        /**
         * Schedule entries, kept in the order the JSON array lists them.
         */
        private List<ToDayDataBean> ToDayData;

        public List<String> getMonthData() {
            return MonthData;
        }

        public void setMonthData(List<String> MonthData) {
            this.MonthData = MonthData;
        }

        public List<ToDayDataBean> getToDayData() {
            return ToDayData;
        }

        public void setToDayData(List<ToDayDataBean> ToDayData) {
            this.ToDayData = ToDayData;
        }

        /**
         * One schedule entry. Ids are plain ints, times stay as strings, and Year, Month and Day
         * default to 0 when the JSON lacks them. The field set matches Paiban2.AppendDataBean, so
         * keeping both in step lets the same JSON shape parse into either.
         */
        public static class ToDayDataBean {

            private int Id;
            private String UserName;
            private String UserHead;
            private int UserId;
            private int SchoolId;
            private int SubjectId;
            private int PeriodId;
            private int GradeId;
            private String BeginTime;
            /**
             * BeginTime and BeginTimeStr are stored independently, and neither is derived from the
             * other here. The same holds for EndTime and EndTimeStr.
             */
            private String BeginTimeStr;
            private String EndTime;
            private String EndTimeStr;
            private int QuestionCount;
            private int Year;
            private int Month;
            private int Day;
            private int IsDel;
            private String CreateTime;
            private String SchoolName;
            private String SubjectNameForPeriod;
            /**
             * Typed Object so fastjson keeps whatever JSON value arrives (object, array, string,
             * number or null) without a fixed mapping. Callers must check the runtime type before
             * casting; NoticeInfo works the same way.
             */
            private Object WeekDay;
            private Object NoticeInfo;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getUserHead() {
                return UserHead;
            }

            public void setUserHead(String UserHead) {
                this.UserHead = UserHead;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public int getSchoolId() {
                return SchoolId;
            }

            public void setSchoolId(int SchoolId) {
                this.SchoolId = SchoolId;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public int getPeriodId() {
                return PeriodId;
            }

            public void setPeriodId(int PeriodId) {
                this.PeriodId = PeriodId;
            }

            public int getGradeId() {
                return GradeId;
            }

            public void setGradeId(int GradeId) {
                this.GradeId = GradeId;
            }

            public String getBeginTime() {
                return BeginTime;
            }

            public void setBeginTime(String BeginTime) {
                this.BeginTime = BeginTime;
            }

            public String getBeginTimeStr() {
                return BeginTimeStr;
            }

            public void setBeginTimeStr(String BeginTimeStr) {
                this.BeginTimeStr = BeginTimeStr;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getEndTimeStr() {
                return EndTimeStr;
            }

            public void setEndTimeStr(String EndTimeStr) {
                this.EndTimeStr = EndTimeStr;
            }

            public int getQuestionCount() {
                return QuestionCount;
            }

            public void setQuestionCount(int QuestionCount) {
                this.QuestionCount = QuestionCount;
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

            public int getIsDel() {
                return IsDel;
            }

            public void setIsDel(int IsDel) {
                this.IsDel = IsDel;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getSubjectNameForPeriod() {
                return SubjectNameForPeriod;
            }

            public void setSubjectNameForPeriod(String SubjectNameForPeriod) {
                this.SubjectNameForPeriod = SubjectNameForPeriod;
            }

            public Object getWeekDay() {
                return WeekDay;
            }

            public void setWeekDay(Object WeekDay) {
                this.WeekDay = WeekDay;
            }

            public Object getNoticeInfo() {
                return NoticeInfo;
            }

            public void setNoticeInfo(Object NoticeInfo) {
                this.NoticeInfo = NoticeInfo;
            }
        }
    }
}
