/*
 * Exercises the event home in MainActivity: the dashboard texts, the More tab, interest and
 * attendance, the profile prompt, reviews, the agenda reminder, venue check-in by GPS and the
 * offline retry. Each test narrows the stub server to event 7001, signs in a seeded user and
 * builds SelectEventScreen to capture the Intent that opens MainActivity, so the tabs load as they
 * would after choosing the event. Results are read back from the stub's registrations, devices and
 * users, and views are awaited with Screens.idleUntil because they fill after the app's requests
 * are answered. GPS positions are fed through the LocationManager shadow, and real service binding
 * is switched on per test and cleared in tearDown.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.activity.Fragment.CompleteProfile;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubserver.State;
import stubserver.StubServer;

/**
 * The event's home tab in MainActivity (event 7001, running now, venue 19.1557,72.8509):
 * the dashboard, attending / marking interest, and checking in at the venue by GPS.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHomeTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // Only event 7001 is kept, so choosing the event below can only lead to 7001's tabs.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        // The home tab's feed list is FeedsTest's; the dashboard is checked without posts.
        StubServer.get().state().getFeeds().clear();
        // The device has its id (Robolectric sets none) and binds LocationService for real, as Android does.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e1d3b4c60");
        // Set as a JVM system property before any activity is built, so the LocationService
        // binding goes through Robolectric's real-service path.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so leaving it set would carry real service binding into later
        // test classes.
        System.clearProperty("robolectric.bindRealServices");
    }

    private MainActivity openHome(String userId) {
        return Robolectric.buildActivity(MainActivity.class, chooseEvent(userId)).setup().get();
    }

    /** Signs in as Login leaves a seeded user and chooses the event as SelectEventScreen does: the Intent that opens the tabs. */
    private Intent chooseEvent(String userId) {
        // Scans all users and keeps the last one with the id. An id that is not seeded leaves
        // seeded null, and the first dereference below then throws NullPointerException.
        State.User seeded = null;
        for (State.User u : StubServer.get().state().getUsers()) {
            if (u.id.equals(userId)) {
                seeded = u;
            }
        }
        // The profile fields are copied from the seeded record and the user is saved again, so
        // screens that read AppController's saved user see the full profile.
        User user = Screens.signIn(seeded.id, seeded.encodeKey, seeded.name, null);
        user.setCompanyName(seeded.company);
        user.setDesignation(seeded.designation);
        user.setCityID(seeded.placeId);
        user.setCityName(seeded.cityName);
        user.setCountryName(seeded.countryName);
        user.setPicUrl(seeded.picture);
        AppController.getInstance().saveUser(user);
        // SelectEventScreen is built only for what it starts: with one event left, the next
        // started Intent is captured below and returned as the Intent that opens the tabs.
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so a one-element array carries the Intent out
        // of the condition; the polling stops at the first started Intent.
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }

    /**
     * Returns the user's registration for event 7001, or null if there is none. The tests poll it
     * because the app writes it through the stub server after its requests complete.
     */
    private State.Registration registration(String userId) {
        for (State.Registration reg : StubServer.get().state().getRegistrations()) {
            if (reg.user.equals(userId) && reg.event.equals("7001")) {
                return reg;
            }
        }
        return null;
    }

    /** The device's GPS reports this position. */
    private static void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        // The fix gets the current time and a 10 m accuracy as a real GPS fix carries them, and
        // the 300 ms idle gives main-looper listeners time to react.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        Screens.idleFor(300);
    }

    private static AlertDialog shownDialog() {
        // Waits for a dialog that is actually showing, since the latest dialog may be one that was
        // already dismissed.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dashboardShowsTheEvent() throws Exception {
        // Vikram is one of the organiser's contacts
        MainActivity main = openHome("1090");
        // "7 sessions" serves as the sign that the dashboard has loaded, and the other texts are
        // read only after it appears.
        Screens.idleUntil(() -> Screens.texts(main).contains("7 sessions"));
        List<String> texts = Screens.texts(main);
        Screens.screenshot(main, "home-dashboard");
        assertTrue(texts.toString(), texts.contains("Global Logistics Expo"));
        assertTrue(texts.contains("Mumbai, India"));
        assertTrue(texts.contains("This is the 5th edition of this Annual event."));
        assertTrue(texts.contains("13 Visitors*"));
        // the agenda preview starts at the first session not over yet, which depends on the time of day
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        // Example: a session dated today with end "06:00 PM" becomes today at 18:00, and at 17:00
        // it passes the filter. The first such session in seed order must be shown, and get()
        // throws if every session of 7001 has already ended.
        String next = StubServer.get().state().getSessions().stream()
                .filter(s -> s.event.equals("7001") && s.date.atTime(LocalTime.parse(s.end, time)).isAfter(LocalDateTime.now()))
                .findFirst().get().title;
        assertTrue(texts.toString(), texts.contains(next));
        assertTrue(texts.contains("Orbit Logistics"));
        // the coach marks start at the Home tab
        assertTrue(texts.contains("Event highlights, updates and quick links are all here."));
        assertEquals("Global Logistics Expo", AppController.getInstance().getEventModel().getEventName());
        assertEquals("eventStarted", AppController.getInstance().getEventStatus());
        // The contact flag arrives with a later response, so it is awaited rather than asserted at
        // once.
        Screens.idleUntil(() -> AppController.getInstance().getSavedUser().isEventContact());
        // the push stand-in's device is registered for the user
        Screens.idleUntil(() -> !StubServer.get().state().getDevices().isEmpty());
        // The first registered device must belong to user 1090 and be stored as subscribed.
        assertEquals("1090", StubServer.get().state().getDevices().get(0).get("userId"));
        assertEquals("1", StubServer.get().state().getDevices().get(0).get("subscibed"));
    }

    @Test
    public void moreTabListsTheEventsTabs() {
        MainActivity main = openHome("1001");
        Screens.idleUntil(() -> Screens.texts(main).contains("7 sessions"));
        // There are five bottom tabs, and index 4 is the More tab that EventInfoTest.tab also
        // uses.
        assertEquals(5, main.bottomTab.getTabCount());
        main.bottomTab.getTabAt(4).select();
        Screens.idleFor(500);
        // the profile opens from the header; the Settings row, which does nothing, is not shown
        assertFalse(main.findViewById(R.id.rl_setting).isShown());
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("Speakers"));
        // 13 is the view id of the row that must start the Speaker screen, in the same way that
        // tapMoreRow finds rows by id.
        main.findViewById(13).performClick();
        assertEquals(com.activity.Fragment.Speaker.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void interestThenAttend() {
        MainActivity main = openHome("1092");
        // not registered: opening the event marks interest
        Screens.idleUntil(() -> registration("1092") != null);
        // Opening the event while unregistered creates a "bookmark" registration, and tapping
        // attending then changes it to "going".
        assertEquals("bookmark", registration("1092").action);
        Screens.idleUntil(() -> Screens.texts(main).contains("7 sessions"));
        main.findViewById(R.id.attending).performClick();
        Screens.idleUntil(() -> "going".equals(registration("1092").action));
    }

    @Test
    public void anIncompleteProfileIsAskedForThenTheHomeLoads() {
        // Clearing this user's registrations lets the test assert below that none is created until
        // the profile is complete.
        StubServer.get().state().getRegistrations().removeIf(reg -> reg.user.equals("1012"));
        MainActivity main = openHome("1012");
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // the home asks for the profile (choosing the event may have opened MainActivity more than once before)
        Screens.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && CompleteProfile.class.getName().equals(next[0].intent.getComponent().getClassName()));
        assertNull(registration("1012"));
        CompleteProfile screen = Robolectric.buildActivity(CompleteProfile.class, next[0].intent).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.company)).setText("Joshi Studio");
        screen.findViewById(R.id.save_profile).performClick();
        // The checks below run only after the screen has finished, by which point the saved user
        // and the stub must both hold the new company.
        Screens.idleUntil(screen::isFinishing);
        assertEquals("Joshi Studio", AppController.getInstance().getSavedUser().getCompanyName());
        for (State.User u : StubServer.get().state().getUsers()) {
            if (u.id.equals("1012")) {
                assertEquals("Joshi Studio", u.company);
            }
        }
        // back on the home, the event is shown and the user's interest registered
        shadowOf(main).receiveResult(next[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.idleUntil(() -> Screens.texts(main).contains("7 sessions"));
        Screens.idleUntil(() -> registration("1012") != null);
    }

    @Test
    public void aReviewSentIsShownWhenReviewIsTappedAgain() {
        // Priya is checked in, so Review is active
        MainActivity main = openHome("1001");
        Screens.idleUntil(() -> Screens.texts(main).contains("7 sessions"));
        main.findViewById(R.id.review_event).performClick();
        AlertDialog review = shownDialog();
        ((RatingBar) review.findViewById(R.id.review_rating)).setRating(4);
        ((EditText) review.findViewById(R.id.review_comment)).setText("Well run, good talks.");
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rating is stored as the string "4", so string equality is what the wait checks.
        Screens.idleUntil(() -> "4".equals(registration("1001").rating));
        assertEquals("Well run, good talks.", registration("1001").feedback);
        main.findViewById(R.id.review_event).performClick();
        AlertDialog again = shownDialog();
        // The reopened dialog must be filled in from the stored review, with rating 4 and the same
        // comment.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.review_rating)).getRating(), 0f);
        assertEquals("Well run, good talks.", ((EditText) again.findViewById(R.id.review_comment)).getText().toString());
    }

    @Test
    public void beforeTheEventAPreviewRowsReminderOpensTheAgenda() {
        // the event starts in three days
        State.Event event = StubServer.get().state().getEvents().get(0);
        // Shifting the event's start and end and every session three days ahead makes the event
        // upcoming, so the home shows the preview row with its reminder instead of the running
        // view.
        event.start = event.start.plusDays(3);
        event.end = event.end.plusDays(3);
        for (State.Session session : StubServer.get().state().getSessions()) {
            session.date = session.date.plusDays(3);
        }
        MainActivity main = openHome("1001");
        Screens.idleUntil(() -> Screens.texts(main).contains("Opening Keynote: Logistics in the Next Decade"));
        main.findViewById(R.id.agendaReminder).performClick();
        assertEquals(com.activity.Fragment.Agenda.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void checkInAtTheVenue() {
        // Fine location is granted up front, so check-in can read GPS without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openHome("1004");
        // the prompt at the start of a running event is declined; the user taps Check in later
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        main.findViewById(R.id.went).performClick();
        Screens.idleFor(300);
        assertTrue(Screens.texts(main).contains("Please check in when you are at the event venue. Tap OK to confirm your location."));
        // The snackbar's OK confirms the location request, and only after that is a GPS fix
        // supplied.
        main.findViewById(R.id.snackbar_action).performClick();
        Screens.idleFor(300);
        // This point is 0.0013° north and 0.0011° east of the venue, about 145 m and 115 m, so
        // roughly 185 m away, and it must count as being at the venue.
        deviceAt(19.1570, 72.8520);
        Screens.idleUntil(() -> "1".equals(registration("1004").checkIn));
        assertEquals("1", registration("1004").atLocation);
        assertEquals("eapp512", registration("1004").checkInSource);
        Screens.idleUntil(() -> "Successfully checked in".equals(ShadowToast.getTextOfLatestToast()));
        // leaving the venue is noticed by GPS
        deviceAt(19.2100, 72.8509);
        Screens.idleUntil(() -> "0".equals(registration("1004").atLocation));
    }

    @Test
    public void farFromTheVenueThereIsNoCheckIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openHome("1004");
        AlertDialog prompt = shownDialog();
        assertTrue(Screens.texts(main).contains("Are you at the venue? Do you want to check in now?"));
        // Answering yes to the prompt starts location tracking before any fix has arrived.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleFor(300);
        deviceAt(19.2100, 72.8509);
        // The 1.5 s idle gives any check-in time to happen, so the "0" that follows shows the far
        // position was rejected.
        Screens.idleFor(1500);
        assertEquals("0", registration("1004").checkIn);
        // arriving checks in without a tap
        deviceAt(19.1560, 72.8512);
        Screens.idleUntil(() -> "1".equals(registration("1004").checkIn));
    }

    @Test
    public void withoutConnectionTheRetryViewLoadsTheEvent() throws Exception {
        // The tabs Intent is captured while still online, before the connection is cut.
        Intent tabs = chooseEvent("1001");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network and SSL socket factory are saved here so the finally block can
        // restore them.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The device is offline: no active network, and no connection reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A trust manager built from an empty key store trusts no certificate, so every HTTPS
        // handshake made through the default factory fails.
        TrustManagerFactory nothingTrusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        nothingTrusted.init(empty);
        SSLContext offline = SSLContext.getInstance("TLS");
        offline.init(null, nothingTrusted.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(offline.getSocketFactory());
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class, tabs).setup().get();
            View problem = main.findViewById(R.id.con_problem_view);
            Screens.idleUntil(problem::isShown);
            assertTrue(Screens.texts(main).contains("No internet connection"));
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests offline; the
            // retry tap below also needs the connection back.
            HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        // The problem view acts as the retry button, and after the tap the event must load and the
        // view must hide.
        main.findViewById(R.id.con_problem_view).performClick();
        Screens.idleUntil(() -> Screens.texts(main).contains("Global Logistics Expo"));
        assertFalse(main.findViewById(R.id.con_problem_view).isShown());
    }
}
