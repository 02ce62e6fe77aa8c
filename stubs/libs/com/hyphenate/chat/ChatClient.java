// Stand-in for the Easemob customer-service SDK's com.hyphenate.chat.ChatClient (kefu SDK is not served).
// There is no chat server: init works, register and login answer onError(ERROR_OFFLINE, ...) through the
// callback, so the visitor is never logged in; logout always succeeds. Connection listeners are never
// called (nothing connects).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    /** error code of register/login: no customer-service server is reachable */
    public static final int ERROR_OFFLINE = 2;
    private static final String OFFLINE_MESSAGE = "客服暂不可用";
    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        return true;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
    }

    public void removeConnectionListener(ConnectionListener listener) {
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void register(String username, String password, Callback callback) {
        if (callback != null) callback.onError(ERROR_OFFLINE, OFFLINE_MESSAGE);
    }

    public void login(String username, String password, Callback callback) {
        if (callback != null) callback.onError(ERROR_OFFLINE, OFFLINE_MESSAGE);
    }

    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) callback.onSuccess();
    }

    /** Settings for a chat server; offline there is none to apply them to. */
    public static class Options {
        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }

        public Options showAgentInputState() {
            return this;
        }

        public Options showVisitorWaitCount() {
            return this;
        }

        public Options showMessagePredict() {
            return this;
        }

        public void setConsoleLog(boolean consoleLog) {
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }
}
