/* Plain stand-in for the NetEase NIM SDK (a vendor's IM service, not rebuilt here): lets the app's code run; only the members this app calls. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Content of a custom message. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
