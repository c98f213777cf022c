/*
 * Every method here does nothing; BaseSwipeAdapter subclasses it anonymously and overrides all
 * four callbacks.
 */
package com.garlaria.question.question_student.common.view.swipe;

/**
 * SwipeLayout.SwipeListener 的空实现，只需覆盖关心的回调。
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
