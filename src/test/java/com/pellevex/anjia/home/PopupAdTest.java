/*
 * Tests of the home page's popup advert. publish stores a picture and one advert for city 440300,
 * and tapAdvert signs a phone in with its saved location in that city. tapAdvert then starts the
 * main screen, waits for the advert dialog, taps it and returns the Intent that was started.
 * publish empties the popupAds table first, so extra adverts must be added after it, as the
 * later-hours test does. Each test checks the screen that opens for its clickType: 8 leads to
 * InsuranceOrderActivity, and 10 leads to WebPayActivity loading clickLinkUrl.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.MainScreenTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.main.WebPayActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home page's popup advert for the user's city, and where a tap on it leads. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
        Constant.Gateway.FirlUrl = "http://assets.example/files/";   // what the start takes from the app's config
    }

    /** What the operator's desk publishes: a picture and the advert showing it. */
    static JSONObject publish(String id, int clickType) {
        // A 60x80 single-colour bitmap is encoded as PNG and then as Base64, and stored under the
        // id that imgUrl names. The quality of 100 has no effect on PNG.
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFE8A33D);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONObject picture = new JSONObject();
        picture.put("id", id);
        picture.put("png", Base64.getEncoder().encodeToString(png.toByteArray()));
        Store.add("pictures", picture);
        JSONObject ad = new JSONObject();
        ad.put("popupName", "车险优惠");
        ad.put("imgUrl", "picture.jhtml?id=" + id);
        ad.put("linkType", 1);
        // clickType decides where a tap leads, and cityCode matches the cityNo that tapAdvert
        // saves.
        ad.put("clickType", clickType);
        ad.put("cityCode", "440300");
        // Only the table is cleared here, so adverts added after publish returns stay in place.
        Store.table("popupAds").clear();
        Store.add("popupAds", ad);
        // The advert is returned so a caller can add fields, as the click-type-10 test does with
        // clickLinkUrl.
        return ad;
    }

    /** Signs this phone in where the advert's city is, and taps the advert the home tab shows; answers the screen it opens. */
    static Intent tapAdvert(String phone) throws Exception {
        Host.signIn(phone);
        // where the phone was located before
        SharedPreferencesUtil.write("AXD", "cityNo", "440300");
        SharedPreferencesUtil.write("AXD", "cityName", "深圳");
        SharedPreferencesUtil.write("AXD", "lastCityName", "深圳");
        SharedPreferencesUtil.write("AXD", "location", "22.5431,114.0579");
        MainUI main = startMain();
        // Other dialogs can show first, so the wait only ends on a showing dialog that contains
        // the advert image.
        Host.waitFor("the popup advert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_popup_ad) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The dialog is taken before draining, so the tap goes to the advert even if draining
        // leads to another dialog.
        MainScreenTest.drain(main);
        ad.findViewById(R.id.iv_popup_ad).performClick();
        // This returns null if the tap started nothing, and the callers' getComponent would then
        // throw.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theCitysPopupAdvertShowsOnTheHomeTabAndOpensItsScreen() throws Exception {
        publish("P5001", 8);
        assertEquals(InsuranceOrderActivity.class.getName(), tapAdvert("13900005001").getComponent().getClassName());
    }

    @Test
    public void theCitysAdvertShowsThoughItsOtherAdvertsAreForLaterHours() throws Exception {
        // The advert for the city is published first, because publish clears the table and the
        // extra adverts must survive it.
        publish("P5003", 8);
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm:ss");
        for (int h = 1; h <= 2; h++) {
            JSONObject later = new JSONObject();
            later.put("popupName", "夜间优惠" + h);
            later.put("imgUrl", "picture.jhtml?id=P5003");
            later.put("cityCode", "440300");
            // 3_600_000 ms is one hour. For h = 1 the window runs from now+1h to now+2h, and for h
            // = 2 from now+2h to now+3h. Both are formatted as time of day only.
            later.put("startTime", hours.format(new Date(System.currentTimeMillis() + h * 3_600_000L)));
            later.put("endTime", hours.format(new Date(System.currentTimeMillis() + (h + 1) * 3_600_000L)));
            Store.add("popupAds", later);
        }
        assertEquals(InsuranceOrderActivity.class.getName(), tapAdvert("13900005003").getComponent().getClassName());
    }

    @Test
    public void anAdvertOfClickType10OpensItsLinkInThePayPage() throws Exception {
        // clickType 10 with a clickLinkUrl must open the pay page, which then loads exactly that
        // URL.
        publish("P5002", 10).put("clickLinkUrl", "https://app.example/mall/spring.html");
        Intent open = tapAdvert("13900005002");
        assertEquals(WebPayActivity.class.getName(), open.getComponent().getClassName());
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, open).setup().get();
        assertEquals("https://app.example/mall/spring.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
