/*
 * Groups the data for one user page into a root object plus five static nested beans: CardBean,
 * OrderCountBean, RebateBean, TargetBean and UserAppBean. The root holds scalar strings alongside
 * one CardBean, one nested OrderCountBean, one HomeBanner and three lists. UserAppBean nests a
 * further list of UserCenterBean entries. Each class only stores values through setters and
 * returns them through getters. Nothing is computed, and unset fields stay null, so every nested
 * object and list needs a null check before it is read.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class HomeMeData {

    /**
     * ad here is a single HomeBanner, not a list, unlike the ad list of AdBean in HomePlatResp;
     * code that handles both shapes cannot share one accessor.
     */
    private HomeBanner ad;
    private CardBean card;
    /**
     * Money values such as balance_money, total_rebate and user_money are kept as strings, so any
     * sum or comparison must parse them; the bean does not check that total_rebate matches the
     * rebate entries.
     */
    private String balance_money;
    private String customer_id;
    private String describe;
    private String finance_url;
    private String level;
    private String log_url;
    private String mobile;
    private String nickname;
    private String shop_key;
    private String apply_state;
    private String total_rebate;
    private String user_money;
    /**
     * Inside this class the simple name OrderCountBean resolves to the nested
     * HomeMeData.OrderCountBean. That nested class shadows the top-level OrderCountBean in the
     * same package, and the two have different fields, so qualifying the name differently changes
     * which shape is held.
     */
    private OrderCountBean orderCount;
    /**
     * rebate, target and list each start null and stay null until their setters run; an empty page
     * and a missing value therefore look different only if the setter was called with an empty
     * list.
     */
    private List<RebateBean> rebate;
    private List<TargetBean> target;
    /**
     * list holds groups: each UserAppBean pairs a name with its own list of UserCenterBean
     * entries, so reaching an entry takes two levels of iteration and two null checks.
     */
    private List<UserAppBean> list;

    public CardBean getCard() {
        return card;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    public List<TargetBean> getTarget() {
        return target;
    }

    public void setTarget(List<TargetBean> target) {
        this.target = target;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getFinance_url() {
        return finance_url;
    }

    public void setFinance_url(String finance_url) {
        this.finance_url = finance_url;
    }

    public HomeBanner getAd() {
        return ad;
    }

    public void setAd(HomeBanner ad) {
        this.ad = ad;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public void setRebate(List<RebateBean> rebate) {
        this.rebate = rebate;
    }

    public String getTotal_rebate() {
        return total_rebate;
    }

    public void setTotal_rebate(String total_rebate) {
        this.total_rebate = total_rebate;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this object.
     */
    public List<UserAppBean> getList() {
        return list;
    }

    public void setList(List<UserAppBean> list) {
        this.list = list;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public OrderCountBean getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(OrderCountBean orderCount) {
        this.orderCount = orderCount;
    }

    public String getShop_key() {
        return shop_key;
    }

    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

    /**
     * CardBean keeps times, a percent and text as strings. A progress display must parse percent
     * itself, for example "40" becoming 40, and handle null when the card was never set on the
     * root.
     */
    public static class CardBean {

        private String assess_url;
        private String current_time;
        private String desc;
        private String end_time;
        private String internship;
        private String level_name;
        private String percent;
        private String time_tips;
        private String title;

        public String getAssess_url() {
            return assess_url;
        }

        public void setAssess_url(String assess_url) {
            this.assess_url = assess_url;
        }

        public String getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(String current_time) {
            this.current_time = current_time;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getInternship() {
            return internship;
        }

        public void setInternship(String internship) {
            this.internship = internship;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getTime_tips() {
            return time_tips;
        }

        public void setTime_tips(String time_tips) {
            this.time_tips = time_tips;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Its three counters are strings, unlike the int counters in OrderListCount, so a missing
     * value reads as null rather than 0.
     */
    public static class OrderCountBean {

        private String count_no_confirm;
        private String count_no_pay;
        private String count_no_transfer;

        public String getCount_no_confirm() {
            return count_no_confirm;
        }

        public void setCount_no_confirm(String count_no_confirm) {
            this.count_no_confirm = count_no_confirm;
        }

        public String getCount_no_pay() {
            return count_no_pay;
        }

        public void setCount_no_pay(String count_no_pay) {
            this.count_no_pay = count_no_pay;
        }

        public String getCount_no_transfer() {
            return count_no_transfer;
        }

        public void setCount_no_transfer(String count_no_transfer) {
            this.count_no_transfer = count_no_transfer;
        }
    }

    /**
     * RebateBean pairs a title with an amount string. The bean does not sum rebate_money across
     * entries, and the root's total_rebate is a separate value that nothing here compares with
     * them.
     */
    public static class RebateBean {

        private String rebate_money;
        private String title;

        public String getRebate_money() {
            return rebate_money;
        }

        public void setRebate_money(String rebate_money) {
            this.rebate_money = rebate_money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * TargetBean adds app_type, app_url and type to the same title and rebate_money pair found in
     * RebateBean. The two are unrelated types, so one cannot be passed where the other is expected
     * even though they share fields.
     */
    public static class TargetBean {

        private String app_type;
        private String app_url;
        private String rebate_money;
        private String title;
        private String type;

        public String getApp_type() {
            return app_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public String getRebate_money() {
            return rebate_money;
        }

        public void setRebate_money(String rebate_money) {
            this.rebate_money = rebate_money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * UserAppBean is one named group whose list field, like the root's, is returned by reference
     * and defaults to null.
     */
    public static class UserAppBean {

        private String name;
        private List<UserCenterBean> list;

        public List<UserCenterBean> getList() {
            return list;
        }

        public void setList(List<UserCenterBean> list) {
            this.list = list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
