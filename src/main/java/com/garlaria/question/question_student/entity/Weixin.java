/*
 * Holds seven String fields, timestamp included, with no methods or defaults beyond null.
 */
package com.garlaria.question.question_student.entity;

public class Weixin {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
    public String packages;
    public String noncestr;
}
