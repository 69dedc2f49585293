/*
 * Starts the app from its launcher Intent under Robolectric and prints each visible screen's
 * texts, with an APP: prefix on every line. After each screen it idles the main looper, then takes
 * the next startedActivity Intent and builds that activity, for at most five screens. Launcher
 * runs this class through JUnitCore and turns the result into the exit code.
 */
package com.pellevex.anjia.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (no *Test name): starts the manifest's launcher activity in Robolectric, with the servers'
 * stand-in, follows the app's own startActivity calls and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    /**
     * The settle time comes from the app.settle.seconds system property and defaults to 5 seconds;
     * each screen is given that long for timers such as a splash delay to fire.
     */
    static final long SETTLE_SECONDS = Long.getLong("app.settle.seconds", 5);

    @Test
    public void launch() throws Exception {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // The package manager gives the Intent for the manifest's launcher activity, and null when
        // there is none.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("APP: application=" + app.getClass().getName());
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        // follow the app's own startActivity calls (a splash screen and what it opens), a few hops at most
        for (int hop = 0; hop < 5; hop++) {
            System.out.println("APP: showing activity=" + a.getClass().getName() + " title=" + a.getTitle());
            dump(a.getWindow().getDecorView());
            // Idling the main looper runs posted work and delayed messages, which is when a splash
            // screen starts its next activity.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(SETTLE_SECONDS));
            Intent next = shadowOf(a).getNextStartedActivity();
            // The loop stops when nothing was started, or when the Intent names no component,
            // since no class could then be loaded.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("APP: " + a.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nc = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            a = Robolectric.buildActivity(nc, next).setup().get();
        }
    }

    static void dump(View v) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Only non-empty text is printed, so empty labels and fields do not fill the output.
            if (t != null && t.length() > 0) {
                System.out.println("APP:   text [" + v.getClass().getSimpleName() + "] " + t);
            }
        }
        // Child views are walked depth-first, in child order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
