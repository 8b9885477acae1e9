/*
 * Exercises the SearchEvent container screen and where it leads: the My events tabs, name search
 * in SearchViewActivity, QR lookup in CaptureActivity, HelpScreen, and the retry view shown
 * offline or for an unknown user. Tests open a screen with Robolectric, drive it by clicks,
 * queries or fed camera frames, then use next() to capture the activity it starts and check its
 * class, its extras and the app data AppController saved. The local texts() collects visible text
 * without trimming it, and qr() draws a real QR image so the scanner decodes an actual bitmap.
 * Before each test Screens.prepare runs and a user signs in; some tests sign in someone else or
 * edit the stub's registrations first.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.Fragment.MyEventListAll;
import com.adapter.SearchViewAdapter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.model.AppData;
import com.support.Screens;
import com.valvinia.eapp.R;
import com.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The container's own screens: my events (Upcoming/Past), finding an event app by name or by QR code, help. */
@RunWith(RobolectricTestRunner.class)
public class EventAppSearchTest {

    /**
     * Every test starts signed in through signInPriya; a test that needs another user signs in
     * again on top of this.
     */
    @Before
    public void setUp() {
        // Runs before the sign-in below.
        Screens.prepare();
        Screens.signInPriya();
    }

    /** SearchEvent as its callers open it (no extras). */
    private static SearchEvent openSearchEvent() {
        // Opened with an empty intent, as its callers open it.
        return Robolectric.buildActivity(SearchEvent.class, new Intent()).setup().get();
    }

    private static Intent next(Class<?> screen) {
        // Captures the first activity started after the action and checks its class, so a test
        // fails at the step where navigation went astray.
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The My events tab of that type ("upcoming" or "past"). */
    private static MyEventListAll tab(SearchEvent screen, String type) {
        // Tabs are told apart by their "eventType" argument, not by their position; the search
        // fails with the type when neither fragment carries it.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyEventListAll && type.equals(fragment.getArguments().getString("eventType"))) {
                return (MyEventListAll) fragment;
            }
        }
        throw new AssertionError("no " + type + " tab");
    }

    /**
     * Unlike ConnectionsTest's helper, this keeps each text as it is, with no trimming and no
     * space replacement.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 240 by 240 module matrix; each set module becomes an opaque black
        // pixel and every other pixel opaque white, giving an image a decoder can read.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    @Test
    public void myEventsAreSplitIntoUpcomingAndPast() {
        SearchEvent screen = openSearchEvent();
        // The two tabs fill independently, so the wait needs both fragments and a known event name
        // in each before reading either.
        Screens.idleUntil(() -> screen.getSupportFragmentManager().getFragments().size() == 2
                && texts(tab(screen, "past").getView()).contains("Green Energy Fair")
                && texts(tab(screen, "upcoming").getView()).contains("Future Health Summit"));
        List<String> upcoming = texts(tab(screen, "upcoming").getView());
        assertTrue(upcoming.toString(), upcoming.contains("Global Logistics Expo") && upcoming.contains("Future Health Summit"));
        // The split is checked both ways: the past event is absent from upcoming, and the upcoming
        // one is absent from past.
        assertFalse(upcoming.contains("Green Energy Fair"));
        assertFalse(texts(tab(screen, "past").getView()).contains("Global Logistics Expo"));

        // Clicking select_event_ll on the first upcoming card starts SelectEventScreen marked as
        // coming from the container search as a live app, and saves app 512 as the current app
        // data.
        RecyclerView grid = tab(screen, "upcoming").getView().findViewById(R.id.my_event_data);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_event_ll).performClick();
        Intent chosen = next(SelectEventScreen.class);
        assertEquals("container_search", chosen.getStringExtra("last_screen"));
        assertTrue(chosen.getBooleanExtra("app_live", false));
        assertEquals("512", AppController.getInstance().getAppData().getAppId());
    }

    @Test
    public void eachTabShowsItsOwnEventsWhenTheOtherHasNone() {
        // Mei has upcoming events only.
        Screens.signIn("1005", "k1005mei", "Mei Lin", null);
        SearchEvent screen = openSearchEvent();
        Screens.idleUntil(() -> screen.getSupportFragmentManager().getFragments().size() == 2
                && texts(tab(screen, "upcoming").getView()).contains("Future Health Summit"));
        // An empty result means the tab shows no visible text at all, not even an empty-state
        // message.
        assertTrue(texts(tab(screen, "past").getView()).isEmpty());

        // Priya without her upcoming registrations has past events only.
        Screens.signInPriya();
        // Drops user 1001's registrations for every event except 7003; other users' registrations
        // stay.
        StubServer.get().state().getRegistrations().removeIf(reg -> reg.user.equals("1001") && !reg.event.equals("7003"));
        SearchEvent past = openSearchEvent();
        Screens.idleUntil(() -> past.getSupportFragmentManager().getFragments().size() == 2
                && texts(tab(past, "past").getView()).contains("Green Energy Fair"));
        assertTrue(texts(tab(past, "upcoming").getView()).isEmpty());
    }

    @Test
    public void appsAreFoundByName() {
        // Clicking the search field on SearchEvent starts SearchViewActivity rather than searching
        // in place.
        openSearchEvent().findViewById(R.id.search_any_event).performClick();
        SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class, next(SearchViewActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("medical", false);
        Screens.idleUntil(() -> texts(list).contains("Medical Devices Week"));

        // The first result carries app 513 and the live flag on to SelectEventScreen and also
        // saves the app's Android domain as the current app data.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chosen = next(SelectEventScreen.class);
        assertEquals("513", ((AppData) chosen.getSerializableExtra("app_data")).getAppId());
        assertTrue(chosen.getBooleanExtra("app_live", false));
        assertEquals("com.example.medweek", AppController.getInstance().getAppData().getAndroidDomain());
    }

    @Test
    public void searchListsOnlyAndroidAppsForFourLettersOrMore() {
        openSearchEvent().findViewById(R.id.search_any_event).performClick();
        SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class, next(SearchViewActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        SearchView field = search.findViewById(R.id.search_view);
        // Four letters ("demo") give one result and three ("dem") clear the list.
        field.setQuery("demo", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        field.setQuery("dem", false);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        // Auto Show Asia has no Android app.
        field.setQuery("auto show", false);
        // A fixed wait, because a list that must stay at 0 gives no change to poll for.
        Screens.idleFor(1500);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewerSearchCancelsTheOlderOne() {
        // Records each request as it is queued; the list is synchronized because the listener may
        // be called from a thread other than the test's.
        List<Request<?>> queued = Collections.synchronizedList(new ArrayList<>());
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request);
            }
        });
        // Built without an intent, and the adapter is then driven directly to send two searches
        // back to back without idling between them.
        SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        SearchViewAdapter adapter = (SearchViewAdapter) list.getAdapter();
        adapter.loadNewSearchData("medical");
        adapter.loadNewSearchData("demo expo");
        Screens.idleUntil(() -> texts(list).contains("Demo Expo App"));
        // The extra second gives a late answer to the first search time to replace the second
        // one's result before the count is checked.
        Screens.idleFor(1000);
        assertEquals(1, adapter.getItemCount());
        assertTrue(texts(list).contains("Demo Expo App"));
        // The first queued request must be the "medical" one, and it must have been cancelled.
        assertTrue(queued.get(0).getUrl().endsWith("q=medical") && queued.get(0).isCanceled());
    }

    @Test
    public void appsAreFoundByQrCode() throws Exception {
        // Granted on the application so the scanner can use the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SearchEvent screen = openSearchEvent();
        // Lets the screen settle before the touch is sent.
        Screens.idleFor(200);
        EditText field = screen.findViewById(R.id.search_any_event);
        // An ACTION_UP near the field's right end, 10 pixels in from its right edge, is the touch
        // that starts the scanner here, not a click on the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 10, 10, 0));
        Intent scan = next(CaptureActivity.class);
        assertEquals("event_search", scan.getStringExtra("activity"));

        // The frame is handed over before the activity is built, so the scanner decodes it during
        // setup; the encoded text is an app's name.
        CaptureActivity.setFrame(qr("Medical Devices Week"));
        Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        Intent chosen = next(SelectEventScreen.class);
        assertEquals("513", ((AppData) chosen.getSerializableExtra("app_data")).getAppId());
        assertEquals("513", AppController.getInstance().getAppData().getAppId());
    }

    @Test
    public void theScannerWaitsForAFrameWithAKnownCode() throws Exception {
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("activity", "event_search")).setup().get();
        // A blank white frame holds no code, and the message for that is checked without idling.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        scanner.onFrame(blank);
        assertTrue(Screens.texts(scanner).contains("No QR code found. Try again."));
        // A readable code that matches no app needs idling before its message appears; the scanner
        // stays open in both cases.
        scanner.onFrame(qr("No such fair"));
        Screens.idleUntil(() -> Screens.texts(scanner).contains("No event app found for this code"));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void helpListsTheQuestionsAndBooksADemo() {
        // The help button on SearchEvent starts HelpScreen, which gets 100 ms to fill its
        // questions.
        openSearchEvent().findViewById(R.id.help_screen).performClick();
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class, next(HelpScreen.class)).setup().get();
        Screens.idleFor(100);
        assertTrue(Screens.texts(help).contains("How to find an event?"));
        help.findViewById(R.id.book_demo).performClick();
        // Booking a demo leaves the app through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
    }

    @Test
    public void aUserTheServerDoesNotKnowGetsTheRetryViewInsteadOfASpinner() {
        // An id the stub server has no record of.
        Screens.signIn("9999", "x", "Nobody", null);
        SearchEvent screen = openSearchEvent();
        // Once the server has answered, the spinner must be gone and the retry view shown instead.
        Screens.idleUntil(Screens::answered);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(screen.findViewById(R.id.connection_error).isShown());
    }

    @Test
    public void offlineTheScreenShowsOnlyTheRetryView() {
        ConnectivityManager network = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; the retry view is checked at once, with the top bar
        // and content hidden.
        shadowOf(network).setActiveNetworkInfo(null);
        SearchEvent screen = openSearchEvent();
        assertTrue(screen.findViewById(R.id.connection_error).isShown());
        assertFalse(screen.findViewById(R.id.top_bar).isShown());
        assertFalse(screen.findViewById(R.id.content_view).isShown());
    }
}
