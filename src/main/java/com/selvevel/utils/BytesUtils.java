/*
 * Converts between byte arrays, lowercase hex strings and numbers for the scale's data.
 * Byte-to-number conversions read and write the most significant byte first.
 */
package com.selvevel.utils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Conversions between the scale's bytes, hex strings and numbers. Bytes are big-endian.
 */
public class BytesUtils {

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Formatter treats a negative Byte as unsigned, so (byte) -1 gives "ff", and every
            // byte gives two digits.
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // An odd-length string loses its last character. Each pair parses as 0 to 255 and is then
        // narrowed, so "ff" becomes -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static int hexStringToDecimal(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static long hexStringToLong(String hex) {
        return Long.parseLong(hex, 16);
    }

    /**
     * "0b" gives "1011": no leading zeros.
     */
    public static String hexStringToBinary(String hex) {
        return new BigInteger(hex, 16).toString(2);
    }

    public static int bytesToDecimal(byte[] bytes) {
        // Sign 1 reads the bytes as unsigned; beyond four bytes only the low 32 bits remain. For
        // example, {0x01, 0x00} gives 256.
        return bytes.length == 0 ? 0 : new BigInteger(1, bytes).intValue();
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }
}
