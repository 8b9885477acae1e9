/*
 * Tests the Event Info tab and its ticket and map screens, and holds static helpers the other
 * activity tests share. openMain reaches MainActivity for event 7001, tab shows a bottom tab's
 * fragment and returns its view, homeLoaded stores the event model that the home tab would store,
 * and tap clicks a view and returns the Intent that click started. Tests change the stub server's
 * state first and then call openMain, so the app fetches the changed data.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.activity.Fragment.EventInfoFragment;
import com.activity.Fragment.MapActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.model.EventModel;
import com.model.FloorModel;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The Event Info tab (dates and timing, pricing, products, venue) with its ticket list and venue map. */
@RunWith(RobolectricTestRunner.class)
public class EventInfoTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    /** Priya picks the single event 7001 as the event list leaves it; MainActivity then hosts its tabs. */
    static MainActivity openMain() {
        // Removing the other events before SelectEventScreen is built leaves one event, and the
        // next started Intent is the one that opens its tabs.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** The view of the bottom tab at the position, once shown. */
    static View tab(MainActivity main, int position, Class<? extends Fragment> type) {
        // The bottom pager has no adapter until the event has loaded, so selecting a position
        // waits for it.
        Screens.idleUntil(() -> main.bottomVpager.getAdapter() != null);
        main.bottomVpager.setCurrentItem(position);
        Fragment[] shown = new Fragment[1];
        // shown[0] is set for each fragment that is checked, and anyMatch stops at the first
        // match, so when the condition is true shown[0] holds the matching fragment with its view.
        Screens.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> type.isInstance(shown[0] = fragment) && fragment.getView() != null));
        return shown[0].getView();
    }

    /** The event 7001 as the home tab stores it (AppController's event_detail): name, page, venue and floor plans. */
    static void homeLoaded() {
        State.Event event = StubServer.get().state().getEvents().stream().filter(e -> e.id.equals("7001")).findFirst().get();
        EventModel model = new EventModel();
        model.setEventName(event.name);
        model.setEventUrl(event.website);
        model.setVanueName(event.venueName);
        model.setVenueAddress(event.venueAddress);
        // Coordinates are split from one "lat,long" string, so "19.1557,72.8509" gives "19.1557"
        // and "72.8509"; a string without a comma throws ArrayIndexOutOfBoundsException at index
        // 1.
        model.setLat(event.geoCoordinate.split(",")[0]);
        model.setLongi(event.geoCoordinate.split(",")[1]);
        List<FloorModel> plans = new ArrayList<>();
        // Each stub floor plan becomes one FloorModel, in the same order, with the hall title and
        // image URL.
        for (State.FloorPlan plan : event.floorPlan) {
            FloorModel floor = new FloorModel();
            floor.setHallName(plan.title);
            floor.setHallImage(plan.url);
            floor.setType("static");
            plans.add(floor);
        }
        model.setFloorModels(plans);
        AppController.getInstance().setEventModel(model);
    }

    /** Taps the view and returns what it started (screens other tabs started before are passed over). */
    static Intent tap(View view, Class<?> screen) {
        // Drains the Intents queued before the tap, so the Intent read after the click is the one
        // this click started.
        while (Screens.nextStarted() != null) {
            // passed over
        }
        view.performClick();
        Intent next = Screens.nextStarted();
        assertNotNull("nothing started", next);
        // Pass null for Intents that have no app component, such as a chooser or a link; the class
        // check would otherwise compare against a null component.
        if (screen != null) {
            assertEquals(screen.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    @Test
    public void eventInfoShowsTimingPricingProductsVenueAndOpensTicketsAndMap() {
        homeLoaded();
        MainActivity main = openMain();
        View info = tab(main, 1, EventInfoFragment.class);
        Screens.idleUntil(() -> Screens.texts(main).contains("Fleet Software") && Screens.texts(main).contains("Free and paid"));
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("09:00 AM - 06:00 PM"));
        assertTrue(texts.contains("BUSINESS"));
        assertTrue(texts.contains("Bombay Exhibition Centre"));
        assertTrue(texts.contains("Western Express Highway, Goregaon East"));

        // The registration link starts an Intent whose data is the ticket URL, with no app screen
        // as its target.
        assertEquals("https://events-app.example/gle/tickets", tap(info.findViewById(R.id.registration_link), null).getDataString());

        // The first pricing entry is the event's own; the others are its tickets.
        TicketInfo tickets = Robolectric.buildActivity(TicketInfo.class, tap(info.findViewById(R.id.view_details), TicketInfo.class)).setup().get();
        Screens.idleFor(100);
        texts = Screens.texts(tickets);
        assertTrue(texts.toString(), texts.contains("Conference Pass"));
        assertTrue(texts.contains("INR 4500"));
        assertTrue(texts.contains("Lounge, lunch and meetings desk"));
        assertTrue(texts.contains("VIP Pass"));

        // The navigation view must start MapActivity, which shows the venue name and hosts a
        // SupportMapFragment in map_container.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, tap(info.findViewById(R.id.navigation), MapActivity.class)).setup().get();
        assertTrue(Screens.texts(map).contains("Bombay Exhibition Centre"));
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map_container) instanceof SupportMapFragment);
    }

    @Test
    public void withoutPricingTheTicketsSectionIsHidden() {
        State.Event event = StubServer.get().state().getEvents().stream().filter(e -> e.id.equals("7001")).findFirst().get();
        // The stub event's pricing is emptied before MainActivity loads, so the detail the app
        // fetches has no tickets.
        event.pricingDetail.clear();
        MainActivity main = openMain();
        View info = tab(main, 1, EventInfoFragment.class);
        // The products and the detail (which hides the tickets) are answered in either order.
        Screens.idleUntil(() -> Screens.texts(main).contains("Fleet Software") && info.findViewById(R.id.tickets_price_ll).getVisibility() == View.GONE);
        assertEquals(View.GONE, info.findViewById(R.id.tickets_price_ll).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ticket_click).getVisibility());
    }
}
