/*
 * Carries the reply that lists a school and its classes for registration: a result code, a message
 * and an AppendDataBean. The bean has no item types of its own and reuses SchoolEntry's nested
 * SchoolBean and ClassesBean, so a change to those classes changes this reply's shape too.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Account/GetRegisterSchoolInfos: AppendData{School{Items[{SchoolId, SchoolName}]}, Classes[{ClassId, ClassName}]}.
 */
public class ShoolInputEntry {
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
        private SchoolEntry.AppendDataBean.SchoolBean School;
        /**
         * Not initialised, so it stays null, not an empty list, when the reply has no Classes
         * array.
         */
        private List<SchoolEntry.AppendDataBean.ClassesBean> Classes;

        public SchoolEntry.AppendDataBean.SchoolBean getSchool() {
            return School;
        }

        public void setSchool(SchoolEntry.AppendDataBean.SchoolBean School) {
            this.School = School;
        }

        public List<SchoolEntry.AppendDataBean.ClassesBean> getClasses() {
            return Classes;
        }

        public void setClasses(List<SchoolEntry.AppendDataBean.ClassesBean> Classes) {
            this.Classes = Classes;
        }
    }
}
