/*
 * Carries a shop's display fields (name, describe, logo and agreement_url), each a String that is
 * set and read back unchanged, with no checks.
 */
package com.garnevio.dexuan.entity.resp;

public class ShopInfoResp {

    private String name;
    private String describe;
    private String logo;
    /**
     * Held as plain text; nothing here checks that it is a well-formed address.
     */
    private String agreement_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }
}
