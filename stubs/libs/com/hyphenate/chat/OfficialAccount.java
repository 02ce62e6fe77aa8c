// Stand-in for the Easemob customer-service SDK's official (service) account of a conversation (kefu SDK is
// not served). Offline no agent account is known (Conversation.officialAccount() is null), so none is ever made.
package com.hyphenate.chat;

public class OfficialAccount {
    public String getName() {
        return null;
    }
}
