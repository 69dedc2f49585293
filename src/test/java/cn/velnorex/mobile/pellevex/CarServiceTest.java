/*
 * Robolectric tests that build each older car-service activity, click its controls and check the
 * next started intent, the result intent or view visibility. started returns the class name of the
 * next intent an activity started, and the statically imported next and shows come from Shop.
 */
package cn.velnorex.mobile.pellevex;

import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.activity.CarOffenceFindActivity;

import cn.velnorex.mobile.pellevex.activity.ActivityBeauty;
import cn.velnorex.mobile.pellevex.activity.ActivityBeautyMap;
import cn.velnorex.mobile.pellevex.activity.ActivityCitys;
import cn.velnorex.mobile.pellevex.activity.ActivityDrive;
import cn.velnorex.mobile.pellevex.activity.ActivityHelp;
import cn.velnorex.mobile.pellevex.activity.ActivityHome;
import cn.velnorex.mobile.pellevex.activity.ActivityInsurance;
import cn.velnorex.mobile.pellevex.activity.ActivityMaintain;
import cn.velnorex.mobile.pellevex.activity.ActivityOil;
import cn.velnorex.mobile.pellevex.activity.ActivityService;
import cn.velnorex.mobile.pellevex.activity.ActivityShortNames;
import cn.velnorex.mobile.pellevex.activity.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older car-service screens: home menu, insurers, services with their list and map pages, plate and city pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {

    /**
     * Consumes that intent from the shadow, so each call sees the following start; it throws
     * NullPointerException if nothing was started.
     */
    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void welcomeOpensTheHomeMenu() {
        ActivityWelcome w = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
        // The welcome screen finishes itself during setup.
        assertTrue(w.isFinishing());
        ActivityHome home = next(w, ActivityHome.class);
        // Three rows are checked in turn; each started() call consumes one intent, so clicks and
        // asserts must stay paired in order.
        home.findViewById(R.id.rl_weizhang).performClick();
        assertEquals(CarOffenceFindActivity.class.getName(), started(home));
        home.findViewById(R.id.rl_chaoshi).performClick();
        assertEquals(ActivityInsurance.class.getName(), started(home));
        home.findViewById(R.id.rl_fuwu).performClick();
        assertEquals(ActivityService.class.getName(), started(home));
    }

    @Test
    public void anInsurerIsCalledAfterConfirming() {
        ActivityInsurance a = Robolectric.buildActivity(ActivityInsurance.class).setup().get();
        a.findViewById(R.id.button1).performClick();
        // Clicking OK in the confirm dialog is what starts the call here.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_super_ok).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10108888", call.getDataString());
        // The insurer screen closes itself after starting the call.
        assertTrue(a.isFinishing());
    }

    @Test
    public void servicesOpenTheirListsAndListsTheirMaps() {
        ActivityService s = Robolectric.buildActivity(ActivityService.class).setup().get();
        // menu[i] must open screens[i], so both arrays keep the same order.
        int[] menu = {R.id.rl_dljy, R.id.rl_qcmr, R.id.rl_djfw, R.id.rl_qcwx, R.id.rl_jy};
        Class<?>[] screens = {ActivityHelp.class, ActivityBeauty.class, ActivityDrive.class, ActivityMaintain.class, ActivityOil.class};
        for (int i = 0; i < menu.length; i++) {
            s.findViewById(menu[i]).performClick();
            assertEquals(screens[i].getName(), started(s));
        }
        // A fresh list screen, then a round trip from list to map and back; the list finishes when
        // the map opens.
        ActivityBeauty list = Robolectric.buildActivity(ActivityBeauty.class).setup().get();
        list.findViewById(R.id.tv_map).performClick();
        ActivityBeautyMap map = next(list, ActivityBeautyMap.class);
        assertTrue(list.isFinishing());
        map.findViewById(R.id.tv_list).performClick();
        assertEquals(ActivityBeauty.class.getName(), started(map));
    }

    @Test
    public void designatedDrivingSwitchesBetweenListAndMap() {
        ActivityDrive d = Robolectric.buildActivity(ActivityDrive.class).setup().get();
        d.findViewById(R.id.tv_map).performClick();
        // The tabs toggle icons inside the same activity.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_map).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.iv_list).getVisibility());
        d.findViewById(R.id.tv_list).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_list).getVisibility());
    }

    @Test
    public void aPlateProvinceIsChosen() {
        ActivityShortNames a = Robolectric.buildActivity(ActivityShortNames.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_1);
        // Position 11 of the province grid must return 冀 as short_name, and the picker then
        // closes.
        grid.performItemClick(null, 11, 11);
        assertEquals("冀", shadowOf(a).getResultIntent().getStringExtra("short_name"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void citiesOfAProvinceAreListed() {
        // The screen reads the province from these extras, so it is built with a launching intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityCitys.class)
                .putExtra("province_name", "广东").putExtra("province_id", "440000");
        ActivityCitys a = Robolectric.buildActivity(ActivityCitys.class, i).setup().get();
        // Header states how many cities are open for the province, two for 广东.
        assertTrue(shows(a, "广东已开通2个城市, 其它城市将陆续开放"));
        assertTrue(shows(a, "深圳"));
        android.widget.ListView cities = a.findViewById(R.id.lv_1ist);
        // Row 1 must be 广州 with id 440100, returned as an int extra.
        cities.performItemClick(null, 1, 1);
        assertEquals(440100, shadowOf(a).getResultIntent().getIntExtra("city_id", 0));
        assertEquals("广州", shadowOf(a).getResultIntent().getStringExtra("city_name"));
        assertTrue(a.isFinishing());
    }
}
