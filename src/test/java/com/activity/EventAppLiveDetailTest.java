package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.model.AppData;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** An event app that has its own app on the store: its event and products, and the link to download it. */
@RunWith(RobolectricTestRunner.class)
public class EventAppLiveDetailTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    /** The app as a search result leaves it: saved, and handed to SelectEventScreen as a live app. */
    private static Intent pickLiveApp() {
        // The saved AppData is what the detail screen reads. The intent extras are what
        // SelectEventScreen reads.
        AppData app = new AppData();
        app.setAppId("512");
        app.setName("Demo Expo App");
        // The store link is built from this domain (see the id= in the expected URL).
        app.setAndroidDomain("com.valvinia.eapp");
        app.setAndroidStatus("1");
        app.setPublished("1");
        AppController.getInstance().saveAppData(app);
        return new Intent().putExtra("app_data", app).putExtra("app_live", true);
    }

    private static Intent next(Class<?> screen) {
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void aLiveAppShowsItsEventAndProductsAndLinksToTheStore() {
        // With one event left, SelectEventScreen hands the detail "single_event".
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, pickLiveApp()).setup();
        Intent detail = next(EventAppLiveDetail.class);
        assertEquals("single_event", detail.getStringExtra("event_type"));

        EventAppLiveDetail screen = Robolectric.buildActivity(EventAppLiveDetail.class, detail).setup().get();
        // The products and the detail (which drops the chosen event at its end) are answered in either order.
        Screens.idleUntil(() -> Screens.texts(screen).contains("Fleet Software") && "".equals(AppController.getInstance().getSavedUser().getEvent_id()));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Global Logistics Expo"));
        assertTrue(texts.contains("Mumbai ,India"));
        assertTrue(texts.contains("Bombay Exhibition Centre"));
        assertTrue(texts.contains("Warehouse Robots"));
        assertTrue(texts.contains("4.3/5"));
        // The screen is a one-shot view: the chosen event and app are dropped once shown.
        assertEquals("", AppController.getInstance().getSavedUser().getEvent_id());
        assertNull(AppController.getInstance().getAppData());

        screen.findViewById(R.id.download_app).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id in the link is the androidDomain set in pickLiveApp.
        assertEquals("https://play.google.com/store/apps/details?id=com.valvinia.eapp", store.getDataString());
    }

    @Test
    public void anAppWithSeveralEventsShowsTheAppAndItsStoreLink() {
        // Only the saved AppData is used here. With "multi_event" and no chosen event, the screen
        // shows the app itself.
        pickLiveApp();
        EventAppLiveDetail screen = Robolectric.buildActivity(EventAppLiveDetail.class,
                new Intent().putExtra("event_type", "multi_event")).setup().get();
        assertTrue(Screens.texts(screen).contains("Demo Expo App"));
        assertNull(AppController.getInstance().getAppData());
        screen.findViewById(R.id.download_app).performClick();
        // The store link still works after getAppData() has been cleared, as asserted above.
        assertEquals("https://play.google.com/store/apps/details?id=com.valvinia.eapp", Screens.nextStarted().getDataString());
    }
}
