/*
 * Drives the Chat tab end to end under Robolectric against the in-process StubServer. Each test
 * signs in, picks an event through SelectEventScreen, opens MainActivity's Chat pager and reads
 * the rendered rows, then checks the stub's connection records to see what the screen sent. The
 * helpers run in a fixed order: chooseEvent narrows the events to one so the event screen starts
 * MainActivity by itself, openChatTab waits for both pagers, page finds a child fragment of the
 * ChatTab, and rows waits for a list to settle. texts flattens visible text so assertions read
 * what a user sees, and the export test reads the written .xls back with Apache POI.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.Fragment.ChatTab;
import com.activity.Fragment.MyConnections;
import com.activity.Fragment.MyPendingRequests;
import com.activity.Fragment.SupportTab;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The Chat tab's connections, connection requests (accept, reject, report) and organiser help
 * desk; the export of the connections to a spreadsheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    /**
     * Runs before every test, ahead of any sign-in or stub edits that the test itself makes.
     */
    @Before
    public void setUp() {
        // Each test then changes the stub's data as it needs.
        Screens.prepare();
    }

    /** Picks event 7001 on the event list as the user does and returns the MainActivity it opens. */
    static Intent chooseEvent() {
        // Keeping only event 7001 gives the single-event case, in which the event screen opens
        // MainActivity without a list to tap; chooseEvent depends on that to have an intent to
        // return.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        // With the "activity" extra set to true the screen loads the events itself; without extras
        // it hosts the EventListAll page instead, as EventChoiceTest shows.
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // A one-element array lets the polling lambda keep the intent it found; idleUntil runs the
        // looper until some activity start has been recorded.
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        return next[0];
    }

    /** Priya's event tabs with the Chat tab selected. */
    static MainActivity openChatTab() {
        Screens.signInPriya();
        // The captured intent carries the extras the event screen put on it, so MainActivity
        // starts as it would after the real pick.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, chooseEvent()).setup().get();
        // The tabs are built once the sponsors have arrived.
        Screens.idleUntil(() -> main.bottomVpager.getAdapter() != null);
        // Index 2 of the bottom pager is the Chat tab here; the wait below lasts until that
        // fragment has inflated chat_pager, because page() searches that fragment's children.
        main.bottomVpager.setCurrentItem(2);
        Screens.idleUntil(() -> main.findViewById(R.id.chat_pager) != null);
        return main;
    }

    /**
     * Looks only under a ChatTab fragment and returns its first child of the requested type. It
     * fails with the type's name when no such page is attached, for instance before the inner
     * pager has created it.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ChatTab) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The page's list once it holds this many rows. */
    static RecyclerView rows(Fragment page, int count) {
        // Both counts are awaited because the adapter can report new data before the RecyclerView
        // has laid out its children, and row() needs a bound holder. A count of 0 waits for a list
        // to empty, as after a request is confirmed or cancelled.
        RecyclerView list = page.getView().findViewById(R.id.list_by_recycler);
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    static String status(String connectionId) {
        // Reads the record straight from the stub's state; get() throws when no connection has
        // that id.
        return StubServer.get().state().getConnections().stream().filter(c -> c.id.equals(connectionId)).findFirst().get().status;
    }

    static View row(RecyclerView list, int position) {
        // Valid only after rows() has waited for layout: findViewHolderForAdapterPosition returns
        // null for an unbound position, and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects the text of every visible, non-empty TextView depth first; a view that is not
     * VISIBLE hides its whole subtree.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Non-breaking spaces become plain spaces and the text is trimmed, so layout padding
            // does not break exact matches such as "Help & Support".
            out.add(((TextView) view).getText().toString().replace('\u00A0', ' ').trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void chatTabListsConnectionsRequestsAndTheHelpDesk() {
        MainActivity main = openChatTab();
        MyConnections connections = page(main, MyConnections.class);
        RecyclerView friends = rows(connections, 1);
        // The single row must show the contact's name, the last message and the "1" label
        // together.
        assertTrue(texts(row(friends, 0)).containsAll(List.of("Rahul Mehta", "See you at 11?", "1")));
        // The organiser's contact is not a row: it is the help desk above the list.
        List<String> shown = texts(connections.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("My Connections", "Help & Support", "Message us if you need any help")));
        assertFalse(shown.contains("Vikram Desai"));

        // The requests page is a sibling in the same Chat pager and is found through page() while
        // the pager still shows its first page.
        RecyclerView requests = rows(page(main, MyPendingRequests.class), 1);
        assertTrue(texts(row(requests, 0)).contains("Anna Schmidt"));

        ((ViewPager) main.findViewById(R.id.chat_pager)).setCurrentItem(2);
        // The third page is selected explicitly and given 100 ms before SupportTab is looked up,
        // unlike the first two pages.
        Screens.idleFor(100);
        RecyclerView support = rows(page(main, SupportTab.class), 1);
        assertEquals("Vikram Desai", texts(row(support, 0)).get(0));
    }

    @Test
    public void anAcceptedRequestMovesToTheConnections() {
        MainActivity main = openChatTab();
        // Both lists are loaded before the request is accepted (a later answer would already hold it).
        MyConnections connections = page(main, MyConnections.class);
        rows(connections, 1);
        RecyclerView requests = rows(page(main, MyPendingRequests.class), 1);
        // Confirming must both empty the pending list and set stub record 2002 to status "1".
        row(requests, 0).findViewById(R.id.confirm).performClick();
        rows(page(main, MyPendingRequests.class), 0);
        assertEquals("1", status("2002"));

        // Before the refresh the connections list still holds only its earlier row; the expected
        // count of 2 comes from the refetch that onRefresh triggers.
        rows(connections, 1);
        connections.onRefresh();
        RecyclerView friends = rows(connections, 2);
        assertTrue(texts(friends).toString(), texts(friends).contains("Anna Schmidt"));
    }

    @Test
    public void aRejectedRequestIsDropped() {
        MainActivity main = openChatTab();
        RecyclerView requests = rows(page(main, MyPendingRequests.class), 1);
        // Cancelling empties the list and leaves record 2002 at "-1".
        row(requests, 0).findViewById(R.id.cancel).performClick();
        rows(page(main, MyPendingRequests.class), 0);
        assertEquals("-1", status("2002"));
    }

    @Test
    public void aRequestOpenedInTheChatCanBeReportedAsSpam() {
        MainActivity main = openChatTab();
        RecyclerView requests = rows(page(main, MyPendingRequests.class), 1);
        // Tapping the row itself, not its buttons, starts ChatActivity, which is built from the
        // captured intent.
        row(requests, 0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, Screens.nextStarted()).setup().get();
        Screens.idleUntil(() -> chat.findViewById(R.id.pending_layout).getVisibility() == View.VISIBLE);
        // While the request is pending the message form must be gone.
        assertEquals(View.GONE, chat.findViewById(R.id.form).getVisibility());
        chat.findViewById(R.id.report).performClick();
        // The wait on isFinishing comes before the check of the result code that the activity set
        // when it closed.
        Screens.idleUntil(chat::isFinishing);
        assertEquals(1042, shadowOf(chat).getResultCode());
        assertEquals("-2", status("2002"));
    }

    @Test
    public void noRequestsShowsTheEmptyMessage() {
        // Removes each connection with status "0" before the tab opens, so the requests page loads
        // with nothing to list.
        StubServer.get().state().getConnections().removeIf(c -> c.status.equals("0"));
        MainActivity main = openChatTab();
        View empty = page(main, MyPendingRequests.class).getView().findViewById(R.id.layout_no_request);
        Screens.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // An exact single-element list proves that the empty layout shows only this one visible
        // text.
        assertEquals(List.of("No connection requests waiting for you."), texts(empty));
    }

    @Test
    public void anOrganiserContactExportsTheConnectionsToASpreadsheet() throws Exception {
        // A user other than the signInPriya one; chooseEvent runs only for its effect on the saved
        // user, and its intent is unused because MyConnectionList is built directly.
        User vikram = Screens.signIn("1090", "k1090vikram", "Vikram Desai", null);
        chooseEvent();
        // The home tab marks a user listed among the organiser's contacts.
        vikram = AppController.getInstance().getSavedUser();
        vikram.setEventContact(true);
        AppController.getInstance().saveUser(vikram);
        // Both storage permissions are granted on the application so the export can write under
        // external storage.
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        MyConnectionList list = Robolectric.buildActivity(MyConnectionList.class, new Intent()).setup().get();
        RecyclerView friends = list.findViewById(R.id.list_by_recycler);
        Screens.idleUntil(() -> friends.getAdapter().getItemCount() == 1);
        // The export starts from the options menu once the list holds its one row.
        shadowOf(list).clickMenuItem(R.id.export_contact);
        File folder = new File(Environment.getExternalStorageDirectory(), "Event App");
        File[] files = new File[1];
        // The file is written on a thread of its own; the snackbar says when it is saved.
        Screens.idleUntil(() -> Screens.texts(list).contains("Successfully saved at " + list.getString(R.string.app_name) + " Folder"));
        // Polls until the folder holds exactly one non-empty file, so the workbook is not read
        // while still empty; files[0] keeps that file for the checks below.
        Screens.idleUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && (files[0] = folder.listFiles()[0]).length() > 0);
        // The name must be "MyConnection" plus three digits and the .xls extension.
        assertTrue(files[0].getName(), files[0].getName().matches("MyConnection[0-9]{3}\\.xls"));

        // HSSFWorkbook reads the binary .xls format; try-with-resources closes the workbook.
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(files[0]))) {
            Sheet sheet = workbook.getSheet("Connections");
            assertNotNull(sheet);
            // getLastRowNum is zero-based, so 1 means a header row plus one data row.
            assertEquals(1, sheet.getLastRowNum());
            Row header = sheet.getRow(0);
            Row priya = sheet.getRow(1);
            List<String> cells = new ArrayList<>();
            // Pairs each header cell with the same column of the data row, e.g. "Id=1001", so the
            // check holds whatever the column order and ignores extra columns.
            for (int i = 0; i < header.getLastCellNum(); i++) {
                cells.add(header.getCell(i).getStringCellValue() + "=" + priya.getCell(i).getStringCellValue());
            }
            // The unpaid plan keeps the connection's phone and email out of the export.
            assertTrue(cells.toString(), cells.containsAll(List.of("Id=1001", "Name=Priya Sharma", "Email=Go to Premium",
                    "Phone=Go to Premium", "Company=Nimbus Systems", "Designation=Product Manager", "Note=-")));
        }
    }
}
