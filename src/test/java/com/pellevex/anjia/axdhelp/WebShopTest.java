/*
 * Robolectric tests for the shop's web screens: each opens an activity hosting a WebView, takes
 * the JavaScriptInterface registered on it under "javaScriptInterface", and calls it the way the
 * page would. The tests then check the payment screen that is started and, where a result comes
 * back, what is loaded into the page. setUp prepares the host, makes ME a shop resident and points
 * both shop server constants at one test host, so loaded URLs can be matched exactly. Page calls
 * go through Host.fromPage, and the tests wait for the started activity before reading it.
 */
package com.pellevex.anjia.axdhelp;

import static com.pellevex.anjia.market.Shop.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.AxdWebViewWithShopActivity;
import com.pellevex.anjia.axdhelp.activity.CommentariesCollectActivity;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop's web pages: shop-keeper recommendations with in-page purchase, my comments and collections. */
@RunWith(RobolectricTestRunner.class)
public class WebShopTest {
    /**
     * The shop user; it appears in the loaded URLs and as the user argument of every axdPay call.
     */
    static final String ME = "13900009061";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Shop.resident(ME);
        // what the start's service information sets (GetBasicInfoPresenterImpl); callers add "/openplatform/..."
        Constant.AXD_B2B_SERVER = "https://shop.example";
        Constant.Gateway.AXD_SHOOPING_SERVER = "https://shop.example";
    }

    /**
     * Builds the recommendations screen with the page address in the "URL" extra; the first test
     * shows the activity loads it with query parameters appended.
     */
    static AxdWebViewWithShopActivity recommendations() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AxdWebViewWithShopActivity.class)
                .putExtra("URL", "https://admin.portal.example/resources/shopkeeper/recommends/index.html");
        return Robolectric.buildActivity(AxdWebViewWithShopActivity.class, i).setup().get();
    }

    @Test
    public void recommendationsBuyInThePageThroughTheShopsOrder() throws Exception {
        AxdWebViewWithShopActivity a = recommendations();
        WebView web = a.findViewById(R.id.progressWebview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The given address is kept and the user name comes first in the query, followed somewhere
        // by the shop's community number.
        assertTrue(loaded, loaded.startsWith("https://admin.portal.example/resources/shopkeeper/recommends/index.html?axdUserName=" + ME));
        assertTrue(loaded, loaded.contains("communityNumber=" + Shop.COMMUNITY));
        AxdWebViewWithShopActivity.JavaScriptInterface page =
                (AxdWebViewWithShopActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("javaScriptInterface");
        // axdPay gets a JSON list of goods, the total in the same units as the prices (4400 x 2 =
        // 8800), the order number, a token, the user and a last string argument.
        Host.fromPage(() -> page.axdPay("[{\"commodityName\":\"有机蔬菜礼盒\",\"commodityPrice\":4400,\"commodityQuantity\":2}]", 8800, "W1001", "token", ME, "undefined"));
        Host.waitFor("order", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Shop.next returns the started payment screen as an activity, so both its intent extras
        // and its shown text can be checked.
        WebPayConfirmActivity pay = next(a, WebPayConfirmActivity.class);
        // The total arrives unchanged as totalFee, and the quantity 2 reappears as the goods count
        // on the payment screen.
        assertEquals(8800, pay.getIntent().getIntExtra("totalFee", 0));
        assertEquals("W1001", pay.getIntent().getStringExtra("orderNo"));
        assertTrue(Shop.shows(pay, "共计2件商品"));
    }

    @Test
    public void aPageOrderWithoutGoodsIsRefused() {
        AxdWebViewWithShopActivity a = recommendations();
        AxdWebViewWithShopActivity.JavaScriptInterface page = (AxdWebViewWithShopActivity.JavaScriptInterface)
                shadowOf((WebView) a.findViewById(R.id.progressWebview)).getJavascriptInterface("javaScriptInterface");
        // An empty goods string with a total of 0, called directly rather than through
        // Host.fromPage, must be answered with the submit-failed toast.
        page.axdPay("", 0, "W1002", "token", ME, "");
        Host.waitFor("answer", () -> ShadowToast.showedToast("数据提交失败"));
        // closeWebview with false and a colour finishes the hosting activity.
        page.closeWebview(false, "#FFFFFF");
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCollectedGoodsIsBoughtAndItsPageToldThePayment() throws Exception {
        CommentariesCollectActivity a = Robolectric.buildActivity(CommentariesCollectActivity.class).setup().get();
        ViewPager pages = a.findViewById(R.id.vp_collect);
        pages.setCurrentItem(1);   // 收藏的商品
        // The fragment is found by type among the attached fragments; its view may not exist yet
        // right after setCurrentItem, so the test waits for a WebView inside it.
        android.support.v4.app.Fragment goods = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.pellevex.anjia.axdhelp.fragment.HelpCollectMerchandiseFragment).findFirst().get();
        Host.waitFor("page", () -> goods.getView() != null && !Shop.all(goods.getView(), v -> v instanceof WebView).isEmpty());
        WebView web = (WebView) Shop.all(goods.getView(), v -> v instanceof WebView).get(0);
        com.pellevex.anjia.axdhelp.fragment.HelpCollectMerchandiseFragment.JavaScriptInterface page =
                (com.pellevex.anjia.axdhelp.fragment.HelpCollectMerchandiseFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("javaScriptInterface");
        Host.fromPage(() -> page.axdPay("[{\"commodityName\":\"有机蔬菜礼盒\",\"commodityPrice\":4400,\"commodityQuantity\":1}]", 4400, "W1003", "token", ME, "undefined"));
        // This page starts payment for a result, unlike the recommendations screen, so the payment
        // outcome can be passed back into the page.
        Host.waitFor("order", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebPayConfirmActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(4400, pay.intent.getIntExtra("totalFee", 0));
        // Extras of a successful wallet payment of order W1003, as the payment screen would return
        // them.
        Intent paid = new Intent().putExtra("axdUserID", ME).putExtra("payStatus", "SUCCESS").putExtra("payType", "wallet")
                .putExtra("orderNo", "W1003").putExtra("payPrice", "4400").putExtra("paidFee", "4400");
        // Delivering the result makes the page load window.axdPayResult with user, status, pay
        // type, order number, pay price and paid fee joined by commas, in that order.
        shadowOf(a).receiveResult(pay.intent, android.app.Activity.RESULT_OK, paid);
        assertEquals("javascript:window.axdPayResult('" + ME + ",SUCCESS,wallet,W1003,4400,4400')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anOrderFromMyCommentsOrACollectedShopsPageGoesToPayment() throws Exception {
        CommentariesCollectActivity a = Robolectric.buildActivity(CommentariesCollectActivity.class).setup().get();
        // The comments page is the first tab and shows without switching, so its WebView is the
        // first one found in the window.
        Host.waitFor("page", () -> !Shop.all(a.getWindow().getDecorView(), v -> v instanceof WebView).isEmpty());
        com.pellevex.anjia.axdhelp.fragment.HelpCommentariesFragment.JavaScriptInterface comments = (com.pellevex.anjia.axdhelp.fragment.HelpCommentariesFragment.JavaScriptInterface)
                shadowOf((WebView) Shop.all(a.getWindow().getDecorView(), v -> v instanceof WebView).get(0)).getJavascriptInterface("javaScriptInterface");
        Host.fromPage(() -> comments.axdPay("[{\"commodityName\":\"有机蔬菜礼盒\",\"commodityPrice\":4400,\"commodityQuantity\":1}]", 4400, "W1005", "token", ME, "undefined"));
        Host.waitFor("order", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // The comments page reaches payment with order W1005 before the shops tab is opened.
        assertEquals("W1005", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("orderNo"));
        ((ViewPager) a.findViewById(R.id.vp_collect)).setCurrentItem(2);   // 收藏的店铺
        android.support.v4.app.Fragment shops = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.pellevex.anjia.axdhelp.fragment.HelpCollectShopFragment).findFirst().get();
        // Only the fragment's view is awaited here; its WebView is then found by the
        // progressWebview id.
        Host.waitFor("page", () -> shops.getView() != null);
        com.pellevex.anjia.axdhelp.fragment.HelpCollectShopFragment.JavaScriptInterface page = (com.pellevex.anjia.axdhelp.fragment.HelpCollectShopFragment.JavaScriptInterface)
                shadowOf((WebView) shops.getView().findViewById(R.id.progressWebview)).getJavascriptInterface("javaScriptInterface");
        Host.fromPage(() -> page.axdPay("[{\"commodityName\":\"有机蔬菜礼盒\",\"commodityPrice\":4400,\"commodityQuantity\":1}]", 4400, "W1004", "token", ME, "undefined"));
        Host.waitFor("order", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // A collected shop's page sends the same 4400 total on to payment.
        assertEquals(4400, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("totalFee", 0));
    }

    @Test
    public void myCommentsAndCollectionsAreWebPages() {
        CommentariesCollectActivity a = Robolectric.buildActivity(CommentariesCollectActivity.class).setup().get();
        ViewPager pages = a.findViewById(R.id.vp_collect);
        // Three tabs: comments at 0, collected goods at 1 and collected shops at 2.
        assertEquals(3, pages.getAdapter().getCount());
        Host.waitFor("page", () -> !Shop.all(a.getWindow().getDecorView(), v -> v instanceof WebView).isEmpty());
        WebView comments = (WebView) Shop.all(a.getWindow().getDecorView(), v -> v instanceof WebView).get(0);
        String loaded = shadowOf(comments).getLastLoadedUrl();
        // The comments page is built on the shop host set in setUp, with the user name as the
        // first query parameter.
        assertTrue(loaded, loaded.startsWith("https://shop.example/member/my-comment.html?axdUserName=" + ME));
    }
}
