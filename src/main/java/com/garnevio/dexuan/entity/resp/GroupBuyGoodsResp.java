/*
 * Holds a group-buy screen's header image and reuses HomeResq.ActiveBean for its goods list and
 * time window.
 */
package com.garnevio.dexuan.entity.resp;

public class GroupBuyGoodsResp {

    private String img;
    private HomeResq.ActiveBean active;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public HomeResq.ActiveBean getActive() {
        return active;
    }

    public void setActive(HomeResq.ActiveBean active) {
        this.active = active;
    }
}
