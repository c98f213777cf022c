/*
 * Holds an answer carrying two text values, one for students and one for teachers, inside a result
 * code and message envelope.
 */
package com.garlaria.question.question_student.entity;

/**
 * /Common/GetQuestionText2: AppendData{Student, Teacher} hint texts.
 */
public class Image {
    /**
     * A plain int result code that reads 0 when never set.
     */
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
     * Both strings are null until set. Nothing here picks one by role, so the caller chooses
     * between Student and Teacher.
     */
    public static class AppendDataBean {
        private String Student;
        private String Teacher;

        public String getStudent() {
            return Student;
        }

        public void setStudent(String Student) {
            this.Student = Student;
        }

        public String getTeacher() {
            return Teacher;
        }

        public void setTeacher(String Teacher) {
            this.Teacher = Teacher;
        }
    }
}
