// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.AgentIdentityInfo (kefu SDK is
// not served): the agent a chat asks for.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class AgentIdentityInfo implements Serializable {
    String agentName;

    AgentIdentityInfo() {
    }

    public AgentIdentityInfo agentName(String agentName) {
        this.agentName = agentName;
        return this;
    }
}
