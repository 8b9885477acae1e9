package com.baseActivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.utils.APIService;

/**
 * Shared helpers of the app's screens. Some callers use a plain new BaseActivity() that is never
 * started: getMessage and showNoInternetConnection need no Context, and hideKeyboard does nothing
 * there since such an instance has no focused view.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The screen itself, for subclasses that pass mContext where a Context is needed.
     */
    protected Context mContext = this;
    /**
     * One Gson instance is shared by the screen's methods.
     */
    protected Gson gson = new Gson();

    /**
     * The same texts as the APIService callbacks report, e.g. "No Internet connection.".
     */
    public String getMessage(VolleyError error) {
        return APIService.getMessage(error);
    }

    /**
     * Only ever shows the view, never hides it again. The view must not be null.
     */
    public void showNoInternetConnection(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard of the view that has focus, if any.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
