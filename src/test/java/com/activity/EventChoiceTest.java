/*
 * Drives SelectEventScreen, which loads the app's events and then opens MainActivity or lists the
 * events, under Robolectric against the stub server. Tests first narrow or clear the stub's
 * events, tabs or network, then open the screen either with the "activity" extra (the list screen
 * itself) or with no extras (the EventListAll page that More's switcher uses), and follow the
 * intent it starts. tapEvent waits until all three seeded events are bound before clicking one by
 * name. nextMain checks that a started intent targets MainActivity with tabDataRefresh false. The
 * chosen event, edition and subscription are read back from AppController's saved user.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.Fragment.EventListAll;
import com.model.User;
import com.support.Screens;
import com.utils.TabsDataController;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * The app's events from app_events; one event opens at once, several are listed (tapping an upcoming one first asks
 * to attend unless the user already acted), offline shows the retry view, none with tabs is refused; More's event
 * switcher shows the list page.
 */
@RunWith(RobolectricTestRunner.class)
public class EventChoiceTest {

    /**
     * Every test starts signed in through signInPriya; some sign in another user on top.
     */
    @Before
    public void setUp() {
        // Runs before the sign-in below.
        Screens.prepare();
        Screens.signInPriya();
    }

    private SelectEventScreen open() {
        // The "activity" extra gives the list screen itself rather than the EventListAll page.
        return Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup().get();
    }

    /** Waits for the three seeded events, then taps the row of the one named. */
    private static void tapEvent(RecyclerView list, String name) {
        // A holder at position 2 means all three rows are laid out, so the loop below can read
        // each one without a null holder.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && list.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Matches the event_name text exactly, then clicks the row's event_details view.
            if (name.equals(((TextView) row.findViewById(R.id.event_name)).getText().toString())) {
                row.findViewById(R.id.event_details).performClick();
                return;
            }
        }
        // Fails with the event's name when none of the three rows shows it.
        throw new AssertionError(name + " is not listed");
    }

    private static Intent nextMain() {
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Defaults to true, so a missing extra fails just as an explicit true does.
        assertFalse(next[0].getBooleanExtra("tabDataRefresh", true));
        return next[0];
    }

    @Test
    public void oneEventOpensItsTabs() {
        // With a single event the screen opens MainActivity without listing anything.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        open();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(next[0].getBooleanExtra("tabDataRefresh", true));
        // Picking the event stores its id, edition and subscription on the saved user;
        // TabsDataController then reads 13 tabs from the saved data.
        User user = AppController.getInstance().getSavedUser();
        assertEquals("7001", user.getEvent_id());
        assertEquals("basic", user.getOdashSubscription());
        assertEquals("8001", user.getEditionID());
        assertEquals(13, new TabsDataController().getTabsData(AppController.getInstance()).size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The tabs are built once the sponsors have arrived.
        Screens.idleUntil(() -> main.bottomTab.getTabCount() > 1);
        // The bottom bar needs more than one tab, and agendaTabName must be "Agenda".
        assertTrue(main.bottomTab.getTabCount() > 1);
        assertEquals("Agenda", main.agendaTabName);
    }

    @Test
    public void severalEventsAreListedAllOrUpcoming() {
        SelectEventScreen screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Three events means none was filtered out before the switch is used.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("Global Logistics Expo"));
        // After this tap the list must include Future Health Summit and no longer Green Energy
        // Fair.
        screen.findViewById(R.id.switch_event_past).performClick();
        Screens.idleFor(200);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("Future Health Summit"));
        assertFalse(Screens.texts(screen).contains("Green Energy Fair"));
    }

    @Test
    public void offlineShowsTheRetryViewThenLoads() {
        ConnectivityManager connectivity = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SelectEventScreen screen = open();
        View retry = screen.findViewById(R.id.con_problem_view);
        // The retry view is expected at once, without idling.
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the network restored, a click on the retry view reloads the three events and hides
        // the retry view.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void anAppWithoutTabsIsRefused() {
        // Clearing the stub app's tabs leaves the event with no screens to show.
        StubServer.get().state().getApp().tabs.clear();
        SelectEventScreen screen = open();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(screen).contains("No screen found for this event."));
        // Confirming the dialog closes the screen, and the saved event id is left empty, so no
        // event stays chosen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleFor(100);
        assertTrue(screen.isFinishing());
        assertEquals("", AppController.getInstance().getSavedUser().getEvent_id());
    }

    @Test
    public void anUpcomingEventAsksToAttendFirst() {
        // James is going to 7001 only, so the upcoming 7002 asks before it opens.
        Screens.signIn("1004", "k1004james", "James Carter", null);
        SelectEventScreen screen = open();
        tapEvent(screen.findViewById(R.id.recycler_view), "Future Health Summit");
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Screens.texts(screen).contains("Do you want to attend Future Health Summit"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextMain();
        User user = AppController.getInstance().getSavedUser();
        // Attending saves the new event and edition, and the event count becomes 3.
        assertEquals("7002", user.getEvent_id());
        assertEquals("8002", user.getEditionID());
        assertEquals(3, (int) user.getEventCount());
    }

    @Test
    public void anEventAlreadyActedOnOrPastOpensAtOnce() {
        // Omar bookmarked 7001; 7003 is over, so it opens without asking either.
        Screens.signIn("1006", "k1006omar", "Omar Haddad", null);
        // The same screen serves both taps, and each tap starts MainActivity straight away.
        SelectEventScreen screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        tapEvent(list, "Global Logistics Expo");
        nextMain();
        assertEquals("7001", AppController.getInstance().getSavedUser().getEvent_id());
        tapEvent(list, "Green Energy Fair");
        nextMain();
        assertEquals("7003", AppController.getInstance().getSavedUser().getEvent_id());
        // No dialog was shown at any point in the test, so neither event asked first.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void moreEventSwitcherShowsTheEventListPage() {
        // More's event switcher opens this screen without extras: EventListAll lists the events.
        SelectEventScreen screen = Robolectric.buildActivity(SelectEventScreen.class, new Intent()).setup().get();
        // The page is the fragment placed in coordinatorLayout.
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.coordinatorLayout);
        assertTrue(page instanceof EventListAll);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(screen).contains("Green Energy Fair"));
        // The list is switched to past and then back to upcoming before the tap, so the upcoming
        // event must be reachable again after both switches.
        page.getView().findViewById(R.id.switch_event_past).performClick();
        Screens.idleFor(200);
        assertTrue(Screens.texts(screen).contains("Future Health Summit"));
        assertFalse(Screens.texts(screen).contains("Green Energy Fair"));
        page.getView().findViewById(R.id.switch_event_upcoming).performClick();
        tapEvent(list, "Global Logistics Expo");
        nextMain();
        assertEquals("7001", AppController.getInstance().getSavedUser().getEvent_id());
    }

    @Test
    public void theEventListPageSaysComingSoonWithoutEvents() {
        // With no events at all the page shows "Coming soon".
        StubServer.get().state().getEvents().clear();
        SelectEventScreen screen = Robolectric.buildActivity(SelectEventScreen.class, new Intent()).setup().get();
        Screens.idleUntil(() -> Screens.texts(screen).contains("Coming soon"));
    }

    @Test
    public void theEventListPageRetriesWhenBackOnline() {
        ConnectivityManager network = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline with a null network this time; the retry view sits inside the page fragment's
        // view, not in the activity's layout.
        shadowOf(network).setActiveNetworkInfo(null);
        SelectEventScreen screen = Robolectric.buildActivity(SelectEventScreen.class, new Intent()).setup().get();
        View retry = screen.getSupportFragmentManager().findFragmentById(R.id.coordinatorLayout).getView().findViewById(R.id.con_problem_view);
        assertTrue(retry.isShown());
        shadowOf(network).setActiveNetworkInfo(online);
        // Clicking retry after restoring the network loads the list and hides the retry view.
        retry.performClick();
        Screens.idleUntil(() -> Screens.texts(screen).contains("Future Health Summit"));
        assertFalse(retry.isShown());
    }
}
