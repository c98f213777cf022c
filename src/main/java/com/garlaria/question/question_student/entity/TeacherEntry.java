/*
 * Holds a result envelope: a numeric ResultType, a Message and a list of AppendDataBean records,
 * each describing one teacher with ids, names, region, room details, counters and flags. Every
 * member is a plain field behind a getter and setter pair with no logic, so no call order is
 * needed and no value is checked. Fields typed Object keep whatever value is set and give it back
 * unchanged, which leaves any cast to the caller. Fields that are never set keep Java defaults: 0,
 * false or null.
 */
package com.garlaria.question.question_student.entity;

import java.util.List;

public class TeacherEntry {
    /**
     * Defaults to 0 until set; nothing in this class gives its values a meaning or limits their
     * range.
     */
    private int ResultType;
    /**
     * Null until set; getMessage returns it unchanged, so callers check for null before use.
     */
    private String Message;
    /**
     * Null until setAppendData runs, so iterating it on a fresh TeacherEntry throws
     * NullPointerException.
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

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes what every other holder sees.
     */
    public List<AppendDataBean> getAppendData() {
        return AppendData;
    }

    /**
     * Keeps the given reference as is, null included; from then on the list is shared with the
     * caller.
     */
    public void setAppendData(List<AppendDataBean> AppendData) {
        this.AppendData = AppendData;
    }

    /**
     * One element of AppendData. Being static, it is created without an outer TeacherEntry and
     * holds no link back to it; unlike TeacherList's bean it does not implement Serializable.
     */
    public static class AppendDataBean {

        /**
         * UserId and UserIdStr are stored apart; neither setter updates the other, so they can
         * disagree.
         */
        private int UserId;
        /**
         * Typed Object, so any value is accepted and returned unchanged; callers must test its
         * type before casting.
         */
        private Object UserIdStr;
        private String UserName;
        private int SchoolId;
        private int GradeId;
        private int PeriodId;
        private String PeriodName;
        /**
         * SubjectId, SubjectName and the plural SubjectIds and SubjectNames are independent
         * fields; nothing derives one set from the other.
         */
        private int SubjectId;
        /**
         * Object-typed despite the plural name, so a caller cannot assume a list or array without
         * checking.
         */
        private Object SubjectIds;
        private Object SchoolClassIds;
        /**
         * Each region level keeps an id and a name side by side; setting one never changes its
         * partner.
         */
        private int ProvinceId;
        private String ProvinceName;
        private int CityId;
        private String CityName;
        private int DistrictId;
        private String DistrictName;
        /**
         * RoomCode and RoomPwd are plain Strings, stored and returned as given with no format
         * check.
         */
        private String RoomCode;
        private String RoomPwd;
        private int TeacherTypeId;
        private String TeacherTypeName;
        private int TeacherSourceId;
        private String TeacherSourceName;
        /**
         * CardCount, OrderQuestionCardCount and QuestionCardCount are three separate counters; no
         * code here sums them or keeps one in step with another.
         */
        private int CardCount;
        /**
         * Sex is an int that defaults to 0; the class defines no set of allowed values.
         */
        private int Sex;
        private String UserHead;
        private String SubjectName;
        private Object SubjectNames;
        /**
         * GradeName is Object here, while TeacherList's bean types it as String, so code shared
         * between the two must convert.
         */
        private Object GradeName;
        private String SchoolName;
        private String Mobile;
        private Object Email;
        private String Account;
        /**
         * Pwd through Profiles are all Object and null until set, so any reader must check the
         * runtime type before a cast.
         */
        private Object Pwd;
        private Object TeacherBankCardId;
        private Object TeacherBankName;
        private Object TeachingExp;
        private Object TeachingAge;
        private Object Education;
        private Object Honor;
        private Object Profiles;
        /**
         * IsAdmin is an int flag while IsAnswer is a boolean, so the two are tested differently.
         */
        private int IsAdmin;
        private int OrderQuestionCardCount;
        private int QuestionCardCount;
        /**
         * PublicWelfareQuestionCount and VipQuestionCount are independent ints; no total across
         * them is kept.
         */
        private int PublicWelfareQuestionCount;
        private int VipQuestionCount;
        /**
         * YXAccid and YXToken are Object here; TeacherList's bean keeps YXAccid as a String.
         */
        private Object YXAccid;
        private Object YXToken;
        private boolean IsAnswer;
        /**
         * NoAnswerCount, NomalAnswerCount and BoardAnswerCount are separate; a total, for example
         * 2 + 5 + 1 = 8, must be computed by the caller.
         */
        private int NoAnswerCount;
        private int NomalAnswerCount;
        private int BoardAnswerCount;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public Object getUserIdStr() {
            return UserIdStr;
        }

        public void setUserIdStr(Object UserIdStr) {
            this.UserIdStr = UserIdStr;
        }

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

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int GradeId) {
            this.GradeId = GradeId;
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

        public int getSubjectId() {
            return SubjectId;
        }

        public void setSubjectId(int SubjectId) {
            this.SubjectId = SubjectId;
        }

        public Object getSubjectIds() {
            return SubjectIds;
        }

        public void setSubjectIds(Object SubjectIds) {
            this.SubjectIds = SubjectIds;
        }

        public Object getSchoolClassIds() {
            return SchoolClassIds;
        }

        public void setSchoolClassIds(Object SchoolClassIds) {
            this.SchoolClassIds = SchoolClassIds;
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

        public String getRoomCode() {
            return RoomCode;
        }

        public void setRoomCode(String RoomCode) {
            this.RoomCode = RoomCode;
        }

        public String getRoomPwd() {
            return RoomPwd;
        }

        public void setRoomPwd(String RoomPwd) {
            this.RoomPwd = RoomPwd;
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

        public int getTeacherSourceId() {
            return TeacherSourceId;
        }

        public void setTeacherSourceId(int TeacherSourceId) {
            this.TeacherSourceId = TeacherSourceId;
        }

        public String getTeacherSourceName() {
            return TeacherSourceName;
        }

        public void setTeacherSourceName(String TeacherSourceName) {
            this.TeacherSourceName = TeacherSourceName;
        }

        public int getCardCount() {
            return CardCount;
        }

        /**
         * Accepts any int, negatives included; no range check runs, so a value of -1 is stored and
         * returned as is.
         */
        public void setCardCount(int CardCount) {
            this.CardCount = CardCount;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getUserHead() {
            return UserHead;
        }

        public void setUserHead(String UserHead) {
            this.UserHead = UserHead;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }

        public Object getSubjectNames() {
            return SubjectNames;
        }

        public void setSubjectNames(Object SubjectNames) {
            this.SubjectNames = SubjectNames;
        }

        public Object getGradeName() {
            return GradeName;
        }

        public void setGradeName(Object GradeName) {
            this.GradeName = GradeName;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String SchoolName) {
            this.SchoolName = SchoolName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public Object getEmail() {
            return Email;
        }

        public void setEmail(Object Email) {
            this.Email = Email;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public Object getPwd() {
            return Pwd;
        }

        /**
         * Accepts an object of any runtime type; getPwd later returns that exact reference.
         */
        public void setPwd(Object Pwd) {
            this.Pwd = Pwd;
        }

        public Object getTeacherBankCardId() {
            return TeacherBankCardId;
        }

        public void setTeacherBankCardId(Object TeacherBankCardId) {
            this.TeacherBankCardId = TeacherBankCardId;
        }

        public Object getTeacherBankName() {
            return TeacherBankName;
        }

        public void setTeacherBankName(Object TeacherBankName) {
            this.TeacherBankName = TeacherBankName;
        }

        public Object getTeachingExp() {
            return TeachingExp;
        }

        public void setTeachingExp(Object TeachingExp) {
            this.TeachingExp = TeachingExp;
        }

        public Object getTeachingAge() {
            return TeachingAge;
        }

        public void setTeachingAge(Object TeachingAge) {
            this.TeachingAge = TeachingAge;
        }

        public Object getEducation() {
            return Education;
        }

        public void setEducation(Object Education) {
            this.Education = Education;
        }

        public Object getHonor() {
            return Honor;
        }

        public void setHonor(Object Honor) {
            this.Honor = Honor;
        }

        public Object getProfiles() {
            return Profiles;
        }

        public void setProfiles(Object Profiles) {
            this.Profiles = Profiles;
        }

        public int getIsAdmin() {
            return IsAdmin;
        }

        public void setIsAdmin(int IsAdmin) {
            this.IsAdmin = IsAdmin;
        }

        public int getOrderQuestionCardCount() {
            return OrderQuestionCardCount;
        }

        public void setOrderQuestionCardCount(int OrderQuestionCardCount) {
            this.OrderQuestionCardCount = OrderQuestionCardCount;
        }

        public int getQuestionCardCount() {
            return QuestionCardCount;
        }

        public void setQuestionCardCount(int QuestionCardCount) {
            this.QuestionCardCount = QuestionCardCount;
        }

        public int getPublicWelfareQuestionCount() {
            return PublicWelfareQuestionCount;
        }

        public void setPublicWelfareQuestionCount(int PublicWelfareQuestionCount) {
            this.PublicWelfareQuestionCount = PublicWelfareQuestionCount;
        }

        public int getVipQuestionCount() {
            return VipQuestionCount;
        }

        public void setVipQuestionCount(int VipQuestionCount) {
            this.VipQuestionCount = VipQuestionCount;
        }

        public Object getYXAccid() {
            return YXAccid;
        }

        public void setYXAccid(Object YXAccid) {
            this.YXAccid = YXAccid;
        }

        public Object getYXToken() {
            return YXToken;
        }

        public void setYXToken(Object YXToken) {
            this.YXToken = YXToken;
        }

        /**
         * Uses the is prefix because the field is boolean, which gives the doubled name
         * isIsAnswer; it returns false until set.
         */
        public boolean isIsAnswer() {
            return IsAnswer;
        }

        public void setIsAnswer(boolean IsAnswer) {
            this.IsAnswer = IsAnswer;
        }

        public int getNoAnswerCount() {
            return NoAnswerCount;
        }

        public void setNoAnswerCount(int NoAnswerCount) {
            this.NoAnswerCount = NoAnswerCount;
        }

        public int getNomalAnswerCount() {
            return NomalAnswerCount;
        }

        public void setNomalAnswerCount(int NomalAnswerCount) {
            this.NomalAnswerCount = NomalAnswerCount;
        }

        public int getBoardAnswerCount() {
            return BoardAnswerCount;
        }

        /**
         * Overwrites the count; there is no increment method, so callers read, add and set the
         * value back themselves.
         */
        public void setBoardAnswerCount(int BoardAnswerCount) {
            this.BoardAnswerCount = BoardAnswerCount;
        }
    }
}
