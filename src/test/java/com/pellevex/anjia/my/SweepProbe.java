package com.pellevex.anjia.my;

import android.app.Activity;
import android.content.Intent;
import com.pellevex.anjia.testing.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SweepProbe {
    @Test
    public void sweep() throws Exception {
        Host.prepare();
        Host.signIn("13900005999");
        String list = System.getProperty("sweep", "");
        for (String name : list.split(",")) {
            if (name.isEmpty()) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.pellevex.anjia.my.activities." + name);
                Activity a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
                long end=System.currentTimeMillis()+1500; while(System.currentTimeMillis()<end){ org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50);} 
                System.out.println("SWEEP OK " + name);
            } catch (Throwable t) {
                Throwable r = t; 
                System.out.println("SWEEP FAIL " + name + ": " + r);
                for (StackTraceElement e : r.getStackTrace()) {
                    if (e.getClassName().startsWith("com.pellevex")) { System.out.println("SWEEP    at " + e); }
                }
                if (r.getCause() != null) System.out.println("SWEEP   cause " + r.getCause());
            }
        }
    }
}
