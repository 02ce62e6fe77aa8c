/*
 * Carries a single text flag, is_band, kept as a String rather than a boolean.
 */
package com.garnevio.dexuan.entity.resp;

public class CheckWechatResp {

    private String is_band;

    public String getIs_band() {
        return is_band;
    }

    public void setIs_band(String is_band) {
        this.is_band = is_band;
    }
}
