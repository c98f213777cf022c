/*
 * Holds a result envelope shaped like TeacherEntry's, but each AppendDataBean is a shorter teacher
 * record of fourteen fields. All members are plain fields behind getters and setters with no
 * checks or logic, so values that are never set stay 0, 0.0 or null. The envelope starts with no
 * list, and the list it is given is shared rather than copied.
 */
package com.garlaria.question.question_student.entity;

import java.io.Serializable;
import java.util.List;

public class TeacherList {
    private int ResultType;
    private String Message;
    /**
     * Null until setAppendData is called; the getter hands back that same list, not a copy.
     */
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

    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * Implements Serializable, and every field is a primitive or a String, so each instance can go
     * through Java object serialization as a whole; the outer TeacherList does not implement it.
     */
    public static class AppendDataBean implements Serializable{

        /**
         * Id and UserId are separate fields; nothing here links one to the other.
         */
        private int Id;
        private int UserId;
        private String UserHead;
        private String UserName;
        private String SubjectName;
        private String GradeName;
        private String PeriodName;
        private int TeacherTypeId;
        private String TeacherTypeName;
        /**
         * IsCollection is an int here, while TeacherIntroduce keeps it as a String, so compare the
         * two with care.
         */
        private int IsCollection;
        /**
         * Score is the only double, so fractional scores such as 4.5 are kept; it defaults to 0.0.
         */
        private double Score;
        private int BoardCount;
        /**
         * States is an int with no range check; any value the setter gets is stored.
         */
        private int States;
        private String YXAccid;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserHead() {
            return UserHead;
        }

        public void setUserHead(String UserHead) {
            this.UserHead = UserHead;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getPeriodName() {
            return PeriodName;
        }

        public void setPeriodName(String PeriodName) {
            this.PeriodName = PeriodName;
        }

        public int getTeacherTypeId() {
            return TeacherTypeId;
        }

        public void setTeacherTypeId(int TeacherTypeId) {
            this.TeacherTypeId = TeacherTypeId;
        }

        public String getTeacherTypeName() {
            return TeacherTypeName;
        }

        public void setTeacherTypeName(String TeacherTypeName) {
            this.TeacherTypeName = TeacherTypeName;
        }

        public int getIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(int IsCollection) {
            this.IsCollection = IsCollection;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public int getBoardCount() {
            return BoardCount;
        }

        public void setBoardCount(int BoardCount) {
            this.BoardCount = BoardCount;
        }

        public int getStates() {
            return States;
        }

        public void setStates(int States) {
            this.States = States;
        }

        public String getYXAccid() {
            return YXAccid;
        }

        public void setYXAccid(String YXAccid) {
            this.YXAccid = YXAccid;
        }
    }
}
