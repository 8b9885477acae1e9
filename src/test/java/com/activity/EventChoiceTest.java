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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
 * J1: the app's events from app_events; one event opens at once, several are listed, offline shows the retry view,
 * an app without tabs is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EventChoiceTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    private SelectEventScreen open() {
        return Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup().get();
    }

    @Test
    public void oneEventOpensItsTabs() {
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        open();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(next[0].getBooleanExtra("tabDataRefresh", true));
        User user = AppController.getInstance().getUser_2();
        assertEquals("7001", user.getEvent_id());
        assertEquals("basic", user.getOdashSubscription());
        assertEquals("8001", user.getEditionID());
        assertEquals(13, new TabsDataController().getTabsData(AppController.getInstance()).size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Screens.idleFor(500);
        assertTrue(main.bottomTab.getTabCount() > 1);
        assertEquals("Agenda", main.agendaTabName);
    }

    @Test
    public void severalEventsAreListedAllOrUpcoming() {
        SelectEventScreen screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("Global Logistics Expo"));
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
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void anAppWithoutTabsIsRefused() {
        StubServer.get().state().getApp().tabs.clear();
        SelectEventScreen screen = open();
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(screen).contains("No screen found for this event."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleFor(100);
        assertTrue(screen.isFinishing());
        assertEquals("", AppController.getInstance().getUser_2().getEvent_id());
    }
}
