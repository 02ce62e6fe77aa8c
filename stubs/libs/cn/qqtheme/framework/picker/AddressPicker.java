/* Stand-in for AndroidPicker 1.5.x (not served): linked province -> city -> county wheels (the
 * province or county wheel can be hidden), preselected by name; confirm hands the picked areas to the
 * OnAddressPickListener (county null when hidden). */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    private final ArrayList<Province> provinces;
    private boolean hideProvince, hideCounty;
    private float[] weights = {1, 1, 1};
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker cityWheel, countyWheel;
    private int province, city, county;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Width weights of the shown wheels, left to right. */
    public void setColumnWeight(float first, float second) {
        weights = new float[]{first, second};
    }

    public void setColumnWeight(float province, float city, float county) {
        weights = new float[]{province, city, county};
    }

    /** Names to preselect; an area matches when its name starts with the given one. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    private List<City> cities() {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(province).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return cities.isEmpty() ? new ArrayList<>() : cities.get(city).getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; name != null && !name.isEmpty() && i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        province = indexOf(provinces, selectedProvince);
        city = indexOf(cities(), selectedCity);
        county = indexOf(counties(), selectedCounty);
        int column = 0;
        if (!hideProvince) {
            NumberPicker provinceWheel = addWheel(row, weights[Math.min(column++, weights.length - 1)]);
            setItems(provinceWheel, names(provinces), province);
            provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                province = newVal;
                city = 0;
                county = 0;
                setItems(cityWheel, names(cities()), 0);
                if (countyWheel != null) {
                    setItems(countyWheel, names(counties()), 0);
                }
            });
        }
        cityWheel = addWheel(row, weights[Math.min(column++, weights.length - 1)]);
        setItems(cityWheel, names(cities()), city);
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            city = newVal;
            county = 0;
            if (countyWheel != null) {
                setItems(countyWheel, names(counties()), 0);
            }
        });
        if (!hideCounty) {
            countyWheel = addWheel(row, weights[Math.min(column, weights.length - 1)]);
            setItems(countyWheel, names(counties()), county);
            countyWheel.setOnValueChangedListener((picker, oldVal, newVal) -> county = newVal);
        }
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null || provinces.isEmpty()) {
            return;
        }
        List<City> cities = cities();
        List<County> counties = counties();
        onAddressPickListener.onAddressPicked(provinces.get(province),
                cities.isEmpty() ? null : cities.get(city),
                hideCounty || counties.isEmpty() ? null : counties.get(county));
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
