package com.garlaria.question.question_student.v3ui.model;

/**
 * Shared values of the whiteboard screen: the display size in pixels, which RTSActivity stores
 * when it starts.
 */
public class MainDefine {
    public static int iDisGetWidth = 0;
    public static int iDisGetHeight = 0;
}
