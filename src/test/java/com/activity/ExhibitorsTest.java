/*
 * Drives the exhibitors screen under Robolectric against the stub server and checks listing, booth
 * sort, search, autocomplete, following, meeting requests and stall booking. setUp stores a
 * signed-in user. open then calls openEvent, which narrows the stub state to event 7001, runs
 * SelectEventScreen and stores an EventModel and visitor id in AppController. It then launches
 * ExhibitorsFragment and waits until six exhibitors are listed. The helpers share the screen and
 * list fields that open sets, so they work only after it has run. Assertions read both the views
 * and the records the stub server keeps, found through connect or the state lists.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.Exhibitors;
import com.activity.Fragment.ExhibitorsFragment;
import com.google.android.material.tabs.TabLayout;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.TabName;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/** The exhibitors of the event, their search and autocomplete, bookmarks, meeting requests and stall booking. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    /**
     * prepare runs before the sign-in helper. openEvent later calls setVisitor_id on the saved
     * user, which would throw if no user had been stored.
     */
    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    /**
     * Chooses event 7001 through SelectEventScreen, then stores the event model and the visitor id (or none) the way
     * the home tab leaves them for the screens it opens. stallBooking=false is the event's "eappExh" 1.
     */
    static void openEvent(boolean stallBooking, String visitorId) {
        // Every event gets the flag before the others are removed, so event 7001 keeps it.
        // stallBooking true writes 0, which is what makes want_to_exhibit visible in the stall
        // test.
        for (State.Event event : StubServer.get().state().getEvents()) {
            event.eappExh = stallBooking ? 0 : 1;
        }
        // With only 7001 left, get(0) below reads that event.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // A started next screen is the sign that the event choice went through; its intent is not
        // inspected here.
        Screens.idleUntil(() -> Screens.nextStarted() != null);
        State.Event event = StubServer.get().state().getEvents().get(0);
        // startOffset counts days from today and the end is start plus days minus one. For
        // example, offset 2 and days 3 give a start two days ahead and an end two days after that.
        // Both are written as year, English month abbreviation and day.
        LocalDate start = LocalDate.now().plusDays(event.startOffset);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MMM-dd", Locale.ENGLISH);
        TabName tabName = new TabName();
        tabName.setExhibitorTab("Exhibitors");
        tabName.setOrganiserTab("Organiser");
        EventModel model = new EventModel();
        model.setTabName(tabName);
        model.setFullStartDate(start.format(day));
        model.setFullEndDate(start.plusDays(event.days - 1).format(day));
        // The meeting test reads getFullStartDate back from this model, so the expected meeting
        // date comes from here.
        AppController.getInstance().setEventModel(model);
        User user = AppController.getInstance().getSavedUser();
        // A null id stands for a user who has not attended yet; the stall test later expects the
        // server to have given visitor_id 50001.
        user.setVisitor_id(visitorId);
        AppController.getInstance().saveUser(user);
    }

    /**
     * Both fields are set by open and read by names, row, listView and search.
     */
    private ExhibitorsFragment screen;
    private View list;

    /** Opens the exhibitors screen as MoreTab does and waits for the first page. */
    private Exhibitors open(boolean stallBooking, String visitorId) {
        openEvent(stallBooking, visitorId);
        // The screen is an activity started with the same tab_name extra; its Exhibitors fragment
        // is found by scanning the fragment manager, and the last match wins.
        screen = Robolectric.buildActivity(ExhibitorsFragment.class,
                new Intent().putExtra("tab_name", "Exhibitors")).setup().get();
        Exhibitors exhibitors = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Exhibitors) exhibitors = (Exhibitors) fragment;
        }
        // The list view, filter, booth sort, search box, default message and want_to_exhibit
        // button are all looked up under this fragment root.
        list = exhibitors.getView();
        // Six is the full first page of the event's exhibitors; tests that filter then wait for
        // their own counts.
        Screens.idleUntil(() -> names().size() == 6);
        return exhibitors;
    }

    private ListView listView() {
        return list.findViewById(R.id.speaker_and_visitor_list);
    }

    /**
     * Adapter items that are not ExhibitorModel are skipped, so the size counts exhibitors only.
     */
    private java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        ListView listView = listView();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof ExhibitorModel) names.add(((ExhibitorModel) item).getName());
        }
        return names;
    }

    /** The shown row of the named exhibitor. */
    private View row(String name) {
        ListView listView = listView();
        // The adapter can hold items before the ListView has laid out children, hence the wait.
        // Only attached rows are searched, so an exhibitor off screen raises the AssertionError.
        Screens.idleUntil(() -> listView.getChildCount() > 1);
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView title = listView.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.equals(title.getText().toString())) return listView.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * Returns the first record for user 1001 and the given exhibitor id, or null while the app's
     * request has not reached the server; tests poll it.
     */
    private State.ExhibitorConnect connect(String exhibitor) {
        for (State.ExhibitorConnect c : StubServer.get().state().getExhibitorConnects()) {
            if (c.user.equals("1001") && c.exhibitor.equals(exhibitor)) return c;
        }
        return null;
    }

    private void search(String text) {
        EditText box = list.findViewById(R.id.search_exhibitors);
        box.setText(text);
        // The query is submitted through the editor action, as the keyboard's search key would
        // send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void exhibitorsAreListedByNameWithTheAdThenBookmarkedAndUnbookmarked() {
        // Visitor 50001 with stall booking off, so the want_to_exhibit button must stay hidden.
        open(false, "50001");
        assertEquals("Bergmann GmbH", names().get(0));
        assertEquals("ColdLine Systems", names().get(1));
        assertEquals(View.GONE, list.findViewById(R.id.want_to_exhibit).getVisibility());
        assertEquals(View.VISIBLE, listView().getChildAt(2).findViewById(R.id.publisherAdView).getVisibility());
        assertEquals("Booth# A-12", ((TextView) row("Orbit Logistics").findViewById(R.id.boothnmbr)).getText().toString());

        // The first click follows: the test waits for the record and for Screens.answered, then
        // expects status "1".
        row("Orbit Logistics").findViewById(R.id.connect_btn).performClick();
        Screens.idleUntil(() -> connect("4001") != null && Screens.answered());
        assertEquals("1", connect("4001").status);

        // A second click on a followed exhibitor asks for confirmation; the positive button must
        // bring the status back to "0".
        row("Orbit Logistics").findViewById(R.id.connect_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(screen).contains("Unfollow Orbit Logistics?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> "0".equals(connect("4001").status));
    }

    @Test
    public void swipingToTheSecondPageSelectsItsTab() {
        open(false, "50001");
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Moving the pager in code must also move the tab selection; idleFor gives the listener
        // time to run.
        pager.setCurrentItem(1);
        Screens.idleFor(100);
        assertEquals(1, ((TabLayout) screen.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void sortingByBoothAndSearchingWithAndWithoutMatches() {
        open(false, "50001");
        list.findViewById(R.id.filter).performClick();
        list.findViewById(R.id.booth_sort).performClick();
        // In booth order the list still holds all six, and the wait also checks which name is
        // second.
        Screens.idleUntil(() -> names().size() == 6 && names().get(1).equals("Orbit Logistics"));

        // "pack" leaves three exhibitors. "zzz" leaves none, and the message is the count 0, the
        // not-found string and the query, joined by spaces.
        search("pack");
        Screens.idleUntil(() -> names().size() == 3);
        assertTrue(names().contains("PackRight"));

        search("zzz");
        TextView message = list.findViewById(R.id.defualt_message);
        Screens.idleUntil(() -> message.isShown());
        assertEquals("0 " + screen.getString(R.string.result_not_found) + " zzz", message.getText().toString());
    }

    @Test
    public void theSearchBoxSuggestsExhibitorsOfTheEvent() {
        open(false, "50001");
        // The autocomplete box is reached through the activity's fragment manager by the search
        // fragment's id rather than through list.
        AutoCompleteTextView box = screen.getSupportFragmentManager().findFragmentById(R.id.exhibitors_search)
                .getView().findViewById(R.id.search_exhibitors);
        box.requestFocus();
        box.setText("berg");
        // The adapter may be attached later, so null is checked before the count; "berg" must
        // leave exactly one suggestion.
        Screens.idleUntil(() -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        assertEquals("Bergmann GmbH", ((ExhibitorModel) box.getAdapter().getItem(0)).getName());
        // the picked suggestion writes the exhibitor's name into the box
        box.showDropDown();
        Screens.idleFor(100);
        // showDropDown plus a short idle lets the popup lay out before item 0 is clicked.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("Bergmann GmbH", box.getText().toString());
    }

    @Test
    public void aMeetingIsRequestedForADayAndTimeOfTheEvent() {
        open(false, "50001");
        // morning_text switches the dialog to morning slots before the second slot, at index 1, is
        // picked.
        row("ColdLine Systems").findViewById(R.id.exhibitor_invite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.morning_text).performClick();
        RecyclerView slots = dialog.findViewById(R.id.schedule_list);
        Screens.idleUntil(() -> slots.getChildCount() > 1);
        View slot = slots.getChildAt(1);
        // The centre is computed from the child's bounds, which are in the RecyclerView's own
        // coordinates as dispatchTouchEvent on the parent expects.
        float x = slot.getLeft() + slot.getWidth() / 2f, y = slot.getTop() + slot.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the slot.
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.schedule_meeting).performClick();

        Screens.idleUntil(() -> connect("4003") != null);
        String firstDay = AppController.getInstance().getEventModel().getFullStartDate();
        // The second morning slot is stored as the first event day followed by " 09:15 AM " with
        // its spaces, while the time field holds " 09:30" with a leading space.
        assertEquals(firstDay + " 09:15 AM ", connect("4003").meeting);
        assertEquals(" 09:30", connect("4003").time);
    }

    /** A user without a visitor id attends first; the server takes the mail only when c_token is the user's key. */
    @Test
    public void aStallIsBookedAfterAttendingWithTheAnswersAndTheUsersToken() {
        // The stall test starts with no visitor id and with booking enabled, so want_to_exhibit
        // must show.
        open(true, null);
        View want = list.findViewById(R.id.want_to_exhibit);
        assertEquals(View.VISIBLE, want.getVisibility());
        want.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.idleFor(100);
        EditText note = dialog.findViewById(R.id.comment_box);
        note.setText("Corner stall please");
        // Submitting with only the note filled must leave the dialog open; the space answer is
        // still unset.
        dialog.findViewById(R.id.submit_request).performClick();
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.space_spinner)).setSelection(2);
        Screens.idleFor(100);
        // After spinner position 2 is chosen, the second submit sends the request.
        dialog.findViewById(R.id.submit_request).performClick();

        // Polls until the stub server has a stall mail, then reads the first.
        Screens.idleUntil(() -> !StubServer.get().state().getStallMails().isEmpty());
        Map<String, String> mail = StubServer.get().state().getStallMails().get(0);
        assertEquals("50001", mail.get("visitor_id"));
        assertEquals("18 sq m", mail.get("requiredArea"));
        assertEquals("Corner stall please", mail.get("message"));
        Map<String, String> answers = StubServer.get().state().getVisitorAnswers().get(0);
        // The answers are one JSON object keyed by question id, holding the chosen area and the
        // note in that order.
        assertEquals("{\"491\":\"18 sq m\",\"148\":\"Corner stall please\"}", answers.get("answers"));
    }
}
