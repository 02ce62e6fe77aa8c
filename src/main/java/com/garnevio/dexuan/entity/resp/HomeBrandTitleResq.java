/*
 * Adds a name, brand id and type, all as text, to whatever BaseSelectBean holds; there is no logic
 * beyond getters and setters.
 */
package com.garnevio.dexuan.entity.resp;

public class HomeBrandTitleResq extends BaseSelectBean {

    private String name;
    private String brand_id;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
