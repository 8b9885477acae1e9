/*
 * Renders the event's visitors, one freshly inflated row per SpeakerAndVisitorModel, and turns
 * each row's connect button into either a connection request or, when an agenda ID is given, a
 * session check-in. getView fills the row from the model and the saved user, picks icons from the
 * model's check-in and connect status, and wires click handlers that open VBCard, open the chat or
 * note chooser from showDialogForConnection, or call makeConnectionAuth. makeConnectionAuth posts
 * to the auth endpoint through the app's shared Volley queue and, on success, rewrites the model's
 * connect status and calls notifyDataSetChanged so the row redraws with the new icon. Row 0's
 * coachMarks view is kept in a field so showCoachMarks can anchor its guide to it, so the guide
 * only has a target after row 0 has been drawn.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.Fragment.Visitors;
import com.activity.VBCard;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.enums.Connect;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class VisitorListAdapter extends ArrayAdapter<SpeakerAndVisitorModel> {

    /**
     * Query string of the last request built by makeConnectionAuth; overwritten on every request.
     */
    String requestQuery;
    /**
     * Both are set from the last entry of the server's invalidData array when a request fails with
     * status 0. invalidField picks which dialog is shown, and invalidReason supplies the text for
     * the phone case.
     */
    String invalidField;
    String invalidReason;
    private int mresourceID;
    /**
     * Guide built and shown by showCoachMarks. It is rebuilt from coachMarkBuilder when a
     * dismissal lands on a view other than the target.
     */
    GuideView coachMarkView;
    GuideView.Builder coachMarkBuilder;
    /**
     * Coach-mark anchor taken from row 0; it stays null until getView has rendered that row.
     */
    RelativeLayout coachMarksView;
    /**
     * Holder of the row most recently built by getView; the image-load error callback reads this
     * field rather than a local variable.
     */
    Holder viewHolder = null;
    private LayoutInflater layoutInflater;
    /**
     * Host screen used to start VBCard for a result, to record followers after a check-in, and as
     * the context for the chooser dialog and the coach-mark guide.
     */
    Visitors activity;
    /**
     * Blank means the plain visitor list. A non-blank value switches rows to session check-in mode
     * and skips the profile click handlers.
     */
    String agendaId;
    /**
     * Read once at construction; the value priorToEvent hides every check-in status icon.
     */
    String eventStatus;
    Animation rotateForward, rotateBackward;
    /**
     * Single ad request built at construction and reused whenever the ad row is drawn.
     */
    PublisherAdRequest adRequest;

    /**
     * Plain visitor-list constructor. agendaId is set to an empty string, so every
     * StringChecker.isBlank(agendaId) test in the row code takes the connection branch.
     */
    public VisitorListAdapter(Visitors activity, int mresourceID) {
        super(activity, mresourceID);
        layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.agendaId = "";
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        adRequest = new PublisherAdRequest.Builder().build();
        rotateBackward = AnimationUtils.loadAnimation(activity, R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(activity, R.anim.rotate_forward);
        this.mresourceID = mresourceID;
    }

    /**
     * Agenda constructor. A non-blank agendaId makes the connect button a check-in button, and
     * makeConnectionAuth then sends an agenda_follow request for agenda_<agendaId>.
     */
    public VisitorListAdapter(Visitors activity, int mresourceID, String agendaId) {
        super(activity, mresourceID);
        layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.agendaId = agendaId;
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        adRequest = new PublisherAdRequest.Builder().build();
        rotateBackward = AnimationUtils.loadAnimation(activity, R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(activity, R.anim.rotate_forward);
        this.mresourceID = mresourceID;
    }

    /**
     * Builds a new row on every call and ignores convertView, so no state from an earlier item
     * carries over and the GONE settings below never need undoing.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SpeakerAndVisitorModel visitorData = getItem(position);
        final User mUser = AppController.getInstance().getSavedUser();
        convertView = layoutInflater.inflate(mresourceID, parent, false);
        viewHolder = new Holder();
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
        viewHolder.chatLayout = (LinearLayout) convertView.findViewById(R.id.chat_layout);
        viewHolder.profilePic = (ImageView) convertView.findViewById(R.id.profile_pic);
        viewHolder.companyView = (TextView) convertView.findViewById(R.id.company);
        viewHolder.publisherAdView = (PublisherAdView)convertView.findViewById(R.id.publisherAdView);
        viewHolder.chatButton = (ImageView) convertView.findViewById(R.id.chat_button);
        viewHolder.noteButton = (ImageView) convertView.findViewById(R.id.note_button);
        viewHolder.designationView = (TextView) convertView.findViewById(R.id.designation);
        viewHolder.connectButton = (ImageView) convertView.findViewById(R.id.connect_btn);
        // In agenda mode the default icon is the check-in drawable; the connect-status switch
        // below can still replace it.
        if(StringChecker.isNotBlank(agendaId)){
            viewHolder.connectButton.setImageResource(R.drawable.checkin);
        }
        // Only row 0 supplies the coach-mark target; later rows leave the field as it is.
        if(position == 0){
            coachMarksView = convertView.findViewById(R.id.coachMarks);
        }

        // Row 2 doubles as the ad slot. The ad is shown and loaded only when the user's
        // subscription string equals basic.
        if(position==2){
            if(mUser.getOdashSubscription().equals("basic")){
                viewHolder.publisherAdView.setVisibility(View.VISIBLE);
                viewHolder.publisherAdView.loadAd(adRequest);
            }
        }

        //for large profile picture
        viewHolder.visitorProfileLayout = (LinearLayout) convertView.findViewById(R.id.visitor_profile);
        viewHolder.profilePicLarge = (ImageView) convertView.findViewById(R.id.profile_pic_large);
        viewHolder.checkInStatusIcon = (ImageView) convertView.findViewById(R.id.checkinStatus);

        convertView.setTag(viewHolder);

        // A blank name falls back to the individual string resource.
        if (StringChecker.isNotBlank(visitorData.getName())) {
            viewHolder.nameView.setText(visitorData.getName());
        } else {
            viewHolder.nameView.setText(getContext().getString(R.string.individual));
        }

        if(StringChecker.isNotBlank(visitorData.getTitle())) {
            viewHolder.companyView.setText(visitorData.getTitle());
        }else{
            viewHolder.companyView.setVisibility(View.GONE);
        }

        // City and country are joined by a comma, so city Pune and country India give Pune, India.
        // Either one alone is shown as it is, and with neither the view is hidden.
        if (StringChecker.isNotBlank(visitorData.getCity()) && StringChecker.isNotBlank(visitorData.getCountry())) {
            viewHolder.designationView.setText(visitorData.getCity() + ", " + visitorData.getCountry());
        }else if(StringChecker.isNotBlank(visitorData.getCity())){
            viewHolder.designationView.setText(visitorData.getCity());
        }else if(StringChecker.isNotBlank(visitorData.getCountry())){
            viewHolder.designationView.setText(visitorData.getCountry());
        }else{
            viewHolder.designationView.setVisibility(View.GONE);
        }

        // With no image URL the layout's default picture stays. A failed load swaps in
        // profile_demo, and a successful one needs no extra work.
        if (StringChecker.isNotBlank(visitorData.getImg_url())) {
            Picasso.get()
                    .load(visitorData.getImg_url())
                    .fit()
                    .transform(new CropCircleTransformation())
                    .into(viewHolder.profilePic, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            viewHolder.profilePic.setImageResource(R.drawable.profile_demo);
                        }
                    });
        }

        // With a check-in status set and an event status other than priorToEvent: status 1 or 2
        // with at-location 1 gives a green icon, and with at-location 0 the tentimes colour.
        // Status 2 with any other location value only tints the icon, and anything else hides it.
        // A blank check-in status hides the icon.
        if(StringChecker.isNotBlank(visitorData.getCheckInStatus())){
            if(!eventStatus.equals("priorToEvent")) {
                if (visitorData.getCheckInStatus().equals("1") && visitorData.getAtLocationStatus().equals("1")){
                    //checked in - green
                    viewHolder.checkInStatusIcon.setVisibility(View.VISIBLE);
                    viewHolder.checkInStatusIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                }
                else if (visitorData.getCheckInStatus().equals("1") && visitorData.getAtLocationStatus().equals("0")){
                    //away from event
                    viewHolder.checkInStatusIcon.setVisibility(View.VISIBLE);
                    viewHolder.checkInStatusIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                }
                else if (visitorData.getCheckInStatus().equals("2") && visitorData.getAtLocationStatus().equals("1")){
                    //checked in - green
                    viewHolder.checkInStatusIcon.setVisibility(View.VISIBLE);
                    viewHolder.checkInStatusIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                }
                else if (visitorData.getCheckInStatus().equals("2") && visitorData.getAtLocationStatus().equals("0")){
                    //away from event
                    viewHolder.checkInStatusIcon.setVisibility(View.VISIBLE);
                    viewHolder.checkInStatusIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                }
                else if (visitorData.getCheckInStatus().equals("2")){
                    //checked out
                    viewHolder.checkInStatusIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                }
                else {
                    //default
                    viewHolder.checkInStatusIcon.setVisibility(View.GONE);
                }
            }
            else{
                //prior to event hide icon
                viewHolder.checkInStatusIcon.setVisibility(View.GONE);
            }
        }
        else{
            viewHolder.checkInStatusIcon.setVisibility(View.GONE);
        }

        //hide or show button depending on the connect status
        if (visitorData.getEventName() != null) {
            // The button is hidden when the row's user ID is the same String object as the saved
            // user's, or equal to it while no agenda is set. Otherwise the icon follows the
            // connect status.
            if(mUser.getUserID() == visitorData.getUserID() || mUser.getUserID().equals(visitorData.getUserID()) && StringChecker.isBlank(agendaId)){
                viewHolder.connectButton.setVisibility(View.GONE);
            }
            else{
                // pending shows the pending icon; friend, confirmed and approval show the message
                // icon; Self hides the button. checkedIn and uncheckedIn show tinted check-in
                // icons, and any other status, or null, shows connect. The per-case ID checks hide
                // the button on the user's own row.
                if(visitorData.getConnectStatus()!=null){
                    switch (visitorData.getConnectStatus()) {
                        case "pending":
                            viewHolder.connectButton.setImageResource(R.drawable.pending);
                            break;
                        case "friend":
                            if (visitorData.getUserID().equals(mUser.getUserID()))
                                viewHolder.connectButton.setVisibility(View.GONE);
                            else
                                viewHolder.connectButton.setImageResource(R.drawable.message);
                            break;
                        case "confirmed":
                            if (visitorData.getUserID().equals(mUser.getUserID()))
                                viewHolder.connectButton.setVisibility(View.GONE);
                            else
                                viewHolder.connectButton.setImageResource(R.drawable.message);
                            break;
                        case "approval":
                            if (visitorData.getUserID().equals(mUser.getUserID()))
                                viewHolder.connectButton.setVisibility(View.GONE);
                            else
                                viewHolder.connectButton.setImageResource(R.drawable.message);
                            break;
                        case "Self":
                            viewHolder.connectButton.setVisibility(View.GONE);
                            break;
                        case "checkedIn":
                            if (visitorData.getUserID().equals(mUser.getUserID()))
                                viewHolder.connectButton.setVisibility(View.GONE);
                            else {
                                viewHolder.connectButton.setImageResource(R.drawable.checked_in);
                                viewHolder.connectButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                            }
                            break;
                        case "uncheckedIn":
                            if (visitorData.getUserID().equals(mUser.getUserID()))
                                viewHolder.connectButton.setVisibility(View.GONE);
                            else{
                                viewHolder.connectButton.setImageResource(R.drawable.unchecked_in);
                                viewHolder.connectButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark));
                            }
                            break;
                        default:
                            viewHolder.connectButton.setImageResource(R.drawable.connect);
                            break;
                    }
                }else{
                    viewHolder.connectButton.setImageResource(R.drawable.connect);
                }

            }
        }

        //open VBCard on image or card click
        if(StringChecker.isBlank(agendaId)) { //for sessions agenda visitor list click must be disabled
            viewHolder.visitorProfileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), VBCard.class);
                    i.putExtra("listData", visitorData);
                    i.putExtra("activity","visitor_list");
                    i.putExtra("position",position);
                    activity.startActivityForResult(i, 5552);
                }
            });

            viewHolder.profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), VBCard.class);
                    i.putExtra("listData", visitorData);
                    i.putExtra("activity","visitor_list");
                    i.putExtra("position",position);
                    activity.startActivityForResult(i, 5552);
                }
            });
        }

        //Connection Button
        viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mUser.getUserID().equals("123456789")) {
                    if (ConnectionProvider.isConnectingToInternet(getContext())) {
                        if (StringChecker.isBlank(agendaId)){
                            // Existing connections open the chat or note chooser, a pending one
                            // only shows a toast, and every other status sends a new connection
                            // request.
                            if ("friend".equals(visitorData.getConnectStatus()) || "confirmed".equals(visitorData.getConnectStatus()) || "approval".equals(visitorData.getConnectStatus())) {
                                showDialogForConnection(visitorData);
                            } else if (Connect.PENDING.getStatus().equals(visitorData.getConnectStatus()))
                                Toast.makeText(getContext(), getContext().getString(R.string.request_pending), Toast.LENGTH_SHORT).show();
                            else {
                                makeConnectionAuth(visitorData,"connection");
                                // This redraw runs before the server answers. The row only
                                // switches to the pending icon when onResponse updates the model
                                // and redraws again.
                                notifyDataSetChanged();
                            }
                        }else{
                            //bookmark user for agenda
                            if("uncheckedIn".equals(visitorData.getConnectStatus())){
                                makeConnectionAuth(visitorData,"checkin");
                            }else{
                                Toast.makeText(getContext(), getContext().getString(R.string.already_checked_in), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialogController.AlertDialogController(activity, "login");
                }

            }
        });


        return convertView;
    }

    private void buttonAnimation() {

    }

    /**
     * Posts a connection request or an agenda check-in and reflects the outcome on the model.
     * action must be connection or checkin; any other value posts only the shared meinfo, source
     * and euser fields. A progress dialog shows while the request is in flight.
     */
    private void makeConnectionAuth(SpeakerAndVisitorModel visitorData, String action) {
        String params, url, msg;
        User mUser = AppController.getInstance().getSavedUser();
        String questionmark = "abc";
        questionmark = AppController.getInstance().withoutQuestion(questionmark);
        // The URL query carries the sender, receiver and event IDs plus the suffix returned by
        // withoutQuestion. It is the same for both actions.
        params = "?Screen=Visitor_List&User=" + mUser.getUserID() + "&ReceiverID=" + visitorData.getUserID()
                + "&EventId=" + visitorData.getEventID() + "&action=connection" + questionmark;
        requestQuery = params;

        url = "https://api.example/index.php/v2/auth/" + params;

        AppController.getInstance().getPackageVersion("abc");
        String EVENT_NAME = visitorData.getEventName();
        String SPEAKER_NAME = visitorData.getName();
        msg = "Hi " + SPEAKER_NAME + ", As both of us are attending " + EVENT_NAME + ", I would like to meet you during this event.";

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();

        // source is the api_user string resource followed by the app ID.
        String appId = getContext().getString(R.string.api_user)+AppController.getInstance().getAppID();

        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put("meinfo", "YOUR_MEINFO_KEY");
        authParams.put("source", appId);
        authParams.put("euser", "1");
        // Connection requests identify the sender as encode_<userID>_<encodeKey> and carry the
        // invitation message. Check-in requests follow agenda_<agendaId> for id_<row user ID> with
        // checkin set to 1.
        if(action.equals("connection")) {
            authParams.put("user", "encode_" + mUser.getUserID() + "_" + mUser.getEncodeKey());
            authParams.put("action", "connect");
            authParams.put("receiver", visitorData.getUserID());
            authParams.put("attendFlag", "1");
            authParams.put("event_id", visitorData.getEventID());
            authParams.put("connectStatus", "0");
            authParams.put("message", msg);
        }else if(action.equals("checkin")) {
            authParams.put("entity", "agenda_" + agendaId);
            authParams.put("action", "agenda_follow");
            authParams.put("checkin", "1");
            authParams.put("user", "id_" + visitorData.getUserID());
        }
        CustomRequest connectRequest = new CustomRequest
                (Request.Method.POST, url, authParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        // Status 1 is success. The model's connect status becomes pending or
                        // checkedIn, so the switch in getView picks the new icon on redraw. A
                        // check-in also passes the user ID to the host through addFollowerId.
                        if (response != null) {
                            String status = response.optString("status");
                            if (status.equals("1")) {
                                progressDialog.dismiss();
                                if(action.equals("connection")) {
                                    visitorData.setConnectStatus("pending");
                                    Toast.makeText(getContext(), getContext().getString(R.string.request_sent_sucessfully) + " " + visitorData.getName(), Toast.LENGTH_SHORT).show();
                                }else if(action.equals("checkin")) {
                                    visitorData.setConnectStatus("checkedIn");
                                    activity.addFollowerId(visitorData.getUserID());
                                    Toast.makeText(getContext(), getContext().getString(R.string.checked_in_successfully) + " " + visitorData.getName(), Toast.LENGTH_SHORT).show();
                                }

                                notifyDataSetChanged();
                            } else if (status.equals("0")) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject error = response.getJSONObject("error");
                                    JSONArray invalidData = error.getJSONArray("invalidData");
                                    invalidField = "";
                                    for (int i = 0; i < invalidData.length(); i++) {
                                        JSONObject jsonObject = invalidData.getJSONObject(i);
                                        invalidField = jsonObject.getString("what");
                                        invalidReason = jsonObject.getString("why");
                                    }
                                    // invalidField is cleared first, so an empty invalidData
                                    // array shows no dialog.
                                    if (invalidField.equals("city") || invalidField.equals("country")) {
                                        // city or country asks the user to complete the profile,
                                        // exceed-limit reports the daily limit, and phone shows
                                        // the server's reason. Any other field shows no dialog.
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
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
                                                })
                                                .show();
                                    } else if (invalidField.equals("exceed-limit")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit")
                                                .show();
                                    } else if (invalidField.equals("phone")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Phone number duplicate")
                                                .setMessage(invalidReason)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    // A missing error object or a malformed entry lands here and
                                    // shows no dialog; the progress dialog was dismissed before
                                    // parsing.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // Network or HTTP failures only close the progress dialog; the model and the
                    // row keep their state.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
        // Queued under the visitor_connect tag through the app's shared request queue.
        AppController.getInstance().addToRequestQueue(connectRequest, "visitor_connect");
    }

    /**
     * Per-row view references, built anew in every getView call and attached to the row as its
     * tag.
     */
    static class Holder {
        TextView nameView;
        ImageView profilePic;
        TextView companyView, designationView;
        ImageView chatButton, noteButton;
        LinearLayout visitorProfileLayout;
        ImageView profilePicLarge, checkInStatusIcon;
        ImageView connectButton;
        LinearLayout chatLayout;
        private PublisherAdView publisherAdView;
    }

    /**
     * Returns null until row 0 has been rendered.
     */
    public RelativeLayout getCoachMarksView() {
        return coachMarksView;
    }

    /**
     * Shows the visitor-tab guide once. It finds the visitorTab entry in the stored coach-mark
     * list and, when that entry's flag is set, shows the guide anchored at row 0's coachMarks
     * view. It then clears the flag and saves the whole list back, so later calls skip the guide.
     * Call it only after the list has drawn row 0, because the target comes from getView.
     */
    public void showCoachMarks() {
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        try {
            ArrayList<CoachMarkScreenData> list = coachMarksSaveddData.getCoachMarkScreenData(getContext());

            for (int i = 0; i < list.size(); i++) {
                if (StringChecker.isNotBlank(list.get(i).getScreenName())) {
                    if (list.get(i).getScreenName().equals("visitorTab")) {
                        try {

                            if (list.get(i).isShowCoachMark()) {

                                coachMarkBuilder = new GuideView.Builder(activity)
                                        .setTitle(getContext().getString(R.string.visitor_coachmark_title) + " " + AppController.getInstance().getEventModel().getTabName().getVisitorTab())
                                        .setTargetView(coachMarksView)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setContentText(getContext().getString(R.string.visitor_coackmark_desc))
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Dismissing on the target itself ends the guide. A
                                                // dismissal that reports any other view builds and
                                                // shows the guide again.
                                                if (view.getId() == coachMarksView.getId()) {

                                                } else {
                                                    coachMarkView = coachMarkBuilder.build();
                                                    coachMarkBuilder.setGravity(Gravity.center);
                                                    coachMarkView.show();
                                                }
                                            }
                                        });

                                coachMarkView = coachMarkBuilder.build();
                                coachMarkView.show();

                                //mark as shown so it is not displayed again
                                list.get(i).setShowCoachMark(false);
                            }

                            // The list is saved whenever the visitorTab entry is found, whether or
                            // not the guide was shown.
                            coachMarksSaveddData.saveCoachMarkData(list, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from reading, building or saving are printed and swallowed, so a failure
            // leaves the screen without a guide.
            e.printStackTrace();

        }

    }

    /**
     * Chooser for existing connections. The chat_action layout holds a note button and a chat
     * button. Each builds a Connection_Model from the row's title, connection ID, image and name
     * and opens ChatActivity with it under Connection_Pending_model. The two differ only in the
     * note flag, true for notes and false for chat.
     */
    private void showDialogForConnection(final SpeakerAndVisitorModel model) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.chat_action, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(alertLayout);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before the buttons are wired, and both listeners capture it so each
        // click can dismiss it after starting ChatActivity.
        dialog.show();

        FloatingActionButton noteButton = (FloatingActionButton) alertLayout.findViewById(R.id.note_button);
        FloatingActionButton chatButton = (FloatingActionButton) alertLayout.findViewById(R.id.chat_button);
        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Connection_Model connectionModel = new Connection_Model();
                connectionModel.setTitle(model.getTitle());
                connectionModel.setConnectionId(model.getConnectionId());
                connectionModel.setImg_url(model.getImg_url());
                connectionModel.setName(model.getName());
                connectionModel.setNote(true);
                Intent intent1 = new Intent(getContext(), ChatActivity.class);
                intent1.putExtra("Connection_Pending_model", connectionModel);
                getContext().startActivity(intent1);
                dialog.dismiss();
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Connection_Model connectionModel = new Connection_Model();
                connectionModel.setTitle(model.getTitle());
                connectionModel.setConnectionId(model.getConnectionId());
                connectionModel.setImg_url(model.getImg_url());
                connectionModel.setName(model.getName());
                connectionModel.setNote(false);
                Intent intent1 = new Intent(getContext(), ChatActivity.class);
                intent1.putExtra("Connection_Pending_model", connectionModel);
                getContext().startActivity(intent1);
                dialog.dismiss();
            }
        });
    }
}
