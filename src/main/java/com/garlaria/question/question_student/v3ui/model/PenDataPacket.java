/*
 * Carries four values through a Parcel in a fixed order: penStatus, x, y, then pressure.
 * writeToParcel and the Parcel constructor must keep that order and those types, because the
 * values are read back by position; a mismatch would shift every later field. CREATOR is the entry
 * point Android uses to rebuild the object from a Bundle.
 */
package com.garlaria.question.question_student.v3ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One smart-pen sample: pen state (0 hover, 1 pen down, 2 moving, 3 pen up, 4 away, as
 * BluetoothModule computes it), device coordinates and pressure. Parcelable so V2MainActivity can
 * broadcast it to RTSActivity in a Bundle.
 */
public class PenDataPacket implements Parcelable {
    /**
     * Stays 0 (hover) until set.
     */
    private int penStatus;
    private int x;
    private int y;
    private float pressure;

    /**
     * All fields start at zero, i.e. hover at (0, 0) with no pressure, until the setters run.
     */
    public PenDataPacket() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, int, float.
     */
    protected PenDataPacket(Parcel in) {
        penStatus = in.readInt();
        x = in.readInt();
        y = in.readInt();
        pressure = in.readFloat();
    }

    public int getPenStatus() {
        return penStatus;
    }

    public void setPenStatus(int penStatus) {
        this.penStatus = penStatus;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(penStatus);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeFloat(pressure);
    }

    @Override
    public int describeContents() {
        // 0 because the packet holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static field; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<PenDataPacket> CREATOR = new Creator<PenDataPacket>() {
        @Override
        public PenDataPacket createFromParcel(Parcel in) {
            return new PenDataPacket(in);
        }

        @Override
        public PenDataPacket[] newArray(int size) {
            return new PenDataPacket[size];
        }
    };

    @Override
    public String toString() {
        return "PenDataPacket{penStatus=" + penStatus + ", x=" + x + ", y=" + y + ", pressure=" + pressure + "}";
    }
}
