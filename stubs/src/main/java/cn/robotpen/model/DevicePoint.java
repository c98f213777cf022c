// Plain stand-in for the RobotPen smart-pen SDK (a device, not rebuilt here): lets the app's code
// run; only the members this app calls.
package cn.robotpen.model;

/**
 * One point reported by the pen: pen state, device coordinates, pressure and the raw state byte.
 */
public class DevicePoint {
    private int state;
    private int x;
    private int y;
    private int pressure;
    private byte originalState;

    private DevicePoint() {
    }

    public static DevicePoint obtain(int state, int x, int y, int pressure, byte originalState) {
        DevicePoint point = new DevicePoint();
        point.state = state;
        point.x = x;
        point.y = y;
        point.pressure = pressure;
        point.originalState = originalState;
        return point;
    }

    public int getState() {
        return state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPressure() {
        return pressure;
    }

    public byte getOriginalState() {
        return originalState;
    }

    @Override
    public String toString() {
        return "DevicePoint{state=" + state + ", x=" + x + ", y=" + y + ", pressure=" + pressure + "}";
    }
}
