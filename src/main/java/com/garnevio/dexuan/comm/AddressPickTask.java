/*
 * Shows an AddressPicker for province, city and county. The optional preselected values come from
 * the task's params. On the main thread it uses the cached static province list, or, when that
 * list is empty, shows a progress dialog and asks PublicPresenter for area data. The presenter
 * answers through the PublicContract.View methods. On success the JSON is parsed, the cache is
 * filled, the dialog is dismissed and the picker is shown. On error a toast is shown, the dialog
 * is dismissed and the callback reports failure. Call the setters before execute.
 */
package com.garnevio.dexuan.comm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.garnevio.commlib.base.BaseRequest;
import com.garnevio.commlib.encrypt.base.TextUtils;
import com.garnevio.commlib.util.GsonUtil;
import com.garnevio.commlib.util.KotlinUtilKt;
import com.garnevio.commlib.util.ScreenUtil;
import com.garnevio.commlib.util.StringUtil;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.contract.PublicContract;
import com.garnevio.dexuan.presenter.PublicPresenter;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> implements PublicContract.View {
    public static String areaJsonData = "";

    /**
     * The activity is held weakly, and each step that shows UI first checks that it is still
     * there.
     */
    private WeakReference<Activity> activityReference;
    private ProgressDialog dialog;
    private Callback callback;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    private PublicPresenter mPublicPresenter;

    /**
     * 省级列表
     */
    public static List<Province> proviceList = new ArrayList<>();



    public AddressPickTask(Activity activity) {
        activityReference = new WeakReference<>(activity);
        mPublicPresenter = new PublicPresenter(activity, this);
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // One param sets only the province, two add the city and three add the county. Any other
        // count leaves all three empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
            }
        }

        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }

        // The list is static, so after one successful load later tasks skip the request and show
        // the picker at once.
        if (proviceList.isEmpty()) {
            dialog = ProgressDialog.show(activity, null, "正在初始化数据...", true, true);
            mPublicPresenter.getAreaData(new BaseRequest());
        } else {
            showViewByList();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String code, String throwableMsg) {
        KotlinUtilKt.toast(throwableMsg);
        if (dialog != null) {
            dialog.dismiss();
        }
        // setCallback must have been called before execute, because both failure paths and the
        // picker listener use callback.
        callback.onAddressInitFailed();
    }

    @Override
    public void onGetAreaDataSuccess(String jsonString) {
        // An empty response goes through onError with code -1, so it ends in the same toast,
        // dismiss and failure callback.
        if (TextUtils.isEmpty(jsonString)){
            onError("-1", "数据获取失败");
            return;
        }

        // The four replacements run in order on one buffer, and Gson parses the resulting text
        // into a list of Province.
        StringBuilder sb = new StringBuilder(jsonString);
        StringUtil.replaceAll(sb, "id", "areaId");
        StringUtil.replaceAll(sb, "name", "areaName");
        StringUtil.replaceAll(sb, "cityList", "cities");
        StringUtil.replaceAll(sb, "districtList", "counties");
        String json = sb.toString();
        
        TypeToken<ArrayList<Province>> typeToken = new TypeToken<ArrayList<Province>>() {
        };
        ArrayList<Province> jsonBean = GsonUtil.parseJson(json, typeToken);

        // Only a list of at least 31 entries replaces the cache, and only its first 31 are kept.
        // For example, 34 entries keep 31. With 20 entries an empty cache stays empty, so
        // showViewByList reports failure.
        if (jsonBean.size() >= 31){
            proviceList = jsonBean.subList(0,31);
        }

        if (dialog != null){
            dialog.dismiss();
        }
        showViewByList();
    }

    public void showViewByList() {
        if (proviceList.size() > 0) {
            Activity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            ArrayList<Province> result = new ArrayList<>();
            // Copies the shared static list into a new ArrayList for the picker.
            result.addAll(proviceList);

            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            // The column weights add up to one: two columns split 1/3 to 2/3 when the county
            // column is hidden, and three columns get 0.25, 0.375 and 0.375.
            if (hideCounty) {
                //滚轮权重
                picker.setColumnWeight(1 / 3.0f, 2 / 3.0f);
            } else {
                picker.setColumnWeight(0.25f, 0.375f, 0.375f);
            }
            // Any level not passed to execute is preselected as an empty string.
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(callback);

            picker.setDividerColor(activity.getResources().getColor(R.color.divider_color));
            picker.setCancelTextColor(activity.getResources().getColor(R.color.colorSecondaryText));
            picker.setHeight(ScreenUtil.dip2px(activity, 300));
            picker.setTextColor(activity.getResources().getColor(R.color.colorPrimary), activity.getResources().getColor(R.color.text_black));
            picker.setTextSize(16);
            picker.setSubmitTextColor(activity.getResources().getColor(R.color.colorPrimary));
            picker.setTopLineColor(activity.getResources().getColor(R.color.divider_color));
            picker.setLineSpaceMultiplier(3.0f);

            picker.show();
        } else {
            callback.onAddressInitFailed();
        }
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
