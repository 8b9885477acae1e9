package com.activity.Fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valvinia.eapp.R;

/**
 * Not a Fragment: switches a screen to its empty state. setView takes the blank-screen view itself
 * or any view that contains it; showView shows it with texts naming the tab.
 */
public class BaseFragment {
    private Activity activity;
    private View blankScreen;
    private TextView heading;
    private TextView content;

    /**
     * Must run before showView. The view's own findViewById also matches the view itself, which is
     * why either the blank screen or any view containing it can be passed.
     */
    public void setView(View view, Activity activity) {
        this.activity = activity;
        blankScreen = view.findViewById(R.id.blank_screen_ads);
        heading = (TextView) blankScreen.findViewById(R.id.heading_for_organiser);
        content = (TextView) blankScreen.findViewById(R.id.content_for_organiser);
    }

    /**
     * tabName is the title of the tab that has nothing to show, for example "Speakers".
     */
    public void showView(String tabName) {
        heading.setText(activity.getString(R.string.blank_screen_heading, tabName));
        content.setText(activity.getString(R.string.blank_screen_content, tabName));
        if (blankScreen.getVisibility() != View.VISIBLE) {
            blankScreen.setVisibility(View.VISIBLE);
        }
    }
}
