package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.Login;
import com.model.User;
import com.support.Screens;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The access gate Login shows for a private app ("3"), an invite-code event ("2") or a registered-only event ("1"). */
@RunWith(RobolectricTestRunner.class)
public class AccessGateTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private static Login gate(String reason) {
        return Robolectric.buildActivity(Login.class, new Intent().putExtra("showLoginPage", reason)).setup().get();
    }

    private static void enterCode(Login login, String code) {
        ((EditText) login.findViewById(R.id.event_code_custom)).setText(code);
        login.findViewById(R.id.enter_custom).performClick();
    }

    @Test
    public void privateAppAsksForTheAppCodeFromTheStart() {
        StubServer.get().state().getApp().privacy = "1";
        Screens.signInPriya();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent choice = Screens.nextStarted();
        Robolectric.buildActivity(SelectEventScreen.class, choice).setup();
        Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, next[0]).setup().get();
        assertTrue(Screens.texts(login).contains("Enter the access code given to you by the organiser."));

        enterCode(login, "512");
        assertEquals("Invalid app code", ((EditText) login.findViewById(R.id.event_code_custom)).getError().toString());
        enterCode(login, "0512");
        LoginTest.waitForMain();
        assertTrue(AppController.getInstance().getSavedUser().isVerifiedUser());
    }

    @Test
    public void privateAppWithOneEventAsksForTheAppCodeInsteadOfOpeningIt() {
        StubServer.get().state().getApp().privacy = "1";
        StubServer.get().state().getEvents().removeIf(event -> !event.id.equals("7001"));
        Screens.signInPriya();
        SelectEventScreen events = Robolectric.buildActivity(SelectEventScreen.class).setup().get();
        Screens.idleUntil(() -> events.isFinishing() && Screens.answered());
        List<String> started = new ArrayList<>();
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(Login.class.getName()), started);
    }

    @Test
    public void inviteCodeIsTheEditionAndRegistersTheUser() {
        User user = Screens.signIn("1003", "k1003anna", "Anna Schmidt", "7002");
        user.setDesignation("Engineer");
        user.setCompanyName("Bergmann GmbH");
        user.setEditionID("8002");
        AppController.getInstance().saveUser(user);
        Login login = gate("2");
        assertTrue(Screens.texts(login).contains("Invite code"));

        enterCode(login, "8001");
        assertEquals("Invalid event code", ((EditText) login.findViewById(R.id.event_code_custom)).getError().toString());
        assertNull(StubServer.get().state().getRegistrations().stream()
                .filter(r -> r.user.equals("1003") && r.event.equals("7002")).findFirst().orElse(null));
        enterCode(login, "8002");
        LoginTest.waitForMain();
        assertTrue(StubServer.get().state().getRegistrations().stream().anyMatch(r -> r.user.equals("1003") && r.event.equals("7002")));
    }

    @Test
    public void registeredEmailOnlyLetsRegisteredAttendeesIn() {
        Screens.signIn("123456789", "123456789", "Guest", "7002");
        Login login = gate("1");
        assertTrue(Screens.texts(login).contains("Private event"));
        login.findViewById(R.id.terms_condition).performClick();

        login.findViewById(R.id.email_login_btn).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "james.carter@mail.example"));
        String refused = "Only registered attendees can log in. Please use the email address you registered with.";
        Screens.idleUntil(() -> Screens.texts(login).contains(refused));
        assertEquals("123456789", AppController.getInstance().getSavedUser().getUserID());

        login.findViewById(R.id.email_login_btn).performClick();
        picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "priya.sharma@mail.example"));
        LoginTest.waitForMain();
        User user = AppController.getInstance().getSavedUser();
        assertEquals("1001", user.getUserID());
        assertEquals("k1001priya", user.getEncodeKey());
        assertEquals("7002", user.getEvent_id());
    }

    @Test
    public void aMissingProfileIsCompletedBeforeRegistering() {
        User user = Screens.signIn("1012", "k1012neha", "Neha Joshi", "7002");
        user.setDesignation("Student");
        user.setEditionID("8002");
        AppController.getInstance().saveUser(user);
        ActivityController<Login> gate = Robolectric.buildActivity(Login.class, new Intent().putExtra("showLoginPage", "2")).setup();
        Login login = gate.get();
        enterCode(login, "8002");
        Intent open = Screens.nextStarted();
        assertEquals(CompleteProfile.class.getName(), open.getComponent().getClassName());

        CompleteProfile complete = Robolectric.buildActivity(CompleteProfile.class, open).setup().get();
        ((EditText) complete.findViewById(R.id.company)).setText("Joshi Studio");
        ProfileTest.pick(complete.findViewById(R.id.actv_loaction), "Pune");
        complete.findViewById(R.id.save_profile).performClick();
        Screens.idleUntil(complete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        assertEquals("Joshi Studio", LoginTest.serverUser("1012").company);

        // Back on the gate (onPause/onResume as the screen returns), the code now registers.
        gate.pause().resume();
        enterCode(login, "8002");
        LoginTest.waitForMain();
        assertTrue(StubServer.get().state().getRegistrations().stream().anyMatch(r -> r.user.equals("1012") && r.event.equals("7002")));
    }
}
