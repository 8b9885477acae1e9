/*
 * Robolectric tests for the speaker list, the attendee list and the profile card VBCard, run
 * against the stub server's in-memory state. atEvent signs a user in, stores an event that runs
 * from yesterday to tomorrow along with its tab names, and marks only user 1090 as the event
 * contact. Tests that change stub data, such as clearing speakers or adding guests, do it before
 * signing in and opening a screen, so the first load already sees the change. The helpers find a
 * named row by scrolling the list to it, read the next started intent and check its target, and
 * query the state for follows and connections. Clicks are checked either through the next started
 * intent or through the server record they leave behind.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.Fragment.Login;
import com.activity.Fragment.Speaker;
import com.activity.Fragment.Visitors;
import com.model.Agenda;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.SpeakerAndVisitorModel;
import com.model.TabName;
import com.model.User;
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
import java.util.Locale;

import stubserver.State;
import stubserver.StubServer;

/** Speakers, attendees, the profile card (VBCard) and the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** The user with event 7001 chosen, and the event as the home screen stores it (running now). */
    private static User atEvent(String id, String key, String name) {
        // Every user picked here is at event 7001, edition 8001, on the "basic" subscription that
        // the no-speakers test later upgrades.
        User user = Screens.signIn(id, key, name, "7001");
        user.setEditionID("8001");
        user.setOdashSubscription("basic");
        // 1090 is the app contact, and attendee lists leave that person out.
        user.setAppContact(1090);
        // Only user 1090 is the event contact, which is what enables the session check-in
        // controls.
        user.setEventContact(id.equals("1090"));
        AppController.getInstance().saveUser(user);
        EventModel event = new EventModel();
        event.setEventID("7001");
        event.setEventName("Global Logistics Expo");
        event.setEventStatus("eventStarted");
        event.setOnline(true);
        // Starting yesterday and ending tomorrow keeps the event running whenever the test runs.
        event.setFullStartDate(new DateTime().minusDays(1).toString("yyyy-MMM-dd", Locale.ENGLISH));
        event.setFullEndDate(new DateTime().plusDays(1).toString("yyyy-MMM-dd", Locale.ENGLISH));
        TabName tabs = new TabName();
        tabs.setVisitorTab("Visitors");
        tabs.setSpeakerTab("Speakers");
        event.setTabName(tabs);
        AppController.getInstance().setEventModel(event);
        AppController.getInstance().setEventStatus("eventStarted");
        return user;
    }

    private static User priya() {
        return atEvent("1001", "k1001priya", "Priya Sharma");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView listOf(Activity activity) {
        ListView list = activity.findViewById(R.id.speaker_and_visitor_list);
        // Waits until at least one row besides the footer is present, so callers can index real
        // items.
        Screens.idleUntil(() -> list.getCount() > list.getFooterViewsCount());
        return list;
    }

    /** The shown row of the person with this name (the list is scrolled to it). */
    private static View row(ListView list, String name) {
        // Walks adapter positions because the ListView only holds child views for rows on screen.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof SpeakerAndVisitorModel && name.equals(((SpeakerAndVisitorModel) item).getName())) {
                // Scrolling to the row and idling lays out its view; subtracting the first visible
                // position turns the adapter index into a child index.
                list.setSelection(i);
                Screens.idleFor(50);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static SpeakerAndVisitorModel item(ListView list, String name) {
        // Reads the model back through the current row, so status changes made by the adapter
        // after a click are seen.
        return (SpeakerAndVisitorModel) list.getItemAtPosition(list.getPositionForView(row(list, name)));
    }

    private static Intent started(Class<?> type) {
        // The next intent started by the app; a null or wrongly targeted intent fails the test.
        Intent intent = Screens.nextStarted();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static State state() {
        return StubServer.get().state();
    }

    private static boolean follows(String user, String speaker) {
        return state().getSpeakerFollows().stream().anyMatch(f -> f.user.equals(user) && f.speaker.equals(speaker));
    }

    private static State.Connection connection(String sender, String receiver) {
        // Returns null when no connection exists yet, which the waits below rely on.
        return state().getConnections().stream().filter(c -> c.sender.equals(sender) && c.receiver.equals(receiver))
                .findFirst().orElse(null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent card(String activity, SpeakerAndVisitorModel model) {
        // VBCard reads its mode from "activity" and its person from "listData".
        return new Intent().putExtra("activity", activity).putExtra("listData", model).putExtra("position", 0);
    }

    private static SpeakerAndVisitorModel person(String id, String name, String status, String connectionId) {
        SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
        model.setUserID(id);
        model.setName(name);
        model.setConnectStatus(status);
        model.setConnectionId(connectionId);
        // The event name goes into the default connect message checked in the attendee test.
        model.setEventName("Global Logistics Expo");
        return model;
    }

    // ---- Speakers ----

    @Test
    public void speakersAreListedAndFollowedAndUnfollowed() {
        priya();
        Speaker screen = open(Speaker.class, new Intent());
        ListView list = listOf(screen);
        // Four speakers, ordered from Aisha Khan at position 0 to Thomas Weber at position 3.
        assertEquals(4, list.getCount() - list.getFooterViewsCount());
        assertEquals("Aisha Khan", ((SpeakerAndVisitorModel) list.getItemAtPosition(0)).getName());
        assertEquals("Thomas Weber", ((SpeakerAndVisitorModel) list.getItemAtPosition(3)).getName());

        // Thomas Weber is not yet followed, so the button follows at once and the row's status
        // becomes "1".
        row(list, "Thomas Weber").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> follows("1001", "3002"));
        Screens.idleUntil(() -> "1".equals(item(list, "Thomas Weber").getConnectStatus()));

        // Dr. Kavita Rao is already followed, so the button asks for confirmation before
        // unfollowing.
        row(list, "Dr. Kavita Rao").findViewById(R.id.connect_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(screen).contains("Unfollow Dr. Kavita Rao?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> !follows("1001", "3001"));
        // Unfollowing sets result code 5557 on the speaker screen.
        assertEquals(5557, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutSpeakersTheOrganiserIsSentToPlansOrLogin() {
        // Cleared before the screen opens, so the first load finds no speakers and shows the blank
        // screen.
        state().getSpeakers().clear();
        priya();
        Speaker screen = open(Speaker.class, new Intent());
        Screens.idleUntil(() -> screen.findViewById(R.id.blank_screen_ads).isShown());
        assertTrue(Screens.texts(screen).contains("No Speakers yet"));
        screen.findViewById(R.id.action_for_organiser).performClick();
        Intent page = Screens.nextStarted();
        // On the "basic" subscription the organiser button opens the plans page.
        assertEquals("https://login.eventapp.example/plans", page.getDataString());

        User paid = AppController.getInstance().getSavedUser();
        // After the saved user is switched to "premium", a freshly opened screen sends the same
        // button to the login page.
        paid.setOdashSubscription("premium");
        AppController.getInstance().saveUser(paid);
        Speaker again = open(Speaker.class, new Intent());
        Screens.idleUntil(() -> again.findViewById(R.id.blank_screen_ads).isShown());
        again.findViewById(R.id.action_for_organiser).performClick();
        assertEquals("https://login.eventapp.example/login", Screens.nextStarted().getDataString());
    }

    // ---- Attendees ----

    @Test
    public void attendeesAreListedAndAskedToConnect() {
        priya();
        Visitors screen = open(Visitors.class, new Intent().putExtra("tab_name", "Visitors"));
        ListView list = listOf(screen);
        // Newest check-in first; the app's contact person (1090) is not listed.
        assertEquals("Arjun Nair", ((SpeakerAndVisitorModel) list.getItemAtPosition(0)).getName());
        // Twelve attendees are listed; user 1090 is registered but left out.
        assertEquals(12, list.getCount() - list.getFooterViewsCount());
        assertFalse(Screens.texts(screen).contains("Vikram Desai"));

        row(list, "Mei Lin").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> connection("1001", "1005") != null);
        State.Connection sent = connection("1001", "1005");
        // A new request is stored with status "0" and a message built from the person's name and
        // the event name.
        assertEquals("0", sent.status);
        assertEquals("Hi Mei Lin, As both of us are attending Global Logistics Expo, I would like to meet you during this event.", sent.message);
        Screens.idleUntil(() -> "pending".equals(item(list, "Mei Lin").getConnectStatus()));

        // A connection's button offers chat or notes.
        row(list, "Rahul Mehta").findViewById(R.id.connect_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_button).performClick();
        Connection_Model chat = (Connection_Model) started(ChatActivity.class).getSerializableExtra("Connection_Pending_model");
        assertEquals("2001", chat.getConnectionId());
    }

    @Test
    public void attendeesComePagedAndSearched() {
        // Forty extra guests with ids 1100 to 1139; each visitor id is "5" followed by the user
        // id, so 1100 gets "51100".
        for (int i = 0; i < 40; i++) {
            State.User user = new State.User();
            user.id = String.valueOf(1100 + i);
            user.name = String.format(Locale.ENGLISH, "Guest Visitor %02d", i);
            user.picture = "";
            state().getUsers().add(user);
            State.Registration reg = new State.Registration();
            reg.user = user.id;
            reg.event = "7001";
            reg.visitorId = "5" + user.id;
            reg.action = "going";
            reg.checkIn = "0";
            reg.atLocation = "0";
            state().getRegistrations().add(reg);
        }
        priya();
        Visitors screen = open(Visitors.class, new Intent().putExtra("tab_name", "Visitors"));
        ListView list = listOf(screen);
        // A page holds 30; the app's contact person among them is not listed.
        assertEquals(29, list.getCount() - list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        Screens.idleFor(50);
        // The test calls the scroll listener itself with the idle state once the last row is
        // selected, which loads the next page.
        screen.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 13 original registrations plus 40 guests make 53; without user 1090 that leaves 52 rows.
        Screens.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 52);

        // The lowercase query "gupta" still matches "Karan Gupta".
        EditTextSearch.type(screen, "gupta");
        Screens.idleUntil(() -> list.isShown() && list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("Karan Gupta", ((SpeakerAndVisitorModel) list.getItemAtPosition(0)).getName());

        EditTextSearch.type(screen, "nobody here");
        // A search with no matches shows the default message in place of the list.
        Screens.idleUntil(() -> screen.findViewById(R.id.defualt_message).isShown());
        assertEquals("No Visitors found", text(screen, R.id.defualt_message));
    }

    /** Types into the search box and presses the keyboard's search key. */
    private static final class EditTextSearch {
        static void type(Visitors screen, String query) {
            TextView box = screen.findViewById(R.id.search_visitor);
            box.setText(query);
            // Fires the box's editor action with the search action id, as pressing the keyboard's
            // search key would.
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
    }

    @Test
    public void theOrganiserChecksAttendeesIntoASession() {
        // Signed in as 1090, the event contact, who is the only user offered the check-in
        // controls.
        atEvent("1090", "k1090vikram", "Vikram Desai");
        Agenda session = new Agenda();
        session.setAgendaID("6001");
        session.setTitle("Opening Keynote: Logistics in the Next Decade");
        session.setStatus("0");
        session.setColor("#1565C0");
        SpeakerAndVisitorModel listData = person("6001", session.getTitle(), null, null);
        VBCard card = open(VBCard.class, card("agenda_list", listData).putExtra("agendaModel", session));
        // add_more becomes usable only after the session's check-ins have loaded and the progress
        // view is hidden.
        Screens.idleUntil(() -> card.findViewById(R.id.add_more).isShown() && !card.findViewById(R.id.show_progress).isShown());
        card.findViewById(R.id.add_more).performClick();
        Intent checkIn = started(Visitors.class);
        assertEquals("checkinVisitors", checkIn.getStringExtra("activity"));
        // Four attendees are already checked into session 6001 and go to the check-in list in the
        // intent.
        assertEquals(4, checkIn.getStringArrayListExtra("checkedInList").size());

        Visitors screen = open(Visitors.class, checkIn);
        ListView list = listOf(screen);
        // In check-in mode a checked-in attendee's status reads "checkedIn" rather than a
        // connection state.
        assertEquals("checkedIn", item(list, "Rahul Mehta").getConnectStatus());
        // Tapping Arjun Nair (user 1008) records a follow of session 6001 with a non-empty
        // check-in time.
        row(list, "Arjun Nair").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> state().getAgendaFollows().stream()
                .anyMatch(f -> f.user.equals("1008") && f.session.equals("6001") && !f.checkinTime.isEmpty()));
        Screens.idleUntil(() -> "checkedIn".equals(item(list, "Arjun Nair").getConnectStatus()));
        screen.onBackPressed();
        // Leaving the check-in list sets result code 8001.
        assertEquals(8001, shadowOf(screen).getResultCode());

        // A session nobody is checked into yet invites the organiser to start.
        session.setAgendaID("6002");
        VBCard empty = open(VBCard.class, card("agenda_list", person("6002", "Panel", null, null)).putExtra("agendaModel", session));
        Screens.idleUntil(() -> !empty.findViewById(R.id.show_progress).isShown());
        // With no check-ins, add_more invites the organiser to start and the checked-in section
        // stays hidden.
        assertEquals("Start checked-In Visitors", text(empty, R.id.add_more));
        assertFalse(empty.findViewById(R.id.checked_in_visitors_ll).isShown());
    }

    // ---- The profile card ----

    @Test
    public void theCardOpensFromTheAttendeeListAndConnects() {
        priya();
        Visitors screen = open(Visitors.class, new Intent().putExtra("tab_name", "Visitors"));
        // Tapping the profile area of a row opens VBCard in "visitor_list" mode instead of
        // connecting.
        row(listOf(screen), "Mei Lin").findViewById(R.id.visitor_profile).performClick();
        Intent intent = started(VBCard.class);
        assertEquals("visitor_list", intent.getStringExtra("activity"));

        VBCard card = open(VBCard.class, intent);
        // The bio arrives after the card opens, so the other fields are read once it shows.
        Screens.idleUntil(() -> text(card, R.id.user_profile_short_bio).contains("Computer vision for retail."));
        assertEquals("Mei Lin", text(card, R.id.user_profile_name));
        assertEquals("Singapore, Singapore", text(card, R.id.location));
        assertEquals("Connect", text(card, R.id.first_button));
        card.findViewById(R.id.first_button).performClick();
        Screens.idleUntil(() -> connection("1001", "1005") != null);
        // Connecting from the card changes its first button to "Request pending".
        Screens.idleUntil(() -> text(card, R.id.first_button).equals("Request pending"));
        card.onBackPressed();
        // Going back after a request returns 5552 with request_sent set, so the list can update
        // its row.
        assertEquals(5552, shadowOf(card).getResultCode());
        assertTrue(shadowOf(card).getResultIntent().getBooleanExtra("request_sent", false));
    }

    @Test
    public void aConnectedCardChatsOrTakesNotesAndAPendingOneWaits() {
        priya();
        VBCard friend = open(VBCard.class, card("visitor_list", person("1002", "Rahul Mehta", "friend", "2001")));
        // A "friend" status gives two buttons; both open ChatActivity, and only the second sets
        // isNote.
        assertEquals("Send Message", text(friend, R.id.first_button));
        assertEquals("Take Note", text(friend, R.id.second_button));
        friend.findViewById(R.id.first_button).performClick();
        Connection_Model chat = (Connection_Model) started(ChatActivity.class).getSerializableExtra("Connection_Pending_model");
        assertEquals("2001", chat.getConnectionId());
        assertFalse(chat.isNote());
        friend.findViewById(R.id.second_button).performClick();
        assertTrue(((Connection_Model) started(ChatActivity.class).getSerializableExtra("Connection_Pending_model")).isNote());

        // Counted before the pending card so the test can show its button sends nothing.
        int connections = state().getConnections().size();
        VBCard pending = open(VBCard.class, card("visitor_list", person("1003", "Anna Schmidt", "pending", "2002")));
        assertEquals("Request pending", text(pending, R.id.first_button));
        assertFalse(pending.findViewById(R.id.second_button).isShown());
        pending.findViewById(R.id.first_button).performClick();
        // On a pending card the first button shows a toast instead of sending a second request.
        assertEquals("Request Pending", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(300);
        assertEquals(connections, state().getConnections().size());
    }

    @Test
    public void aSpeakerCardFollowsOpensLinksAndItsSessions() {
        priya();
        Speaker screen = open(Speaker.class, new Intent());
        ListView list = listOf(screen);
        // Clicking the list item, not the connect button, opens the speaker's card.
        shadowOf(list).performItemClick(list.getPositionForView(row(list, "Dr. Kavita Rao")));
        Intent intent = started(VBCard.class);
        assertEquals("speaker_list", intent.getStringExtra("activity"));
        VBCard card = open(VBCard.class, intent);
        // Priya already follows speaker 3001, so the card starts on "Following" and needs the same
        // confirmation to unfollow.
        assertEquals("Following", text(card, R.id.first_button));
        card.findViewById(R.id.first_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> !follows("1001", "3001"));
        Screens.idleUntil(() -> text(card, R.id.first_button).equals("Follow"));

        card.findViewById(R.id.linkedin_login_btn).performClick();
        assertEquals("https://www.linkedin.com/in/demo-kavita", started(WebViewOpen.class).getStringExtra("url"));

        // Her sessions, each opening the session card with the user's own reminder state (include=agenda).
        assertTrue(Screens.texts(card).contains("Opening Keynote: Logistics in the Next Decade"));
        android.widget.TableLayout sessions = card.findViewById(R.id.agenda_view);
        sessions.getChildAt(0).performClick();
        // A one-element array lets the lambda store the intent, since lambdas can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals("agenda_list", next[0].getStringExtra("activity"));
        assertEquals("6001", ((Agenda) next[0].getSerializableExtra("agendaModel")).getAgendaID());
        // Status "0" is the user's own reminder state for session 6001, read with the speaker's
        // sessions.
        assertEquals("0", ((Agenda) next[0].getSerializableExtra("agendaModel")).getStatus());
    }

    @Test
    public void aFollowedSessionWithoutAReminderOpensFromTheSpeakerCard() {
        // Anna Schmidt follows session 6001 without a reminder, and the session still opens from
        // the speaker card.
        atEvent("1003", "k1003anna", "Anna Schmidt");
        Speaker screen = open(Speaker.class, new Intent());
        ListView list = listOf(screen);
        shadowOf(list).performItemClick(list.getPositionForView(row(list, "Dr. Kavita Rao")));
        VBCard card = open(VBCard.class, started(VBCard.class));
        Screens.idleUntil(() -> Screens.texts(card).contains("Opening Keynote: Logistics in the Next Decade"));
        ((android.widget.TableLayout) card.findViewById(R.id.agenda_view)).getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals("agenda_list", next[0].getStringExtra("activity"));
        assertEquals("6001", ((Agenda) next[0].getSerializableExtra("agendaModel")).getAgendaID());
    }

    @Test
    public void aSessionCardShowsItsSpeakersWithMyFollowsAndTakesNotes() {
        priya();
        Agenda session = new Agenda();
        session.setAgendaID("6001");
        session.setTitle("Opening Keynote: Logistics in the Next Decade");
        session.setStatus("0");
        session.setColor("#1565C0");
        ArrayList<SpeakerAndVisitorModel> speakers = new ArrayList<>();
        speakers.add(person("3001", "Dr. Kavita Rao", null, null));
        session.setSpeaker(speakers);
        VBCard card = open(VBCard.class, card("agenda_list", person("6001", session.getTitle(), null, null))
                .putExtra("agendaModel", session));
        Screens.idleUntil(() -> !card.findViewById(R.id.show_progress).isShown());
        // Priya is not the event contact, so she sees the checked-in section but not add_more.
        assertTrue(card.findViewById(R.id.checked_in_visitors_ll).isShown());
        assertFalse(card.findViewById(R.id.add_more).isShown());

        android.widget.TableLayout table = card.findViewById(R.id.speaker_table);
        table.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        SpeakerAndVisitorModel speaker = (SpeakerAndVisitorModel) next[0].getSerializableExtra("listData");
        assertEquals("speaker_list", next[0].getStringExtra("activity"));
        // The speaker card opened from the session gets status "1" because Priya follows speaker
        // 3001.
        assertEquals("1", speaker.getConnectStatus());

        card.findViewById(R.id.second_button).performClick();
        assertEquals("6001", ((Agenda) started(SaveNotes.class).getSerializableExtra("agenda_model")).getAgendaID());
    }

    @Test
    public void anExhibitorCardBookmarksAndAsksForAMeeting() {
        priya();
        // Status "0" means not yet bookmarked, so the first button bookmarks and the server record
        // becomes "1".
        SpeakerAndVisitorModel exhibitor = person("4001", "Orbit Logistics", "0", null);
        exhibitor.setTitle("A-12");
        exhibitor.setEventName("Freight forwarding and contract logistics.");
        VBCard card = open(VBCard.class, card("exhibitor_list", exhibitor));
        // The card shows the title as a booth number prefixed with "Booth# ".
        assertEquals("Booth# A-12", text(card, R.id.designation));
        card.findViewById(R.id.first_button).performClick();
        Screens.idleUntil(() -> text(card, R.id.first_button).equals("Bookmarked"));
        State.ExhibitorConnect saved = state().getExhibitorConnects().stream()
                .filter(c -> c.user.equals("1001") && c.exhibitor.equals("4001")).findFirst().get();
        assertEquals("1", saved.status);

        card.findViewById(R.id.second_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.morning_text).performClick();
        Screens.idleFor(100);
        RecyclerView slots = dialog.findViewById(R.id.schedule_list);
        View second = slots.getChildAt(1);
        // The slot list reacts to touches, so a down-and-up is sent at the centre of the second
        // slot instead of calling performClick.
        tap(slots, second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f);
        dialog.findViewById(R.id.schedule_meeting).performClick();
        // The meeting day is the event's first day, one day before today.
        String day = new DateTime().minusDays(1).toString("yyy-MMM-dd");
        Screens.idleUntil(() -> saved.meeting.startsWith(day));
        // The second morning slot gives a 09:15 AM start and a 09:30 end, stored with a trailing
        // and a leading space as shown.
        assertEquals(day + " 09:15 AM ", saved.meeting);
        assertEquals(" 09:30", saved.time);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aFeedAuthorsCardIsReadFromTheirProfile() {
        priya();
        // Opened with only a user id, so the card loads the profile itself instead of reading
        // listData.
        VBCard card = open(VBCard.class, new Intent().putExtra("activity", "home_feed").putExtra("user_id", "1002"));
        Screens.idleUntil(() -> card.findViewById(R.id.complete_profile).isShown());
        assertEquals("Rahul Mehta", text(card, R.id.user_profile_name));
        assertEquals("Sales Manager at Orbit Logistics", text(card, R.id.designation));
        // The bio is shown inside quotes and may carry surrounding whitespace, hence the trim.
        assertEquals("\"Looking for warehouse automation partners.\"", text(card, R.id.user_profile_short_bio).trim());
        // A feed author's card shows no first action button.
        assertFalse(card.findViewById(R.id.first_button).isShown());
    }

    @Test
    public void aGuestGetsTheLoginDialogInsteadOfActing() {
        // Signing in with id and key "123456789" makes a guest, and each action below shows the
        // login dialog instead of acting.
        atEvent("123456789", "123456789", "Guest");
        Speaker speakers = open(Speaker.class, new Intent());
        row(listOf(speakers), "Thomas Weber").findViewById(R.id.connect_btn).performClick();
        assertLoginDialog();

        Visitors visitors = open(Visitors.class, new Intent());
        row(listOf(visitors), "Mei Lin").findViewById(R.id.connect_btn).performClick();
        assertLoginDialog();

        VBCard card = open(VBCard.class, card("visitor_list", person("1005", "Mei Lin", "", "")));
        card.findViewById(R.id.first_button).performClick();
        assertLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        // The enter button opens Login with guest_user set, and no follow was recorded for the
        // guest.
        assertTrue(started(Login.class).getBooleanExtra("guest_user", false));
        assertFalse(follows("123456789", "3002"));
    }

    private static void assertLoginDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing and contain the enter button; it is dismissed afterwards,
        // though the guest test still reaches it through getLatestDialog to tap enter.
        assertTrue(dialog != null && dialog.isShowing() && dialog.findViewById(R.id.enter) != null);
        dialog.dismiss();
    }
}
