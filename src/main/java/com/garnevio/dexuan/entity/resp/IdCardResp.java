/*
 * Holds whether another entry may be added, plus the current list of IDCardListResq entries.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class IdCardResp {

    /**
     * A primitive boolean, so it reads false when never set, which means adding is off by default.
     */
    private boolean can_add;
    private List<IDCardListResq> list;

    public boolean isCan_add() {
        return can_add;
    }

    public void setCan_add(boolean can_add) {
        this.can_add = can_add;
    }

    public List<IDCardListResq> getList() {
        return list;
    }

    public void setList(List<IDCardListResq> list) {
        this.list = list;
    }

}
