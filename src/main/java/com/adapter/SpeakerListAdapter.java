/*
 * Renders a list of speaker or visitor entries, each row showing name, location, designation, a
 * circular profile image and a follow toggle, plus an ad in row 2 when the saved user's
 * subscription is "basic". getView builds each row and wires its toggle. A followed entry goes
 * through showDialogUnfollow and then connectWithSpeaker, while an unfollowed one goes straight to
 * connectWithSpeaker. connectWithSpeaker posts to the server through the app-wide request queue,
 * and on status "1" it updates the entry's connect status (or drops it from a favourites listing)
 * and redraws the list. showCoachMarks anchors a guide on the view captured from row 0, so getView
 * must have bound that row first.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.CoachMarkScreenData;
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

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class SpeakerListAdapter extends ArrayAdapter<SpeakerAndVisitorModel> {

    /**
     * Reassigned from AppController's saved user on every getView call and read by the follow
     * button's click handler when it is clicked.
     */
    private User user;
    /**
     * When this equals "myFavourite", a successful unfollow removes the entry from the adapter
     * instead of marking it as not followed.
     */
    private String listing;
    /**
     * Row layout inflated for every position.
     */
    private int mresourceID;
    /**
     * When true, every row hides its follow button.
     */
    private boolean AgendaList;
    private LayoutInflater layoutInflater;
    private Activity context;
    /**
     * Built once in the constructor and reused each time row 2 loads its ad.
     */
    private PublisherAdRequest publisherAdRequest;
    /**
     * Set only when row 0 is bound; showCoachMarks targets it and compares its id in the guide's
     * dismiss listener.
     */
    private RelativeLayout favCoachMark;
    private GuideView guideView;
    private GuideView.Builder guideBuilder;
    /**
     * Holds the most recently created row holder and is overwritten by the next getView call,
     * which is why the image callbacks capture a local copy.
     */
    private Holder holder;
    /**
     * Filled from the server's invalidData array when a follow request comes back with status "0".
     */
    String invalidField, invalidReason;

    /**
     * Only the layout resource goes to ArrayAdapter and no items are passed, so the adapter starts
     * empty and shows no rows until entries are added.
     */
    public SpeakerListAdapter(Activity context, int resource, boolean agendaList,
                              String listing) {
        super(context, resource);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        AgendaList = agendaList;
        this.listing = listing;
        publisherAdRequest = new PublisherAdRequest.Builder()
                .build();
        mresourceID = resource;

    }

    /**
     * Inflates a new row on every call without reading convertView, fills it from the item at
     * position, and attaches a click listener that captures that item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SpeakerAndVisitorModel item = getItem(position);

        User firstUser = AppController.getInstance().getSavedUser();
        user = firstUser;
        // Passing parent with attachToRoot false applies the row XML's layout params without
        // adding the view to the list here.
        View view = layoutInflater.inflate(mresourceID, parent, false);


        holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.profilePic = (ImageView) view.findViewById(R.id.profile_pic);
        holder.location = (TextView) view.findViewById(R.id.location);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.adView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
        holder.connectButton = (ImageView) view.findViewById(R.id.connect_btn);

        // Only row 0 supplies the anchor view for the coach mark.
        if (position == 0) {
            favCoachMark = (RelativeLayout) view.findViewById(R.id.coack_marks_fav);
        }

        view.setTag(holder);
        if (StringChecker.isNotBlank(item.getName())) {
            holder.title.setText(item.getName());
        }
        // Row 2 shows and loads the ad only when getOdashSubscription equals "basic", otherwise
        // the ad view keeps the layout's visibility; every other row hides it.
        if (position == 2) {
            if (user.getOdashSubscription().equals("basic")) {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView.loadAd(publisherAdRequest);
            }
        } else {
            holder.adView.setVisibility(View.GONE);
        }
        // Location prefers "city, country", so "Lyon" and "France" give "Lyon, France". With only
        // one of them present that one is shown, and with neither the layout's default text stays.
        if (StringChecker.isNotBlank(item.getCity())
                && StringChecker.isNotBlank(item.getCountry())) {
            holder.location.setText(item.getCity() + ", " + item.getCountry());
        } else if (StringChecker.isNotBlank(item.getCity())) {
            holder.location.setText(item.getCity());
        } else if (StringChecker.isNotBlank(item.getCountry())) {
            holder.location.setText(item.getCountry());
        }

        // A blank designation falls back to the individual string resource.
        if (StringChecker.isNotBlank(item.getDesignation())) {
            holder.content.setText(item.getDesignation());
        } else {
            holder.content.setText(context.getString(R.string.individual));
        }

        if (AgendaList) {
            holder.connectButton.setVisibility(View.GONE);
        }

        // Entries without a user ID get no follow button, because the follow request sends that ID
        // as ReceiverID and speaker_id.
        if (StringChecker.isBlank(item.getUserID())) {
            holder.connectButton.setVisibility(View.GONE);
        }
        // Loads a 180x180 circle-cropped image. On failure it retries with every "http" in the URL
        // replaced by "https", and if that also fails it loads the first URL once more with
        // profile_demo as the error image.
        if (StringChecker.isNotBlank(item.getImg_url())) {
            // Captured locally because the holder field may point to another row by the time the
            // callbacks run.
            final Holder holderCopy = holder;
            Picasso.get().load(item.getImg_url()).resize(180, 180)
                    .transform(new CropCircleTransformation())
                    .into(holder.profilePic, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            String img_url = item.getImg_url();
                            if (img_url.contains("http")) {
                                img_url = img_url.replace("http", "https");
                                img_url.trim();
                            }
                            Picasso.get().load(img_url).resize(180, 180)
                                    .transform(new CropCircleTransformation())
                                    .into(holderCopy.profilePic, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(item.getImg_url()).resize(180, 180)
                                                    .transform(new CropCircleTransformation())
                                                    .error(R.drawable.profile_demo)
                                                    .into(holderCopy.profilePic);
                                        }
                                    });
                        }
                    });

        }
        // Connect status "1" shows the bookmarked icon and any other non-blank value shows
        // unbookmark; a blank status leaves the layout's image.
        if (StringChecker.isNotBlank(item.getConnectStatus())) {
            if (item.getConnectStatus().equals("1")) {
                holder.connectButton.setImageResource(R.drawable.bookmarked);
            } else {
                holder.connectButton.setImageResource(R.drawable.unbookmark);
            }
        }

        // Checks the user at click time, then connectivity, then branches on the entry's current
        // status; a blank status does nothing.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For this fixed user ID the click opens the login prompt from
                // AlertDialogController instead of sending any request.
                if (!user.getUserID().equals("123456789")) {
                    // Without a connection a toast appears and neither a dialog nor a request
                    // starts.
                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (StringChecker.isNotBlank(item.getConnectStatus())) {
                        if (item.getConnectStatus().equals("1")) {
                            showDialogUnfollow(item, "unfollow");
                        } else {
                            connectWithSpeaker(item, "follow");
                        }
                    }
                } else {
                    AlertDialogController.AlertDialogController(context, "login");
                }


            }
        });
        return view;
    }

    /**
     * Builds a query string and a param map, shows a progress dialog, and posts the request. The
     * dialog is dismissed on status "1", on status "0" or on a Volley error.
     */
    private void connectWithSpeaker(final SpeakerAndVisitorModel speaker, final String action) {

        User currentUser = AppController.getInstance().getSavedUser();
        String str = "Screen=Exhibitor_list&User=";
        String str2 = "&ReceiverID=";
        String str3 = "&EventId=";
        String str4 = "&action=speakerconnect";
        String str5 = null;

        String withoutQuestion = AppController.getInstance().withoutQuestion("abc");
        String uri = "https://api.events.example/index.php/v2/auth/";


        // For user 12, speaker 34 and event 5 the query becomes
        // Screen=Exhibitor_list&User=12&ReceiverID=34&EventId=5&action=speakerconnect, followed by
        // the withoutQuestion("abc") suffix after "?".
        str5 = str.concat(currentUser.getUserID());
        str5 = str5.concat(str2);
        str5 = str5.concat(speaker.getUserID());
        str5 = str5.concat(str3);
        str5 = str5.concat(currentUser.getEvent_id());
        str5 = str5.concat(str4);
        uri = uri.concat("?" + str5 + withoutQuestion);
        AppController.getInstance().getPackageVersion("abc");
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();

        // The source param is the api_user string followed by the app ID.
        String strApiuser = getContext().getString(R.string.api_user) + AppController.getInstance().getAppID();

        // Post params to be sent to the server
        HashMap<String, String> params = new HashMap<String, String>();
        // Reuses str through str5 to build the user param encode_<userID>_<encodeKey>, so user 12
        // with key k9 gives encode_12_k9.
        str = "user";
        str2 = "encode_";
        str3 = "_";
        str4 = null;
        str5 = currentUser.getUserID();
        str4 = str2.concat(str5);
        str4 = str4.concat(str3);
        str5 = currentUser.getEncodeKey();
        str4 = str4.concat(str5);
        params.put(str, str4);
        params.put("action", "speaker");
        params.put("source", strApiuser);
        params.put("euser", "1");
        params.put("speaker_id", speaker.getUserID());
        // Only unfollow adds status=2; a follow request sends no status field.
        if (action.equals("unfollow")) {
            params.put("status", "2");
        }


        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, uri, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        AppLog.d("in on responce ==>" + jsonObject);
                        if (jsonObject != null) {

                            String statusCode = jsonObject.optString("status");
                            // On success, follow sets the local status to "1" and shows a toast,
                            // and unfollow either removes the entry (favourites listing) or sets
                            // "0". The activity result is then set to 5557 and the list redrawn so
                            // the icon changes.
                            if (statusCode.equals("1")) {
                                progressDialog.dismiss();
                                if (action.equals("follow")) {


                                    speaker.setConnectStatus("1");
                                    Toast.makeText(getContext(), getContext().getString(R.string.you_are_following) + " " + speaker.getName(), Toast.LENGTH_SHORT).show();
                                } else if (action.equals("unfollow")) {
                                    if (listing.equals("myFavourite")) {
                                        remove(speaker);
                                    } else {
                                        speaker.setConnectStatus("0");
                                    }
                                }
                                context.setResult(5557);
                                notifyDataSetChanged();
                            } else if (statusCode.equals("0")) {
                                progressDialog.dismiss();
                                try {
                                    JSONArray jsonArray = jsonObject.getJSONObject("error").getJSONArray("invalidData");
                                    // Only the last invalid entry is kept. If the array is empty,
                                    // invalidField stays blank and no prompt is shown.
                                    invalidField = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject invalid = jsonArray.getJSONObject(i);
                                        invalidField = invalid.getString("what");
                                        invalidReason = invalid.getString("why");
                                    }
                                    // City and country get the same complete-profile prompt,
                                    // exceed-limit shows a limit notice, and phone shows the
                                    // server's reason as the message; any other field shows
                                    // nothing.
                                    if (invalidField.equals("city")) {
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
                                                }).show();
                                    } else if (invalidField.equals("country")) {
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
                                                }).show();
                                    } else if (invalidField.equals("exceed-limit")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit").show();
                                    } else if (invalidField.equals("phone")) {
                                        new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Phone number duplicate")
                                                .setMessage(invalidReason).show();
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
                progressDialog.dismiss();
            }
        });
        // The request runs asynchronously, so every list and dialog change above happens later in
        // its callbacks.
        AppController.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * Asks for confirmation first; OK sends the request with the action "unfollow", and Cancel
     * only closes the dialog.
     */
    private void showDialogUnfollow(final SpeakerAndVisitorModel speaker, final String action) {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(context.getString(R.string.unfollow_exhibitor) + " " + speaker.getName() + "?")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectWithSpeaker(speaker, "unfollow");
                    }
                }).show();

    }

    /**
     * Reads the saved coach-mark flags and handles each "speakerTab" entry. Any exception, such as
     * from a missing event model or anchor, is caught and printed.
     */
    public void showCoachMarks() {
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if (coachMarkScreenData.size() > 0) {
            for (int index = 0; index < coachMarkScreenData.size(); index++) {
                if (StringChecker.isNotBlank(coachMarkScreenData.get(index).getScreenName()) && coachMarkScreenData.get(index).getScreenName().equals("speakerTab")) {
                    try {
                        if (coachMarkScreenData.get(index).isShowCoachMark()) {
                            // The guide text combines speaker strings with the event's speaker tab
                            // name and is anchored on the view captured from row 0.
                            guideBuilder = new GuideView.Builder(context)
                                    .setTitle(context.getString(R.string.speaker_title) + " " + AppController.getInstance().getEventModel().getTabName().getSpeakerTab())
                                    .setTargetView(favCoachMark)
                                    .setGravity(Gravity.center)
                                    .setDismissType(DismissType.outside)
                                    .setTitle(context.getString(R.string.speaker_description) + " " + AppController.getInstance().getEventModel().getTabName().getSpeakerTab().toLowerCase())
                                    .setGuideListener(new GuideListener() {
                                        @Override
                                        public void onDismiss(View view) {
                                            // Dismissing on the anchor itself ends the guide; a
                                            // dismissal reporting any other view rebuilds the
                                            // guide and shows it again.
                                            if (view.getId() == favCoachMark.getId()) {

                                                return;
                                            }
                                            guideView = guideBuilder.build();
                                            guideBuilder.setGravity(Gravity.center);
                                            guideView.show();
                                        }
                                    });
                            guideView = guideBuilder.build();
                            guideView.show();
                            // Clearing the flag before saving keeps the guide from showing again
                            // on later calls.
                            coachMarkScreenData.get(index).setShowCoachMark(false);
                        }
                        // Saved for every "speakerTab" entry, whether or not its guide was shown.
                        coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Views of one row, looked up once right after inflation.
     */
    static class Holder {
        TextView title;
        TextView location;
        TextView content;
        ImageView connectButton;
        ImageView profilePic;
        PublisherAdView adView;

    }


}
