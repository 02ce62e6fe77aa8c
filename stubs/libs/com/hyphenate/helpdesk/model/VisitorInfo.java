// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.VisitorInfo (kefu SDK is not
// served): the visitor's details shown to the agent, set with chained calls; offline no agent sees them,
// so nothing is kept.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
    VisitorInfo() {
    }

    public VisitorInfo nickName(String nickName) {
        return this;
    }

    public VisitorInfo name(String name) {
        return this;
    }

    public VisitorInfo qq(String qq) {
        return this;
    }

    public VisitorInfo phone(String phone) {
        return this;
    }

    public VisitorInfo companyName(String companyName) {
        return this;
    }

    public VisitorInfo description(String description) {
        return this;
    }

    public VisitorInfo email(String email) {
        return this;
    }
}
