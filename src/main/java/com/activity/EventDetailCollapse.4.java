package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.android.volley.NetworkResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.StringChecker;
import com.utils.Utils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing one event's details, agenda and feed; apiCallResult receives every network
 * reply, keyed by result ("success" or "error") and type ("about_data", "event_detail_info" or
 * "feed_data").
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    NetworkResponse detailResponse;
    NetworkResponse detailErrorResponse;
    String eventInfoJson;
    private boolean loading;

    private ProgressBar detailPDialog;
    private VBCard vbCardForTime;
    public Gson gson;
    private ResModelEventDetailNew dataAPI;
    private ResModelFeedsNew resModelFeedsNew;
    private int feedIdPost;
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private View feedListView;
    private TextView defaultMsg;
    private View v_conProbelm;
    private ProgressDialog pDialog;

    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    List<ResModelEventDetailNew.Data.Schedule> schedule;
    FeedsAdapter adapter;
    List<Bitmap> bitmapList = new ArrayList<>();
    BroadcastReceiver connectionReceiver;
    private int likedFeed, spamFeed;


    /**
     * Runs once per finished request. A result other than "success" or "error", or an unknown
     * type, is ignored. Most branches touch views directly, so the fragment's views must already
     * exist when this is called.
     */
    @Override
    public void apiCallResult(String result, String type, String message) {

        List<ResModelFeedsNew.DataFeed> resFeedDataList;

        if (result.equals("success")) {
            switch (type) {
                case "about_data":

                    if (StringChecker.isNotBlank(message)) {
                        // The Gson created here is kept in the field and reused by the "feed_data"
                        // branch, so an "about_data" success has to arrive before feed data can be
                        // parsed.
                        gson = new Gson();

                        try {
                            // On malformed JSON dataAPI keeps its previous value (null on the
                            // first call), and the status check below then throws and is caught.
                            dataAPI = gson.fromJson(message, ResModelEventDetailNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // A status code of 0 stops here with a toast and getDetailNewApi is not
                        // called. Any other code, or a missing status, falls through and
                        // getDetailNewApi runs, possibly with a null dataAPI.
                        try {
                            int cd = dataAPI.status.code;
                            if (cd == 0) {
                                Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDetailNewApi(dataAPI);


                    }

                    break;


                case "event_detail_info":

                    eventInfoJson = message;
                    if (StringChecker.isNotBlank(eventInfoJson)) {

                        ResModelEventDetailNew resModelEventDetailNew = new ResModelEventDetailNew();
                        Gson gson = new Gson();
                        // Unlike the other branches, this parse is not guarded, so malformed JSON
                        // throws out of apiCallResult.
                        resModelEventDetailNew = gson.fromJson(eventInfoJson, ResModelEventDetailNew.class);


                        // A missing data or schedule, or a failure inside setAgendaView, is
                        // swallowed silently and leaves the agenda unchanged.
                        try {
                            schedule = resModelEventDetailNew.data.schedule;
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            setAgendaView(schedule);

                        } catch (Exception e) {
                        }
                    }

                    // The progress view is hidden on every outcome of this branch, including a
                    // blank message.
                    detailPDialog.setVisibility(View.GONE);

                    break;


                case "feed_data":

                    try {

                        try {
                            // If the parse fails, resModelFeedsNew keeps the previous page's
                            // value, and the status check below then runs against that old reply.
                            resModelFeedsNew = gson.fromJson(message, ResModelFeedsNew.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // Any status code other than 1 counts as failure. The list already shown
                        // is kept, and the empty-state text appears only when nothing has been
                        // loaded yet.
                        if (resModelFeedsNew.status.code != 1) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            return;
                        }

                        resFeedDataList = resModelFeedsNew.data;
                        // A full page (30 or more items) sets loading to true, meaning more pages
                        // may follow. A shorter page clears it. This flag is read outside this
                        // method.
                        if (resFeedDataList.size() >= 30) {
                            loading = true;
                        } else {
                            loading = false;
                        }

                        // Items are appended to feedsList, not replaced, so each reply extends
                        // what is already shown.
                        if (resFeedDataList.size() > 0) {

                            for (int i = 0; i < resFeedDataList.size(); i++) {

                                FeedNew feedData = new FeedNew();

                                // The bitmaps collected in bitmapList go only to the feed whose id
                                // matches feedIdPost.
                                if (feedIdPost == resFeedDataList.get(i).id) {

                                    feedData.setBitmaps(bitmapList);
                                }


                                // Each field is copied in its own try block, so one missing or
                                // broken field does not drop the rest of the item.
                                try {
                                    feedData.setId(resFeedDataList.get(i).id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setUserID(resFeedDataList.get(i).userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setUserName(resFeedDataList.get(i).userName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setLikes(resFeedDataList.get(i).likes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    likedFeed = resFeedDataList.get(i).userAction.Userlike;
                                    feedData.setUserLike(likedFeed);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // spamFeed is a field, not a local. If userAction is missing,
                                    // it keeps the previous item's value, and that value decides
                                    // below whether this item is shown.
                                    spamFeed = resFeedDataList.get(i).userAction.spam;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringChecker.isNotBlank(resFeedDataList.get(i).source))
                                        feedData.setSource(resFeedDataList.get(i).source);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    feedData.setComments(resFeedDataList.get(i).comments);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // createdTime stays null if parsing fails. In that case the date
                                // text below can read e.g. "12 Mar at null".
                                String createdTime = null;
                                try {
                                    createdTime = vbCardForTime.getTime(resFeedDataList.get(i).created);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                                String createdDate = null;
                                try {
                                    createdDate = vbCardForTime.getDate(resFeedDataList.get(i).created);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                if (StringChecker.isNotBlank(createdDate)) {
                                    // The literal "today" from getDate means only the time is
                                    // shown, e.g. "10:30". Otherwise the result is "<date> at
                                    // <time>".
                                    if (createdDate.equals("today")) {
                                        feedData.setCreatedDate(createdTime);
                                    } else {
                                        feedData.setCreatedDate(createdDate + " at " + createdTime);
                                    }
                                }

                                try {
                                    feedData.setProfilePic(resFeedDataList.get(i).profilePicture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (StringChecker.isNotBlank(resFeedDataList.get(i).comment)) {
                                        // A comment ending in "mp4" makes the item a video and
                                        // sets its source to "mp4", replacing any source set
                                        // above.
                                        if (resFeedDataList.get(i).comment.endsWith("mp4")) {
                                            feedData.setType("video");
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                            feedData.setSource("mp4");
                                        } else if (resFeedDataList.get(i).comment.startsWith("http") && resFeedDataList.get(i).comment.matches("((http|https)://)(www.)?”" +
                                                " \n" +
                                                "+ “[a-zA-Z0-9@:%._\\\\+~#?&//=]{2,256}\\\\.[a-z]”" +
                                                " \n+ “{2,6}\\\\b([-a-zA-Z0-9@:%._\\\\+~#?&//=]*)") && !resFeedDataList.get(i).source.equals("tweets")) {

                                            // The progress bar is turned on before the preview
                                            // request and turned off only in onData. onError
                                            // leaves it on.
                                            feedData.setShowProgressBar(true);
                                            feedData.setLink(resFeedDataList.get(i).comment);

                                            final String comment = resFeedDataList.get(i).comment;
                                            RichPreview richPreview = null;
                                            try {
                                                // The preview result arrives later and writes into
                                                // feedData after notifyDataSetChanged has already
                                                // run below. Nothing in these callbacks asks the
                                                // adapter to redraw.
                                                richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        feedData.setShowProgressBar(false);
                                                        feedData.setComment(metaData.getTitle());
                                                        feedData.setImage(metaData.getImageurl());
                                                        feedData.setDescription(metaData.getDescription());
                                                        feedData.setDomain(Utils.extractBaseDomain(comment));
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {

                                                    }

                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // If creating the preview threw, richPreview is null
                                                // here and this call throws, which is caught just
                                                // below.
                                                richPreview.getPreview(resFeedDataList.get(i).comment);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A media list is applied after the comment handling, so it
                                    // can override the type and comment set from the comment text.
                                    if (resFeedDataList.get(i).media.size() > 1) {
                                        feedData.setType("images");
                                        List<String> imageGallery = new ArrayList<>();
                                        for (int j = 0; j < resFeedDataList.get(i).media.size(); j++) {
                                            imageGallery.add(resFeedDataList.get(i).media.get(j));
                                        }

                                        feedData.setImages(imageGallery);

                                    } else if (resFeedDataList.get(i).media.size() == 1) {

                                        if (resFeedDataList.get(i).media.get(0).endsWith("mp4")) {
                                            feedData.setType("video");
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                            feedData.setSource("mp4");
                                        } else if (resFeedDataList.get(i).media.get(0).startsWith("http") && !resFeedDataList.get(i).source.equals("tweets") && !resFeedDataList.get(i).media.get(0).contains("gifbt") && !resFeedDataList.get(i).media.get(0).contains("media.cdn.example")) {
                                            feedData.setLink(resFeedDataList.get(i).media.get(0));
                                            final String comment = resFeedDataList.get(i).media.get(0);
                                            feedData.setShowProgressBar(true);
                                            try {
                                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        // A page that returns no title but does return an
                                                        // image is treated as a bare image, with the link
                                                        // itself used as the image. The progress bar is not
                                                        // turned off on this path.
                                                        if (metaData.getTitle() == null && metaData.getImageurl() != null) {
                                                            feedData.setType("images");
                                                            feedData.setImage(comment);
                                                        } else {
                                                            feedData.setShowProgressBar(false);
                                                            feedData.setComment(metaData.getTitle());
                                                            feedData.setImage(metaData.getImageurl());
                                                            feedData.setDescription(metaData.getDescription());
                                                            feedData.setDomain(Utils.extractBaseDomain(comment));
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Exception e) {

                                                    }

                                                });

                                                richPreview.getPreview(resFeedDataList.get(i).media.get(0));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            feedData.setImage(resFeedDataList.get(i).media.get(0));
                                            feedData.setType("images");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The empty-state text is hidden as soon as any item is processed,
                                // even if every item in the page is then skipped as spam.
                                if (defaultMsg.getVisibility() == View.VISIBLE) {
                                    defaultMsg.setVisibility(View.GONE);
                                }
                                // feeds flagged as spam are not shown
                                if (spamFeed != 1) {
                                    feedsList.add(feedData);
                                }
                            }
                            // With a non-empty page, a refresh indicator and progress view are
                            // cleared, the list views are revealed, and the adapter is notified
                            // once after the whole page has been added.
                            swipeRefreshLayout.setRefreshing(false);

                            if (feedsRecyclerView.getVisibility() == View.GONE) {
                                feedsRecyclerView.setVisibility(View.VISIBLE);
                            }

                            if (feedListView.getVisibility() == View.GONE) {
                                feedListView.setVisibility(View.VISIBLE);
                            }

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            if (feedsList.size() != 0) {

                                if (detailPDialog.getVisibility() == View.VISIBLE) {
                                    detailPDialog.setVisibility(View.GONE);
                                }
                                loading = false;
                                return;
                            }

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }

                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            return;

                        }

                    } catch (Exception e) {
                    }
                    swipeRefreshLayout.setRefreshing(false);

                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }

                    if (feedsList.size()==0){
                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("");
                    }



                    break;

            }

        }


        else if(result.equals("error"))
        {
            switch (type) {


                case "about_data":
                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }

                    // Only this case, with no error response stored, shows the connection problem
                    // view. Other errors show a snackbar only when the message is exactly the
                    // timeout text.
                    if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailErrorResponse == null) {
                        showConnectinoProblem();
                        return;
                    }
                    if (message.equals("Connection time out.Please try again."))
                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    break;


                // A failed agenda request leaves the progress view visible rather than hiding it.
                case "event_detail_info":
                    if (detailPDialog != null) {
                        detailPDialog.setVisibility(View.VISIBLE);
                    }

                    break;


                case "feed_data":
                    // The offline layout is used only when the device is offline and no detail
                    // response is stored. Otherwise the server's message is shown as a snackbar.
                    if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailResponse == null) {
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                        if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                            feedsRecyclerView.setVisibility(View.GONE);
                        }
                        if (feedListView.getVisibility() == View.VISIBLE) {
                            feedListView.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (detailPDialog.getVisibility() == View.VISIBLE) {
                            detailPDialog.setVisibility(View.GONE);
                        }

                        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                    }
                    // This runs after both paths, so the progress view always ends hidden for a
                    // feed error.
                    detailPDialog.setVisibility(View.GONE);
                    break;
            }

        }

    }



    @Override
    public void onStart() {
        super.onStart();
    }
}
