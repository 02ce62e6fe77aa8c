// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.ContentFactory (kefu SDK is not
// served): makes the visitor / agent / queue info objects. The argument (a message to attach them to) is
// not used by the stand-in; the app passes null.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(Message message) {
        return new VisitorInfo();
    }

    public static AgentIdentityInfo createAgentIdentityInfo(Message message) {
        return new AgentIdentityInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(Message message) {
        return new QueueIdentityInfo();
    }
}
