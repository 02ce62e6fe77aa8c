/* Stand-in for AndroidPicker 1.5.x (not served): a province and its cities (JSON keys areaId, areaName, cities). */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }
}
