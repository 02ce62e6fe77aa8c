/*
 * Holds five order counts as primitive ints, each set and read directly with no range checks.
 */
package com.garnevio.dexuan.entity.resp;

public class OrderListCount {

    /**
     * Being ints, every count defaults to 0 when never set, so an absent count cannot be told
     * apart from a real zero. Nothing rejects a negative value. Summing the five counts as ints
     * would wrap past Integer.MAX_VALUE, so a caller adding large values should widen to long.
     */
    private int count_id_no_confirm;  //待确认
    private int count_id_no_pay;      //待支付
    private int count_id_no_reputation;    //待完成
    private int count_id_no_transfer;      //待转运
    private int count_id_success;          //已完成

    public int getCount_id_no_confirm() {
        return count_id_no_confirm;
    }

    public void setCount_id_no_confirm(int count_id_no_confirm) {
        this.count_id_no_confirm = count_id_no_confirm;
    }

    public int getCount_id_no_pay() {
        return count_id_no_pay;
    }

    public void setCount_id_no_pay(int count_id_no_pay) {
        this.count_id_no_pay = count_id_no_pay;
    }

    public int getCount_id_no_reputation() {
        return count_id_no_reputation;
    }

    public void setCount_id_no_reputation(int count_id_no_reputation) {
        this.count_id_no_reputation = count_id_no_reputation;
    }

    public int getCount_id_no_transfer() {
        return count_id_no_transfer;
    }

    public void setCount_id_no_transfer(int count_id_no_transfer) {
        this.count_id_no_transfer = count_id_no_transfer;
    }

    public int getCount_id_success() {
        return count_id_success;
    }

    public void setCount_id_success(int count_id_success) {
        this.count_id_success = count_id_success;
    }
}
