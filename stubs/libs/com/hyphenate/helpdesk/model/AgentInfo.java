// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.AgentInfo (kefu SDK is not
// served): nickname and avatar of the agent who sent a message.
package com.hyphenate.helpdesk.model;

public class AgentInfo {
    private final String nickname;
    private final String avatar;

    AgentInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
