/*
 * Drives each sign-in path from a fresh install under Robolectric against the stub server: email
 * with a mailed OTP, the Google account picker, the Facebook and LinkedIn sign-in screens, and
 * guest entry. openFromStart runs MainActivity, checks that it started Login and builds Login from
 * that intent, so each test begins where the launcher leaves off. Provider screens are built as
 * activities of their own, and their result is handed back to Login with receiveResult.
 * waitForMain then waits for MainActivity to be started. Assertions read the user saved in
 * AppController and, through serverUser, the stub server's record.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInWebView;
import com.activity.Fragment.Login;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Signing in from a fresh install (email + OTP, Google, Facebook, LinkedIn, guest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    /** Fresh install: MainActivity sends the user to Login, as the launcher opens it. */
    private Login openFromStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, next).setup().get();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Shared with other tests in the package.
     */
    static Intent waitForMain() {
        // Screens opened for a result earlier (the sign-in providers) are passed over.
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the last polled intent, since it can only
        // capture effectively final locals. Intents without a component or for another class do
        // not end the wait.
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return next[0];
    }

    static State.User serverUser(String id) {
        // Returns null when no stub user has the id; the sign-up test uses assertNotNull on this.
        return StubServer.get().state().getUsers().stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    /** What the browser does with the provider's sign-in form sent: the address it is redirected to. */
    private static String signInOnPage(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302's Location, the app's callback address, can be
        // handed to the WebView client by hand.
        connection.setInstanceFollowRedirects(false);
        // Any status other than 302 fails here before Location is read.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    @Test
    public void newEmailSignsUpWithTheMailedOtp() {
        Login login = openFromStart();
        type(login, R.id.login_email_edit_custom, "new.person@mail.example");
        login.findViewById(R.id.terms_condition).performClick();
        login.findViewById(R.id.signup_btn_custom).performClick();
        View otpView = login.findViewById(R.id.event_code_base_login);
        Screens.idleUntil(() -> otpView.getVisibility() == View.VISIBLE);
        assertTrue(Screens.texts(login).toString(), Screens.texts(login).contains("OTP code"));

        // lastOtp gives the code last mailed to this address; entering it completes sign-up.
        type(login, R.id.event_code_custom, StubServer.lastOtp("new.person@mail.example"));
        login.findViewById(R.id.enter_custom).performClick();
        Intent main = waitForMain();
        User user = AppController.getInstance().getSavedUser();
        assertEquals("new.person@mail.example", user.getEmailID());
        assertNotNull(serverUser(user.getUserID()));
        // The default is true, so this passes only if the app stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("islogout", true));
        // The stored user opens the event choice next.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The intent MainActivity was started with is reused, so this launch sees the saved user
        // and routes to the event choice.
        assertEquals(SelectEventScreen.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void googleAccountFromThePickerLogsIn() {
        Login login = openFromStart();
        login.findViewById(R.id.terms_condition).performClick();
        login.findViewById(R.id.email_login_btn).performClick();
        // The picker is started for a result, so it is read from the for-result queue; its package
        // must be Play services.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms", picker.getPackage());
        // The picker answers as Android hands it back: RESULT_OK with the chosen account.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "rahul.mehta@mail.example"));
        waitForMain();
        // The chosen account resolves to the existing stub user 1002 together with its stored key.
        assertEquals("1002", AppController.getInstance().getSavedUser().getUserID());
        assertEquals("k1002rahul", AppController.getInstance().getSavedUser().getEncodeKey());
    }

    @Test
    public void facebookStandInLogsInAndLinksTheProfile() {
        Login login = openFromStart();
        login.findViewById(R.id.terms_condition).performClick();
        login.findViewById(R.id.fb_login_button).performClick();
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        // The Facebook screen is built from the intent Login started. After continue it must be
        // finishing, and its result code and intent are passed back to Login unchanged.
        Facebook_Login fb = Robolectric.buildActivity(Facebook_Login.class, open).setup().get();
        type(fb, R.id.fb_email, "fb.friend@mail.example");
        type(fb, R.id.fb_name, "Fiona Banks");
        fb.findViewById(R.id.fb_continue).performClick();
        assertTrue(fb.isFinishing());
        shadowOf(login).receiveResult(open, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        waitForMain();
        User user = AppController.getInstance().getSavedUser();
        assertEquals("Fiona Banks", user.getUserName());
        assertEquals("fb.friend@mail.example", user.getEmailID());
        // A non-empty facebookId on the server shows the profile was linked to the account.
        assertFalse(serverUser(user.getUserID()).facebookId.isEmpty());
    }

    @Test
    public void linkedInSignInThroughTheProviderStandIn() throws Exception {
        Login login = openFromStart();
        login.findViewById(R.id.terms_condition).performClick();
        login.findViewById(R.id.linkedin_login_btn).performClick();
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        LinkedInWebView web = Robolectric.buildActivity(LinkedInWebView.class, open).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The browser part: the member signs in on the provider's page, which redirects back to the app.
        String redirect = signInOnPage(shadowOf(webView).getLastLoadedUrl() + "&email=anna.schmidt%40mail.example");
        // The redirect is handed to the WebView client as if the WebView had navigated there.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        // The screen finishes only after the redirect is handled, so the test idles until then.
        Screens.idleUntil(web::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        waitForMain();
        User user = AppController.getInstance().getSavedUser();
        assertEquals("1003", user.getUserID());
        assertEquals("Anna Schmidt", user.getUserName());
        assertTrue(serverUser("1003").linkedinId.startsWith("li"));
    }

    @Test
    public void guestEntersWithoutAnAccount() {
        Login login = openFromStart();
        // The guest path needs no terms tick. The saved user gets the fixed id and the name
        // asserted below, and Login finishes.
        login.findViewById(R.id.guest_login).performClick();
        waitForMain();
        User user = AppController.getInstance().getSavedUser();
        assertEquals("123456789", user.getUserID());
        assertEquals("Guest", user.getUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsInvalidEmailAndWrongOtpKeepTheUserOnLogin() {
        Login login = openFromStart();
        type(login, R.id.login_email_edit_custom, "priya.sharma@mail.example");
        login.findViewById(R.id.signup_btn_custom).performClick();
        // The idle gives time in which an OTP request would have been sent; lastOtp staying null
        // shows none was.
        Screens.idleFor(300);
        assertTrue(Screens.texts(login).contains("Please accept the Terms and Conditions and Privacy Policy."));
        assertNull(StubServer.lastOtp("priya.sharma@mail.example"));

        login.findViewById(R.id.terms_condition).performClick();
        type(login, R.id.login_email_edit_custom, "priya.sharma@");
        login.findViewById(R.id.signup_btn_custom).performClick();
        // A missing domain is caught locally: the error is on the field and is read at once, with
        // no idling.
        assertEquals("Please enter a valid email address", ((EditText) login.findViewById(R.id.login_email_edit_custom)).getError().toString());

        type(login, R.id.login_email_edit_custom, "priya.sharma@mail.example");
        login.findViewById(R.id.signup_btn_custom).performClick();
        Screens.idleUntil(() -> StubServer.lastOtp("priya.sharma@mail.example") != null && login.findViewById(R.id.event_code_base_login).isShown());
        // The wrong code is "0000" unless the real one is "0000", in which case it is "1111", so
        // it never matches.
        String wrong = StubServer.lastOtp("priya.sharma@mail.example").equals("0000") ? "1111" : "0000";
        type(login, R.id.event_code_custom, wrong);
        login.findViewById(R.id.enter_custom).performClick();
        // The toast text ends in a space. After it, no user is saved and Login stays open.
        Screens.idleUntil(() -> "Failed. ".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(AppController.getInstance().getSavedUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void openingWithADataUriWhileSignedInDoesNotCrash() {
        Screens.signInPriya();
        // An ACTION_VIEW intent with an https URI carrying oauth_verifier opens Login while a user
        // is signed in. Login must stay open, and the saved user must remain 1001.
        Login login = Robolectric.buildActivity(Login.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://events-app.example/callback?oauth_verifier=v1"))).setup().get();
        assertFalse(login.isFinishing());
        assertEquals("1001", AppController.getInstance().getSavedUser().getUserID());
    }
}
