/*
 * Percent-encodes text in UTF-8 form encoding, where a space becomes "+".
 */
package com.garnevio.commlib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description: URL编码 (UTF-8)
 */
public class UrlEncodeUtils {

    public static String string2UrlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
