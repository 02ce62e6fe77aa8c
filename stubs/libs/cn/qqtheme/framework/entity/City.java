/* Stand-in for AndroidPicker 1.5.x (not served): a city and its counties (JSON keys areaId, areaName, counties). */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    public List<County> getCounties() {
        return counties;
    }
}
