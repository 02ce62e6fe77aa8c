/*
 * Carries a single text field, tips, with a plain getter and setter.
 */
package com.garnevio.dexuan.entity.resp;

public class CheckPronResq {

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
