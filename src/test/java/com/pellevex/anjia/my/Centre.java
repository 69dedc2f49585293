package com.pellevex.anjia.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's centre as a signed-in user reaches it: sign-in with the profile the app keeps, screens, toasts. */
final class Centre {
    private Centre() {
    }

    /** A phone number of this part's own (1390000 5xxx) that has no account yet. */
    static String newPhone() {
        String phone;
        do {
            phone = "1390000" + "5" + String.format("%03d", (int) (com.pellevex.anjia.server.Store.nextId() % 1000));
        } while (com.pellevex.anjia.server.Users.find(phone) != null);
        return phone;
    }

    /**
     * Signs in as the app does and keeps the profile (what the start fetches after a login); profile
     * are key, value pairs the account has on the server (a bound community ...).
     */
    static void signIn(String phone, String... profile) throws Exception {
        Host.prepare();
        Host.signIn(phone);
        for (int i = 0; i + 1 < profile.length; i += 2) {
            com.pellevex.anjia.server.Users.find(phone).put(profile[i], profile[i + 1]);
        }
        new LoginModelImpl().getUserInfo();
        Host.waitFor("profile", () -> SharedPreferencesUtil.read("user_" + phone, "userInfo", UserDto.class, null) != null);
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> c;
        try {
            c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(intent(screen));
    }

    /** The screen the activity started next, asserted to be of this class. */
    static Intent next(Activity from, Class<?> screen) {
        Host.waitFor(screen.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i != null && i.getComponent() == null) {
            i.setComponent(i.resolveActivity(from.getPackageManager()));   // an implicit intent: the screen the system picks
        }
        if (i == null || i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + (i == null ? null : i.getComponent()));
        }
        return i;
    }

    static void waitToast(String text) {
        try {
            Host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Lays the screen out again (lists make their rows in a layout pass). */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits until the screen (or its fragment of that class) shows the text; returns what it shows. */
    static String waitShown(Activity a, Class<?> fragment, String text) {
        java.util.function.Supplier<View> v = () -> fragment == null ? a.getWindow().getDecorView()
                : fragment((android.support.v4.app.FragmentActivity) a, fragment);
        Host.waitFor("'" + text + "' shown", () -> {
            layout(a);
            return shown(v.get()).contains(text);
        });
        return shown(v.get());
    }

    /** The view of the screen's fragment of this class. */
    static View fragment(android.support.v4.app.FragmentActivity a, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** The newest showing dialog that has this view (the start may show others). */
    static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    /** Clicks the (clickable view around the) first view in the tree that shows this text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in:\n" + shown(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The whole text a view tree shows, one line per TextView. */
    static String shown(View v) {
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
