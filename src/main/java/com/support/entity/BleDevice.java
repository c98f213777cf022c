package com.support.entity;

/**
 * A Bluetooth LE device found by BluetoothModule's scan: name, address, signal strength, device
 * type (BluetoothDevice.DEVICE_TYPE_*) and the raw advertising record.
 */
public class BleDevice {
    public String name;
    public String address;
    public int rssi;
    public int type;
    public byte[] scanRecord;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public int getType() {
        return type;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{name=" + name + ", address=" + address + ", rssi=" + rssi + ", type=" + type + "}";
    }
}
