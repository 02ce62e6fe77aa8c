package com.garnevio.commlib.util;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Replaces every occurrence of from with to, in place.
     */
    public static void replaceAll(StringBuilder sb, String from, String to) {
        int index = sb.indexOf(from);
        while (index != -1) {
            sb.replace(index, index + from.length(), to);
            index = sb.indexOf(from, index + to.length());
        }
    }

    /**
     * A number picked from the contacts: digits only, without the +86 / 86 country prefix
     * (e.g. "+86 138-0013-8000" -> "13800138000").
     */
    public static String formatPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
