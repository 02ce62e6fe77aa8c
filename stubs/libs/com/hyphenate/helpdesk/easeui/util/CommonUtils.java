// Stand-in for the Easemob customer-service UI kit's com.hyphenate.helpdesk.easeui.util.CommonUtils (kefu SDK
// is not served): a one-line digest of a message for notifications.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.Message;

public class CommonUtils {
    public static String getMessageDigest(Message message, Context context) {
        if (message.getType() == Message.Type.TXT) {
            return message.getText() != null ? message.getText() : "";
        }
        return "[" + message.getType().name().toLowerCase() + "]";
    }
}
