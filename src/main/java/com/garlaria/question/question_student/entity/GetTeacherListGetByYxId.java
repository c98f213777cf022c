/*
 * Holds a single-teacher lookup response: a result code, a message and one AppendDataBean with the
 * teacher's user id, head, name, subject, YXAccid and IsCollection value. All members are direct
 * getters and setters, so AppendData is null until set and callers must check it before reading
 * the teacher.
 */
package com.garlaria.question.question_student.entity;

public class GetTeacherListGetByYxId {

    private int ResultType;
    private String Message;
    private AppendDataBean AppendData;

    public int getResultType() {
        return ResultType;
    }

    /**
     * The parameter shadows the field of the same name, so this. is what makes the assignment
     * reach the field.
     */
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
         * UserId is an int here, while GetTeacherList.UserId is a String. Moving a value between
         * them needs String.valueOf, or Integer.parseInt, which throws NumberFormatException on
         * non-numeric text.
         */
        private int UserId;
        private String UserHead;
        private String UserName;
        private String SubjectName;
        private String YXAccid;
        /**
         * IsCollection is an int with no range check; an unset bean reads 0.
         */
        private int IsCollection;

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

        public String getYXAccid() {
            return YXAccid;
        }

        public void setYXAccid(String YXAccid) {
            this.YXAccid = YXAccid;
        }

        public int getIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(int IsCollection) {
            this.IsCollection = IsCollection;
        }
    }
}
