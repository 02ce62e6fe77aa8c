/*
 * Holds two strings, status and desc, plus the flag string below; all three start as null.
 */
package com.garnevio.dexuan.entity.resp;

public class OrderDescResq {

    /**
     * Independent of flag: setting one never changes the other.
     */
    private String status;
    private String desc;
    /**
     * Set on the client ("-1" when the check failed).
     */
    private String flag;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
