package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.model.AppReviewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers, per occasion ("connection", "checkin"), whether the app review prompt is still to be
 * shown. The list is kept as JSON in the "app_review_data" preferences file; whoever shows the
 * prompt clears the entry and saves the list back, so it shows once.
 */
public class AppReviewSavedData {
    /**
     * An occasion added here is not added to a list that is already saved. It gets an entry only
     * when no list is saved or the saved one cannot be read.
     */
    private static final String[] REVIEW_NAMES = {"connection", "checkin"};

    /**
     * Before anything is saved (a fresh install), every occasion is listed with the prompt to
     * show.
     */
    public List<AppReviewModel> getAppReviewScreen(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_review_data", Context.MODE_PRIVATE);
        // The file and the key share one name. A missing key gives null, which leads to the
        // defaults below.
        String json = sharedPreferences.getString("app_review_data", null);
        if (json != null) {
            try {
                // Gson can return null, for example for the text "null". That case also falls
                // through to the defaults.
                List<AppReviewModel> saved = new Gson().fromJson(json, new TypeToken<List<AppReviewModel>>() {
                }.getType());
                if (saved != null) {
                    return saved;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // The defaults are not stored here. Until saveAppReviewData runs, each call builds a new
        // list.
        List<AppReviewModel> appReviewModels = new ArrayList<>();
        for (String reviewName : REVIEW_NAMES) {
            AppReviewModel model = new AppReviewModel();
            model.setReviewName(reviewName);
            model.setShow(true);
            appReviewModels.add(model);
        }
        return appReviewModels;
    }

    public void saveAppReviewData(List<AppReviewModel> appReviewModels, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_review_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This replaces the whole list. apply updates memory at once and writes to disk later.
        editor.putString("app_review_data", new Gson().toJson(appReviewModels));
        editor.apply();
    }
}
