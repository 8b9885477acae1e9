/*
 * Shows a list of FeedNew posts as feed rows in a RecyclerView, hosted by one of three screens:
 * the Feeds fragment, the Settings screen or EventDetailCollapse. Each constructor stores the host
 * and a matching screen string, and every call back into the host (progress bar,
 * startActivityForResult for comments) branches on that string. onBindViewHolder fills in the
 * author, text, images, counts and like state, while CustomViewHolder sets its click handlers once
 * and looks up the feed by adapter position when clicked. Like, dislike, spam and delete are
 * posted through likeCommentPost, which updates the shared FeedNew objects and the row's views
 * when the server reports success, and updateDataCustom lets the host copy counts back after the
 * comment screen returns.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.CommentBox;
import com.activity.EventDetailCollapse;
import com.activity.Fragment.EditProfile;
import com.activity.Fragment.Feeds;
import com.activity.Fragment.Settings;
import com.activity.ViewPhoto;
import com.activity.WebViewOpen;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.FullImage;
import com.model.ResFeedComment;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.CustomViewHolder> {

    /**
     * Exactly one of these three host references is set, depending on which constructor ran; the
     * other two stay null, so code that calls a host always picks it through the screen string
     * first.
     */
    private Feeds fragment;
    private Settings settings;
    private EventDetailCollapse eventDetailNew;
    private List<FeedNew> feedItemList;
    private Context mContext;
    private Gson gson;
    private ResFeedComment resFeedComment;
    private Activity activity;
    /**
     * Set to "feedsScreen", "eventScreen" or "settingScreen"; the branches in this class test only
     * the first and last, so "eventScreen" reaches eventDetailNew through their final else.
     */
    private String screen;
    private User user;
    /**
     * Overwritten with the last bound position on every bind; the click handlers do not read it
     * and use getAdapterPosition instead.
     */
    private int position;
    private String userAgent;
    private MetaData data;
    /**
     * Sent as the ReceiverID query value in makeConnectionAuth.
     */
    private String receiverId;

    /**
     * The three constructors differ only in which host field and screen value they set; each also
     * reads the saved user once and asks AppController for a user agent string.
     */
    public FeedsAdapter(Context context, List<FeedNew> feedItemList, Feeds mFragment) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.fragment = mFragment;
        this.screen = "feedsScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getSavedUser();
        this.userAgent = AppController.getInstance().UserAgent("abc");
    }

    public FeedsAdapter(Context context, List<FeedNew> feedItemList, EventDetailCollapse eventDetailNew) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.eventDetailNew = eventDetailNew;
        this.screen = "eventScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getSavedUser();
        this.userAgent = AppController.getInstance().UserAgent("abc");
    }

    public FeedsAdapter(Context context, List<FeedNew> feedItemList, Settings settings) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        this.settings = settings;
        this.screen = "settingScreen";
        resFeedComment = new ResFeedComment();
        gson = new Gson();
        user = AppController.getInstance().getSavedUser();
        this.userAgent = AppController.getInstance().UserAgent("abc");
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int i) {
        // Inflated without a parent view, so layout_ attributes on the row's root that need a
        // parent are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_row, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final FeedNew feed = feedItemList.get(position);
        this.position = position;


        // The row spinner first follows the feed's flag; the single-image branch below may turn it
        // on again and hide it when loading ends.
        if (feed.isShowProgressBar()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // The comment label and icon are tinted again on every bind, repeating what the holder
        // constructor does.
        holder.commentText.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        holder.commentImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimary));
        // the options menu is hidden for the guest user id
        if (user.getUserID().equals("123456789")) {
            holder.feedOption.setVisibility(View.GONE);
        } else {
            holder.feedOption.setVisibility(View.VISIBLE);
        }

        // When the comment is blank the text view is left as it is, not cleared.
        if (StringChecker.isNotBlank(feed.getComment()))
            holder.contentText.setText(feed.getComment());
        // The author block runs only when the feed has a source; with a blank source the name,
        // avatar and Twitter badge keep their layout defaults.
        if (StringChecker.isNotBlank(feed.getSource())) {

            // Tweets show the Twitter badge; the avatar and name are then set again by the general
            // branch just below.
            if (feed.getSource().equals("tweets")) {
                if (holder.twitterFeed.getVisibility() == View.GONE)
                    holder.twitterFeed.setVisibility(View.VISIBLE);
                if (StringChecker.isNotBlank(feed.getProfilePic())) {
                    Picasso.get().load(feed.getProfilePic()).
                            resize(150, 150).transform(new CropCircleTransformation()).
                            error(R.drawable.profile_demo).
                            placeholder(R.drawable.profile_demo).
                            into(holder.profilePic);
                    if (StringChecker.isNotBlank(feed.getUserName())) {
                        holder.userName.setText(feed.getUserName());
                    }
                }
            }

            // The avatar is resized to 150 by 150 and cropped to a circle, with profile_demo shown
            // while loading and if loading fails.
            if (StringChecker.isNotBlank(feed.getProfilePic())) {
                Picasso.get().load(feed.getProfilePic()).
                        resize(150, 150).transform(new CropCircleTransformation()).
                        error(R.drawable.profile_demo).
                        placeholder(R.drawable.profile_demo).
                        into(holder.profilePic);
                if (StringChecker.isNotBlank(feed.getUserName())) {
                    holder.userName.setText(feed.getUserName());
                }
            } else {
                if (StringChecker.isNotBlank(feed.getProfilePic())) {
                    Picasso.get().load(R.drawable.event_logo).
                            transform(new CropCircleTransformation()).
                            error(R.drawable.profile_demo).
                            placeholder(R.drawable.profile_demo).
                            into(holder.profilePic);
                }

                // Without a profile picture the name falls back in order: the feed's user name,
                // then, only when the app_id string resource is "28", the app data name, then the
                // app_name string.
                if (StringChecker.isNotBlank(feed.getUserName()))
                    holder.userName.setText(feed.getUserName());
                else if (mContext.getString(R.string.app_id).equals("28")) {
                    String username = AppController.getInstance().getAppData().getName();
                    if (StringChecker.isNotBlank(username)) {
                        holder.userName.setText(username);
                    } else
                        holder.userName.setText(mContext.getString(R.string.app_name));
                } else
                    holder.userName.setText(mContext.getString(R.string.app_name));
                // The Twitter badge is hidden for non-tweet feeds that have no profile picture.
                if (holder.twitterFeed.getVisibility() == View.VISIBLE) {
                    holder.twitterFeed.setVisibility(View.GONE);
                }
            }
        }

        // The holder is marked not recyclable, so RecyclerView does not reuse this row's views for
        // another position; several views are set in only one branch above and below and never
        // reset, which depends on this.
        holder.setIsRecyclable(false);

        // Cancels any Picasso request still pending for the main image view before Glide loads
        // into it below.
        Picasso.get().cancelRequest(holder.imageView);

        // Tapping the author area opens VBCard for the feed's user id, except for tweets, whose
        // author is not a user of this app.
        holder.profileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"tweets".equals(feed.getSource()) && StringChecker.isNotBlank(String.valueOf(feed.getUserID()))) {
                    Intent i = new Intent(mContext, com.activity.VBCard.class);
                    i.putExtra("activity", "home_feed");
                    i.putExtra("user_id", String.valueOf(feed.getUserID()));
                    mContext.startActivity(i);
                }
            }
        });

        // Media is chosen in a fixed order: a list of image URLs, then in-memory bitmaps, then a
        // single image URL, then a video placeholder; with none of them both the main image and
        // the carousel are hidden.
        if (feed.getImages().size() > 0) {
            // A list with exactly one URL is shown in the carousel with its indicator hidden.
            if (feed.getImages().size() > 0) {
                holder.carouselView.setSize(feed.getImages().size());
                holder.carouselView.setScaleOnScroll(true);
                holder.carouselView.setResource(R.layout.image_carousel_item);
                holder.carouselView.setAutoPlay(false);
                if (feed.getImages().size() > 1) {
                    holder.carouselView.hideIndicator(false);
                } else {
                    holder.carouselView.hideIndicator(true);
                }
                holder.carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
                holder.carouselView.setCarouselOffset(OffsetType.CENTER);
                // Each carousel page loads its own URL with Glide and shows its own spinner; both
                // listener methods hide that spinner and return false so Glide still puts the
                // image or placeholder into the view.
                holder.carouselView.setCarouselViewListener(new CarouselViewListener() {
                    @Override
                    public void onBindView(View view, final int position) {
                        ImageView imageView = view.findViewById(R.id.imageView);
                        final ProgressBar loadingBar = view.findViewById(R.id.progress_bar);
                        loadingBar.setVisibility(View.VISIBLE);
                        Glide.with(mContext.getApplicationContext())
                                .load(feed.getImages().get(position))
                                .placeholder(R.drawable.gallary)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        loadingBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        loadingBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(imageView);

                        // Tapping a page opens ViewPhoto with every URL of the list wrapped as
                        // FullImage and the tapped index; tapping the second page of three passes
                        // three entries and position 1.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringChecker.isNotBlank(feed.getImages().get(position))) {
                                    Intent intent = new Intent(mContext, com.activity.ViewPhoto.class);
                                    ArrayList<FullImage> imgList = new ArrayList<FullImage>();
                                    for (int i = 0; i < feed.getImages().size(); i++) {
                                        FullImage fullImage = new FullImage();
                                        fullImage.setUrl(feed.getImages().get(i));
                                        imgList.add(fullImage);
                                    }
                                    intent.putExtra("full_image_list", imgList);
                                    intent.putExtra("position", position);
                                    mContext.startActivity(intent);
                                }

                            }
                        });

                    }
                });
                holder.carouselView.show();
                holder.carouselView.setVisibility(View.VISIBLE);
            }
        } else if (feed.getBitmaps().size() > 0) {
            holder.carouselView.setSize(feed.getBitmaps().size());
            holder.carouselView.setResource(R.layout.image_carousel_item);
            holder.carouselView.setAutoPlay(false);
            if (feed.getBitmaps().size() > 1) {
                holder.carouselView.hideIndicator(false);
            } else {
                holder.carouselView.hideIndicator(true);
            }
            holder.carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
            holder.carouselView.setCarouselOffset(OffsetType.CENTER);
            holder.carouselView.setCarouselViewListener(new CarouselViewListener() {
                @Override
                public void onBindView(View view, final int position) {
                    ImageView imageView = view.findViewById(R.id.imageView);
                    imageView.setImageBitmap(feed.getBitmaps().get(position));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
            holder.carouselView.show();
            holder.carouselView.setVisibility(View.VISIBLE);
        } else if (StringChecker.isNotBlank(feed.getImage())) {
            // The row progress bar is switched on here regardless of feed.isShowProgressBar().
            // Both listeners below hide it again unless the feed asks for it.
            holder.progressBar.setVisibility(View.VISIBLE);

            holder.imageView.setVisibility(View.VISIBLE);

            // The main image loads through the application context, so the request is not bound to
            // the hosting screen's lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(feed.getImage())
                    .placeholder(R.drawable.gallary)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (!feed.isShowProgressBar())
                                holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (!feed.isShowProgressBar())
                                holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
        } else if (StringChecker.isNotBlank(feed.getType()) && feed.getType().equals("video")) {
            Glide.with(mContext.getApplicationContext())
                    .load(R.drawable.video_background)
                    .into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);

            holder.urlIcon.setVisibility(View.VISIBLE);
            holder.urlIcon.setImageResource(R.drawable.play_icon);
            holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.carouselView.setVisibility(View.GONE);
        }

        // A blank created date leaves the timestamp view as it is.
        if (StringChecker.isNotBlank(feed.getCreatedDate())) {
            holder.timestamp.setText(feed.getCreatedDate());
        }
        // Both branches give the same shape of text, count plus the likes string; 5 likes gives "5
        // " followed by that string, and 0 gives "0 " followed by it.
        if (feed.getLikes() != 0) {
            holder.likeCount.setText(feed.getLikes() + " " + mContext.getString(R.string.likes));
        } else {
            holder.likeCount.setText("0 " + mContext.getString(R.string.likes));
        }

        if (feed.getComments() != 0) {
            holder.commentCount.setText(feed.getComments() + " " + mContext.getString(R.string.comments));
        } else {
            holder.commentCount.setText("0 " + mContext.getString(R.string.comments));
        }

        // A userLike of 1 draws the row as liked by the current user; any other value draws it as
        // not liked.
        if (feed.getUserLike() == 1) {
            holder.likeImage.setImageResource(R.drawable.like);
            holder.likeText.setText(mContext.getString(R.string.liked));

        } else {
            holder.likeImage.setImageResource(R.drawable.unlike);
            holder.likeText.setText(mContext.getString(R.string.like));
        }

        // The overlay icon depends on the source: a YouTube feed with an image gets a play icon
        // over that image, a YouTube feed without one gets the video background plus a play icon,
        // and a weblinks feed with a source icon shows that icon.
        if ("youtube".equalsIgnoreCase(feed.getSource()) && StringChecker.isNotBlank(feed.getImage())) {
            holder.urlIcon.setImageResource(R.drawable.play_icon);
            holder.urlIcon.setVisibility(View.VISIBLE);
            holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
        } else if ("youtube".equalsIgnoreCase(feed.getSource())) {
            Glide.with(mContext.getApplicationContext())
                    .load(R.drawable.video_background)
                    .into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);

            holder.urlIcon.setVisibility(View.VISIBLE);
            holder.urlIcon.setImageResource(R.drawable.play_icon);
            holder.urlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.white));
        } else if ("weblinks".equals(feed.getSource()) && StringChecker.isNotBlank(feed.getSourceIcon())) {
            Glide.with(mContext).load(feed.getSourceIcon()).into(holder.urlIcon);
            holder.urlIcon.setVisibility(View.VISIBLE);
        }

        // Sharing from the account with user id 123456789 sends a blank sender name, so the
        // subject starts with a space.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    share("", feed.getComment(), feed.getImage());
                } else {
                    share(user.getUserName(), feed.getComment(), feed.getImage());
                }
            }
        });

        // Returning false does not consume the touch, so likeLayout's click listener set in the
        // holder still fires.
        holder.likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        if (feedItemList != null)
            return feedItemList.size();
        else
            return 0;
    }

    /**
     * Looks up every row view once and sets all row click handlers in the constructor; each
     * handler reads the feed through getAdapterPosition at click time, so it acts on whatever item
     * the row holds when tapped.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private WebView openVideo;
        private TextView likeText;
        protected TextView userName, contentText, timestamp;
        protected LinearLayout actionLayout, profileView, commentLayout, likeLayout, shareLayout, fullFeed;
        protected LinearLayout likeCommentCountLayout;
        private RelativeLayout feedRowRl;
        private TextView likeCount, commentCount;
        protected TextView commentText;
        protected ImageView profilePic;
        private ImageView twitterFeed;
        private ImageView commentImage;
        private ImageView likeImage;
        private ImageView feedOption;
        private CarouselView carouselView;
        protected ImageView urlIcon;
        private ConstraintLayout constraintLayout;
        private ProgressBar progressBar;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.full_image);
            this.userName = (TextView) view.findViewById(R.id.user_name);
            this.profilePic = (ImageView) view.findViewById(R.id.profilePic);
            this.likeText = (TextView) view.findViewById(R.id.like);
            contentText = (TextView) view.findViewById(R.id.content);
            // LinkMovementMethod lets links inside the post text be tapped.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            this.timestamp = (TextView) view.findViewById(R.id.timestamp);
            this.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
            this.feedRowRl = (RelativeLayout) view.findViewById(R.id.feed_row_rl);
            this.likeCount = (TextView) view.findViewById(R.id.like_count);
            this.commentCount = (TextView) view.findViewById(R.id.comment_count);
            this.commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
            this.commentText = (TextView) view.findViewById(R.id.comment);
            this.likeLayout = (LinearLayout) view.findViewById(R.id.like_layout);
            this.shareLayout = (LinearLayout) view.findViewById(R.id.shareLayout);
            this.fullFeed = (LinearLayout) view.findViewById(R.id.full_feed);
            this.twitterFeed = (ImageView) view.findViewById(R.id.twiter_feed);
            this.commentImage = view.findViewById(R.id.comment_image);
            this.likeImage = (ImageView) view.findViewById(R.id.like_image);
            this.feedOption = (ImageView) view.findViewById(R.id.feed_option);
            this.profileView = (LinearLayout) view.findViewById(R.id.profile_view);
            this.likeCommentCountLayout = (LinearLayout) view.findViewById(R.id.like_comment_count);
            this.carouselView = (CarouselView) view.findViewById(R.id.carouselView);
            this.urlIcon = (ImageView) view.findViewById(R.id.url_icon);
            this.constraintLayout = view.findViewById(R.id.open_video_cc);
            progressBar = view.findViewById(R.id.progress_bar);


            commentText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            commentImage.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
            // The menu shows Delete to the post's author (user id compared as a string), app
            // organisers and event contacts, and shows Spam to everyone else; both go through
            // likeCommentPost, whose delete and spam paths leave the like views passed in
            // untouched.
            feedOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, feedOption);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.feed_menu, popup.getMenu());
                    final int pos = getAdapterPosition();
                    final FeedNew feed = feedItemList.get(pos);

                    if (user.getUserID().equals(String.valueOf(feed.getUserID())) || user.isAPPOrganiser() || user.isEventContact()) {
                        popup.getMenu().findItem(R.id.delete).setVisible(true);
                        popup.getMenu().findItem(R.id.spam).setVisible(false);
                    } else {
                        popup.getMenu().findItem(R.id.delete).setVisible(false);
                        popup.getMenu().findItem(R.id.spam).setVisible(true);
                    }
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.delete) {
                                likeCommentPost("delete", feed, pos, likeCount, likeImage, likeText);

                            } else if (item.getItemId() == R.id.spam) {
                                likeCommentPost("spam", feed, pos, likeCount, likeImage, likeText);
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });
            // The account with user id 123456789 gets a login dialog and an offline device gets a
            // toast. Otherwise, zero likes leads to a like, userLike 1 leads to a dislike, and
            // userLike 0 leads to a like. A post with 3 likes and userLike 1 drops to 2 when the
            // server confirms. The host's spinner is shown first and likeCommentPost hides it
            // again.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.getUserID().equals("123456789")) {
                        if (ConnectionProvider.isConnectingToInternet(mContext)) {

                            final int pos = getAdapterPosition();
                            final FeedNew feed = feedItemList.get(pos);
                            if (feed.getLikes() == 0) {

                                if (screen.equals("feedsScreen")) {
                                    fragment.progressBarControll("VISIBLE");
                                } else if (screen.equals("settingScreen")) {
                                    settings.progressBarControll("VISIBLE");
                                } else {
                                    eventDetailNew.progressBarControll("VISIBLE");
                                }


                                likeCommentPost("like", feed, pos, likeCount, likeImage, likeText);

                            } else if (feed.getUserLike() == 1) {
                                if (screen.equals("feedsScreen")) {
                                    fragment.progressBarControll("VISIBLE");
                                } else if (screen.equals("settingScreen")) {
                                    settings.progressBarControll("VISIBLE");
                                } else {
                                    eventDetailNew.progressBarControll("VISIBLE");
                                }


                                likeCommentPost("dislike", feed, pos, likeCount, likeImage, likeText);

                            } else if (feed.getUserLike() == 0) {
                                if (screen.equals("feedsScreen")) {
                                    fragment.progressBarControll("VISIBLE");
                                } else if (screen.equals("settingScreen")) {
                                    settings.progressBarControll("VISIBLE");
                                } else {
                                    eventDetailNew.progressBarControll("VISIBLE");
                                }


                                likeCommentPost("like", feed, pos, likeCount, likeImage, likeText);

                            }
                        } else {
                            Toast.makeText(mContext, "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        AlertDialogController.AlertDialogController(mContext, "login");
                    }
                }
            });

            // The comment screen is started through the host's startActivityForResult with request
            // code 6001, so the host, not this adapter, receives the result; the feed, its
            // position and "feedPage" go with it.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    FeedNew feed = feedItemList.get(pos);

                    Intent i = new Intent(mContext, com.activity.CommentBox.class);
                    i.putExtra("feedModel", feed);
                    i.putExtra("position", pos);
                    i.putExtra("activity", "feedPage");
                    if (screen.equals("feedsScreen")) {
                        fragment.startActivityForResult(i, 6001);
                    } else if (screen.equals("settingScreen")) {
                        settings.startActivityForResult(i, 6001);
                    } else {
                        eventDetailNew.startActivityForResult(i, 6001);
                    }


                }
            });

            // Tapping the like and comment count strip behaves like tapping the post, through
            // openLink.
            likeCommentCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    openLink(pos);
                }

            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    FeedNew feed = feedItemList.get(pos);
                    // A YouTube or Vimeo video plays in VideoWebview, which takes the video's id.
                    if ("video".equalsIgnoreCase(feed.getType()) && ("youtube".equalsIgnoreCase(feed.getSource()) || "vimeo".equalsIgnoreCase(feed.getSource()))) {
                        Intent i = new Intent(mContext, com.activity.VideoWebview.class);
                        i.putExtra("videoPlayer", feed.getSource().toLowerCase());
                        // The extracted video id is passed, or "error" when the link does not
                        // match the pattern.
                        i.putExtra("link", feed.getSource().equalsIgnoreCase("youtube") ? openYouTubeVideo(feed.getLink()) : openVimeoVideo(feed.getLink()));
                        mContext.startActivity(i);
                        return;
                    }
                    openLink(pos);
                }
            });

        }
    }

    /**
     * Asks the server to connect the user with a receiver at an event, while a blocking progress
     * dialog is shown. A status of "1" shows a toast. A status of "0" reads error.invalidData: a
     * city or country entry opens a dialog leading to EditProfile, and "exceed-limit" shows a
     * daily-limit dialog. A network error only dismisses the progress dialog.
     */
    private void makeConnectionAuth(final EventModel eventModel) {
        User user = AppController.getInstance().getSavedUser();
        final String event_id = eventModel.getEventID();
        final String event_name = eventModel.getEventName();
        String param = "?Screen=Event_Detail_Visitor&User=" + user.getUserID() + "&ReceiverID=" + receiverId + "&EventId=" + event_id + "&action=connection";
        final String url = "https://api.eventhub.example/index.php/v2/auth/".concat(String.valueOf(param));
        AppController.getInstance().getPackageVersion("abc");
        final String message = "Hi " + event_name + "\nAs both of us are attending " + event_name + ", I would like to meet you during this event.";
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait");
        progressDialog.show();


        // Post params to be sent to the server

        Map<String, String> params = new HashMap<String, String>();
        // The user parameter is built as encode_, the user id, an underscore and the user's encode
        // key.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("action", "connect");
        params.put("source", "android");
        params.put("euser", "1");
        params.put("receiver", user.getUserID());
        params.put("attendFlag", "1");
        params.put("event_id", event_id);
        params.put("connectStatus", "0");
        params.put("message", message);
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            String status = response.optString("status");
                            if (status.equals("1")) {
                                progressDialog.dismiss();
                                Toast.makeText(mContext, "Successfully sent", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject errorJsonObject = response.getJSONObject("error");
                                    JSONArray jsonArray = errorJsonObject.getJSONArray("invalidData");

                                    // invalidWhat is reset so that a value from an earlier call
                                    // cannot choose a dialog. The loop keeps only the last entry,
                                    // and an empty invalidData array leaves it "", which opens no
                                    // dialog.
                                    invalidWhat = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        invalidWhat = jsonObject.getString("what");
                                        invalidWhy = jsonObject.getString("why");
                                    }
                                    if (invalidWhat.equals("city") || invalidWhat.equals("country")) {
                                        new androidx.appcompat.app.AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Please complete your profile!!")
                                                .setMessage("To make connection's you need to complete your profile")
                                                .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent myIntent = new Intent(mContext, EditProfile.class);
                                                        mContext.startActivity(myIntent);
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else if (invalidWhat.equals("exceed-limit")) {
                                        new androidx.appcompat.app.AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit")
                                                .show();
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
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Instance fields rather than locals, so their values stay between calls: shareText keeps the
     * last text shared, and requestUrl the last endpoint used.
     */
    String shareText, requestUrl;

    /**
     * Hold the what and why of the last invalidData entry read by makeConnectionAuth.
     */
    String invalidWhat, invalidWhy;

    /**
     * Sends a plain-text share through the system chooser, with the subject "<name> shared a post
     * with you " and the text built from the post.
     */
    private void share(String user_name, String comment, String image) {

        String shareBody = user_name + " shared a post with you ";


        // With both present the text is the comment, a newline, then the image URL. If both are
        // blank, shareText keeps whatever the previous share set, or null on the first call.
        if (StringChecker.isNotBlank(comment) && StringChecker.isNotBlank(image)) {
            shareText = comment + "\n" + image;
        } else if (StringChecker.isNotBlank(comment)) {
            shareText = comment;
        } else if (StringChecker.isNotBlank(image)) {
            shareText = image;
        }

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        Intent chooserIntent = Intent.createChooser(sharingIntent, "Share & Invite Via");
        mContext.startActivity(chooserIntent);
    }

    /**
     * Posts one feed action ("like", "dislike", "spam" or "delete") for the current user and
     * applies the result to the FeedNew object and the row views passed in. Delete uses the feeds
     * endpoint and every other action uses the feedResponse endpoint.
     */
    private void likeCommentPost(final String action, final FeedNew feed, final int pos, final TextView likeCount, final ImageView likeImage, final TextView likeText) {
        String version = AppController.getInstance().getPackageVersion("abc");
        String param = "?Screen=Feeds&User=" + user.getUserID() + "&action=like,comment,post";


        if (!action.equals("delete")) {
            requestUrl = "https://api.eventhub.example/index.php/v1/event/feedResponse";
        } else {
            requestUrl = "https://api.eventhub.example/index.php/v1/event/feeds";
        }
        // Post params to be sent to the server
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user.getUserID());
        // visitor_id is sent only when the saved user has one.
        if (StringChecker.isNotBlank(user.getVisitor_id())) {
            params.put("visitor_id", user.getVisitor_id());
        }
        params.put("euser", "1");


        // source joins the api_user string resource with the app id from AppController.
        params.put("source", mContext.getString(R.string.api_user) + AppController.getInstance().getAppID());

        // Like, dislike and spam send the feed id as feedId plus the action as type.
        if (action.equals("dislike") || action.equals("like") || action.equals("spam")) {
            params.put("feedId", String.valueOf(feed.getId()));
            params.put("type", action);
        }

        // Delete instead sends the id with published set to "-1".
        if (action.equals("delete")) {
            params.put("id", String.valueOf(feed.getId()));
            params.put("published", "-1");
        }


        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                requestUrl, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // Success is read from the code inside the response's status object;
                            // only a code of 1 changes the model.
                            JSONObject statusJsonObject = response.optJSONObject("status");
                            int status = statusJsonObject.optInt("code");

                            if (status == 1) {
                                // A confirmed dislike decrements the count and clears userLike, so
                                // 4 likes become 3 and the row shows the unlike icon and like
                                // label.
                                if (action.equals("dislike")) {
                                    if (screen.equals("feedsScreen")) {
                                        fragment.progressBarControll("GONE");
                                    } else if (screen.equals("settingScreen")) {
                                        settings.progressBarControll("GONE");
                                    } else {
                                        eventDetailNew.progressBarControll("GONE");
                                    }
                                    feed.setLikes(feed.getLikes() - 1);
                                    feed.setUserLike(0);

                                    likeCount.setText(feed.getLikes() + " " + mContext.getString(R.string.likes));
                                    likeImage.setImageResource(R.drawable.unlike);
                                    likeText.setText(mContext.getString(R.string.like));

                                } else if (action.equals("like")) {
                                    if (screen.equals("feedsScreen")) {
                                        fragment.progressBarControll("GONE");
                                    } else if (screen.equals("settingScreen")) {
                                        settings.progressBarControll("GONE");
                                    } else {
                                        eventDetailNew.progressBarControll("GONE");
                                    }
                                    feed.setUserLike(1);

                                    feed.setLikes(feed.getLikes() + 1);

                                    likeCount.setText(feed.getLikes() + " " + mContext.getString(R.string.likes));
                                    likeImage.setImageResource(R.drawable.like);
                                    likeText.setText(mContext.getString(R.string.liked));
                                } else if (action.equals("delete")) {
                                    Bundle bundle = new Bundle();
                                    feedItemList.remove(pos);
                                    notifyDataSetChanged();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(feed.getId()));
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "delete feed");
                                    FirebaseAnalytics.getInstance(mContext).logEvent(
                                            "Feeds", bundle);
                                } else if (action.equals("spam")) {
                                    Bundle bundle = new Bundle();
                                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                                    alertDialog.setTitle("Report as a spam is successfully sent.");
                                    alertDialog.setMessage("Thanks, We will take appropriate action on this.");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(feed.getId()));
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "spam feed");
                                    FirebaseAnalytics.getInstance(mContext).logEvent(
                                            "Feeds", bundle);
                                }

                            } else {
                                if (screen.equals("feedsScreen")) {
                                    fragment.progressBarControll("GONE");
                                } else if (screen.equals("settingScreen")) {
                                    settings.progressBarControll("GONE");
                                } else {
                                    eventDetailNew.progressBarControll("GONE");
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (screen.equals("feedsScreen")) {
                    fragment.progressBarControll("GONE");
                } else if (screen.equals("settingScreen")) {
                    settings.progressBarControll("GONE");
                } else {
                    eventDetailNew.progressBarControll("GONE");
                }
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Copies only likes, userLike and the comment count from the returned feed onto the item
     * already in the list, then redraws; position must be a valid index into feedItemList.
     */
    public void updateDataCustom(FeedNew feedNew, int position) {
        FeedNew oldFeedItem = feedItemList.get(position);
        oldFeedItem.setLikes(feedNew.getLikes());
        oldFeedItem.setUserLike(feedNew.getUserLike());
        oldFeedItem.setComments(feedNew.getComments());
        notifyDataSetChanged();
    }

    /**
     * Fetches a page with Jsoup, sending a desktop browser user agent, and returns HTML made of an
     * image tag for og:image followed by the og:title text. For og:image "a.jpg" and og:title "Hi"
     * it returns the img tag with src 'a.jpg', hspace and vspace 12 and width 150px, then "Hi".
     * connection.get is a blocking network call, so on Android it must run off the main thread.
     */
    public static String parsePageHeaderInfo(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        Connection connection = Jsoup.connect(url);
        connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36");
        Document doc = connection.get();

        String title = null;
        // attr returns the content attribute of the first matched meta tag.
        Elements titleElem = doc.select("meta[property=og:title]");
        if (titleElem != null) {
            title = titleElem.attr("content");
        } else {
            title = doc.title();
        }

        String image = null;
        Elements imageElem = doc.select("meta[property=og:image]");
        if (imageElem != null) {
            image = imageElem.attr("content");
        }

        if (null != image) {
            sb.append("<img src='");
            sb.append(image);
            sb.append("' align='left' hspace='12' vspace='12' width='150px'>");
        }

        if (null != title) {
            sb.append(title);
        }

        return sb.toString();
    }


    /**
     * The lookbehind matches after youtu.be/, watch?v=, /videos/ or embed/ and takes characters up
     * to the first #, & or ?. A link ending in watch?v=abc123&t=10 gives "abc123", and a link with
     * none of those markers gives "error".
     */
    private String openYouTubeVideo(String url) {
        String compiledString = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(compiledString);
        Matcher matcher = compiledPattern.matcher(url);
        String video = "error";
        if (matcher.find()) {
            video = matcher.group();
        }
        return video;
    }

    /**
     * Group 3 is the numeric id after an optional channels, groups, album or video path on
     * vimeo.com. A link whose path is channels/staff/98765 gives "98765", and a link that does not
     * match gives "error".
     */
    private String openVimeoVideo(String url) {
        String regExp = "https?://(?:www\\.|player\\.)?vimeo.com/(?:channels/(?:\\w+/)?|groups/([^/]*)/videos/|album/(\\d+)/video/|video/|)(\\d+)(?:$|/|\\?)";
        Pattern compiledPattern = Pattern.compile(regExp);
        Matcher matcher = compiledPattern.matcher(url);
        String video = "error";
        if (matcher.find()) {
            video = matcher.group(3);
        }
        return video;
    }

    /**
     * Opens the screen that fits the feed's type when online, and shows a no-connection toast when
     * offline. A type of video (any case) or exactly "comment" opens CommentBox through the host
     * with request code 6001. A weblink type opens WebViewOpen with the feed's link. An images
     * type with a non-blank image opens ViewPhoto with that single image, and any other type does
     * nothing.
     */
    private void openLink(int pos) {
        FeedNew feedNew = feedItemList.get(pos);
        if (ConnectionProvider.isConnectingToInternet(mContext)) {
            if (StringChecker.isNotBlank(feedNew.getType()) && (feedNew.getType().equalsIgnoreCase("video") || feedNew.getType().equals("comment"))) {
                Intent i = new Intent(mContext, CommentBox.class);
                i.putExtra("feedModel", feedNew);
                i.putExtra("position", pos);
                i.putExtra("activity", "feedPage");
                if (screen.equals("feedsScreen"))
                    fragment.startActivityForResult(i, 6001);
                else if (screen.equals("settingScreen"))
                    settings.startActivityForResult(i, 6001);
                else
                    eventDetailNew.startActivityForResult(i, 6001);
            } else if (StringChecker.isNotBlank(feedNew.getType()) && (feedNew.getType().equalsIgnoreCase("weblink"))) {
                Intent i = new Intent(mContext, WebViewOpen.class);
                i.putExtra("url", feedNew.getLink());
                mContext.startActivity(i);
            } else if (StringChecker.isNotBlank(feedNew.getType()) && (feedNew.getType().equalsIgnoreCase("images")) && StringChecker.isNotBlank(feedItemList.get(pos).getImage())) {
                Intent i = new Intent(mContext, ViewPhoto.class);
                FullImage fullImage = new FullImage();
                fullImage.setId(feedItemList.get(pos).getId());
                fullImage.setName(feedItemList.get(pos).getUserName());
                fullImage.setUrl(feedItemList.get(pos).getImage());
                ArrayList<FullImage> fullImages = new ArrayList<>();
                fullImages.add(fullImage);
                i.putExtra("full_image_list", fullImages);
                mContext.startActivity(i);
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
