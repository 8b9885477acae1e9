package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.activity.AppController;
import com.valvinia.eapp.R;

/**
 * The profile screen as an activity: it hosts SettingFragment. It always answers result 1, so the
 * screen that opened it (request 7000) reloads the stored user, which the profile, photo and
 * social-link actions here may have changed. FeedsAdapter's "settingScreen" owner: no feed list is
 * shown here, progressBarControll drives the profile's progress bar. Results come back here for
 * the crop SettingFragment starts on this activity, so they are handed on to the fragment.
 */
public class Settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Set first, so every way out, Back and the toolbar's up button included, returns 1.
        setResult(1);
        // Added only on first creation. After recreation the manager restores SettingFragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.setting_container, new SettingFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(this, "My Profile");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, so each checks the request code itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * "VISIBLE" shows the progress bar, anything else hides it.
     */
    public void progressBarControll(String state) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // state must not be null; any string other than "VISIBLE" hides the bar.
        if (state.equals("VISIBLE")) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
