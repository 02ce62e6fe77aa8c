/*
 * Holds the home page data: a brand recommendation value, a link, a list of brands with their
 * goods, a list of sections, one active sale and one ad. Each section is reached through two
 * levels, getMagic().get(i).getMagic(), because the outer list holds FacilityBean wrappers that
 * each carry one MagicBean. Every value is text or a nested bean, and nothing is parsed or
 * validated here.
 */
package com.garnevio.dexuan.entity.resp;

import java.util.List;

public class HomeResq {

    private String brand_recommend;
    private String all_brand_url;
    private List<BrandBean> brand;
    /**
     * Same field name as FacilityBean's single magic, but this one is the list of wrappers.
     */
    private List<FacilityBean> magic;
    private ActiveBean active;
    private AdBean ad;

    public String getBrand_recommend() {
        return brand_recommend;
    }

    public void setBrand_recommend(String brand_recommend) {
        this.brand_recommend = brand_recommend;
    }

    public String getAll_brand_url() {
        return all_brand_url;
    }

    public void setAll_brand_url(String all_brand_url) {
        this.all_brand_url = all_brand_url;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    public List<FacilityBean> getMagic() {
        return magic;
    }

    public void setMagic(List<FacilityBean> magic) {
        this.magic = magic;
    }

    public ActiveBean getActive() {
        return active;
    }

    public void setActive(ActiveBean active) {
        this.active = active;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    /**
     * One brand block; its goods list uses the package-level GoodsBean, since no nested GoodsBean
     * is declared in this class.
     */
    public static class BrandBean {

        private String img;
        private String url;
        private List<GoodsBean> goods;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }
    }

    /**
     * Wrapper with one field; a null magic inside a non-null wrapper is possible and must be
     * checked separately from the wrapper itself.
     */
    public static class FacilityBean {

        private MagicBean magic;

        public MagicBean getMagic() {
            return magic;
        }

        public void setMagic(MagicBean magic) {
            this.magic = magic;
        }
    }

    /**
     * Extends BaseCountDownBean, so it carries that base class's state besides its own type,
     * title, banner list and time strings.
     */
    public static class MagicBean extends BaseCountDownBean {

        private String magic_type;
        private String title;
        /**
         * Items are HomeBanner, so each can be parceled on its own even though MagicBean itself is
         * not Parcelable.
         */
        private List<HomeBanner> list;
        /**
         * start_time and end_time are stored as text and never parsed here; any countdown must
         * convert them and handle null or malformed values.
         */
        private String start_time;
        private String end_time;

        public String getMagic_type() {
            return magic_type;
        }

        public void setMagic_type(String magic_type) {
            this.magic_type = magic_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<HomeBanner> getList() {
            return list;
        }

        public void setList(List<HomeBanner> list) {
            this.list = list;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    /**
     * Also reused by GroupBuyGoodsResp. now_time is held beside start_time and end_time; all three
     * are unparsed text, and no code here compares them.
     */
    public static class ActiveBean {

        private List<GoodsBean> goods;
        private String start_time;
        private String end_time;
        private String now_time;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getNow_time() {
            return now_time;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }
    }

    public static class AdBean {

        /**
         * A single HomeBanner, not a list, so there is at most one corner marker per home reply.
         */
        private HomeBanner index_corner_marker;

        public HomeBanner getIndex_corner_marker() {
            return index_corner_marker;
        }

        public void setIndex_corner_marker(HomeBanner index_corner_marker) {
            this.index_corner_marker = index_corner_marker;
        }
    }
}
