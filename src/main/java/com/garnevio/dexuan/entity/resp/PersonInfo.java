/*
 * Plain data holder for a user profile: a flat set of mostly String fields, plus nested types for
 * banners, order counts, app entries, a deposit reminder, scale levels, unbinding and signing
 * details. It has no behaviour beyond getters and setters. The one exception is an order-count
 * getter that substitutes an empty object for null. The nested static classes carry their own
 * fields and never reach back to an outer instance. Of the types declared here, only BondRemind
 * can be written to an Android Parcel; the outer class and the other nested types cannot.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnevio.commlib.user.PersonBanner;

import java.util.List;

/**
 * No constructor or initializer sets a field, and no setter checks its value, so every field
 * starts as null. Callers must null-check what any getter returns, except getOrdercount.
 */
public class PersonInfo {

    private String account;
    private PersonBanner banner;
    private String city;
    /**
     * Dates and times here (create_time, birthday, valid_date) are raw text, and no parsing or
     * format check is applied to them.
     */
    private String create_time;
    private String email;
    private String idcard;
    private String level;
    private String log_url;
    private String my_agent;
    private String name;
    private String nick_name;
    private String payword;
    private String phone;
    private String province;
    private String qr_url;
    private String shop_key;
    private String status;
    private String wechat_num;
    private String wxbind;
    private String agent_order;
    private String level_name;
    /**
     * Two accessor pairs share this field: getOrderCount/setOrderCount and
     * getOrdercount/setOrdercount. A write through either pair is seen by both.
     */
    private OrderListCount orderCount;
    /**
     * A list of the same banner type as the single banner field; the two are stored separately and
     * nothing here links them.
     */
    private List<PersonBanner> ad;
    private String group_id;
    private String tips_status;
    private String skin_status;
    /**
     * Kept apart from phone; no code here keeps the two phone values in step.
     */
    private String complete_phone;
    private String gender;
    private String birthday;
    private String is_white;
    private String valid_date;
    private String member_type;
    /**
     * Groups three level entries, vip, mid and senior, each holding its own level name and growth
     * text.
     */
    private ScaleBean scale;
    private String skin_customer_id;//商户运营经理id
    private String is_welfare;//是否能抢福利 0否1是
    private BondRemind bond_remind;
    private List<UserAppBean> myOrder;
    private List<UserAppBean> myApplication;
    private String is_idi;//是否实名认证0未 1是
    private String read_status;
    private String customer_id;//运营经理id
    /**
     * Three parallel lists of the same key-value type; nothing here ties their lengths or their
     * order together.
     */
    private List<MeKVResq> teamFinance;
    private List<MeKVResq> teamDevelop;
    private List<MeKVResq> teamActive;
    private String level_desc;
    private String showScale;
    /**
     * Growth and maxGrowth are held as text. A progress ratio such as growth 30 of maxGrowth 120
     * (25%) needs both parsed first, and a null or non-numeric value would make Integer.parseInt
     * throw.
     */
    private String growth;
    private String maxGrowth;
    private String agentLock;
    private String background;
    private List<UserAppBean> mycenter;
    private UnbundBean unbund;//解绑信息
    private String signup;//签约状态  0未签约 1签约中 2已签约
    private String signup_url;
    private String signup_process;
    private SignDescBean signDesc;//签约相关信息

    /**
     * Returns the raw status text. With the codes noted on the field, compare as strings, for
     * example "2".equals(getSignup()), which also stays false when the value is null.
     */
    public String getSignup() {
        return signup;
    }

    public SignDescBean getSignDesc() {
        return signDesc;
    }

    public void setSignDesc(SignDescBean signDesc) {
        this.signDesc = signDesc;
    }

    public void setSignup(String signup) {
        this.signup = signup;
    }

    public String getSignup_url() {
        return signup_url;
    }

    public void setSignup_url(String signup_url) {
        this.signup_url = signup_url;
    }

    public String getSignup_process() {
        return signup_process;
    }

    public void setSignup_process(String signup_process) {
        this.signup_process = signup_process;
    }

    public UnbundBean getUnbund() {
        return unbund;
    }

    public void setUnbund(UnbundBean unbund) {
        this.unbund = unbund;
    }

    public String getWechat_num() {
        return wechat_num;
    }

    public void setWechat_num(String wechat_num) {
        this.wechat_num = wechat_num;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
     * list.
     */
    public List<UserAppBean> getMycenter() {
        return mycenter;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * through getMycenter, and the same holds for every list setter in this class.
     */
    public void setMycenter(List<UserAppBean> mycenter) {
        this.mycenter = mycenter;
    }

    public String getAgentLock() {
        return agentLock;
    }

    public void setAgentLock(String agentLock) {
        this.agentLock = agentLock;
    }

    public List<MeKVResq> getTeamActive() {
        return teamActive;
    }

    public String getGrowth() {
        return growth;
    }

    public String getMaxGrowth() {
        return maxGrowth;
    }

    public void setMaxGrowth(String maxGrowth) {
        this.maxGrowth = maxGrowth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getShowScale() {
        return showScale;
    }

    public void setShowScale(String showScale) {
        this.showScale = showScale;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public void setTeamActive(List<MeKVResq> teamActive) {
        this.teamActive = teamActive;
    }

    public List<MeKVResq> getTeamDevelop() {
        return teamDevelop;
    }

    public void setTeamDevelop(List<MeKVResq> teamDevelop) {
        this.teamDevelop = teamDevelop;
    }

    public List<MeKVResq> getTeamFinance() {
        return teamFinance;
    }

    public void setTeamFinance(List<MeKVResq> teamFinance) {
        this.teamFinance = teamFinance;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * Held as text, so a null-safe check reads "1".equals(getIs_idi()); comparing with == would
     * test identity, not content.
     */
    public String getIs_idi() {
        return is_idi;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }

    public void setIs_idi(String is_idi) {
        this.is_idi = is_idi;
    }

    public List<UserAppBean> getMyApplication() {
        return myApplication;
    }

    public void setMyApplication(List<UserAppBean> myApplication) {
        this.myApplication = myApplication;
    }

    public List<UserAppBean> getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(List<UserAppBean> myOrder) {
        this.myOrder = myOrder;
    }

    public BondRemind getBond_remind() {
        return bond_remind;
    }

    public void setBond_remind(BondRemind bond_remind) {
        this.bond_remind = bond_remind;
    }

    /**
     * Same string-flag rule as is_idi: "1".equals(getIs_welfare()) is true only for the text 1,
     * and false for null, "0" or any other value.
     */
    public String getIs_welfare() {
        return is_welfare;
    }

    public void setIs_welfare(String is_welfare) {
        this.is_welfare = is_welfare;
    }

    public String getSkin_customer_id() {
        return skin_customer_id;
    }

    public void setSkin_customer_id(String skin_customer_id) {
        this.skin_customer_id = skin_customer_id;
    }

    public ScaleBean getScale() {
        return scale;
    }

    public void setScale(ScaleBean scale) {
        this.scale = scale;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIs_white() {
        return is_white;
    }

    public void setIs_white(String is_white) {
        this.is_white = is_white;
    }

    /**
     * Unlike getOrdercount, this returns the field as it is, so the result may be null.
     */
    public OrderListCount getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(OrderListCount orderCount) {
        this.orderCount = orderCount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getComplete_phone() {
        return complete_phone;
    }

    public void setComplete_phone(String complete_phone) {
        this.complete_phone = complete_phone;
    }

    public String getSkin_status() {
        return skin_status;
    }

    public void setSkin_status(String skin_status) {
        this.skin_status = skin_status;
    }

    public String getTips_status() {
        return tips_status;
    }

    public void setTips_status(String tips_status) {
        this.tips_status = tips_status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public List<PersonBanner> getAd() {
        return ad;
    }

    public void setAd(List<PersonBanner> ad) {
        this.ad = ad;
    }

    /**
     * Falls back to a fresh, empty OrderListCount when the field is null. The fallback is not
     * stored, so each such call builds a new instance, and changes made to it are not kept on this
     * object.
     */
    public OrderListCount getOrdercount() {
        return orderCount!=null?orderCount:new OrderListCount();
    }

    /**
     * Writes the same orderCount field as setOrderCount; the two names differ only in letter case.
     */
    public void setOrdercount(OrderListCount ordercount) {
        this.orderCount = ordercount;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getAgent_order() {
        return agent_order;
    }

    public void setAgent_order(String agent_order) {
        this.agent_order = agent_order;
    }

    public String getMy_agent() {
        return my_agent;
    }

    public void setMy_agent(String my_agent) {
        this.my_agent = my_agent;
    }


    public String getWxbind() {
        return wxbind;
    }

    public void setWxbind(String wxbind) {
        this.wxbind = wxbind;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    public PersonBanner getBanner() {
        return banner;
    }

    public void setBanner(PersonBanner banner) {
        this.banner = banner;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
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


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPayword() {
        return payword;
    }

    public void setPayword(String payword) {
        this.payword = payword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getShop_key() {
        return shop_key;
    }

    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //我的应用
    public static class UserAppBean {

        /**
         * One entry of the app lists myOrder, myApplication and mycenter. The title and the three
         * URL fields are plain text with no checks.
         */
        private String title;
        private String link_url;
        private String app_url;
        private String icon_url;
        private String isClick;//是否点击过，0：没有，1：有
        /**
         * Defaults to false. Nothing in this class derives it from isClick, so the two can
         * disagree unless a caller sets both.
         */
        private boolean redShow=false;


        public String getIsClick() {
            return isClick;
        }

        public void setIsClick(String isClick) {
            this.isClick = isClick;
        }

        public boolean isRedShow() {
            return redShow;
        }

        public void setRedShow(boolean redShow) {
            this.redShow = redShow;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    //保证金提醒
    public static class BondRemind implements Parcelable {
        /**
         * Android needs this static CREATOR to rebuild a BondRemind from a Parcel.
         * createFromParcel hands off to the protected constructor, and newArray only allocates an
         * array whose slots are all null.
         */
        public static final Creator<BondRemind> CREATOR = new Creator<BondRemind>() {
            @Override
            public BondRemind createFromParcel(Parcel source) {
                return new BondRemind(source);
            }

            @Override
            public BondRemind[] newArray(int size) {
                return new BondRemind[size];
            }
        };

        /**
         * Fields are declared in a different order from the one the parcel methods use; the order
         * that counts is the one fixed in writeToParcel and the Parcel constructor.
         */
        private String upgrade_level;
        private String bond;
        private String level_name;
        private String describe;
        private String valid_date;
        private String image_equity;
        private List<String> tips;
        private String desc;
        private String icon;
        private String title;
        private List<String> highlight;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getHighlight() {
            return highlight;
        }

        public void setHighlight(List<String> highlight) {
            this.highlight = highlight;
        }

        public String getUpgrade_level() {
            return upgrade_level;
        }

        public void setUpgrade_level(String upgrade_level) {
            this.upgrade_level = upgrade_level;
        }

        public String getBond() {
            return bond;
        }

        public void setBond(String bond) {
            this.bond = bond;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        public String getImage_equity() {
            return image_equity;
        }

        public void setImage_equity(String image_equity) {
            this.image_equity = image_equity;
        }

        public List<String> getTips() {
            return tips;
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
        }

        /**
         * Explicit no-argument constructor, needed because declaring the Parcel constructor
         * removes Java's implicit default one.
         */
        public BondRemind() {
        }

        /**
         * Returning 0 reports that the written data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine strings, then two string lists, in a fixed order that the Parcel constructor
         * reads back one for one. Parcel values carry no names, so changing a write without the
         * matching read shifts every later field. For example, swapping desc and image_equity here
         * alone would load each value into the other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.upgrade_level);
            dest.writeString(this.bond);
            dest.writeString(this.level_name);
            dest.writeString(this.describe);
            dest.writeString(this.valid_date);
            dest.writeString(this.desc);
            dest.writeString(this.image_equity);
            dest.writeString(this.icon);
            dest.writeString(this.title);
            // Android writes a null list as a marker, and createStringArrayList turns that back
            // into null, so null survives the round trip. A non-null list comes back as a new
            // ArrayList.
            dest.writeStringList(this.tips);
            dest.writeStringList(this.highlight);
        }

        /**
         * Reads in exactly the order writeToParcel writes. Being protected, it is reached from
         * other packages only through CREATOR.
         */
        protected BondRemind(Parcel in) {
            this.upgrade_level = in.readString();
            this.bond = in.readString();
            this.level_name = in.readString();
            this.describe = in.readString();
            this.valid_date = in.readString();
            this.desc = in.readString();
            this.image_equity = in.readString();
            this.icon = in.readString();
            this.title = in.readString();
            this.tips = in.createStringArrayList();
            this.highlight = in.createStringArrayList();
        }
    }

    /**
     * Holds three rebate amounts as text, separate from the PersonInfo fields. Summing them needs
     * parsing, and a null or blank value would make that parsing fail.
     */
    public static class UserRebate {

        private String month_rebate;
        private String today_rebate;
        private String total_rebate;

        public String getMonth_rebate() {
            return month_rebate;
        }

        public void setMonth_rebate(String month_rebate) {
            this.month_rebate = month_rebate;
        }

        public String getToday_rebate() {
            return today_rebate;
        }

        public void setToday_rebate(String today_rebate) {
            this.today_rebate = today_rebate;
        }

        public String getTotal_rebate() {
            return total_rebate;
        }

        public void setTotal_rebate(String total_rebate) {
            this.total_rebate = total_rebate;
        }
    }

    /**
     * Holds three level entries, vip, mid and senior. The fields are declared below their
     * accessors, which makes no difference to how they behave.
     */
    public static class ScaleBean {

        public ScaleLevelBean getVip() {
            return vip;
        }

        public void setVip(ScaleLevelBean vip) {
            this.vip = vip;
        }

        public ScaleLevelBean getMid() {
            return mid;
        }

        public void setMid(ScaleLevelBean mid) {
            this.mid = mid;
        }

        public ScaleLevelBean getSenior() {
            return senior;
        }

        public void setSenior(ScaleLevelBean senior) {
            this.senior = senior;
        }

        private ScaleLevelBean vip;
        private ScaleLevelBean mid;
        private ScaleLevelBean senior;
    }

    /**
     * Its name, idcard and phone are separate from the outer class's fields of the same names;
     * nothing here copies one set into the other.
     */
    public static class SignDescBean {
        private String name;
        private String idcard;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Growth is text, like the outer growth field. Comparing a user's growth with a level
     * threshold, for example 80 against 100, needs both parsed to numbers first.
     */
    public static class ScaleLevelBean {
        private String level_name;
        private String growth;

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getGrowth() {
            return growth;
        }

        public void setGrowth(String growth) {
            this.growth = growth;
        }
    }
}
