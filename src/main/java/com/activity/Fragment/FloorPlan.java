/*
 * Shows the event's floor plans, one tab per FloorModel in list order. Selecting a tab passes the
 * model at that position to showPlan. showPlan shows either the WebView or the ImageView and hides
 * the other. With no plans, a default message takes the screen and no tabs are built.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.activity.AppController;
import com.google.android.material.tabs.TabLayout;
import com.model.FloorModel;
import com.squareup.picasso.Picasso;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's floor plans kept in the stored EventModel, one tab per plan: a hall's plan
 * ("static") is its image, the interactive plan ("dynamic") is its web page. "tab_name" is the
 * title.
 */
public class FloorPlan extends AppCompatActivity {

    private TabLayout tabLayout;
    private ImageView planImage;
    private WebView planWeb;
    private TextView defaultText;
    private List<FloorModel> floorModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floor_plan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.floor_tab_layout);
        planImage = (ImageView) findViewById(R.id.floor_image);
        planWeb = (WebView) findViewById(R.id.floor_web);
        defaultText = (TextView) findViewById(R.id.default_text);

        String tabName = getIntent().getStringExtra("tab_name");
        toolbar.setTitle(StringChecker.isNotBlank(tabName) ? tabName : getString(R.string.floor_plan));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript is on for interactive plan pages, and the plain WebViewClient keeps links
        // loading inside this view.
        planWeb.getSettings().setJavaScriptEnabled(true);
        planWeb.setWebViewClient(new WebViewClient());

        // A missing list is treated as empty, so the empty branch below also covers null.
        floorModels = AppController.getInstance().getEventModel().getFloorModels();
        if (floorModels == null) {
            floorModels = new ArrayList<>();
        }
        if (floorModels.size() == 0) {
            // The message names the toolbar title, which is either the passed tab name or the
            // floor_plan string.
            defaultText.setText(getString(R.string.blank_screen_heading, toolbar.getTitle()));
            defaultText.setVisibility(View.VISIBLE);
            return;
        }

        // Scrollable so that many hall names do not squeeze into fixed widths.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener must be added before the tabs: adding the first tab to an empty TabLayout
        // selects it, which calls onTabSelected and shows plan 0 without an extra call.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPlan(floorModels.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs are added in list order, so a tab's position is its index in floorModels.
        for (FloorModel floorModel : floorModels) {
            tabLayout.addTab(tabLayout.newTab().setText(floorModel.getHallName()));
        }
    }

    private void showPlan(FloorModel floorModel) {
        // Only the exact type "dynamic" loads the web page; any other type, null included, falls
        // to the image branch.
        if ("dynamic".equals(floorModel.getType())) {
            planImage.setVisibility(View.GONE);
            planWeb.setVisibility(View.VISIBLE);
            planWeb.loadUrl(floorModel.getHallImage());
        } else {
            planWeb.setVisibility(View.GONE);
            planImage.setVisibility(View.VISIBLE);
            // A blank image URL shows the bundled drawable directly; otherwise the same drawable
            // is the placeholder while Picasso loads.
            if (StringChecker.isNotBlank(floorModel.getHallImage())) {
                Picasso.get().load(floorModel.getHallImage()).placeholder(R.drawable.floor_plan_filled).into(planImage);
            } else {
                planImage.setImageResource(R.drawable.floor_plan_filled);
            }
        }
    }
}
