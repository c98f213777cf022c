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
        private SchoolBean School;
        private List<ClassesBean> Classes;

        public SchoolBean getSchool() {
            return School;
        }

        public void setSchool(SchoolBean School) {
            this.School = School;
        }

        public List<ClassesBean> getClasses() {
            return Classes;
        }

        public void setClasses(List<ClassesBean> Classes) {
            this.Classes = Classes;
        }

        public static class SchoolBean {
            private List<ItemsBean> Items;

            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            public static class ItemsBean {
                private int SchoolId;
                private String SchoolName;

                public int getSchoolId() {
                    return SchoolId;
                }

                public void setSchoolId(int SchoolId) {
                    this.SchoolId = SchoolId;
                }

                public String getSchoolName() {
                    return SchoolName;
                }

                public void setSchoolName(String SchoolName) {
                    this.SchoolName = SchoolName;
                }
            }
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
