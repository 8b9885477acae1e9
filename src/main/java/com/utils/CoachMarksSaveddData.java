package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.model.CoachMarkScreenData;

import java.util.ArrayList;

/**
 * Remembers, per screen, whether its coach mark is still to be shown. The list is kept as JSON in
 * the "coach_mark_data" preferences file. Screens clear their entry after showing the mark and
 * save the list back, so each mark shows once.
 */
public class CoachMarksSaveddData {
    /**
     * A screen added here is not added to a list that is already saved. It appears only when no
     * list is saved or the saved one cannot be read.
     */
    private static final String[] SCREEN_NAMES = {"EventDetail", "agendaTab", "speakerTab", "visitorTab",
            "ExhibitorTab", "moreTab", "organiser", "VBCard", "ChatActivity"};

    /**
     * Before anything is saved (a fresh install), every screen is listed with its mark to show.
     */
    public ArrayList<CoachMarkScreenData> getCoachMarkScreenData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("coach_mark_data", Context.MODE_PRIVATE);
        // The file and the key share one name. A missing key gives null, and the code then builds
        // the defaults below.
        String json = sharedPreferences.getString("coach_mark_data", null);
        if (json != null) {
            try {
                // Gson may also return null, for example for the text "null". That case also
                // builds the defaults.
                ArrayList<CoachMarkScreenData> saved = new Gson().fromJson(json, new TypeToken<ArrayList<CoachMarkScreenData>>() {
                }.getType());
                if (saved != null) {
                    return saved;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // The defaults are not saved here. Each call builds a new list until saveCoachMarkData
        // stores one.
        ArrayList<CoachMarkScreenData> coachMarkScreenData = new ArrayList<>();
        for (String screenName : SCREEN_NAMES) {
            CoachMarkScreenData data = new CoachMarkScreenData();
            data.setScreenName(screenName);
            data.setShowCoachMark(true);
            coachMarkScreenData.add(data);
        }
        return coachMarkScreenData;
    }

    public void saveCoachMarkData(ArrayList<CoachMarkScreenData> coachMarkScreenData, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("coach_mark_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This overwrites the entire list. apply makes the new value readable at once and writes
        // the file later.
        editor.putString("coach_mark_data", new Gson().toJson(coachMarkScreenData));
        editor.apply();
    }
}
