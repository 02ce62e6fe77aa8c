/*
 * Tests whole character sequences against a mobile-number pattern and an email pattern; null input
 * returns false.
 */
package com.garnevio.commlib.common;

import java.util.regex.Pattern;

/**
 * @Description: 正则校验
 */
public class RegexUtils {

    /**
     * 简单手机号: 1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";

    private static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }
}
