// Stand-in for the Easemob customer-service SDK's com.hyphenate.chat.ChatClient (kefu SDK is not served).
// There is no chat server: init works, register and login answer onError(ERROR_OFFLINE, ...) through the
// callback, so the visitor is never logged in; logout always succeeds. Connection listeners are kept but
// never called (nothing connects).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    /** error code of register/login: no customer-service server is reachable */
    public static final int ERROR_OFFLINE = 2;
    private static final String OFFLINE_MESSAGE = "客服暂不可用";
    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private Options options;
    private boolean loggedIn;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        this.context = context.getApplicationContext();
        this.options = options;
        return true;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public boolean isLoggedInBefore() {
        return loggedIn;
    }

    public void register(String username, String password, Callback callback) {
        if (callback != null) callback.onError(ERROR_OFFLINE, OFFLINE_MESSAGE);
    }

    public void login(String username, String password, Callback callback) {
        if (callback != null) callback.onError(ERROR_OFFLINE, OFFLINE_MESSAGE);
    }

    public void logout(boolean unbindToken, Callback callback) {
        loggedIn = false;
        if (callback != null) callback.onSuccess();
    }

    public static class Options {
        String appkey;
        String tenantId;
        boolean agentInputState;
        boolean visitorWaitCount;
        boolean messagePredict;
        boolean consoleLog;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public Options showAgentInputState() {
            agentInputState = true;
            return this;
        }

        public Options showVisitorWaitCount() {
            visitorWaitCount = true;
            return this;
        }

        public Options showMessagePredict() {
            messagePredict = true;
            return this;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }
}
