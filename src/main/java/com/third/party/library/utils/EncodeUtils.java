/*
 * Percent-encodes a string in UTF-8 for a URL, with URLEncoder's rules, so a space becomes "+".
 */
package com.third.party.library.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding in UTF-8.
 */
public class EncodeUtils {

    public static String urlEncode(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
