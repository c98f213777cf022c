package com.garlaria.question.question_student.entity;

/**
 * Join request of a live class, turned into JSON with Gson (keys: classId, userRole, portal, userId,
 * userName). Filled from the See answer.
 */
public class JoinClassBean {
    private int classId;
    private String userRole;
    private String portal;
    private int userId;
    private String userName;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
