/*
 * These tests drive the event feed screens under Robolectric against StubServer, whose State holds
 * the events, posts, likes, reports and comments. Most tests sign in through Screens, then use
 * openMain (the event list, then MainActivity with its home fragment) or openFeeds (which also
 * opens the More tab's Feeds row) before acting on views. Assertions check both the rows on screen
 * and the server's State, so each action is confirmed on both sides. Screens.idleUntil polls until
 * asynchronous loading settles. Helpers find rows, menu items and buttons by content or id rather
 * than by layout position.
 */
package com.activity.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.CommentBox;
import com.activity.EventDetailCollapse;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.activity.ViewPhoto;
import com.activity.WebViewOpen;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * The event feed: on the Feeds page that MoreTab opens (tab 20) read, post, like, report, delete, comment and
 * share; on the home tab link previews, photo carousels and a post with a cropped photo; comments from a push.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * Built by openMain and shared by feeds() and home(), which look up fragments through its
     * fragment manager.
     */
    private MainActivity main;
    /**
     * Set only by openFeeds; row() reads it, so row() works only after openFeeds has run.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** Chooses event 7001 as the event list does and opens its tabs, once the home tab has the event. */
    private void openMain(String userId, String key, String name) {
        Screens.signIn(userId, key, name, null);
        // Keeps only event 7001 in State so the event list has exactly one entry to pick.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // A one-element array holds the started Intent because the lambda below cannot assign to a
        // plain local variable.
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        // MainActivity is built from the Intent that SelectEventScreen started, so it carries
        // whatever extras that screen chose.
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Waits for the event model and the home fragment's view, since later steps reach the home
        // feed through home().getView().
        Screens.idleUntil(() -> main.getEventModel() != null && home() != null && home().getView() != null);
    }

    /** Then opens the Feeds row of the More tab. */
    private void openFeeds(String userId, String key, String name) {
        openMain(userId, key, name);
        // Position 4 of bottomVpager is the More tab, and its Feeds row has view id 20; waiting
        // for that id also waits for the tab to be built.
        main.bottomVpager.setCurrentItem(4);
        Screens.idleUntil(() -> main.findViewById(20) != null);
        main.findViewById(20).performClick();
        Screens.idleUntil(() -> main.addMoreFragment.findViewById(R.id.recycler_view) != null);
        list = main.addMoreFragment.findViewById(R.id.recycler_view);
        // Waits for both adapter items and laid-out children, because row() needs view holders,
        // which exist only after layout.
        Screens.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    private void openFeeds() {
        openFeeds("1001", "k1001priya", "Priya Sharma");
    }

    /** The row at this position, scrolled into view. */
    private View row(int position) {
        // The short idle gives the list a layout pass; if the position is never laid out,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.scrollToPosition(position);
        Screens.idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Feeds feeds() {
        // The Feeds fragment lives in the add_more_fragment container; tests call its
        // onActivityResult directly to deliver picker and comment results.
        return (Feeds) main.getSupportFragmentManager().findFragmentById(R.id.add_more_fragment);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A linear search of server State that returns null when the id is absent, which the delete
     * test uses to confirm removal.
     */
    private static State.Feed feed(int id) {
        for (State.Feed f : StubServer.get().state().getFeeds()) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    /** A picture file the gallery hands back. */
    private static Uri picture() throws Exception {
        // A 300 by 200 solid-colour bitmap is saved as a PNG in the cache directory, so the picker
        // result is a real file Uri that the fragment can decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void readsTheFeedAndANewPostWithLinkAndPhotoHeadsIt() throws Exception {
        openFeeds();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Anyone up for lunch near Hall B?", text(row(0), R.id.content));
        assertEquals("1 likes", text(row(2), R.id.like_count));
        assertEquals("Liked", text(row(2), R.id.like));

        main.addMoreFragment.findViewById(R.id.add_new_feed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String post = "Meet us at Orbit Logistics: https://events-app.example/x/orbit";
        ((EditText) dialog.findViewById(R.id.comment_text)).setText(post);
        // With read access already granted, the upload tap goes straight to the chooser instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.upload_galary_image).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // The chooser result is delivered by hand with request code 3017. The Feeds page then
        // shows the preview at once, while the home tab first goes through a crop step.
        feeds().onActivityResult(3017, Activity.RESULT_OK, new Intent().setData(picture()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.preview_image).getVisibility());
        dialog.findViewById(R.id.submit_post).performClick();

        // The new post raises the count from 4 to 5 and is shown at the top.
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        // The last State entry is taken as the post just created, and its user, text and single
        // media item are checked.
        State.Feed mine = StubServer.get().state().getFeeds().get(StubServer.get().state().getFeeds().size() - 1);
        assertEquals("1001", mine.user);
        assertEquals(post, mine.comment);
        assertEquals(1, mine.media.size());
        View first = row(0);
        assertEquals(post, text(first, R.id.content));
        assertEquals("Priya Sharma", text(first, R.id.user_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.full_image).getVisibility());

        first.findViewById(R.id.shareLayout).performClick();
        Intent share = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the post text, a newline, then the first media URL, wrapped as
        // EXTRA_INTENT inside the chooser.
        assertEquals(post + "\n" + mine.media.get(0), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The options menu of a row, as the tap on its option icon opens it. */
    private PopupMenu options(View row) {
        // The option icon opens a popup, and the shadow's latest popup is the one returned.
        row.findViewById(R.id.feed_option).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * Calls the popup's registered item listener directly, as a tap on that item would, because
     * the shadow popup is never drawn.
     */
    private static void choose(PopupMenu menu, int item) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void likeUnlikeReportAndDeleteOnlyOnMyOwnPost() {
        // Post 9105 belongs to the signed-in user and reuses 9104's created time. The assertions
        // below expect it at row 0 with 9104 at row 1.
        State.Feed mine = new State.Feed();
        mine.id = 9105;
        mine.event = "7001";
        mine.user = "1001";
        mine.comment = "Our stand is at B-12.";
        mine.created = feed(9104).created;
        StubServer.get().state().getFeeds().add(mine);
        openFeeds();
        assertEquals(5, list.getAdapter().getItemCount());

        PopupMenu menu = options(row(0));
        // On one's own post only delete is offered; on someone else's post, delete is hidden and
        // spam can be chosen.
        assertTrue(menu.getMenu().findItem(R.id.delete).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.spam).isVisible());
        menu = options(row(1));
        assertFalse(menu.getMenu().findItem(R.id.delete).isVisible());
        choose(menu, R.id.spam);
        // The test waits first for the report to reach State, then for the confirmation text. It
        // dismisses that dialog so it does not stay on top of later dialog lookups.
        Screens.idleUntil(() -> feed(9104).spamBy.contains("1001"));
        Screens.idleUntil(() -> Screens.texts(main).contains("Report as a spam is successfully sent."));
        assertTrue(Screens.texts(main).contains("Report as a spam is successfully sent."));
        ShadowDialog.getLatestDialog().dismiss();

        // Like toggles: the first tap adds 1001 to likedBy, giving "1 likes" and "Liked", and the
        // second tap removes it, giving "0 likes" and "Like".
        row(1).findViewById(R.id.like_layout).performClick();
        Screens.idleUntil(() -> feed(9104).likedBy.contains("1001"));
        Screens.idleUntil(() -> "1 likes".equals(text(row(1), R.id.like_count)));
        assertEquals("1 likes", text(row(1), R.id.like_count));
        assertEquals("Liked", text(row(1), R.id.like));
        row(1).findViewById(R.id.like_layout).performClick();
        Screens.idleUntil(() -> feed(9104).likedBy.isEmpty());
        Screens.idleUntil(() -> "0 likes".equals(text(row(1), R.id.like_count)));
        assertEquals("0 likes", text(row(1), R.id.like_count));
        assertEquals("Like", text(row(1), R.id.like));

        // Deleting one's own post drops the count from 5 to 4 and removes it from State, so 9104's
        // text is back at row 0.
        choose(options(row(0)), R.id.delete);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(null, feed(9105));
        assertEquals("Anyone up for lunch near Hall B?", text(row(0), R.id.content));
    }

    @Test
    public void aGuestSeesNoOptionsAndMustSignInToLike() {
        // Signs in with a guest id and an empty key. The option icon is gone, and a like opens the
        // dialog holding R.id.enter, leaving likedBy untouched.
        openFeeds("123456789", "", "Guest");
        View row = row(0);
        assertEquals(View.GONE, row.findViewById(R.id.feed_option).getVisibility());
        row.findViewById(R.id.like_layout).performClick();
        Screens.idleFor(200);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
        assertTrue(feed(9104).likedBy.isEmpty());
    }

    @Test
    public void aGuestsRefusedPostClosesTheUploadingDialog() {
        openFeeds("123456789", "", "Guest");
        main.addMoreFragment.findViewById(R.id.add_new_feed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("Hello from a guest");
        dialog.findViewById(R.id.submit_post).performClick();
        // Submitting shows an uploading dialog. Screens.answered waits for the server's reply,
        // after which the refused post closes it and the State still holds 5 posts.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading.isShowing());
        Screens.idleUntil(Screens::answered);
        assertFalse(uploading.isShowing());
        assertEquals(5, StubServer.get().state().getFeeds().size());
    }

    @Test
    public void aPostsPhotoHidesItsRowSpinnerOnceLoaded() {
        openFeeds();
        View photo = row(3);
        assertEquals("Doors are open! Welcome to Global Logistics Expo.", text(photo, R.id.content));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.full_image).getVisibility());
        // The spinner is hidden only when the image load completes, so the test polls instead of
        // checking right after layout.
        Screens.idleUntil(() -> photo.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, photo.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void anEmptyPostIsRefused() {
        openFeeds();
        main.addMoreFragment.findViewById(R.id.add_new_feed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_post).performClick();
        Screens.idleFor(300);
        // An empty post sets an error on the text field and keeps the dialog open, and nothing is
        // added to State.
        assertEquals("Please write a comment", ((EditText) dialog.findViewById(R.id.comment_text)).getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(5, StubServer.get().state().getFeeds().size());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfThirty() {
        // Adds 35 posts to the 4 already shown. The first page shows 30, and scrolling to the end
        // loads the other 9, for 39 in all.
        for (int i = 0; i < 35; i++) {
            State.Feed f = new State.Feed();
            f.id = 9300 + i;
            f.event = "7001";
            f.user = "1002";
            f.comment = "Update " + i;
            f.created = feed(9104).created;
            StubServer.get().state().getFeeds().add(f);
        }
        openFeeds();
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollBy(0, 200000);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 39);
        // A second scroll at the end, followed by a wait, must not add rows. The last row (38) is
        // the oldest post.
        list.scrollBy(0, 200000);
        Screens.idleFor(500);
        assertEquals(39, list.getAdapter().getItemCount());
        assertEquals("Doors are open! Welcome to Global Logistics Expo.", text(row(38), R.id.content));
    }

    @Test
    public void aCommentFromTheFeedComesBackAsTheRowsCount() {
        openFeeds();
        assertEquals("1 comments", text(row(1), R.id.comment_count));
        row(1).findViewById(R.id.comment_layout).performClick();
        // Tapping comments starts CommentBox for a result with activity set to feedPage; the test
        // builds that activity itself.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("feedPage", open.getStringExtra("activity"));
        CommentBox box = Robolectric.buildActivity(CommentBox.class, open).setup().get();
        Screens.idleUntil(() -> Screens.texts(box).contains("Will drop by after lunch."));
        assertTrue(Screens.texts(box).contains("Our robots are running live demos at A-03 every hour."));

        ((EditText) box.findViewById(R.id.comment_edit)).setText("Count me in for the 3 pm demo.");
        box.findViewById(R.id.send_comment).performClick();
        // Waits until State holds 2 comments, the input is cleared and the new comment is on
        // screen.
        Screens.idleUntil(() -> feed(9103).comments.size() == 2 && ((EditText) box.findViewById(R.id.comment_edit)).length() == 0
                && Screens.texts(box).contains("Count me in for the 3 pm demo."));
        List<State.FeedComment> comments = feed(9103).comments;
        assertEquals(2, comments.size());
        assertEquals("1001", comments.get(1).user);

        box.finish();
        // Hands CommentBox's result back under request code 6001, so the row's count refreshes
        // from 1 to 2 comments.
        feeds().onActivityResult(6001, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        Screens.idleFor(100);
        assertEquals("2 comments", text(row(1), R.id.comment_count));
    }

    @Test
    public void aFeedPushOpensThePostsComments() throws Exception {
        // The event 7001 is passed to signIn directly, whereas openMain passes null and picks the
        // event from the list.
        Screens.signIn("1001", "k1001priya", "Priya Sharma", "7001");
        // A push with activity feed and id 9101 starts CommentBox with activity notification; in
        // that mode the post text view is hidden.
        com.onesignal.OneSignal.deliverNotification(new org.json.JSONObject().put("activity", "feed").put("id", "9101"),
                "New comment", "Rahul commented on a post", true);
        Intent open = Screens.nextStarted();
        assertEquals(CommentBox.class.getName(), open.getComponent().getClassName());
        assertEquals("notification", open.getStringExtra("activity"));
        CommentBox box = Robolectric.buildActivity(CommentBox.class, open).setup().get();
        Screens.idleUntil(() -> Screens.texts(box).contains("Our demo zone is ready too."));
        assertTrue(Screens.texts(box).contains("Great start, see you at Hall A!"));
        assertEquals(View.GONE, box.findViewById(R.id.feed_text).getVisibility());
    }

    /**
     * Returns the first EventDetailCollapse among main's fragments, or null until one is attached;
     * openMain waits on it.
     */
    private EventDetailCollapse home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventDetailCollapse) {
                return (EventDetailCollapse) f;
            }
        }
        return null;
    }

    /** The home tab's feed rows, all laid out (the list grows inside the home page's scroll view). */
    private static View homeRow(RecyclerView feed, String content) {
        // Measures the list 720 px wide with unbounded height and lays it out at full height, so
        // every row becomes a child; returns null if no row has that content.
        feed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        feed.layout(0, 0, 720, feed.getMeasuredHeight());
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (text(feed.getChildAt(i), R.id.content).equals(content)) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHomeFeedShowsLinkPreviewsAndPhotoCarouselsAndHidesWhatIReported() {
        // Gives post 9102 a link as media so its row shows a preview, and marks 9104 as reported
        // by 1001 so the home feed hides it, leaving 3 rows.
        feed(9102).media.add("https://events-app.example/x/orbit");
        feed(9104).spamBy.add("1001");
        openMain("1001", "k1001priya", "Priya Sharma");
        RecyclerView feed = home().getView().findViewById(R.id.recycler_view);
        // A refresh makes the home list reload from State after these changes.
        home().onRefresh();
        Screens.idleUntil(() -> feed.getAdapter().getItemCount() == 3 && homeRow(feed, "Orbit Logistics") != null);
        assertEquals(null, homeRow(feed, "Anyone up for lunch near Hall B?"));

        View preview = homeRow(feed, "Orbit Logistics");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.full_image).getVisibility());
        preview.findViewById(R.id.full_image).performClick();
        Intent link = Screens.nextStarted();
        assertEquals(WebViewOpen.class.getName(), link.getComponent().getClassName());
        WebViewOpen web = Robolectric.buildActivity(WebViewOpen.class, link).setup().get();
        assertEquals("https://events-app.example/x/orbit", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // A link to a PDF goes to an outside viewer.
        WebViewOpen pdf = Robolectric.buildActivity(WebViewOpen.class, new Intent(link).putExtra("url", "https://events-app.example/x/orbit.pdf")).setup().get();
        Intent outside = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://events-app.example/x/orbit.pdf", outside.getDataString());
        assertTrue(pdf.isFinishing());

        View photos = homeRow(feed, "Doors are open! Welcome to Global Logistics Expo.");
        // The carousel view's first child holds the pages. Tapping page 0 opens ViewPhoto with
        // both of the post's photos, 2 in all, and the second URL is checked.
        ViewGroup carousel = (ViewGroup) ((ViewGroup) photos.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.carouselView).getVisibility());
        carousel.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(ViewPhoto.class.getName(), open.getComponent().getClassName());
        ViewPhoto viewer = Robolectric.buildActivity(ViewPhoto.class, open).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.image_zoom)).getAdapter().getCount());
        assertEquals("https://static.events.example/img/feed_9101_hall.png", viewer.fullImagesList.get(1).getUrl());
    }

    @Test
    public void aHomePostWithACroppedPhotoIsUploadedToItsPost() throws Exception {
        openMain("1001", "k1001priya", "Priya Sharma");
        home().getView().findViewById(R.id.add_new_feed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("Hall B is full of robots today.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.upload_galary_image).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // On the home tab the gallery result starts a crop activity for result instead of showing
        // the preview right away.
        home().onActivityResult(3017, Activity.RESULT_OK, new Intent().setData(picture()));

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        // Taps the cropper's button labelled Crop, then passes its result to main against the same
        // crop Intent, which fills the preview.
        button(cropper.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.preview_image).getVisibility());
        dialog.findViewById(R.id.submit_post).performClick();

        List<State.Feed> feeds = StubServer.get().state().getFeeds();
        // Polls the last State post until it belongs to 1001 and has one media item, since the
        // photo upload can complete after the post is created.
        Screens.idleUntil(() -> feeds.get(feeds.size() - 1).user.equals("1001") && feeds.get(feeds.size() - 1).media.size() == 1);
        assertEquals("Hall B is full of robots today.", feeds.get(feeds.size() - 1).comment);
        RecyclerView feed = home().getView().findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> feed.getAdapter().getItemCount() == 5);
        // Called only to measure and lay out the list, so that child 0 exists; the new post is
        // then the first child.
        homeRow(feed, "Hall B is full of robots today.");
        assertEquals("Hall B is full of robots today.", text(feed.getChildAt(0), R.id.content));
    }

    /**
     * A depth-first search of the view tree that returns the first Button whose text equals the
     * label, or null if there is none.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
