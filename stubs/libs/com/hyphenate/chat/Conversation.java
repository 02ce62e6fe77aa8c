// Stand-in for the Easemob customer-service SDK's com.hyphenate.chat.Conversation (kefu SDK is not served).
// Offline no agent account is known, so officialAccount() is null.
package com.hyphenate.chat;

public class Conversation {
    private final String id;

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public OfficialAccount officialAccount() {
        return null;
    }
}
