/*
 * Shows an organiser's details from the "organiserModel" intent extra and fills a RecyclerView
 * with organiser contacts fetched from a listing endpoint. A floating button opens a choice dialog
 * that leads either to a free-text enquiry or to a stall booking form. onCreate wires the views
 * and calls loadData, which builds the contacts URL and hands it to getData. getData's Volley
 * response appends into organiserContacts, the same list the adapter reads. Enquiries go
 * messageDialog → sendMessage. Stall bookings go stallBookDialog → requestForBooth, which calls
 * submitAnswers and then sendStallBooking, either directly or after getVisitorId has fetched a
 * visitor id. Listeners pass state through the fields position, selectedArea, query, visitorId and
 * errorField/errorReason.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.adapter.OrgnaiserContactDetailRV;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.model.CoachMarkScreenData;
import com.model.OrganiserContact;
import com.model.OrganiserModel;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class Organiser extends BaseActivity {
    private ProgressBar progressBar;
    private User user;
    private RecyclerView contactList;
    private OrgnaiserContactDetailRV organiserContactDetail;
    /**
     * Filled by getData's response handler and read by the adapter created in onCreate. Nothing in
     * this class clears it, so its size also decides how the error handler reacts.
     */
    private List<OrganiserContact> organiserContacts;
    private TextView default_message,tvOrgAdd, tvOrgLoc, tvOrgName, tvTitleOrg, tvTitleDes;
    private ImageView logo;
    private String tabName, query;
    private Toolbar toolbar;
    /**
     * Index picked in the contact dialog. -1 means nothing has been chosen yet; it is reset to -1
     * each time the floating button opens the dialog.
     */
    private int position = -1;
    private FloatingActionButton contactOption;
    /**
     * Written only by getVisitorId's success handler before it calls sendStallBooking with the
     * same value.
     */
    String visitorId;
    private OrganiserModel organiserModel;
    /**
     * Sent as the "ln" query value. It stays "en" for users whose subscription is "basic"; all
     * other users get the app's translation language in onCreate.
     */
    private String langString = "en";
    private CoordinatorLayout coordinateLayout;
    private View v_conProbelm;
    private LinearLayout llOrgDetail;
    private GuideView.Builder builder;
    private GuideView mGuideView;
    /**
     * errorField and errorReason hold the "what" and "why" of the latest invalidData entry read by
     * sendMessage or the no-argument sendStallBooking. responseText holds the decoded body of the
     * contacts response.
     */
    String errorField,errorReason,responseText;
    /**
     * Spinner index from the stall booking form. The submit check treats 0 as "no area chosen", so
     * the spinner's first item works as a prompt rather than a real choice.
     */
    int selectedArea = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organiser);
        // The list must exist before the adapter is built, so that the adapter and getData share
        // this one instance.
        organiserContacts = new ArrayList<OrganiserContact>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        user = AppController.getInstance().getSavedUser();
        // user is the saved user from AppController; the language lookup is skipped for the
        // "basic" subscription, which leaves langString at "en".
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        llOrgDetail = (LinearLayout) findViewById(R.id.ll_org_detail);
        tvOrgName = (TextView) findViewById(R.id.tv_org_name);
        tvOrgAdd = (TextView) findViewById(R.id.tv_org_add);
        tvOrgLoc = (TextView) findViewById(R.id.tv_org_loc);
        default_message = (TextView) findViewById(R.id.defualt_message);
        v_conProbelm = findViewById(R.id.con_problem_view);
        contactList = (RecyclerView) findViewById(R.id.organiser_contact_list);
        logo = (ImageView) findViewById(R.id.logo);
        contactOption = (FloatingActionButton) findViewById(R.id.contact_option);
        coordinateLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // The adapter wraps organiserContacts itself, so getData only has to append items and call
        // notifyDataSetChanged.
        organiserContactDetail = new OrgnaiserContactDetailRV(this, organiserContacts);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        contactList.setLayoutManager(mLayoutManager);
        contactList.setAdapter(organiserContactDetail);

        // Toolbar title from the event's organiser tab name
        tabName = AppController.getInstance().getEventModel().getTabName().getOrganiserTab();
        // Falls back to the fixed title "Organiser" when the event defines no organiser tab name.
        if (StringChecker.isBlank(tabName)) {
            tabName = "Organiser";
        }
        if (StringChecker.isNotBlank(tabName)) {
            toolbar.setTitle(tabName);
        }
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click is handled by the navigation listener below, which just
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // query is appended to the auth URL in sendMessage. The no-argument sendStallBooking
        // overwrites this field, and later enquiries then use its value.
        query = AppController.getInstance().withQuestion("abc");
        // Starts the contacts fetch before the coach marks are shown.
        loadData();

        // Coach mark failures are caught so the rest of onCreate still attaches the retry and
        // contact listeners.
        try {
            showCoachMarks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the connection-problem view runs retry, which reloads only when a connection is
        // available.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
        // The option order depends on the exhibitor stall flag. With "1" the list is [sponsorship,
        // other], so index 0 is sponsorship and 1 is other. Otherwise it is [stall booking,
        // sponsorship, other], so index 0 is stall booking, 1 sponsorship and 2 other. The
        // positive button handler below must be kept in step with this order.
        final CharSequence[] items;
        if (user.getExhibitorStallBook().equals("1")) {
            items = new CharSequence[]{getString(R.string.sponsorship), getString(R.string.other)};
        } else {
            items = new CharSequence[]{getString(R.string.stall_booking), getString(R.string.sponsorship), getString(R.string.other)};

        }
        contactOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For this exact user id the contact dialog is replaced by AlertDialogController
                // with "login".
                if (!user.getUserID().equals("123456789")) {
                    // Clears the earlier selection so that pressing OK without choosing is
                    // detected as -1.
                    position = -1;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);

                    builder.setTitle(getString(R.string.contact_orgnaiser))
                            .setIcon(R.drawable.message_alert)
                            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only records the choice; the action runs when OK is pressed.
                                    position = which;
                                }
                            }).setPositiveButton(Organiser.this.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // When there is no connection, pressing OK does nothing and
                                    // shows no message.
                                    if (ConnectionProvider
                                            .isConnectingToInternet(Organiser.this)) {

                                        if (user.getExhibitorStallBook().equals("1")) {
                                            if (position == 1) {
                                                messageDialog("");
                                            } else if (position == 0) {
                                                messageDialog("/*Sponsorship request*/");
                                            } else if (position == -1) {
                                                // With nothing selected, the same builder is shown
                                                // again as a fresh dialog and a snackbar asks the
                                                // user to pick an option.
                                                builder.show();
                                                Snackbar.make(coordinateLayout, Organiser.this.getString(R.string.select_any_option), Snackbar.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            if (position == 2) {
                                                messageDialog("");
                                            } else if (position == 1) {
                                                messageDialog("/*Sponsorship request*/");
                                            } else if (position == 0) {
                                                // Stall booking exists only in the three-item list,
                                                // at index 0.
                                                stallBookDialog();
                                            } else if (position == -1) {
                                                builder.show();
                                                Snackbar.make(coordinateLayout, Organiser.this.getString(R.string.select_any_option), Snackbar.LENGTH_SHORT).show();

                                            }
                                        }
                                    }
                                }
                            }).setNegativeButton(Organiser.this.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {


                                }
                            }).show();

                } else {
                    AlertDialogController.AlertDialogController(Organiser.this,"login");

                }
            }
        });
    }

    /**
     * Reads the organiser from the intent and fills the header, then builds the contacts URL and
     * always calls getData, whether or not a connection is available.
     */
    private void loadData() {
        organiserModel = new OrganiserModel();
        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is absent, which replaces the empty
            // model created above. That is why the null check below, and the one in messageDialog,
            // can detect a missing organiser.
            organiserModel = (OrganiserModel) getIntent().getSerializableExtra("organiserModel");
        }
        if (organiserModel == null) {
            // Without an organiser, the details block is hidden and the default message is shown
            // with empty text.
            if (llOrgDetail.getVisibility() == View.VISIBLE)
                llOrgDetail.setVisibility(View.GONE);
            if (default_message.getVisibility() == View.GONE)
                default_message.setVisibility(View.VISIBLE);
            default_message.setText("");
        } else {
            tvOrgName.setText(organiserModel.getOrganiserName());
            tvOrgAdd.setText(organiserModel.getOrganiseAddress());
            String city = organiserModel.getCity();
            String country = organiserModel.getCountry();
            // Example: city "Paris" and country "France" give "Paris, France". If only country is
            // present, it alone is shown. If both are null, both branches run and the text ends up
            // set to null.
            if (city != null && country != null)
                tvOrgLoc.setText(city + ", " + country);
            else {
                if (city == null)
                    tvOrgLoc.setText(country);
                if (country == null)
                    tvOrgLoc.setText(city);

            }

            // A blank logo URL hides the ImageView instead of leaving an empty placeholder.
            if (StringChecker.isNotBlank(organiserModel.getLogo()))
                Picasso.get().load(organiserModel.getLogo()).into(logo);
            else
                logo.setVisibility(View.GONE);
        }
        String url = "";
        String extraQuery = AppController.getInstance().withoutQuestion("abc");
        // Example: event id 42 with language "en" gives
        // ".../listing/organizer_contacts?event=42&ln=en", followed by whatever
        // withoutQuestion("abc") returns.
        url = "https://api.eventapp.example/index.php/listing/organizer_contacts" + "?event=" + user.getEvent_id() + "&ln=" + langString + extraQuery;

        // When online, any cached entry for this URL is removed first, so the queue cannot answer
        // from it and fresh data is fetched. When offline, the entry is kept, so a response cached
        // earlier is still available to the same request.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null)
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    /**
     * Only when a connection is available does it hide the problem view, restore the details block
     * and reload. When offline it just makes sure the problem view is visible.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(this)) {
            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);
            if (llOrgDetail.getVisibility() == View.GONE)
                llOrgDetail.setVisibility(View.VISIBLE);
            loadData();
        } else if (v_conProbelm.getVisibility() == View.GONE)
            v_conProbelm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Reports the screen as "Organiser" each time the activity resumes.
        AppController.getInstance().trackScreenView(this, "Organiser");
        super.onResume();
    }

    /**
     * Sends a GET through the app-wide queue. On success it decodes the body with the charset from
     * the response headers, parses the "contacts" array into OrganiserContact items and switches
     * between the list and the default message. The error handler only changes the UI when the
     * device is offline.
     */
    private void getData(final String url) {
        final String useragent = AppController.getInstance().UserAgent("abc");
        CacheRequest request = new CacheRequest(Request.Method.GET, url, 0L, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response != null) {
                    try {
                        // If the charset is unsupported, responseText keeps whatever value it held
                        // before this response.
                        responseText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not valid JSON is replaced by an empty object, so the
                        // loop below sees no "contacts" and the empty-state branch runs.
                        jsonObject = new JSONObject(responseText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("contacts");
                    // A missing or non-array "contacts" makes optJSONArray return null, and the
                    // loop condition then skips the loop.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        OrganiserContact organiserContactModel = new OrganiserContact();
                        // Entries whose name is exactly "Booth Manager" are left out of the list;
                        // all other fields are copied with optString, which gives "" for missing
                        // keys.
                        if (!object.optString("name").equals("Booth Manager")) {

                            organiserContactModel.setName(object.optString("name"));
                            organiserContactModel.setEmail(object.optString("email"));
                            organiserContactModel.setContactNmbr(object.optString("phone"));
                            organiserContactModel.setDesignation(object.optString("designation"));
                            organiserContactModel.setProfilePicture(object.optString("profilepicture"));
                            organiserContacts.add(organiserContactModel);
                        }
                    }
                    // Empty-state check. Because the list is never cleared, it is empty only if no
                    // load so far has added a contact.
                    if (organiserContacts.size() == 0) {
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        if (default_message.getVisibility() == View.GONE)
                            default_message.setVisibility(View.VISIBLE);
                        default_message.setText("");
                    } else {
                        // Items were appended to the shared list, so notifying the adapter is
                        // enough to show them.
                        organiserContactDetail.notifyDataSetChanged();
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        if (contactList.getVisibility() == View.GONE)
                            contactList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity b = new BaseActivity();
                // The snackbar text comes from BaseActivity.getMessage for this error.
                String message = b.getMessage(error);
                // Failures while online leave the UI unchanged. Offline with no contacts, the
                // details and progress are hidden and the retry view is shown. Offline with
                // contacts already listed, an indefinite snackbar carries the error message.
                if (!ConnectionProvider.isConnectingToInternet(Organiser.this)) {
                    if (organiserContacts.size() == 0) {
                        if (llOrgDetail.getVisibility() == View.VISIBLE)
                            llOrgDetail.setVisibility(View.GONE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        if (v_conProbelm.getVisibility() == View.GONE)
                            v_conProbelm.setVisibility(View.VISIBLE);
                    } else
                        Snackbar.make(coordinateLayout, message, Snackbar.LENGTH_INDEFINITE).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The only header sent is User-Agent, taken from AppController.UserAgent("abc").
                Map<String, String> headers = new HashMap<>();
                String versionName = AppController.getInstance().getPackageVersion("abc");
                headers.put("User-Agent", useragent);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    // DIALOG BOX FOR MESSAGE
    private void messageDialog(final String format) {
        LayoutInflater inflater = LayoutInflater.from(Organiser.this);
        View messageView = inflater.inflate(R.layout.message_box, null);
        final EditText messageBox = (EditText) messageView
                .findViewById(R.id.message_box);
        Button send = (Button) messageView.findViewById(R.id.send);
        // The extra-venue control in the shared message layout is hidden for this screen.
        messageView.findViewById(R.id.add_other_venue).setVisibility(View.GONE);
        final AlertDialog.Builder messageAlert = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
        messageAlert.setTitle(getString(R.string.send_msg));
        messageAlert.setView(messageView);
        final AlertDialog dialog = messageAlert.create();
        dialog.show();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageText = messageBox.getText().toString();
                // The organiser id is required. Without an organiser, a retry snackbar appears and
                // the dialog stays open.
                if (organiserModel == null) {
                    Snackbar.make(coordinateLayout, getString(R.string.retry), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // A blank message sets an error on the field and keeps the dialog open. Only a
                // non-blank message is sent, after which the dialog closes.
                if (StringChecker.isNotBlank(messageText)) {
                    messageText = messageText + format;
                    sendMessage(messageText, organiserModel.getOrganiser_id(), "defaulMsg");
                    dialog.dismiss();
                } else {
                    messageBox.setError(getString(R.string.add_your_comment));
                    Snackbar.make(coordinateLayout, getString(R.string.tap_for_message), Snackbar.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Posts an "enquiry" for a company entity to the auth URL plus the query field, behind a
     * non-cancelable progress dialog that is dismissed on both response and error. Status "1"
     * shows a snackbar and a toast. Status "0" walks error.invalidData and reacts to each entry.
     * Any other status does nothing.
     */
    private void sendMessage(final String msg, final String id, final String msgType) {
        String eTypeLink = "https://api.eventapp.example/index.php/v2/auth/";
        eTypeLink = eTypeLink + query;

        final ProgressDialog progressDialog = new ProgressDialog(Organiser.this);
        progressDialog.setMessage(getString(R.string.please_wait_text));
        progressDialog.show();
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        // The user value has the form "encode_<userId>_<encodeKey>"; e.g. user 17 with key "k9"
        // gives "encode_17_k9".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("entity_id", id);
        params.put("action", "enquiry");
        params.put("message", msg);
        params.put("euser", "1");
        params.put("entity_type", "company");
        // source is the api_user string resource followed by the app id.
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        final CustomRequest stallRequest = new CustomRequest(Request.Method.POST, eTypeLink, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            String responseString = response.optString("status");
                            if (responseString.equals("1")) {
                                if (msg.equals("/*Sponsorship request*/")) {
                                } else {
                                }
                                Snackbar.make(coordinateLayout, getString(R.string.successfully_sent), Snackbar.LENGTH_LONG).show();
                                Toast.makeText(Organiser.this, getString(R.string.successfully_sent), Toast.LENGTH_SHORT).show();

                            } else if (responseString.equals("0")) {
                                try {
                                    // getJSONObject and getJSONArray throw when "error" or
                                    // "invalidData" is missing, and the catch below only logs. A
                                    // malformed failure body therefore gives no feedback after the
                                    // dialog closes.
                                    JSONObject error = response.getJSONObject("error");
                                    JSONArray arr = error.getJSONArray("invalidData");
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj_2 = arr.getJSONObject(i);
                                        errorField = obj_2.optString("what");
                                        errorReason = obj_2.optString("why");
                                        // Entries with a blank "what" or "why" are skipped. Every
                                        // other entry is handled on its own, so one response can
                                        // trigger several actions.
                                        if (StringChecker.isNotBlank(errorField) && StringChecker.isNotBlank(errorReason)) {
                                            // A city or country problem opens CompleteProfile and
                                            // shows a toast; "exceed-limit" and "phone" show
                                            // dialogs with the server's reason; any other field
                                            // gets a retry snackbar.
                                            if (errorField.equals("city") || errorField.equals("country")) {
                                                if (progressBar.getVisibility() == View.VISIBLE)
                                                    progressBar.setVisibility(View.GONE);
                                                Intent intent = new Intent(Organiser.this, CompleteProfile.class);
                                                startActivity(intent);
                                                Toast.makeText(Organiser.this, "Please complete your profile!! \n" +
                                                        "To attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();
                                            } else if (errorField.equals("exceed-limit")) {
                                                @SuppressWarnings("deprecation")
                                                AlertDialog.Builder alert = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
                                                alert.setTitle(errorField).setMessage(errorReason).show();
                                            } else if (errorField.equals("phone")) {
                                                new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle)
                                                        .setTitle("Phone number duplicate").setMessage(errorReason).show();
                                            } else {
                                                Snackbar.make(coordinateLayout, getString(R.string.retry), Snackbar.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the progress dialog; the user sees no message.
                progressDialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(stallRequest);

    }

    /**
     * Posts an "attend" action with source "stall" for the user's event. It shares sendMessage's
     * status handling, except that a "phone" error opens EditProfile and a malformed error body
     * shows "Failed to send".
     */
    private void sendStallBooking() {

        final String id = user.getEvent_id();
        // Overwrites the query field. Example: user 17, event 42, key "k9" gives
        // "?Screen=Event_Detail&user_id=17&event_id=42&action=attend&c_token=k9", and later
        // sendMessage calls post to the auth URL with this string.
        query = "?Screen=Event_Detail&user_id=" + user.getUserID() + "&event_id="+id+"&action=attend&c_token="+user.getEncodeKey();
        String eTypeLink = "https://api.eventapp.example/index.php/v2/auth/";
        eTypeLink = eTypeLink + query;

        final ProgressDialog progressDialog = new ProgressDialog(Organiser.this);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("event_id", id);
        params.put("euser", "1");
        params.put("action", "attend");
        params.put("source", "stall");


        final CustomRequest bookingRequest = new CustomRequest(Request.Method.POST, eTypeLink, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppLog.d("in on responce ==>" + response + id);
                        if (response != null) {
                            String responceString = response.optString("status");
                            if (responceString.equals("1")) {
                                Snackbar.make(coordinateLayout, getString(R.string.successfully_sent), Snackbar.LENGTH_LONG).show();
                                Toast.makeText(Organiser.this, getString(R.string.successfully_sent), Toast.LENGTH_SHORT).show();
                            } else if (responceString.equals("0")) {
                                try {
                                    JSONObject error = response.getJSONObject("error");
                                    JSONArray arr = error.getJSONArray("invalidData");
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj_2 = arr.getJSONObject(i);
                                        errorField = obj_2.optString("what");
                                        errorReason = obj_2.optString("why");
                                        if (StringChecker.isNotBlank(errorField) && StringChecker.isNotBlank(errorReason)) {
                                            // Unlike sendMessage, the city/country case here only
                                            // shows a toast and does not open CompleteProfile.
                                            if (errorField.equals("city") || errorField.equals("country")) {
                                                if (progressBar.getVisibility() == View.VISIBLE)
                                                    progressBar.setVisibility(View.GONE);
                                                Toast.makeText(Organiser.this, "Please complete your profile!! \n" +
                                                        "To attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();
                                            } else if (errorField.equals("exceed-limit")) {
                                                @SuppressWarnings("deprecation")
                                                AlertDialog.Builder alert = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
                                                alert.setTitle(errorField).setMessage(errorReason).show();
                                            } else if (errorField.equals("phone")) {
                                                Toast.makeText(getApplicationContext(),errorReason,Toast.LENGTH_LONG).show();
                                                Snackbar.make(coordinateLayout, getString(R.string.complete_profile), Snackbar.LENGTH_LONG).show();
                                                Intent intent = new Intent(Organiser.this, EditProfile.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Snackbar.make(coordinateLayout, "Failed to send", Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the progress dialog.
                progressDialog.dismiss();

            }
        });
        AppController.getInstance().addToRequestQueue(bookingRequest);
    }


    /**
     * Loads the saved coach mark list. For the entry named "organiser" whose flag is still set, it
     * shows a GuideView pointing at the contact button and clears the flag. It then saves the
     * list. Each entry runs inside its own try, so an exception in one entry does not stop the
     * loop.
     */
    public void showCoachMarks() {
        CoachMarksSaveddData lCoachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> mCoachMarkScreenData = lCoachMarksSaveddData.getCoachMarkScreenData(this);

        if (mCoachMarkScreenData != null)
            for (int i = 0; i < mCoachMarkScreenData.size(); i++) {
                try {
                    if (StringChecker.isNotBlank(mCoachMarkScreenData.get(i).getScreenName())) {
                        if ("organiser".equals(mCoachMarkScreenData.get(i).getScreenName())) {
                            if (mCoachMarkScreenData.get(i).isShowCoachMark()) {


                                try {

                                    builder = new GuideView.Builder(this)
                                            .setTitle(getString(R.string.contact_orgnaiser))
                                            .setContentText(getString(R.string.contact_organiser_stall_booking))
                                            .setTargetView(contactOption)
                                            .setGravity(Gravity.center)
                                            .setDismissType(DismissType.outside)
                                            .setGuideListener(new GuideListener() {
                                                @Override
                                                public void onDismiss(View view) {
                                                    // Dismissing on the contact button ends the guide.
                                                    // Any other dismissed view makes the listener build
                                                    // and show the guide again.
                                                    if (view.getId() == contactOption.getId())
                                                        return;
                                                    else {
                                                        mGuideView = builder.build();
                                                        builder.setGravity(Gravity.center);
                                                        mGuideView.show();
                                                    }

                                                }
                                            });

                                    mGuideView = builder.build();

                                    mGuideView.show();

                                    // The flag is cleared only after show returns; if building or
                                    // showing throws, it stays set and is saved that way, so the
                                    // guide is tried again on a later visit.
                                    mCoachMarkScreenData.get(i).setShowCoachMark(false);
                                } catch (Exception mE) {
                                mE.printStackTrace();
                            }


                            }
                            // Saves the list whenever the organiser entry is found, even if its
                            // flag was already false.
                            lCoachMarksSaveddData.saveCoachMarkData(mCoachMarkScreenData, this);

                        }
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }

            }
    }


    /**
     * Shows the stall booking form in a dialog. The spinner index is kept in the selectedArea
     * field, and submit passes the selected item's text and the comment to requestForBooth once
     * both checks pass.
     */
    private void stallBookDialog() {
        LayoutInflater inflater = (LayoutInflater) Organiser.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linearLayoutTop = inflater.inflate(R.layout.stall_booking, null);

        final AlertDialog.Builder messageAlert = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
        messageAlert.setView(linearLayoutTop);
        final AlertDialog dialog = messageAlert.create();
        dialog.show();

        final AppCompatSpinner stallSpinner = (AppCompatSpinner) linearLayoutTop.findViewById(R.id.space_spinner);
        final TextInputEditText comment_box = (TextInputEditText) linearLayoutTop.findViewById(R.id.comment_box);
        Button submit = (Button) linearLayoutTop.findViewById(R.id.submit_request);
        TextView tvLittelInfo = (TextView) linearLayoutTop.findViewById(R.id.subtitle);
        // The subtitle puts the user's name in front of the littleInfo string.
        String text = user.getUserName() + ", " + getString(R.string.littleInfo);
        tvLittelInfo.setText(text);

        stallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // selectedArea is a field, so it holds the last index picked in any stall dialog
                // until the spinner reports a new selection.
                selectedArea = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = comment_box.getText().toString();
                // Index 0 counts as no area. The error is set on the spinner's selected view,
                // which is cast to TextView.
                if (selectedArea == 0) {
                    TextView selectedTv = (TextView) stallSpinner.getSelectedView();
                    selectedTv.setError("Please select Area....");
                } else if (StringChecker.isBlank(message)) {
                    comment_box.setError("Enter your message");
                } else {
                    // Example: item "Hall B" with comment "Corner please" calls
                    // requestForBooth("Hall B", "Corner please") and then closes the form.
                    requestForBooth(stallSpinner.getSelectedItem().toString(), comment_box.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Both branches build the same answers object, e.g. {"491":"Hall B","148":"Corner please"},
     * and post it with submitAnswers. With a stored visitor id the booking mail is sent at once;
     * without one, getVisitorId fetches the id first. The answers request and the booking requests
     * are queued separately, with no ordering between them.
     */
    private void requestForBooth(String area, String message) {
        String visitor_id = user.getVisitor_id();
        if (StringChecker.isNotBlank(visitor_id)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("491", area);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("148", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitAnswers(jsonObject);
            sendStallBooking(visitor_id, area, message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("491", area);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonObject.put("148", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitAnswers(jsonObject);
            getVisitorId(area, message);
        }
    }

    /**
     * Starts an "attend" request whose response stores the returned visitor_id in the visitorId
     * field and then sends the stall booking mail with it.
     */
    private void getVisitorId(final String area, final String message) {
        // Same user encoding as sendMessage, but sent to the bare auth URL with no query string
        // and no meinfo value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "attend");
        params.put("source", "stall");
        params.put("euser", "1");
        params.put("event_id", user.getEvent_id());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String status = jsonObject.optString("status");
                // Any status other than "1", and any network error, ends here quietly, so the
                // booking mail is not sent and the user gets no feedback.
                if (status.equals("1")) {
                    // optString returns "" when "visitor_id" is absent, and that empty value is
                    // still passed on to sendStallBooking.
                    visitorId = jsonObject.optString("visitor_id");
                    sendStallBooking(visitorId, area, message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Posts the user id, event id and the answers object as a JSON string to the visitorAnswer
     * endpoint. The response's data.status.code is read, and neither success nor failure is
     * reported to the user.
     */
    private void submitAnswers(JSONObject jsonObject) {
        ProgressDialog stallProgressDialog = new ProgressDialog(this);
        stallProgressDialog.setTitle(getString(R.string.submitting_answer));
        stallProgressDialog.setMessage(getString(R.string.please_wait_text));
        stallProgressDialog.setCancelable(false);
        Map<String, String> params3 = new HashMap<>();
        params3.put("user", user.getUserID());
        params3.put("event", user.getEvent_id());
        params3.put("answers", jsonObject.toString());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v1//user/visitorAnswer", params3, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject status = data.optJSONObject("status");
                    if (status != null) {
                        int statusCode = status.optInt("code");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Posts the booking mail request with the visitor id, area and message, behind a
     * non-cancelable progress dialog closed on both response and error. Success is decided by the
     * "success" field rather than "status".
     */
    private void sendStallBooking(final String visitorId, final String requiredArea, final String message) {
        final String eventId = user.getEvent_id();
        String eTypeLink = "https://api.eventapp.example/index.php/v2/sendStallMail";
        // This local query shadows the field, so unlike the no-argument sendStallBooking it leaves
        // sendMessage's URL untouched.
        String query = "?Screen=Event_Detail&user_id="+user.getUserID()+"&event_id="+eventId+"&action=sendStallbooking&c_token="+user.getEncodeKey();
        eTypeLink = eTypeLink + query;
        final ProgressDialog progressDialog = new ProgressDialog(Organiser.this);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("visitor_id", visitorId);
        params.put("event_id", eventId);
        params.put("euser", "1");
        params.put("message", message);
        params.put("requiredArea", requiredArea);
        params.put("responseFlag","2");
        params.put("source", "stall_attend");
        final CustomRequest bookingRequest = new CustomRequest(Request.Method.POST, eTypeLink, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppLog.d("in on responce ==>" + response + eventId);
                        if (response != null) {
                            String responseString = response.optString("success");
                            // optString turns a JSON boolean true into "true", so both true and
                            // "true" count as success.
                            if (responseString.equals("true")) {
                                Toast.makeText(getBaseContext(), "Successfully sent", Toast.LENGTH_SHORT).show();

                            } else if (responseString.equals("0")) {
                                try {
                                    JSONObject error = response.getJSONObject("error");
                                    JSONArray arr = error.getJSONArray("invalidData");
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj_2 = arr.getJSONObject(i);
                                        // These locals shadow the fields of the same name, which
                                        // keep whatever sendMessage or the no-argument
                                        // sendStallBooking last wrote.
                                        String errorField = obj_2.optString("what");
                                        String errorReason = obj_2.optString("why");
                                        if (StringChecker.isNotBlank(errorField) && StringChecker.isNotBlank(errorReason)) {
                                            // City or country problems open CompleteProfile,
                                            // "exceed-limit" shows the server's reason in a
                                            // dialog, and any other non-blank field shows "Failed
                                            // to send".
                                            if (errorField.equals("city") || errorField.equals("country")) {
                                                Intent intent = new Intent(Organiser.this, CompleteProfile.class);
                                                startActivity(intent);
                                                Toast.makeText(getBaseContext(), "Please complete your profile!! \n" +
                                                        "To attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();

                                            } else if (errorField.equals("exceed-limit")) {
                                                @SuppressWarnings("deprecation")
                                                AlertDialog.Builder alert = new AlertDialog.Builder(Organiser.this, R.style.AppCompatAlertDialogStyle);
                                                alert.setTitle(errorField).setMessage(errorReason).show();
                                            } else
                                                Toast.makeText(getBaseContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getBaseContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the progress dialog, with no message to the user.
                progressDialog.dismiss();

            }
        });
        AppController.getInstance().addToRequestQueue(bookingRequest);
    }


}
