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

/**
 * Starts the app under Robolectric, its host here, as the launcher would: the Application from the manifest, then
 * MainActivity, then each screen the app opens in turn. Each screen is saved to target/screenshots and its texts are
 * printed. -Dtaps=id1,id2 delivers the user's taps on views by id name, one per screen, once the screen has settled.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.prepare();
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Screens.idleFor(3000);
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            System.out.println("== " + name + " -> " + Screens.screenshot(activity, name));
            for (String text : Screens.texts(activity)) {
                System.out.println("   " + text);
            }
            if (screen <= taps.length) {
                int id = activity.getResources().getIdentifier(taps[screen - 1], "id", activity.getPackageName());
                activity.findViewById(id).performClick();
                Screens.idleFor(3000);
            }
            intent = Screens.nextStarted();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (opens outside the app: " + intent + ")");
                intent = Screens.nextStarted();
            }
        }
    }
}
