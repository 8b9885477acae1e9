/*
 * Drives More tab rows and feed posts through to the screens they open. The tests reach
 * MainActivity for event 7001 through EventInfoTest's helpers, tap a row found by its view id, and
 * check the Intent that the tap started. Robolectric does not launch started activities, so each
 * screen after MainActivity is built by hand from that Intent, and then its texts, views or
 * WebView URL are checked. The feed test skips MainActivity and puts a FeedsAdapter in a bare
 * activity with three hand-made posts.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.FloorPlan;
import com.activity.Fragment.MoreTab;
import com.activity.Fragment.Sponsors;
import com.adapter.FeedsAdapter;
import com.google.android.material.tabs.TabLayout;
import com.model.FeedNew;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.State;
import stubserver.StubServer;

/**
 * The event's documents, each opened in OpenPDF; More's web tab, sponsors, floor plan and share & invite;
 * a feed's video and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class EventContentTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    /** Taps More's row of the tab and returns what it started. */
    private static Intent tapMoreRow(MainActivity main, int tabId, Class<?> screen) {
        // Position 4 is the fifth bottom tab, the one that hosts MoreTab. The row is looked up in
        // that fragment's view by the id passed in, and a null screen skips the class check in
        // tap.
        return EventInfoTest.tap(EventInfoTest.tab(main, 4, MoreTab.class).findViewById(tabId), screen);
    }

    @Test
    public void documentsAreListedAndOpenInOpenPDF() {
        // The row with view id 21 must start EventDocs, and it passes the tab's label as the
        // "tab_name" extra, which is checked next.
        Intent docs = tapMoreRow(EventInfoTest.openMain(), 21, EventDocs.class);
        assertEquals("Documents", docs.getStringExtra("tab_name"));
        EventDocs screen = Robolectric.buildActivity(EventDocs.class, docs).setup().get();
        RecyclerView list = screen.findViewById(R.id.docs_list);
        // Waits until the adapter is set and position 2 has a bound holder, so at least three
        // documents are laid out before the texts are read.
        Screens.idleUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("Conference Programme"));

        // Position 0 is the first listed document, and its click must start OpenPDF with that
        // document's title as "headline".
        Intent open = EventInfoTest.tap(list.findViewHolderForAdapterPosition(0).itemView, OpenPDF.class);
        assertEquals("Visitor Guide", open.getStringExtra("headline"));
        OpenPDF pdf = Robolectric.buildActivity(OpenPDF.class, open).setup().get();
        assertTrue(Screens.texts(pdf).contains("Visitor Guide"));
        // The WebView shadow records the last URL it was asked to load, so this checks that
        // OpenPDF loads the document's address directly.
        assertEquals("https://static.events.example/docs/visitor_guide.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anEventWithoutDocumentsSaysSo() {
        // Signs in again with different arguments from setUp and builds EventDocs straight from an
        // Intent, without going through the More tab; this user's event is expected to have no
        // documents.
        Screens.signIn("1001", "k1001priya", "Priya Sharma", "7003");
        EventDocs screen = Robolectric.buildActivity(EventDocs.class, new Intent().putExtra("tab_name", "Documents")).setup().get();
        Screens.idleUntil(() -> Screens.texts(screen).contains("No Documents yet"));
        // Once the empty message is shown, the loading spinner must be gone rather than left
        // visible.
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aWebTabOpensItsPageInOpenPDF() {
        // Row 23 goes to OpenPDF instead of EventDocs, with the row's label as the headline.
        Intent web = tapMoreRow(EventInfoTest.openMain(), 23, OpenPDF.class);
        assertEquals("Website", web.getStringExtra("headline"));
        OpenPDF page = Robolectric.buildActivity(OpenPDF.class, web).setup().get();
        assertEquals("https://events-app.example/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theDocumentsTabOpensOnlyTheDocumentList() {
        // A documents tab that also carries a link: the row opens the list and nothing after it.
        for (State.Tab tab : StubServer.get().state().getApp().tabs) {
            // The stub's tab 21 is changed before MainActivity opens, so the tab list the app
            // fetches already carries the link type and URL.
            if (tab.id.equals("21")) {
                tab.type = "contain";
                tab.value = "https://events-app.example/docs";
            }
        }
        // tap checks only the first Intent started, and the loop below drains whatever else was
        // queued after it.
        tapMoreRow(EventInfoTest.openMain(), 21, EventDocs.class);
        // Takes each remaining started Intent in turn until none is left; any OpenPDF among them
        // fails the test.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            assertNotEquals(OpenPDF.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void sponsorsTabShowsTheSponsorsOneAPage() {
        Intent intent = tapMoreRow(EventInfoTest.openMain(), 16, Sponsors.class);
        assertEquals("Sponsors", intent.getStringExtra("tab_name"));
        Sponsors sponsors = Robolectric.buildActivity(Sponsors.class, intent).setup().get();
        ViewPager pager = sponsors.findViewById(R.id.sponsor_pager);
        // The pager's adapter fills once the sponsors arrive, and four pages are expected from the
        // seeded data.
        Screens.idleUntil(() -> pager.getAdapter().getCount() == 4);
        assertTrue(Screens.texts(sponsors).toString(), Screens.texts(sponsors).contains("Orbit Logistics"));
        // Moving to page 1 must bring the second sponsor's name into the visible texts.
        pager.setCurrentItem(1);
        assertTrue(Screens.texts(sponsors).toString(), Screens.texts(sponsors).contains("Nimbus Systems"));
    }

    @Test
    public void floorPlanTabShowsEachHallsPlan() {
        // Stores the event model before the row is tapped, so FloorPlan can use the floor plans
        // that homeLoaded copied from the stub; two halls are expected, which gives two tabs.
        EventInfoTest.homeLoaded();
        Intent intent = tapMoreRow(EventInfoTest.openMain(), 17, FloorPlan.class);
        FloorPlan plan = Robolectric.buildActivity(FloorPlan.class, intent).setup().get();
        TabLayout halls = plan.findViewById(R.id.floor_tab_layout);
        assertEquals(2, halls.getTabCount());
        assertTrue(Screens.texts(plan).contains("Floor Plan"));
        assertTrue(Screens.texts(plan).contains("Hall B"));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.floor_image).getVisibility());
    }

    @Test
    public void shareAndInviteSharesTheEvent() {
        EventInfoTest.homeLoaded();
        // Row 19 starts a chooser rather than an app screen, so null skips the class check.
        Intent chooser = tapMoreRow(EventInfoTest.openMain(), 19, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share Intent in EXTRA_INTENT, and its text must carry the
        // event name from the stored model.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Global Logistics Expo"));
    }

    /**
     * Returns the full_image view of the post at the position, which is the view the test taps to
     * open that post's media.
     */
    private static View feedImage(RecyclerView list, int position) {
        // RecyclerView only creates holders for positions that are laid out, so the list is
        // scrolled and then idled until the holder at that position is bound.
        list.scrollToPosition(position);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.full_image);
    }

    @Test
    public void aFeedVideoPlaysInTheVideoPlayerPhotosAndLinksOpenInTheirViewers() {
        // Three home-feed posts as the feed leaves them: a YouTube link, a photo and a web link.
        FeedNew video = new FeedNew();
        video.setType("video");
        video.setSource("YouTube");
        video.setLink("https://www.youtube.com/watch?v=dQ9wX1abc2E");
        FeedNew photo = new FeedNew();
        photo.setType("images");
        photo.setSource("android");
        photo.setImage("https://static.events.example/img/feed_9101.png");
        FeedNew link = new FeedNew();
        link.setType("weblink");
        link.setSource("weblinks");
        link.setLink("https://events-app.example/s/orbit");
        ArrayList<FeedNew> feeds = new ArrayList<>();
        // Every post gets the same empty image and bitmap lists and is added in order, so
        // positions 0, 1 and 2 are the video, the photo and the link.
        for (FeedNew feed : new FeedNew[]{video, photo, link}) {
            feed.setImages(new ArrayList<>());
            feed.setBitmaps(Collections.emptyList());
            feeds.add(feed);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The cast picks the constructor overload that takes an EventDetailCollapse; no detail
        // screen takes part here.
        list.setAdapter(new FeedsAdapter(host, feeds, (EventDetailCollapse) null));
        host.setContentView(list);
        Screens.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        // The video post must start VideoWebview with "youtube" as the player choice, and the
        // player must show the video id taken from the post's link.
        Intent play = EventInfoTest.tap(feedImage(list, 0), VideoWebview.class);
        assertEquals("youtube", play.getStringExtra("videoPlayer"));
        VideoWebview player = Robolectric.buildActivity(VideoWebview.class, play).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.youtube_player_view).getVisibility());
        assertTrue(Screens.texts(player).toString(), Screens.texts(player).contains("dQ9wX1abc2E"));

        Intent view = EventInfoTest.tap(feedImage(list, 1), ViewPhoto.class);
        ViewPhoto photos = Robolectric.buildActivity(ViewPhoto.class, view).setup().get();
        // A photo post with a single image opens ViewPhoto with exactly one zoomable page.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.image_zoom)).getAdapter().getCount());

        // The web link post opens WebViewOpen, whose WebView must load the post's link unchanged.
        Intent web = EventInfoTest.tap(feedImage(list, 2), WebViewOpen.class);
        WebViewOpen page = Robolectric.buildActivity(WebViewOpen.class, web).setup().get();
        assertEquals("https://events-app.example/s/orbit", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
