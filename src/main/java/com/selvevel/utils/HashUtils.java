/*
 * Hashes bytes with SHA-256 and renders bytes as hex through BytesUtils, for the login signature.
 */
package com.selvevel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 for the login signature.
 */
public class HashUtils {

    public static byte[] sha256Hash(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only wraps a checked exception
            // that is not expected at run time.
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        return BytesUtils.bytesToHexString(bytes);
    }
}
