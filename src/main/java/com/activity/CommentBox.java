/*
 * Shows the comments of one feed post and posts the user's own, using a post id taken either from
 * a whole post or from a bare id in the intent. onCreate reads the intent, builds commentsUrl once
 * and calls loadComments. That answer arrives in apiCallResult under the tag "feed_comments" and
 * refills the shared feedComments list the adapter displays. postComment sends the new comment
 * through Volley; on success it clears the box, sets the activity result when a whole post was
 * given, and loads the list again. The send button stays disabled while a post is in flight.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.CommentAdapterWithRV;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.gson.JsonSyntaxException;
import com.model.FeedComment;
import com.model.FeedNew;
import com.model.ResFeedComment;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of one feed post: lists them and adds the user's comment. Opened from a feed row with
 * the post ("feedModel") and its row ("position"), or from a push with only "feed_id". A feed row
 * gets back feedChange, feedModel (with the new comment count) and position once a comment is
 * sent.
 */
public class CommentBox extends BaseActivity implements APIServiceCallback {

    private Toolbar toolbar;
    private RecyclerView commentList;
    private EditText commentText;
    private ImageView sendComment;
    private ProgressBar progressBar;
    private TextView defaultText;
    private TextView feedUserName;
    private TextView feedText;
    private CommentAdapterWithRV adapter;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<FeedComment> feedComments = new ArrayList<>();
    private ResFeedComment resFeedComment;
    /**
     * Null when opened from a push; postComment relies on that to decide whether to set a result.
     */
    private FeedNew feedModel;
    private String feedId;
    /**
     * The row index in the caller's list, sent back unchanged so the caller knows which row to
     * update.
     */
    private int position;
    private User user;
    /**
     * Built once in onCreate and used both as the request address and as the cache key that
     * loadComments removes.
     */
    private String commentsUrl;
    /**
     * Used here only for its getTime and getDate helpers when formatting comment times.
     */
    private VBCard vbCardForTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_box);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        commentText = (EditText) findViewById(R.id.comment_edit);
        sendComment = (ImageView) findViewById(R.id.send_comment);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        defaultText = (TextView) findViewById(R.id.no_comments);
        feedUserName = (TextView) findViewById(R.id.feed_user_name);
        feedText = (TextView) findViewById(R.id.feed_text);

        toolbar.setTitle(getString(R.string.comments_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The saved user supplies the id for the URL, the guest check and the post parameters;
        // onCreate calls getUserID on it without a null check.
        user = AppController.getInstance().getSavedUser();
        vbCardForTime = new VBCard();

        // A feed row passes the whole post; a push passes only its id, so no post header is shown.
        if ("feedPage".equals(getIntent().getStringExtra("activity"))) {
            feedModel = (FeedNew) getIntent().getSerializableExtra("feedModel");
            position = getIntent().getIntExtra("position", 0);
            feedId = String.valueOf(feedModel.getId());
            if (StringChecker.isNotBlank(feedModel.getUserName())) {
                feedUserName.setText(feedModel.getUserName());
            }
            if (StringChecker.isNotBlank(feedModel.getComment())) {
                feedText.setText(feedModel.getComment());
            }
        } else {
            feedId = getIntent().getStringExtra("feed_id");
            feedUserName.setVisibility(View.GONE);
            feedText.setVisibility(View.GONE);
        }

        commentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapterWithRV(this, feedComments);
        commentList.setAdapter(adapter);

        // The checks run in order: guest first, then empty text, then connectivity, so a guest
        // never reaches the text or network checks.
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login dialog instead of posting, as for likes.
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(CommentBox.this, "login");
                } else if (StringChecker.isBlank(commentText.getText().toString().trim())) {
                    Toast.makeText(CommentBox.this, getString(R.string.add_your_comment), Toast.LENGTH_SHORT).show();
                } else if (ConnectionProvider.isConnectingToInternet(CommentBox.this)) {
                    // The text is trimmed both for the check and for the post, so surrounding
                    // spaces are never sent.
                    postComment(commentText.getText().toString().trim());
                } else {
                    Toast.makeText(CommentBox.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The string is fixed here; loadComments uses it both to fetch and to clear the cache, so
        // the two uses must stay identical.
        commentsUrl = "https://api.eventhub.example/index.php/v1/event/feedResponse?feedId=" + feedId + "&type=comment&user=" + user.getUserID() + AppController.getInstance().withoutQuestion("abc");
        loadComments();
    }

    /**
     * Drops any cached copy first, so a comment just sent is in the list that comes back.
     */
    private void loadComments() {
        try {
            if (AppController.getInstance().getRequestQueue().getCache().get(commentsUrl) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(commentsUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        // apiCallResult uses the tag to recognise this answer as the comment list.
        APIService.callJsonObjectRequest(this, commentsUrl, "feed_comments", false, false, this);
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        // Answers with any other tag are ignored here.
        if (tag.equals("feed_comments")) {
            // The spinner is hidden for success and error alike.
            progressBar.setVisibility(View.GONE);
            if (status.equals("success")) {
                try {
                    // A malformed body is only logged; the check below then decides from whatever
                    // resFeedComment holds whether anything is shown.
                    resFeedComment = gson.fromJson(response, ResFeedComment.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only status code 1 with a data list replaces the shown comments; any other
                // answer leaves the current list as it is.
                if (resFeedComment != null && resFeedComment.status != null && resFeedComment.status.code == 1 && resFeedComment.data != null) {
                    // Cleared first, so a reload after posting does not append the same comments
                    // twice.
                    feedComments.clear();
                    for (ResFeedComment.Data data : resFeedComment.data) {
                        FeedComment feedComment = new FeedComment();
                        feedComment.setUserName(data.userName);
                        feedComment.setProfilePicture(data.profilePicture);
                        feedComment.setComment(data.comment);
                        // commentDate turns created into display text; for example, a comment from
                        // today shows just its time.
                        feedComment.setDate(commentDate(data.created));
                        feedComments.add(feedComment);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The empty-state text follows the list size, so it also shows when nothing usable
                // has been loaded yet.
                defaultText.setVisibility(feedComments.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // On error the response argument holds the error text, which is shown as it is.
                Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Today's comments show only their time, older ones "<date> at <time>", as the feed does.
     */
    private String commentDate(String created) {
        // Both start null, so if parsing fails, date stays blank and the raw created string is
        // returned.
        String time = null;
        String date = null;
        try {
            // Any exception from these VBCard helpers is logged, and the fallback below handles
            // the result.
            time = vbCardForTime.getTime(created);
            date = vbCardForTime.getDate(created);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringChecker.isNotBlank(date)) {
            if (date.equals("today")) {
                return time;
            }
            // For example, date text D and time T give "D at T".
            return date + " at " + time;
        }
        // Falls back to the server's created text when no date could be derived.
        return created;
    }

    /**
     * Sends the comment as a feed response of type "comment", with the same fields as a like.
     */
    private void postComment(String comment) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until one of the listeners runs, so repeated taps cannot send
        // the same comment twice meanwhile.
        sendComment.setEnabled(false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user.getUserID());
        // visitor_id is sent only when the user has one.
        if (StringChecker.isNotBlank(user.getVisitor_id())) {
            params.put("visitor_id", user.getVisitor_id());
        }
        params.put("euser", "1");
        // source joins the api_user string resource with the app id.
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("feedId", feedId);
        params.put("type", "comment");
        params.put("comment", comment);

        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://api.eventhub.example/index.php/v1/event/feedResponse", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        sendComment.setEnabled(true);
                        // Success means status.code is 1; optJSONObject returns null for a missing
                        // status, which counts as failure here.
                        if (response.optJSONObject("status") != null && response.optJSONObject("status").optInt("code") == 1) {
                            // The box is cleared only on success, so a failed post keeps the typed
                            // text for another try.
                            commentText.setText("");
                            // The feed row updates its comment count from the returned post.
                            if (feedModel != null) {
                                // The count is raised by one locally instead of being read back.
                                // setResult replaces the result after each comment, so it holds
                                // the latest count when the screen closes.
                                feedModel.setComments(feedModel.getComments() + 1);
                                Intent intent = new Intent();
                                intent.putExtra("feedChange", true);
                                intent.putExtra("feedModel", feedModel);
                                intent.putExtra("position", position);
                                setResult(RESULT_OK, intent);
                            }
                            // The reload runs on both entry paths, including the push path, where
                            // no result is set.
                            loadComments();
                        } else {
                            Toast.makeText(CommentBox.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both listeners re-enable the button and hide the spinner, so either outcome
                // leaves the screen ready for another try.
                progressBar.setVisibility(View.GONE);
                sendComment.setEnabled(true);
                // getMessage comes from BaseActivity and turns the Volley error into display text.
                Toast.makeText(CommentBox.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, so they may touch the views directly.
        AppController.getInstance().addToRequestQueue(request);
    }
}
