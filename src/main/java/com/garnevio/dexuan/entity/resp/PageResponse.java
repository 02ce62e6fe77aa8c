/*
 * Holds two paging totals as ints that default to 0 until their setters run.
 */
package com.garnevio.dexuan.entity.resp;

public class PageResponse {
    /**
     * Nothing here ties listCount to totalNum; both are stored exactly as given, so a zero in
     * either may just mean it was never set.
     */
    private int listCount;//	页码总数
    private int totalNum;//	数据总数

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
