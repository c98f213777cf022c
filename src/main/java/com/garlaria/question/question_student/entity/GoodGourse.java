/*
 * Holds a paged course list response: a result code and message at the top, and an AppendDataBean
 * with page numbers, one NextCourseBean and an Items list of ItemsBean course rows. NextCourseBean
 * and ItemsBean repeat the same course fields, but NextCourseBean adds ShowNotice and lacks
 * IsShowButton. The two share no type, so code handling both must read each one separately. Every
 * member is a direct getter or setter with no checks, copies or derived values. Unset ints read 0,
 * and every reference, including AppendData, NextCourse and Items, reads null until set.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class GoodGourse {
    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData runs, so getAppendData().getItems() on an unset response throws
     * NullPointerException.
     */
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter differs in case from the field, so the bare ResultType on the left is the
     * field. ItemsBean's setters name their parameters like the fields and rely on this. instead.
     */
    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public AppendDataBean getAppendData() {
        return AppendData;
    }

    public void setAppendData(AppendDataBean appendData) {
        AppendData = appendData;
    }

    public static class AppendDataBean {
        /**
         * Page, Total and TotalPage are kept with no relation between them. Setting Total to 30
         * leaves TotalPage unchanged, and Page may exceed TotalPage without complaint.
         */
        private int Page;
        private int Total;
        private int TotalPage;
        /**
         * A single course held apart from Items; nothing here checks whether the same CourseId
         * also appears in the list.
         */
        private NextCourseBean NextCourse;
        private List<ItemsBean> Items;

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public int getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(int totalPage) {
            TotalPage = totalPage;
        }

        public NextCourseBean getNextCourse() {
            return NextCourse;
        }

        public void setNextCourse(NextCourseBean nextCourse) {
            NextCourse = nextCourse;
        }

        /**
         * Returns the stored list, not a copy, so changes through the result alter this bean. It
         * is null rather than empty until setItems runs.
         */
        public List<ItemsBean> getItems() {
            return Items;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list show
         * through getItems.
         */
        public void setItems(List<ItemsBean> items) {
            Items = items;
        }

        /**
         * Static, so it is built without an enclosing bean and joined to one only through
         * setNextCourse.
         */
        public static class NextCourseBean {
            private int CourseId;
            private String CourseTitle;
            private int CourseUserCount;
            private int SubjectId;
            private String SubjectName;
            /**
             * Begin time, end time and day stay raw strings. Nothing here parses them or checks
             * their order, so comparing two courses by time needs parsing first.
             */
            private String CourseBeginTime;
            private String CourseEndTime;
            private String CourseDay;
            /**
             * States and StatesName are set separately, and nothing keeps the text in step with
             * the number.
             */
            private int States;
            private String StatesName;
            /**
             * IsJoin and IsFree are ints, not booleans, so any int is accepted and an unset flag
             * reads 0.
             */
            private int IsJoin;
            /**
             * TeacherId is an int and compares with ==. The String TeacherId in
             * CourseDetail.AppendDataBean needs a conversion before it can be compared with this
             * one.
             */
            private int TeacherId;
            private String TeacherName;
            private String TeacherHead;
            private int IsFree;
            /**
             * Price is a whole int with no unit or range check; any value, negative included, is
             * stored as given.
             */
            private int Price;
            /**
             * ShowNotice exists only on NextCourseBean; ItemsBean has no such field, so list rows
             * cannot carry it.
             */
            private String ShowNotice;

            public int getCourseId() {
                return CourseId;
            }

            public void setCourseId(int courseId) {
                CourseId = courseId;
            }

            public String getCourseTitle() {
                return CourseTitle;
            }

            public void setCourseTitle(String courseTitle) {
                CourseTitle = courseTitle;
            }

            public int getCourseUserCount() {
                return CourseUserCount;
            }

            public void setCourseUserCount(int courseUserCount) {
                CourseUserCount = courseUserCount;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int subjectId) {
                SubjectId = subjectId;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String subjectName) {
                SubjectName = subjectName;
            }

            public String getCourseBeginTime() {
                return CourseBeginTime;
            }

            public void setCourseBeginTime(String courseBeginTime) {
                CourseBeginTime = courseBeginTime;
            }

            public String getCourseEndTime() {
                return CourseEndTime;
            }

            public void setCourseEndTime(String courseEndTime) {
                CourseEndTime = courseEndTime;
            }

            public String getCourseDay() {
                return CourseDay;
            }

            public void setCourseDay(String courseDay) {
                CourseDay = courseDay;
            }

            public int getStates() {
                return States;
            }

            public void setStates(int states) {
                States = states;
            }

            public String getStatesName() {
                return StatesName;
            }

            public void setStatesName(String statesName) {
                StatesName = statesName;
            }

            public int getIsJoin() {
                return IsJoin;
            }

            public void setIsJoin(int isJoin) {
                IsJoin = isJoin;
            }

            public int getTeacherId() {
                return TeacherId;
            }

            public void setTeacherId(int teacherId) {
                TeacherId = teacherId;
            }

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            public String getTeacherHead() {
                return TeacherHead;
            }

            public void setTeacherHead(String teacherHead) {
                TeacherHead = teacherHead;
            }

            public int getIsFree() {
                return IsFree;
            }

            public void setIsFree(int isFree) {
                IsFree = isFree;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int price) {
                Price = price;
            }

            public String getShowNotice() {
                return ShowNotice;
            }

            public void setShowNotice(String showNotice) {
                ShowNotice = showNotice;
            }
        }

        /**
         * Static course row holding the fields of NextCourseBean except ShowNotice, plus
         * IsShowButton. It cannot be assigned to NextCourseBean or back, so copying between them
         * means calling each setter.
         */
        public static class ItemsBean {
            /**
             * IsShowButton is an int flag like IsJoin and IsFree; any int is accepted and an unset
             * row reads 0.
             */
            private int IsShowButton;
            private int CourseId;
            private String CourseTitle;
            private int CourseUserCount;
            private int SubjectId;
            private String SubjectName;
            private String CourseBeginTime;
            private String CourseEndTime;
            private String CourseDay;
            private int States;
            private String StatesName;
            private int IsJoin;
            private int TeacherId;
            private String TeacherName;
            private String TeacherHead;
            private int IsFree;
            private int Price;

            public int getIsShowButton() {
                return IsShowButton;
            }

            /**
             * The parameter shadows the field of the same name, so this. is required here and in
             * each setter below. Dropping it would assign the parameter to itself and leave the
             * field at its old value.
             */
            public void setIsShowButton(int IsShowButton) {
                this.IsShowButton = IsShowButton;
            }

            public int getCourseId() {
                return CourseId;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public String getCourseTitle() {
                return CourseTitle;
            }

            public void setCourseTitle(String CourseTitle) {
                this.CourseTitle = CourseTitle;
            }

            public int getCourseUserCount() {
                return CourseUserCount;
            }

            public void setCourseUserCount(int CourseUserCount) {
                this.CourseUserCount = CourseUserCount;
            }

            public int getSubjectId() {
                return SubjectId;
            }

            public void setSubjectId(int SubjectId) {
                this.SubjectId = SubjectId;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getCourseBeginTime() {
                return CourseBeginTime;
            }

            public void setCourseBeginTime(String CourseBeginTime) {
                this.CourseBeginTime = CourseBeginTime;
            }

            public String getCourseEndTime() {
                return CourseEndTime;
            }

            public void setCourseEndTime(String CourseEndTime) {
                this.CourseEndTime = CourseEndTime;
            }

            public String getCourseDay() {
                return CourseDay;
            }

            public void setCourseDay(String CourseDay) {
                this.CourseDay = CourseDay;
            }

            public int getStates() {
                return States;
            }

            public void setStates(int States) {
                this.States = States;
            }

            public String getStatesName() {
                return StatesName;
            }

            public void setStatesName(String StatesName) {
                this.StatesName = StatesName;
            }

            public int getIsJoin() {
                return IsJoin;
            }

            public void setIsJoin(int IsJoin) {
                this.IsJoin = IsJoin;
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

            public int getIsFree() {
                return IsFree;
            }

            public void setIsFree(int IsFree) {
                this.IsFree = IsFree;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }
        }
    }
}
