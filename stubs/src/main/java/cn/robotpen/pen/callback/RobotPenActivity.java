// Plain stand-in for the RobotPen smart-pen SDK (a device, not rebuilt here): lets the app's code
// run; only the members this app calls.
package cn.robotpen.pen.callback;

import android.app.Activity;

/**
 * Base activity of the pen SDK. The SDK's pen service reports connection state and errors through
 * these callbacks; with no pen service here they are never called.
 */
public abstract class RobotPenActivity extends Activity {

    public abstract void onStateChanged(int address, String state);

    public abstract void onPenServiceError(String action);
}
