/*
 * Holds the registration lookup answer, with districts, schools, grades and classes each as its
 * own nested bean under one inner object. Schools sit one level deeper, inside a School object
 * that holds an Items list, so reaching them takes two null checks. ClassesBean is also the
 * element type of ClassEntry's class list, so the two answers share it. Every list and sub-object
 * starts null.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

/**
 * /Account/GetRegisterInfos: AppendData{District[{Id, DistrictName}], School{Items[{SchoolId, SchoolName}]}, Grade[{JoinYear, GradeId, GradeName}], Classes[{ClassId, ClassName}]}.
 */
public class SchoolEntry {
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
     * The four parts are independent: nothing here links a school to its district or a class to
     * its grade.
     */
    public static class AppendDataBean {
        /**
         * Null until set, like Grade and Classes; none of them defaults to an empty list.
         */
        private List<DistrictBean> District;
        /**
         * A wrapper around Items, so getSchool().getItems() needs both levels to be non-null.
         */
        private SchoolBean School;
        private List<GradeBean> Grade;
        private List<ClassesBean> Classes;

        public List<DistrictBean> getDistrict() {
            return District;
        }

        public void setDistrict(List<DistrictBean> District) {
            this.District = District;
        }

        public SchoolBean getSchool() {
            return School;
        }

        public void setSchool(SchoolBean School) {
            this.School = School;
        }

        public List<GradeBean> getGrade() {
            return Grade;
        }

        public void setGrade(List<GradeBean> Grade) {
            this.Grade = Grade;
        }

        public List<ClassesBean> getClasses() {
            return Classes;
        }

        public void setClasses(List<ClassesBean> Classes) {
            this.Classes = Classes;
        }

        public static class DistrictBean {
            /**
             * An int id with its name in DistrictName, whereas BindData carries the district as
             * DistrictId and DistrictName.
             */
            private int Id;
            private String DistrictName;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getDistrictName() {
                return DistrictName;
            }

            public void setDistrictName(String DistrictName) {
                this.DistrictName = DistrictName;
            }
        }

        public static class SchoolBean {
            private List<ItemsBean> Items;

            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            /**
             * One school as an int id and a name; nothing keeps the ids unique within Items.
             */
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

        public static class GradeBean {
            /**
             * An int here, while BindData.AppendDataBean.JoinYear is a string. Comparing them
             * needs String.valueOf or Integer.parseInt, and parseInt throws NumberFormatException
             * on text that is not a number.
             */
            private int JoinYear;
            private int GradeId;
            private String GradeName;

            public int getJoinYear() {
                return JoinYear;
            }

            public void setJoinYear(int JoinYear) {
                this.JoinYear = JoinYear;
            }

            public int getGradeId() {
                return GradeId;
            }

            public void setGradeId(int GradeId) {
                this.GradeId = GradeId;
            }

            public String getGradeName() {
                return GradeName;
            }

            public void setGradeName(String GradeName) {
                this.GradeName = GradeName;
            }
        }

        /**
         * Shared with ClassEntry, so renaming or retyping a field here changes both answers.
         */
        public static class ClassesBean {
            /**
             * An int, whereas BindData keeps the bound class as the string SchoolClassId.
             */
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
