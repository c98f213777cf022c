/*
 * Carries the answer that says which school, period, grade and class a user is bound to, along
 * with the user's province, city and district. The outer object holds the result code and message,
 * and the nested bean holds the bound values, each with a plain getter and setter. Nothing is
 * validated or derived: each value is stored and returned as given. Unset int fields read 0 and
 * unset strings read null.
 */
package com.garlaria.question.question_student.entity;

/**
 * /Common/BindInfos: AppendData holds the user's bound school, period, grade, class and district.
 */
public class BindData {
    /**
     * A primitive int, so it reads 0 when never set; 0 cannot be told apart from an absent value.
     */
    private int ResultType;
    private String Message;
    /**
     * Null until set, because nothing here creates it, so readers must check it before calling its
     * getters.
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
     * Ids are ints, while SchoolNo, JoinYear and SchoolClassId are strings. Matching them against
     * the numeric fields of SchoolEntry needs a parse or a conversion to text.
     */
    public static class AppendDataBean {
        private String UserName;
        private int SchoolId;
        private String SchoolName;
        private int PeriodId;
        private String PeriodName;
        private int GradeId;
        private String GradeName;
        private String SchoolNo;
        /**
         * Text here, whereas SchoolEntry's GradeBean.JoinYear is an int, so a value 5 in that
         * class appears as "5" in this one.
         */
        private String JoinYear;
        /**
         * The class id is kept as a string, unlike SchoolEntry's ClassesBean.ClassId, which is an
         * int.
         */
        private String SchoolClassId;
        /**
         * Province, city and district each come as an id and a name. The name is not looked up
         * from the id here, so the two must be set together to stay consistent.
         */
        private int ProvinceId;
        private String ProvinceName;
        private int CityId;
        private String CityName;
        private int DistrictId;
        private String DistrictName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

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

        public int getPeriodId() {
            return PeriodId;
        }

        public void setPeriodId(int PeriodId) {
            this.PeriodId = PeriodId;
        }

        public String getPeriodName() {
            return PeriodName;
        }

        public void setPeriodName(String PeriodName) {
            this.PeriodName = PeriodName;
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

        public String getSchoolNo() {
            return SchoolNo;
        }

        public void setSchoolNo(String SchoolNo) {
            this.SchoolNo = SchoolNo;
        }

        public String getJoinYear() {
            return JoinYear;
        }

        public void setJoinYear(String JoinYear) {
            this.JoinYear = JoinYear;
        }

        public String getSchoolClassId() {
            return SchoolClassId;
        }

        public void setSchoolClassId(String SchoolClassId) {
            this.SchoolClassId = SchoolClassId;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public int getDistrictId() {
            return DistrictId;
        }

        public void setDistrictId(int DistrictId) {
            this.DistrictId = DistrictId;
        }

        public String getDistrictName() {
            return DistrictName;
        }

        public void setDistrictName(String DistrictName) {
            this.DistrictName = DistrictName;
        }
    }
}
