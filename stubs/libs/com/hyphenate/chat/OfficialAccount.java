// Stand-in for the Easemob customer-service SDK's official (service) account of a conversation (kefu SDK is not served).
package com.hyphenate.chat;

public class OfficialAccount {
    private final String name;

    OfficialAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
