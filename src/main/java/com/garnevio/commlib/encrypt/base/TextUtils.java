package com.garnevio.commlib.encrypt.base;

/**
 * 字符串判空
 */
public class TextUtils {

    /**
     * true for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
