// Plain stand-in for the Tencent IM SDK (a vendor service, not rebuilt here): lets the app's code run;
// only the members this app calls.
package com.tencent.imsdk;

/**
 * IM log levels; the app stores a level as its ordinal() (DEBUG by default).
 */
public enum TIMLogLevel {
    OFF,
    ERROR,
    WARN,
    INFO,
    DEBUG
}
