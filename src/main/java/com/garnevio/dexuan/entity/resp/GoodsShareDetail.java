/*
 * Holds the data for sharing one goods item and lets it cross Android component boundaries as a
 * Parcelable. The outer object writes its strings and its image list, then two nested Parcelables,
 * ShopInfoBean and ShareBean, which each write their own strings the same way. Every reading
 * constructor must consume values in exactly the order its writeToParcel produced them, since a
 * Parcel holds no field names. The CREATOR fields are what the framework calls to rebuild each
 * type from a Parcel.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsShareDetail implements Parcelable {

    private String goods_name;
    private String share_desc;
    private String share_url;
    private String show_price;
    /**
     * Written with writeStringList and read with createStringArrayList, so a null list comes back
     * null and a non-null list comes back as a new ArrayList.
     */
    private List<String> goods_img;
    /**
     * May be null; writeParcelable and readParcelable carry a null through as null.
     */
    private ShopInfoBean shop_info;
    /**
     * Set on the client for a gift share (H5 page); null for an ordinary goods share.
     */
    private ShareBean shareBean;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public List<String> getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(List<String> goods_img) {
        this.goods_img = goods_img;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: goods_name, share_desc,
        // share_url, show_price, goods_img, shop_info, shareBean. If two writes were swapped, for
        // example share_desc before goods_name, the reader would put the description into
        // goods_name and no error would be raised.
        dest.writeString(this.goods_name);
        dest.writeString(this.share_desc);
        dest.writeString(this.share_url);
        dest.writeString(this.show_price);
        dest.writeStringList(this.goods_img);
        // Each nested writeParcelable records the object's class name before its fields, which is
        // how the reader rebuilds it; flags are passed on unchanged.
        dest.writeParcelable(this.shop_info, flags);
        dest.writeParcelable(this.shareBean, flags);
    }

    public GoodsShareDetail() {
    }

    /**
     * Reads in the same order writeToParcel wrote; adding a field means adding a write and a read
     * at the same position in both.
     */
    protected GoodsShareDetail(Parcel in) {
        this.goods_name = in.readString();
        this.share_desc = in.readString();
        this.share_url = in.readString();
        this.show_price = in.readString();
        this.goods_img = in.createStringArrayList();
        // The class loader of the nested type is passed so readParcelable can find and instantiate
        // it by its recorded name; a null entry yields null.
        this.shop_info = in.readParcelable(ShopInfoBean.class.getClassLoader());
        this.shareBean = in.readParcelable(ShareBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to recreate the object;
     * renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<GoodsShareDetail> CREATOR = new Creator<GoodsShareDetail>() {
        @Override
        public GoodsShareDetail createFromParcel(Parcel source) {
            return new GoodsShareDetail(source);
        }

        @Override
        public GoodsShareDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array handling
            // expects.
            return new GoodsShareDetail[size];
        }
    };

    /**
     * Three shop strings that travel inside GoodsShareDetail's parcel.
     */
    public static class ShopInfoBean implements Parcelable {

        private String name;
        private String describe;
        private String logo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as name, describe, logo, the same order the Parcel constructor below reads
            // them in.
            dest.writeString(this.name);
            dest.writeString(this.describe);
            dest.writeString(this.logo);
        }

        public ShopInfoBean() {
        }

        protected ShopInfoBean(Parcel in) {
            this.name = in.readString();
            this.describe = in.readString();
            this.logo = in.readString();
        }

        public static final Creator<ShopInfoBean> CREATOR = new Creator<ShopInfoBean>() {
            @Override
            public ShopInfoBean createFromParcel(Parcel source) {
                return new ShopInfoBean(source);
            }

            @Override
            public ShopInfoBean[] newArray(int size) {
                return new ShopInfoBean[size];
            }
        };
    }

    /**
     * Seven text fields for a share, parceled as a unit inside GoodsShareDetail; a null shareBean
     * is written and read back as null without touching these fields.
     */
    public static class ShareBean implements Parcelable {

        private String prosterImg;
        private String shopId;
        private String logUrl;
        private String shareImg;
        private String shareContent;
        private String shareTitle;
        private String shareUrl;

        public String getProsterImg() {
            return prosterImg;
        }

        public void setProsterImg(String prosterImg) {
            this.prosterImg = prosterImg;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getLogUrl() {
            return logUrl;
        }

        public void setLogUrl(String logUrl) {
            this.logUrl = logUrl;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order, prosterImg first and shareUrl last, must match the read order in the
            // Parcel constructor exactly.
            dest.writeString(this.prosterImg);
            dest.writeString(this.shopId);
            dest.writeString(this.logUrl);
            dest.writeString(this.shareImg);
            dest.writeString(this.shareContent);
            dest.writeString(this.shareTitle);
            dest.writeString(this.shareUrl);
        }

        public ShareBean() {
        }

        /**
         * Reads the seven strings back in write order; a string written as null reads back as
         * null.
         */
        protected ShareBean(Parcel in) {
            this.prosterImg = in.readString();
            this.shopId = in.readString();
            this.logUrl = in.readString();
            this.shareImg = in.readString();
            this.shareContent = in.readString();
            this.shareTitle = in.readString();
            this.shareUrl = in.readString();
        }

        public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
            @Override
            public ShareBean createFromParcel(Parcel source) {
                return new ShareBean(source);
            }

            @Override
            public ShareBean[] newArray(int size) {
                return new ShareBean[size];
            }
        };
    }
}
