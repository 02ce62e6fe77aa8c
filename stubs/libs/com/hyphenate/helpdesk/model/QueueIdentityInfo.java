// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.QueueIdentityInfo (kefu SDK is
// not served): the agent queue a chat is scheduled to (offline there is none, so nothing is kept).
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class QueueIdentityInfo implements Serializable {
    QueueIdentityInfo() {
    }

    public QueueIdentityInfo queueName(String queueName) {
        return this;
    }
}
