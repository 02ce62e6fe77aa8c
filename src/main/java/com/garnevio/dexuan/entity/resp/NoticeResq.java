/*
 * Holds three text fields, option, value and key, each read and set on its own; no check ties them
 * together.
 */
package com.garnevio.dexuan.entity.resp;

public class NoticeResq {

    private String option;
    private String value;
    private String key;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
