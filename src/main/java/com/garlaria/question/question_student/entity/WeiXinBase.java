/*
 * Pairs a Weixin instance, created non-null, with a result code, a message and text.
 */
package com.garlaria.question.question_student.entity;

public class WeiXinBase {
    public Weixin weixin = new Weixin();
    public String AppendData;
    public String Message;
    public int ResultType;
}
