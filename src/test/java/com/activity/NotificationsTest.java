/*
 * Checks how pushes delivered through OneSignal are stored, counted, listed in MainActivity's
 * Alerts tab and routed to screens when tapped. signInAndLeave signs a user in, keeps only event
 * 7001, waits for SelectEventScreen to start its next screen, then pauses and stops it. open
 * delivers a tapped push and returns the intent it starts, which check compares by class and one
 * extra. main builds MainActivity and waits for its bottom pager. inbox finds the
 * NotificationFragment and waits for a row count, and titles and alertCount read back the rows and
 * the unread badge.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.Fragment.NotificationFragment;
import com.database.NotificationDBHandler;
import com.onesignal.OneSignal;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Pushes (received, opened, routed by kind) and the Alerts tab that keeps them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // Each test starts with the push subscription switched on.
        OneSignal.setSubscription(true);
    }

    /** Priya picks event 7001 and then leaves the app: no screen of it is in the foreground. */
    private static Intent signInAndLeave() {
        Screens.signInPriya();
        // As in ExhibitorsTest, only event 7001 is left for the selection screen.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        ActivityController<SelectEventScreen> select =
                Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // The one-element array lets the lambda keep the started intent; tests later pass it to
        // main to open the home screen.
        Intent[] main = new Intent[1];
        Screens.idleUntil(() -> (main[0] = Screens.nextStarted()) != null);
        // Pausing and stopping the selection screen puts the app in the background, so later
        // pushes are handled as with the app left.
        select.pause().stop();
        return main[0];
    }

    private static JSONObject push(String activity, String id, String receiver) throws Exception {
        // The title is the kind itself; the in-app announcement test expects a toast reading
        // "announcement", which comes from this title.
        return new JSONObject().put("activity", activity).put("id", id).put("receiver", receiver)
                .put("title", activity).put("message", "").put("time", "");
    }

    /** Delivers a push and returns the screen its tap opens. */
    private static Intent open(String activity, String id, String receiver) throws Exception {
        // The final true marks the push as tapped. nextStarted may return null when nothing was
        // started, as for an announcement with the app in front.
        OneSignal.deliverNotification(push(activity, id, receiver), "Title", "Body", true);
        return Screens.nextStarted();
    }

    private static ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The pager adapter is awaited because tab switching, alertCount and inbox all go through
        // it.
        Screens.idleUntil(() -> main.get().bottomVpager.getAdapter() != null);
        return main;
    }

    private static RecyclerView inbox(MainActivity main, int rows) {
        // If several NotificationFragments are found, the last wins; callers open or select the
        // Alerts tab first so its view exists.
        NotificationFragment alerts = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NotificationFragment) {
                alerts = (NotificationFragment) tab;
            }
        }
        RecyclerView list = alerts.getView().findViewById(R.id.notification_list);
        // Waits for exactly this many laid-out rows; titles reads only attached children.
        Screens.idleUntil(() -> list.getChildCount() == rows);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static String alertCount(MainActivity main) {
        // The badge is the custom view of bottom tab 3; an empty string means it is hidden, so "1"
        // means one unread push.
        TextView count = main.bottomTab.getTabAt(3).getCustomView().findViewById(R.id.tab_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static void check(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null key checks the class only. A key with a null value asserts the extra is absent,
        // since getStringExtra returns null for a missing key.
        if (key != null) {
            assertEquals(value, intent.getStringExtra(key));
        }
    }

    /** The chat with Rahul once its three messages have loaded. */
    private static ActivityController<ChatActivity> chat(Intent intent) {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ListView messages = chat.get().findViewById(R.id.listView1);
        // Waits until the input form shows and all three messages are in the list.
        Screens.idleUntil(() -> chat.get().findViewById(R.id.form).getVisibility() == View.VISIBLE && messages.getCount() == 3);
        return chat;
    }

    @Test
    public void pushesLandInTheAlertsTabAndOpenTheirScreens() throws Exception {
        signInAndLeave();
        // Two pushes arrive untapped, so they are only stored; none of them opens a screen.
        OneSignal.deliverNotification(push("session_reminder", "6001", "1001"), "Opening Keynote", "Starts in 15 minutes in the Auditorium.", false);
        OneSignal.deliverNotification(push("chat", "2001", "1001"), "Rahul Mehta", "See you at 11?", false);
        // The announcement is tapped: the app opens on its Alerts tab, with the three pushes, newest first.
        OneSignal.deliverNotification(push("announcement", "51", "1001"), "Hall B opens at 10", "Registration moved to Hall B.", true);
        // All three pushes, the tapped one included, are kept in the local notification database.
        assertEquals(3, new NotificationDBHandler(AppController.getInstance()).getContactsCount());
        ActivityController<MainActivity> home = main(Screens.nextStarted());
        MainActivity main = home.get();
        // Tab 3 is the Alerts tab; the tapped announcement opens the app there.
        assertEquals(3, main.bottomVpager.getCurrentItem());
        RecyclerView list = inbox(main, 3);
        assertEquals(List.of("Hall B opens at 10", "Rahul Mehta", "Opening Keynote"), titles(list));
        assertTrue(ConnectionsTest.texts(list.getChildAt(1)).contains("See you at 11?"));
        // Opening the tab read them all.
        assertEquals(0, main.initNotificationCount());

        // The chat row opens the conversation, the reminder row the session.
        list.getChildAt(1).performClick();
        // The chat is closed with back and destroyed, so the next started intent is the session's.
        ActivityController<ChatActivity> chat = chat(Screens.nextStarted());
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        list.getChildAt(2).performClick();
        check(Screens.nextStarted(), AgendaDetailPage.class, "agenda_id", "6001");

        // A later push shows as unread on the tab.
        OneSignal.deliverNotification(push("feed", "9103", "1002"), "New comment", "Rahul commented on your post.", false);
        // A new untapped push arrives while the Alerts tab is open; leaving for tab 0 lets the
        // badge count it.
        main.bottomVpager.setCurrentItem(0);
        assertEquals("1", alertCount(main));

        // With the app left, a tapped chat push opens the conversation again.
        home.pause();
        // Pausing home puts the app in the background again, so a tapped chat push must open the
        // conversation, not the app.
        assertFalse(chat(open("chat", "2001", "1001")).get().isFinishing());
    }

    @Test
    public void anOpenedPushGoesToTheScreenOfItsKind() throws Exception {
        signInAndLeave();
        check(open("chat", "2001", "1001"), ChatActivity.class, "id", "2001");
        // Each kind has its screen: announcement and pending open MainActivity, with id 51 and
        // work "connectionfrag" respectively. The feed opens CommentBox marked with activity
        // "notification", and update_app opens the store page for this package.
        check(open("announcement", "51", "1001"), MainActivity.class, "id", "51");
        check(open("pending", "2002", "1001"), MainActivity.class, "work", "connectionfrag");
        check(open("session_reminder", "6002", "1002"), AgendaDetailPage.class, "agenda_id", "6002");
        Intent feed = open("feed", "9103", "1002");
        check(feed, CommentBox.class, "feed_id", "9103");
        assertEquals("notification", feed.getStringExtra("activity"));
        Intent store = open("update_app", "", "1001");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + AppController.getInstance().getPackageName(), store.getDataString());
        // A chat push meant for another user opens the app.
        check(open("chat", "2001", "1002"), MainActivity.class, "id", null);
    }

    @Test
    public void aPushToTheSignedInUserOpensItsSessionAndOtherKindsOpenTheApp() throws Exception {
        signInAndLeave();
        check(open("session_reminder", "6001", "1001"), AgendaDetailPage.class, "agenda_id", "6001");
        // For the signed-in receiver, a session reminder opens the session but a feed push opens
        // MainActivity with no id.
        check(open("feed", "9103", "1001"), MainActivity.class, "id", null);
    }

    @Test
    public void aPushWithoutAReceiverIsNotTakenAsAddressedToTheUserLikeThePushBefore() throws Exception {
        signInAndLeave();
        check(open("session_reminder", "6001", "1001"), AgendaDetailPage.class, "agenda_id", "6001");
        // A feed push with no receiver, sent after one to 1001, must still open CommentBox.
        check(open("feed", "9103", null), CommentBox.class, "feed_id", "9103");
    }

    @Test
    public void withoutASignedInUserAPushOpensTheApp() throws Exception {
        // With no stored user, even a chat push opens MainActivity without an id.
        check(open("chat", "2001", "1001"), MainActivity.class, "id", null);
    }

    @Test
    public void aPushOpenedInTheAppOpensTheSessionOrTheFeed() throws Exception {
        main(signInAndLeave());
        // Drains intents started so far, so each nextStarted below returns only what its push
        // starts.
        while (Screens.nextStarted() != null) {
        }
        check(open("session_reminder", "6001", "1002"), AgendaDetailPage.class, "agenda_id", "6001");
        check(open("feed", "9103", "1002"), CommentBox.class, "feed_id", "9103");
        // An announcement only shows its title.
        assertNull(open("announcement", "51", "1001"));
        assertEquals("announcement", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipingARowDeletesIt() throws Exception {
        Intent start = signInAndLeave();
        OneSignal.deliverNotification(push("session_reminder", "6001", "1001"), "Opening Keynote", "Starts soon.", false);
        OneSignal.deliverNotification(push("chat", "2001", "1001"), "Rahul Mehta", "See you at 11?", false);
        MainActivity main = main(start).get();
        main.bottomVpager.setCurrentItem(3);
        RecyclerView list = inbox(main, 2);
        // Row 0 is the newest push, the chat. The swipe starts 20 px inside the right edge and
        // moves left a tenth of the row width every 10 ms. It is released a full width to the left
        // at 110 ms.
        View row = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getRight() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - row.getWidth(), y, 0));
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // After the adapter drops to one item, the extra idle lets the removal finish before
        // titles reads the laid-out rows.
        Screens.idleFor(500);
        assertEquals(List.of("Opening Keynote"), titles(list));
        // The database also keeps only the reminder, so the swipe deleted the stored row as well
        // as the list item.
        assertEquals("Opening Keynote", new NotificationDBHandler(main).getAllContacts().get(0).getTitle());
        assertEquals(1, new NotificationDBHandler(main).getContactsCount());
    }
}
