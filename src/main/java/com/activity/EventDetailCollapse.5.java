package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.Login;
import com.adapter.FeedsAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.AppLog;
import com.utils.StringChecker;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event detail screen. It loads the event, shows its dates and venue, lets the user attend, and
 * handles the results of image picking, profile completion and location settings.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack,GoogleMap.SnapshotReadyCallback {

    String errorReason, errorField;
    LocationManager locationManager;
    boolean gpsEnabled;
    FeedsAdapter adapter;
    private User user;
    private String eventStatusLive;
    BroadcastReceiver connectionReceiver,locationReceiver;
    private CollapsingToolbarLayout collapsingToolbarLayout;

    View rootView;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog pDialog;
    private TextView tv_eventName, tv_eventMonth, tv_eventDate, tv_vanue_name;

    private View v_conProbelm, splash_view;
    private LinearLayout llProgressbar;
    private ProgressBar detailPDialog;
    private String eventID;
    String attendQuery;

    private ImageView  userImage;
    private NestedScrollView scrollView1;

    private EventModel evModel;
    private EventDetailData evDetailData;

    private ResModelEventDetailNew dataAPI;

    private OrganiserModel organiserModel;

    private AlertDialog Profile;
    private Uri file;

    private BroadcastReceiver mFeedReceiverService;

    @Override
    public void onResume() {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Event Detail", EventDetailCollapse.this.getClass().getSimpleName());


        // Reloads agenda data only when the host activity flags that the agenda changed. The cast
        // assumes the host is always a MainActivity.
        if ((((MainActivity) getActivity()).isRefreshAgenda())) {
            getNewDataFromEventAgenda();
        }

        // The user with the literal id 123456789 keeps the current user object and the placeholder
        // avatar. Every other user is re-read from AppController so that profile edits made
        // elsewhere show up on return.
        if (!user.getUserID().equals("123456789")) {
            this.user = AppController.getInstance().getUser_2();
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);
        }

        AppController.getInstance().trackScreenView(getActivity(),"Event Detail");


        // The new_feed receiver is registered on every resume, after super.onResume(), so feed
        // broadcasts reach the fragment only while it is in the foreground.
        super.onResume();
        //register receiver for new feed broadcasts
        getContext().registerReceiver(mFeedReceiverService, new IntentFilter("new_feed"));


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The tags must match the ones used when the detail requests were queued, or those
        // in-flight responses would still arrive after the fragment is gone.
        AppController.getInstance().cancelPendingRequests("load event des req");
        AppController.getInstance().cancelPendingRequests("load event detail req");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // This is the result of the crop screen. A cropped image is decoded to a Bitmap and
            // appended to bitmapList, and the slider is rebuilt from the whole list.
            case 203:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    Uri resultUri = result.getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);
                        bitmapList.add(bitmap);
                        showImageSlider();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                break;

            // Camera capture writes to the Uri held in file, so the returned Intent carries no
            // data. Cropping needs file to have been set before the camera was launched.
            case 3016:
                if (resultCode == Activity.RESULT_OK) {
                    if (file != null) {
                        startCrop(file);

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // A gallery pick returns the chosen image's Uri in the Intent data, which is then
            // cropped.
            case 3017:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // A feed screen returns the edited item with its adapter position. Position defaults
            // to 0 when absent, so a missing extra updates the first row.
            case 6001:
                if (data != null) {
                    final Bundle bx = data.getExtras();
                    if (bx.getBoolean("feedChange")) {
                        final FeedNew feedModel = (FeedNew) data.getExtras().getSerializable("feedModel");
                        final int index = data.getIntExtra("position", 0);
                        adapter.updateDataCustom(feedModel, index);
                    }

                }
                break;

            // If this returns cancelled, the user leaves the event. The event id is cleared, app
            // data is wiped, the user is saved back, and all activities are closed behind
            // SearchEvent.
            case 9002:
                if (resultCode == Activity.RESULT_CANCELED) {
                    startActivity(new Intent(getActivity(), SearchEvent.class));
                    User user = AppController.getInstance().getUser_2();
                    user.setEvent_id("");
                    AppController.getInstance().removeAppData();
                    AppController.getInstance().saveUser(user);
                    getActivity().finishAffinity();
                }
                break;

            // This is the return from location settings, so GPS is re-checked here instead of
            // trusting the earlier value.
            case 1013:
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    startLocationService();
                } else {
                    Toast.makeText(getContext(), getString(R.string.device_location_off), Toast.LENGTH_SHORT).show();
                }
                break;

            // Both outcomes reload the detail. Only on cancel is the profile dialog closed first.
            case 1121:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (Profile.isShowing()) Profile.cancel();
                    loadEventDetail();
                } else {
                    loadEventDetail();
                }
                break;

            case 1131:
                loadEventDetail();
                break;

            case 5553:
                break;
            default:
                break;
        }

    }

    /**
     * A null user means no session, so the user is sent to login and this activity finishes.
     */
    public void registerForEvent() {
        if (user != null) {
            checkUserData("bookmark");
        } else {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
        }
    }

    /**
     * Attending needs name, company, designation and city to be non-blank. If any is blank the
     * request is not sent and CompleteProfile opens instead.
     */
    private void checkUserData(String action) {
        if (!(StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getCompanyName())
                || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCityName()))) {

            // The query string is built for tracking only and is not sent with this request.
            attendQuery = "?Screen=Event_Detail"+"&user_id="+user.getUserID()+"&event_id="+eventID+"&action=attend&c_token"+user.getEncodeKey();
            Map<String, String> params = new HashMap<>();
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("event_id", eventID);
            params.put("action", action);
            params.put("attendFlag", "1");
            params.put("euser", "1");
            // The source is the string "track_", then the api_user string resource, then the app
            // id, concatenated.
            params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());

            CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    pDialog.dismiss();
                        AppLog.d("in on responce ==> event detail page"+json+eventID);

                    if (json != null) {
                        String status = json.optString("status");
                        // Status "1" means attendance was recorded, and the detail is reloaded to
                        // reflect it. Status "0" carries a list of invalid fields under
                        // error.invalidData.
                        if (status.equals("1")) {
                            Snackbar.make(coordinatorLayout, getString(R.string.you_attending_this_event), Snackbar.LENGTH_SHORT).show();
                            loadEventDetail();
                        } else if (status.equals("0")) {
                            try {
                                JSONArray invalidData = json.getJSONObject("error").getJSONArray("invalidData");
                                // Every invalid entry is handled in turn. Two city or country
                                // entries would therefore open CompleteProfile twice.
                                for (int i = 0; i < invalidData.length(); i++) {
                                    JSONObject data = invalidData.getJSONObject(i);
                                    errorField = data.getString("what");
                                    errorReason = data.getString("why");
                                    // City and country problems go to CompleteProfile with request
                                    // code 1121, so the detail reloads when that screen returns.
                                    if (errorField.equals("city") || errorField.equals("country")) {
                                        Intent i1 = new Intent(getContext(), CompleteProfile.class);
                                        startActivityForResult(i1, 1121);
                                        Toast.makeText(getContext(), getString(R.string.complete_profile) + " \n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                                    } else if (errorField.equals("exceed-limit")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(errorReason)
                                                .setMessage(errorField)
                                                .show();
                                    } else if (errorField.equals("phone")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(errorReason)
                                                .setCancelable(false)
                                                .setMessage(getString(R.string.use_other_phone_number))
                                                .setNegativeButton(getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent i = new Intent(getContext(), CompleteProfile.class);
                                                                startActivityForResult(i, 1121);
                                                            }
                                                        }).show();
                                    } else if (errorReason.equals("Not Permitted")) {
                                        Toast.makeText(getContext(), "Not Permitted", Toast.LENGTH_SHORT).show();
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
                    pDialog.dismiss();
                    new BaseActivity().getMessage(error);

                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(request);

        }else {
            pDialog.dismiss();
            startActivity(new Intent(getActivity(), CompleteProfile.class));
        }

    }


    /**
     * Hides the error, progress and splash views and shows the toolbar and scroll content before
     * filling in the event data.
     */
    public void showEventDetailView(final ResModelEventDetailNew responseModel) {

        if (v_conProbelm.getVisibility() == View.VISIBLE) {
            v_conProbelm.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (splash_view.getVisibility() == View.VISIBLE) {
            splash_view.setVisibility(View.GONE);
        }

        if (collapsingToolbarLayout.getVisibility() == View.GONE) {
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
        }

        if (scrollView1.getVisibility() == View.GONE) {
            scrollView1.setVisibility(View.VISIBLE);
        }

        eventStatusLive = dataAPI.data.basic.status;

        // onlineEvent is only ever set to true here, never reset. Once set, the venue shows the
        // city without the country.
        if (StringChecker.isNotBlank(evDetailData.getCity()) && evDetailData.getCity().equalsIgnoreCase("online")) {
            onlineEvent = true;
        }

        countDownStart();
        tv_eventName.setText(evDetailData.getEventName());
        // Date text depends on how start and end differ. For example, 5 Mar to 7 Mar 2024 gives "5
        // - 7" plus " Mar 2024". For 28 Mar to 2 Apr 2024 the start month goes into the date part.
        // When the years differ, the start year is included too.
        if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull())) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
        } else {
            if (!evDetailData.getEventStartYear().equals(evDetailData.getEventEndYear())) {
                tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate());
                tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventEndYear());
            } else {
                if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                    tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate());
                    tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
                } else {
                    tv_eventDate.setText(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate());
                    tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
                }

            }
        }

        // A blank city shows the no_venue text even when a country is present.
        if (StringChecker.isNotBlank(evDetailData.getCity())) {
            if (StringChecker.isNotBlank(evDetailData.getCountry()) && !onlineEvent) {
                tv_vanue_name.setText(evDetailData.getCity() + ", " + evDetailData.getCountry());
            } else {
                tv_vanue_name.setText(evDetailData.getCity());
            }
        } else {
            tv_vanue_name.setText(R.string.no_venue);
        }

        aboutEventNew(responseModel);
    }


    /**
     * Switches to the connection-problem layout and offers a retry action. The action calls
     * retry(), which may show this state again.
     */
    private void showConnectinoProblem() {

        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (scrollView1.getVisibility() == View.VISIBLE) {
            scrollView1.setVisibility(View.GONE);
        }

        if (v_conProbelm.getVisibility() == View.GONE) {
            v_conProbelm.setVisibility(View.VISIBLE);
        }

        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                }).show();

    }

    public void retry() {
        // Reloads via initView() only when a connection is available. Otherwise it keeps the error
        // view and re-offers retry.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (llProgressbar.getVisibility() == View.GONE) {
                llProgressbar.setVisibility(View.VISIBLE);
            }
            if (scrollView1.getVisibility() == View.GONE) {
                scrollView1.setVisibility(View.VISIBLE);
            }

            initView();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retry();
                        }
                    }).show();

        }
    }

    /**
     * Stores the registration outcome on evModel. A failure also shows a snackbar.
     */
    @Override
    public void onRegistrationComplete(boolean message, EventModel event) {
        AppLog.i("Registration CallBack EventDetail");
        if (message) {
            evModel.setAttend(true);
        } else {
            evModel.setAttend(false);
            ConnectionProvider.isConnectingToInternet(getActivity());
            Snackbar.make(coordinatorLayout, "Something Wrong \n While Registering for Event", Snackbar.LENGTH_LONG).show();
        }
    }

    List<Bitmap> bitmapList = new ArrayList<>();
    private boolean onlineEvent;

    /**
     * The input is in seconds, so it is multiplied by 1000 for milliseconds. For example, "86400"
     * becomes 86400000 ms, which is 1970-01-02 in UTC. The output uses the device's default time
     * zone. Non-numeric input throws NumberFormatException.
     */
    private String convertEpochToDate(String epochString) {
        AppLog.i("TimeStamp".concat(String.valueOf(epochString)));
        Timestamp stamp = new Timestamp(Long.parseLong(epochString) * 1000L);
        Date date = new Date(stamp.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Parses and re-formats with the same pattern, so lenient input such as "2024-1-5" comes back
     * as "2024-01-05". Returns null when parsing fails.
     */
    private String convertDate(String dateString) {
        Date date = null;
        String formattedDate = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }


    @SuppressLint("NewApi")
    public Uri getCalenderUri() {
        Uri calendarUri;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.FROYO
                && currentapiVersion > Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                calendarUri = CalendarContract.Events.CONTENT_URI;
            } else {
                calendarUri = Uri.parse("content://calendar/events");
            }
        } else {
            calendarUri = Uri.parse("content://com.android.calendar/events");

        }
        return calendarUri;
    }



}
