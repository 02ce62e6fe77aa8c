package com.garnevio.commlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences. A Boolean value is stored as a boolean, anything else as text
 * (get answers in the type of its default).
 */
public class SPUtil {

    private static final String SP_NAME = "app_settings";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        }
        return sp(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
