package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.MyConnectionNotes;
import com.activity.Fragment.MyConnections;
import com.activity.Fragment.NotesTab;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.model.EventModel;
import com.model.TabName;
import com.onesignal.OneSignal;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.State;
import stubserver.StubServer;

/** Chatting with a connection, live messages, private notes about a connection, proposing a meeting. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Screens.prepare();
        // These lists are static and outlive a single test, so they are emptied before the
        // provider is registered again.
        DeviceCalendar.events.clear();
        DeviceCalendar.reminders.clear();
        // Registered under the calendar authority, this provider receives the app's calendar
        // queries and inserts.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    /** The event as the home tab stores it: its halls and the "other venue:" choice. */
    static void saveEventModel() {
        EventModel event = new EventModel();
        event.setEventID("7001");
        event.setEventName("Global Logistics Expo");
        event.setVenueAddress("Western Express Highway, Goregaon East");
        // The date uses an English month abbreviation whatever the device locale.
        event.setFullStartDate(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MMM-dd", Locale.ENGLISH)));
        // The first hall, Hall A, is the place a proposed meeting starts with in the last test.
        event.setSubvenue(new ArrayList<>(List.of("Hall A", "Hall B", "Auditorium", "other venue:")));
        TabName tabs = new TabName();
        tabs.setAgendaTab("Agenda");
        event.setTabName(tabs);
        AppController.getInstance().setEventModel(event);
    }

    private MainActivity main;
    /**
     * The chat's intent is kept so the chat's result can be delivered back to the main screen.
     */
    private Intent chatIntent;

    /** Priya taps Rahul in the Chat tab; the chat is open once the conversation has loaded. */
    private ChatActivity openChatWithRahul() {
        main = ConnectionsTest.openChatTab();
        saveEventModel();
        RecyclerView friends = ConnectionsTest.rows(ConnectionsTest.page(main, MyConnections.class), 1);
        ConnectionsTest.row(friends, 0).performClick();
        // Other activities started along the way are skipped until the chat's intent comes up.
        while (!(chatIntent = Screens.nextStarted()).getComponent().getClassName().equals(ChatActivity.class.getName())) {
        }
        // The seeded conversation shows three rows.
        return loaded(Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get(), 3);
    }

    private static ChatActivity loaded(ChatActivity chat, int messages) {
        ListView list = chat.findViewById(R.id.listView1);
        // Loaded means the message form is showing and the list has exactly the expected number of
        // rows.
        Screens.idleUntil(() -> chat.findViewById(R.id.form).getVisibility() == View.VISIBLE && list.getCount() == messages);
        return chat;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatText)).setText(text);
        chat.findViewById(R.id.buttonSend).performClick();
    }

    private static List<State.Message> messages(String connectionId) {
        List<State.Message> out = new ArrayList<>();
        for (State.Message m : StubServer.get().state().getMessages()) {
            if (m.connection.equals(connectionId)) {
                out.add(m);
            }
        }
        return out;
    }

    private static State.Message last(String connectionId) {
        List<State.Message> all = messages(connectionId);
        // Needs at least one message for that connection, or get throws.
        return all.get(all.size() - 1);
    }

    @Test
    public void chatWithAConnection() {
        ChatActivity chat = openChatWithRahul();
        List<String> shown = ConnectionsTest.texts(chat.findViewById(R.id.listView1));
        assertTrue(shown.toString(), shown.containsAll(List.of("Hi Rahul, let us meet at the expo.", "See you at 11?")));
        // A private note about the connection does not appear in the chat.
        assertFalse(shown.contains("Rahul wants a demo of the fleet module."));
        assertTrue(ConnectionsTest.texts(chat.findViewById(R.id.toolbar)).contains("Rahul Mehta"));

        send(chat, "Booth A-12 at 11 works for me.");
        Screens.idleUntil(() -> last("2001").text.equals("Booth A-12 at 11 works for me."));
        assertEquals("1001", last("2001").sender);
        assertEquals("0", last("2001").isPrivate);
        assertTrue(ConnectionsTest.texts(chat.findViewById(R.id.listView1)).contains("Booth A-12 at 11 works for me."));

        // Back in the Chat tab the connection shows the message sent (the chat asks for a reload once answered).
        Screens.idleUntil(Screens::answered);
        chat.onBackPressed();
        // No result data is passed, so the result code alone has to make the Chat tab reload.
        shadowOf(main).receiveResult(chatIntent, shadowOf(chat).getResultCode(), null);
        RecyclerView friends = ConnectionsTest.page(main, MyConnections.class).getView().findViewById(R.id.list_by_recycler);
        Screens.idleUntil(() -> friends.getChildCount() == 1
                && ConnectionsTest.texts(friends.getChildAt(0)).contains("Booth A-12 at 11 works for me."));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = openChatWithRahul();
        int before = messages("2001").size();
        // Whitespace alone counts as an empty message.
        send(chat, "   ");
        // This is a fixed wait, since no answer comes back when nothing is sent.
        Screens.idleFor(500);
        assertEquals(before, messages("2001").size());
        assertEquals(3, ((ListView) chat.findViewById(R.id.listView1)).getCount());
    }

    @Test
    public void aMessageArrivingWhileTheChatIsOpenIsShown() throws Exception {
        ChatActivity chat = openChatWithRahul();
        // The push carries its time in yyyy-MM-dd HH:mm:ss form, in local time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        JSONObject push = new JSONObject().put("activity", "chat").put("id", "2001")
                .put("message", "I am at the entrance now.").put("time", now);
        OneSignal.deliverNotification(push, "Rahul Mehta", "I am at the entrance now.", false);
        ListView list = chat.findViewById(R.id.listView1);
        Screens.idleUntil(() -> list.getCount() == 4);
        View row = list.getChildAt(list.getChildCount() - 1);
        // The newest row is the received kind, not the sent one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.recieve_view).getVisibility());
        assertTrue(ConnectionsTest.texts(row).contains("I am at the entrance now."));
    }

    @Test
    public void aConversationThatFailsToLoadShowsTheConnectionProblemInsteadOfAskingAgain() {
        Screens.signInPriya();
        ConnectionsTest.chooseEvent();
        saveEventModel();
        // Without user 1002 on the server, the conversation fails to load.
        StubServer.get().state().getUsers().removeIf(user -> user.id.equals("1002"));
        // Volley may fire request events from its worker threads, so the list is synchronized.
        List<Request<?>> asked = Collections.synchronizedList(new ArrayList<>());
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("connect_id=2001&max_result=500&page=")) {
                asked.add(request);
            }
        });
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", "2001")).setup().get();
        View problem = chat.findViewById(R.id.con_problem_view);
        // This wait is long enough for a second request to be queued if the screen asked again.
        Screens.idleFor(1500);
        assertEquals(1, asked.size());
        Screens.idleUntil(problem::isShown);
        assertEquals(View.VISIBLE, problem.getVisibility());
    }

    private static MyConnectionNotes openConnectionNotes() {
        Screens.signInPriya();
        ConnectionsTest.chooseEvent();
        saveEventModel();
        NotesTab notes = Robolectric.buildActivity(NotesTab.class, new Intent().putExtra("tab_name", "Agenda")).setup().get();
        ((ViewPager) notes.findViewById(R.id.notes_pager)).setCurrentItem(1);
        Screens.idleFor(100);
        for (androidx.fragment.app.Fragment page : notes.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyConnectionNotes) {
                return (MyConnectionNotes) page;
            }
        }
        throw new AssertionError("no connection notes page");
    }

    @Test
    public void privateNotesAboutAConnection() {
        MyConnectionNotes notes = openConnectionNotes();
        RecyclerView rows = ConnectionsTest.rows(notes, 1);
        View rahul = ConnectionsTest.row(rows, 0);
        assertTrue(ConnectionsTest.texts(rahul).containsAll(List.of("Rahul Mehta", "Rahul wants a demo of the fleet module.", "1")));
        rahul.performClick();
        // Only the private note is loaded in a chat opened from notes.
        ChatActivity chat = loaded(Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get(), 1);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.typeText).getVisibility());
        assertTrue(ConnectionsTest.texts(chat.findViewById(R.id.listView1)).contains("Rahul wants a demo of the fleet module."));

        send(chat, "Send him the fleet brochure.");
        Screens.idleUntil(() -> last("2001").text.equals("Send him the fleet brochure."));
        assertEquals("1", last("2001").isPrivate);
    }

    @Test
    public void withoutNotesTheHintIsShown() {
        // With every private message gone, no connection has notes.
        StubServer.get().state().getMessages().removeIf(m -> m.isPrivate.equals("1"));
        MyConnectionNotes notes = openConnectionNotes();
        View hint = notes.getView().findViewById(R.id.default_connection_msg);
        Screens.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(List.of("No notes yet. Add notes from your connections."), ConnectionsTest.texts(hint));
    }

    @Test
    public void aProposedMeetingIsPrefilledAndGoesToTheCalendar() {
        // Calendar permissions are granted before the chat opens, so adding to the calendar needs
        // no prompt.
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ChatActivity chat = openChatWithRahul();
        // The calendar icon at the end of the message box opens the meeting sheet.
        EditText box = chat.findViewById(R.id.chatText);
        // An up touch 2 pixels inside the box's right edge lands on the calendar icon at its end.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getRight() - 2, 5, 0));
        Screens.idleFor(200);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The day list is the date picker's second child. Position 1 is tomorrow, as the
        // proposal's day shows.
        RecyclerView days = (RecyclerView) ((android.view.ViewGroup) sheet.findViewById(R.id.datePicker)).getChildAt(1);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.schedule_meeting).performClick();
        Screens.idleFor(200);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime());
        // The proposal must match exactly, including the spaces around each line break. 09:00 AM
        // and Hall A are the sheet's starting choices, since neither is changed.
        String proposal = "I would like to schedule a meeting with you: \n Day : " + day + " \n Time : 09:00 AM \n Place : Hall A";
        assertEquals(proposal, box.getText().toString());

        chat.findViewById(R.id.buttonSend).performClick();
        Screens.idleUntil(() -> last("2001").text.equals(proposal));
        ListView list = chat.findViewById(R.id.listView1);
        Screens.idleFor(100);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.add_to_calender_sender).performClick();
        Screens.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_to_calender).performClick();

        assertEquals(1, DeviceCalendar.events.size());
        ContentValues meeting = DeviceCalendar.events.get(0);
        assertEquals("Meeting with Rahul Mehta", meeting.getAsString(CalendarContract.Events.TITLE));
        // DTSTART must be tomorrow at 09:00:00.000 local time, in milliseconds.
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), (long) meeting.getAsLong(CalendarContract.Events.DTSTART));
        // The added meeting carries a 10-minute reminder.
        assertEquals(10, (int) DeviceCalendar.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** The device's calendar: one account calendar, and the events and reminders added to it. */
    public static class DeviceCalendar extends ContentProvider {
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/calendars")) {
                // MatrixCursor rows must match the column count, so a calendar query has to ask
                // for exactly two columns: an id and an account name.
                cursor.addRow(new Object[]{"1", "priya.sharma@mail.example"});
            } else {
                for (ContentValues event : events) {
                    // Events match when their location equals the first selection argument, the
                    // only filter applied here.
                    if (String.valueOf(selectionArgs[0]).equals(event.getAsString(CalendarContract.Events.EVENT_LOCATION))) {
                        Object[] row = new Object[projection.length];
                        for (int i = 0; i < projection.length; i++) {
                            // Columns not stored on the event come back null.
                            row[i] = event.get(projection[i]);
                        }
                        cursor.addRow(row);
                    }
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Reminder inserts go to their own list, and any other path is taken as an event.
            List<ContentValues> table = uri.getPath().startsWith("/reminders") ? reminders : events;
            table.add(values);
            // The id is the table's new size, so the first event gets 1 and the second gets 2.
            // Reminders are numbered separately.
            return ContentUris.withAppendedId(uri, table.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is ever deleted or updated here, so both methods report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
