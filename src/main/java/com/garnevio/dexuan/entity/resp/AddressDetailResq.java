/*
 * Holds one address as plain String fields with a getter and setter each, and has no logic of its
 * own. Both the province, city and area fields and their separate *_name fields are kept.
 */
package com.garnevio.dexuan.entity.resp;

public class AddressDetailResq {

    /**
     * All eleven fields are Strings.
     */
    private String id;
    private String addr;
    private String consignee;
    private String mobile;
    /**
     * province, city and area are stored apart from province_name, city_name and area_name;
     * setting one of a pair leaves the other unchanged.
     */
    private String province;
    private String city;
    private String area;
    private String province_name;
    private String city_name;
    private String area_name;
    /**
     * def_addr is a String, not a boolean, so any check on it compares text.
     */
    private String def_addr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getDef_addr() {
        return def_addr;
    }

    public void setDef_addr(String def_addr) {
        this.def_addr = def_addr;
    }
}
