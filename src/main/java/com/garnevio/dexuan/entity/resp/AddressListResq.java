/*
 * Holds the same eleven String fields as AddressDetailResq, in a different declaration order, and
 * implements Parcelable so an instance can travel inside an Intent or Bundle. writeToParcel writes
 * the fields in a fixed order. The Parcel constructor reads them back in exactly that order, and
 * CREATOR is how the platform finds that constructor. A field added to one side but not to the
 * other shifts every later value on reading.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressListResq implements Parcelable {

    private String id;
    private String consignee;
    private String mobile;
    private String province_name;
    private String city_name;
    private String area_name;
    private String addr;
    private String def_addr;
    private String province;
    private String city;
    private String area;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDef_addr() {
        return def_addr;
    }

    public void setDef_addr(String def_addr) {
        this.def_addr = def_addr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.province_name);
        dest.writeString(this.city_name);
        dest.writeString(this.area_name);
        dest.writeString(this.addr);
        dest.writeString(this.def_addr);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
    }

    /**
     * Written out because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public AddressListResq() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a field written as null reads
     * back as null.
     */
    protected AddressListResq(Parcel in) {
        this.id = in.readString();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.province_name = in.readString();
        this.city_name = in.readString();
        this.area_name = in.readString();
        this.addr = in.readString();
        this.def_addr = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
    }

    /**
     * Must be public, static and named CREATOR, since that is the field the Parcelable machinery
     * looks up to rebuild instances.
     */
    public static final Creator<AddressListResq> CREATOR = new Creator<AddressListResq>() {
        @Override
        public AddressListResq createFromParcel(Parcel source) {
            return new AddressListResq(source);
        }

        @Override
        public AddressListResq[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AddressListResq[size];
        }
    };
}
