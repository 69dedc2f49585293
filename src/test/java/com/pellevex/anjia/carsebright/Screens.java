package com.pellevex.anjia.carsebright;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The car part's screens as a signed-in user reaches them: start, read, tap, wait for toasts. */
public final class Screens {
    private Screens() {
    }

    /** The host, a signed-in user (phone 1390000 7xxx) and the statics the screens read. */
    public static void signIn(String phone) throws Exception {
        Host.prepare();
        Host.signIn(phone);
        Constant.washing_way = 0;
        Constant.CONTROL_RESULT = false;
        AxdApplication.DB.delete(BrakeStatus.class);
    }

    /** A car the user has bound, as the start keeps it in the local DB. */
    public static void car(String plate) throws Exception {
        BrakeStatus car = new BrakeStatus();
        car.setLicense_plate_number(plate);
        AxdApplication.DB.save(car);
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    /** The screen the activity started next, asserted to be of this class. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + (i == null ? null : i.getComponent()));
        }
        return i;
    }

    /** Waits for the next screen this activity starts. */
    public static Intent waitNext(Activity from, Class<?> screen) {
        Intent[] got = new Intent[1];
        try {
            Host.waitFor(screen.getSimpleName(), () -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        if (got[0].getComponent() == null || !got[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + got[0].getComponent());
        }
        return got[0];
    }

    /** Waits for a toast with this text (shown since the last one waited for). */
    public static void waitToast(String text) {
        try {
            Host.waitFor("toast " + text, () -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        ShadowToast.reset();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until the list shows at least n rows and returns row i, laid out. */
    public static View row(RecyclerView list, int n, int i) {
        Host.waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        if (h == null) {
            throw new AssertionError("row " + i + " not laid out");
        }
        return h.itemView;
    }

    /** Lets this much of the app's time pass (delayed posts run), answers coming back meanwhile. */
    public static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        Host.waitFor("idle", () -> true);
    }

    /** A wash card of this package that the user has bought (what a paid package order leaves on the server). */
    public static com.pellevex.anjia.dto.MyPackagesDto card(String phone, long packageId) {
        com.alibaba.fastjson.JSONObject order = new com.alibaba.fastjson.JSONObject();
        order.put("userName", phone);
        order.put("packageId", packageId);
        com.pellevex.anjia.server.routes.CarRoutes.packagePaid(order);
        java.util.List<com.alibaba.fastjson.JSONObject> cards = com.pellevex.anjia.server.Store.find("washCards", c -> phone.equals(c.getString("userName")));
        return com.alibaba.fastjson.JSON.parseObject(cards.get(cards.size() - 1).toJSONString(), com.pellevex.anjia.dto.MyPackagesDto.class);
    }

    /** The server's row of the user's newest car-wash order. */
    public static com.alibaba.fastjson.JSONObject lastOrder(String phone) {
        java.util.List<com.alibaba.fastjson.JSONObject> all = com.pellevex.anjia.server.Store.find("washOrders", o -> phone.equals(o.getString("userName")));
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static String title(Activity a) {
        return text(a, R.id.tiele_title);
    }

    /** The dialog showing now that holds this view, once one is up. */
    public static Dialog dialog(int viewId) {
        Dialog[] found = new Dialog[1];
        Host.waitFor("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The whole text a view tree shows. */
    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
