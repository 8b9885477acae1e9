package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.Fragment.Badge;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.model.EventModel;
import com.model.TabName;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;
import com.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;
import stubserver.StubServer;

/**
 * My e-badge with its QR and bar code, generated when there is none; scanning a badge or visiting card
 * (vCard, registration text or raw badge id) connects with its owner and opens their card, and an organiser's scan
 * also checks them in.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @Before
    public void setUp() {
        Screens.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the badge screen as the home tab and More (tab 14) do, with the event model the home tab publishes. */
    private static Badge open(String badgeEnabled) {
        TabName tabName = new TabName();
        tabName.setBadgeTab("E-Badge");
        EventModel model = new EventModel();
        model.setEventName("Global Logistics Expo");
        model.setBadgeEnabled(badgeEnabled);
        model.setTabName(tabName);
        AppController.getInstance().setEventModel(model);
        return Robolectric.buildActivity(Badge.class, new Intent()).setup().get();
    }

    private static Badge openAsPriya() {
        Screens.signIn("1001", "k1001priya", "Priya Sharma", "7001");
        return open("1");
    }

    /** Taps scan; the stand-in camera shows the frame to the scanner the app opened, whose answer goes back to it. */
    private static CaptureActivity scan(Badge badge, Bitmap frame) {
        badge.findViewById(R.id.lead_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(badge).getNextStartedActivityForResult();
        Screens.nextStarted();
        CaptureActivity.setFrame(frame);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        if (scanner.isFinishing()) {
            shadowOf(badge).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        return scanner;
    }

    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The app's own vCard field (…-UID, …-BID), taken from Badge.java rather than spelt out here. */
    private static String appField(String suffix) throws Exception {
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/activity/Fragment/Badge.java")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("\"(X-[A-Z0-9]+-" + suffix + "):\"").matcher(source);
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private static State.Connection connection(String a, String b) {
        for (State.Connection c : StubServer.get().state().getConnections()) {
            if ((c.sender.equals(a) && c.receiver.equals(b)) || (c.sender.equals(b) && c.receiver.equals(a))) return c;
        }
        return null;
    }

    private static State.Registration registration(String user) {
        for (State.Registration r : StubServer.get().state().getRegistrations()) {
            if (r.user.equals(user) && r.event.equals("7001")) return r;
        }
        return null;
    }

    /** Waits for the card the app opens for the scanned person. */
    private static Intent openedCard(String userId) {
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(VBCard.class.getName(), next[0].getComponent().getClassName());
        assertEquals("badge_scanned", next[0].getStringExtra("activity"));
        assertEquals(userId, next[0].getStringExtra("user_id"));
        return next[0];
    }

    @Test
    public void myBadgeShowsItsQrAndBarCode() throws Exception {
        Badge badge = openAsPriya();
        ImageView qrCode = badge.findViewById(R.id.qr_code);
        ImageView barcode = badge.findViewById(R.id.barcode);
        Screens.idleUntil(() -> qrCode.getDrawable() != null && barcode.getDrawable() != null);
        assertTrue(Screens.texts(badge).containsAll(java.util.Arrays.asList("E-Badge", "Global Logistics Expo", "Priya Sharma", "B7001-1001")));
        assertEquals("B7001-1001", decode(qrCode));
        assertEquals("B7001-1001", decode(barcode));
    }

    @Test
    public void aBadgeIsGeneratedWhenThereIsNone() {
        Screens.signIn("1006", "k1006omar", "Omar Haddad", "7001");
        Badge badge = open("1");
        TextView generate = badge.findViewById(R.id.button_for_badge);
        Screens.idleUntil(generate::isShown);
        assertEquals("Generate E-Badge", generate.getText().toString());

        generate.performClick();
        Screens.idleUntil(() -> Screens.texts(badge).contains("B7001-1006"));
        assertEquals("going", registration("1006").action);
        assertFalse(generate.isShown());
    }

    @Test
    public void withBadgesOffTheOrganiserIsNamedInstead() {
        Screens.signIn("1006", "k1006omar", "Omar Haddad", "7001");
        Badge badge = open("0");
        TextView message = badge.findViewById(R.id.badge_not_available);
        Screens.idleUntil(() -> message.getText().toString().contains("Contact the organiser"));
        assertTrue(message.isShown());
        assertFalse(badge.findViewById(R.id.button_for_badge).isShown());
    }

    @Test
    public void aUserTheServerDoesNotKnowIsToldSomethingWentWrong() {
        Screens.signIn("1999", "x", "Ghost", "7001");
        Badge badge = open("1");
        TextView message = badge.findViewById(R.id.defualt_message);
        Screens.idleUntil(message::isShown);
        assertEquals(badge.getString(R.string.something_went_wrong), message.getText().toString());
        assertFalse(badge.findViewById(R.id.button_for_badge).isShown());
    }

    @Test
    public void scanningAVisitingCardConnectsAndOpensTheCard() throws Exception {
        Badge badge = openAsPriya();
        scan(badge, qr("BEGIN:VCARD\nVERSION:3.0\nN:Lin;Mei\nFN:Mei Lin\nORG:Lumen Labs\nTEL;TYPE=CELL:+6560000005\n"
                + "URL:https://lumen.example\nEMAIL:mei.lin@mail.example\nADR;TYPE=WORK:;;1 Science Park;Singapore;;;Singapore\n"
                + "NOTE:Computer vision for retail\nPHOTO;VALUE=URI:https://static.events.example/img/user_1005.png\n"
                + appField("UID") + ":1005\n" + appField("BID") + ":B7001-1005\nEND:VCARD"));

        Intent card = openedCard("1005");
        State.Connection made = connection("1001", "1005");
        assertEquals("1", made.status);
        assertEquals(made.id, card.getStringExtra("connect_id"));
        assertEquals("Successfully connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegistrationTextOrARawIdNamesTheBadge() throws Exception {
        Badge badge = openAsPriya();
        scan(badge, qr("Registration Number:B7001-1007;Sofia Rossi;Rossi Design"));
        openedCard("1007");
        assertEquals("1", connection("1001", "1007").status);

        // Priya's pending request to James becomes a connection; she is no organiser, so he is not checked in.
        scan(badge, qr("B7001-1004"));
        assertEquals("2004", openedCard("1004").getStringExtra("connect_id"));
        assertEquals("1", connection("1001", "1004").status);
        assertEquals("0", registration("1004").checkIn);
    }

    @Test
    public void unreadableOrUnknownCodesConnectNobody() throws Exception {
        Badge badge = openAsPriya();
        // a card with no badge id, scanned after a badge, does not connect that badge's owner again
        scan(badge, qr("B7001-1004"));
        openedCard("1004");
        scan(badge, qr("BEGIN:VCARD\nVERSION:3.0\nN:Lin;Mei\nORG:Lumen Labs\nEND:VCARD"));
        Screens.idleUntil(Screens::answered);
        assertEquals(null, Screens.nextStarted());
        int connections = StubServer.get().state().getConnections().size();

        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity scanner = scan(badge, blank);
        assertFalse(scanner.isFinishing());
        assertTrue(Screens.texts(scanner).contains(scanner.getString(R.string.no_qr_found)));

        scan(badge, qr("Sofia Rossi;Registration Number:B7001-1007"));
        assertEquals("Incorrect Badge", ShadowToast.getTextOfLatestToast());

        scan(badge, qr("B7001-9999"));
        Screens.idleUntil(() -> Screens.texts(badge).contains("Invalid badge for this event"));
        assertEquals(connections, StubServer.get().state().getConnections().size());
        assertEquals(null, Screens.nextStarted());
    }

    @Test
    public void anOrganisersScanChecksTheAttendeeIn() throws Exception {
        // The home tab marks a contact of the event's organiser as an event contact.
        User user = Screens.signIn("1090", "k1090vikram", "Vikram Desai", "7001");
        user.setEventContact(true);
        AppController.getInstance().saveUser(user);
        Badge badge = open("1");
        scan(badge, qr("B7001-1004"));

        openedCard("1004");
        assertEquals("1", connection("1090", "1004").status);
        assertEquals("1", registration("1004").checkIn);
        assertEquals("eapp512", registration("1004").checkInSource);
    }
}
