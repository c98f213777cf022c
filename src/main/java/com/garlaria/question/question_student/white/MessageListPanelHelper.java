/*
 * Process-wide singleton list of observers; notifyAddMessage calls each registered observer on the
 * caller's thread, without synchronization.
 */
package com.garlaria.question.question_student.white;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息通知：把本端生成的消息（如白板会话提示）告诉正在显示消息列表的界面。
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<LocalMessageObserver>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            // Registering twice is ignored, so an observer is called once per message.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyAddMessage(IMMessage message) {
        // Iterating over a copy lets an observer unregister itself inside onAddMessage without a
        // ConcurrentModificationException.
        for (LocalMessageObserver o : new ArrayList<LocalMessageObserver>(observers)) {
            o.onAddMessage(message);
        }
    }
}
