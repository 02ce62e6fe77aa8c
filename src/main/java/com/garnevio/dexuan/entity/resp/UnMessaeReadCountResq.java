/*
 * Holds unread-message figures as text, including a separate count field. Nothing here keeps count
 * and nums in step or parses either of them.
 */
package com.garnevio.dexuan.entity.resp;

/**
 * Describe:未读消息数量统计
 */
public class UnMessaeReadCountResq {

    private String nums;//消息数量
    private String red_flag;//小红点表示0没有，1有

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getRed_flag() {
        return red_flag;
    }

    public void setRed_flag(String red_flag) {
        this.red_flag = red_flag;
    }
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
