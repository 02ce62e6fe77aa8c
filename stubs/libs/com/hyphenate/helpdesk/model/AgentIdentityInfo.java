// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.AgentIdentityInfo (kefu SDK is
// not served): the agent a chat asks for (offline there is none, so nothing is kept).
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class AgentIdentityInfo implements Serializable {
    AgentIdentityInfo() {
    }

    public AgentIdentityInfo agentName(String agentName) {
        return this;
    }
}
