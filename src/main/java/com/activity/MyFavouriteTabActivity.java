package com.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.activity.Fragment.MyFavrouriteTab;
import com.valvinia.eapp.R;

/**
 * My bookmarks outside the main tabs: hosts MyFavrouriteTab.
 */
public class MyFavouriteTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favourite_tab_activity);
        // Only on first creation: after a configuration change the fragment manager restores the
        // existing MyFavrouriteTab, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.favourite_container, new MyFavrouriteTab()).commit();
        }
    }

    /**
     * The agenda rows open the session card from this activity (request 5553); its answer goes on
     * to MyFavrouriteTab, which hands it to its pages, as MainActivity does for its tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives the result, so each must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
