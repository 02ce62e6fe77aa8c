/*
 * Holds one tag and its isAutomat flag, both as text with no checks; either stays null if never
 * set.
 */
package com.garnevio.dexuan.entity.resp;

public class TagListBean {

    private String tag;

    private String isAutomat;

    public String getIsAutomat() {
        return isAutomat;
    }

    public void setIsAutomat(String isAutomat) {
        this.isAutomat = isAutomat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
