/*
 * Shows one profile card for a visitor, speaker, exhibitor, agenda session, chat contact or
 * scanned or feed user, and picks its layout and button actions from the "activity" intent extra.
 * onCreate binds the views and reads the "listData" model, plus the Agenda in agenda mode. It then
 * fills the fields for that mode and wires the two main buttons to connect, follow, bookmark,
 * meeting, reminder, note or chat actions. makeConnectionAuth and userAboutApi post form maps
 * through a Volley CustomRequest. Other lookups go through APIService and come back in
 * apiCallResult keyed by method name. Fields such as connectionAction, selectedAgenda, agendaId
 * and speakerId carry context from each request to its response handler, and back or up navigation
 * returns a result code chosen from the mode and requestSent.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAgendaFollow;
import com.ResModel.ResProfile;
import com.activity.Fragment.Visitors;
import com.adapter.VenueListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.SpeakerAndVisitorModel;
import com.model.TabName;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Acts as the APIServiceCallback for every APIService lookup started here, and as the
 * DatePickerListener for the horizontal date picker in the exhibitor meeting dialog.
 */
public class VBCard extends BaseActivity implements APIServiceCallback,DatePickerListener {
    private ImageView fbButton,liButton,profileBackground,share,userCheckedStatus;
    ImageView image;
    private TextView name,more, addMore,email,phone, exhibitorProfileText,timeStatus,location,about,title,titleForChat,
            titileForNote, sessionBeforeButton, sessionAfterButton;
    private LinearLayout fields, exhibitrProfileLayout, addressLayout,mailLayout, socialLayout, phoneLayout, checkedInVisitors;
    EventModel eventModel;
    private ImageView visitorOne, visitorTwo, visitorThree,visitorFour,visitorFive,liveStreamIcon,mailIcon;
    private Button firstButton, secondButton, sendMessage;
    private NestedScrollView completeProfileView;
    private Agenda agenda;
    ResAgendaFollow followerResponse;
    String coachMarkTitle, coachMarkDescription, aboutText, checkInTimeText, todayDate, checkInDateText;
    private RelativeLayout liveStream,checkinRl;
    private Animation rotateForward,rotateBackward,fabClose,fabOpen;
    private ImageView secondRow;
    private LinearLayout profileLayout,titleLayout;
    private FrameLayout frameLayout;
    /**
     * connectStatus is reread from the model on each first-button click and also set from the
     * profile response in updateAboutData. userIdBadge is the profile ID taken from the intent in
     * badge_scanned and home_feed modes. connectIdBadge is passed as "id" when a chat is opened
     * from a scanned badge.
     */
    private String connectStatus,connectIdBadge,userIdBadge;
    private Toolbar toolbar;
    /**
     * connectionAction holds the action of the latest makeConnectionAuth call. The response
     * listener reads this field rather than a local copy, so it must still hold that call's action
     * when the response arrives. selectedTime and reminderDateTime are scratch values written by
     * substractTime.
     */
    String eventName , connectionAction, connectionUrl,selectedTime,reminderDateTime,currentEventId,selectedTimeSlot;
    private Gson gson;
    private GuideView mguideView;
    private MenuItem home;
    private RatingBar ratingBar,rateBarAfter;
    private RelativeLayout rateUsBefore, rateUsAfter;
    private SpeakerAndVisitorModel vmpModelReceiverUser;
    /**
     * Mode string from the "activity" extra. Almost every branch compares it with equals without a
     * null check, so the launching intent has to supply it.
     */
    private String activity;
    private GuideView.Builder builder;
    private ListView speakerList;
    private VenueListAdapter venueScheduleAdapter,timeScheduleAdapter;
    List<Agenda> taggedAgendas = new ArrayList<>();
    private RelativeLayout agendaLayout;
    /**
     * Rating read from rateBarAfter when a sessionRating request is built. It is written into the
     * agenda only after the server answers with status "1".
     */
    Float ratingRes;
    /**
     * Meeting day formatted "yyy-MMM-dd" by onDateSelected. The schedule button does nothing while
     * it is blank.
     */
    String meetingDate;
    private ProgressBar showProgressBar;
    private LinearLayout speakerLayout;
    private TableLayout agendaTableView;
    private TableLayout tableLayoutSpeaker;
    String unfollowDialogTitle;
    Date checkInDate;
    /**
     * Speaker ID recorded by getSpeakerData. updateUserAction uses it as the key in the
     * "following" object of the response.
     */
    int speakerId;
    /**
     * requestSent turns true after any makeConnectionAuth call the server accepts, and it decides
     * which result code back or up navigation returns. showLogic is the expand or collapse toggle
     * shared by the speaker title, exhibitor text and agenda description, and each mode sets up
     * only one of them.
     */
    private boolean requestSent=false,showLogic=false;
    SpeakerAndVisitorModel agendaListModel;
    SpeakerAndVisitorModel followedSpeaker;
    ResProfile profileResponse;
    /**
     * selectedSlotIndex is -1 while no meeting slot is picked, and showScheduleMeetingDialog
     * resets it to -1 each time the dialog opens. agendaId is the key that updateAgendaFollow
     * looks up in the follow response.
     */
    int selectedSlotIndex=-1,agendaId;
    /**
     * Row position from the caller's list, defaulting to -1. It is echoed back in the result
     * intent so the caller can update that row.
     */
    private int postionInList;
    Agenda selectedAgenda;
    JSONObject agendaFollowData=null;
    ProgressDialog agendaFollowDialog;
    private TextView titleForSpeaker;
    private List<SpeakerAndVisitorModel> speakerAndVisitorModels;
    /**
     * IDs of followers who have a check-in time. The list is passed to the Visitors screen and is
     * cleared before each reload.
     */
    private ArrayList<String> followerArray = new ArrayList<>();
    /**
     * Picture URLs of the same checked-in followers, in the same order. Its size decides how many
     * avatars are shown and the "+N" count.
     */
    ArrayList<String> visitorPictureUrls = new ArrayList<>();
    private long rmStartTime,rmEndTime,eventId;
    private DateTime jodaStartDate,jodaTEndDate,selectedDateJoda;
    private HorizontalPicker picker;
    /**
     * Backing list shared with timeScheduleAdapter. It is refilled in place with clear and add, so
     * the adapter sees the change after notifyDataSetChanged.
     */
    private List<String> timeSlotExhibitor = new ArrayList<>();
    private RelativeLayout checkedInVisitorLL;
    private User user;
    private Cursor localCursor;

    /**
     * onCreate binds the views, reads the intent and sets the click handlers. The badge_scanned
     * and home_feed modes fetch their data and return early. All other modes fall through to the
     * per-mode switch that fills the card from the listData model or the Agenda.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vb_card);
        name = findViewById(R.id.user_profile_name);
        image = findViewById(R.id.user_profile_photo);
        sendMessage=findViewById(R.id.send_message);
        email= findViewById(R.id.email);
        phone= findViewById(R.id.phone);
        title= findViewById(R.id.designation);
        profileBackground=findViewById(R.id.blurry_image);
        addressLayout = findViewById(R.id.location_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        mailLayout = findViewById(R.id.mail_layout);
        socialLayout = findViewById(R.id.social_link_layout);
        completeProfileView = findViewById(R.id.complete_profile);
        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);
        liveStreamIcon=findViewById(R.id.live_image);
        exhibitrProfileLayout = findViewById(R.id.exhibtor_desrcitpion_ll);
        exhibitorProfileText=findViewById(R.id.exhibitor_profile_text);
        liveStream = findViewById(R.id.live_stream);
        fbButton=findViewById(R.id.fb_login_button);
        liButton=findViewById(R.id.linkedin_login_btn);
        toolbar = findViewById(R.id.toolbar);
        secondRow=findViewById(R.id.second_row_icon);
        frameLayout = findViewById(R.id.flProfileView);
        profileLayout = findViewById(R.id.profile_layout);
        rateUsBefore=findViewById(R.id.rate_session_before_ll);
        rateUsAfter=findViewById(R.id.rate_session_after_ll);
        sessionBeforeButton = findViewById(R.id.session_before_button);
        sessionAfterButton  = findViewById(R.id.rate_session_after_button);
        ratingBar = findViewById(R.id.rate_session_before);
        rateBarAfter = findViewById(R.id.rate_session_after);
        TextView textStatus = findViewById(R.id.status);
        TextView textStatusAfter = findViewById(R.id.status_after);
        userCheckedStatus = findViewById(R.id.user_status);
        checkinRl = findViewById(R.id.checkin_rl);
        timeStatus = findViewById(R.id.time_status);

        gson = new Gson();
        rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_forward);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        titileForNote = findViewById(R.id.title_for_note);
        fields = findViewById(R.id.fields);
        agendaTableView = findViewById(R.id.agenda_view);
        agendaLayout = findViewById(R.id.rl_agenda);
        showProgressBar = findViewById(R.id.show_progress);
        mailIcon = findViewById(R.id.mail_icon);
        titleForSpeaker = findViewById(R.id.title_text);
        titleLayout = findViewById(R.id.title_layout);

        // Only exact whole ratings 1 to 5 change the label. A rating of 0 or a fractional value
        // leaves the previous label in place.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating==1){
                    textStatus.setText(getString(R.string.hated_it));
                }else if(rating==2){
                    textStatus.setText(getString(R.string.dislike_it));
                }
                else if(rating==3){
                    textStatus.setText(getString(R.string.it_ok));
                }
                else if(rating==4){
                    textStatus.setText(getString(R.string.liked_it));
                }
                else if(rating==5){
                    textStatus.setText(getString(R.string.loved_it));
                }
            }
        });
        // Labels the after-session bar the same way. This bar's value is the one a sessionRating
        // request sends.
        rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating==1){
                    textStatusAfter.setText(getString(R.string.hated_it));
                }else if(rating==2){
                    textStatusAfter.setText(getString(R.string.dislike_it));
                }
                else if(rating==3){
                    textStatusAfter.setText(getString(R.string.it_ok));
                }
                else if(rating==4){
                    textStatusAfter.setText(getString(R.string.liked_it));
                }
                else if(rating==5){
                    textStatusAfter.setText(getString(R.string.loved_it));
                }
            }
        });
        // The saved user is read before the listeners are created. Each listener compares its ID
        // with the fixed value "123456789" and shows the login dialog on a match.
        user = AppController.getInstance().getSavedUser();
        // The before-session button never sends a rating. It only shows a toast that the session
        // is not complete, or the login prompt.
        sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")){
                    Toast.makeText(getApplicationContext(), getString(R.string.session_not_complete_yet),Toast.LENGTH_LONG).show();
                }else{
                    AlertDialogController.AlertDialogController(VBCard.this,"login");
                }
            }
        });
        // A rating is sent only when the after bar is above zero. A tap at zero stars does nothing
        // and shows no message.
        sessionAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")){
                    if(rateBarAfter.getRating()>0){
                        makeConnectionAuth(vmpModelReceiverUser,"sessionRating");}
                    }else{
                    AlertDialogController.AlertDialogController(VBCard.this,"login");
                }
            }
        });
        if (getIntent() != null) {
            vmpModelReceiverUser = (SpeakerAndVisitorModel) getIntent().getSerializableExtra("listData");
              activity = getIntent().getStringExtra("activity");
            // In agenda mode the Agenda is read first, because loadReminderList, checkForSpeaker
            // and the switch below all use it. Checked-in visitors load only when the event status
            // is not "priorToEvent".
            if(activity.equals("agenda_list")){
                agenda = (Agenda) getIntent().getSerializableExtra("agendaModel");
                if(!AppController.getInstance().getEventStatus().equals("priorToEvent")){
                    loadCheckedInVisitor();
                }
                loadReminderList();
                checkForSpeaker();
            }else if(activity.equals("speaker_list")){
                checkForTaggedAgenda(vmpModelReceiverUser);
            }
            // The position extra defaults to -1 when the caller sent none.
            try{
                postionInList = getIntent().getIntExtra("position",-1);
            }catch (Exception e){
                e.printStackTrace();
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Up navigation follows the same rules as onBackPressed. After a request the server
            // accepted, the result code comes from the mode: agenda 5553, exhibitor 5554, speaker
            // 5557, visitor 5552, together with the position. For other modes no code is set in
            // that branch. With no such request, 5552 is returned with position -1.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(requestSent){
                        Intent intent = new Intent();
                        intent.putExtra("position",postionInList);
                        intent.putExtra("request_sent", true);
                        if(activity.equals("agenda_list")){
                            setResult(5553,intent);
                        }else if(activity.equals(("exhibitor_list"))){
                            setResult(5554,intent);
                        }else if(activity.equals("speaker_list")){
                            setResult(5557,intent);
                        }else if(activity.equals("visitor_list")){
                            setResult(5552,intent);
                        }
                        finish();
                    }
                    else {
                    Intent intent = new Intent();
                    intent.putExtra("position",-1);
                    intent.putExtra("request_sent", false);
                    setResult(5552,intent);
                    finish();
                }
            }
        });
        user = AppController.getInstance().getSavedUser();
        getWindow().getDecorView().findViewById(android.R.id.content);
        location=findViewById(R.id.location);
        about=findViewById(R.id.user_profile_short_bio);
        // The second button's action depends on the mode. An internet connection is checked first,
        // and the fixed user ID gets the login prompt instead.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")) {
                    if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                        // A chat contact returns code 6000 with a "notes" flag only when the
                        // status is "friend" or "confirmed". Any other status does nothing.
                        if (activity.equals("chat_list")) {
                            if (vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                Intent intent = new Intent();
                                intent.putExtra("notes", true);
                                setResult(6000, intent);
                                finish();
                            }
                        } else if (activity.contains("exhibitor_list")) {
                            showScheduleMeetingDialog();
                        } else if (activity.equals("agenda_list")) {
                            AppController.getInstance().getEventStatus();
                            saveNotes();
                        } else if (activity.equals("badge_scanned")) {
                            Intent intent = new Intent(VBCard.this, ChatActivity.class);
                            intent.putExtra("id", connectIdBadge);
                            intent.putExtra("isPrivate", "1");
                            startActivity(intent);
                        } else {
                            // In the remaining modes a connected user opens the chat with the note
                            // flag set, a pending request shows a toast, and any other status
                            // sends a connect request.
                            if (vmpModelReceiverUser.getConnectStatus().equals(Connect.FRIEND.getStatus())|| vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                Connection_Model pendingModel = new Connection_Model();
                                pendingModel.setTitle(vmpModelReceiverUser.getTitle());
                                pendingModel.setConnectionId(vmpModelReceiverUser.getConnectionId());
                                pendingModel.setImg_url(vmpModelReceiverUser.getImg_url());
                                pendingModel.setName(vmpModelReceiverUser.getName());
                                pendingModel.setNote(true);
                                Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                                intent.putExtra("Connection_Pending_model", pendingModel);
                                startActivity(intent);
                            } else if (vmpModelReceiverUser.getConnectStatus().equals(Connect.PENDING.getStatus())) {
                                Toast.makeText(getBaseContext(), "Request Pending", Toast.LENGTH_SHORT).show();

                            } else {
                                makeConnectionAuth(vmpModelReceiverUser, "visitorConnect");
                            }
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialogController.AlertDialogController(VBCard.this,"login");
                }
            }
        });
        // The first button's meaning depends on the mode. Visitor, chat and home cards connect or
        // message. Exhibitor cards bookmark or unbookmark. Speaker cards follow or unfollow.
        // Agenda cards set reminders. Badge cards open a chat.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.getUserID().equals("123456789")) {
                    if (activity.equals("visitor_list") || activity.equals("chat_list") || activity.equals("home_feed")) {
                        // The status is read on each click because a successful connect changes
                        // the model to "pending". A second tap then shows the pending toast
                        // instead of sending the request again.
                        connectStatus = vmpModelReceiverUser.getConnectStatus();
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            // For the connected states, a visitor-list card opens the chat
                            // directly. Chat and home cards instead hand the built model back to
                            // the caller with code 6000 and close.
                            if (connectStatus.equals("friend") || connectStatus.equals("confirmed") || connectStatus.equals("connected")) {
                                Connection_Model pendingModel = new Connection_Model();
                                pendingModel.setTitle(vmpModelReceiverUser.getTitle());
                                pendingModel.setConnectionId(vmpModelReceiverUser.getConnectionId());
                                pendingModel.setImg_url(vmpModelReceiverUser.getImg_url());
                                pendingModel.setName(vmpModelReceiverUser.getName());
                                if (activity.equals("visitor_list")) {
                                    Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                                    intent.putExtra("Connection_Pending_model", pendingModel);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("Connection_Pending_model", pendingModel);
                                    setResult(6000, intent);
                                    finish();
                                }
                                return;
                            } else if (connectStatus.equals(Connect.PENDING.getStatus()) || connectStatus.equals("no action")) {
                                Toast.makeText(getBaseContext(), "Request Pending", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                makeConnectionAuth(vmpModelReceiverUser, "visitorConnect");
                            }

                        } else {
                            Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (activity.equals("exhibitor_list")) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            if (!vmpModelReceiverUser.getConnectStatus().equals("1")) {
                                makeConnectionAuth(vmpModelReceiverUser, "exhibitorConnect");
                            } else {
                                showDialogForUnbookmark("unbookmarkExhibitor", vmpModelReceiverUser);
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (activity.equals("speaker_list")) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                                showDialogForUnbookmark("unfollowSpeaker", vmpModelReceiverUser);
                            } else {
                                makeConnectionAuth(vmpModelReceiverUser, "speakerConnect");
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (activity.equals("agenda_list")) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            // Reminders can be set before the event, or during it only for a
                            // session whose type is "priorToSession". For example, eventStarted
                            // with session type "sessionEnd" only shows a toast. eventOver always
                            // blocks.
                            String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
                            if (eventStatus.equals("eventStarted")) {
                                if (!agenda.getSessionType().equals("priorToSession")) {
                                    Toast.makeText(getBaseContext(), "Set alert before session start", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (eventStatus.equals("eventOver")) {
                                Toast.makeText(getBaseContext(), "Set alert before event start", Toast.LENGTH_LONG).show();
                                return;
                            }
                            showReminderBoxDialog();
                        } else {
                            Toast.makeText(getBaseContext(), "Please enable your Internet to set reminder", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (activity.equals("badge_scanned")) {
                        Intent intent = new Intent(VBCard.this, ChatActivity.class);
                        intent.putExtra("id", connectIdBadge);
                        startActivity(intent);
                    }
                }
                else {
                    AlertDialogController.AlertDialogController(VBCard.this,"login");
                }

            }
        });

        // The Facebook button opens its stored URL in the in-app web view only when the URL is not
        // blank.
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())){
                    Intent intent=new Intent(getApplicationContext(), WebViewOpen.class);
                    intent.putExtra("url", vmpModelReceiverUser.getFbUrl());
                    startActivity(intent);
                }

            }
        });
        // A LinkedIn value that already contains the full site prefix is opened as it is. Any
        // other value is treated as a profile handle and appended to the site's "/in/" path.
        liButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())){
                    if(vmpModelReceiverUser.getLinkedinUrl().contains("https://www.linkedin.com")){
                        Intent intent=new Intent(getApplicationContext(), WebViewOpen.class);
                        intent.putExtra("url", vmpModelReceiverUser.getLinkedinUrl());
                        startActivity(intent);
                    }else{
                        String socialId="https://www.linkedin.com/in/"+vmpModelReceiverUser.getLinkedinUrl();
                        Intent intent=new Intent(getApplicationContext(), WebViewOpen.class);
                        intent.putExtra("url", socialId);
                        startActivity(intent);
                    }
                }
            }
        });
        // A scanned badge fetches the profile by its user ID and hides sendMessage. The return
        // skips the image loading and the switch, so all content for this mode comes from the
        // userAboutApi response.
        if(activity.equals("badge_scanned")){
            Intent intent= getIntent();
            if(intent!=null){
                try{
                    userIdBadge = intent.getStringExtra("user_id");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    connectIdBadge =intent.getStringExtra("connect_id");
                }catch (Exception e){
                    e.printStackTrace();
                }
                userAboutApi();
                sendMessage.setVisibility(View.GONE);
            }
            return;
        }else if(activity.equals("home_feed")){
            Intent intent = getIntent();
            if (intent != null) {
                userIdBadge = intent.getStringExtra("user_id");
            }
            if (StringChecker.isNotBlank(userIdBadge)) {
                userAboutWithId();
            }
            return;

        } else if(!activity.equals("agenda_list") && StringChecker.isNotBlank(vmpModelReceiverUser.getImg_url())){
            if (StringChecker.isNotBlank(vmpModelReceiverUser.getImg_url())) {
                Picasso.get().load(vmpModelReceiverUser.getImg_url() + "?type=large").transform(new CropCircleTransformation()).resize(200,200).into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {

                        Picasso.get().load(vmpModelReceiverUser.getImg_url()).transform(new CropCircleTransformation()).resize(200,200).into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {

                                Picasso.get().load(R.drawable.profile_default).transform(new CropCircleTransformation()).into(image);
                            }
                        });

                    }
                });
            }

            // The blurred background uses the same three-step fallback. BlurTransformation is
            // given radius 5 and sampling 20.
            Picasso.get().load(vmpModelReceiverUser.getImg_url() + "?type=large").transform(new BlurTransformation(getBaseContext(), 5, 20)).into(profileBackground, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(vmpModelReceiverUser.getImg_url()).transform(new BlurTransformation(getBaseContext(), 5, 20)).into(profileBackground, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(R.drawable.profile_default).transform(new BlurTransformation(getBaseContext(), 5, 20)).into(profileBackground);
                        }
                    });
                }
            });
        }else{
            // With no picture, or in agenda mode, the avatar frame is hidden and the background
            // and profile layout wrap their content. Exhibitor cards also get a fixed background
            // colour.
            frameLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = profileBackground.getLayoutParams();
            params .width=ViewGroup.LayoutParams.MATCH_PARENT;
            params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            profileBackground.setLayoutParams(params);
            ViewGroup.LayoutParams paramsProfile = profileLayout.getLayoutParams();
            paramsProfile .width=ViewGroup.LayoutParams.MATCH_PARENT;
            paramsProfile .height=ViewGroup.LayoutParams.WRAP_CONTENT;
            profileLayout.setLayoutParams(paramsProfile);
            if(activity.equals("exhibitor_list")){
                profileLayout.setBackgroundColor(Color.parseColor(getString(R.color.background_image)));
            }
        }
            // The name is set only when it is not blank. Otherwise the layout's own text stays.
            if(StringChecker.isNotBlank(vmpModelReceiverUser.getName()))
        {
            name.setText(vmpModelReceiverUser.getName());
        }
        // badge_scanned and home_feed returned earlier, so they do not reach this switch, and an
        // unknown mode leaves the layout untouched.
        switch (activity) {
            case "speaker_list":

                // Speaker titles go into titleForSpeaker with a read-more toggle, and the plain
                // title line is hidden. The follow button is hidden when the speaker has no user
                // ID or the ID is "0".
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())){
                    if(titleLayout.getVisibility()==View.GONE){
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                    secondButton.setVisibility(View.GONE);
                    if(StringChecker.isBlank(vmpModelReceiverUser.getUserID()) ||
                            vmpModelReceiverUser.getUserID().equals("0")){
                        firstButton.setVisibility(View.GONE);
                    }
                    title.setVisibility(View.GONE);
                    // Titles longer than 77 characters are cut. A 100-character title shows its
                    // first 76 characters, then "..." and a read-more link. Tapping shows all 100
                    // characters with "." and a show-less link, and the next tap cuts it again. A
                    // title of exactly 77 characters is shown whole.
                    if (vmpModelReceiverUser.getTitle().length() > 77) {
                        String readMore = "<font color='#03a9f4'>" + getString(R.string.read_more) + "</font>";
                        showLogic = true;
                        titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), 76) + "..." + readMore));
                    } else {
                        titleForSpeaker.setText(vmpModelReceiverUser.getTitle());
                    }
                    titleForSpeaker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vmpModelReceiverUser.getTitle().length() > 77) {
                                if (showLogic) {
                                    String showless = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                    showLogic = false;
                                    titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), vmpModelReceiverUser.getTitle().length()) + "." + showless));
                                } else if (!showLogic) {
                                    String showmore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                    showLogic = true;
                                    titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), 76) + "..." + showmore));
                                }

                            }
                        }
                    });
                }else{
                    if(titleLayout.getVisibility()==View.VISIBLE){
                        titleLayout.setVisibility(View.GONE);
                    }
                    title.setVisibility(View.GONE);

                }
                // For speakers the company goes in the second row with the web icon, and the row
                // is hidden when the company is blank.
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())){
                    phone.setText(vmpModelReceiverUser.getCompany());
                    secondRow.setImageResource(R.drawable.web_view);
                }else{
                    phoneLayout.setVisibility(View.GONE);
                }
                // The summary is shown in quotes. When it is blank the view becomes INVISIBLE, so
                // it keeps its space in the layout.
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())){
                    about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                }else{
                    if(about.getVisibility()==View.VISIBLE){
                        about.setVisibility(View.INVISIBLE);
                    }
                }
                // Location shows "city, country", or just whichever of the two is present, and the
                // row is hidden when both are blank.
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())){
                    location.setText(vmpModelReceiverUser.getCity()+", "+vmpModelReceiverUser.getCountry());
                }else if(StringChecker.isNotBlank(vmpModelReceiverUser.getCity())){
                    location.setText(vmpModelReceiverUser.getCity());
                }else if(StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())){
                    location.setText(vmpModelReceiverUser.getCountry());
                }else{
                    if(addressLayout.getVisibility()==View.VISIBLE){
                        addressLayout.setVisibility(View.GONE);
                    }
                }
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())){
                    email.setText(vmpModelReceiverUser.getgMailID());
                }else{
                    if(mailLayout.getVisibility()==View.VISIBLE){
                        mailLayout.setVisibility(View.GONE);
                    }
                }
                // The social row is hidden only when both links are blank. Otherwise each button
                // is shown or hidden on its own.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())){
                        if(fbButton.getVisibility()==View.GONE){
                            fbButton.setVisibility(View.VISIBLE);
                        }
                    }else{
                        fbButton.setVisibility(View.GONE);
                    }
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())){
                        if(liButton.getVisibility()==View.GONE){
                            liButton.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(liButton.getVisibility()==View.VISIBLE){
                            liButton.setVisibility(View.GONE);
                        }
                    }
                }else{
                    if(socialLayout.getVisibility()==View.VISIBLE){
                        socialLayout.setVisibility(View.GONE);
                    }
                }
                // "0" labels the button Follow and "1" labels it Following. Any other value, or a
                // blank one, keeps the layout's label. Each path ends the case with break.
                if(StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())){
                    if(vmpModelReceiverUser.getConnectStatus().equals("0")){
                        firstButton.setText(getString(R.string.follow));
                        break;
                    }else if(vmpModelReceiverUser.getConnectStatus().equals("1")){
                        firstButton.setText(getString(R.string.following));
                        break;
                    }
                    else{
                        break;
                    }
                }else{
                    break;
                }

            case "visitor_list":
                // When online, the about text is refreshed through userAboutApi. It arrives later
                // and overwrites the summary view.
                if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                    userAboutApi();
                }
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())){
                        secondRow.setImageResource(R.drawable.company);
                        phone.setText(vmpModelReceiverUser.getCompany());
                        phoneLayout.setVisibility(View.VISIBLE);
                    }else{
                        phoneLayout.setVisibility(View.GONE);
                    }
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())){
                        if(title.getVisibility()==View.GONE){
                            title.setVisibility(View.VISIBLE);
                        }
                        title.setText(vmpModelReceiverUser.getTitle());
                    }else{
                        if(title.getVisibility()==View.VISIBLE){
                            title.setVisibility(View.GONE);
                        }
                    }
                    // Visitor cards show a location only when city and country are both present.
                    // Either one alone hides the row.
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())){
                        location.setText(vmpModelReceiverUser.getCity()+", "+vmpModelReceiverUser.getCountry());
                    }else{
                        if(addressLayout.getVisibility()==View.VISIBLE){
                            addressLayout.setVisibility(View.GONE);
                        }
                    }
                    if(StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())){
                    email.setText(vmpModelReceiverUser.getgMailID());
                }else{
                        if(mailLayout.getVisibility()==View.VISIBLE){
                            mailLayout.setVisibility(View.GONE);
                        }
                }
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if(StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())){
                            if(fbButton.getVisibility()==View.GONE){
                                fbButton.setVisibility(View.VISIBLE);
                            }
                        }else{
                            fbButton.setVisibility(View.GONE);
                        }
                        if(StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())){
                            if(liButton.getVisibility()==View.GONE){
                                liButton.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if(liButton.getVisibility()==View.VISIBLE){
                                liButton.setVisibility(View.GONE);
                            }
                        }
                }else{
                        if(socialLayout.getVisibility()==View.VISIBLE){
                            socialLayout.setVisibility(View.GONE);
                        }
                    }
                // On the user's own card both buttons are hidden. Otherwise pending shows Request
                // pending, friend or confirmed shows message and note, and other or blank statuses
                // show Connect.
                if (user.getUserID().equals(vmpModelReceiverUser.getUserID())) {
                    firstButton.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                }
                else if(StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())){
                    if(vmpModelReceiverUser.getConnectStatus().equals("pending")){
                        firstButton.setText(getString(R.string.request_pending));
                        secondButton.setVisibility(View.GONE);
                    }
                    else if(vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")){
                        firstButton.setVisibility(View.VISIBLE);
                        secondButton.setVisibility(View.VISIBLE);
                        firstButton.setText(getString(R.string.send_msg));
                        secondButton.setText(getString(R.string.take_note));
                    }else{
                        if (user.getUserID().equals(vmpModelReceiverUser.getUserID())) {
                            firstButton.setVisibility(View.GONE);
                            secondButton.setVisibility(View.GONE);
                        }else{
                            firstButton.setText(getString(R.string.connect));
                            secondButton.setVisibility(View.GONE);
                        }
                    }
                }else{
                    firstButton.setText(getString(R.string.connect));
                    secondButton.setVisibility(View.GONE);
                }
                // The check-in indicator appears only after the event has begun and when both
                // status strings are set. Check-in "1" with at-location "1" shows green with the
                // at-event text.
                String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getCheckInStatus()) && StringChecker.isNotBlank(vmpModelReceiverUser.getAtLocationStatus()) && !eventStatus.equals("priorToEvent")) {
                    if (vmpModelReceiverUser.getCheckInStatus().equals("1") && vmpModelReceiverUser.getAtLocationStatus().equals("1")) {
                        userCheckedStatus.setVisibility(View.VISIBLE);
                        checkinRl.setVisibility(View.VISIBLE);
                        userCheckedStatus.setColorFilter(getResources().getColor(R.color.green));
                        timeStatus.setVisibility(View.VISIBLE);
                        timeStatus.setText(getString(R.string.at_event));

                    } else if (vmpModelReceiverUser.getAtLocationStatus().equals("0") && vmpModelReceiverUser.getCheckInStatus().equals("1") && StringChecker.isNotBlank(vmpModelReceiverUser.getCheckInTime())) {
                        // A visitor who checked in but is no longer at the location gets the other
                        // colour and a last-check-in line. That line shows the time when getDate's
                        // result matches the "today" string resource, ignoring case, and shows
                        // getDate's text otherwise.
                        userCheckedStatus.setVisibility(View.VISIBLE);
                        checkinRl.setVisibility(View.VISIBLE);
                        userCheckedStatus.setColorFilter(getResources().getColor(R.color.tentimes));

                        String checkInTime = null;
                        try {
                            checkInTime = getTime(vmpModelReceiverUser.getCheckInTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String checkInDate = null;
                        try {
                            checkInDate = getDate(vmpModelReceiverUser.getCheckInTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        timeStatus.setVisibility(View.VISIBLE);
                        if (checkInDate.equalsIgnoreCase(getString(R.string.today))) {
                            timeStatus.setText(getString(R.string.last_check_in) + " " + checkInTime);
                        } else {
                            timeStatus.setText(getString(R.string.last_check_in) + " " + checkInDate);
                        }
                    }
                }
                break;
            // Chat cards show the title both in the second row, with the company icon, and on the
            // title line. Email and social rows are always hidden.
            case "chat_list":
                secondRow.setImageResource(R.drawable.user_company);
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                    phone.setText(vmpModelReceiverUser.getTitle());
                } else {
                    if (phoneLayout.getVisibility() == View.VISIBLE) {
                        phoneLayout.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                    if (title.getVisibility() == View.GONE) {
                        title.setVisibility(View.VISIBLE);
                    }
                    title.setText(vmpModelReceiverUser.getTitle());
                } else {
                    if (title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                    about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                } else {
                    if (about.getVisibility() == View.VISIBLE) {
                        about.setVisibility(View.INVISIBLE);
                    }
                }
                // A non-blank city is enough to show the location row, and it is joined with the
                // country using ", ".
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity())) {
                    location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                } else {
                    if (addressLayout.getVisibility() == View.VISIBLE) {
                        addressLayout.setVisibility(View.GONE);
                    }
                }
                mailLayout.setVisibility(View.GONE);
                socialLayout.setVisibility(View.GONE);
                // Pending shows a single Request pending button. Friend or confirmed shows message
                // and note. Any other status shows Connect. A blank status leaves the buttons as
                // laid out.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())) {
                    if (vmpModelReceiverUser.getConnectStatus().equals("pending")) {
                        firstButton.setVisibility(View.VISIBLE);
                        firstButton.setText(getString(R.string.request_pending));
                        secondButton.setVisibility(View.GONE);
                        break;
                    } else if (vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                        firstButton.setVisibility(View.VISIBLE);
                        secondButton.setVisibility(View.VISIBLE);
                        firstButton.setText(getText(R.string.send_msg));
                        secondButton.setText(getText(R.string.take_note));
                        break;
                    } else {
                        firstButton.setVisibility(View.VISIBLE);
                        firstButton.setText(getString(R.string.connect));
                        secondButton.setVisibility(View.GONE);
                        break;
                    }
                } else {
                    break;
                }

            // Exhibitor cards show the company in the second row and prefix the title with "Booth#
            // ".
            case "exhibitor_list":
                secondRow.setImageResource(R.drawable.company);
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())) {
                    phone.setText(vmpModelReceiverUser.getCompany());
                } else {
                    if (phoneLayout.getVisibility() == View.VISIBLE) {
                        phoneLayout.setVisibility(View.GONE);
                    }
                }

                if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                    if (title.getVisibility() == View.GONE) {
                        title.setVisibility(View.VISIBLE);
                    }
                    title.setText("Booth# " + vmpModelReceiverUser.getTitle());
                } else {
                    if (title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    }
                }
                // The summary is written into the about view but kept hidden. The same summary is
                // reused at the end of this case as the products line.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                    about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                    about.setVisibility(View.GONE);
                } else {
                    if (about.getVisibility() == View.VISIBLE) {
                        about.setVisibility(View.GONE);
                    }
                }
                // The exhibitor description comes from the model's event-name field. Text over 150
                // characters shows its first 149 characters with "..." and show-more, and a tap on
                // the layout toggles to the full text and back.
                if (StringChecker.isNotBlank((vmpModelReceiverUser.getEventName()))) {
                    exhibitrProfileLayout.setVisibility(View.VISIBLE);
                    if (vmpModelReceiverUser.getEventName().length() > 150) {
                        String showmore = "<font color='#03a9f4'>" +   getString(R.string.show_more) + "</font>";
                        showLogic = true;
                        exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), 149) + "..." + showmore));
                        exhibitrProfileLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vmpModelReceiverUser.getEventName().length() > 150) {
                                    if (showLogic) {
                                        String showless = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                        showLogic = false;
                                        exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), vmpModelReceiverUser.getEventName().length()) + "." + showless));
                                    } else if (!showLogic) {
                                        String showmore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                        showLogic = true;
                                        exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), 149) + "..." + showmore));
                                    }

                                }
                            }
                        });
                    } else {
                        exhibitorProfileText.setText(vmpModelReceiverUser.getEventName());
                    }

                } else {
                    exhibitrProfileLayout.setVisibility(View.GONE);
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                    location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity())) {
                    location.setText(vmpModelReceiverUser.getCity());
                } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                    location.setText(vmpModelReceiverUser.getCountry());
                } else {
                    if (addressLayout.getVisibility() == View.VISIBLE) {
                        addressLayout.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                    email.setText(vmpModelReceiverUser.getgMailID());
                } else {
                    if (mailLayout.getVisibility() == View.VISIBLE) {
                        mailLayout.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                        if (fbButton.getVisibility() == View.GONE) {
                            fbButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fbButton.setVisibility(View.GONE);
                    }
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (liButton.getVisibility() == View.GONE) {
                            liButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (liButton.getVisibility() == View.VISIBLE) {
                            liButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (socialLayout.getVisibility() == View.VISIBLE) {
                        socialLayout.setVisibility(View.GONE);
                    }
                }

                // Only status "1" labels the button Bookmarked. Blank, "0" or any other value
                // gives Bookmark. The second button always offers the meeting action.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus()) && !vmpModelReceiverUser.getConnectStatus().equals("0")) {
                    if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                        firstButton.setText(getString(R.string.bookmarked));
                        secondButton.setText(R.string.exhibitor_meeting);
                    } else {
                        firstButton.setText(getString(R.string.bookmark_vb));
                        secondButton.setText(getString(R.string.exhibitor_meeting));
                    }
                } else {
                    firstButton.setText(getString(R.string.bookmark_vb));
                    secondButton.setText(getString(R.string.exhibitor_meeting));
                }
                // This runs after the email branch, so a non-blank summary replaces the email row
                // with the products icon and the summary text. When both are blank the row stays
                // hidden.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                    mailLayout.setVisibility(View.VISIBLE);
                    mailIcon.setImageResource(R.drawable.products);
                    email.setText(vmpModelReceiverUser.getSummary());
                    break;
                }
                else {
                    break;
                }
            case "badge_scanned":
                userAboutApi();
                break;
            // Agenda descriptions are rendered as HTML in the second row with the description
            // icon. Over 200 characters, the first 199 are shown with "..." and show-more, and
            // tapping toggles between the full and cut text.
            case "agenda_list":
                if (StringChecker.isNotBlank(agenda.getDes())) {
                    secondRow.setImageResource(R.drawable.description);
                    if (agenda.getDes().length() > 200) {
                        String showmore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                        showLogic = true;
                        phone.setText(Html.fromHtml(getShortDescription(agenda.getDes(), 199) + "..." + showmore));
                    } else {
                        phone.setText(Html.fromHtml(agenda.getDes()));
                    }
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (agenda.getDes().length() > 200) {
                                if (showLogic) {
                                    String showless = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                    showLogic = false;
                                    phone.setText(Html.fromHtml(getShortDescription(agenda.getDes(), agenda.getDes().length()) + "..." + showless));
                                } else if (!showLogic) {
                                    String showmore = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                    showLogic = true;
                                    phone.setText(Html.fromHtml(getShortDescription(agenda.getDes(), 199) + "..." + showmore));
                                }
                            }
                        }
                    });
                    phoneLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneLayout.setVisibility(View.GONE);
                }
                if (StringChecker.isNotBlank(agenda.getTime())) {
                    if (title.getVisibility() == View.GONE) {
                        title.setVisibility(View.VISIBLE);
                    }
                    title.setText(agenda.getTime());
                } else {
                    if (title.getVisibility() == View.VISIBLE) {
                        title.setVisibility(View.GONE);
                    }
                }
                // The live-stream row appears whenever a webcast URL exists. This happens after
                // loadReminderList, so it can show the row again after that method hid it.
                if(StringChecker.isNotBlank(agenda.getWebcasturl())){
                 liveStream.setVisibility(View.VISIBLE);
                    liveStream.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(agenda.getWebcasturl()!=null){
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                String url = agenda.getWebcasturl();

                                if (!url.contains("http")){
                                    url = "https://" + url;
                                }
                                myIntent.setData(Uri.parse(url));
                                try {
                                    mContext.startActivity(myIntent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    });

                }
                // The agenda type is shown in quotes as the about text, and the hall is shown as
                // the location.
                if (StringChecker.isNotBlank(agenda.getType())) {
                    about.setText("\"" + agenda.getType() + "\" ");
                } else {
                    if (about.getVisibility() == View.VISIBLE) {
                        about.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(agenda.getHall())) {
                    location.setText(agenda.getHall());
                } else {
                    if (addressLayout.getVisibility() == View.VISIBLE) {
                        addressLayout.setVisibility(View.GONE);
                    }
                }
                // Email and social rows still read the listData model. Cards opened through
                // moveToAgenda have both social links cleared, so their social row is hidden.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                    email.setText(vmpModelReceiverUser.getgMailID());
                } else {
                    if (mailLayout.getVisibility() == View.VISIBLE) {
                        mailLayout.setVisibility(View.GONE);
                    }
                }
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                        if (fbButton.getVisibility() == View.GONE) {
                            fbButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fbButton.setVisibility(View.GONE);
                    }
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (liButton.getVisibility() == View.GONE) {
                            liButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (liButton.getVisibility() == View.VISIBLE) {
                            liButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (socialLayout.getVisibility() == View.VISIBLE) {
                        socialLayout.setVisibility(View.GONE);
                    }
                }

                // A stored session rating is preloaded into the after-session bar, which also sets
                // its label through the listener above.
                if (StringChecker.isNotBlank(agenda.getSessionRating())) {
                    rateBarAfter.setRating(Float.parseFloat(agenda.getSessionRating()));
                    break;
                } else {
                    break;
                }
            default:
                break;
            }
        }
    }
    /**
     * Builds one form post for the action named by connectionValue and shows a progress dialog
     * until it returns. Status "1" sets requestSent and updates the model, the first button and a
     * toast for that action. Status "0" shows the server's message. A network error only closes
     * the dialog.
     */
    private void makeConnectionAuth(final SpeakerAndVisitorModel model, String connectionValue) {
        connectionAction = connectionValue;
            connectionUrl = "?Screen=Profile&&action=connection".concat(String.valueOf(AppController.getInstance().withoutQuestion("abc")));

            // The event name and ID come from the current event model when there is one. They feed
            // the connect message and the event_id field.
            if (AppController.getInstance().getEventModel() != null) {
                eventName = AppController.getInstance().getEventModel().getEventName();
                currentEventId = AppController.getInstance().getEventModel().getEventID();
            }
            AppController.getInstance().getPackageVersion("abc");
            // The connect message greets the receiver by name and names the current event. If the
            // event model was null, the event part reads "null".
            String visitorConnectingText = "Hi "+model.getName()+", As both of us are attending "+ eventName + ", I would like to meet you during this event.";
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait");
            progressDialog.show();
            // The source key is the api_user string resource followed by the app ID.
            String apiKey = getString(R.string.api_user) + AppController.getInstance().getAppID();
            Map<String, String> hashmap = new HashMap<String, String>();
            // The sender is identified as "encode_" plus the saved user's ID, "_" and their encode
            // key. userAboutApi sends "encode_" and a profile ID with no key.
            hashmap.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            hashmap.put("euser", "1");
            hashmap.put("meinfo", "YOUR_MEINFO_KEY");
            hashmap.put("source", apiKey);

            // visitorConnect sends a connect request to the card's user with attendFlag "1",
            // connectStatus "0", the event ID and the greeting message.
            if (connectionAction.equals("visitorConnect")) {
                hashmap.put("action", "connect");
                hashmap.put("receiver", vmpModelReceiverUser.getUserID());
                hashmap.put("attendFlag", "1");
                hashmap.put("event_id", currentEventId);
                hashmap.put("connectStatus","0");
                hashmap.put("message", visitorConnectingText);
            }else if(connectionAction.equals("speakerConnect")){
                // Follow and unfollow share the "speaker" action. Only the unfollow adds status
                // "2".
                hashmap.put("action", "speaker");
                hashmap.put("speaker_id", model.getUserID());
            }else if(connectionAction.equals("unfollowSpeaker")){
                hashmap.put("action", "speaker");
                hashmap.put("speaker_id", model.getUserID());
                hashmap.put("status","2");
            }
             else if (connectionAction.equals("exhibitorConnect")) {
                // A bookmark sends status "1" and an unbookmark sends status "0", both under
                // "exhibitorconnect".
                hashmap.put("action", "exhibitorconnect");
                hashmap.put("exhibitor", model.getUserID());
                hashmap.put("status", "1");
            } else if (connectionAction.equals("unbookmarkExhibitor")) {
                hashmap.put("action", "exhibitorconnect");
                hashmap.put("exhibitor", model.getUserID());
                hashmap.put("status", "0");
            } else if (connectionAction.equals("sessionRating")) {
                hashmap.put("action", "agenda_follow");
                // In agenda mode the model's user ID holds the agenda ID, as set by moveToAgenda.
                // Agenda 42 therefore becomes entity "agenda_42", and a 4-star rating is sent as
                // "4.0" from Float.toString.
                hashmap.put("entity", "agenda_" + vmpModelReceiverUser.getUserID());
                ratingRes=rateBarAfter.getRating();
                hashmap.put("rating", ratingRes.toString());
            }
            else if(connectionAction.contains("agendaReminder")){
                // Reminder actions arrive as "agendaReminder 10", "30", "60" or "noAlert" and are
                // matched with contains. A blank agenda ID closes the dialog and sends nothing.
                hashmap.put("action", "agenda_follow");
                hashmap.put("entity", "agenda_" +  vmpModelReceiverUser.getUserID());
                if(StringChecker.isBlank(vmpModelReceiverUser.getUserID())){
                    progressDialog.dismiss();
                    return;
                }

                // noAlert sends status "2" to clear the reminder. The timed choices send
                // alert_time, which showReminderBoxDialog stored with setPostTime just before
                // calling.
                if(connectionAction.contains("noAlert")){
                    hashmap.put("status","2");
                }else{
                    hashmap.put("alert_time", agenda.getPostTime());
                }
            }
            else if(connectionAction.equals("meetingSchedule")){
                // A meeting request also bookmarks the exhibitor, with status "1".
                hashmap.put("action", "exhibitorconnect");
                hashmap.put("exhibitor", model.getUserID());
                hashmap.put("status","1");
                try{
                    // Slot "09:15 AM - 09:30 AM" splits on "-" into "09:15 AM " and " 09:30 AM".
                    // "meeting" becomes meetingDate plus " 09:15 AM " and "time" becomes " 09:30".
                    // Any exception here is caught, and the request still goes out with only the
                    // bookmark fields.
                    if(selectedSlotIndex<=timeSlotExhibitor.size()){
                        String timeSlot = timeSlotExhibitor.get(selectedSlotIndex);
                        String[] timeSplit = timeSlot.split("-");
                        String selectedTimeWithoutAMPM = timeSplit[1].replace(" AM","").replace(" PM","");
                        String startTimeForMeeting = timeSplit[0];
                        hashmap.put("meeting", meetingDate + " " + startTimeForMeeting);
                        hashmap.put("time", selectedTimeWithoutAMPM);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Every action posts to the same auth endpoint, and the action is carried in the form
            // fields.
            CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", hashmap,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            AppLog.d("in on responce ==>" + response);
                            if (response != null) {
                                String statusCode = response.optString("status");
                                if (statusCode.equals("1")) {
                                    // requestSent is set for any accepted action, so closing the
                                    // card afterwards returns the mode's result code with the row
                                    // position.
                                    requestSent=true;
                                    progressDialog.dismiss();
                                    // The pending status is written to both references, so the
                                    // next tap on the first button shows the pending toast.
                                    if (connectionAction.equals("visitorConnect")) {
                                        model.setConnectStatus("pending");
                                        vmpModelReceiverUser.setConnectStatus("pending");
                                        firstButton.setText(getString(R.string.request_pending));
                                        Toast.makeText(getApplicationContext(), getString(R.string.successfully_sent) + model.getName(), Toast.LENGTH_SHORT).show();
                                    }else if(connectionAction.equals("speakerConnect")){
                                        vmpModelReceiverUser.setConnectStatus("1");
                                        firstButton.setText(getString(R.string.following));
                                        Toast.makeText(getBaseContext(), getString(R.string.you_are_following) + " " + model.getName(), Toast.LENGTH_SHORT).show();
                                    }else if(connectionAction.equals("exhibitorConnect")){
                                        vmpModelReceiverUser.setConnectStatus("1");
                                        firstButton.setText(getString(R.string.bookmarked));
                                        Toast.makeText(getBaseContext(), getText(R.string.successfully_bookmarked) + " " + model.getName(), Toast.LENGTH_SHORT).show();
                                    }else if(connectionAction.equals("unbookmarkExhibitor")){
                                        firstButton.setText(getString(R.string.bookmark_vb));
                                        vmpModelReceiverUser.setConnectStatus("0");
                                    }
                                    else if(connectionAction.equals("unfollowSpeaker")){
                                        firstButton.setText(getString(R.string.follow));
                                        vmpModelReceiverUser.setConnectStatus("0");
                                    }
                                    else if (connectionAction.equals("meetingSchedule")) {
                                        // Scheduling a meeting marks the exhibitor as bookmarked
                                        // only when the status was exactly "0".
                                        if (vmpModelReceiverUser.getConnectStatus().equals("0")) {
                                            vmpModelReceiverUser.setConnectStatus("1");
                                            firstButton.setText(getString(R.string.bookmarked));
                                        }
                                        Toast.makeText(VBCard.this, getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(connectionAction.equals("sessionRating")){
                                        Toast.makeText(getBaseContext(), getString(R.string.successfully_sent)+ " ", Toast.LENGTH_SHORT).show();
                                        agenda.setSessionRating(ratingRes.toString());
                                    }
                                    else if(connectionAction.contains("agendaReminder")){
                                        // The stored setBefore values "10 minutes", "30 minutes"
                                        // and "60 minutes" are the strings showReminderBoxDialog
                                        // searches to tick the current choice. noAlert resets the
                                        // status to "0" and the button to Set reminder.
                                        if(connectionAction.contains("10")){
                                            agenda.setSetBefore("10 minutes");
                                            agenda.setStatus("1");
                                            firstButton.setText(getString(R.string.modify_reminder));
                                            Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added)+ " ", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(connectionAction.contains("30")){
                                            agenda.setSetBefore("30 minutes");
                                            agenda.setStatus("1");
                                            firstButton.setText(getString(R.string.modify_reminder));
                                            Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added)+ " ", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(connectionAction.contains("60")){
                                            agenda.setSetBefore("60 minutes");
                                            agenda.setStatus("1");
                                            firstButton.setText(getString(R.string.modify_reminder));
                                            Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added)+ " ", Toast.LENGTH_SHORT).show();
                                        }
                                        else if(connectionAction.contains("noAlert")){
                                            Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added)+ " ", Toast.LENGTH_SHORT).show();
                                            agenda.setStatus("0");
                                            agenda.setSetBefore("");
                                            firstButton.setText(getString(R.string.set_reminder_vb));
                                        }
                                    }
                                } else if (statusCode.equals("0")) {
                                    // Status "0" closes the dialog and shows the server's message
                                    // text as a toast.
                                    progressDialog.dismiss();
                                    try {
                                        String errorResponse = response.optString("message");
                                        Toast.makeText(getApplicationContext(), errorResponse, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }

            );
            // The request is queued through the app-wide request queue held by AppController.
            AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sets the rating panels and the live-icon colour from the event status and session type, then
     * labels the reminder button. eventOver, or eventStarted with "sessionEnd", shows the
     * after-rating panel in red and hides the stream. Other started sessions turn green, and
     * "priorToSession" or pre-event shows the before-rating panel.
     */
    private void loadReminderList() {
        String reminderStatus=agenda.getStatus();
        String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        if (eventStatus.equals("eventStarted") || eventStatus.equals("eventOver")) {
            if (eventStatus.equals("eventOver")) {
                rateUsBefore.setVisibility(View.GONE);
                rateUsAfter.setVisibility(View.VISIBLE);
                liveStream.setVisibility(View.GONE);
                liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.material_red));
            }
            else {
                // While the event is running, a blank session type changes neither the panels nor
                // the icon.
                if(StringChecker.isNotBlank(agenda.getSessionType())){
                    if(agenda.getSessionType().equals("sessionEnd")){
                        rateUsBefore.setVisibility(View.GONE);
                        liveStream.setVisibility(View.GONE);
                        rateUsAfter.setVisibility(View.VISIBLE);
                        liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.material_red));
                    }else if(!agenda.getSessionType().equals("priorToSession")){
                        liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.green));
                    }else{
                        rateUsBefore.setVisibility(View.VISIBLE);
                        liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tentimes));
                    }
                }
            }
        } else {
            rateUsBefore.setVisibility(View.VISIBLE);
            liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tentimes));
        }
        // The button reads Modify reminder only when the status is "1" and an alert time is
        // stored. In every other case it reads Set reminder.
        if(StringChecker.isNotBlank(reminderStatus)){
            if(reminderStatus.equals("1") && StringChecker.isNotBlank(agenda.getAlertTime())){
                firstButton.setText(getString(R.string.modify_reminder));
            }else{
                firstButton.setText(getString(R.string.set_reminder_vb));
            }
        }else{
            firstButton.setText(getString(R.string.set_reminder_vb));
        }
    }
    public TextView getAbout() {
        return about;
    }

    /**
     * Colours the header with the session colour and adds one table row per speaker. The row ID is
     * the list index, which the click handler uses to find the speaker. An empty speaker list
     * leaves the section as laid out.
     */
    private void checkForSpeaker() {
        tableLayoutSpeaker = findViewById(R.id.speaker_table);
        speakerLayout = findViewById(R.id.speaker);
        TextView speakerName=findViewById(R.id.speaker_name);
        speakerName.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
        // A missing or unparsable colour string is caught, and the header keeps its layout colour.
        try{
            profileLayout.setBackgroundColor(Color.parseColor(agenda.getColor()));
        }catch (Exception e){
            e.printStackTrace();
        }
        speakerAndVisitorModels = agenda.getSpeaker();

        if (speakerAndVisitorModels.size() > 0) {
            speakerLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < speakerAndVisitorModels.size(); i++) {
                TableRow tableRow = new TableRow(this);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the table width
                // and wraps its height.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-1, -2);
                tableRow.setLayoutParams(layoutParams);
                layoutParams.setMargins(1, 1, 1, 1);
                layoutParams.weight = 1;
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View speakerRow = layoutInflater.inflate(R.layout.speakers_row, null);
                SpeakerHolder speakerHolder = new SpeakerHolder();
                speakerHolder.name =speakerRow.findViewById(R.id.title);
                speakerHolder.name =speakerRow.findViewById(R.id.title);
                speakerHolder.title =speakerRow.findViewById(R.id.content);
                speakerHolder.city =speakerRow.findViewById(R.id.location);
                speakerHolder.bookmark =speakerRow.findViewById(R.id.connect_btn);
                speakerHolder.speakerImage =speakerRow.findViewById(R.id.profile_pic);
                speakerHolder.bookmark.setVisibility(View.GONE);
                final String imageUrl = speakerAndVisitorModels.get(i).getImg_url();
                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getName())) {
                    speakerHolder.name.setText(speakerAndVisitorModels.get(i).getName());
                }
                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getDesignation())) {
                    speakerHolder.title.setText(speakerAndVisitorModels.get(i).getDesignation());
                } else {
                    // A speaker with no designation is shown as "Individual".
                    speakerHolder.title.setText("Individual");
                }
                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCity()) && StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCountry())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCity() + ", " + speakerAndVisitorModels.get(i).getCountry());
                } else if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCity())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCity());
                } else if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCountry())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCountry());
                } else {
                    speakerHolder.city.setVisibility(View.GONE);
                }
                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getImg_url())) {
                    // The avatar is drawn as an 80 by 80 circle. On error it retries the same URL
                    // without the resize.
                    Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).resize(80,80).into(speakerHolder.speakerImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(imageUrl).transform(new CropCircleTransformation()).into(speakerHolder.speakerImage);

                        }
                    });
                }
                speakerRow.setTag(speakerHolder);
                tableRow.addView(speakerRow, layoutParams);
                // Tapping a row does nothing while offline. The fixed user ID gets the login
                // prompt. Anyone else goes through showSpeakerProfile with the row ID as the
                // index.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            if(!user.getUserID().equals("123456789")) {
                                showSpeakerProfile(view.getId());

                            } else {
                             AlertDialogController.AlertDialogController(VBCard.this, "login");

                            }
                        }

                    }
                });
                tableRow.setId(i);
                tableLayoutSpeaker.addView(tableRow);
            }
        }
    }
    /**
     * Offers no alert or a 10, 30 or 60 minute reminder. The title says modify when the status is
     * "1", and a tick marks the current setBefore value.
     */
    private void showReminderBoxDialog() {
        String setBeforeText =  getBaseContext().getString(R.string.set_reminder_title);
        if (agenda.getStatus().equals("1")) {
            setBeforeText = getString(R.string.modify_reminder_alert);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.set_reminder_dialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        ImageView tenMinutesIV = view.findViewById(R.id.ten_minutes);
        ImageView thirtyMinutesIV = view.findViewById(R.id.thirty_minutes);
        ImageView sixtyMinutesIV = view.findViewById(R.id.sixty_minutes);
        ImageView noAlertIV = view.findViewById(R.id.no_alert);
        TextView textSub = view.findViewById(R.id.text_subject);
        ImageView isSelectedTen = view.findViewById(R.id.tick_ten);
        ImageView isSelectedThirty = view.findViewById(R.id.tick_thirty);
        ImageView isSelectedSixty = view.findViewById(R.id.tick_sixty);
        // "10" is tested before "30" and "60", matching the setBefore strings written after a
        // successful reminder.
        if (StringChecker.isNotBlank(agenda.getSetBefore())) {
            if (agenda.getSetBefore().contains("10")){
                isSelectedTen.setVisibility(View.VISIBLE);
            } else if (agenda.getSetBefore().contains("30")) {
                isSelectedThirty.setVisibility(View.VISIBLE);
            } else if(agenda.getSetBefore().contains("60")) {
                isSelectedSixty.setVisibility(View.VISIBLE);
            }
        }
        textSub.setText(setBeforeText);
        noAlertIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing no alert sends the clear request only when a reminder is active, that
                // is status "1". Otherwise it just closes the dialog.
                if (agenda.getStatus().equals("1")) {
                    makeConnectionAuth(vmpModelReceiverUser, "agendaReminder noAlert");
                }

                dialog.dismiss();
            }
        });
        tenMinutesIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 600000, 1800000 and 3600000 ms are 10, 30 and 60 minutes. A session starting at
                // 09:00 AM on its date gets an alert time of 08:50:00 for the first choice.
                String finalDate = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 600000L);
                // When the date or time cannot be parsed, the dialog closes without any request.
                if (finalDate == null) { dialog.dismiss(); return; }
                agenda.setPostTime(finalDate);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 10");
                dialog.dismiss();
            }
        });
        thirtyMinutesIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String finalDate = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 1800000L);
                if (finalDate == null) { dialog.dismiss(); return; }
                agenda.setPostTime(finalDate);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 30");
                dialog.dismiss();
            }
        });
        sixtyMinutesIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String finalDate = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 3600000L);
                if (finalDate == null) { dialog.dismiss(); return; }
                agenda.setPostTime(finalDate);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 60");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Joins the session date with its 12-hour start time, subtracts the offset in milliseconds,
     * and formats the result as local "yyyy-MM-dd HH:mm:ss". For example, a start of 02:30 PM with
     * 600000 gives 14:20:00 on the same day. If parsing fails, null is returned.
     */
    private String substractTime(String dateSimple,String startTime,long minutes) {
        // Both parsing and formatting use the device's default time zone. The subtraction is
        // therefore plain wall-clock arithmetic, except across a daylight-saving change.
        // dateSimple must be "yyyy-MM-dd" for the combined "T" string to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            java.util.Date date = format.parse(startTime);
            selectedTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(date);
           // The 24-hour start time is joined to the date, for example "...T09:00:00", and
           // converted to epoch milliseconds before the offset is removed.
           reminderDateTime = String.valueOf(simpleDateFormat.parse(dateSimple + "T" + selectedTime).getTime() - minutes);
            Timestamp timestamp = new Timestamp(Long.parseLong(reminderDateTime));
            java.util.Date utcDate = new java.util.Date(timestamp.getTime());
             reminderDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(utcDate);
        } catch (Exception e) {
            e.printStackTrace();
            reminderDateTime = null;
        }
        return reminderDateTime;
    }
    /**
     * Posts a profile lookup. Visitor cards use the listData user ID and do not show the dialog,
     * so the refresh is silent. Other modes use userIdBadge and show a non-cancelable dialog until
     * the response or error closes it.
     */
    private void userAboutApi() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");

        // Badge cards hide the field block until the response fills it and shows it again.
        if(activity.equals("badge_scanned")){
            fields.setVisibility(View.GONE);
        }
        String apiKey = getString(R.string.api_user) + AppController.getInstance().getAppID();

        Map<String, String> hashmap = new HashMap<String, String>();
        if (activity.equals("visitor_list")) {
            hashmap.put("user", "encode_" + vmpModelReceiverUser.getUserID());
        }
        else{
            hashmap.put("user", "encode_" + userIdBadge);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        hashmap.put("meinfo", "YOUR_MEINFO_KEY");
        hashmap.put("source", apiKey);
        hashmap.put("euser", "1");
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", hashmap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                            // Only status "1" updates the card. Any other status just closes the
                            // dialog.
                            String statusCode = response.optString("status");
                            if (statusCode.equals("1")) {
                                JSONObject userData=response.optJSONObject("userData");
                                // Visitor cards take only the "about" text from the response,
                                // shown in quotes or left invisible when blank.
                                if(activity.equals("visitor_list")){
                                     aboutText = userData.optString("about");
                                    if (StringChecker.isNotBlank(aboutText)) {
                                        about.setText("\"" + aboutText + "\" ");
                                        if (about.getVisibility() == View.GONE){
                                            about.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        if (about.getVisibility() == View.VISIBLE) {
                                            about.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }else if(activity.equals("badge_scanned")){

                                     aboutText = userData.optString("");
                                     // Badge cards are filled entirely from userData: name,
                                     // picture, "designation at company", about text and location.
                                     // Email and social rows stay hidden.
                                     String name = userData.optString("name");
                                     String profileId = userData.optString("id");
                                     String profilePicture = userData.optString("profilepicture");
                                     String city = userData.optString("cityName");
                                     String country = userData.optString("countryName");
                                     String getpercentage = userData.optString("phone");
                                     String getMail = userData.optString("email");
                                     String aboutText = userData.optString("about");
                                     String getTitle = userData.optString("designation");
                                     String getCompany = userData.optString("userCompany");
                                     String designation= getTitle + " at " + getCompany;
                                     String getFbId = userData.optString("facebookid");
                                     String getLinekIn = userData.optString("linkedinid");
                                    if (StringChecker.isNotBlank(name)) {
                                        VBCard.this.name.setText(name);
                                    } else {

                                        VBCard.this.name.setVisibility(View.GONE);
                                    }
                                    if (StringChecker.isNotBlank(profilePicture)) {
                                        Picasso.get().load(profilePicture + "?type=large").transform(new CropCircleTransformation()).into(image, new Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(Exception e) {

                                                Picasso.get().load(profilePicture).transform(new CropCircleTransformation()).into(image);
                                            }
                                        });
                                        Picasso.get().load(profilePicture + "?type=large").transform(new BlurTransformation(getBaseContext(), 5, 20)).into(profileBackground);
                                    }
                                    secondRow.setImageResource(R.drawable.company);
                                    if (StringChecker.isNotBlank(designation)) {
                                        phone.setText(designation);
                                    } else {
                                        if (phoneLayout.getVisibility() == View.VISIBLE) {
                                            phoneLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    if (StringChecker.isNotBlank(designation)) {
                                        if (title.getVisibility() == View.GONE) {
                                            title.setVisibility(View.VISIBLE);
                                        }
                                        title.setText(designation);
                                        // The about view first gets the designation. The quoted
                                        // about text then replaces it when present, and a blank
                                        // about text makes it invisible.
                                        about.setText(designation);

                                    } else {
                                        if (title.getVisibility() == View.VISIBLE) {
                                            title.setVisibility(View.GONE);
                                        }
                                    }
                                    if (StringChecker.isNotBlank(aboutText)) {
                                        about.setText("\"" + aboutText + "\" ");
                                    } else {
                                        if (about.getVisibility() == View.VISIBLE) {
                                            about.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // A non-blank city is joined with the country name using ", ",
                                    // and a blank city hides the address row.
                                    if (StringChecker.isNotBlank(city)) {
                                        location.setText(city + ", " + country);
                                    } else {
                                        if (addressLayout.getVisibility() == View.VISIBLE) {
                                            addressLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    if (mailLayout.getVisibility() == View.VISIBLE) {
                                        mailLayout.setVisibility(View.GONE);
                                    }
                                    if(fields.getVisibility()==View.GONE){
                                        fields.setVisibility(View.VISIBLE);
                                    }

                                    socialLayout.setVisibility(View.GONE);
                                        // Badge buttons become message and note. The button
                                        // handlers open a chat with connectIdBadge, the second one
                                        // marked private.
                                        firstButton.setText(getString(R.string.send_msg));
                                        secondButton.setText(getString(R.string.take_note));
                                    progressDialog.cancel();
                                }
                            } else {
                                progressDialog.dismiss();
                            }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }

        );
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills the home-feed card from the profile response parsed with Gson. It replaces
     * vmpModelReceiverUser with a new model holding the ID, name, picture and company, so the
     * card's later click handlers see these values. All action buttons end hidden.
     */
    private void updateAboutData(JSONObject responseObject) {
        profileResponse = gson.fromJson(responseObject.toString(), ResProfile.class);
        // The profile view is shown at the end even when the status is not "1", with only the
        // layout defaults.
        if (profileResponse.status.equals("1")) {
          SpeakerAndVisitorModel basicInfoModel = new SpeakerAndVisitorModel();
          basicInfoModel.setUserID(profileResponse.dataList.profileData.basicInfo.id);
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.name)) {
                name.setText(profileResponse.dataList.profileData.basicInfo.name);
                basicInfoModel.setName(profileResponse.dataList.profileData.basicInfo.name);
            } else {
                name.setVisibility(View.GONE);
            }
            vmpModelReceiverUser = basicInfoModel;

            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.profilepicture)) {
                basicInfoModel.setImg_url(profileResponse.dataList.profileData.basicInfo.profilepicture);
                Picasso.get().load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large").transform(new CropCircleTransformation()).into(image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                        Picasso.get().load(profileResponse.dataList.profileData.basicInfo.profilepicture).transform(new CropCircleTransformation()).resize(200,200).into(image);
                    }
                });
                Picasso.get().load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large").transform(new BlurTransformation(getBaseContext(), 5, 20)).into(profileBackground);
            }
            secondRow.setImageResource(R.drawable.company);
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany)) {
                basicInfoModel.setCompany(profileResponse.dataList.profileData.basicInfo.userCompany);
                phone.setText(profileResponse.dataList.profileData.basicInfo.userCompany);
            } else {
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }

            // When both designation and company exist, the second row and the title show
            // "designation at company" in place of the company alone.
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany) && StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.designation)) {
                if (title.getVisibility() == View.GONE) {
                    title.setVisibility(View.VISIBLE);
                }
                phone.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);
                title.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);

            } else {
                if (title.getVisibility() == View.VISIBLE) {
                    title.setVisibility(View.GONE);
                }
            }
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.about)) {
                about.setText("\"" + profileResponse.dataList.profileData.basicInfo.about + "\" ");
            } else {
                if (about.getVisibility() == View.VISIBLE) {
                    about.setVisibility(View.INVISIBLE);
                }
            }
            // The country is required for a location. The city is prefixed only when present, and
            // a missing country hides the row.
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.countryName)) {
                if(StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.cityName)){
                    location.setText(profileResponse.dataList.profileData.basicInfo.cityName + ", " + profileResponse.dataList.profileData.basicInfo.countryName);
                }else{
                    location.setText(profileResponse.dataList.profileData.basicInfo.countryName);
                }
            } else {
                if (addressLayout.getVisibility() == View.VISIBLE) {
                    addressLayout.setVisibility(View.GONE);
                }
            }
            if (mailLayout.getVisibility() == View.VISIBLE) {
                mailLayout.setVisibility(View.GONE);
            }
            if(fields.getVisibility()==View.GONE){
                fields.setVisibility(View.VISIBLE);
            }
            socialLayout.setVisibility(View.GONE);

            // "connected" labels sendMessage Send message, "pending" or "no action" labels it
            // Request pending, and anything else labels it Connect. The button is hidden right
            // after.
            connectStatus = profileResponse.dataList.profileData.basicInfo.connectStatus;
            if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("connected")) {
                sendMessage.setText(getString(R.string.send_msg));
            } else {
                if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("pending") || profileResponse.dataList.profileData.basicInfo.connectStatus.equals("no action")) {
                    sendMessage.setText(getString(R.string.request_pending));
                } else {
                    sendMessage.setText(getString(R.string.connect));
                }
            }
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE);
            showProgressBar.setVisibility(View.GONE);
        }
        completeProfileView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and the profile until the response arrives. It requests the profile
     * by userIdBadge with the app key, the user's encode key and page 1. APIService returns the
     * result as "visitor_about" to apiCallResult.
     */
    private void userAboutWithId() {
        profileResponse = new ResProfile();
        showProgressBar.setVisibility(View.GONE);
        completeProfileView.setVisibility(View.GONE);
        String serverUrl = ("https://api.eventapp.example/index.php/v2//profile?type=user" + "&" + "id=" + userIdBadge + "&" + "keyuser=" + getString(R.string.api_user) + AppController.getInstance().getAppID() + "&" + "ctoken=" + user.getEncodeKey() + "&" + "user_id=" + user.getUserID() + "&" + "page=1");
        APIService.callJsonObjectRequest(mContext, serverUrl, "visitor_about", false, false, VBCard.this);
    }


    /**
     * Routes APIService results by method name. JSON parse failures are printed and ignored, and
     * status values other than "success" or "error" are ignored.
     */
    @Override
    public void apiCallResult(String status, String method, String response) {
     // The agenda-follow dialog is closed before anything else, whatever the status, because
     // getAgendaFollowData made it non-cancelable.
     if (method.equals("agenda_follow")) {
         agendaFollowDialog.dismiss();
     }
     if (status.equals("success")) {
            try {
                switch (method) {
                    case "agenda_follow":
                        updateAgendaFollow(new JSONObject(response));
                        break;
                    case "visitor_about":
                        updateAboutData(new JSONObject(response));
                        break;
                    case "visitor_checkin":
                        updateCheckInVisitor(new JSONObject(response));
                        break;
                    case "user_action":
                        updateUserAction(new JSONObject(response));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (status.equals("error")) {
            // An agenda-follow error still opens the agenda card, through updateAgendaFollowError.
            // Other errors show the response text as a toast.
            if (method.equals("agenda_follow")) {
                updateAgendaFollowError(response);
            } else {
                Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * position is the table row ID, which equals the speaker's list index.
     */
    private void showSpeakerProfile(int position) {
        // list.get returns the stored element itself, so copying the designation into its title
        // changes the stored speaker. The other setters write each field back onto the same
        // object.
        SpeakerAndVisitorModel scheduleTempModel = speakerAndVisitorModels.get(position);
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getDesignation())) {
            scheduleTempModel.setTitle(speakerAndVisitorModels.get(position).getDesignation());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getFbUrl())) {
            scheduleTempModel.setFbUrl(speakerAndVisitorModels.get(position).getFbUrl());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getLinkedinUrl())) {
            scheduleTempModel.setLinkedinUrl(speakerAndVisitorModels.get(position).getLinkedinUrl());
        }

        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getSummary())) {
            scheduleTempModel.setSummary(speakerAndVisitorModels.get(position).getSummary());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCompany())) {
            scheduleTempModel.setCompany(speakerAndVisitorModels.get(position).getCompany());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCity())) {
            scheduleTempModel.setCity(speakerAndVisitorModels.get(position).getCity());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCountry())) {
            scheduleTempModel.setCountry(speakerAndVisitorModels.get(position).getCountry());
        }
        // A speaker with a user ID must have a numeric one, which is parsed for the follow-state
        // lookup before the card opens. Without an ID the card opens at once.
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getUserID())) {
            getSpeakerData(Integer.parseInt(speakerAndVisitorModels.get(position).getUserID()), scheduleTempModel);
        } else {
            moveToSpeakerProfile(speakerAndVisitorModels.get(position));
        }
    }

    /**
     * Reformats a check-in stamp as a 12-hour time, so a stamp ending "09:05:00" gives "09:05 AM".
     */
    public String getTime(String checkInTime) {
        String pattern = "yyy-MM-dd hh:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = null;
        try {
            date = simpleDateFormat.parse(checkInTime);
            checkInTimeText = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the previous stored value is returned, or null on the first call.
        return checkInTimeText;
    }

    /**
     * Returns "today" or "yesterday" from whole days elapsed, floored. A check-in 30 hours ago
     * gives 1 day and "yesterday", and one 20 hours ago gives "today" even on the previous
     * calendar day. Two or more days give two spaces, the day and the month name in the default
     * locale.
     */
    public String getDate(String checkInTime) {
        String pattern = "yyy-MM-dd hh:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            checkInDate = simpleDateFormat.parse(checkInTime);
            checkInDateText = new SimpleDateFormat("yyy-MM-dd").format(checkInDate);
            todayDate = new SimpleDateFormat("yyy-MM-dd").format(System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a parse failure, checkInDate keeps the value from the last successful parse.
        long convertCheckInDateInTimeStamp = checkInDate.getTime();
        long timeStamp = System.currentTimeMillis() - convertCheckInDateInTimeStamp;
        TimeUnit timeUnit = TimeUnit.DAYS;
        long days = timeUnit.convert(timeStamp, TimeUnit.MILLISECONDS);
        if (days == 0) {
            return "today";
        } else if (days == 1) {
            return "yesterday";
        } else {
            // The month number picks from DateFormatSymbols, so month 03 maps to index 2.
            int month = Integer.parseInt(new SimpleDateFormat("MM").format(checkInDate));
            String monthName = new DateFormatSymbols().getMonths()[month - 1];
            String year = new SimpleDateFormat("yyy").format(checkInDate);
            String day = new SimpleDateFormat("dd").format(checkInDate);
            return ("  " + day + " " + monthName);
        }
    }
    /**
     * Asks for confirmation before an unbookmark or unfollow. Both actions build the title from
     * the same string resource and the model's name. OK repeats makeConnectionAuth with the same
     * action.
     */
    private void showDialogForUnbookmark(final String connectionAction, final SpeakerAndVisitorModel model) {
        if(connectionAction.equals("unbookmarkExhibitor")){
            unfollowDialogTitle = getString(R.string.unfollow_exhibitor)+ " " + model.getName() + "?" ;
        }else if(connectionAction.equals("unfollowSpeaker")){
            unfollowDialogTitle = getString(R.string.unfollow_exhibitor)+ " " + model.getName() + "?" ;
        }
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(unfollowDialogTitle)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        makeConnectionAuth(model, connectionAction);
                    }
                })
                .show();
    }
    /**
     * Returns the same result codes as the toolbar's up button, then calls super.onBackPressed
     * after finish.
     */
    @Override
    public void onBackPressed() {
        if(requestSent){
            Intent intent = new Intent();
            intent.putExtra("position",postionInList);
            intent.putExtra("request_sent", true);
            if(activity.equals("agenda_list")){
                setResult(5553,intent);
            }else if(activity.equals(("exhibitor_list"))){
                setResult(5554,intent);
            }else if(activity.equals("speaker_list")){
                setResult(5557,intent);
            } else if (activity.equals("visitor_list")) {
                setResult(5552, intent);
            }
            finish();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("position",-1);
            intent.putExtra("request_sent", false);
            setResult(5552,intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Adds one row per session tagged on the speaker, with time, title, hall and colour marker,
     * and shows a date header only where the date changes. Row IDs are list indexes. A tap checks
     * the user's follow state for that session before opening it.
     */
    private void checkForTaggedAgenda(final SpeakerAndVisitorModel model) {
        taggedAgendas = model.getAgenda();
        if (taggedAgendas.size() > 0) {
            agendaLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < taggedAgendas.size(); i++) {
                final TableRow tableRow = new TableRow(this);
                // -2 and -2 make each row wrap its width and height.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-2, -2);
                tableRow.setLayoutParams(layoutParams);
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View convertView = layoutInflater.inflate(R.layout.agenda_row, null);
                final Agenda agenda = taggedAgendas.get(i);
                AgendaHolder agendaHolder= new AgendaHolder();
                agendaHolder.tv_date =convertView.findViewById(R.id.tv_agenda_date);
                agendaHolder.dateLayout = convertView.findViewById(R.id.datelayout);
                agendaHolder.agendaTitle =convertView.findViewById(R.id.tv_agenda_title);
                agendaHolder.agendaStartTime =convertView.findViewById(R.id.tv_agenda_time);
                agendaHolder.agendaLayout = convertView.findViewById(R.id.ll_agenda_bg);
                agendaHolder.agendaEndTime =convertView.findViewById(R.id.agenda_endtime);
                agendaHolder.agendaHAllNo =convertView.findViewById(R.id.tv_agenda_des);
                agendaHolder.agendaReminder =convertView.findViewById(R.id.agendaReminder);
                agendaHolder.typeView =convertView.findViewById(R.id.color_view);
                agendaHolder.onGoingView =convertView.findViewById(R.id.on_going);
                agendaHolder.agendaReminder.setVisibility(View.GONE);
                tableRow.setId(i);
                if (StringChecker.isNotBlank(agenda.getStartTime()) && StringChecker.isNotBlank(agenda.getEndTime())) {
                    agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                    agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                }
                if (StringChecker.isNotBlank(agenda.getTitle())) {
                    agendaHolder.agendaTitle.setText(agenda.getTitle());
                } else {
                    agendaHolder.agendaTitle.setVisibility(View.GONE);
                }

                if (StringChecker.isNotBlank(agenda.getHall())) {
                    agendaHolder.agendaHAllNo.setText(agenda.getHall());
                } else {
                    agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                }
                if (StringChecker.isNotBlank(agenda.getColor())) {
                    agendaHolder.typeView.getBackground().setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                }
                convertView.setTag(agendaHolder);
                tableRow.addView(convertView,layoutParams);
                agendaTableView.addView(tableRow);
                if (StringChecker.isNotBlank(agenda.getDate())) {
                    try {
                        // The header shows on the first row and on any row whose date differs from
                        // the row before. Dates A, A, B give header, hidden, header.
                        if (i != 0) {
                            Agenda agendaTemp = taggedAgendas.get(i - 1);
                            String checkDate = agendaTemp.getDate();
                            if (checkDate.equals(agenda.getDate())) {
                                agendaHolder.tv_date.setText(agenda.getDate());
                                agendaHolder.dateLayout.setVisibility(View.GONE);
                            } else {
                                agendaHolder.tv_date.setText(agenda.getDate());
                                agendaHolder.tv_date.setBackgroundColor(getResources().getColor(R.color.grey_bg));
                                agendaHolder.tv_date.setVisibility(View.VISIBLE);
                            }
                        } else {
                            agendaHolder.tv_date.setText(agenda.getDate());
                            agendaHolder.tv_date.setBackgroundColor(getResources().getColor(R.color.grey_bg));
                            agendaHolder.tv_date.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        agendaHolder.dateLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
             tableRow.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (!user.getUserID().equals("123456789")) {
                         int rowId = v.getId();
                         if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                             // The row ID picks the session, and its agenda ID must parse as an
                             // integer for the follow lookup.
                             getAgendaFollowData(model,taggedAgendas.get(rowId),Integer.parseInt(agenda.getAgendaID()));

                         } else {
                             Toast.makeText(getApplicationContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                         }
                     } else {
                         AlertDialogController.AlertDialogController(VBCard.this, "login");
                     }

                 }
             });
            }
        }
    }
    /**
     * Returns the first endIndex characters. Callers pass a cut shorter than the text, guarded by
     * their length checks, or the full length. Null or empty text is returned unchanged.
     */
    private String getShortDescription(String longText, int endIndex) {
        if (!TextUtils.isEmpty(longText)) {
            int length = longText.length();
            String shortDes = longText.substring(0, endIndex);
            return shortDes;
        }
        return longText;
    }

    /**
     * Holds the views of one tagged-session row and is stored as that row's tag.
     */
    public class AgendaHolder {
        public TextView agendaDate,tv_date;
        public TextView agendaTitle;
        public TextView agendaStartTime,agendaEndTime;
        public TextView agendaHAllNo;
        public LinearLayout agendaLayout;
        public ImageView agendaReminder;
        public LinearLayout dateLayout;
        public View onGoingView,typeView;

    }

    /**
     * Reads the follow flag for speakerId from data.following. Flag 1 sets status "1", and any
     * other value, or a missing entry, sets "0". Either way the speaker card opens. A response
     * whose status code is not 1 opens nothing.
     */
    private void updateUserAction(JSONObject jsonObject) {
        if (jsonObject.optJSONObject("status").optInt("code") == 1) {
            JSONObject followingJSONObject = jsonObject.optJSONObject("data").optJSONObject("following");
            int status = 0;
            try {
                // optInt returns 0 for a missing key, so a speaker absent from the map counts as
                // not followed.
                status = followingJSONObject.optInt(String.valueOf(speakerId));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (status == 1) {
                followedSpeaker.setConnectStatus("1");
                moveToSpeakerProfile(followedSpeaker);
            } else {
                followedSpeaker.setConnectStatus("0");
                moveToSpeakerProfile(followedSpeaker);

            }
        }
    }

    /**
     * Records the speaker ID and model for updateUserAction, then fetches up to 1000 of the user's
     * follows as "user_action".
     */
    private void getSpeakerData(int id,SpeakerAndVisitorModel speakerAndVisitorModel) {
        speakerId = id;
        followedSpeaker = speakerAndVisitorModel;
        String serverUrl = ("https://api.eventapp.example/index.php/v1/user/actions" + "?" + "id=" + user.getUserID() + "&" + "include=following" + "&" + "max=1000");
        APIService.callJsonObjectRequest(mContext, serverUrl, "user_action", false, false, this);
    }
    /**
     * Opens a new card in speaker mode. FLAG_ACTIVITY_FORWARD_RESULT passes this card's result
     * target to the new card, so the original caller receives the result the new card sets.
     */
    private void moveToSpeakerProfile(SpeakerAndVisitorModel scheduleTempModel) {
        Intent intent = new Intent(this,VBCard.class);
        intent.putExtra("listData", scheduleTempModel);
        intent.putExtra("activity", "speaker_list");
        intent.putExtra("position",postionInList);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }
    /**
     * When the Visitors screen returns code 8001 for request 8001, the checked-in list is
     * reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 8001 && resultCode == 8001) {
            loadCheckedInVisitor();
        }
    }

    /**
     * Maps the session onto the shared model before opening an agenda card. Title becomes name,
     * time becomes title, type becomes summary, description becomes company and tab becomes city.
     * The agenda ID becomes the user ID, which later forms "agenda_" plus ID, and the reminder
     * status becomes the access key. The social links are cleared.
     */
    private void moveToAgenda(SpeakerAndVisitorModel scheduleTempModel, Agenda agendaTemp) {
        scheduleTempModel.setName(agendaTemp.getTitle());
        scheduleTempModel.setTitle(agendaTemp.getTime());
        scheduleTempModel.setSummary(agendaTemp.getType());
        scheduleTempModel.setCompany(agendaTemp.getDes());
        scheduleTempModel.setCity(agendaTemp.getTab());
        scheduleTempModel.setFbUrl("");
        scheduleTempModel.setLinkedinUrl("");
        scheduleTempModel.setUserID(agendaTemp.getAgendaID());
        scheduleTempModel.setAccessKey(agendaTemp.getStatus());
        Intent intent = new Intent(this, VBCard.class);
        intent.putExtra("listData", scheduleTempModel);
        intent.putExtra("agendaModel", agendaTemp);
        intent.putExtra("activity", "agenda_list");
        // The agenda card is started for result with request 5553.
        startActivityForResult(intent, 5553);

    }
    /**
     * Sets the session's reminder state from data.agenda before opening it. Agenda 42 with an
     * entry under "42" that has a setBefore value gets status "1" plus that setBefore and its
     * alertTime. An entry without setBefore, a missing entry, a missing map or a failed status
     * opens it with status "0".
     */
    private void updateAgendaFollow(JSONObject jsonObject) {
        if (jsonObject.optJSONObject("status").optInt("code") == 1) {
            JSONObject agendaFollow = jsonObject.optJSONObject("data").optJSONObject("agenda");
            if (agendaFollow == null) {
                selectedAgenda.setStatus("0");
                moveToAgenda(agendaListModel,selectedAgenda);
            }
            try {
                // The agenda map is keyed by the ID as a string, which String.valueOf produces.
                agendaFollowData = agendaFollow.optJSONObject(String.valueOf(agendaId));
                if (agendaFollowData != null) {
                    selectedAgenda.setStatus("1");
                    String setBefore = agendaFollowData.optString("setBefore");
                    if (StringChecker.isNotBlank(setBefore)) {
                        String alertTime = agendaFollowData.optString("alertTime");
                        selectedAgenda.setAlertTime(alertTime);
                        selectedAgenda.setSetBefore(setBefore);
                        selectedAgenda.setStatus("1");
                        moveToAgenda(agendaListModel,selectedAgenda);
                    } else {
                        selectedAgenda.setStatus("0");
                        moveToAgenda(agendaListModel,selectedAgenda);
                    }
                } else {
                    selectedAgenda.setStatus("0");
                    moveToAgenda(agendaListModel,selectedAgenda);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            selectedAgenda.setStatus("0");
            moveToAgenda(agendaListModel,selectedAgenda);
        }
    }

    /**
     * Stores the session, its ID and the speaker model for updateAgendaFollow, shows a
     * non-cancelable dialog and fetches the user's followed sessions as "agenda_follow".
     */
    private void getAgendaFollowData(SpeakerAndVisitorModel vmpModelReceiverUser,Agenda agenda, int id) {
        selectedAgenda = agenda;
        agendaId = id;
        agendaListModel = vmpModelReceiverUser;
        agendaFollowDialog = new ProgressDialog(this);
        agendaFollowDialog.setMessage("Please wait");
        agendaFollowDialog.setCancelable(false);
        agendaFollowDialog.show();
        String serverUrl = ("https://api.eventapp.example/index.php/v1/user/actions" + "?" + "id=" + user.getUserID() + "&" + "include=agenda");
        APIService.callJsonObjectRequest(mContext, serverUrl, "agenda_follow", false, false, this);
    }
    /**
     * On a lookup error the message is shown and the session still opens, with no reminder status.
     */
    private void updateAgendaFollowError(String response) {
        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
        selectedAgenda.setStatus("0");
        moveToAgenda(agendaListModel, selectedAgenda);
    }

  /**
   * Shows a one-time guide on the first button for the saved "VBCard" entry, with text chosen by
   * mode. After showing, the entry's flag is set to false. Modes other than visitor_list and
   * chat_list keep earlier, possibly null, text.
   */
  private void showCoachMarks() {
        CoachMarksSaveddData coachMarks = new CoachMarksSaveddData();
        if(activity.equals("visitor_list")){
          coachMarkTitle = getString(R.string.start_networking);
          coachMarkDescription= getString(R.string.visitor_button);
        }else if(activity.equals("chat_list")){
          coachMarkTitle  = getString(R.string.agenda_coach);
          coachMarkDescription = getString(R.string.agenda_coah_desc);
        }
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarks.getCoachMarkScreenData(VBCard.this);
        if (coachMarkScreenData != null) {
            for (int i = 0; i < coachMarkScreenData.size(); i++) {
                if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && coachMarkScreenData.get(i).getScreenName().equals("VBCard")) {

                    if (coachMarkScreenData.get(i).isShowCoachMark()) {
                        try {
                            builder = new GuideView.Builder(VBCard.this);
                            builder.setTitle(coachMarkTitle)
                                    .setContentText(coachMarkDescription)
                                    .setTargetView(firstButton)
                                    .setTitleTextSize(15)
                                    .setContentTextSize(15)
                                    .setDismissType(DismissType.outside)
                                    .setGuideListener(new GuideListener() {
                                        @Override
                                        public void onDismiss(View view) {

                                        }
                                    });
                            mguideView = builder.build();
                            mguideView.show();
                            coachMarkScreenData.get(i).setShowCoachMark(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The coach-mark list is saved whenever the "VBCard" entry is found, whether
                    // or not the guide was shown.
                    coachMarks.saveCoachMarkData(coachMarkScreenData, VBCard.this);
                }
            }
        }
    }
    /**
     * The bundle is cleared after super writes it, so no saved state is restored. A recreated card
     * rebuilds itself from the intent extras alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Opens the notes screen with the current session.
     */
    private void saveNotes() {
        Intent intent = new Intent(this, SaveNotes.class);
        intent.putExtra("agenda_model", agenda);
        startActivity(intent);
    }

    /**
     * Stores the picked day for the schedule button's range check and formats meetingDate as
     * "yyy-MMM-dd", with the month abbreviated in the default locale.
     */
    @Override
    public void onDateSelected(DateTime dateSelected) {
        //set selected date dynamically into UI
        long selectedDate=dateSelected.getMillis();
        long endDate = jodaTEndDate.getMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MMM-dd");
            meetingDate = simpleDateFormat.format(dateSelected.toDate());
            selectedDateJoda=dateSelected;
    }
    /**
     * Appends twelve 15-minute slots. Case 1 gives 09:00 AM to 12:00 PM, case 2 gives 12:00 PM to
     * 03:00 PM, and case 3 gives 03:00 PM to 06:00 PM. Other values add none. Callers clear the
     * list first so slots do not pile up.
     */
    private void createDynamicTimeList(int morning) {
        switch (morning) {
            case 1:
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");
                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");
                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");
                break;

            case 2:
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");
                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");
                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");
                break;
            case 3:
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");
                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");
                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");
                break;
            default:
                break;
        }
    }
    private void showScheduleMeetingDialog() {
        eventModel=AppController.getInstance().getEventModel();
        // Slots and selection are reset on each opening, so the list stays empty until morning,
        // afternoon or evening is tapped.
        timeSlotExhibitor.clear();
        selectedSlotIndex=-1;
        String startDate=eventModel.getFullStartDate();

        try {
            // Event dates must parse as "yyyy-MMM-dd". Otherwise the dialog is not opened.
            jodaStartDate= DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(startDate);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        try {
            jodaTEndDate=DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullEndDate());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        //horizontal time slot list here
        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);
        // The dialog cannot be dismissed by an outside tap. It closes only through the close icon
        // or a valid schedule.
        android.app.AlertDialog.Builder builder= new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.schedule_meeting_exhibitor, null);
        TextView tvTitle = view.findViewById(R.id.title_main);
        TextView morning = view.findViewById(R.id.morning_text);
        TextView afternoon = view.findViewById(R.id.morning_text_1);
        TextView evening = view.findViewById(R.id.morning_text_2);
        // Each period button refills the shared slot list and marks only itself as selected.
        // notifyDataSetChanged makes the strip redraw.
        morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(1);
                morning.setSelected(true);
                afternoon.setSelected(false);
                evening.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(2);
                morning.setSelected(false);
                afternoon.setSelected(true);
                evening.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                morning.setSelected(false);
                afternoon.setSelected(false);
                evening.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        picker = (HorizontalPicker) view.findViewById(R.id.datePicker);
        TextView button = (TextView) view.findViewById(R.id.schedule_meeting);
        RecyclerView venueList = (RecyclerView) view.findViewById(R.id.schedule_list);
        // A grid with span 1 in the horizontal direction gives a single scrolling row of slots.
        venueList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        venueList.setAdapter(timeScheduleAdapter);
        tvTitle.setText(getString(R.string.schedule_meeting));
        long endDate=jodaTEndDate.getMillis();
        long startDate1=jodaStartDate.getMillis();
        DateTime dt=new DateTime();
        long todayDate=dt.getMillis();
        // initialize it and attach a listener
        picker
                .setListener(this)
                .showTodayButton(true)
                .init();
        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        // The picker starts on the event's first day.
        picker.setDate(jodaStartDate);
        picker.setMotionEventSplittingEnabled(false);
        builder.setView(view);
        final android.app.AlertDialog exhibitor= builder.create();
        exhibitor.show();
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);
        // Tapping a slot records its text and index. The index is the one makeConnectionAuth
        // reads.
        venueList.addOnItemTouchListener(
                new ChatActivity.RecyclerTouchListener(this, venueList, new ChatActivity.ClickListner() {
                    @Override
                    public void onClick(View view, int position) {
                        selectedTimeSlot=timeSlotExhibitor.get(position);
                        selectedSlotIndex=position;
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exhibitor.cancel();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scheduling needs a picked date, a date between the event start and end inclusive
                // by millis, and a chosen slot. Each missing condition shows a toast instead.
                if(StringChecker.isNotBlank(meetingDate)){
                    if ((selectedDateJoda.getMillis() >= jodaStartDate.getMillis()) && (selectedDateJoda.getMillis() <= jodaTEndDate.getMillis())) {
                        if(selectedSlotIndex==-1){
                            Toast.makeText(VBCard.this, "Please select time for the meeting.", Toast.LENGTH_SHORT).show();
                        }else{
                            exhibitor.cancel();
                            makeConnectionAuth(vmpModelReceiverUser, "meetingSchedule");
                        }

                    } else {
                        // The out-of-range toast names a single day when start equals end.
                        // Otherwise it names the day range, with the start and end month names
                        // from the event model.
                        if(jodaStartDate.getMillis() == jodaTEndDate.getMillis()){
                            Toast.makeText(getApplicationContext(),getString(R.string.schedue_meeting_exhiitor)+" "+jodaStartDate.getDayOfMonth()+" "+eventModel.getEventStartMonth(),
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(),getString(R.string.schedue_meeting_exhiitor)+" "+jodaStartDate.getDayOfMonth()+" "+eventModel.getEventStartMonth()+" to "+
                                            jodaTEndDate.getDayOfMonth()+" "+eventModel.getEventEndMonth(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }
    /**
     * Opens the check-in screen for this session, using the agenda ID held in the model's user ID,
     * with the IDs already checked in. Request 8001 reloads the list on return. Nothing happens
     * while offline.
     */
    private void checkinVisitors() {
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), Visitors.class);
            intent.putExtra("agenda_id", vmpModelReceiverUser.getUserID());
            intent.putExtra("activity", "checkinVisitors");
            intent.putStringArrayListExtra("checkedInList", followerArray);
            startActivityForResult(intent, 8001);
        }
    }
    /**
     * Clears both follower lists so a reload after check-in does not repeat entries. It then binds
     * the avatar views, shows the progress bar and fetches the session's followers as
     * "visitor_checkin". The add button is offered only to app organisers and event contacts.
     */
    private void loadCheckedInVisitor() {
       if(visitorPictureUrls!=null){
            visitorPictureUrls.clear();
        }
        if(followerArray!=null){
            followerArray.clear();
        }
        checkedInVisitorLL = (RelativeLayout) findViewById(R.id.checked_in_visitors_ll);
        checkedInVisitors=findViewById(R.id.checked_in_visitors);
        checkedInVisitors.setVisibility(View.VISIBLE);
        visitorOne = (ImageView) findViewById(R.id.visitor_one);
        visitorTwo = (ImageView) findViewById(R.id.visitor_two);
        visitorThree = (ImageView) findViewById(R.id.visitor_three);
        visitorFour = findViewById(R.id.visitor_four);
        visitorFive = findViewById(R.id.visitor_five);
        more = findViewById(R.id.visitor_six);
        addMore = findViewById(R.id.add_more);
        followerResponse = new ResAgendaFollow();
        AppController.getInstance().getEventStatus();
        if(checkedInVisitorLL.getVisibility()==View.GONE){
            checkedInVisitorLL.setVisibility(View.VISIBLE);
        }
        if(more.getVisibility()==View.GONE){
            more.setVisibility(View.VISIBLE);
        }
        String startTChecked = getString(R.string.check_in_user);
        addMore.setText(startTChecked);
        if(showProgressBar.getVisibility()==View.GONE) {
            showProgressBar.setVisibility(View.VISIBLE);
        }
        if(!user.isAPPOrganiser() && !user.isEventContact()){
            addMore.setVisibility(View.GONE);
        }else{
            addMore.setVisibility(View.VISIBLE);
        }
        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getBaseContext(), "login");
                } else {
                    checkinVisitors();
                }
            }
        });
        if (user.isEventContact() || user.isAPPOrganiser()) {
            addMore.setVisibility(View.VISIBLE);
        }

        // The follower list is requested by the session's agenda ID.
        String serverUrl = ("https://api.eventapp.example/index.php/v1//agenda/follower" + "?" + "agendaId=" + agenda.getAgendaID());
        APIService.callJsonObjectRequest(mContext, serverUrl, "visitor_checkin", false, false, this);
     }
    /**
     * Counts only followers that have a check-in time, in response order, and shows up to five
     * avatars. Eight check-ins show five avatars and "+3". With none, or with a status code other
     * than 1, organisers see a start-check-in prompt and others see the whole section hidden.
     */
    private void updateCheckInVisitor(JSONObject jsonObject) {
        TabName tabNameModel = AppController.getInstance().getEventModel().getTabName();
        // A response without a status object changes nothing except hiding the progress bar below.
        if (!(jsonObject.optJSONObject("status") == null)) {
            followerResponse = gson.fromJson(jsonObject.toString(), ResAgendaFollow.class);
            if (followerResponse.status.code == 1) {
                if (followerResponse.data.size() > 0) {
                    for (int i = 0; i < followerResponse.data.size(); i++) {
                        String id = followerResponse.data.get(i).followerId;
                         if (StringChecker.isNotBlank(followerResponse.data.get(i).checkinTime)) {
                             followerArray.add(id);
                            String profileUrl = followerResponse.data.get(i).followerData.profilePicture;
                            visitorPictureUrls.add(profileUrl);

                        }
                    }
                }
                // More than five fills all five slots and labels the last view with the remainder.
                // Exactly five hides that label. Fewer hide the unused slots from visitorTwo to
                // visitorFour and the label.
                if (visitorPictureUrls.size() > 5) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorPictureUrls.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorPictureUrls.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorPictureUrls.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    Picasso.get().load(visitorPictureUrls.get(4)).fit().transform(new CropCircleTransformation()).into(visitorFive);
                    more.setText("+" + String.valueOf(visitorPictureUrls.size()-5));
                } else if (visitorPictureUrls.size() == 5) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorPictureUrls.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorPictureUrls.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorPictureUrls.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    Picasso.get().load(visitorPictureUrls.get(4)).fit().transform(new CropCircleTransformation()).into(visitorFive);
                    more.setVisibility(View.GONE);

                } else if (visitorPictureUrls.size() == 4) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorPictureUrls.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorPictureUrls.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorPictureUrls.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    more.setVisibility(View.GONE);

                } else if (visitorPictureUrls.size() == 3) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorPictureUrls.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorPictureUrls.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (visitorPictureUrls.size() == 2) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorPictureUrls.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    visitorThree.setVisibility(View.GONE);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (visitorPictureUrls.size() == 1) {
                    Picasso.get().load(visitorPictureUrls.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    visitorTwo.setVisibility(View.GONE);
                    visitorThree.setVisibility(View.GONE);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else {
                    // With no checked-in visitors, organisers and event contacts keep the add
                    // button, labelled "Start checked-In" and the event's visitor tab name, while
                    // the avatar row hides.
                    if (user.isAPPOrganiser() ||  user.isEventContact()) {
                        checkedInVisitorLL.setVisibility(View.GONE);
                        String startTChecked = "Start checked-In "+tabNameModel.getVisitorTab();
                        addMore.setText(startTChecked);
                    } else {
                        addMore.setVisibility(View.GONE);
                        checkedInVisitorLL.setVisibility(View.GONE);
                        checkedInVisitors.setVisibility(View.GONE);
                    }
                }
            } else {
                if (user.isEventContact() ||  user.isAPPOrganiser()) {
                    checkedInVisitorLL.setVisibility(View.GONE);
                    String startTChecked = "Start checked-In "+tabNameModel.getVisitorTab();
                    addMore.setText(startTChecked);
                } else {
                    addMore.setVisibility(View.GONE);
                    checkedInVisitorLL.setVisibility(View.GONE);
                    checkedInVisitors.setVisibility(View.GONE);
                }
            }
        }
        // The progress bar shown by loadCheckedInVisitor is hidden whatever the response held.
        if(showProgressBar.getVisibility()==View.VISIBLE) {
            showProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one speaker row and is stored as that row's tag.
     */
    class SpeakerHolder {
        public TextView name,title,city;
        public ImageView bookmark;
        public ImageView speakerImage;
    }

}
