// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.AgentInfo (kefu SDK is not
// served): nickname and avatar of the agent who sent a message. Offline no message carries one
// (MessageHelper.getAgentInfo is null), so none is ever made.
package com.hyphenate.helpdesk.model;

public class AgentInfo {
    public String getNickname() {
        return null;
    }

    public String getAvatar() {
        return null;
    }
}
