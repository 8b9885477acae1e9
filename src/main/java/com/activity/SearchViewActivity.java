/*
 * Search screen that filters a list of app entries through SearchViewAdapter's filter on every
 * query change and submit. The list is built from appDataList: handleData appends converted server
 * entries to it and then notifies the adapter. Tapping the event-code label starts the same
 * permission-then-scan flow as SearchEvent: check request code 401, ask if needed, and on denial
 * offer the app's settings page; once granted it opens CaptureActivity.
 */
package com.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ResModel.ResAppData;
import com.adapter.SearchViewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AppData;
import com.valvinia.eapp.R;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchViewActivity extends AppCompatActivity {
    private String url;
    private SearchView searchViewEvent;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView searchList;
    private Toolbar toolbar;
     ResAppData appDataResponse;
    /**
     * The adapter gets this list when it is built, and handleData appends to it before calling
     * notifyDataSetChanged.
     */
    private List<AppData> appDataList = new ArrayList<>();
    private SearchViewAdapter searchViewAdapter;
    private Gson gson;
    private TextView searchEventCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable);
        searchViewEvent = findViewById(R.id.search_view);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        gson = new Gson();
        searchEventCode=findViewById(R.id.search_event_code);
        searchList = findViewById(R.id.search_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchViewAdapter = new SearchViewAdapter(this, appDataList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        searchList.setLayoutManager(layoutManager);
        searchList.setAdapter(searchViewAdapter);

        // Expands the search field right away instead of showing only the search icon.
        searchViewEvent.setIconified(false);
        searchViewEvent.setQueryHint("Search");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchViewEvent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and each text change both run the adapter's filter, so the list follows every
            // keystroke. Returning false leaves the SearchView's default handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
              searchViewAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchViewAdapter.getFilter().filter(newText);
                return false;
            }
        });
        // The event-code label starts the camera permission check and then the scanner.
        searchEventCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             checkPermissionOrToScan();
            }
        });
    }
    private void getData() {
        appDataResponse = new ResAppData();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        appDataResponse = gson.fromJson(response.toString(), ResAppData.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (appDataResponse != null && appDataResponse.status.code == 1 && appDataResponse.data.size() > 0) {
                        handleData(appDataResponse.data);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }

    private void showNetworkError() {


    }
    /**
     * Converts each server entry into an AppData, with the id turned into a string. Only entries
     * with a non-blank androidDomain are added to the list. The adapter is notified once, after
     * the whole loop.
     */
    private void handleData(List<ResAppData.Data> list) {
        for (ResAppData.Data data : list) {
            AppData pojo = new AppData();
            pojo.setAppId(String.valueOf(data.id));
            pojo.setName(data.name);
            pojo.setAppKey(data.apiKey);
            pojo.setAndroidDomain(data.androidDomain);
            pojo.setDescription(data.description);
            pojo.setTitle(data.title);
            pojo.setIosStatus(data.iosStatus);
            pojo.setWebStatus(data.webStatus);
            pojo.setAndroidStatus(data.androidStatus);

            // published is set only when it is not blank; otherwise the AppData keeps its own
            // default.
            if (StringChecker.isNotBlank(data.published)) {
                pojo.setPublished(data.published);
            }

            pojo.setDate(data.created);
            pojo.setLogo(data.logo);

            if (StringChecker.isNotBlank(data.androidDomain)) {
                appDataList.add(pojo);
            }


        }
        searchViewAdapter.notifyDataSetChanged();
    }
    /**
     * Public entry point into the same permission-then-scan flow.
     */
    public void checkQrCodeScanner() {
        checkPermissionOrToScan();

    }
    /**
     * Request code 401 is used both to check and to ask. When the permission is granted the
     * scanner starts now; otherwise onRequestPermissionsResult continues the flow.
     */
    private void checkPermissionOrToScan() {
        if (PermissionHandler.checkPermission(this, 401)) {
           startQrScanner();
        } else {
            PermissionHandler.askForPermission(401, SearchViewActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == 401) {
            // The scanner opens only for a first result that is granted. A denial, or an empty
            // result array, shows the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               startQrScanner();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Permission Denied")
                        .setMessage("Grant camera permission")
                        .setPositiveButton("go to setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI holding this app's package name opens this app's
                                // details page in settings.
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                alertDialog.show();

            }

        }
    }


    /**
     * Uses the same request code 5010 and "activity" extra as SearchEvent. If the activity cannot
     * be found, the exception is printed and nothing else happens.
     */
    private void startQrScanner() {

        try {
            Intent intent = new Intent(SearchViewActivity.this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("activity", "event_search");
            startActivityForResult(intent, 5010);

        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
}
