package com.support.utils;

/**
 * Byte and hex-text conversions for the pen's BLE frames. Multi-byte values in the frames are
 * little-endian: the first byte is the low one.
 */
public class FmtTools {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private FmtTools() {
    }

    /**
     * Lower-case hex text of the bytes, two characters per byte ("" for null or empty).
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return "";
        }
        char[] out = new char[src.length * 2];
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xff;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0f];
        }
        return new String(out);
    }

    /**
     * Bytes of a hex text (upper or lower case, two characters per byte). An odd trailing
     * character is ignored; a character that is not a hex digit throws IllegalArgumentException.
     */
    public static byte[] hexString2byteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * Unsigned 16-bit value of two bytes, low byte first: byteToInt(0x34, 0x12) == 0x1234.
     */
    public static int byteToInt(byte low, byte high) {
        return (low & 0xff) | ((high & 0xff) << 8);
    }

    /**
     * Long of up to 8 bytes, little-endian: bytes[0] gives bits 0 to 7, bytes[7] bits 56 to 63.
     * Missing bytes count as 0.
     */
    public static long bytesToLong2(byte[] bytes) {
        long value = 0;
        if (bytes == null) {
            return value;
        }
        int n = Math.min(bytes.length, 8);
        for (int i = 0; i < n; i++) {
            value |= (bytes[i] & 0xffL) << (8 * i);
        }
        return value;
    }
}
