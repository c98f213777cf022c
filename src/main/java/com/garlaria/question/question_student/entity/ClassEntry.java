package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Account/GetRegisterClassInfos: AppendData{Classes[{ClassId, ClassName}]}.
 */
public class ClassEntry {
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
        private List<ClassesBean> Classes;

        public List<ClassesBean> getClasses() {
            return Classes;
        }

        public void setClasses(List<ClassesBean> Classes) {
            this.Classes = Classes;
        }

        public static class ClassesBean {
            private int ClassId;
            private String ClassName;

            public int getClassId() {
                return ClassId;
            }

            public void setClassId(int ClassId) {
                this.ClassId = ClassId;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }
        }
    }
}
