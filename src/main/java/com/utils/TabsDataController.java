package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.model.TabsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tab list of the chosen event as one JSON string in the "tabs_data" preferences file,
 * under the key of the same name.
 */
public class TabsDataController {

    /**
     * This replaces the stored list as a whole. An empty list is stored as "[]" and reads back as
     * empty.
     */
    public void SaveTabsData(List<TabsInfo> tabsInfos, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tabs_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tabs_data", new Gson().toJson(tabsInfos));
        // The new value is visible to getTabsData at once. The disk write finishes later.
        editor.apply();
    }

    /**
     * Returns an empty list when nothing is stored or the stored JSON does not parse.
     */
    public List<TabsInfo> getTabsData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tabs_data", Context.MODE_PRIVATE);
        // Unlike the coach mark and review stores, there is no default list here: no stored data
        // means no tabs.
        String json = sharedPreferences.getString("tabs_data", null);
        if (json != null) {
            try {
                List<TabsInfo> tabsInfos = new Gson().fromJson(json, new TypeToken<List<TabsInfo>>() {
                }.getType());
                if (tabsInfos != null) {
                    return tabsInfos;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
