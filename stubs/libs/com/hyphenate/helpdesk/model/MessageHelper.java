// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.MessageHelper (kefu SDK is not
// served). Stand-in messages carry no agent details, so getAgentInfo is null (callers fall back to from()).
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {
    public static AgentInfo getAgentInfo(Message message) {
        return null;
    }
}
