/*
 * Holds four order-status counts as strings, each stored by its setter and returned unchanged by
 * its getter.
 */
package com.garnevio.dexuan.entity.resp;

public class OrderCountBean {
    /**
     * The counts are text, so showing or comparing them requires parsing and a null check. This
     * top-level class is distinct from the nested OrderCountBean inside HomeMeData.
     */
    private String nopay;     //待付款数量
    private String nodeliver;     //待发货数量
    private String noreceiving;     //待收货数量
    private String nocomplete;    //待完成

    public String getNocomplete() {
        return nocomplete;
    }

    public void setNocomplete(String nocomplete) {
        this.nocomplete = nocomplete;
    }

    public String getNodeliver() {
        return nodeliver;
    }

    public void setNodeliver(String nodeliver) {
        this.nodeliver = nodeliver;
    }

    public String getNopay() {
        return nopay;
    }

    public void setNopay(String nopay) {
        this.nopay = nopay;
    }

    public String getNoreceiving() {
        return noreceiving;
    }

    public void setNoreceiving(String noreceiving) {
        this.noreceiving = noreceiving;
    }
}
