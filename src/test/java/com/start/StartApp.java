package com.start;

import android.app.Activity;
import android.content.Intent;

import com.activity.MainActivity;
import com.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as the launcher would: the Application from the manifest, then
 * MainActivity, then each screen the app opens in turn. Each screen is saved to target/screenshots and its texts are
 * printed. -Dtaps=Screen:id,... hands the app the user's taps: on the named screen, once it has settled, the view
 * with that id name is tapped (e.g. -Dtaps=Login:guest_login).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.prepare();
        // An empty property splits into one empty string, which matches no screen. Taps are used
        // in order, and only the first one left is checked against each screen.
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Ends when the app starts no further activity, or after 12 screens, so screens that keep
        // opening each other still stop.
        for (int screen = 1; intent != null && screen <= 12; screen++) {
            // The next screen is the class the app itself started. It is built fresh from that
            // intent, as the launcher would.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Gives network replies and posted work 3 s to land before the screen is saved and
            // read.
            Screens.idleFor(3000);
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            System.out.println("== " + name + " -> " + Screens.screenshot(activity, name));
            for (String text : Screens.texts(activity)) {
                System.out.println("   " + text);
            }
            String tap = taps.isEmpty() ? "" : taps.get(0);
            if (tap.startsWith(type.getSimpleName() + ":")) {
                taps.remove(0);
                int id = activity.getResources().getIdentifier(tap.substring(tap.indexOf(':') + 1), "id", activity.getPackageName());
                System.out.println("   (tap " + tap + ")");
                // The id name must name a view on this screen.
                activity.findViewById(id).performClick();
                Screens.idleFor(3000);
            }
            intent = Screens.nextStarted();
            // Intents with no component (implicit ones) are printed and passed over.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (opens outside the app: " + intent + ")");
                intent = Screens.nextStarted();
            }
        }
    }
}
