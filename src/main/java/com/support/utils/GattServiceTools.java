/*
 * Turns GATT service types and characteristic or descriptor permission and property masks into
 * text such as "READ|WRITE". getServiceType maps the two known types with a switch. The three mask
 * methods pass parallel arrays of Android constants and labels to names, which walks them in
 * order. Both arrays must keep the same length and order, because labels[i] names bits[i].
 */
package com.support.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

/**
 * Readable names for GATT service types and for characteristic/descriptor permission and
 * property bit masks, used when BluetoothModule logs a device's services.
 */
public class GattServiceTools {

    private GattServiceTools() {
    }

    /**
     * Any value other than primary or secondary comes back with its number, for example 5 gives
     * "UNKNOWN(5)".
     */
    public static String getServiceType(int type) {
        switch (type) {
            case BluetoothGattService.SERVICE_TYPE_PRIMARY:
                return "PRIMARY";
            case BluetoothGattService.SERVICE_TYPE_SECONDARY:
                return "SECONDARY";
            default:
                return "UNKNOWN(" + type + ")";
        }
    }

    public static String getCharPermission(int permission) {
        // A mask with PERMISSION_READ and PERMISSION_WRITE gives "READ|WRITE". Bits outside these
        // eight constants go to the hex tail.
        return names(permission, new int[]{
                BluetoothGattCharacteristic.PERMISSION_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM,
        }, new String[]{
                "READ", "READ_ENCRYPTED", "READ_ENCRYPTED_MITM",
                "WRITE", "WRITE_ENCRYPTED", "WRITE_ENCRYPTED_MITM",
                "WRITE_SIGNED", "WRITE_SIGNED_MITM",
        });
    }

    public static String getCharPropertie(int property) {
        // Labels follow this array's order, so a mask with PROPERTY_NOTIFY and PROPERTY_READ gives
        // "READ|NOTIFY".
        return names(property, new int[]{
                BluetoothGattCharacteristic.PROPERTY_BROADCAST,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
                BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
        }, new String[]{
                "BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE",
                "NOTIFY", "INDICATE", "SIGNED_WRITE", "EXTENDED_PROPS",
        });
    }

    public static String getDescPermission(int permission) {
        // Uses the same labels as characteristic permissions, but tests them against
        // BluetoothGattDescriptor's own constants.
        return names(permission, new int[]{
                BluetoothGattDescriptor.PERMISSION_READ,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM,
                BluetoothGattDescriptor.PERMISSION_WRITE,
                BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED,
                BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM,
                BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED,
                BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED_MITM,
        }, new String[]{
                "READ", "READ_ENCRYPTED", "READ_ENCRYPTED_MITM",
                "WRITE", "WRITE_ENCRYPTED", "WRITE_ENCRYPTED_MITM",
                "WRITE_SIGNED", "WRITE_SIGNED_MITM",
        });
    }

    /**
     * Names of the set bits joined with "|", "NONE" for 0; unknown bits are added in hex.
     */
    private static String names(int mask, int[] bits, String[] labels) {
        // A zero mask is answered before the loop, because the loop would otherwise return an
        // empty string.
        if (mask == 0) {
            return "NONE";
        }
        StringBuilder sb = new StringBuilder();
        // rest starts as the whole mask and loses each named bit, so whatever is left at the end
        // has no label.
        int rest = mask;
        for (int i = 0; i < bits.length; i++) {
            // Each constant is tested on its own, so every named bit in the mask appears, joined
            // by '|'.
            if ((mask & bits[i]) != 0) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(labels[i]);
                rest &= ~bits[i];
            }
        }
        if (rest != 0) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            // All leftover bits are written as one lower-case hex number without padding, for
            // example leftover 0x300 adds "0x300".
            sb.append("0x").append(Integer.toHexString(rest));
        }
        return sb.toString();
    }
}
