/*
 * Stroke types for the whiteboard; only freehand Path, code 1, exists.
 */
package com.garlaria.question.question_student.white;

/**
 * 白板笔画类型
 */
public enum ActionTypeEnum {
    Path(1);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
