package com.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.AppController;
import com.android.volley.RequestQueue;
import com.model.User;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What tests and the start program share: the stand-in server, waiting for replies, reading and saving a screen. */
public final class Screens {

    /** The request queue of the app the last test ran (each test runs a new app in the same JVM). */
    private static RequestQueue lastQueue;

    private Screens() {
    }

    /**
     * The host's part before the app runs: the stand-in API server (started once per JVM) with the seed's state, and
     * the content provider that Picasso's manifest declares, which Android installs and Robolectric does not. The
     * last test's app is done with first: its open requests are dropped, and those already sent are answered before
     * the server's state is reset, so none of them reaches this test.
     */
    public static void prepare() {
        StubServer.start();
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Each test builds a new app with a new queue. Only then is the previous app's queue
        // drained and stopped.
        if (lastQueue != null && lastQueue != queue) {
            long end = System.currentTimeMillis() + 10000;
            // Every pass cancels all of the old queue's requests. It waits up to 10 s for those
            // already sent to get their answers.
            while (waiting(lastQueue, true) && System.currentTimeMillis() < end) {
                sleep(20);
            }
            lastQueue.stop();
        }
        lastQueue = queue;
        // Reset only after the old requests are answered, so a late one cannot change this test's
        // fresh state.
        StubServer.reset();
        // Must follow the reset, and run before the app first loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** True once every request the app sent has been answered and its answer handled on the main looper. */
    public static boolean answered() {
        return !waiting(AppController.getInstance().getRequestQueue(), false);
    }

    /**
     * Whether a request of the queue still waits: for its answer to be handled (a request leaves the queue then), or,
     * when all are cancelled (so no answer will be handled), for the server to answer it.
     */
    private static boolean waiting(RequestQueue queue, boolean cancel) {
        // An array, because the filter lambda can only change state it captures, not a local
        // variable.
        boolean[] waiting = {false};
        queue.cancelAll(request -> {
            // cancelAll serves here to visit every request. The filter returns cancel, so with
            // false nothing is cancelled and any request still queued counts. With true, all are
            // cancelled and only those without a delivered answer count.
            waiting[0] |= !cancel || !request.hasHadResponseDelivered();
            return cancel;
        });
        return waiting[0];
    }

    /** Signs in as a seeded user the way Login leaves it: the User in prefs "login_detail", islogout false. */
    public static User signIn(String id, String key, String name, String eventId) {
        User user = new User();
        user.setUserID(id);
        user.setEncodeKey(key);
        user.setUserName(name);
        user.setEvent_id(eventId);
        AppController.getInstance().saveUser(user);
        PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).edit().putBoolean("islogout", false).apply();
        return user;
    }

    /** The seed's main user, Priya (1001), with no event chosen yet. */
    public static User signInPriya() {
        return signIn("1001", "k1001priya", "Priya Sharma", null);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds (network replies arrive
     * on it), or fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the looper's clock by 20 ms and runs what became due. The real sleep below
            // lets Volley's threads post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            sleep(20);
        }
    }

    /** Runs the main looper for the given time, on its own clock and on the real one (however busy the machine). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Stops only once the looper clock has run the full time and real time has also passed.
        // For example, 3000 ms is at least 150 steps, and more on a busy machine.
        for (long ran = 0; ran < millis || System.currentTimeMillis() < end; ran += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        // Runs whatever is due at the final clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons and fields included) of the activity and its open dialog. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off Robolectric's list, so every started intent is returned
        // once.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Draws the activity's window (and a shown dialog over it) into target/screenshots/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor is 0 wide or high before layout, and createBitmap rejects zero sizes, so the
        // bitmap is at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // Dims the activity under the dialog with translucent black.
            canvas.drawColor(0x99000000);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank and whitespace-only texts are left out; the rest are kept trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller. The waiting loops still run to their
            // own limits.
            Thread.currentThread().interrupt();
        }
    }
}
