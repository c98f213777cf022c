/*
 * Message attachment for whiteboard sessions that holds one flag byte. getContent shows the start
 * text for 0 and the end text for any other value, and toJson wraps the flag as
 * {"type":15,"data":{"flag":...}}.
 */
package com.garlaria.question.question_student.white;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板会话消息的附件：flag 0 发起了白板演示，1 结束了白板演示。
 */
public class RTSAttachment implements MsgAttachment {

    /** 自定义消息类型：白板 */
    public static final int TYPE_RTS = 15;

    private final byte flag;

    public RTSAttachment(byte flag) {
        this.flag = flag;
    }

    public byte getFlag() {
        return flag;
    }

    /** 会话列表里显示的文字 */
    public String getContent() {
        return flag == 0 ? "发起了白板演示" : "结束了白板演示";
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", TYPE_RTS);
            JSONObject data = new JSONObject();
            // The byte goes in as a JSON number, so flag 1 is written as "flag":1.
            data.put("flag", flag);
            json.put("data", data);
        } catch (JSONException e) {
            LogUtil.i("RTSAttachment", e.toString());
        }
        return json.toString();
    }
}
