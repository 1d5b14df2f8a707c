/*
 * Chains three list dialogs. show() lists the provinces, a click opens chooseCity, a click there
 * opens chooseArea, and a click there reports the three names. Each step takes its names from the
 * array loaded once in the constructor. The latest dialog is kept in one field so onDestroy can
 * close it. An unreadable asset leaves an empty array, so show() opens a list with no rows.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbetro.hushi.util.GetJsonDataUtil;

/**
 * Picks a province, then one of its cities, then one of that city's districts, each from a list
 * dialog, and reports the three names to the CallBack. The areas come from the asset
 * province.json: [{"name":"河南省","city":[{"name":"郑州市","area":["金水区",…]},…]},…].
 * The context must be an Activity.
 */
public class AreaPickHelper implements IDestroy {

    public interface CallBack {
        void onChoose(String provice, String city, String part);
    }

    private final Context mContext;
    /**
     * Loaded once and only read afterwards. The listeners index into it with the clicked position.
     */
    private final JSONArray provinces;
    private CallBack callBack;
    private AlertDialog dialog;

    public AreaPickHelper(Context context) {
        this.mContext = context;
        String json = new GetJsonDataUtil().getJson(context, "province.json");
        // GetJsonDataUtil returns an empty string on failure, which becomes an empty array instead
        // of being parsed.
        provinces = json.isEmpty() ? new JSONArray() : JSON.parseArray(json);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        showList("选择省份", names(provinces), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The clicked position equals the array index, because names() keeps the array's
                // order.
                chooseCity(provinces.getJSONObject(which));
            }
        });
    }

    private void chooseCity(final JSONObject province) {
        final JSONArray cities = province.getJSONArray("city");
        showList(province.getString("name"), names(cities), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The province name is passed on because the area step only receives the city
                // object.
                chooseArea(province.getString("name"), cities.getJSONObject(which));
            }
        });
    }

    private void chooseArea(final String provinceName, final JSONObject city) {
        final JSONArray areas = city.getJSONArray("area");
        // Area entries are plain strings rather than objects with a name, so they are copied here
        // instead of through names().
        String[] areaNames = new String[areas.size()];
        for (int i = 0; i < areaNames.length; i++) {
            areaNames[i] = areas.getString(i);
        }
        showList(city.getString("name"), areaNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callBack != null) {
                    // With no callback set, the choice is dropped. Backing out of any of the three
                    // dialogs ends the chain without a callback.
                    callBack.onChoose(provinceName, city.getString("name"), areas.getString(which));
                }
            }
        });
    }

    private void showList(String title, String[] items, DialogInterface.OnClickListener listener) {
        // Each call replaces the field, so only the newest dialog is tracked. A list click closes
        // its own dialog before the listener opens the next one.
        dialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array.size()];
        for (int i = 0; i < names.length; i++) {
            // Every element must be an object with a name field.
            names[i] = array.getJSONObject(i).getString("name");
        }
        return names;
    }

    /**
     * Closes the list dialog if one is open.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
