/*
 * Pairs a brand image with a list of package-level GoodsBean cards and a page count, all held
 * without checks.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class BrandGoodsListResp {

    private String brand_img;
    /**
     * May be null when unset; the getter returns the stored list itself, not a copy, so changes
     * made through it show up here.
     */
    private List<GoodsBean> list;
    /**
     * Page count as text ("1" = one page).
     */
    private String listCount;

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }
}
