// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.callback.Callback (kefu SDK is not served).
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
