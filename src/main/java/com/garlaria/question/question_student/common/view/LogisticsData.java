package com.garlaria.question.question_student.common.view;

/**
 * NodeProgressView 上一个节点的文字（如“预约”“付款”）。setContext 返回自身，便于连写。
 */
public class LogisticsData {

    private String context;

    public String getContext() {
        return context;
    }

    public LogisticsData setContext(String context) {
        this.context = context;
        return this;
    }
}
