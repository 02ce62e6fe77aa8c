/* Stand-in for AndroidPicker 1.5.x (not served): a region with the id and name Gson fills in. */
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
