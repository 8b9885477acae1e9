/*
 * Checks My bookmarks: session reminders, speaker follows and exhibitor bookmarks made on their
 * own screens appear on its three tabs, and removing one there updates both the list and the stub
 * server. After the event chooser runs, the event model is built by hand and marked as started.
 * Its window runs from yesterday to tomorrow, so the session card built for tomorrow still takes a
 * reminder. Page lookups switch the ViewPager and wait for the child fragment's view, and list
 * checks read adapter contents. Server checks filter the stub's follow and connect lists to user
 * 1001.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.AgendaFavourite;
import com.activity.Fragment.ExhibitorFavourite;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.Login;
import com.activity.Fragment.Speaker;
import com.activity.Fragment.SpeakerFavourite;
import com.google.android.material.tabs.TabLayout;
import com.model.Agenda;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.SpeakerAndVisitorModel;
import com.model.TabName;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.State;
import stubserver.StubServer;

/** Sessions, speakers and exhibitors bookmarked on their screens, seen and removed under My bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * The title of session 6006, used both in the card intent and when finding rows.
     */
    private static final String COLD_CHAIN = "Cold Chain for Pharma";

    @Before
    public void setUp() {
        Screens.prepare();
        // Every test starts signed in; the guest test signs in again over this.
        Screens.signInPriya();
    }

    /** Event 7001 chosen through SelectEventScreen (its tabs saved), and the event model the home tab stores: running. */
    private static void openEvent() {
        // With 7001 left as the only event, the chooser starts the next screen on its own, and the
        // wait below takes that intent.
        state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        Screens.idleUntil(() -> Screens.nextStarted() != null);
        EventModel event = new EventModel();
        event.setEventID("7001");
        event.setEventName("Global Logistics Expo");
        event.setEventStatus("eventStarted");
        // The dates use English month abbreviations, so the format does not depend on the default
        // locale.
        event.setFullStartDate(new DateTime().minusDays(1).toString("yyyy-MMM-dd", Locale.ENGLISH));
        event.setFullEndDate(new DateTime().plusDays(1).toString("yyyy-MMM-dd", Locale.ENGLISH));
        // Only the speaker and exhibitor tab names are set; the first test expects Speakers on the
        // third tab.
        TabName tabs = new TabName();
        tabs.setSpeakerTab("Speakers");
        tabs.setExhibitorTab("Exhibitors");
        event.setTabName(tabs);
        AppController.getInstance().setEventModel(event);
        AppController.getInstance().setEventStatus("eventStarted");
    }

    private static State state() {
        return StubServer.get().state();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity, runs setup through the lifecycle and returns it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The session card as a row of the agenda list opens it (EventAgendaAdapter): a session of tomorrow, the last day. */
    private static Intent sessionCard() {
        Agenda agenda = new Agenda();
        agenda.setAgendaID("6006");
        agenda.setTitle(COLD_CHAIN);
        agenda.setHall("Hall B");
        agenda.setType("Talk");
        agenda.setColor("#AD1457");
        // Dated tomorrow, the session is still to come and takes a reminder; status 0 means no
        // reminder is set yet.
        agenda.setDateSimple(new DateTime().plusDays(1).toString("yyyy-MM-dd"));
        agenda.setStartTime("10:30 AM");
        agenda.setEndTime("11:30 AM");
        agenda.setTime("10:30 AM to 11:30 AM");
        agenda.setStatus("0");
        agenda.setSetBefore("");
        agenda.setSessionType("priorToSession");
        agenda.setSpeaker(new ArrayList<>());
        // listData mirrors the session: title as name, time as title, type as summary, agenda id
        // as user id and status as access key.
        SpeakerAndVisitorModel listData = new SpeakerAndVisitorModel();
        listData.setName(agenda.getTitle());
        listData.setTitle(agenda.getTime());
        listData.setSummary(agenda.getType());
        listData.setUserID(agenda.getAgendaID());
        listData.setAccessKey(agenda.getStatus());
        return new Intent().putExtra("listData", listData).putExtra("position", 0).putExtra("agendaModel", agenda)
                .putExtra("activity", "agenda_list");
    }

    private static String name(Object item) {
        // Maps the three model types to the name shown; any other item gives null, and names skips
        // it.
        if (item instanceof Agenda) return ((Agenda) item).getTitle();
        if (item instanceof ExhibitorModel) return ((ExhibitorModel) item).getName();
        if (item instanceof SpeakerAndVisitorModel) return ((SpeakerAndVisitorModel) item).getName();
        return null;
    }

    /** The names the list's adapter holds now (the list view's own count lags while a reload has emptied it). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // With no adapter set, the loop ends at once and the list of names is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name(list.getAdapter().getItem(i)) != null) names.add(name(list.getAdapter().getItem(i)));
        }
        return names;
    }

    /** The shown row of the named item, the list scrolled to it. */
    private static View row(ListView list, String name) {
        // Waits for the item to reach the adapter. setSelection then scrolls it into view, and the
        // child index is the position minus the first visible one, because a ListView only keeps
        // child views for rows on screen.
        Screens.idleUntil(() -> names(list).contains(name));
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(name(list.getItemAtPosition(i)))) {
                list.setSelection(i);
                Screens.idleFor(50);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** My bookmarks as MoreTab and SettingFragment open it. */
    private static MyFavouriteTabActivity myBookmarks() {
        return open(MyFavouriteTabActivity.class, new Intent());
    }

    /** The list of the page at this tab position, once the page has loaded. */
    private static ListView page(MyFavouriteTabActivity screen, int position, Class<? extends Fragment> type, int listId) {
        return fragment(screen, position, type).getView().findViewById(listId);
    }

    /** The page fragment at this tab position, once its view is made. */
    private static <T extends Fragment> T fragment(MyFavouriteTabActivity screen, int position, Class<T> type) {
        ((ViewPager) screen.findViewById(R.id.non_swipe_page)).setCurrentItem(position);
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.favourite_container);
        Fragment[] page = new Fragment[1];
        Screens.idleUntil(() -> (page[0] = host.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null && page[0].getView() != null);
        return type.cast(page[0]);
    }

    private static State.AgendaFollow reminder(String session) {
        // Returns the first follow stored for user 1001 and this session, or null.
        return state().getAgendaFollows().stream().filter(f -> f.user.equals("1001") && f.session.equals(session))
                .findFirst().orElse(null);
    }

    private static boolean follows(String speaker) {
        return state().getSpeakerFollows().stream().anyMatch(f -> f.user.equals("1001") && f.speaker.equals(speaker));
    }

    private static String exhibitorStatus(String exhibitor) {
        // Returns the status of the first connect stored for user 1001 and this exhibitor, or null
        // when none exists.
        return state().getExhibitorConnects().stream().filter(c -> c.user.equals("1001") && c.exhibitor.equals(exhibitor))
                .map(c -> c.status).findFirst().orElse(null);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bookmarksMadeOnTheirScreensAreListedAndARemovedOneLeavesTheList() {
        openEvent();
        // A session: its card, Set Reminder, 10 minutes before.
        VBCard card = open(VBCard.class, sessionCard());
        // The card's first button brings up the reminder choices.
        card.findViewById(R.id.first_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ten_minutes).performClick();
        Screens.idleUntil(() -> reminder("6006") != null && reminder("6006").status.equals("1"));
        assertEquals("10 minutes", reminder("6006").setBefore);
        // A speaker and an exhibitor on their lists, opened as the More tab opens them.
        ListView speakers = open(Speaker.class, new Intent()).findViewById(R.id.speaker_and_visitor_list);
        // The follow button on Thomas Weber's row stores a follow of speaker 3002.
        row(speakers, "Thomas Weber").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> follows("3002"));
        ListView exhibitors = open(ExhibitorsFragment.class, new Intent().putExtra("tab_name", "Exhibitors"))
                .findViewById(R.id.speaker_and_visitor_list);
        // The connect button on this row stores exhibitor 4001 with status 1.
        row(exhibitors, "Orbit Logistics").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> "1".equals(exhibitorStatus("4001")));

        // My bookmarks: one tab for each of the event's agenda, exhibitor and speaker tabs, with the seed's and the new ones.
        MyFavouriteTabActivity screen = myBookmarks();
        TabLayout tabs = screen.findViewById(R.id.tab_favourite);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Speakers", tabs.getTabAt(2).getText().toString());
        ListView agenda = page(screen, 0, AgendaFavourite.class, R.id.lv_agenda);
        // Each tab shows the seeded bookmark together with the one just made, in the asserted
        // order.
        Screens.idleUntil(() -> names(agenda).size() == 2);
        assertEquals(Arrays.asList("Panel: Robots in the Warehouse", COLD_CHAIN), names(agenda));
        ListView exhibitorPage = page(screen, 1, ExhibitorFavourite.class, R.id.speaker_and_visitor_list);
        Screens.idleUntil(() -> names(exhibitorPage).size() == 2);
        assertEquals(Arrays.asList("Bergmann GmbH", "Orbit Logistics"), names(exhibitorPage));
        ListView speakerPage = page(screen, 2, SpeakerFavourite.class, R.id.speaker_and_visitor_list);
        Screens.idleUntil(() -> names(speakerPage).size() == 2);
        assertEquals(Arrays.asList("Dr. Kavita Rao", "Thomas Weber"), names(speakerPage));

        // Removing the session's reminder there takes it off the list and off the server.
        ListView agendaPage = page(screen, 0, AgendaFavourite.class, R.id.lv_agenda);
        // The reminder button on a row that already has one opens the Change reminder dialog.
        row(agendaPage, COLD_CHAIN).findViewById(R.id.agendaReminder).performClick();
        assertTrue(Screens.texts(screen).contains("Change reminder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.no_alert).performClick();
        Screens.idleUntil(() -> names(agendaPage).size() == 1);
        assertEquals("0", reminder("6006").status);
        assertEquals("Your reminder has been removed", ShadowToast.getTextOfLatestToast());
        assertEquals(5553, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSpeakerAndAnExhibitorRemovedThereLeaveTheirTabs() {
        openEvent();
        MyFavouriteTabActivity screen = myBookmarks();
        ListView exhibitors = page(screen, 1, ExhibitorFavourite.class, R.id.speaker_and_visitor_list);
        row(exhibitors, "Bergmann GmbH").findViewById(R.id.connect_btn).performClick();
        confirm();
        // Removing an exhibitor keeps its connect record and sets its status to 0.
        Screens.idleUntil(() -> "0".equals(exhibitorStatus("4002")));
        Screens.idleUntil(() -> names(exhibitors).isEmpty());

        ListView speakers = page(screen, 2, SpeakerFavourite.class, R.id.speaker_and_visitor_list);
        row(speakers, "Dr. Kavita Rao").findViewById(R.id.connect_btn).performClick();
        // Removing a speaker first asks for confirmation, and once confirmed the follow record is
        // gone from the server.
        assertTrue(Screens.texts(screen).contains("Unfollow Dr. Kavita Rao?"));
        confirm();
        Screens.idleUntil(() -> !follows("3001"));
        Screens.idleUntil(() -> names(speakers).isEmpty());
        assertEquals(5557, shadowOf(screen).getResultCode());
    }

    @Test
    public void aSessionChangedOnTheCardOpenedThereIsReloaded() {
        openEvent();
        open(VBCard.class, sessionCard()).findViewById(R.id.first_button).performClick();
        // Thirty minutes is chosen here, so the session is listed on the bookmarks tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.thirty_minutes).performClick();
        Screens.idleUntil(() -> reminder("6006") != null && reminder("6006").status.equals("1"));
        MyFavouriteTabActivity screen = myBookmarks();
        ListView agenda = page(screen, 0, AgendaFavourite.class, R.id.lv_agenda);
        Screens.idleUntil(() -> names(agenda).size() == 2);

        // The row opens the session card for a result; the reminder dropped there, its answer reloads the list.
        row(agenda, COLD_CHAIN).findViewById(R.id.ll_main).performClick();
        // The row's tap is recorded as a start for a result, and the card is built from that
        // intent.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        VBCard card = open(VBCard.class, opened);
        card.findViewById(R.id.first_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_alert).performClick();
        Screens.idleUntil(() -> reminder("6006").status.equals("0"));
        // The card reports the change on back only once it has the server's answer.
        Screens.idleUntil(() -> "Set Reminder".contentEquals(((TextView) card.findViewById(R.id.first_button)).getText()));
        card.onBackPressed();
        // The card's result code and intent are handed back to the bookmarks screen by hand,
        // because activities built separately do not pass results to each other; the list then
        // reloads without the session.
        shadowOf(screen).receiveResult(opened, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        Screens.idleUntil(() -> names(agenda).equals(Arrays.asList("Panel: Robots in the Warehouse")));
    }

    @Test
    public void aGuestIsAskedToLogInInstead() {
        // A guest sign-in for event 7001 shows the login prompt instead of the tabs.
        Screens.signIn("123456789", "123456789", "Guest", "7001");
        MyFavouriteTabActivity screen = myBookmarks();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sign_in_login).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tab_layout).getVisibility());
        // Enter opens Login, flagged as coming from a guest user.
        screen.findViewById(R.id.enter).performClick();
        Intent login = Screens.nextStarted();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("guest_user", false));
    }

    @Test
    public void withoutBookmarksEachTabSaysSo() {
        openEvent();
        // All three stub lists are cleared, so every tab loads empty.
        state().getAgendaFollows().clear();
        state().getSpeakerFollows().clear();
        state().getExhibitorConnects().clear();
        MyFavouriteTabActivity screen = myBookmarks();
        // Called only to move to the agenda tab and wait for its page.
        page(screen, 0, AgendaFavourite.class, R.id.lv_agenda);
        Screens.idleUntil(() -> Screens.texts(screen).contains("You have not set any agenda reminders yet."));
        ListView exhibitors = page(screen, 1, ExhibitorFavourite.class, R.id.speaker_and_visitor_list);
        Screens.idleUntil(() -> Screens.texts(screen).contains("You have not bookmarked any exhibitors yet."));
        // A bookmark made since shows once the empty list is pulled to refresh.
        State.ExhibitorConnect bookmark = new State.ExhibitorConnect();
        bookmark.user = "1001";
        bookmark.exhibitor = "4002";
        bookmark.status = "1";
        state().getExhibitorConnects().add(bookmark);
        // The exhibitor list sits in a SwipeRefreshLayout. Refreshing is set as a swipe would set
        // it, and onRefresh is then called on the fragment directly.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) exhibitors.getParent();
        pull.setRefreshing(true);
        fragment(screen, 1, ExhibitorFavourite.class).onRefresh();
        Screens.idleUntil(() -> names(exhibitors).equals(Arrays.asList("Bergmann GmbH")));
        // The speaker tab, loaded with nothing bookmarked, shows its own empty text.
        page(screen, 2, SpeakerFavourite.class, R.id.speaker_and_visitor_list);
        Screens.idleUntil(() -> Screens.texts(screen).contains("You have not bookmarked any speakers yet."));
    }
}
