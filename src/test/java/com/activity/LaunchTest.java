/*
 * Checks that MainActivity, started with nothing stored, opens Login and finishes, and that with a
 * signed-in user it opens SelectEventScreen with the "activity" extra set to true.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.activity.Fragment.Login;
import com.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by what is stored: no user, a user without an event (a user with one: EventChoiceTest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    @Test
    public void freshInstallOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Screens.nextStarted();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after starting Login, so it does not stay on the back
        // stack.
        assertTrue(main.isFinishing());
    }

    @Test
    public void userWithoutEventOpensTheEventChoiceAsEntryPoint() {
        Screens.signInPriya();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(SelectEventScreen.class.getName(), next.getComponent().getClassName());
        // The same true "activity" extra is passed when other tests build SelectEventScreen
        // themselves.
        assertTrue(next.getBooleanExtra("activity", false));
    }
}
