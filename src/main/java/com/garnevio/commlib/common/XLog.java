package com.garnevio.commlib.common;

/**
 * 日志: joins its arguments with spaces and logs them through LogUtils.e, e.g.
 * XLog.e("+++", "Application", processName) logs "Application com.garnevio.dexuan".
 */
public class XLog {

    public static void e(String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        LogUtils.e(tag, sb.toString());
    }
}
