package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.Social_Login.Facebook_Login;
import com.activity.Fragment.EditProfile;
import com.activity.Fragment.Login;
import com.activity.Fragment.Settings;
import com.model.User;
import com.onesignal.OneSignal;
import com.support.Screens;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valvinia.eapp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** The profile (Settings), editing it, its photo, phone check, social links and logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set by openEditProfile and by tests that open Settings directly.
     */
    private Settings settings;

    @Before
    public void setUp() {
        Screens.prepare();
        // Priya with event 7001 chosen, as SelectEventScreen leaves her.
        User user = Screens.signIn("1001", "k1001priya", "Priya Sharma", "7001");
        // These fields are set after signIn already saved the user, so saveUser runs again to
        // store them.
        user.setEventPrivacy("0");
        user.setEditionID("8001");
        AppController.getInstance().saveUser(user);
    }

    /** Logging out unsubscribes the device from pushes, which the push stand-in keeps for the JVM: the next tests get it back. */
    @After
    public void tearDown() {
        OneSignal.setSubscription(true);
    }

    /** MoreTab's profile row opens Settings; its edit icon opens EditProfile, which refreshes the user. */
    private EditProfile openEditProfile() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.edit_image).performClick();
        // The intent the edit icon's click recorded; it is used to build EditProfile as the system
        // would.
        Intent open = shadowOf(settings).getNextStartedActivity();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, open).setup().get();
        // String.valueOf turns "no toast yet" (null) into the text "null", so the check is simply
        // false until the refresh toast shows.
        Screens.idleUntil(() -> "Profile Refreshed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return edit;
    }

    /** Types into a suggestion field and picks the first suggestion its adapter offers. */
    static void pick(AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        // Suggestions come from a reply, so the adapter is polled until it offers at least one.
        Screens.idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.showDropDown();
        // Lets the shown drop-down lay out before its first row, index 0, is clicked; the picked
        // suggestion replaces the typed text, so "Sales" ends as "Sales Manager".
        Screens.idleFor(100);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    /**
     * Read fresh on every call, so assertions after idling see the server's latest state.
     */
    private static State.User me() {
        return LoginTest.serverUser("1001");
    }

    @Test
    public void editsTheProfileWithCityAndDesignationSuggestions() {
        EditProfile edit = openEditProfile();
        ((EditText) edit.findViewById(R.id.user_name)).setText("Priya S. Sharma");
        ((EditText) edit.findViewById(R.id.user_company)).setText("Nimbus Labs");
        ((EditText) edit.findViewById(R.id.user_about_edit)).setText("Trade show tools.");
        pick(edit.findViewById(R.id.actv_designation), "Sales");
        pick(edit.findViewById(R.id.actv_loaction), "Pune");
        edit.findViewById(R.id.btn_submit).performClick();
        // The server is read only after the success toast, which shows once the save reply is
        // handled.
        Screens.idleUntil(() -> "Saved Successfully!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("Priya S. Sharma", me().name);
        assertEquals("Nimbus Labs", me().company);
        assertEquals("Sales Manager", me().designation);
        assertEquals("Trade show tools.", me().about);
        assertEquals("Pune", me().cityName);
        // Beyond the server copy, the app's locally saved user also takes the new name.
        assertEquals("Priya S. Sharma", AppController.getInstance().getSavedUser().getUserName());
    }

    @Test
    public void photoFromTheLibraryIsCroppedAndUploaded() throws Exception {
        pickAndCropPhoto(openEditProfile());
        // Waits until the locally saved picture URL equals the server's, which shows the app
        // stored the upload's address.
        Screens.idleUntil(() -> me().picture.equals(AppController.getInstance().getSavedUser().getPicUrl()));
    }

    @Test
    public void photoPickedOnTheProfileScreenIsUploaded() throws Exception {
        // the crop is started on Settings, which hands its result on to the profile
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        pickAndCropPhoto(settings);
    }

    /** Taps the screen's photo, picks one from the library, crops it, and waits for the server to hold the upload. */
    private static void pickAndCropPhoto(Activity screen) throws Exception {
        // Granted before the tap, so the app sees storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.user_image).performClick();
        // Item 1 of the chooser dialog is the library choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A real 60×40 JPEG in the cache dir gives the cropper an image it can decode.
        File photo = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands back the library's answer as RESULT_OK with the file's URI as data; the screen
        // then starts the cropper for a result.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        clickText(cropper.getWindow().getDecorView(), "Crop");
        // The cropper's own result code and intent are passed back, so the screen handles exactly
        // what the cropper returned.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String before = me().picture;
        // Waits for any change of the server's picture, then checks it points at an uploaded file.
        Screens.idleUntil(() -> !me().picture.equals(before));
        assertTrue(me().picture.contains("/upload/"));
    }

    /**
     * Depth-first over the tree; it does not stop at the first match, so every shown view with
     * exactly that text is clicked.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void phoneIsCheckedByTheServer() {
        EditProfile edit = openEditProfile();
        // Tapping the number field starts VerifyMobileNumber for a result.
        edit.findViewById(R.id.user_mobile_number).performClick();
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        VerifyMobileNumber verify = Robolectric.buildActivity(VerifyMobileNumber.class, open).setup().get();
        EditText number = verify.findViewById(R.id.phone_number);

        // "12" is rejected as invalid and 9800000002 as taken. Each error dialog is dismissed
        // before the next submit, and the screen stays open.
        number.setText("12");
        verify.findViewById(R.id.submit_number).performClick();
        Screens.idleUntil(() -> Screens.texts(verify).contains("Not a valid Phone number"));
        ShadowDialog.getLatestDialog().dismiss();
        number.setText("9800000002");
        verify.findViewById(R.id.submit_number).performClick();
        Screens.idleUntil(() -> Screens.texts(verify).contains("Phone number already registered"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(verify.isFinishing());

        // A valid new number finishes the screen; the server stores it with a "+91-" prefix and
        // marks it valid.
        number.setText("9811122233");
        verify.findViewById(R.id.submit_number).performClick();
        Screens.idleUntil(verify::isFinishing);
        assertEquals("+91-9811122233", me().phone);
        assertTrue(me().numberValid);
        // Handing the result back fills EditProfile's number field with the stored form.
        shadowOf(edit).receiveResult(open, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals("+91-9811122233", ((EditText) edit.findViewById(R.id.user_mobile_number)).getText().toString());
    }

    @Test
    public void aSaveTheServerRefusesClosesThePleaseWaitDialog() {
        EditProfile edit = openEditProfile();
        // The server's key for 1001 no longer matches the app's k1001priya, so the save is
        // refused.
        me().encodeKey = "k1001other";
        edit.findViewById(R.id.btn_submit).performClick();
        // The please-wait dialog is up at once, before any reply; it must be closed once the
        // refusal is handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.idleUntil(Screens::answered);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refused save shows no success toast, so the latest toast is still the refresh one from
        // opening.
        assertEquals("Profile Refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookProfileIsLinkedAndUnlinked() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        // The profile's first load sets the switch too, so it is answered before the switch is used.
        Screens.idleUntil(Screens::answered);
        SwitchCompat facebook = settings.findViewById(R.id.facebook_switch);
        // The first click starts Facebook_Login for a result; its answer, handed back, links the
        // profile and changes the label.
        facebook.performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        Facebook_Login fb = Robolectric.buildActivity(Facebook_Login.class, open).setup().get();
        ((EditText) fb.findViewById(R.id.fb_email)).setText("priya.sharma@mail.example");
        fb.findViewById(R.id.fb_continue).performClick();
        shadowOf(settings).receiveResult(open, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        Screens.idleUntil(() -> Screens.texts(settings).contains("Remove Facebook Profile"));
        assertFalse(me().facebookId.isEmpty());

        // The second click unlinks at once, without a login screen, and the server's facebookId
        // becomes null.
        facebook.performClick();
        Screens.idleUntil(() -> Screens.texts(settings).contains("Add Facebook Profile"));
        assertNull(me().facebookId);
        assertFalse(facebook.isChecked());
    }

    /**
     * Logged out means no saved user, islogout true, and a fresh MainActivity starting Login.
     */
    private static void assertLoggedOutToLogin() {
        assertNull(AppController.getInstance().getSavedUser());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("islogout", false));
        Robolectric.buildActivity(MainActivity.class, LoginTest.waitForMain()).setup();
        assertEquals(Login.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutFromEditProfileGoesBackToLogin() {
        EditProfile edit = openEditProfile();
        // Clicking hjd logs out and finishes EditProfile.
        edit.findViewById(R.id.hjd).performClick();
        assertTrue(edit.isFinishing());
        assertLoggedOutToLogin();
    }

    @Test
    public void logoutFromTheMoreTabGoesBackToLogin() {
        // With only event 7001 left, the test expects SelectEventScreen to start MainActivity on
        // its own.
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Robolectric.buildActivity(SelectEventScreen.class, new Intent().putExtra("activity", true)).setup();
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] main = new Intent[1];
        Screens.idleUntil(() -> (main[0] = Screens.nextStarted()) != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        Screens.idleUntil(() -> home.bottomVpager.getAdapter() != null);
        // Page 4 of the bottom pager holds the logout view; it is polled for because the page is
        // built after the adapter is set.
        home.bottomVpager.setCurrentItem(4);
        Screens.idleUntil(() -> home.findViewById(R.id.logout) != null);
        home.findViewById(R.id.logout).performClick();
        assertLoggedOutToLogin();
    }

    @Test
    public void editsAreCheckedBeforeSaving() {
        EditProfile edit = openEditProfile();
        EditText name = edit.findViewById(R.id.user_name);
        // A name of only a space is rejected with an error on the field, and nothing is sent.
        name.setText(" ");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter your name", name.getError().toString());
        name.setText("Priya Sharma");
        ((EditText) edit.findViewById(R.id.user_about_edit)).setText("");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please write something about yourself", ((EditText) edit.findViewById(R.id.user_about_edit)).getError().toString());
        // Neither refused save reached the server, so its about text is still the seed's.
        assertEquals("Building tools for trade show teams.", me().about);
    }
}
