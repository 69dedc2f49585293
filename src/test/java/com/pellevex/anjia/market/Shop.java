package com.pellevex.anjia.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/** What the market part's tests share: a signed-in resident of a community, and finding views by text. */
public final class Shop {
    public static final String COMMUNITY = "C440300001";

    private Shop() {
    }

    /** Signs the phone in (as the login screen does), loads its profile (as the main screen does) and picks the community. */
    public static void resident(String phone) throws Exception {
        com.pellevex.anjia.market.util.LocationManager.lm = null;   // a new app each test: the shop's place store opens its preferences again
        Host.signIn(phone);
        new LoginModelImpl().getUserInfo();
        // the profile fetched again, with the community the account has now
        String community = java.util.Objects.toString(com.pellevex.anjia.server.Users.find(phone).getString("community_number"), "");
        Host.waitFor("profile", () -> {
            com.pellevex.anjia.dto.UserDto u = SharedPreferencesUtil.read("user_" + phone, "userInfo", com.pellevex.anjia.dto.UserDto.class, null);
            return u != null && community.equals(java.util.Objects.toString(u.getCommunity_number(), ""));
        });
        GetCommunitiesDto.PropertyCommunityListBean c = new GetCommunitiesDto.PropertyCommunityListBean();
        c.setCommunityNumber(COMMUNITY);
        c.setCommunityName("安家花园");
        Constant.communityListBean = c;
    }

    public static List<View> all(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && test.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    /** The shown text views holding text. */
    public static List<View> texts(View root, String text) {
        return all(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    /** Clicks the shown view whose text is exactly this (a button, a menu item). */
    public static void click(View root, String text) {
        List<View> found = all(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        found.get(0).performClick();
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickInDialog(String text) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static boolean shows(Activity a, String text) {
        return !texts(a.getWindow().getDecorView(), text).isEmpty();
    }

    public static void waitShows(Activity a, String text) {
        try {
            Host.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (View v : all(a.getWindow().getDecorView(), v -> v instanceof TextView)) {
                shown.append(" [").append(((TextView) v).getText()).append(']');
            }
            throw new AssertionError(e.getMessage() + "; shown:" + shown);
        }
    }

    private static final Map<Activity, Intent> STARTED_WITH = new WeakHashMap<>();

    /** The activity the given one started last (and clears it), built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        T a = Robolectric.buildActivity(expected, next).setup().get();
        STARTED_WITH.put(a, next);
        return a;
    }

    /** Hands the result that a finished activity set back to the one that started it for a result. */
    public static void back(Activity finished, Activity to) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        }
        shadowOf(to).receiveResult(STARTED_WITH.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        later(1);
    }

    /** Lets seconds pass on the main looper's clock (what screens post for later runs). */
    public static void later(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }
}
