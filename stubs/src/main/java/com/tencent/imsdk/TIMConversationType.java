// Plain stand-in for the Tencent IM SDK (a vendor service, not rebuilt here): lets the app's code run;
// only the members this app calls.
package com.tencent.imsdk;

/**
 * Kind of IM conversation; the app opens one-to-one (C2C) chats with teachers.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}
