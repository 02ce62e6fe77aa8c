/*
 * Carries two WeChat identifiers, unionid and openid, and passes them through an Android Parcel in
 * that order.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat sign-in result (the auth map read back through Gson).
 */
public class WeChatInfo implements Parcelable {

    private String unionid;
    private String openid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // unionid is written before openid, and the Parcel constructor reads them back in the same
        // order; swapping the order on one side only swaps the two values.
        dest.writeString(this.unionid);
        dest.writeString(this.openid);
    }

    public WeChatInfo() {
    }

    /**
     * Parcel strings may be null, so an id that was never set comes back as null, not as an empty
     * string.
     */
    protected WeChatInfo(Parcel in) {
        this.unionid = in.readString();
        this.openid = in.readString();
    }

    public static final Creator<WeChatInfo> CREATOR = new Creator<WeChatInfo>() {
        @Override
        public WeChatInfo createFromParcel(Parcel source) {
            return new WeChatInfo(source);
        }

        @Override
        public WeChatInfo[] newArray(int size) {
            return new WeChatInfo[size];
        }
    };
}
