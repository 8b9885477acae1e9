/*
 * Shows the signed-in user's profile screen. It fills the name, about text, role and location from
 * the saved user, then loads connection, private-note, agenda-note and bookmark counts from the
 * events API. The user can toggle push notifications, link or unlink a Facebook profile, verify a
 * phone number and replace the profile photo. Requests go out through APIService with this
 * fragment as callback, and apiCallResult routes each reply by its tag ("user_data",
 * "bookmark_data" or "user_notes"). Agenda notes are requested only after a successful "user_data"
 * reply, because their distinct count is added on top of the private-note count that reply sets. A
 * photo change chains through onActivityResult: camera or gallery, then cropping, then a multipart
 * upload.
 */
package com.activity.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.Listner.APIServiceCallback;
import com.Social_Login.Facebook_Login;
import com.activity.AppController;
import com.activity.MyConnectionList;
import com.activity.MyFavouriteTabActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomMultiPartRequest;
import com.network.CustomRequest;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the edit icon and as the APIServiceCallback for every request it
 * starts through APIService, so the tag passed with each call is what apiCallResult later switches
 * on.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,APIServiceCallback {
    private ImageView profile;
    private TextView connections;
    private TextView bookmarks;
    private TextView notes;
    /**
     * Root view kept across onCreateView calls. Once it is set, later calls reuse it instead of
     * inflating again, so every field bound below stays tied to this one view tree.
     */
    private View view;
    private ImageView editProfile;
    private Toolbar toolbar;
    private ImageView uploadPhoto;
    private SwitchCompat mSwitch;
    private ActionBar mActionBar;
    /**
     * Named private preferences file opened in onCreateView. It receives the logged-in flag after
     * a photo upload, while the notification flag lives in the default preferences through
     * getPrefsBool and setPrefrenceBool.
     */
    public SharedPreferences mDefaultPrefs;
    private Button notification_button;
    private Button signInFb;
    private User user;
    private TextView connectionCount;
    private TextView notesCount;
    private LinearLayout connectionLayout;
    private LinearLayout notesLayout;
    /**
     * Private-note count from the "user_data" reply, later raised by the number of distinct agenda
     * entity ids from the "user_notes" reply. The notes row opens NotesTab only while this is
     * non-zero.
     */
    private int notesCountValue = 0;
    private int totalBookmark = 0;
    private int connectionCountSize = 0;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Local file of the photo. It holds the camera target while capturing, then is replaced by the
     * cropped result's path just before uploadImageUsingVolley reads it.
     */
    private File imageFile;
    /**
     * Uri of the camera target file, kept because the 1016 branch of onActivityResult reads this
     * field rather than the result intent to start cropping.
     */
    private Uri file;
    private SwitchCompat fSwitch;
    private SwitchCompat lSwitch;

    /**
     * Static, so it is shared by every instance; each setPrefrenceBool call replaces it with a
     * fresh editor before writing.
     */
    private static SharedPreferences.Editor editor;
    ResMyConnection myConnection;
    String bookmarkJson;
    private List<ExportConntectionModel> exportConntectionModels = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Event settings read once in onCreateView; their agenda tab name is passed to NotesTab when
     * the notes row is tapped.
     */
    private EventModel eventModel;
    private LinearLayout bookmarkLayout;
    private TextView bookmarkCont;

    NetworkResponse cachedResponse = null;
    NetworkResponse cachedErrorResponse = null;
    private SwitchCompat mPhoneNumber;
    private Button phoneNumberVerfication;
    /**
     * Private notes from the last "user_data" reply, handed to NotesTab as a Serializable extra.
     */
    List<ResMyConnection.Data.PrivateNotes> connectionNotes;
    /**
     * Distinct agenda-note entity ids. getDataNotes replaces this with an empty list before each
     * notes request, and the "user_notes" reply fills it.
     */
    ArrayList<Integer> noteIds;
    String notesJson = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is already built, a later call detaches it from container and returns the
        // same instance. This skips the setup below, so listeners are not attached again and no
        // requests are repeated.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.setting_times, container, false);
        // Opens the named file held in mDefaultPrefs. The PREFRENCE_ON_OFF key below is read from
        // the default preferences instead, so in this class the two stores hold different keys.
        mDefaultPrefs = getActivity().getSharedPreferences("defualt preferece", getActivity().MODE_PRIVATE);
        // Every profile field below comes from this saved user, so AppController must already hold
        // one. The user id and event id also build the request URLs.
        user = AppController.getInstance().getSavedUser();
        profile = view.findViewById(R.id.user_image);
        editProfile = view.findViewById(R.id.edit_image);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("My Profile");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar call
        uploadPhoto = view.findViewById(R.id.upload_photo);
        notification_button = view.findViewById(R.id.email_login_btn);
        mPhoneNumber = view.findViewById(R.id.phone_number_switch);
        phoneNumberVerfication = view.findViewById(R.id.phone_number);
        // A tap that leaves the switch checked opens EditProfile in verification mode with request
        // code 7001. onActivityResult then either locks the switch on or clears it.
        mPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhoneNumber.isChecked()) {
                    Intent intent = new Intent(getActivity(), EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivityForResult(intent, 7001);
                }


            }
        });

        // Runs on the press, before the click toggles the switch. If the switch is already
        // checked, EditProfile opens without awaiting a result. Returning false leaves the event
        // to the switch's normal handling.
        mPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mPhoneNumber.isChecked() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getActivity(), EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivity(intent);

                }
                return false;
            }
        });


        editProfile.setOnClickListener(this);

        signInFb = view.findViewById(R.id.fb_login_button);
        progressBar = view.findViewById(R.id.progress_bar);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        TextView name = (TextView) view.findViewById(R.id.name_text);
        TextView about = (TextView) view.findViewById(R.id.about_user);
        TextView designation = (TextView) view.findViewById(R.id.designation);
        TextView location = (TextView) view.findViewById(R.id.location);

        connectionCount = (TextView) view.findViewById(R.id.connection_count);
        notesCount = (TextView) view.findViewById(R.id.notes_count);
        connectionLayout = (LinearLayout) view.findViewById(R.id.connection_ll);
        notesLayout = (LinearLayout) view.findViewById(R.id.notes_ll);
        bookmarkCont = (TextView) view.findViewById(R.id.bookmark_count);
        bookmarkLayout = (LinearLayout) view.findViewById(R.id.bookmark_ll);

        connections = (TextView) view.findViewById(R.id.connections);
        bookmarks = (TextView) view.findViewById(R.id.bookmarks);
        notes = (TextView) view.findViewById(R.id.notes);
        eventModel = AppController.getInstance().getEventModel();

        // When the saved name is blank, the name keeps its layout text.
        if (StringChecker.isNotBlank(user.getUserName()))
            name.setText(user.getUserName());


        // A non-blank about text is shown in double quotes with a trailing space, so Hello becomes
        // "Hello" followed by a space. A blank about text hides the view.
        if (StringChecker.isNotBlank(user.getAboutUser())) {
            about.setText("\"" + user.getAboutUser() + "\" ");
        } else {
            about.setVisibility(View.GONE);
        }

        // Only the company name is tested, and the text reads designation, " at ", company, for
        // example Engineer at X. A blank company name leaves the layout text.
        if (StringChecker.isNotBlank(user.getCompanyName())) {
            designation.setText(user.getDesignation() + " at " + user.getCompanyName());

        }


        // Joins both parts with a comma when both are present, so Lyon and France give "Lyon,
        // France". Otherwise whichever part is non-blank is shown alone, and with neither the
        // layout text stays.
        if (StringChecker.isNotBlank(user.getCityName()) && StringChecker.isNotBlank(user.getCountryName())) {
            location.setText(user.getCityName() + ", " + user.getCountryName());

        } else if (StringChecker.isNotBlank(user.getCityName())) {
            location.setText(user.getCityName());
        } else if (StringChecker.isNotBlank(user.getCountryName())) {
            location.setText(user.getCountryName());

        }


        // Loads the saved picture URL with "?type=large" appended, cropped to a circle at 200 by
        // 200 pixels.
        Picasso.get().load(user.getPicUrl() + "?type=large").transform(new CropCircleTransformation()).resize(200, 200).into(profile);
        mSwitch = (SwitchCompat) view.findViewById(R.id.notification_switch);
        fSwitch = (SwitchCompat) view.findViewById(R.id.facebook_switch);
        lSwitch = (SwitchCompat) view.findViewById(R.id.linkedin_switch);
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {

            }
        });
        // Reads the notification flag from the default preferences and treats a missing key as on.
        // It is applied to the OneSignal subscription, the switch and the label before the change
        // listener is attached, so this initial setChecked does not write the flag back.
        boolean isOn = getPrefsBool(getActivity(), "PREFRENCE_ON_OFF", true);

        if (isOn == true) {
            OneSignal.setSubscription(true);
            mSwitch.setChecked(true);
            notification_button.setText("Notification Enabled");
        } else {
            OneSignal.setSubscription(false);
            mSwitch.setChecked(false);
            notification_button.setText("Notification Disabled");
        }
        // Each toggle updates the OneSignal subscription, stores the same value under
        // PREFRENCE_ON_OFF with a blocking commit, and relabels the button. getPrefsBool reads
        // that value on the next fresh onCreateView.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    OneSignal.setSubscription(true);
                    setPrefrenceBool(getActivity(), "PREFRENCE_ON_OFF", true);
                    notification_button.setText("Notification Enabled");
                } else {
                    OneSignal.setSubscription(false);
                    setPrefrenceBool(getActivity(), "PREFRENCE_ON_OFF", false);
                    notification_button.setText("Notification Disabled");

                }

            }
        });

        // A click listener, not a checked-change listener, so setChecked calls from server replies
        // and activity results start no link or unlink request. Checking starts the Facebook login
        // with request code 1007; unchecking shows the progress bar and sends a delete request.
        fSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fSwitch.isChecked()) {
                    loginWithFacebook();
                } else {
                    if (!fSwitch.isChecked()) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        addDeleteSocialProfile("facebook", "delete", "", "");
                    }
                }
            }
        });
        // Both loads start here and their replies can arrive in either order. Each reply updates
        // its own counter, and agenda notes follow from the "user_data" reply.
        getConnectionAndNotes();
        getBookMarks();

        // The connections and bookmarks rows open their list screens on every tap, unlike the
        // notes row, which checks a count first.
        connectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent connectionListIntent = new Intent(getActivity(), MyConnectionList.class);
                startActivity(connectionListIntent);
            }
        });
        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notes screen opens only when at least one note was counted and the event has
                // a non-blank agenda tab name. The tab name, the private notes and the agenda
                // entity ids go with it.
                if (notesCountValue != 0) {
                    if (StringChecker.isNotBlank(AppController.getInstance().getEventModel().getTabName().getAgendaTab())) {
                        Intent notesTabIntent = new Intent(getActivity(), NotesTab.class);
                        notesTabIntent.putExtra("tab_name", eventModel.getTabName().getAgendaTab());
                        notesTabIntent.putExtra("connection_notes", (Serializable) connectionNotes);
                        notesTabIntent.putIntegerArrayListExtra("notes_count", noteIds);

                        startActivity(notesTabIntent);
                    }
                }


            }
        });
        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent favouriteIntent = new Intent(getActivity(), MyFavouriteTabActivity.class);
                startActivity(favouriteIntent);

            }
        });
        // The photo and the upload icon both open the same source picker.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToUploadImage();
            }
        });

        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogToUploadImage();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d("in on start of event fragment");

    }

    /**
     * Get preference bool.
     */
    public static boolean getPrefsBool(Context context, String key, boolean defValue) {
        // Reads from the application's default preferences, so any caller gets defValue until
        // setPrefrenceBool stores the key.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defValue);
    }

    /**
     * Store preference bool.
     */
    public static void setPrefrenceBool(Context context, String key, boolean value) {
        // Writes to the same default preferences that getPrefsBool reads. commit writes
        // synchronously, so a read right after this returns sees the new value.
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Only the edit icon registers this fragment as its listener, so each call here opens
     * EditProfile without extras.
     */
    @Override
    public void onClick(View view) {
        Intent editProfileIntent = new Intent(getActivity(), EditProfile.class);
        startActivity(editProfileIntent);
    }

    /**
     * Requests the user's friend connections (max_result 2000), private notes and profile flags
     * for this app, tagged "user_data".
     */
    private void getConnectionAndNotes() {

        String ApiValue = "abc";
        // The string returned by withoutQuestion is appended as-is to the end of the URL, so the
        // cache key checked below is the full URL including it.
        String unixTimeStamp = AppController.getInstance().withoutQuestion(ApiValue);
        String url = "https://api.events.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&connect=friends&max_result=2000&isPrivate=1&appId=" + AppController.getInstance().getAppID() + unixTimeStamp;
        // When online, the cached reply for this exact URL is removed first. When offline, the
        // entry stays. The request goes out either way, and failures while touching the cache are
        // only printed.
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    /**
     * Requests the user's bookmarked agenda items, speakers and exhibitors for the saved event,
     * tagged "bookmark_data", with the same cache handling as getConnectionAndNotes.
     */
    private void getBookMarks() {
        String ApiValue = "abc";
        String unixTimeStamp = AppController.getInstance().withoutQuestion(ApiValue);
        String url = "https://api.events.example/index.php/v1/user/bookmarks?id=" + user.getUserID() + "&event=" + user.getEvent_id() + "&include=agenda,speakers,exhibitors" + unixTimeStamp;
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataBookmark(url);
        } else {
            getDataBookmark(url);
        }
    }

    /**
     * Parses a bookmark reply with Gson and shows the sum of the three list sizes, using the same
     * singular or plural label rule as apiCallResult.
     */
    private void updateBookmarkData(String response) {

        bookmarkJson = response;

        Gson gson = new Gson();
        ResMyFavrourite bookmarkData = new ResMyFavrourite();
        bookmarkData = gson.fromJson(bookmarkJson, ResMyFavrourite.class);

        List<ResMyFavrourite.Data.AgendaFav> favAgenda = null;
        // Each list is read in its own try block. A failure on one, such as a null data object, is
        // printed and leaves that variable null without stopping the next read.
        try {
            favAgenda = bookmarkData.data.agenda;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResMyFavrourite.Data.ExhibitorsFav> favourateExhibitor = null;

        try {
            favourateExhibitor = bookmarkData.data.exhibitors;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResMyFavrourite.Data.SpeakersFav> favSpeaker = null;

        try {
            favSpeaker = bookmarkData.data.speakers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalBookmark = favAgenda.size() + favourateExhibitor.size() + favSpeaker.size();
        bookmarkCont.setText(String.valueOf(totalBookmark));
        // The label is plural only above one, so totals of 0 and 1 both show Bookmark.
        if (totalBookmark > 1) {
            bookmarks.setText("Bookmarks");
        } else {
            bookmarks.setText("Bookmark");
        }
    }

    /**
     * A blank URL sends nothing. Otherwise the reply comes back to apiCallResult under
     * "bookmark_data".
     */
    private void getDataBookmark(String url) {
        if (!StringChecker.isNotBlank(url)) {
            return;
        }
        APIService.callJsonObjectRequest(getActivity(), url, "bookmark_data", false, false, this);

    }

    /**
     * Applies a "user_data" reply. It sets the connection and private-note counts with their
     * labels, reflects the linked social ids and phone verification, then requests agenda notes.
     */
    private void updateData(String response) {

        Gson gson = new Gson();
        myConnection = new ResMyConnection();
        myConnection = gson.fromJson(response, ResMyConnection.class);

        connectionCountSize = myConnection.data.connections.friends.detail.size();
        notesCountValue = myConnection.data.privateNotesUser.size();
        connectionNotes = myConnection.data.privateNotesUser;

        connectionCount.setText(String.valueOf(connectionCountSize));
        if (connectionCountSize > 1) {
            connections.setText("Connections");

        } else {
            connections.setText("Connection");
        }

        if (notesCountValue > 1) {
            notes.setText("Notes");

        } else {
            notes.setText("Note");
        }
        notesCount.setText(String.valueOf(notesCountValue));

        // A non-blank Facebook id turns the switch on and offers removal. A blank id leaves the
        // switch and the button text unchanged.
        if (StringChecker.isNotBlank(myConnection.data.basic_info.facebookid)) {
            fSwitch.setChecked(true);
            signInFb.setText("Remove Facebook Profile");

        }
        if (StringChecker.isNotBlank(myConnection.data.basic_info.linkedinid)) {
            lSwitch.setChecked(true);
        }

        String numberVerified = null;
        try {
            numberVerified = myConnection.data.basic_info.numberValid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (numberVerified.equals("true")) {
            mPhoneNumber.setChecked(true);
            phoneNumberVerfication.setText("Change Phone Number");
            mPhoneNumber.setClickable(false);
        } else {
            mPhoneNumber.setClickable(true);

        }

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        getAgendaNotes();
    }

    /**
     * Resets myConnection before the request; apiCallResult replaces it with the parsed reply.
     */
    private void getData(String url) {
        myConnection = new ResMyConnection();
        APIService.callJsonObjectRequest(getActivity(), url, "user_data", false, false, this);
    }

    /**
     * Opens Facebook_Login with the fblogin flag. Its reply is handled under request code 1007 in
     * onActivityResult.
     */
    private void loginWithFacebook() {
        Intent fbLoginActivity = new Intent(getActivity(), Facebook_Login.class);
        fbLoginActivity.putExtra("fblogin", true);
        startActivityForResult(fbLoginActivity, 1007);
    }

    /**
     * Dispatches on request code: 1007 is Facebook linking, 7001 phone verification, 1016 camera
     * capture, 1017 gallery pick, and the last branch is the cropper's own code. The branches are
     * separate if statements, but each tests a different request code, so only one applies per
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with a non-null intent, whose callBack JSON has a non-blank id,
        // sends an add request. Every other outcome, including JSON that cannot be parsed,
        // unchecks the switch and restores the Add label.
        if (requestCode == 1007) {
            if (resultCode == 1001) {
                if (data != null) {
                    try {
                        String callback = data.getStringExtra("callBack");
                        // The whole callBack string is sent as the metadata and its id field as
                        // the profile id.
                        String id = new JSONObject(callback).optString("id");
                        if (StringChecker.isNotBlank(id)) {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            addDeleteSocialProfile("facebook", "add", callback, id);
                        } else {
                            fSwitch.setChecked(false);
                            signInFb.setText("Add Facebook Profile");
                        }


                    } catch (JSONException e) {
                        fSwitch.setChecked(false);
                        signInFb.setText("Add Facebook Profile");
                        e.printStackTrace();
                    }
                } else {
                    fSwitch.setChecked(false);
                    signInFb.setText("Add Facebook Profile");
                }

            } else {
                fSwitch.setChecked(false);
                signInFb.setText("Add Facebook Profile");
            }
        }

        // Result 1 locks the switch on and relabels the button, as a verified number from the
        // server does. Result 0, the value of RESULT_CANCELED, unchecks it. Any other result
        // leaves the switch as the tap set it.
        if ((requestCode == 7001) && (resultCode == 1)) {
            mPhoneNumber.setChecked(true);
            mPhoneNumber.setClickable(false);
            phoneNumberVerfication.setText("Change Phone Number");
        } else if ((requestCode == 7001) && (resultCode == 0)) {
            mPhoneNumber.setChecked(false);
        }
        // The camera writes to the file chosen before launch, so cropping starts from the stored
        // Uri. A null Uri shows a toast instead.
        if ((requestCode == 1016) && (resultCode == Activity.RESULT_OK)) {

            try {
                if (file != null) {
                    startCrop(file);

                } else {
                    Toast.makeText(getActivity(), "Unable to select image", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The gallery result carries the picked image's Uri in its data. A missing intent or Uri
        // skips this branch.
        if ((requestCode == 1017) && (data != null) && (data.getData() != null)) {

            Uri uri = data.getData();
            if (uri != null) {
                startCrop(uri);

            } else {
                Toast.makeText(getActivity(), "Unable to select image", Toast.LENGTH_SHORT).show();

            }
        }
        // CropImage's request code brings its result. A successful crop is shown at once and then
        // uploaded from its local path.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                Picasso.get().load(resultUri).transform(new CropCircleTransformation()).resize(150, 150).into(profile);

                // uploadImageUsingVolley reads imageFile instead of taking a parameter, so this
                // assignment must come before the call.
                imageFile = new File(resultUri.getPath());
                uploadImageUsingVolley();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

    }

    /**
     * Links or unlinks a social profile with one POST to the auth endpoint. Shared params identify
     * the app and the user. For facebook or linkedin, add sends the metadata and profile id and
     * delete sends the matching remove flag. Any other type or action sends only the shared
     * params.
     */
    private void addDeleteSocialProfile(final String type, final String action, String metaData, String profileId) {

        String verifyUrl = "https://api.events.example/index.php/v2/auth/";
        Map<String, String> params = new HashMap<>();
        params.put("euser", "1");
        params.put("meinfo", "YOUR_MEINFO_KEY");
        // keyuser and source both hold the api_user string resource followed by the app id.
        params.put("keyuser", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        // Joins the prefix encode_, the user id and the encode key with underscores, so id 42 and
        // key k give encode_42_k. The photo upload sends the same value.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        if (type.equals("facebook")) {
            if (action.equals("add")) {
                params.put("metadata", metaData);
                params.put("facebookId", profileId);
            } else if (action.equals("delete")) {
                params.put("removeFacebook", "1");
            }


        }
        if (type.equals("linkedin")) {
            if (action.equals("add")) {
                params.put("metadata", metaData);
                params.put("linkedinId", profileId);
            } else if (action.equals("delete")) {
                params.put("removeLinkedIn", "1");
            }
        }

        // The reply handler hides the progress bar and picks the Facebook button text from the
        // action alone: Add after a delete, Remove after an add.
        CustomRequest strRequestVerification = new CustomRequest(Request.Method.POST, verifyUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (action.equals("delete")) {

                            signInFb.setText("Add Facebook Profile");
                        } else {
                            signInFb.setText("Remove Facebook Profile");

                        }


                    }
                }, new Response.ErrorListener() {
            // On failure, the text from BaseActivity.getMessage appears in a snackbar, the
            // progress bar is hidden, and the Facebook switch is unchecked for either action. The
            // button text follows the same action rule as the success path.
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = new BaseActivity().getMessage(error);

                Snackbar.make(coordinatorLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                fSwitch.setChecked(false);

                if (action.equals("delete")) {

                    signInFb.setText("Add Facebook Profile");
                } else {
                    signInFb.setText("Remove Facebook Profile");

                }
            }
        });
        AppController.getInstance().addToRequestQueue(strRequestVerification);
    }

    /**
     * Offers camera, gallery or cancel, and matches the chosen entry by its label text. Each
     * source first checks its permission codes with PermissionHandler. If one is missing, it asks
     * for it and leaves onRequestPermissionsResult to continue.
     */
    private void showDialogToUploadImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Capture needs both permission codes 402 and 501. The first missing one is
                    // requested, and nothing else happens on this tap.
                    if (PermissionHandler.checkPermission(getActivity(), 402)) {
                        if (PermissionHandler.checkPermission(getActivity(), 501)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            try {
                                // The target file is chosen first and its Uri stored in file,
                                // because the 1016 result reads that field to start cropping.
                                imageFile = getOutputMediaFile();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                file = Uri.fromFile(imageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, file); // set the image file name
                            startActivityForResult(intent, 1016);
                        } else {
                            PermissionHandler.askForPermission(501, getActivity());
                        }
                    } else {
                        PermissionHandler.askForPermission(402, getActivity());
                    }

                } else if (items[item].equals("Choose from Library")) {
                    // The gallery pick needs permission code 101, and its result returns under
                    // request code 1017.
                    if (PermissionHandler.checkPermission(getActivity(), 101)) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(
                                Intent.createChooser(intent, "Select Picture"), 1017);
                    } else {
                        PermissionHandler.askForPermission(101, getActivity());
                    }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a path in a CameraDemo folder under the shared Pictures directory, creating the
     * folder if it is missing. It returns null when the folder cannot be created. The name is
     * IMG_, then the current local time in yyyyMMdd_HHmmss form, then .jpg; only the File object
     * is made here, not the file on disk.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "CameraDemo");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Continues the action that asked for permission once it is granted. 101 opens the gallery
     * picker, 402 goes on to check 502 before the camera, and 502 opens the camera. A denial or an
     * empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 101: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
                }
                break;
            }
            case 402: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // After 402 is granted, 502 is checked next, and the camera opens only when
                    // both are held.
                    if (PermissionHandler.checkPermission(getActivity(), 502)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            file = Uri.fromFile(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file); // set the image file name

                        startActivityForResult(intent, 1016);
                    } else {
                        PermissionHandler.askForPermission(502, getActivity());
                    }

                }
                break;
            }
            case 502: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    try {
                        imageFile = getOutputMediaFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        file = Uri.fromFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file); // set the image file name
                    startActivityForResult(intent, 1016);
                }
                break;
            }


        }
    }

    /**
     * Opens the cropper on the given image, started from the host activity, with rotation allowed,
     * flipping off and the primary color as background.
     */
    private void startCrop(@NonNull Uri uri) {
        CropImage.activity(uri)
                .setAllowRotation(true)
                .setBackgroundColor(R.color.colorPrimary)
                .setActivityTitle("Edit profile Image")
                .setAllowFlipping(false)
                .start(getActivity());
    }

    /**
     * Uploads imageFile as a multipart POST to the auth endpoint with the same user fields as
     * addDeleteSocialProfile. A non-cancelable progress dialog stays up until either listener
     * runs. When status is the string "1", the returned picture URL is saved on the user and the
     * logged-in flag is set; any other status shows a snackbar.
     */
    private void uploadImageUsingVolley() {

        final ProgressDialog proDialog = new ProgressDialog(getActivity());
        proDialog.setTitle("Please wait");
        proDialog.setMessage("Uploading Image...");
        proDialog.show();
        proDialog.setCancelable(false);

        MultipartEntity entity = new MultipartEntity();

        // Failures while adding parts are only printed, so the request still goes out with
        // whichever parts were added.
        try {

            entity.addPart("image", new FileBody(imageFile));

            entity.addPart("euser", new StringBody("1"));
            entity.addPart("user", new StringBody("encode_" + user.getUserID() + "_" + user.getEncodeKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Volley.newRequestQueue(getActivity());
        String url = "https://api.events.example/index.php/v2/auth/";
        CustomMultiPartRequest customRequest = new CustomMultiPartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                proDialog.cancel();
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                proDialog.cancel();
                String res = response.toString();

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("status").equals("1")) {

                        try {

                            // A missing userData or profilepicture leaves the saved user and the
                            // flag unchanged; the exception is printed.
                            JSONObject userJson = jsonObject.getJSONObject("userData");
                            String pic = userJson.getString("profilepicture");
                            user.setPicUrl(pic);
                            AppController.getInstance().saveUser(user);
                            // USER_LOGGED_IN goes to the named file in mDefaultPrefs, not to the
                            // default preferences read by getPrefsBool.
                            SharedPreferences.Editor prefsEditor = mDefaultPrefs.edit();
                            prefsEditor.putBoolean("USER_LOGGED_IN", true);
                            prefsEditor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                    } else {

                        Snackbar.make(coordinatorLayout, "Failed to upload Image", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, entity) {
            // Built whenever Volley asks for headers, so ts-key holds the current Unix time in
            // seconds. enurl is APIService.getSecureUrl applied to the salt string, then the
            // endpoint path with its host removed (/index.php/v2/auth/), then &ts= and that same
            // timestamp.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
                headers.put("api-key", AppController.getInstance().getAppKey());
                headers.put("ts-key", timestamp);
                String url = "https://api.events.example/index.php/v2/auth/";
                url = url.replace("https://api.events.example", "");

                headers.put("enurl", APIService.getSecureUrl("YOUR_SECURE_URL_SALT" + url + "&ts=" + timestamp));
                headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));

                new StringBuilder(" --abc-- ").append(timestamp).append(" -- ").append(headers.toString());

                return headers;
            }
        };
        // Goes on the shared AppController queue. The dialog shown above closes only through the
        // cancel call in one of the two listeners.
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Shows the progress bar and requests the user's agenda notes for the saved event, tagged
     * "user_notes", with the same cache handling as the other loaders. It is called after a
     * "user_data" reply, so the private-note count it adds to is already set.
     */
    private void getAgendaNotes() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String url = "https://api.events.example/index.php/v1/user/notes?user=" + user.getUserID() + "&entityType=agenda" + "&event=" + user.getEvent_id();
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataNotes(url);
        } else {
            getDataNotes(url);

        }
    }

    /**
     * Parses a notes reply the same way as the "user_notes" branch of apiCallResult, adding the
     * distinct agenda entity ids to notesCountValue.
     */
    private void updateNoteData(String response) {
        notesJson = response;
        if (notesJson != null) {
            JSONObject mainObject = null;
            try {
                mainObject = new JSONObject(notesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mainObject != null) {
                JSONObject statusObject = mainObject.optJSONObject("status");
                int code = statusObject.optInt("code");
                if (code == 1) {
                    JSONObject dataObject = mainObject.optJSONObject("data");
                    JSONObject userId = dataObject.optJSONObject(user.getEvent_id());
                    if (userId != null) {
                        JSONArray eventNotesArray = userId.optJSONArray("notes");
                        // An event entry with an empty notes array leaves the count and noteIds
                        // unchanged.
                        if (eventNotesArray.length() > 0) {
                            for (int i = 0; i < eventNotesArray.length(); i++) {
                                JSONObject userNotes = eventNotesArray.optJSONObject(i);

                                int entityId = userNotes.optInt("entityId");
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                noteIds.add(entityId);
                            }
                            Set<Integer> set = new HashSet<Integer>();
                            set.addAll(noteIds);
                            noteIds.clear();
                            noteIds.addAll(set);
                            notesCountValue = notesCountValue + set.size();

                            notesCount.setText(String.valueOf(notesCountValue));


                        }

                    }

                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each notes request starts with an empty id list, so a reply counts only its own ids.
     */
    private void getDataNotes(String url) {
        noteIds = new ArrayList<>();

        APIService.callJsonObjectRequest(getActivity(), url, "user_notes", false, false, this);
    }

    private void showAddRomoveProfileDialog(String title, String msg) {
    }

    /**
     * Single entry point for every reply. type is "success" or "error", and apiName is the tag
     * passed with the request. Each success tag updates its own counter and labels; among errors,
     * only "user_data" is handled.
     */
    @Override
    public void apiCallResult(String type, String apiName, String response) {
        if (type.equals("success")) {
            if (apiName.equals("user_data")) {
                Gson gson = new Gson();
                myConnection = new ResMyConnection();
                myConnection = gson.fromJson(response, ResMyConnection.class);

                // The connection count is the size of the friends detail list, and the
                // private-note count is the size of privateNotesUser. This resets notesCountValue,
                // and the agenda-note count is added to it when the notes reply arrives.
                connectionCountSize = myConnection.data.connections.friends.detail.size();
                notesCountValue = myConnection.data.privateNotesUser.size();
                connectionNotes = myConnection.data.privateNotesUser;

                connectionCount.setText(String.valueOf(connectionCountSize));
                // Labels are plural only above one, so 0 or 1 give Connection and 2 gives
                // Connections; notes follow the same rule.
                if (connectionCountSize > 1) {
                    connections.setText("Connections");

                } else {
                    connections.setText("Connection");
                }

                if (notesCountValue > 1) {
                    notes.setText("Notes");

                } else {
                    notes.setText("Note");
                }
                notesCount.setText(String.valueOf(notesCountValue));

                // setChecked does not fire fSwitch's click listener, so showing an already linked
                // profile sends no request.
                if (StringChecker.isNotBlank(myConnection.data.basic_info.facebookid)) {
                    fSwitch.setChecked(true);
                    signInFb.setText("Remove Facebook Profile");

                }
                if (StringChecker.isNotBlank(myConnection.data.basic_info.linkedinid)) {
                    lSwitch.setChecked(true);
                }

                String numberVerified = null;
                try {
                    numberVerified = myConnection.data.basic_info.numberValid;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Comparing from the literal side tolerates a null numberValid. Only the exact
                // string true locks the phone switch on; any other value leaves it tappable.
                if ("true".equals(numberVerified)) {
                    mPhoneNumber.setChecked(true);
                    phoneNumberVerfication.setText("Change Phone Number");
                    mPhoneNumber.setClickable(false);
                } else {
                    mPhoneNumber.setClickable(true);

                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Agenda notes are fetched only now, once the private-note count they add to is in
                // place.
                getAgendaNotes();
            } else if (apiName.equals("bookmark_data")) {
                bookmarkJson = response;

                Gson gson = new Gson();
                ResMyFavrourite bookmarkData = new ResMyFavrourite();
                bookmarkData = gson.fromJson(bookmarkJson, ResMyFavrourite.class);

                List<ResMyFavrourite.Data.AgendaFav> favAgenda = null;
                try {
                    favAgenda = bookmarkData.data.agenda;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ResMyFavrourite.Data.ExhibitorsFav> favourateExhibitor = null;

                try {
                    favourateExhibitor = bookmarkData.data.exhibitors;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ResMyFavrourite.Data.SpeakersFav> favSpeaker = null;

                try {
                    favSpeaker = bookmarkData.data.speakers;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing list counts as zero. For example, 2 agenda items, no exhibitors list
                // and 1 speaker give 3 and the plural label.
                totalBookmark = (favAgenda != null ? favAgenda.size() : 0) + (favourateExhibitor != null ? favourateExhibitor.size() : 0) + (favSpeaker != null ? favSpeaker.size() : 0);
                bookmarkCont.setText(String.valueOf(totalBookmark));
                if (totalBookmark > 1) {
                    bookmarks.setText("Bookmarks");
                } else {
                    bookmarks.setText("Bookmark");
                }
            } else if (apiName.equals("user_notes")) {
                // Reads status.code and, when it is 1, the notes array under data keyed by the
                // saved event id. Each note's entityId is collected, duplicates are dropped
                // through a HashSet, which does not keep list order, and the distinct count is
                // added to notesCountValue. For example, 3 private notes plus entity ids 5, 5 and
                // 9 give 3 + 2 = 5.
                notesJson = response;
                if (notesJson != null) {
                    JSONObject mainObject = null;
                    try {
                        mainObject = new JSONObject(notesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mainObject != null) {
                        JSONObject statusObject = mainObject.optJSONObject("status");
                        int code = statusObject.optInt("code");
                        if (code == 1) {
                            JSONObject dataObject = mainObject.optJSONObject("data");
                            JSONObject userId = dataObject.optJSONObject(user.getEvent_id());
                            if (userId != null) {
                                JSONArray eventNotesArray = userId.optJSONArray("notes");
                                if (eventNotesArray.length() > 0) {
                                    for (int i = 0; i < eventNotesArray.length(); i++) {
                                        JSONObject userNotesObject = eventNotesArray.optJSONObject(i);

                                        int entityId = userNotesObject.optInt("entityId");
                                        if (progressBar.getVisibility() == View.VISIBLE) {
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        noteIds.add(entityId);
                                    }
                                    Set<Integer> set = new HashSet<Integer>();
                                    set.addAll(noteIds);
                                    noteIds.clear();
                                    noteIds.addAll(set);
                                    notesCountValue = notesCountValue + set.size();

                                    notesCount.setText(String.valueOf(notesCountValue));


                                }

                            }

                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // Hides the progress bar again after the reply is handled, including when the JSON
                // could not be parsed, the status code is not 1, or the event entry is missing.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else if (type.equals("error")) {
            // Only the exact message No Internet connection. is shown in a snackbar. Any other
            // "user_data" error just hides the progress bar.
            if (apiName.equals("user_data")) {
                if (response.equals("No Internet connection.")) {
                    Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_SHORT).show();
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
