/*
 * Gives NodeProgressView its node count and label list; it reads the two separately.
 */
package com.garlaria.question.question_student.common.view;

import java.util.List;

/**
 * 为 NodeProgressView 提供节点：节点个数和每个节点的文字。
 */
public interface NodeProgressAdapter {

    int getCount();

    List<LogisticsData> getData();
}
