package com.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.favourite_container, new MyFavrouriteTab()).commit();
        }
    }
}
