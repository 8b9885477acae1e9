package com.activity;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback,RegistrationCallBack,
        GoogleMap.SnapshotReadyCallback {


    View rootView;
    private User user;
    FeedsAdapter adapter;
    String eventInfoJson;
    private ProgressBar detailPDialog;
    List<ResModelEventDetailNew.Data.Schedule> schedule;
    String eventStatusText;
    private ResModelFeedsNew resModelFeedsNew;
    public Gson gson;
    private int feedIdPost;
    private List<FeedNew>feedsList;
    List<Bitmap>bitmapList = new ArrayList<>();
    private RecyclerView feedsRecyclerView;
    private int likedFeed;
    private int spamFeed;
    private String apiUrl;
    private String apiUrlWoutQues;
    private View feedListView;
    private TextView defaultMsg;
    private SwipeRefreshLayout swipeRefreshLayout;
    BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver mFeedReceiverService;
    private int offset;
    private boolean loading;
    String eventCategory;
    boolean isRefreshing;
    private VBCard vbCardForTime;


    private void getNewDataFromEventAgenda() {

        String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER ;

        // The URL carries the event id, the user id and the language text, so each combination is
        // cached under its own key.
        final String eventDetailApiNew= url + "index.php/v1/event/detail?id="+user.getEvent_id()+"&include=schedule&user="+user.getUserID()+"&ln="+eventStatusText;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                // The cached copy of the event detail is dropped so the agenda always reflects the
                // latest schedule; nothing is requested when offline.
                if (AppController.getInstance().getRequestQueue().getCache().get(eventDetailApiNew) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(eventDetailApiNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDatafromEventDetail(eventDetailApiNew);
        }
    }


    private void getDatafromEventDetail(String eventDetailApiNew ) {


        // The progress bar stays visible until updateEventDetailInfo or updateFeedData hides it.
        if (detailPDialog.getVisibility() == View.GONE)
            detailPDialog.setVisibility(View.VISIBLE);

        APIService.callJsonObjectRequest(getActivity(), eventDetailApiNew, "event_detail_info", false, false, EventDetailCollapse.this);

    }


    /**
     * Keeps the raw JSON even when it is blank, and hides the progress bar on every path,
     * including a failed parse.
     */
    private void updateEventDetailInfo(String jsonResponse) {
        eventInfoJson = jsonResponse;
        if (StringChecker.isNotBlank(jsonResponse)) {
            ResModelEventDetailNew resModelEventDetail = new ResModelEventDetailNew();
            Gson gson = new Gson();
            resModelEventDetail = gson.fromJson(jsonResponse, ResModelEventDetailNew.class);
            try {
                schedule = resModelEventDetail.data.schedule;

                if (detailPDialog.getVisibility() == View.VISIBLE)
                    detailPDialog.setVisibility(View.GONE);
                // An exception while reading the schedule or building the agenda is swallowed, so
                // the agenda is simply left unchanged.
                setAgendaView(schedule);
            } catch (Exception e) {
            }
        }
        detailPDialog.setVisibility(View.GONE);
    }


    /**
     * The organiser contacts request is sent whether or not a connection exists. When offline,
     * only the cached copy can answer it.
     */
    private void loadOrganiserData() {
        String apiUrl = "";
        String userAgent = AppController.getInstance().withoutQuestion("abc");
        apiUrl = "https://api.events.example/index.php/listing/organizer_contacts?event=" + user.getEvent_id()+ userAgent;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                // Any stale cached copy is dropped first so an online request returns current
                // contact data.
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getEventContact(apiUrl);
        } else {
            getEventContact(apiUrl);
        }
    }

    private void getEventContact(String apiUrl) {
        final String fianlEventUrl = apiUrl;
        final String userAgent = AppController.getInstance().UserAgent("abc");


        // Responses are cached for 5 * 60 * 1000 = 300000 ms, that is, five minutes.
        CacheRequest stringRequest = new CacheRequest(Request.Method.GET, fianlEventUrl, 5 * 60 * 1000l,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        if (response != null) {
                            try {
                                eventCategory = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(eventCategory);
                                JSONArray jsonArrayContacts = jsonObject.getJSONArray("contacts");

                                // The user is an event contact if listed among the contacts or company contacts
                                for (int i = 0; i < jsonArrayContacts.length(); i++) {
                                    JSONObject subObject = jsonArrayContacts.optJSONObject(i);
                                    int id = subObject.optInt("id");
                                    // isRefreshing is used here as the "user is an event contact"
                                    // flag. This code only ever sets it to true, so a true value
                                    // from an earlier response carries into this result.
                                    if (id == Integer.parseInt(user.getUserID())) {
                                        isRefreshing = true;
                                        break;
                                    }
                                }
                                // Company contacts are searched only when the user was not found
                                // among the plain contacts.
                                if (!isRefreshing) {
                                    JSONArray jsonArrayCompany = jsonObject.optJSONArray("company_contacts");

                                    if (jsonArrayCompany.length() > 0) {
                                        for (int i = 0; i < jsonArrayCompany.length(); i++) {
                                            JSONObject subObject = jsonArrayCompany.optJSONObject(i);
                                            int id = subObject.optInt("id");
                                            if (id == Integer.parseInt(user.getUserID())) {
                                                isRefreshing = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The contact flag is saved with the user, so it persists beyond
                                // this fragment.
                                user.setEventContact(isRefreshing);
                                AppController.getInstance().saveUser(user);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity bs = new BaseActivity();
                bs.getMessage(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                AppController.getInstance().getPackageVersion("abc");
                // The User-Agent value is read once when the request is built and sent with every
                // retry of this request.
                params.put("User-Agent", userAgent);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    @Override
    public void onPause() {
        // The agenda refresh request is cleared when leaving, so it applies only to the next
        // visit.
        if(((MainActivity)getActivity()).isRefreshAgenda()){
            ((MainActivity)getActivity()).setRefreshAgenda(false);
        }
        super.onPause();
        // The feed receiver is unregistered on every pause. It therefore has to be registered
        // again before each pause, or this call throws.
        getContext().unregisterReceiver(mFeedReceiverService);
    }

    private void loadFeeds() {
        // The page size here (max=30) must match the 30 checked in updateFeedData, which decides
        // whether another page is requested. Removing any cached entry for this exact URL makes
        // Volley fetch fresh data when online; offline, the same call is made and may be served
        // from cache.
        apiUrl = "https://api.events.example/index.php/v1/event/feeds?id=" + user.getEvent_id() + "&user=" + user.getUserID() + "&&offset=" + offset + "&max=30" + apiUrlWoutQues;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else
            getData(apiUrl);

    }
    /**
     * Parses one page of feeds, appends the non-spam items to feedsList and updates the visibility
     * of the views. Any unexpected exception falls through to the outer handler, which stops the
     * refresh spinner.
     */
    private void updateFeedData(String feedApiResponse){
        try {
            try {
                resModelFeedsNew = gson.fromJson(feedApiResponse, ResModelFeedsNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Check if there is any feeds in status "success"
            if (resModelFeedsNew.status.code == 1) {
                List<ResModelFeedsNew.DataFeed> feedData = resModelFeedsNew.data;

                // If there are 30 or more feeds, allow loading the next page
                if (feedData.size() >= 30) {
                    loading = true;
                } else {
                    loading = false;
                }

                if (feedData.size() > 0) {
                    for (int i = 0; i < feedData.size(); i++) {

                        // Each field is copied inside its own try block, so one missing field does
                        // not drop the whole feed item.
                        final FeedNew feedNew = new FeedNew();
                        // The bitmaps just posted are attached only to the feed whose id matches
                        // feedIdPost.
                        if (feedIdPost == feedData.get(i).id)
                            feedNew.setBitmaps(bitmapList);
                        try {
                            feedNew.setId(feedData.get(i).id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserID(feedData.get(i).userId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserName(feedData.get(i).userName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setLikes(feedData.get(i).likes);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            likedFeed = feedData.get(i).userAction.Userlike;
                            feedNew.setUserLike(likedFeed);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            spamFeed = feedData.get(i).userAction.spam;
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // If source is not blank then set source
                            if (StringChecker.isNotBlank(feedData.get(i).source)) {
                                feedNew.setSource(feedData.get(i).source);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setComments(feedData.get(i).comments);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Set feeds createdDate time and date
                        String time = null;
                        String date = null;
                        try {
                            time = vbCardForTime.getTime(feedData.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            date = vbCardForTime.getDate(feedData.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // A date of "today" shows just the time; any other date shows as "<date>
                        // at <time>". A blank date leaves the created date unset.
                        if (StringChecker.isNotBlank(date)) {
                            if (date.equals("today")) {
                                feedNew.setCreatedDate(time);
                            } else {
                                feedNew.setCreatedDate(date + " at " + time);
                            }
                        }

                        try {
                            feedNew.setProfilePic(feedData.get(i).profilePicture);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
//                            Comment section
                            if (StringChecker.isNotBlank(feedData.get(i).comment)) {
                                // If comment ends with mp4 i.e It is a video
                                if (feedData.get(i).comment.endsWith("mp4")) {
                                    feedNew.setType("video");
                                    feedNew.setComment(feedData.get(i).comment);
                                    feedNew.setSource("mp4");
                                    // If comment starts with http i.e. It is a link
                                } else if (feedData.get(i).comment.startsWith("http") && feedData.get(i).comment.matches("((http|https)://)(www.)?\u201d \n+ \u201c[a-zA-Z0-9@:%._\\\\+~#?&//=]{2,256}\\\\.[a-z]\u201d \n+ \u201c{2,6}\\\\b([-a-zA-Z0-9@:%._\\\\+~#?&//=]*)") && !feedData.get(i).source.equals("tweets")) {
                                    // The progress bar shows on the item until the preview
                                    // callback fills in the link image, title and description or
                                    // reports an error.
                                    feedNew.setShowProgressBar(true);
                                    feedNew.setLink(feedData.get(i).comment);
                                    final String comment = feedData.get(i).comment;
                                    RichPreview richPreview = null;
                                    try {
                                        richPreview = new RichPreview(new ResponseListener() {
                                            @Override
                                            public void onData(MetaData metaData) {
                                                feedNew.setLinkImage(metaData.getImageurl());
                                                feedNew.setLinkTitle(metaData.getTitle());
                                                feedNew.setLinkDesc(metaData.getDescription());
                                                // The original link text is kept as meta, so the
                                                // item can still be tied to its URL after the
                                                // preview loads.
                                                feedNew.setLinkMeta(comment);
                                                feedNew.setShowProgressBar(false);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                feedNew.setShowProgressBar(false);
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        richPreview.getPreview(feedData.get(i).comment);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    feedNew.setComment(feedData.get(i).comment);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
//                Comment section ends here

                        try {
                            // More than one media item: show them as a list of images
                            if (feedData.get(i).media.size() > 1) {
                                // With several media items, every URL is copied in order into the
                                // image list.
                                feedNew.setType("images");
                                List<String> image = new ArrayList<>();
                                for (int j = 0; j < feedData.get(i).media.size(); j++) {
                                    image.add(feedData.get(i).media.get(j));
                                }
                                feedNew.setImages(image);
                            } else if (feedData.get(i).media.size() == 1) {
                                // Else preview only single image
                                if (feedData.get(i).media.get(0).endsWith("mp4")) {
                                    feedNew.setType("video");
                                    feedNew.setComment(feedData.get(i).comment);
                                    feedNew.setSource("mp4");
                                } else if (feedData.get(i).media.get(0).startsWith("http") && !feedData.get(i).source.equals("tweets") && !feedData.get(i).media.get(0).contains("gifbt") && !feedData.get(i).media.get(0).contains("c1.events.example")) {
                                    feedNew.setLink(feedData.get(i).media.get(0));
                                    final String mediaLink = feedData.get(i).media.get(0);
                                    feedNew.setShowProgressBar(true);
                                    RichPreview richPreview = new RichPreview(new ResponseListener() {
                                        @Override
                                        public void onData(MetaData metaData) {
                                            feedNew.setLinkImage(metaData.getImageurl());
                                            feedNew.setLinkTitle(metaData.getTitle());
                                            feedNew.setLinkDesc(metaData.getDescription());
                                            feedNew.setLinkMeta(mediaLink);
                                            feedNew.setShowProgressBar(false);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            feedNew.setShowProgressBar(false);
                                        }
                                    });
                                    richPreview.getPreview(feedData.get(i).media.get(0));
                                } else {
                                    feedNew.setImage(feedData.get(i).media.get(0));
                                    feedNew.setType("images");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The default message is hidden once any feed item is processed.
                        if (defaultMsg.getVisibility() == View.VISIBLE)
                            defaultMsg.setVisibility(View.GONE);
                        // Feeds flagged as spam (spam == 1) are built but never added to the list.
                        if (spamFeed != 1) {
                            feedsList.add(feedNew);
                        }
                    }
                    // The adapter is notified once after the whole page is added, not once per
                    // item.
                    swipeRefreshLayout.setRefreshing(false);
                    if (feedsRecyclerView.getVisibility() == View.GONE)
                        feedsRecyclerView.setVisibility(View.VISIBLE);
                    if (feedListView.getVisibility() == View.GONE)
                        feedListView.setVisibility(View.VISIBLE);
                    if (detailPDialog.getVisibility() == View.VISIBLE)
                        detailPDialog.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty page with feeds already shown only ends paging. With nothing shown
                    // at all, the default message view is made visible, with empty text.
                    if (feedsList.size() != 0) {
                        if (detailPDialog.getVisibility() == View.VISIBLE)
                            detailPDialog.setVisibility(View.GONE);
                        loading = false;
                    } else {
                        if (detailPDialog.getVisibility() == View.VISIBLE)
                            detailPDialog.setVisibility(View.GONE);
                        // If there are no feeds in data and feedslist size are also 0 then show default message
                        if (defaultMsg.getVisibility() == View.GONE)
                            defaultMsg.setVisibility(View.VISIBLE);
                        defaultMsg.setText("");
                    }
                }
//          If response is not successfull i.e. code is not equal to 1
            } else {
                swipeRefreshLayout.setRefreshing(false);
                if (detailPDialog.getVisibility() == View.VISIBLE)
                    detailPDialog.setVisibility(View.GONE);
                // If there are no feeds in data and feedslist size are also 0 then show default message
                if (feedsList.size() == 0) {
                    if (defaultMsg.getVisibility() == View.GONE)
                        defaultMsg.setVisibility(View.VISIBLE);
                    defaultMsg.setText("");
                }
            }
        }catch (Exception e){
            // On any error, the spinner and progress bar are stopped so the screen does not stay
            // in a loading state.
            swipeRefreshLayout.setRefreshing(false);
            if (detailPDialog.getVisibility() == View.VISIBLE)
                detailPDialog.setVisibility(View.GONE);
            // If there are no feeds in data and feedslist size are also 0 then show default message
            if (feedsList.size() == 0) {
                if (defaultMsg.getVisibility() == View.GONE)
                    defaultMsg.setVisibility(View.VISIBLE);
                defaultMsg.setText("");
            }
        }
    }
}
