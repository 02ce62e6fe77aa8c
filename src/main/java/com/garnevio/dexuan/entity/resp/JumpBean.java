/*
 * Data holder for one bridge command: a type and id, media and share fields, an app target and an
 * optional nested share block. Fields missing from the incoming JSON stay null, so every reader
 * has to null-check. ShareInfoBean hangs off share_info and ShopInfoBean off
 * ShareInfoBean.shop_info, which gives two levels of optional nesting.
 */
package com.garnevio.dexuan.entity.resp;

/**
 * Command sent by the H5 page's JS bridge (tapApp); read with Gson.
 */
public class JumpBean {

    private String type;
    private String id;
    private String src;
    private String video;
    private String share_title;
    private String share_desc;
    /**
     * share_icon exists both here and in ShareInfoBean; they are separate values and nothing keeps
     * them in step.
     */
    private String share_icon;
    /**
     * Declared as Object, so its runtime type follows the JSON: under Gson's default mapping a
     * number arrives as a Double, a string as a String and an object as a map. Check the type
     * before casting.
     */
    private Object share_type;
    private String app_url;
    private String app_type;
    /**
     * Null when the JSON has no share_info key; calling getShop_info on it then needs its own
     * null-check as well.
     */
    private ShareInfoBean share_info;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public Object getShare_type() {
        return share_type;
    }

    public void setShare_type(Object share_type) {
        this.share_type = share_type;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public ShareInfoBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoBean share_info) {
        this.share_info = share_info;
    }

    /**
     * Nested share data; it shares no state with the outer fields of the same name.
     */
    public static class ShareInfoBean {

        private String share_img;
        private String share_icon;
        private String share_url;
        private ShopInfoBean shop_info;

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public void setShop_info(ShopInfoBean shop_info) {
            this.shop_info = shop_info;
        }
    }

    /**
     * Reached from a JumpBean through share_info and then shop_info; either step may be null.
     */
    public static class ShopInfoBean {

        private String shop_id;
        private String logo;
        private String describe;
        private String name;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
