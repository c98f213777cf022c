/*
 * Carries one parsed server reply: an int result code, a text message and a nested AppendDataBean
 * of seven strings that describe the H5 course page to open. Every field is private, with a plain
 * getter and setter and no checks. A key missing from the reply leaves its field null, or
 * ResultType at 0. Field names keep the reply's capitalised keys.
 */
package com.garlaria.question.question_student.entity;

/**
 * /Student/FDWCourse/GoForAndroid: AppendData{Service, Mode ("h5"), H5Url, ClassId, UserRole, Portal, UserName}.
 */
public class See {
    private int ResultType;
    private String Message;
    /**
     * Stays null when the reply has no AppendData, so callers must check it before reading the
     * nested strings.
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
     * Static, so it can be created without an enclosing See instance, which lets a parser build it
     * on its own before setAppendData attaches it.
     */
    public static class AppendDataBean {
        private String Service;
        private String Mode;
        private String H5Url;
        private String ClassId;
        private String UserRole;
        private String Portal;
        private String UserName;

        public String getService() {
            return Service;
        }

        public void setService(String Service) {
            this.Service = Service;
        }

        public String getMode() {
            return Mode;
        }

        public void setMode(String Mode) {
            this.Mode = Mode;
        }

        public String getH5Url() {
            return H5Url;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String ClassId) {
            this.ClassId = ClassId;
        }

        public String getUserRole() {
            return UserRole;
        }

        public void setUserRole(String UserRole) {
            this.UserRole = UserRole;
        }

        public String getPortal() {
            return Portal;
        }

        public void setPortal(String Portal) {
            this.Portal = Portal;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }
    }
}
