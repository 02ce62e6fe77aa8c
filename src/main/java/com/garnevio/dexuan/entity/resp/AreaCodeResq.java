/*
 * Holds one entry of an area-code list, made up of a letter, a nation name and its area code. It
 * implements the adapter library's multi-item interface, so a list can render the entry as a
 * heading or as a content row according to its item type.
 */
package com.garnevio.dexuan.entity.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AreaCodeResq implements MultiItemEntity {
    private String           letter;
    private String           nation_cn;
    private String           area_code;
    /**
     * The two item types defined here; itemType starts at 0, which matches neither of them, until
     * setItemType is called.
     */
    public static final int  HEAD_TYPE =1000;
    public static final int  CONTENT_TYPE =2000;
    private int  itemType;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getNation_cn() {
        return nation_cn;
    }

    public void setNation_cn(String nation_cn) {
        this.nation_cn = nation_cn;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "AreaCodeResq{" +
                "letter='" + letter + '\'' +
                ", nation_cn='" + nation_cn + '\'' +
                ", area_code='" + area_code + '\'' +
                ", itemType=" + itemType +
                '}';
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
