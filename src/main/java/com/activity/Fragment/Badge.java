/*
 * Shows the signed-in attendee's event badge and lets them scan other badges to connect. loadData
 * fills the header from the saved event and user and then asks APIService for ticket details under
 * request id "badge_data". apiCallResult receives the result and shows one of three things: the
 * badge with its QR and barcode images, a button that posts an attend request through
 * generateBadge, or a notice that no badge is available. The floating scan button checks the
 * camera permission (code 401) and then opens CaptureActivity (code 5010). onActivityResult passes
 * the scanned text to getDataFromBadge, which stores the badge id in badgeID for UserAction's
 * connect request. On a successful connect, UserAction opens VBCard.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.model.BadgeModel;
import com.model.EventModel;
import com.model.User;
import com.model.VCardModel;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements APIServiceCallback so that the fetch started in getData reports back through
 * apiCallResult, which tells requests apart by their id.
 */
public class Badge extends AppCompatActivity implements APIServiceCallback {


    private RelativeLayout badgeLayout;
    private ImageView QR_code, Bar_code, info;
    private String header;
    private BadgeModel badgeModel;
    private ProgressBar progressBar;
    private RelativeLayout noBadge;
    private Button buttonForBadge;
    private TextView noBadgeText;
    private TextView registrationID;
    /**
     * apiUrl is the full badge request built in loadData, and the same string is the cache key
     * that loadData clears. apiUrlWoutQues is the suffix appended at its end.
     */
    private String apiUrl, apiUrlWoutQues, apiUrlWithQes;
    private LinearLayout topHeader, centralHeader;
    private LinearLayout ll_loading;
    private User user;
    private EventModel eventModel;
    private TextView eventName;
    private TextView userName;
    private TextView userComapny;
    private TextView userDesignation;
    private TextView defaultText;
    private TextView dateVanue;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Read only by the error handling. The connection-problem view is shown only when the device
     * is offline and this is null.
     */
    NetworkResponse networkResponse;
    private View v_conProbelm;
    /**
     * Holds the barcode value from the last ticket of a successful load. While it is still null, a
     * failed load falls back to the default message. Once set, an online failure leaves the badge
     * on screen and only shows a snackbar.
     */
    String barcode = null;
    private Toolbar toolbar;
    /**
     * Used both for the toolbar title and for the label of the generate button.
     */
    private String tabName;
    private String eventStatus;
    private FloatingActionButton leadScan;
    private boolean leadEnabe = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The chained getters can throw if the event model or its tab names are absent. Any
        // exception falls back to the title "Badge".
        try {
            tabName = AppController.getInstance().getEventModel().getTabName().getBadgeTab();
        } catch (Exception e) {
            tabName = "Badge";
            e.printStackTrace();
        }
        eventStatus = AppController.getInstance().getEventStatus();
        // A configured name that is blank, or null, also falls back to "Badge".
        if (StringChecker.isNotBlank(tabName)) {
            toolbar.setTitle(tabName);
        } else {
            toolbar.setTitle("Badge");
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns the bar for this
        // toolbar and can show the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow closes the screen rather than navigating to a parent.
                finish();
            }
        });
        dateVanue = (TextView) findViewById(R.id.date_venue);
        v_conProbelm = findViewById(R.id.con_problem_view);
        QR_code = (ImageView) findViewById(R.id.qr_code);
        Bar_code = (ImageView) findViewById(R.id.barcode);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar_img);
        // Suffixes built by AppController. apiUrlWoutQues is appended to the badge request URL in
        // loadData, after the token parameter.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        badgeLayout = (RelativeLayout) findViewById(R.id.badgeLayout);
        topHeader = (LinearLayout) findViewById(R.id.topHeader);
        centralHeader = (LinearLayout) findViewById(R.id.centralHeader);
        // The saved user must be read before loadData, which uses its id and encode key to build
        // the request URL.
        user = AppController.getInstance().getSavedUser();
        defaultText = (TextView) findViewById(R.id.defualt_message);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        eventName = (TextView) findViewById(R.id.event_short_name);
        userName = (TextView) findViewById(R.id.user_name);
        userComapny = (TextView) findViewById(R.id.user_company);
        leadScan = (FloatingActionButton) findViewById(R.id.lead_scan);

        userDesignation = (TextView) findViewById(R.id.user_designation);
        noBadge = (RelativeLayout) findViewById(R.id.no_badge_view);
        buttonForBadge = (Button) findViewById(R.id.button_for_badge);
        noBadgeText = (TextView) findViewById(R.id.badge_not_available);
        registrationID = (TextView) findViewById(R.id.registration_id);
        info = (ImageView) findViewById(R.id.info);


        // loadData writes into the views at once, so every findViewById above has to run before
        // this call.
        loadData();

        // The connection-problem view acts as a retry button. retry reloads only if the device is
        // back online.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
        // apiCallResult's success branch writes the ticket fields into this model, so it must
        // exist before that callback runs.
        badgeModel = new BadgeModel();

        // Scanning goes through the permission check first, so the scanner is only opened once
        // camera access is granted.
        leadScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkQrCodeScanner();
            }
        });

        // Attaching a listener makes the view clickable, so taps on the default message are
        // consumed and do nothing.
        defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }




    /**
     * Fills the header from the event and user models, builds the badge URL, and starts the fetch.
     * The progress bar shown here is hidden again by whichever result branch runs.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        eventModel = AppController.getInstance().getEventModel();
        // With no event model the event name and date views keep their layout defaults.
        if (eventModel != null) {
            if (StringChecker.isNotBlank(eventModel.getEventName())) {
                eventName.setText(eventModel.getEventName());
            } else {
                eventName.setVisibility(View.GONE);
            }

            // A blank date leaves the date view untouched. The venue is added only when both the
            // venue name and the address are non-blank. For example, date "12", month "Mar" and
            // venue "Hall A" give "12 Mar, Hall A", and without a month they give "12, Hall A".
            if (StringChecker.isNotBlank(eventModel.getEventDate())) {
                if (StringChecker.isNotBlank(eventModel.getVanueName()) && StringChecker.isNotBlank(eventModel.getVenueAddress())) {
                    if (StringChecker.isNotBlank(eventModel.getEventMonth())) {
                        dateVanue.setText(eventModel.getEventDate() + " " + eventModel.getEventMonth() + ", " + eventModel.getVanueName());
                    } else {
                        dateVanue.setText(eventModel.getEventDate() + ", " + eventModel.getVanueName());
                    }
                } else {
                    dateVanue.setText(eventModel.getEventDate());
                }
            }
        }
        // Each blank profile field hides its view instead of leaving an empty line in the header.
        if (user != null) {
            if (StringChecker.isNotBlank(user.getUserName())) {
                userName.setText(user.getUserName());
            } else {
                userName.setVisibility(View.GONE);
            }
            if (StringChecker.isNotBlank(user.getDesignation())) {
                userDesignation.setText(user.getDesignation());
            } else {
                userDesignation.setVisibility(View.GONE);
            }
            if (StringChecker.isNotBlank(user.getCompanyName())) {
                userComapny.setText(user.getCompanyName());
            } else {
                userComapny.setVisibility(View.GONE);
            }
        }
        // Combines the user id, the encode key and a badge=true flag with the stored suffix. The
        // resulting string also serves as the key for the cache lookup below.
        apiUrl = "https://api.eventhub.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&badge=true&ctoken=" + user.getEncodeKey() + apiUrlWoutQues;
        // When online, any cached response for this exact URL is removed first so the request
        // fetches fresh data. A failure while removing is logged and ignored. When offline, the
        // cache is left as it is and the same request is made.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }
    }


    /**
     * Parses data.ticket_detail from a raw response and picks one of three layouts. The branches
     * match the success path of apiCallResult.
     */
    private void updateDate(String result) {
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(result).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jArray = null;
        try {
            jArray = jobj.getJSONArray("ticket_detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty ticket list with the badge flag "1" offers a generate button. An empty list
        // with flag "0" shows the not-available notice. Every other case, including any non-empty
        // list, shows the badge layout.
        if (jArray.length() == 0 && eventModel.getBadgeEnabled().equals("1")) {
            if (badgeLayout.getVisibility() == View.VISIBLE) {
                badgeLayout.setVisibility(View.GONE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (buttonForBadge.getVisibility() == View.GONE) {
                buttonForBadge.setVisibility(View.VISIBLE);
            }
            if (noBadge.getVisibility() == View.GONE) {
                noBadge.setVisibility(View.VISIBLE);
            }
            if (info.getVisibility() == View.VISIBLE) {
                info.setVisibility(View.GONE);
            }

            // The label is the generate string resource, a space, and the configured tab name.
            buttonForBadge.setText(getString(R.string.generate) + " " + tabName);
            // The listener is attached here because the button is only meaningful in this branch.
            // Tapping it posts the attend request.
            buttonForBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    generateBadge();
                }
            });
        } else if (jArray.length() == 0 && eventModel.getBadgeEnabled().equals("0")) {
            if (badgeLayout.getVisibility() == View.VISIBLE) {
                badgeLayout.setVisibility(View.GONE);
            }
            if (noBadge.getVisibility() == View.GONE) {
                noBadge.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // Here the button is hidden unconditionally and the notice text is forced visible, so
            // a user without a badge is sent to the organiser instead.
            buttonForBadge.setVisibility(View.GONE);
            noBadgeText.setVisibility(View.VISIBLE);
            if (info.getVisibility() == View.GONE) {
                info.setVisibility(View.VISIBLE);
            }
            // The message is the not-available string, a space, a line break, and the
            // contact-organiser string.
            noBadgeText.setText(getString(R.string.badge_not) + " " + "\n" + getString(R.string.contact_orgnaiser));
        } else {
            // Each ticket overwrites the same model, so with several tickets the last one's id, QR
            // and barcode are the ones displayed. With two tickets, for example, only the second
            // is shown.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = null;
                try {
                    object = jArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String badgeId = null;
                try {
                    badgeId = object.getString("badge_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a key is missing, getString throws and the local stays null, so null is
                // stored for that field.
                badgeModel.setBadge_id(badgeId);

                String qrCode = null;
                try {
                    qrCode = object.getString("qr_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badgeModel.setQr_code(qrCode);
                // A missing barcode key leaves the field at its previous value, because only the
                // assignment is skipped.
                try {
                    barcode = object.getString("barcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badgeModel.setBar_code(barcode);
            }
            if (centralHeader.getVisibility() == View.GONE) {
                centralHeader.setVisibility(View.VISIBLE);
            }
            if (topHeader.getVisibility() == View.GONE) {
                topHeader.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (badgeLayout.getVisibility() == View.GONE) {
                badgeLayout.setVisibility(View.VISIBLE);
            }
            if (noBadge.getVisibility() == View.VISIBLE) {
                noBadge.setVisibility(View.GONE);
            }
            if (buttonForBadge.getVisibility() == View.VISIBLE) {
                buttonForBadge.setVisibility(View.GONE);
            }
            if (noBadgeText.getVisibility() == View.VISIBLE) {
                noBadgeText.setVisibility(View.GONE);
            }
            if (info.getVisibility() == View.VISIBLE) {
                info.setVisibility(View.GONE);
            }
            // The registration id is revealed only when non-blank. Otherwise its view keeps
            // whatever visibility it already had.
            if (StringChecker.isNotBlank(badgeModel.getBadge_id())) {
                registrationID.setVisibility(View.VISIBLE);
                registrationID.setText(badgeModel.getBadge_id());
            }
            // Picasso fetches both images asynchronously into their views. The QR image is decoded
            // as RGB_565, which drops alpha and uses two bytes per pixel.
            Picasso.get().load(badgeModel.getQr_code()).config(Bitmap.Config.RGB_565).into(QR_code);
            Picasso.get().load(badgeModel.getBar_code()).into(Bar_code);

        }

    }

    /**
     * Runs two checks in turn. The first chooses between the connection-problem view and a
     * snackbar. The second replaces the badge with the default message if no barcode was ever
     * loaded.
     */
    private void updateError(String error) {
        // Only an offline device with no recorded network response gets the full-screen connection
        // view. Any other failure shows the error text in a snackbar.
        if (!ConnectionProvider.isConnectingToInternet(this) && networkResponse == null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

            if (badgeLayout.getVisibility() == View.VISIBLE) {
                badgeLayout.setVisibility(View.GONE);
            }
            defaultText.setVisibility(View.GONE);
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        } else {
            Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG).show();
        }
        // This check runs after either branch above. It means a first-time failure ends on the
        // default message, while a failure after a successful load keeps the badge.
        if (barcode == null) {
            if (badgeLayout.getVisibility() == View.VISIBLE) {
                badgeLayout.setVisibility(View.GONE);
            }
            if (defaultText.getVisibility() == View.GONE) {
                defaultText.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The id "badge_data" is what apiCallResult matches on, and this activity is passed as the
     * callback that receives the result.
     */
    private void getData(String apiUrl) {
        APIService.callJsonObjectRequest(this, apiUrl, "badge_data", true, false, this);
    }

    /**
     * When the device is back online, the connection view is swapped for the badge layout before
     * reloading. When it is still offline, the screen stays on the connection view with no request
     * made.
     */
    public void retry() {

        if (ConnectionProvider.isConnectingToInternet(this)) {

            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (badgeLayout.getVisibility() == View.GONE) {
                badgeLayout.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (badgeLayout.getVisibility() == View.VISIBLE) {
                badgeLayout.setVisibility(View.GONE);
            }
            defaultText.setVisibility(View.GONE);
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        // Records a screen view named "Badge" on every resume, not only on first creation.
        AppController.getInstance().trackScreenView(Badge.this, "Badge");
        super.onResume();
    }

    /**
     * Posts an attend action for the current user and event. If the status is "1" and a non-blank
     * badge comes back, loadData runs again so the new ticket is fetched and displayed. Any other
     * status, and any network error, leave the screen unchanged.
     */
    final void generateBadge() {
        ProgressBar pBar = new ProgressBar(this);
        // setMin exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pBar.setMin(0);
        }
        pBar.setMax(100);
        pBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        // The user value has the form "encode_<id>_<key>", for example "encode_42_k9" for id 42
        // and key k9. UserAction sends the same format.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("event_id", user.getEvent_id());
        params.put("action", "attend");
        params.put("attendFlag", "1");
        params.put("euser", "1");
        // The source is the api_user string resource followed by the app id.
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://api.eventhub.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string for a missing key, so an absent status or
                // badge falls through without throwing.
                if (response.optString("status").equals("1")) {
                    if (StringChecker.isNotBlank(response.optString("badge"))) {
                        loadData();
                    } else {
                        Toast.makeText(Badge.this, "No badge available for this event", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }


    /**
     * Opens CaptureActivity with request code 5010, which onActivityResult matches to receive the
     * scanned text. FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance in the task.
     */
    private void startQrScanner() {
        try {
            Intent qrIntent = new Intent(this, CaptureActivity.class);
            qrIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // If the scanner cannot be started, the exception is logged and nothing is shown to
            // the user.
            startActivityForResult(qrIntent, 5010);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }

    }

    public void checkQrCodeScanner() {
        checkPermissionOrToScan();
    }

    /**
     * Code 401 is shared with onRequestPermissionsResult. If permission is already granted, the
     * scanner opens at once. Otherwise the result arrives there and is handled by that code.
     */
    private void checkPermissionOrToScan() {
        final int PERMISSION_REQUEST_CODE = 401;
        if (PermissionHandler.checkPermission(this, PERMISSION_REQUEST_CODE)) {
            startQrScanner();
        } else {
            PermissionHandler.askForPermission(PERMISSION_REQUEST_CODE, Badge.this);
        }

    }


    /**
     * Filled by the vCard parser and by UserAction's error parsing. None of these are reset
     * between scans, so a field keeps its value from an earlier scan until a matching line
     * replaces it.
     */
    String vcardType, fullName, organisation, telephone, url, email, address, note, photo, invalidField, invalidReason;

    // The scanned value is either a vCard, a registration string or a plain badge ID
    private void getDataFromBadge(String result) {
        // Cleared first so a scan that yields no id cannot resend the previous scan's badge.
        badgeID = null;
        // Each line is matched by its prefix, and its value is taken after the first colon. For
        // example, "EMAIL:x" gives "x", and "TEL;TYPE=CELL:123" gives "123". A later matching line
        // overwrites an earlier one.
        if (result.startsWith("BEGIN")) {

            VCardModel vCardModel = new VCardModel();
            StringBuilder stringBuilder = new StringBuilder();

            String splitString[] = result.split("\n");
            for (int i = 0; i < splitString.length; i++) {
                if (splitString[i].startsWith("BEGIN:")) {
                    vcardType = splitString[i].substring(splitString[i].indexOf(":") + 1);
                } else if (splitString[i].startsWith("FN:")) {
                    fullName = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setFn(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("N:")) {
                    String name = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    String[] names = name.split(";");
                    for (int j = names.length - 1; j >= 0; j--) {
                        stringBuilder.append(" ");
                        stringBuilder.append(names[j]);
                    }
                    vCardModel.setFn(stringBuilder.toString().trim());
                    // The assembled name is also shown briefly as a toast.
                    Toast.makeText(getApplicationContext(), stringBuilder.toString().trim(), Toast.LENGTH_LONG).show();
                } else if (splitString[i].startsWith("ORG:")) {
                    organisation = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setOrg(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("TEL;") || splitString[i].startsWith("TEL:")) {
                    telephone = splitString[i].substring(splitString[i].indexOf(":") + 1);

                    String[] typeArray = result.split(":");
                    if (typeArray.length > 0) {
                        if (typeArray[0].contains("TYPE=")) {
                            String type = typeArray[0].substring(typeArray[0].indexOf("=") + 1);
                        }

                    }
                    vCardModel.setTel(telephone);
                } else if (splitString[i].startsWith("URL:")) {
                    url = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setUrl(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("EMAIL:")) {
                    email = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setEmail(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("ADR:") || splitString[i].startsWith("ADR;")) {
                    address = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setAdr(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("NOTE:")) {
                    note = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setNote(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("PHOTO:") || splitString[i].startsWith("PHOTO;")) {
                    photo = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setPhoto(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("X-10TIMES-UID:") || splitString[i].startsWith("X-10TIMES-UID;")) {
                    vCardModel.setUserId(splitString[i].substring(splitString[i].indexOf(":") + 1));
                } else if (splitString[i].startsWith("X-10TIMES-BID:") || splitString[i].startsWith("X-10TIMES-BID;")) {
                    badgeID = splitString[i].substring(splitString[i].indexOf(":") + 1);
                    vCardModel.setBadgeId(splitString[i].substring(splitString[i].indexOf(":") + 1));
                }

            }

        } else if (result.contains("Registration")) {
            // Semicolons are normalised to commas so that both separators split the payload into
            // fields. Only the first field is examined.
            result = result.replaceAll(";", ",");
            String[] reg = result.split(",");
            try {
                if (reg[0].contains("Registration")) {
                    // The first 20 characters of the first field are dropped as the label prefix.
                    // For example, a 20-character prefix followed by "B1234" leaves "B1234". A
                    // shorter field throws, which is caught, and badgeID stays cleared.
                    badgeID = reg[0].substring(20);
                } else {
                    badgeID = null;
                    Toast.makeText(getBaseContext(), "Incorrect Badge", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other scanned text, such as a bare id, is used whole as the badge id.
            badgeID = result;
        }
        // Only a non-blank badge id sends a connect request. A scan without one (an "Incorrect
        // Badge" or a vCard with no badge id line) leaves badgeID cleared, so it sends nothing.
        if (StringChecker.isNotBlank(badgeID)) {
            UserAction("autoConnect");
        }

    }

    /**
     * Handles only code 401. If the first result is granted, the scanner opens. A denial, or an
     * empty result array, leads to a dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 401:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScanner();
                } else {

                    new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                            .setTitle("Permission Denied")
                            .setMessage("Grant camera permission")
                            .setPositiveButton("go to setting", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds the URI "package:<this app's package>", which opens
                                    // this app's details page in system settings.
                                    intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();

                }
                break;

        }

    }

    /**
     * Written by getDataFromBadge and sent by UserAction as receiverBadge, so the connect request
     * always uses the most recent scan.
     */
    private String badgeID;

    /**
     * Posts a connect action with the scanned badge and blocks the screen with a progress dialog
     * until a response or an error arrives. The same endpoint is used as in generateBadge.
     */
    private void UserAction(String actionType) {
        String eventStatus = AppController.getInstance().getEventStatus();

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");
        Map<String, String> params = new HashMap<>();
        params.put("event_id", user.getEvent_id());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("receiverBadge", badgeID);
        params.put("connectStatus", "1");
        params.put("euser", "1");
        params.put("action", "connect");
        // Organisers and event contacts also check the scanned attendee in, tagged with the app's
        // check-in source.
        if (user.isAPPOrganiser() || user.isEventContact()) {
            params.put("checkIn", "1");
            params.put("checkInSource", getString(R.string.api_user) + AppController.getInstance().getAppID());

        }
        // The source is a fixed tool prefix followed by the app id.
        params.put("source", "eAPP-LCTool-" + AppController.getInstance().getAppID());
        params.put("message", "We both are connected now");
        params.put("attendFlag", "1");
        // The dialog is made non-cancelable, so it can be closed only by one of the response or
        // error paths below.
        dialog.show();
        dialog.setCancelable(false);
        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, "https://api.eventhub.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                try {
                    // getString throws if the status is missing. The outer catch then logs it, and
                    // the dialog has already been closed above.
                    String status = response.getString("status");
                    if (status.equals("1")) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        String relation = response.optString("connectRelation");
                        // "friend" and "request-sent" both count as connected. Any other relation
                        // is reported as "Your request is <relation>".
                        if (relation.equals("friend") || relation.equals("request-sent")) {
                            String receiverId = null;
                            try {
                                receiverId = response.optString("receiver_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String connectId = null;
                            try {
                                connectId = response.optString("connect_id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // VBCard opens only when both ids are present. If either is blank, the
                            // connect succeeds silently.
                            if (StringChecker.isNotBlank(receiverId) && StringChecker.isNotBlank(connectId)) {
                                Intent intent = new Intent(Badge.this, VBCard.class);
                                // A receiver equal to the current user means the scanned badge is
                                // the user's own, which is reported as no user found.
                                if (!receiverId.equals(user.getUserID())) {
                                    intent.putExtra("activity", "badge_scanned");
                                    intent.putExtra("user_id", receiverId);
                                    intent.putExtra("connect_id", connectId);
                                    startActivity(intent);
                                    Toast.makeText(getBaseContext(), "Successfully connected", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "No user found with this badge ID", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Your request is " + relation, Toast.LENGTH_SHORT).show();
                        }
                    } else if (status.equals("0")) {
                        Snackbar.make(coordinatorLayout, "Invalid badge for this event", Snackbar.LENGTH_SHORT).show();
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                        JSONArray eApp_jArry_error = null;
                        try {
                            JSONObject eApp_mainJobj_error = response.getJSONObject("error");
                            eApp_jArry_error = eApp_mainJobj_error.getJSONArray("invalidData");

                            // invalidField is reset so an empty list cannot reuse the previous
                            // response's field. The loop keeps the last entry: with entries
                            // "phone" then "city", the profile dialog appears.
                            invalidField = null;
                            for (int e = 0; e < eApp_jArry_error.length(); e++) {
                                JSONObject c = eApp_jArry_error.getJSONObject(e);
                                invalidField = c.getString("what");
                                invalidReason = c.getString("why");

                            }
                            // A city or country entry asks the user to complete their profile,
                            // exceed-limit reports the daily cap, and phone shows the server's
                            // reason text. Any other field gets no dialog.
                            if ("city".equals(invalidField) || "country".equals(invalidField)) {
                                new AlertDialog.Builder(Badge.this, R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Please complete your profile!!")
                                        .setMessage("To make connection's you need to complete your profile")
                                        .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();

                            } else if ("exceed-limit".equals(invalidField)) {
                                new AlertDialog.Builder(Badge.this, R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Limit exceed!!")
                                        .setMessage("You have exhausted your daily limit." +
                                                "Please switch your emailId")
                                        .show();
                            } else if ("phone".equals(invalidField)) {
                                new AlertDialog.Builder(Badge.this, R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Phone number duplicate")
                                        .setMessage(invalidReason)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog and gives no other feedback.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Accepts only a successful return from the scanner request 5010. The scanned text is read
     * from the "result" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5010 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                getDataFromBadge(bundle.getString("result"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles only request id "badge_data". A status other than "success" or "error" is ignored.
     */
    @Override
    public void apiCallResult(String status, String requestId, String response) {
        if (status.equals("success")) {
            if (requestId.equals("badge_data")) {
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(response).getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jArray = null;
                try {
                    // A missing data object leaves jobj null. The guard turns that into a null
                    // array, which is handled below as an error.
                    jArray = jobj == null ? null : jobj.getJSONArray("ticket_detail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Malformed or unexpected JSON goes down the same path as a failed request, using
                // the generic something-went-wrong text.
                if (jArray == null) {
                    updateError(getString(R.string.something_went_wrong));
                    return;
                }

                // Same three-way choice as updateDate. An empty list with flag "1" offers
                // generation, with flag "0" shows the notice, and anything else displays the
                // ticket.
                if (jArray.length() == 0 && eventModel.getBadgeEnabled().equals("1")) {
                    if (badgeLayout.getVisibility() == View.VISIBLE) {
                        badgeLayout.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (buttonForBadge.getVisibility() == View.GONE) {
                        buttonForBadge.setVisibility(View.VISIBLE);
                    }
                    if (noBadge.getVisibility() == View.GONE) {
                        noBadge.setVisibility(View.VISIBLE);
                    }
                    if (info.getVisibility() == View.VISIBLE) {
                        info.setVisibility(View.GONE);
                    }

                    // The button text pairs the generate resource with the configured tab name,
                    // and tapping it calls generateBadge.
                    buttonForBadge.setText(getString(R.string.generate) + " " + tabName);
                    buttonForBadge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generateBadge();
                        }
                    });
                } else if (jArray.length() == 0 && eventModel.getBadgeEnabled().equals("0")) {
                    if (badgeLayout.getVisibility() == View.VISIBLE) {
                        badgeLayout.setVisibility(View.GONE);
                    }
                    if (noBadge.getVisibility() == View.GONE) {
                        noBadge.setVisibility(View.VISIBLE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    buttonForBadge.setVisibility(View.GONE);
                    noBadgeText.setVisibility(View.VISIBLE);
                    if (info.getVisibility() == View.GONE) {
                        info.setVisibility(View.VISIBLE);
                    }
                    // Two lines: the not-available message, then the contact-organiser
                    // instruction.
                    noBadgeText.setText(getString(R.string.badge_not) + " " + "\n" + getString(R.string.contact_orgnaiser));
                } else {
                    // The last ticket in the array determines what is displayed, since each pass
                    // overwrites badgeModel.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = null;
                        try {
                            object = jArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String badgeId = null;
                        try {
                            badgeId = object.getString("badge_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setBadge_id(badgeId);

                        String qrCode = null;
                        try {
                            qrCode = object.getString("qr_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setQr_code(qrCode);
                        try {
                            // If the key is absent, barcode keeps its earlier value, which matters
                            // for the barcode check in the error path.
                            barcode = object.getString("barcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setBar_code(barcode);
                    }
                    if (centralHeader.getVisibility() == View.GONE) {
                        centralHeader.setVisibility(View.VISIBLE);
                    }
                    if (topHeader.getVisibility() == View.GONE) {
                        topHeader.setVisibility(View.VISIBLE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (badgeLayout.getVisibility() == View.GONE) {
                        badgeLayout.setVisibility(View.VISIBLE);
                    }
                    if (noBadge.getVisibility() == View.VISIBLE) {
                        noBadge.setVisibility(View.GONE);
                    }
                    if (buttonForBadge.getVisibility() == View.VISIBLE) {
                        buttonForBadge.setVisibility(View.GONE);
                    }
                    if (noBadgeText.getVisibility() == View.VISIBLE) {
                        noBadgeText.setVisibility(View.GONE);
                    }
                    if (info.getVisibility() == View.VISIBLE) {
                        info.setVisibility(View.GONE);
                    }
                    // The id view stays hidden unless the ticket carries a non-blank badge id.
                    if (StringChecker.isNotBlank(badgeModel.getBadge_id())) {
                        registrationID.setVisibility(View.VISIBLE);
                        registrationID.setText(badgeModel.getBadge_id());
                    }
                    // QR decoded as RGB_565 to halve memory against ARGB_8888. The barcode uses
                    // Picasso's default config.
                    Picasso.get().load(badgeModel.getQr_code()).config(Bitmap.Config.RGB_565).into(QR_code);
                    Picasso.get().load(badgeModel.getBar_code()).into(Bar_code);

                }
            }
        } else if (status.equals("error")) {
            // Applies the same rules as updateError, with the callback's response text as the
            // snackbar message.
            if (requestId.equals("badge_data")) {
                if (!ConnectionProvider.isConnectingToInternet(this) && networkResponse == null) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (badgeLayout.getVisibility() == View.VISIBLE) {
                        badgeLayout.setVisibility(View.GONE);
                    }
                    defaultText.setVisibility(View.GONE);
                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                } else {
                    Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG).show();
                }
                // A failure before any barcode was loaded falls back to the default message,
                // whether or not the device is online.
                if (barcode == null) {
                    if (badgeLayout.getVisibility() == View.VISIBLE) {
                        badgeLayout.setVisibility(View.GONE);
                    }
                    if (defaultText.getVisibility() == View.GONE) {
                        defaultText.setVisibility(View.VISIBLE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }


        }

    }
}
