/*
 * Robolectric tests drive the nearby service-point list and a business's package screen as a
 * signed-in user. They read laid-out rows through the Screens helpers and check the intent each
 * tap starts. The activities load their data from the Store that Host serves, and one test edits a
 * Store record for its own run. intentFor builds the smallest intent CardVolumeActivity accepts: a
 * BusinessDto with only its number set. WashCardTest reuses it.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.carsebright.activitise.CardVolumeActivity;
import com.pellevex.anjia.carsebright.activitise.CommentsRecordActivity;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a car-wash service point and looking at what it sells. */
@RunWith(RobolectricTestRunner.class)
public class NearByBusinessTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with Host prepared, the same phone signed in
        // and the statics that Screens.signIn resets cleared.
        Screens.signIn("13900007001");
    }

    /** The located user sees the service points nearest first; a tap opens the business. */
    @Test
    public void nearbyPointsNearestFirst() {
        NearByBusinessActivity a = Screens.start(NearByBusinessActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Screens.row waits until at least two rows exist and lays the list out so that row 0 has
        // a holder; the two names asserted next give the nearest-first order.
        View first = Screens.row(list, 2, 0);
        assertEquals("安家洗车西湖店", Screens.text(first, R.id.tv_businessName));
        assertEquals("安家洗车钱江店", Screens.text(Screens.row(list, 2, 1), R.id.tv_businessName));
        // Checked after the wait, so an exact count of 2 means the non-wash business in the data
        // was filtered out, not simply still loading.
        assertEquals(2, list.getAdapter().getItemCount()); // the gas station is not a wash point
        // The click fires the row's listener at once; Screens.next then reads the started intent
        // from the shadow and fails unless it targets CardVolumeActivity.
        first.performClick();
        BusinessDto b = (BusinessDto) Screens.next(a, CardVolumeActivity.class).getSerializableExtra("businessDto");
        assertEquals("CB1001", b.getBusinessNum());
    }

    /** A service point without pictures is listed too. */
    @Test
    public void pointWithoutPicturesListed() {
        // The record is changed in place, and the finally block removes the key whether or not the
        // assertion passes, so tests run after this one see the record without businessPic.
        JSONObject b = Store.first("washBusinesses", x -> "CB1001".equals(x.getString("businessNum")));
        // An empty JSON array as the picture list is the edge case: the row must still be bound
        // and show its name.
        b.put("businessPic", "[]");
        try {
            NearByBusinessActivity a = Screens.start(NearByBusinessActivity.class);
            assertEquals("安家洗车西湖店", Screens.text(Screens.row(a.findViewById(R.id.recyclerView), 2, 0), R.id.tv_businessName));
        } finally {
            b.remove("businessPic");
        }
    }

    /** A business shows its packages for sale; a tap on one opens its payment with the business. */
    @Test
    public void businessPackagesOpenPayment() {
        // The intent carries only the business number, so the title and packages asserted below
        // must come from what the screen loads for CB1001.
        CardVolumeActivity a = Screens.start(CardVolumeActivity.class, intentFor("CB1001"));
        RecyclerView list = a.findViewById(R.id.rv_my_package_list);
        // Called only to wait for two package rows and lay them out; the returned view is not
        // needed.
        Screens.row(list, 2, 0);
        assertEquals("安家洗车西湖店", Screens.title(a));
        assertTrue(Screens.shown(list).contains("智能柜洗车月卡"));
        assertTrue(Screens.shown(list).contains("单次精洗"));
        // The empty-cards layout is visible because setUp's phone has bought nothing at this
        // business.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_noneCardVolumeLayout).getVisibility()); // no cards bought yet
        // Row 1 is the second package; its click must hand the package, the business and the
        // business name to the pay screen.
        Screens.row(list, 2, 1).performClick();
        Intent pay = Screens.next(a, CardPayActivity.class);
        assertEquals("单次精洗", ((MyPackagesDto) pay.getSerializableExtra("myPackagesDto")).getPackageName());
        assertEquals("CB1001", ((BusinessDto) pay.getSerializableExtra("businessDto")).getBusinessNum());
        assertEquals("安家洗车西湖店", pay.getStringExtra("businessName"));
    }

    /** The reviews row opens the business's reviews. */
    @Test
    public void evaluationOpensReviews() {
        CardVolumeActivity a = Screens.start(CardVolumeActivity.class, intentFor("CB1001"));
        Screens.row(a.findViewById(R.id.rv_my_package_list), 2, 0);
        // Clicked only after the rows have loaded, so the business behind the reviews row is
        // already known.
        Screens.click(a, R.id.ll_evaluation);
        assertEquals("CB1001", Screens.next(a, CommentsRecordActivity.class).getStringExtra("businessNum"));
    }

    /** The business is called once confirmed, and reached with the Gaode app (Baidu coordinates converted). */
    @Test
    public void callAndNavigate() {
        NearByBusinessActivity near = Screens.start(NearByBusinessActivity.class);
        Screens.row(near.findViewById(R.id.recyclerView), 2, 0).performClick();
        // The intent the list row started is replayed into a fresh CardVolumeActivity, so this
        // screen gets the business as the list passes it, not intentFor's number-only DTO.
        CardVolumeActivity a = Screens.start(CardVolumeActivity.class, Screens.next(near, CardVolumeActivity.class));
        Screens.row(a.findViewById(R.id.rv_my_package_list), 2, 0);
        Screens.click(a, R.id.rv_phone);
        // The phone row only opens a confirm dialog; the ACTION_CALL intent is expected only after
        // its positive button is clicked.
        Screens.dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880001", call.getDataString());
        // Installing a package with this name in the shadow package manager lets the screen find
        // the map app, so it offers that app's button.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(a.getPackageManager()).installPackage(gaode);
        Screens.click(a, R.id.rl_to_go);
        // The map choice is shown in a popup window, not a dialog, so it is fetched as the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gaode).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The pattern accepts any further digits after 30.2689 and 120.1494, because the converted
        // coordinates are doubles. The data string is the failure message, so a mismatch shows the
        // real URI.
        assertTrue(route.getDataString(), route.getDataString().matches("androidamap://navi\\?sourceApplication=amap&lat=30\\.2689\\d*&lon=120\\.1494\\d*&dev=0&style=2"));
    }

    /**
     * No component is set here; Screens.start sets the class, and WashCardTest adds further extras
     * to this intent.
     */
    static Intent intentFor(String businessNum) {
        BusinessDto b = new BusinessDto();
        b.setBusinessNum(businessNum);
        Intent i = new Intent();
        i.putExtra("businessDto", b);
        return i;
    }

    /**
     * Uses the same always-true Host.waitFor call that Screens.later ends with.
     */
    static void idle() {
        Host.waitFor("idle", () -> true);
    }
}
