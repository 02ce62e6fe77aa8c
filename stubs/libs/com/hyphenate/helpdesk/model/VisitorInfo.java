// Stand-in for the Easemob customer-service SDK's com.hyphenate.helpdesk.model.VisitorInfo (kefu SDK is not
// served): the visitor's details shown to the agent, set with chained calls.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
    String nickName;
    String name;
    String qq;
    String phone;
    String companyName;
    String description;
    String email;

    VisitorInfo() {
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo qq(String qq) {
        this.qq = qq;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public VisitorInfo companyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public VisitorInfo description(String description) {
        this.description = description;
        return this;
    }

    public VisitorInfo email(String email) {
        this.email = email;
        return this;
    }
}
