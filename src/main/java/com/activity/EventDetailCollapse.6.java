package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Login;
import com.activity.Fragment.Sponsors;
import com.adapter.ViewPagerAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.SplashData;
import com.model.Sponsers;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailCollapse extends Fragment implements   SwipeRefreshLayout.OnRefreshListener, APIServiceCallback , RegistrationCallBack, GoogleMap.SnapshotReadyCallback{

    View rootView;
    private EventDetailData evDetailData;
    private EventModel evModel;
    BroadcastReceiver connectionReceiver;

    private ViewPager sponsorsImage;
    private ProgressDialog pDialog;

    private TextView sponsorsCount;
    private TextView sponsorsComment;
    private LinearLayout sponsorsLayout;

    private String eventStatusLive;
    private TextView reviewTxt;
    private TextView checkinTxt;
    private ImageButton reviewEvent;
    private LinearLayout liveStreamLL;

    private TextView viewOnMap;


    private LinearLayout horizontalScrollViewImages;

    private ImageView sponsorsProfile;

    private User user;

    String eventStatusText;

    private ImageButton wentEvent;
    private boolean been_here;
    private boolean eventStarted;
    private boolean atLocation;
    private boolean onlineEvent;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The fragment is kept across configuration changes, so its fields and any running request
        // callbacks outlive a rotation.
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A null input returns false instead of reaching the matcher.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public  void countDownStart() {
        try {

            // Both full dates must be in year, full month name, day form in the device locale. A
            // parse failure jumps to the catch, leaving the global event status and the widgets
            // unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMMM-dd");
            Date resultdate = sdf.parse(evDetailData.getEventDatefull());
            Date resultdate2 = sdf.parse(evDetailData.getEventEndDateFull());

            // Parse results are midnight of each day, so one extra day (86,400,000 ms) keeps the
            // whole last day inside the started window. An end date of 12 March counts as running
            // until 13 March 00:00.
            long eventEEndDate = resultdate2.getTime() + 86400000; //added extra day

            String eventDates = evDetailData.getEventDate()   + "-" + evModel.getEventDate();
            long today = System.currentTimeMillis();
            // Integer division truncates toward zero, so diff counts whole days still to go. 30
            // hours ahead gives 1, 20 hours ahead gives 0, and any past start gives zero or a
            // negative value.
            long diff = (resultdate.getTime() - today )/ (1000 * 60 * 60 * 24);
            if (diff >= 1) {
                String d = String.valueOf(diff);

                AppController.getInstance().setEventStatus("priorToEvent");

                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);

                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);


            }
            else if (today < resultdate.getTime() ) {
                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);

                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);

            }



            else if ((today >= resultdate.getTime() && today <= eventEEndDate) && (!eventStatusLive.equalsIgnoreCase("postponed") && !eventStatusLive.equalsIgnoreCase("cancelled"))) {
                eventStarted = true;


                AppController.getInstance().setEventStatus("eventStarted");

                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);

                // Check-in styling and the map link only apply to an in-person event the user has
                // not yet checked in to.
                if (!been_here && !onlineEvent) {
                    if(viewOnMap.getVisibility() == View.GONE ) {
                        viewOnMap.setVisibility(View.VISIBLE);
                    }
                }

                if (!been_here && !onlineEvent) {

                    wentEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                    checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    wentEvent.setSelected(true);
                    wentEvent.setEnabled(true);

                }

                // The check-in prompt is offered for every in-person event once it has started,
                // without checking been_here.
                if (!onlineEvent) {
                    showDialogToCheckin();
                }


            } else {
                    AppController.getInstance().setEventStatus("eventOver");

                  liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.red_light), PorterDuff.Mode.SRC_ATOP);
                  if(!been_here) {
                      wentEvent.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));
                  }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an attend update with checkIn and atLocation both set to 1. The non-cancelable dialog
     * blocks the screen until either listener closes it.
     */
    public void checkInUserApi() {

        final ProgressDialog checkInDialog = new ProgressDialog(getContext());
        checkInDialog.setMessage("Please wait");
        checkInDialog.setCancelable(false);
        checkInDialog.setTitle("Submitting CheckIn");
        checkInDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", evDetailData.getEventID());
        // The user field combines the user ID and encode key as encode_<id>_<key>. User must be
        // non-null before calling.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "updateAttend");
        params.put("checkIn", "1");
        params.put("checkInSource",getString(R.string.api_user) + getString(R.string.app_id));
        params.put("euser","1");
        params.put("atLocation","1");


        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed before parsing, so a JSON failure still leaves the
                        // screen usable.
                        checkInDialog.cancel();

                        try {
                            String status = response.getString("status");

                            // Only status "1" changes the UI. Status "0" and any other value are
                            // ignored without a message.
                            if (status.equals("1")) {

                                wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                                wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                                wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                                reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                                reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                                reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                                checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));

                                reviewEvent.setEnabled(true);

                                reviewEvent.setSelected(true);


                                // Once checked in, the check-in button is styled as done and
                                // review is enabled. The map link is hidden because it served only
                                // to reach the venue.
                                refreshCheckinState(EventDetailCollapse.this);

                                if (viewOnMap.getVisibility() == View.VISIBLE) {
                                    viewOnMap.setVisibility(View.GONE);
                                }


                                atLocation = true;
                                Toast.makeText(getContext(), getString(R.string.checked_in_successfully), Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {

                            }

                        } catch (JSONException e) {
                            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                checkInDialog.cancel();
                Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * pDialog must already be created, or isShowing throws. Result code 9002 identifies the login
     * result in onActivityResult.
     */
    private void showLoginPage(String reason) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        Intent login = new Intent(getActivity(), Login.class);
        login.putExtra("showLoginPage", reason);
        startActivityForResult(login, 9002);
    }


    /**
     * Reads the sponsor list held by MainActivity, so the host activity must be MainActivity with
     * a non-null list. An empty list hides the sponsor section entirely.
     */
    private void showSponsors() {
        List<Sponsers> inputs = new ArrayList<Sponsers>();


        List<Sponsers> sponsers =  ((MainActivity) getActivity()).sponsersList;

        ViewPagerAdapter adapterViewPager = new ViewPagerAdapter(getContext(),sponsers);


        if (sponsers.size() == 0) {
            sponsorsLayout.setVisibility(View.GONE);
            return;
        } else {



            Picasso.get()
                    .load(R.drawable.event_logo)
                    .resize(100, 100)
                    .transform(new CropCircleTransformation())
                    .into(sponsorsProfile);

            if (sponsorsLayout.getVisibility() == View.GONE) {
                sponsorsLayout.setVisibility(View.VISIBLE);
            }

            sponsorsImage.setAdapter(adapterViewPager);


            // Splash data is built for every app ID except "28".
            if(!(getString(R.string.app_id).equals("28")))
            {

                SplashData splashData = new SplashData();


                String title = evDetailData.getEventName();

                StringChecker.isNotBlank(title);
                splashData.setEventName(evDetailData.getEventName());

                // When start and end dates match, the event lasts one day and only the start date
                // is shown. Otherwise the range drops the year or month from the start side when
                // it matches the end side. For example, "3 - 5 March 2024" or "28 February - 2
                // March 2024".
                if(evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))  {
                    splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() +" "+ evDetailData.getEventStartYear()); //Because if event is 1day
                }
                else {

                    if(!(evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear()))) {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() +" "+ evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());

                    }

                    else if(!(evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())))
                    {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " +  evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());
                    }

                    else {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());
                    }

                }


                if (onlineEvent) {
                    splashData.setEventVenue(evDetailData.getCity());
                }
                else {
                    splashData.setEventVenue(evDetailData.getCity() + ", " + evDetailData.getCountry());
                }

                splashData.setEventCount(user.getEventCount());
                // Splash data is saved only when at least three sponsors exist, since it takes
                // exactly the first three images. With fewer sponsors, no previously saved splash
                // data is replaced.
                if(sponsers.size() > 2 ) {
                    splashData.setImageUrl1(sponsers.get(0).getPic_url());
                    splashData.setImageUrl2(sponsers.get(1).getPic_url());
                    splashData.setImageUrl3(sponsers.get(2).getPic_url());

                    AppController.getInstance().saveSplashData(splashData);
                }


            }


            // Each pass appends a row without clearing the container, so running this again adds
            // duplicate rows. The count and hint texts are rewritten on every pass with the same
            // values.
            for (int i = 0; i < sponsers.size() ; i ++) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.slideshow_row, horizontalScrollViewImages, false);

                ImageView imageView = (ImageView) v.findViewById(R.id.image);
                Picasso.get()
                        .load(sponsers.get(i).getPic_url())
                        .into(imageView);

                TextView sName = (TextView) v.findViewById(R.id.sponsors_name);

                sName.setText(sponsers.get(i).getTitle());
                horizontalScrollViewImages.addView(v);

                sponsorsCount.setText(sponsers.size() + " " + ((MainActivity) getActivity()).sponsorTabName);
                sponsorsComment.setText(getString(R.string.tap_to_see_all) + " " + ((MainActivity) getActivity()).sponsorTabName);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), Sponsors.class);
                        intent.putExtra("tab_name", ((MainActivity) getActivity()).sponsorTabName);
                        startActivity(intent);

                    }
                });

            }

            adapterViewPager.notifyDataSetChanged();

            }

    }

}
