/*
 * Holds a course detail response as nested plain objects. The top level has a result code and a
 * message, plus one AppendDataBean with a teacher's profile fields. Inside that is a
 * TeacherCoursesBean page, and inside the page is an Items list of ItemsBean course rows. Every
 * member is a getter or setter that stores or returns its field directly, with no checks, copies
 * or derived values. Unset ints read 0 and unset references read null, including AppendData,
 * TeacherCourses and Items, so readers walking down the tree must check each level.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class CourseDetail {
    private int ResultType;
    private String Message;
    /**
     * Stays null until setAppendData is called, so getAppendData().getTeacherCourses() throws
     * NullPointerException on an unset response.
     */
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter is lower-case, so the bare name on the left is the field. If the parameter
     * were renamed to ResultType, the assignment would set the parameter to itself and leave the
     * field unchanged.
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

    /**
     * Declared static, so it is created with new CourseDetail.AppendDataBean() and holds no
     * reference to an enclosing CourseDetail. The two objects are linked only through
     * setAppendData.
     */
    public static class AppendDataBean {
        private TeacherCoursesBean TeacherCourses;
        private int CourseId;
        /**
         * A String here, while ItemsBean.TeacherId is an int, so matching a course to this teacher
         * needs a conversion. For example,
         * String.valueOf(item.getTeacherId()).equals(getTeacherId()) does the match and also
         * avoids a NullPointerException when this field is null.
         */
        private String TeacherId;
        private String TeacherName;
        private String TeacherHead;
        /**
         * Score, CourseCount and StudentCount are stored as given. Nothing here ties CourseCount
         * to the size of Items, so a value of 12 is accepted while Items holds 5 entries.
         */
        private int Score;
        private int CourseCount;
        private int StudentCount;
        private String Introductions;

        public TeacherCoursesBean getTeacherCourses() {
            return TeacherCourses;
        }

        public void setTeacherCourses(TeacherCoursesBean teacherCourses) {
            TeacherCourses = teacherCourses;
        }

        public int getCourseId() {
            return CourseId;
        }

        public void setCourseId(int courseId) {
            CourseId = courseId;
        }

        public String getTeacherId() {
            return TeacherId;
        }

        public void setTeacherId(String teacherId) {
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

        public int getScore() {
            return Score;
        }

        public void setScore(int score) {
            Score = score;
        }

        public int getCourseCount() {
            return CourseCount;
        }

        public void setCourseCount(int courseCount) {
            CourseCount = courseCount;
        }

        public int getStudentCount() {
            return StudentCount;
        }

        public void setStudentCount(int studentCount) {
            StudentCount = studentCount;
        }

        public String getIntroductions() {
            return Introductions;
        }

        public void setIntroductions(String introductions) {
            Introductions = introductions;
        }

        public static class TeacherCoursesBean {
            /**
             * Total, Page and TotalPage are independent ints, and nothing keeps them in step.
             * Setting Total to 25 leaves TotalPage at whatever it was, or 0 if never set, so any
             * page arithmetic belongs to the caller.
             */
            private int Total;
            private int Page;
            private int TotalPage;
            private List<ItemsBean> Items;

            public int getPage() {
                return Page;
            }

            public void setPage(int page) {
                Page = page;
            }

            public int getTotalPage() {
                return TotalPage;
            }

            public void setTotalPage(int totalPage) {
                TotalPage = totalPage;
            }

            public int getTotal() {
                return Total;
            }

            public void setTotal(int total) {
                Total = total;
            }

            /**
             * Returns the stored list itself, not a copy, so adding or removing through the result
             * changes this bean. It is null, not empty, until setItems runs.
             */
            public List<ItemsBean> getItems() {
                return Items;
            }

            /**
             * Keeps the caller's list reference, so later changes the caller makes to that list
             * show up here too.
             */
            public void setItems(List<ItemsBean> items) {
                Items = items;
            }

            public static class ItemsBean {
                /**
                 * IsShowButton, IsJoin and IsFree are ints, not booleans, so any int is accepted
                 * and an unset flag reads 0.
                 */
                private int IsShowButton;
                private int CourseId;
                private String CourseTitle;
                private int CourseUserCount;
                private int SubjectId;
                private String SubjectName;
                /**
                 * Begin time, end time and day are raw strings. Nothing here parses them or checks
                 * that the begin comes before the end, so comparing courses by time needs parsing
                 * by the caller.
                 */
                private String CourseBeginTime;
                private String CourseEndTime;
                private String CourseDay;
                /**
                 * States and StatesName are set separately, and nothing keeps the name in step
                 * with the number.
                 */
                private int States;
                private String StatesName;
                private int IsJoin;
                private int TeacherId;
                private String TeacherName;
                private String TeacherHead;
                private int IsFree;
                /**
                 * Price is a whole int with no unit or range check; any value is stored as given.
                 */
                private int Price;

                public int getIsShowButton() {
                    return IsShowButton;
                }

                public void setIsShowButton(int isShowButton) {
                    IsShowButton = isShowButton;
                }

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
            }
        }
    }
}
