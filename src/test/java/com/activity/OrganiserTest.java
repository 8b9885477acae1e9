/*
 * Robolectric tests for the organiser page, which is opened as its own activity with an
 * OrganiserModel in the intent once an event has been opened through ExhibitorsTest.openEvent.
 * Each test signs in first, opens the page and waits for its contacts to load. It then goes
 * through the contact-option dialog to a follow-up form and checks what the stub server recorded
 * for it. The stall-booking flag passed to open decides whether position 0 of the options leads to
 * the stall form or to the message form.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.activity.Fragment.Organiser;
import com.model.OrganiserModel;
import com.support.Screens;
import com.valvinia.eapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** The organiser's page with its contacts, a message to the organiser, and a stall booking from there. */
@RunWith(RobolectricTestRunner.class)
public class OrganiserTest {

    @Before
    public void setUp() {
        Screens.prepare();
        Screens.signInPriya();
    }

    /** Opens the page as MoreTab does, with the organiser the home tab read from the event detail. */
    private Organiser open(boolean stallBooking) {
        // The "50001" given here is the id the stall booking must later carry as visitor_id.
        ExhibitorsTest.openEvent(stallBooking, "50001");
        OrganiserModel organiser = new OrganiserModel();
        // This id is what a sent message must carry as entity_id.
        organiser.setOrganiser_id("9501");
        organiser.setOrganiserName("Demo Expos Ltd");
        organiser.setCity("Mumbai");
        organiser.setCountry("India");
        Organiser page = Robolectric.buildActivity(Organiser.class, new Intent()
                .putExtra("tab_name", "Organiser").putExtra("organiserModel", organiser)).setup().get();
        // The contact list loads after setup, so later lookups would miss rows without this wait.
        Screens.idleUntil(() -> Screens.texts(page).contains("Vikram Desai"));
        return page;
    }

    /** Taps the contact button and picks the option at position. */
    private Dialog choose(Organiser page, int position) {
        page.findViewById(R.id.contact_option).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the option at the given position; the same value is passed as the row id.
        options.getListView().performItemClick(null, position, position);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The follow-up dialog opens after the options dialog is confirmed, so the test idles
        // first or getLatestDialog would still return the options list.
        Screens.idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void contactsAreListedAndAMessageReachesTheOrganiser() {
        Organiser page = open(false);
        assertTrue(Screens.texts(page).contains("Mumbai, India"));
        // With stall booking off, the page shows no "Booth Manager" text.
        assertFalse(Screens.texts(page).contains("Booth Manager"));

        Dialog message = choose(page, 1);
        ((EditText) message.findViewById(R.id.message_box)).setText("Is there parking at the venue?");
        message.findViewById(R.id.send).performClick();

        // The message is posted asynchronously, so index 0 is read only once the stub's enquiry
        // list is non-empty.
        Screens.idleUntil(() -> !StubServer.get().state().getEnquiries().isEmpty());
        Map<String, String> enquiry = StubServer.get().state().getEnquiries().get(0);
        assertEquals("9501", enquiry.get("entity_id"));
        // A message to the organiser is recorded against a "company" entity, not a person.
        assertEquals("company", enquiry.get("entity_type"));
        assertEquals("Is there parking at the venue?", enquiry.get("message"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        Organiser page = open(false);
        Dialog message = choose(page, 0);
        EditText box = message.findViewById(R.id.message_box);
        message.findViewById(R.id.send).performClick();
        // After the idle an empty send has set the box's error text, left the dialog open and
        // recorded no enquiry.
        Screens.idleFor(300);
        assertEquals(page.getString(R.string.add_your_comment), box.getError().toString());
        assertTrue(message.isShowing());
        assertTrue(StubServer.get().state().getEnquiries().isEmpty());
    }

    @Test
    public void aStallIsBookedWithTheVisitorIdOfTheUser() {
        Organiser page = open(true);
        Dialog stall = choose(page, 0);
        ((Spinner) stall.findViewById(R.id.space_spinner)).setSelection(1);
        ((EditText) stall.findViewById(R.id.comment_box)).setText("Need power supply");
        Screens.idleFor(100);
        stall.findViewById(R.id.submit_request).performClick();

        Screens.idleUntil(() -> !StubServer.get().state().getStallMails().isEmpty());
        Map<String, String> mail = StubServer.get().state().getStallMails().get(0);
        // The visitor id comes from the event opened in open ("50001"), not from the organiser id
        // 9501.
        assertEquals("50001", mail.get("visitor_id"));
        assertEquals("9 sq m", mail.get("requiredArea"));
        assertEquals("stall_attend", mail.get("source"));
        // A visitor answer is also recorded after the stall mail, so the test waits for that too
        // before ending.
        Screens.idleUntil(() -> !StubServer.get().state().getVisitorAnswers().isEmpty());
    }
}
