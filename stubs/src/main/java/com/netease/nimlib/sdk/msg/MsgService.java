/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** Sending and storing messages. With no server, sent messages are kept with the local ones. */
public class MsgService {

    private final List<IMMessage> local = new ArrayList<IMMessage>();

    public MsgService() {
    }

    public void sendMessage(IMMessage msg, boolean resend) {
        msg.setStatus(MsgStatusEnum.success);
        if (!resend || !local.contains(msg)) {
            local.add(msg);
        }
    }

    public void saveMessageToLocal(IMMessage msg, boolean notify) {
        local.add(msg);
    }
}
