/*
 * Holds the data for a platform home screen as a root bean with profile-style strings, five lists
 * and three static nested beans. Two lists reuse HomeBanner. The lists ad, upgrade and coreData
 * use the nested AdBean, UpgradeBean and CoreDataBean. CoreDataBean in turn nests ListBean, giving
 * three levels. Every class only stores and returns values through setters and getters, so unset
 * fields are null and nothing is validated or derived.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class HomePlatResp {

    private String customer_id;
    /**
     * growth and next_growth are separate strings and the bean does not relate them. A caller
     * computing a ratio must parse both, for example "30" and "100" giving 0.3, and must guard
     * against null or a "0" divisor.
     */
    private String growth;
    private String growth_desc;
    private String level_icon;
    private String level_name;
    private String log_url;
    private String next_growth;
    private String nick_name;
    private String shop_key;
    /**
     * advert and index_corner_marker share the HomeBanner element type, so the same rendering code
     * can accept either list; each defaults to null independently.
     */
    private List<HomeBanner> advert;
    private List<HomeBanner> index_corner_marker;
    /**
     * ad here is a list of the nested AdBean, unlike HomeMeData's single HomeBanner under the same
     * field name.
     */
    private List<AdBean> ad;
    private List<UpgradeBean> upgrade;
    private List<CoreDataBean> coreData;

    public List<HomeBanner> getAdvert() {
        return advert;
    }

    public void setAdvert(List<HomeBanner> advert) {
        this.advert = advert;
    }

    public List<HomeBanner> getIndex_corner_marker() {
        return index_corner_marker;
    }

    public void setIndex_corner_marker(List<HomeBanner> index_corner_marker) {
        this.index_corner_marker = index_corner_marker;
    }

    /**
     * Returns the stored list reference, not a copy, so edits through the result change this bean.
     */
    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public List<UpgradeBean> getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(List<UpgradeBean> upgrade) {
        this.upgrade = upgrade;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getGrowth_desc() {
        return growth_desc;
    }

    public void setGrowth_desc(String growth_desc) {
        this.growth_desc = growth_desc;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public String getNext_growth() {
        return next_growth;
    }

    public void setNext_growth(String next_growth) {
        this.next_growth = next_growth;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getShop_key() {
        return shop_key;
    }

    public void setShop_key(String shop_key) {
        this.shop_key = shop_key;
    }

    public List<CoreDataBean> getCoreData() {
        return coreData;
    }

    public void setCoreData(List<CoreDataBean> coreData) {
        this.coreData = coreData;
    }

    /**
     * AdBean holds an icon, a title and a type as strings; any branching on type has to compare
     * exact text, since no constants or enum constrain it.
     */
    public static class AdBean {

        private String icon;
        private String title;
        private String type;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * UpgradeBean carries agree_status as a string together with two URLs; nothing ties
     * agree_status to agree_url, so a caller must decide on its own which URL to use for which
     * status.
     */
    public static class UpgradeBean {

        private String agree_status;
        private String agree_url;
        private String explain_url;
        private String icon;
        private String identity;
        private String title;

        public String getAgree_status() {
            return agree_status;
        }

        public void setAgree_status(String agree_status) {
            this.agree_status = agree_status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExplain_url() {
            return explain_url;
        }

        public void setExplain_url(String explain_url) {
            this.explain_url = explain_url;
        }

        public String getAgree_url() {
            return agree_url;
        }

        public void setAgree_url(String agree_url) {
            this.agree_url = agree_url;
        }
    }

    /**
     * CoreDataBean is a titled, typed group whose list holds ListBean rows, so displaying it means
     * iterating list after a null check.
     */
    public static class CoreDataBean {

        private String title;
        private String type;
        private List<ListBean> list;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each ListBean row keeps today, week and total figures as separate number, title and unit
         * strings. The bean does not combine them, so a total is never recomputed from today or
         * week values. Showing one figure means joining its Num and Unit pair, for example
         * todayNum "12" with todayUnit.
         */
        public static class ListBean {

            private String title;
            private String todayNum;
            private String todayTitle;
            private String todayUnit;
            private String totalNum;
            private String totalUnit;
            private String weekNum;
            private String weekTitle;
            private String weekUnit;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTodayNum() {
                return todayNum;
            }

            public void setTodayNum(String todayNum) {
                this.todayNum = todayNum;
            }

            public String getTodayTitle() {
                return todayTitle;
            }

            public void setTodayTitle(String todayTitle) {
                this.todayTitle = todayTitle;
            }

            public String getTodayUnit() {
                return todayUnit;
            }

            public void setTodayUnit(String todayUnit) {
                this.todayUnit = todayUnit;
            }

            public String getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(String totalNum) {
                this.totalNum = totalNum;
            }

            public String getTotalUnit() {
                return totalUnit;
            }

            public void setTotalUnit(String totalUnit) {
                this.totalUnit = totalUnit;
            }

            public String getWeekNum() {
                return weekNum;
            }

            public void setWeekNum(String weekNum) {
                this.weekNum = weekNum;
            }

            public String getWeekTitle() {
                return weekTitle;
            }

            public void setWeekTitle(String weekTitle) {
                this.weekTitle = weekTitle;
            }

            public String getWeekUnit() {
                return weekUnit;
            }

            public void setWeekUnit(String weekUnit) {
                this.weekUnit = weekUnit;
            }
        }
    }
}
