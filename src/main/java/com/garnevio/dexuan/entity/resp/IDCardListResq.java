/*
 * Holds five nullable text fields and makes them Parcelable, so an instance can be passed in an
 * Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel is read back by position, not by name.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardListResq implements Parcelable {

    private String id;
    private String card_id;
    private String name;
    private String idcard;
    /**
     * Kept as text rather than a boolean, so callers compare its string value with equals.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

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

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.card_id);
        dest.writeString(this.name);
        dest.writeString(this.idcard);
        dest.writeString(this.is_default);
    }

    public IDCardListResq() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both places, or every later field is read into the wrong member.
     */
    protected IDCardListResq(Parcel in) {
        this.id = in.readString();
        this.card_id = in.readString();
        this.name = in.readString();
        this.idcard = in.readString();
        this.is_default = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unmarshalling; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<IDCardListResq> CREATOR = new Creator<IDCardListResq>() {
        @Override
        public IDCardListResq createFromParcel(Parcel source) {
            return new IDCardListResq(source);
        }

        @Override
        public IDCardListResq[] newArray(int size) {
            return new IDCardListResq[size];
        }
    };
}
