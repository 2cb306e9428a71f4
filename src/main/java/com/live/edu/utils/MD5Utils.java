/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lower-case hex digits; compute gives the same
 * result.
 */
package com.live.edu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8) as 32 lower-case hex digits; passwords are sent this way.
 */
public class MD5Utils {

    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff reads the byte as unsigned, so -1 prints as ff and not ffffffff; %02x
                // pads 0x0a to 0a, which keeps two digits for each of the 16 bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so this should not be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    public static String compute(String s) {
        return getMD5String(s);
    }
}
