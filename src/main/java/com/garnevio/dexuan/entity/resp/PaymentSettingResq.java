/*
 * Holds a payment prompt setting: an on/off value, an amount and lines of prompt text, all stored
 * and returned as given.
 */
package com.garnevio.dexuan.entity.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentSettingResq {

    /**
     * Gson maps the JSON key "switch" to switchX, because switch is a Java keyword and cannot name
     * a field. Renaming switchX keeps the mapping, but changing the annotation value breaks it.
     */
    @SerializedName("switch")
    private String switchX;              //开关
    /**
     * The amount is a string, so comparing a payment against it needs parsing first; null means it
     * was never set.
     */
    private String warning_amount;     //提示金额
    private List<String> tips_info;   //提示内容

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public List<String> getTips_info() {
        return tips_info;
    }

    public void setTips_info(List<String> tips_info) {
        this.tips_info = tips_info;
    }

    public String getWarning_amount() {
        return warning_amount;
    }

    public void setWarning_amount(String warning_amount) {
        this.warning_amount = warning_amount;
    }
}
