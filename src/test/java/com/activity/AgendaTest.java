/*
 * Drives the agenda screens under Robolectric against a stub server: each test signs in, reaches
 * the home of event 7001 through the event chooser, and then opens the agenda, a session page, the
 * note editor or the notes tab. Afterwards it checks both the views and what the stub server
 * stored. The screens answer through asynchronous requests, so every helper polls with
 * Screens.idleUntil before anything is asserted. Robolectric only records the intents an activity
 * starts, so each test takes them with Screens.nextStarted and builds the next activity from them
 * by hand. Follow and survey-answer lookups read the stub state directly to show what the app
 * sent.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.Fragment.Agenda;
import com.activity.Fragment.NotesTab;
import com.activity.Fragment.ShowAllAgendaNotes;
import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.hsalf.smilerating.SmileRating;
import com.model.User;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The agenda by day, type and venue; a session's reminder, rating and survey; notes on sessions. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * Set by openHome to the home activity built from the intent that the event chooser started.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * Priya (as Login leaves her, with her profile) opens event 7001; the home loads the event and saves the
     * sessions and agenda filters that the agenda screens read.
     */
    private MainActivity openHome(boolean withSessions) {
        User user = Screens.signInPriya();
        // The profile fields are set on the returned user and saved back through AppController, so
        // any screen reading the saved user sees them.
        user.setDesignation("Product Manager");
        user.setCompanyName("Nimbus Systems");
        AppController.getInstance().saveUser(user);
        // With 7001 the only event left on the stub server, the chooser starts the home without a
        // click, and the wait below catches that start.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        ActivityController<SelectEventScreen> choice = Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        home = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // Once the home is built, the chooser is taken through pause and stop, as a real handoff
        // would do.
        choice.pause().stop();
        // With withSessions false, only the event model is awaited, so a test whose sessions were
        // removed does not wait on the agenda tab filter.
        Screens.idleUntil(() -> AppController.getInstance().getEventModel() != null
                && (!withSessions || AppController.getInstance().getEventModel().getAgendaTabFilter() != null));
        // Drains every intent recorded so far, so the next nextStarted in a test returns only what
        // that test's own click started.
        while (Screens.nextStarted() != null) {
            // only the home's own start-up screens
        }
        return home.get();
    }

    private Agenda openAgenda() {
        // The full-agenda control must start the Agenda activity, which is then built from that
        // very intent.
        openHome(true).findViewById(R.id.check_full_agenda).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(Agenda.class.getName(), next.getComponent().getClassName());
        Agenda agenda = Robolectric.buildActivity(Agenda.class, next).setup().get();
        // Each page asks for the user's reminders; a late answer would undo a reminder set since.
        Screens.idleUntil(Screens::answered);
        return agenda;
    }

    /** The list of the agenda page on screen. */
    private static ListView shownList(Agenda agenda) {
        // The fragment whose menu is visible is taken as the page on screen; the other loaded
        // pages do not count.
        for (Fragment page : agenda.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) {
                return page.getView().findViewById(R.id.lv_agenda);
            }
        }
        throw new AssertionError("no agenda page shown");
    }

    /**
     * Titles are read from the adapter rather than from child views, so rows scrolled out of view
     * are included.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((com.model.Agenda) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Selects the tab whose text equals name exactly and waits for every request to be answered,
     * since a newly shown page may load data; if no tab matches, the test fails.
     */
    private static void showTab(Agenda agenda, String name) {
        TabLayout tabs = agenda.findViewById(R.id.agenda_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                Screens.idleUntil(Screens::answered);
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static Dialog shownDialog() {
        // Polls until the newest dialog exists and is showing, because dialogs open after
        // asynchronous work.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first stored follow for user 1001 and this session, or null when none exists
     * yet, so callers can poll on it.
     */
    private static State.AgendaFollow follow(String session) {
        for (State.AgendaFollow follow : StubServer.get().state().getAgendaFollows()) {
            if (follow.user.equals("1001") && follow.session.equals(session)) {
                return follow;
            }
        }
        return null;
    }

    /**
     * Returns the answer that visitor 50001 stored for this session and question id, or null until
     * one is submitted.
     */
    private static String answer(String session, String question) {
        for (State.AgendaAnswer answer : StubServer.get().state().getAgendaAnswers()) {
            if (answer.visitor.equals("50001") && answer.agenda.equals(session) && answer.question.equals(question)) {
                return answer.answer;
            }
        }
        return null;
    }

    /**
     * The widget is split into five equal slices and the touch lands at the middle of the chosen
     * slice; face is 0-based. For example, face 4 on a 500-pixel width gives 500 × 4.5 / 5 = 450.
     * Only an ACTION_UP is dispatched, at y 10.
     */
    private static void tapFace(SmileRating faces, int face) {
        float x = faces.getWidth() * (face + 0.5f) / 5;
        faces.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** The session reminder push, tapped while the app is open: its title is shown and that session opens. */
    private AgendaDetailPage openFromReminderPush(String session) throws Exception {
        // The payload names the activity kind, the session id and the receiver. Its title must
        // come up as a toast, and an AgendaDetailPage must be started for that session.
        OneSignal.deliverNotification(new JSONObject().put("activity", "session_reminder").put("id", session)
                .put("receiver", "1001").put("title", "Your session starts soon"), "Session reminder", "Starts soon", true);
        assertEquals("Your session starts soon", ShadowToast.getTextOfLatestToast());
        Intent next = Screens.nextStarted();
        assertEquals(AgendaDetailPage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AgendaDetailPage.class, next).setup().get();
    }

    @Test
    public void browseByDayFilterByTypeAndOpenASession() {
        Agenda agenda = openAgenda();
        TabLayout tabs = agenda.findViewById(R.id.agenda_tab_layout);
        // The page on screen after opening lists seven sessions.
        assertEquals(4, tabs.getTabCount());
        assertEquals(7, shownList(agenda).getAdapter().getCount());

        showTab(agenda, "DAY 3");
        assertEquals(List.of("Cold Chain for Pharma", "Closing Panel and Awards"), titles(shownList(agenda)));

        // The third menu item regroups the tabs, so that a WORKSHOP tab exists afterwards; the
        // short idle lets the tabs rebuild before showTab looks for it.
        shadowOf(agenda).clickMenuItem(2);
        Screens.idleFor(300);
        showTab(agenda, "WORKSHOP");
        ListView list = shownList(agenda);
        assertEquals(List.of("Workshop: Route Planning with Open Data"), titles(list));

        // Tapping a row opens VBCard, with the extras marking it as opened from the agenda list
        // and carrying session 6003.
        list.getChildAt(0).findViewById(R.id.ll_main).performClick();
        Intent card = Screens.nextStarted();
        assertEquals(VBCard.class.getName(), card.getComponent().getClassName());
        assertEquals("agenda_list", card.getStringExtra("activity"));
        assertEquals("6003", ((com.model.Agenda) card.getSerializableExtra("agendaModel")).getAgendaID());
    }

    @Test
    public void anEventWithoutSessionsShowsOneEmptyAgendaPage() {
        // The event's sessions are removed before the home loads, which is why openHome(false)
        // does not wait on the tab filter and the Agenda activity is built directly.
        StubServer.get().state().getSessions().removeIf(session -> session.event.equals("7001"));
        openHome(false);
        Agenda agenda = Robolectric.buildActivity(Agenda.class, new Intent()).setup().get();
        Screens.idleFor(300);
        assertEquals(1, ((TabLayout) agenda.findViewById(R.id.agenda_tab_layout)).getTabCount());
        assertTrue(Screens.texts(agenda).contains("No sessions here"));
    }

    @Test
    public void bookmarkWithAReminderAndRemoveItOnlyForSessionsStillToCome() {
        Agenda agenda = openAgenda();
        ListView all = shownList(agenda);
        // Day 1 is over: its sessions take no reminder.
        assertEquals(View.INVISIBLE, all.getChildAt(0).findViewById(R.id.agendaReminder).getVisibility());

        showTab(agenda, "DAY 3");
        ListView list = shownList(agenda);
        // The session model is taken from the adapter, so the status check at the end sees how the
        // app changed it in place.
        com.model.Agenda session = (com.model.Agenda) list.getAdapter().getItem(0);
        list.getChildAt(0).findViewById(R.id.agendaReminder).performClick();
        shownDialog().findViewById(R.id.ten_minutes).performClick();
        Screens.idleUntil(() -> follow("6006") != null && "1".equals(follow("6006").status));
        // The stored alert time pairs the session's date with 10:20:00, which is ten minutes
        // before the session's start.
        assertEquals(session.getDateSimple() + " 10:20:00", follow("6006").alertTime);
        assertEquals("10 minutes", follow("6006").setBefore);
        Screens.idleUntil(() -> "Your reminder has been set".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your reminder has been set", ShadowToast.getTextOfLatestToast());
        assertEquals("1", session.getStatus());

        // The row is looked up again because the page may have redrawn after the reminder was set.
        shownList(agenda).getChildAt(0).findViewById(R.id.agendaReminder).performClick();
        Dialog dialog = shownDialog();
        assertTrue(Screens.texts(agenda).contains("Change reminder"));
        // The tick on the ten-minute option shows which reminder is already saved.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tick_ten).getVisibility());
        // No alert keeps the follow record and only sets its status to 0, so follow("6006") still
        // finds it.
        dialog.findViewById(R.id.no_alert).performClick();
        Screens.idleUntil(() -> "0".equals(follow("6006").status));
        Screens.idleUntil(() -> "Your reminder has been removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your reminder has been removed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", session.getStatus());
    }

    @Test
    public void reminderPushOpensTheSessionToAnswerItsSurveyAndRateIt() throws Exception {
        openHome(true);
        AgendaDetailPage page = openFromReminderPush("6001");
        Dialog survey = shownDialog();
        assertTrue(Screens.texts(page).contains("Opening Keynote: Logistics in the Next Decade"));
        assertTrue(Screens.texts(page).contains("How would you rate this session?"));
        // The survey's answer views take the question's id.
        tapFace(survey.findViewById(1), 4);
        survey.findViewById(R.id.submit).performClick();
        Screens.idleUntil(() -> "4".equals(answer("6001", "1")));
        // Submitting the first question brings up the dialog for the second one.
        Dialog second = shownDialog();
        assertTrue(Screens.texts(page).contains("Which topic should we cover next year?"));
        ((EditText) second.findViewById(2)).setText("Drones");
        second.findViewById(R.id.submit).performClick();
        Screens.idleUntil(() -> "Drones".equals(answer("6001", "2")));
        // After the last question, the newest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((RatingBar) page.findViewById(R.id.rate_session_after)).setRating(5);
        page.findViewById(R.id.rate_session_after_button).performClick();
        Screens.idleUntil(() -> "5.0".equals(follow("6001").rating));
        // String.valueOf copes with a null before any toast appears, and the text is trimmed
        // because the toast may carry surrounding whitespace.
        Screens.idleUntil(() -> "Sent successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim()));
        assertEquals("Sent successfully", ShadowToast.getTextOfLatestToast().trim());
    }

    @Test
    public void aMandatoryQuestionCannotBeSkippedAndIsAskedAgainUntilAnswered() throws Exception {
        openHome(true);
        AgendaDetailPage page = openFromReminderPush("6001");
        Dialog survey = shownDialog();
        // The next button is gone for a mandatory question, and submitting with no answer stores
        // nothing.
        assertEquals(View.GONE, survey.findViewById(R.id.next).getVisibility());
        survey.findViewById(R.id.submit).performClick();
        Screens.idleFor(500);
        assertNull(answer("6001", "1"));
        ShadowDialog.getLatestDialog().dismiss(); // the next question, which submit moves on to
        // The page is closed, then opened again by agenda_id alone; it shows a new dialog with the
        // same first question.
        page.finish();

        AgendaDetailPage again = Robolectric.buildActivity(AgendaDetailPage.class, new Intent().putExtra("agenda_id", "6001")).setup().get();
        Dialog asked = shownDialog();
        assertNotSame(survey, asked);
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("How would you rate this session?"));
    }

    @Test
    public void takeANoteOnASessionAndFindItAmongAllMyNotes() {
        openHome(true);
        // The page is opened by agenda_id, and the test waits until the session title has loaded.
        AgendaDetailPage page = Robolectric.buildActivity(AgendaDetailPage.class, new Intent().putExtra("agenda_id", "6002")).setup().get();
        Screens.idleUntil(() -> Screens.texts(page).contains("Panel: Robots in the Warehouse"));
        // The second button opens the note editor for this session.
        page.findViewById(R.id.second_button).performClick();
        SaveNotes notes = Robolectric.buildActivity(SaveNotes.class, Screens.nextStarted()).setup().get();
        ((EditText) notes.findViewById(R.id.note_text)).setText("Ask about pick rates");
        notes.findViewById(R.id.save_note).performClick();
        Screens.idleUntil(() -> savedNotes(notes) == 1);
        assertEquals(1, notesOn("6002"));
        assertTrue(Screens.texts(notes).contains("Ask about pick rates"));

        // The list is synchronized because Volley may call the listener off the main thread; only
        // queued URLs containing /user/notes are recorded.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/user/notes")) {
                asked.add(request.getUrl());
            }
        });
        NotesTab all = Robolectric.buildActivity(NotesTab.class, new Intent()).setup().get();
        RecyclerView rows = all.findViewById(R.id.agenda_notes);
        Screens.idleUntil(() -> Screens.texts(all).contains("Ask about pick rates"));
        // Both passes ask in the user's language.
        assertEquals(2, asked.size());
        assertTrue(asked.toString(), asked.stream().allMatch(url -> url.endsWith("&ln=en")));
        assertTrue(Screens.texts(all).contains("Panel: Robots in the Warehouse"));
        // Finds the notes row whose title equals the session name; tapping it opens the editor
        // with the saved note already listed.
        View robots = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            if ("Panel: Robots in the Warehouse".contentEquals(title.getText())) {
                robots = rows.getChildAt(i);
            }
        }
        assertNotNull(robots);
        robots.performClick();
        SaveNotes again = Robolectric.buildActivity(SaveNotes.class, Screens.nextStarted()).setup().get();
        Screens.idleUntil(() -> savedNotes(again) == 1);
        ((EditText) again.findViewById(R.id.note_text)).setText("And about battery swaps");
        again.findViewById(R.id.save_note).performClick();
        Screens.idleUntil(() -> savedNotes(again) == 2);
        // The second note is stored next to the first, not in its place.
        assertEquals(2, notesOn("6002"));
        assertTrue(Screens.texts(again).containsAll(List.of("Ask about pick rates", "And about battery swaps")));
    }

    @Test
    public void pullingToRefreshMyNotesOnceTheyAreGoneShowsTheHint() {
        // The notes tab does not need the agenda filters, so the home is not made to wait for
        // sessions.
        openHome(false);
        NotesTab all = Robolectric.buildActivity(NotesTab.class, new Intent()).setup().get();
        Screens.idleUntil(() -> Screens.texts(all).contains("Ask about the new rail corridor."));
        ShowAllAgendaNotes notes = null;
        for (Fragment page : all.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShowAllAgendaNotes) {
                notes = (ShowAllAgendaNotes) page;
            }
        }
        SwipeRefreshLayout spinner = notes.getView().findViewById(R.id.refresh_layout);
        TextView hint = notes.getView().findViewById(R.id.default_text);
        // The user's notes are deleted on the server after the first load, so every refresh
        // returns an empty list.
        StubServer.get().state().getNotes().removeIf(note -> note.user.equals("1001"));
        // Each pass sets refreshing as a swipe would and then calls onRefresh. The check runs
        // twice, so an empty answer after an already empty list must still stop the spinner and
        // show the hint.
        for (int pull = 0; pull < 2; pull++) {
            spinner.setRefreshing(true);
            notes.onRefresh();
            Screens.idleUntil(Screens::answered);
            Screens.idleFor(100);
            assertFalse(spinner.isRefreshing());
            assertEquals(View.VISIBLE, hint.getVisibility());
            assertEquals("No notes yet. Add notes from the Agenda", hint.getText().toString());
            assertFalse(Screens.texts(all).contains("Ask about the new rail corridor."));
        }
    }

    /** How many notes the editor lists for its session, once the list is drawn. */
    private static int savedNotes(SaveNotes editor) {
        // The short idle lets the RecyclerView lay out; the child count is the number of laid-out
        // rows, not the adapter's count.
        Screens.idleFor(50);
        return ((RecyclerView) editor.findViewById(R.id.saved_notes)).getChildCount();
    }

    private static long notesOn(String session) {
        // Counts the stored notes on this session from every user.
        return StubServer.get().state().getNotes().stream().filter(note -> note.entityId.equals(session)).count();
    }
}
