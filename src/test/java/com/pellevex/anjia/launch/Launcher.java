package com.pellevex.anjia.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main(): runs the app's launcher activity in its host (Robolectric), with the servers' stand-in, outside any test report. */
public final class Launcher {
    public static void main(String[] args) {
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(AppLaunch.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            f.getException().printStackTrace();
        }
        System.out.printf("APP: launch %s in %.1f s%n", r.wasSuccessful() ? "ok" : "FAILED", (System.nanoTime() - t0) / 1e9);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
