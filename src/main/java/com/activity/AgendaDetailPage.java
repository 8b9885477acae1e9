/*
 * Shows one agenda session of the current event and lets the user rate it, open notes on it and
 * answer its survey. onCreate starts loadData, which builds the event detail URL; getdata sends it
 * through APIService. The reply returns to apiCallResult tagged "event_agenda" and is parsed into
 * eventDetail. checkForAgenda then picks the schedule entry whose id matches the "agenda_id"
 * extra, and setDataInView, checkForSpeaker and checkAgendaSurvey run in that order. The survey
 * reply, tagged "question", and showDialogSurvey share questions and questionIndex to show
 * questions one at a time, while the after-session rating is posted separately by
 * makeConnectionAuth.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Listner.APIServiceCallback;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResModelEventDetailNew;
import com.model.ResModelQuestions;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing detail of an agenda
 */
public class AgendaDetailPage extends AppCompatActivity implements APIServiceCallback {
    /**
     * Last rating sent by makeConnectionAuth, kept boxed so toString gives the text posted as
     * "rating".
     */
    Float rating;
    /**
     * Filled in by makeConnectionAuth from the app's event model each time a rating is posted.
     */
    String connectionUrl, eventName, eventId;
    private TextView agendaDescription, title, address, time, type;
    private LinearLayout profileLayput, dataLL, locationLayout, speakerLayout;
    private Button firstButton, secondButton;
    private TableLayout tableLayoutSpeaker;
    private String agendaId;
    private Gson gson;
    private Toolbar toolbar;
    /**
     * Replaced in onCreate by the device locale's language code and sent as the "ln" parameter of
     * the event request.
     */
    private String langString = "en";
    /**
     * True while the description shows its 199-character cut with a "show more" link, false while
     * it shows the full text; each click on the description flips it.
     */
    private boolean showLogic = false;
    private View connectionError;
    private ProgressBar progressBar;
    /**
     * Schedule entry whose id matched agendaId; it stays null until the event reply has been
     * matched, so saveNotes does nothing before then.
     */
    private ResModelEventDetailNew.Data.Schedule scheduleData;
    /**
     * Event detail URL built by loadData; the retry click on the connection error view reuses it
     * through getdata.
     */
    private String api;
    private TextView sessionBeforeButton, sessionAfterButton;
    private RatingBar ratingBar, rateBarAfter;
    private RelativeLayout rateUsBefore, rateUsAfter;
    private User user;
    /**
     * Questions parsed from the "question" reply; showDialogSurvey reads them by questionIndex.
     */
    ResModelQuestions questions;
    /**
     * Replaced by an empty model before each request and overwritten only when a reply carries
     * status code 1.
     */
    ResModelEventDetailNew eventDetail;

    /**
     * Position in questions of the survey question last shown; the "question" reply sets it and
     * showDialogSurvey moves it.
     */
    int questionIndex = 0;

    /**
     * Binds views and listeners; loading starts only when the "agenda_id" extra is non-blank,
     * otherwise the layout stays unfilled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_detail);

        // checkForAgenda parses this with Integer.parseInt, so it must hold a whole number such as
        // "42".
        agendaId = getIntent().getStringExtra("agenda_id");
        user = AppController.getInstance().getSavedUser();
        langString = getApplicationContext().getResources().
                getConfiguration().locale.getLanguage();
        gson = new Gson();

        agendaDescription = findViewById(R.id.agenda_description);
        toolbar =  findViewById(R.id.toolbar);
        title =  findViewById(R.id.title_agenda);
        time =  findViewById(R.id.time_agenda);
        type =  findViewById(R.id.type_agenda);
        profileLayput =  findViewById(R.id.profile_layout);
        firstButton =  findViewById(R.id.first_button);
        secondButton =  findViewById(R.id.second_button);
        locationLayout =  findViewById(R.id.location_layout);
        address =  findViewById(R.id.location);
        sessionBeforeButton =  findViewById(R.id.session_before_button);
        sessionAfterButton =  findViewById(R.id.rate_session_after_button);
        ratingBar =  findViewById(R.id.rate_session_before);
        rateBarAfter =  findViewById(R.id.rate_session_after);
        rateUsBefore =  findViewById(R.id.rate_session_before_ll);
        rateUsAfter =  findViewById(R.id.rate_session_after_ll);
        final TextView statusView =  findViewById(R.id.status);

        final TextView statusAfterView =  findViewById(R.id.status_after);
        dataLL =  findViewById(R.id.data_ll);
        connectionError =  findViewById(R.id.no_internet);
        progressBar =  findViewById(R.id.show_progress);
        firstButton.setVisibility(View.GONE);

        // Retry: connectivity is checked again on each tap, and getdata reuses the URL loadData
        // left in api.
        connectionError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                    getdata();
                } else {
                    connectionError();
                }
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppController.getInstance().getEventModel().getEventStatus();
        rateUsAfter.setVisibility(View.VISIBLE);


        // Maps whole star counts 1 to 5 to a label; any other value, such as 0 or a half step like
        // 2.5, matches no branch and leaves the previous label in place.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                if (v == 1) {
                    statusView.setText(getString(R.string.hated_it));
                } else {
                    if (v == 2) {
                        statusView.setText(getString(R.string.dislike_it));
                    } else {
                        if (v == 3) {
                            statusView.setText(getString(R.string.it_ok));
                        } else {
                            if (v == 4) {
                                statusView.setText(getString(R.string.liked_it));
                            } else {
                                if (v == 5) {
                                    statusView.setText(getString(R.string.loved_it));
                                }
                            }
                        }
                    }
                }
            }
        });


        // Same star-to-label mapping as the before-session bar, shown in the after-session status
        // view.
        rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                if (v == 1) {
                    statusAfterView.setText(getString(R.string.hated_it));
                } else {
                    if (v == 2) {
                        statusAfterView.setText(getString(R.string.dislike_it));
                    } else {
                        if (v == 3) {
                            statusAfterView.setText(getString(R.string.it_ok));
                        } else {
                            if (v == 4) {
                                statusAfterView.setText(getString(R.string.liked_it));
                            } else {
                                if (v == 5) {
                                    statusAfterView.setText(getString(R.string.loved_it));
                                }
                            }
                        }
                    }
                }

            }
        });


        // This button never sends a rating; users whose ID differs from "123456789" get a toast
        // that the session is not complete, and that exact ID gets the login dialog.
        sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.session_not_complete_yet), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }

            }
        });


        // A rating is posted only when at least one star is set and agendaId is non-blank, so
        // tapping with zero stars does nothing; the ID "123456789" gets the login dialog instead.
        sessionAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    if (rateBarAfter.getRating() > 0 && StringChecker.isNotBlank(agendaId))
                        makeConnectionAuth();
                } else {
                   AlertDialogController.AlertDialogController(AgendaDetailPage.this, "login");
                }

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Opens notes for this agenda, which saveNotes ignores until scheduleData is loaded.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNotes();
            }
        });
        if (StringChecker.isNotBlank(agendaId)) {
            loadData();
        }
    }

    /**
     * The URL carries the user's event id, include=schedule, the user id, the language and the
     * suffix from withoutQuestion("abc"); offline, the error view is shown and nothing is
     * requested.
     */
    private void loadData() {
        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() + "&include=schedule" + "&user=" + user.getUserID() + "&ln=" + langString + AppController.getInstance().withoutQuestion("abc");

        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            getdata();
        } else {
            connectionError();
        }

    }

    /**
     * Shows the data area and progress bar and hides the error view, then sends the request. The
     * "event_agenda" tag is how apiCallResult tells this reply apart from the survey reply.
     */
    private void getdata() {
        if (connectionError.getVisibility() == View.VISIBLE) {
            connectionError.setVisibility(View.GONE);
        }

        if (dataLL.getVisibility() == View.GONE) {
            dataLL.setVisibility(View.VISIBLE);
        }

        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }

      eventDetail = new ResModelEventDetailNew();

        APIService.callJsonObjectRequest(this, api,"event_agenda",false,false,this);

    }

    /**
     * Compares each schedule entry's numeric id with agendaId; every match is rendered in turn, so
     * the last match wins. With no match nothing is rendered and the progress bar stays visible,
     * because only checkForSpeaker hides it.
     */
    private void checkForAgenda() {
        for (ResModelEventDetailNew.Data.Schedule schedule : eventDetail.data.schedule) {
            if (schedule.id == Integer.parseInt(agendaId)) {
                setDataInView(schedule);
            }
        }
    }

    /**
     * Stores the entry for saveNotes and the survey, fills each field and hides views whose value
     * is blank, then hands the delegates to checkForSpeaker.
     */
    private void setDataInView(final ResModelEventDetailNew.Data.Schedule schedule) {
        scheduleData = schedule;
        if(StringChecker.isNotBlank(schedule.description)) {
            // Descriptions longer than 200 characters start collapsed: a 350-character text shows
            // its first 199 characters, then "...", then a colored "show more" link.
            if (schedule.description.length() > 200) {
                String more = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                showLogic = true;
                agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,199) + "..." + more));
            } else {
                agendaDescription.setText(Html.fromHtml(schedule.description));
            }
        }else {
            agendaDescription.setVisibility(View.GONE);
        }
        // Clicks matter only for descriptions over 200 characters. When collapsed, the full text
        // is shown with "..." and "show less"; when expanded, it goes back to 199 characters with
        // "show more".
        agendaDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schedule.description.length() > 200) {
                    if (showLogic) {

                        String more = "<font color='#03a9f4'>" +
                                getString(R.string.show_less)
                                + "</font>";
                        showLogic = false;
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,schedule.description.length()) + "..." + more));

                    } else if (!showLogic) {
                        String more = "<font color='#03a9f4'>" +
                                getString(R.string.show_more)
                                + "</font>";
                        showLogic = true;
                        agendaDescription.setText(Html.fromHtml(getShortDescription(schedule.description,199) + "..." + more));
                    }
                }
            }
        });
        if(StringChecker.isNotBlank(schedule.title)) {
            title.setText(schedule.title);
        }else {
            title.setVisibility(View.GONE);
        }
        // Time is shown as "start to end" only when both ends are present; otherwise the row is
        // hidden.
        if(StringChecker.isNotBlank(schedule.Start_time)&&StringChecker.isNotBlank(schedule.end_time)) {
            time.setText(schedule.Start_time + " to " + schedule.end_time);
        }else {
            time.setVisibility(View.GONE);
        }
        if(StringChecker.isNotBlank(schedule.type)) {
            // The type is wrapped in double quotes with a trailing space, for example Workshop
            // becomes "Workshop" followed by a space.
            type.setText("\"" + schedule.type + "\" ");
        }else {
            type.setVisibility(View.GONE);
        }
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        if(StringChecker.isNotBlank(schedule.color)){
            profileLayput.setBackgroundColor(Color.parseColor(schedule.color));
        }
        if(StringChecker.isNotBlank(schedule.hall)) {
            address.setText(schedule.hall);
        }else {
            locationLayout.setVisibility(View.GONE);
        }
        // A stored rating such as "4" pre-fills four stars on the after-session bar; follow itself
        // must be non-null here.
        if(StringChecker.isNotBlank(schedule.follow.rating)){
            rateBarAfter.setRating(Float.parseFloat(schedule.follow.rating));
        }
        checkForSpeaker(schedule.delegate);
    }

    /**
     * Returns the first length characters; length must not exceed the text's length or substring
     * throws. Passing the full length returns the whole text, and null or empty input comes back
     * unchanged.
     */
    private String getShortDescription(String longDescription, int length) {
        if (!TextUtils.isEmpty(longDescription)) {
            int postDescriptionLength = longDescription.length();
            longDescription = longDescription.substring(0, length);
        }
        return longDescription;
    }

    /**
     * Hides the progress bar, which ends the loading state, and titles the section with the
     * event's speaker tab name. It then adds one table row per delegate and always ends by running
     * checkAgendaSurvey, even with no speakers.
     */
    private void checkForSpeaker(final List<ResModelEventDetailNew.Data.Schedule.Delegate> delegate) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        speakerLayout = findViewById(R.id.speaker);
        tableLayoutSpeaker = findViewById(R.id.speaker_table);
        TextView speakers = findViewById(R.id.speaker_name);
        speakers.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
        // Clearing first keeps a repeated render, for example after a retry, from duplicating
        // rows.
        tableLayoutSpeaker.removeAllViews();

        // The speaker section is made visible only when there is at least one delegate; otherwise
        // it keeps its layout visibility.
        if (delegate != null && delegate.size() > 0 ) {
            speakerLayout.setVisibility(View.VISIBLE);
            for(int j=0;j< delegate.size();j++){
                // Each row holds one inflated speakers_row view. Margins and weight are set on the
                // same params object that is later passed to addView, so they take effect there.
                TableRow tr = new TableRow(AgendaDetailPage.this);
                TableRow.LayoutParams trParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                );
                tr.setLayoutParams(trParams);
                trParams.setMargins(1, 1, 1, 1);
                trParams.weight = 1;
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.speakers_row, null);

                final SpeakerHolder holder = new SpeakerHolder();
                holder.name = v.findViewById(R.id.title);
                holder.name = v.findViewById(R.id.title);
                holder.title = v.findViewById(R.id.content);
                holder.city =  v.findViewById(R.id.location);
                holder.speakerImage =  v.findViewById(R.id.profile_pic);
                holder.bookmark =  v.findViewById(R.id.connect_btn);
                // The connect button from the shared row layout is not used on this page.
                holder.bookmark.setVisibility(View.GONE);
                final String imageUrl = delegate.get(j).image;
                if(StringChecker.isNotBlank(delegate.get(j).name)) {
                    holder.name.setText(delegate.get(j).name);
                }
                // A blank title falls back to the literal "Individual".
                if(StringChecker.isNotBlank(delegate.get(j).title)) {
                    holder.title.setText(delegate.get(j).title);
                }else{
                    holder.title.setText("Individual");
                }
                // Location reads "City, Country" when both are set and shows whichever one is
                // present when only one is; it is hidden when location is null or both are blank.
                if(delegate.get(j).location == null){
                    holder.city.setVisibility(View.GONE);
                }else if(StringChecker.isNotBlank(delegate.get(j).location.city) && StringChecker.isNotBlank(delegate.get(j).location.country)){
                    holder.city.setText(delegate.get(j).location.city + ", " + delegate.get(j).location.country);
                }else if(StringChecker.isNotBlank(delegate.get(j).location.city)){
                    holder.city.setText(delegate.get(j).location.city);
                }else if(StringChecker.isNotBlank(delegate.get(j).location.country)){
                    holder.city.setText(delegate.get(j).location.country);
                }else{
                    holder.city.setVisibility(View.GONE);
                }

                // Loads a circle-cropped 80 by 80 image; on failure it tries once more with the
                // same crop but no resize.
                if (StringChecker.isNotBlank(delegate.get(j).image)) {
                    Picasso.get()
                            .load(imageUrl)
                            .transform(new CropCircleTransformation())
                            .resize(80, 80)
                            .into(holder.speakerImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    Picasso.get()
                                            .load(imageUrl)
                                            .transform(new CropCircleTransformation())
                                            .into(holder.speakerImage);
                                }
                            });
                }
                v.setTag(holder);
                tr.addView(v, trParams);

                tr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            user.getUserID().equals("123456789");
                        }
                    }
                });
                // Each row's id is its index in the delegate list, starting at 0.
                tr.setId(j);
                tableLayoutSpeaker.addView(tr);
            }
        }
        checkAgendaSurvey();
    }
    /**
     * Holds the views of one inflated speaker row; it is attached to the row view as its tag.
     */
    class SpeakerHolder {
        public TextView name, title, city;
        public ImageView speakerImage, bookmark;
    }

    /**
     * Acts only when source is "success" and then branches on the request tag. For "question", if
     * the server lists more questions than the entry's agendaQuestionnaire list, it checks the
     * question at the index equal to that list's size. For example, with 5 questions and 2 entries
     * it checks index 2 and shows it only if is_mandatory is "1".
     */
    @Override
    public void apiCallResult(String source, String status, String result) {
        if(source.equals("success")) {
            if (status.equals("question")) {
                List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> questionnaires = scheduleData.agendaQuestionnaire;
                if (result != null) {
                    questions = gson.fromJson(result, ResModelQuestions.class);
                    if (questions.questions.size() > questionnaires.size()) {
                        for (int i = 0; i < questions.questions.size(); i++) {
                            if(i == questionnaires.size()) {
                                if (questions.questions.get(i).is_mandatory.equals("1")) {
                                    questionIndex = i;
                                    AlertDialogController.AlertDialogControllerSurvey(this,"survey",questions.questions.get(i),questionIndex,agendaId);
                                    return;
                                }
                            }
                        }
                    } else if (questionnaires.size() == 0 && questionIndex < questions.questions.size()) {
                        AlertDialogController.AlertDialogControllerSurvey(this,"survey",questions.questions.get(questionIndex),questionIndex,agendaId);
                    }
                }

            } else if (status.equals("event_agenda")) {
                // The reply must have status.code 1 before it is mapped with Gson. Matching runs
                // only when the schedule is non-empty, and a JSONException is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optJSONObject("status").optInt("code") == 1) {
                        eventDetail = gson.fromJson(jsonObject.toString(), ResModelEventDetailNew.class);
                        if(eventDetail.data.schedule.size() > 0){
                            checkForAgenda();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies a parsed event reply in the same way as the "event_agenda" branch of apiCallResult.
     */
    private void updateAgenda(JSONObject jsonObject) {

        if (jsonObject.optJSONObject("status").optInt("code") == 1) {
            eventDetail = gson.fromJson(jsonObject.toString(), ResModelEventDetailNew.class);
            if(eventDetail.data.schedule.size() > 0){
                checkForAgenda();
            }
        }
    }

    /**
     * Shows a progress dialog and posts form fields to the auth endpoint. These include user as
     * "encode_" plus the user ID, "_" and the encode key, action "agenda_follow", entity "agenda_"
     * plus agendaId, and the current after-session rating.
     */
    private void makeConnectionAuth() {
        connectionUrl = "?Screen=Profile" + "&&action=connection" + AppController.getInstance().withoutQuestion("abc");
        if (AppController.getInstance().getEventModel() != null) {
            eventName = AppController.getInstance().getEventModel().getEventName();
            eventId = AppController.getInstance().getEventModel().getEventID();
        }
        AppController.getInstance().getPackageVersion("abc");

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait");

        pDialog.show();

        // The source is the api_user string followed by the app ID.
        final String apiSource = getString(R.string.api_user) + AppController.getInstance().getAppID();

        Map<String, String> postParam = new HashMap<>();
        postParam.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        postParam.put("euser", "1");
        postParam.put("meinfo", "YOUR_MEINFO_KEY");
        postParam.put("source", apiSource);
        postParam.put("action", "agenda_follow");
        postParam.put("entity", "agenda_" + agendaId);
        rating = rateBarAfter.getRating();
        // Float.toString renders three stars as "3.0" and a half step as "3.5".
        postParam.put("rating", rating.toString());

        CustomRequest jsonObjReq = new CustomRequest(com.android.volley.Request.Method.POST,
                "https://api.eventapp.example/index.php/v2/auth/", postParam,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) {
                        AppLog.d("in on responce ==>" + result);
                        if (result != null) {

                            String status = result.optString("status");

                            // Status "1" shows a success toast and status "0" shows the server's
                            // message; both dismiss the dialog first.
                            if (status.equals("1")) {
                                pDialog.dismiss();

                                Toast alert = Toast.makeText(getBaseContext(), getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT);
                                alert.show();

                            } else if (status.equals("0")) {
                                pDialog.dismiss();
                                try {
                                    String message = result.optString("message");
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
            }
        }
        );
        // Volley sends the request from the app-wide queue and delivers the listeners on the main
        // thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Passes the matched agenda's id, title and description to SaveNotes as the "agenda_model"
     * extra.
     */
    private void saveNotes() {
        if (scheduleData == null) {
            return;
        }
        Intent intent = new Intent(AgendaDetailPage.this, SaveNotes.class);
        Agenda agenda = new Agenda();
        agenda.setAgendaID(agendaId);
        agenda.setTitle(scheduleData.title);
        agenda.setDes(scheduleData.description);
        intent.putExtra("agenda_model", agenda);
        startActivity(intent);
    }

    /**
     * The survey is requested only when online and for user IDs other than "123456789"; otherwise
     * it is skipped without notice.
     */
    private void checkAgendaSurvey() {
        if ((ConnectionProvider.isConnectingToInternet(getBaseContext())))
            if (!user.getUserID().equals("123456789")) {
                checkQuestionnaire(scheduleData.agendaQuestionnaire);
            }
    }

    /**
     * Switches to the retry state: progress and data hidden, error view shown. Each view is
     * changed only if it is not already in the target state.
     */
    private void connectionError() {

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (connectionError.getVisibility() == View.GONE) {
            connectionError.setVisibility(View.VISIBLE);
        }

        if (dataLL.getVisibility() == View.VISIBLE) {
            dataLL.setVisibility(View.GONE);
        }
    }

    /**
     * Clears earlier questions and requests this agenda's questions with the app API key; the
     * reply comes back to apiCallResult tagged "question".
     */
    private void checkQuestionnaire(final List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> questionnaires) {
        questions = new ResModelQuestions();
       APIService.callJsonObjectRequest(this,"https://api.eventapp.example/index.php/v1//agenda/questions/"+getString(R.string.api_key)+"?id="+agendaId,"question",false,false,this);
    }

    /**
     * Applies a raw question reply using the same next-mandatory-question rule as the "question"
     * branch of apiCallResult.
     */
    private void updateQuestionnaire(String result) {
        List<ResModelEventDetailNew.Data.Schedule.AgendaQuestionnaire> questionnaires = scheduleData.agendaQuestionnaire;
        if (result != null) {
            questions = gson.fromJson(result, ResModelQuestions.class);
            if (questions.questions.size() > questionnaires.size()) {
                for (int i = 0; i < questions.questions.size(); i++) {
                    if(i == questionnaires.size()) {
                        if (questions.questions.get(i).is_mandatory.equals("1")) {
                            questionIndex = i;
                            AlertDialogController.AlertDialogControllerSurvey(this,"survey",questions.questions.get(i),questionIndex,agendaId);
                            return;
                        }
                    }
                }
            } else if (questionnaires.size() == 0) {
                AlertDialogController.AlertDialogControllerSurvey(this,"survey",questions.questions.get(questionIndex),questionIndex,agendaId);
            }
        }
    }

    /**
     * A position of 0 restarts at the first question; any other value is added to questionIndex,
     * so index 2 with position 1 becomes 3. Once the index reaches the question count, nothing
     * more is shown.
     */
    public void showDialogSurvey(int position){
        if(position == 0){
            questionIndex = position;
        }else{
            questionIndex += position;
        }
        if (questionIndex < questions.questions.size()) {
            AlertDialogController.AlertDialogControllerSurvey(this,"survey",questions.questions.get(questionIndex),questionIndex,agendaId);
        }
    }
}
