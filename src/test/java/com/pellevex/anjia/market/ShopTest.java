/*
 * Robolectric tests that drive the shop screens (goods list, product detail, its bottom tabs and
 * the question form) against the in-process Store, which the tests seed or edit directly. Each
 * test builds an activity, waits until a given text shows, then clicks views and checks the next
 * started Intent, a toast or a view's visibility. Store tables are shared by all tests, so a test
 * that removes rows puts them back in a finally block, and tests that add goods work only with the
 * ids they got back.
 */
package com.pellevex.anjia.market;

import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.GoodConsultActivity;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.market.activity.PayInfoConfirmationActivity;
import com.pellevex.anjia.market.activity.PhotoZoomInActivity;
import com.pellevex.anjia.market.activity.ProductDetailActivity;
import com.pellevex.anjia.market.fragment.ProductButtomFragment;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.widget.Code;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.MarketRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop: goods by category, a goods' details with its specifications, photos and questions. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Phone number passed to Shop.resident before every test.
     */
    static final String ME = "13900009011";

    /**
     * Runs before each test in this order: Host.prepare, then Shop.resident(ME), then UserData.d
     * set back to null, so a value an earlier test left in UserData.d cannot leak in.
     */
    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Shop.resident(ME);
        UserData.d = null;
    }

    /**
     * Takes the first "goods" row whose name equals the given name and returns its id. Store.first
     * gives null when nothing matches, so a name not in the table ends in a NullPointerException
     * here.
     */
    static long goodsId(String name) {
        return Store.first("goods", g -> name.equals(g.getString("name"))).getLong("id");
    }

    /**
     * Starts the detail screen as a goods tap would, with productType "good" and the id passed as
     * a String, not a long. setup() takes it through create, start and resume, and waitShows
     * blocks until the name appears, so callers get a detail that has finished loading.
     */
    static ProductDetailActivity detail(long id, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("productType", "good");
        i.putExtra("goodId", String.valueOf(id));
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        waitShows(a, name);
        return a;
    }

    @Test
    public void goodsByCategoryOpenTheirDetails() {
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        // Waits for a category name and then a goods name before touching the list, because its
        // rows fill in only after the answer arrives.
        waitShows(a, "家政服务");
        waitShows(a, "东北大米 5kg");
        // Takes the first view whose id is content_view. The click below on position 0 has to open
        // the rice, so the rice must be the list's first row.
        ListView list = (ListView) Shop.all(a.getWindow().getDecorView(), v -> v.getId() == R.id.content_view).get(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(goodsId("东北大米 5kg")), detail.getStringExtra("goodId"));
    }

    /** A shop that has no categories yet opens with no tabs. */
    @Test
    public void aShopWithoutCategoriesOpensEmpty() {
        // Keeps every category row so the finally block can add them back, because Store is shared
        // with the other tests.
        java.util.List<com.alibaba.fastjson.JSONObject> categories = Store.find("goodsCategories", c -> true);
        Store.remove("goodsCategories", c -> true);
        try {
            GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
            // A hidden load-fail layout is taken as the sign that the empty answer has arrived.
            // The tab strip (tools) is then expected to have no children.
            Host.waitFor("the empty answer", () -> a.findViewById(R.id.loadFailLayout).getVisibility() == View.GONE);
            assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.tools)).getChildCount());
        } finally {
            categories.forEach(c -> Store.add("goodsCategories", c));
        }
    }

    @Test
    public void theSortMenuListsGoodsByPrice() {
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        waitShows(a, "东北大米 5kg");
        ListView list = (ListView) Shop.all(a.getWindow().getDecorView(), v -> v.getId() == R.id.content_view).get(0);
        assertFalse(Shop.texts(list.getAdapter().getView(0, null, list), "东北大米 5kg").isEmpty());   // as put on sale
        // Clicking leftLayout opens the sort menu as a popup window. Its list is found through the
        // latest popup the application has shown.
        a.findViewById(R.id.leftLayout).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_pop);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);   // 价格从低到高
        // Polls until the list has more than one row and row 0 is the towel, showing the list was
        // reloaded in the new order rather than left as it was.
        Host.waitFor("cheapest first", () -> list.getAdapter().getCount() > 1
                && !Shop.texts(list.getAdapter().getView(0, null, list), "纯棉毛巾").isEmpty());
    }

    @Test
    public void detailsAddUpTheQuantityAndGoToCheckout() {
        ProductDetailActivity a = detail(goodsId("东北大米 5kg"), "东北大米 5kg");
        // Quantity starts at 1, so the amount to pay equals the unit price 59.90.
        assertTrue(shows(a, "需支付：￥59.90"));
        a.findViewById(R.id.img_add).performClick();
        // One img_add click makes the quantity 2, and 2 × 59.90 = 119.80. The screen shows it as
        // "119.8", without the trailing zero.
        assertTrue(shows(a, "需支付：￥119.8"));
        a.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayInfoConfirmationActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(goodsId("东北大米 5kg"), pay.getLongExtra("productId", 0));
        // Two items, as counted up above, passed together with the rice's goods id and type
        // "general".
        assertEquals(2, pay.getIntExtra("quantity", 0));
        assertEquals("general", pay.getStringExtra("type"));
    }

    @Test
    public void goodsWithSpecificationsNeedOneChosen() {
        ProductDetailActivity a = detail(goodsId("纯棉毛巾"), "纯棉毛巾");
        // Paying before any specification is picked is refused with a toast, and no activity is
        // checked for.
        a.findViewById(R.id.tv_pay).performClick();
        assertTrue(ShadowToast.showedToast("请选择产品规格"));
        Shop.texts(a.getWindow().getDecorView(), "蓝色").get(0).performClick();
        assertTrue(shows(a, "￥21.90"));
        a.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        // The blue product is index 1 of the goods' products array. Its id is stored as a String,
        // so it is parsed before it is compared with the long extra.
        String blue = Store.first("goods", g -> "纯棉毛巾".equals(g.getString("name"))).getJSONArray("products").getJSONObject(1).getString("id");
        assertEquals(Long.parseLong(blue), pay.getLongExtra("productId", 0));
    }

    /** Typing 0 clears the quantity; a specification picked then costs nothing until a quantity is typed. */
    @Test
    public void aSpecificationPickedWithNoQuantityCostsNothing() {
        ProductDetailActivity a = detail(goodsId("纯棉毛巾"), "纯棉毛巾");
        // Setting the field to "0" happens before the colour is picked, so the total below is
        // worked out from a zero quantity.
        a.<EditText>findViewById(R.id.tv_num).setText("0");
        Shop.texts(a.getWindow().getDecorView(), "蓝色").get(0).performClick();
        assertTrue(shows(a, "￥21.90"));
        // 21.90 × 0 = 0, shown as "￥0" with no decimals.
        assertTrue(shows(a, "需支付：￥0"));
        a.findViewById(R.id.tv_pay).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的数量"));
    }

    /** A colour that no product has shows the goods' own price and cannot be bought as the colour picked before. */
    @Test
    public void aSpecificationNoProductHasCannotBeBought() {
        // Puts new goods on sale in shop 101 with two colours and keeps the returned id. Removing
        // products[0] below leaves only the blue product.
        long id = MarketRoutes.desk.putOnSale(101, "条纹毛巾", "general", "29.90", new String[]{"白色", "蓝色"});
        Store.first("goods", g -> g.getLong("id") == id).getJSONArray("products").remove(0);   // white has no product
        ProductDetailActivity a = detail(id, "条纹毛巾");
        // Blue is picked first so that picking white afterwards shows whether the earlier blue
        // choice is dropped.
        Shop.texts(a.getWindow().getDecorView(), "蓝色").get(0).performClick();
        assertTrue(shows(a, "￥31.90"));
        Shop.texts(a.getWindow().getDecorView(), "白色").get(0).performClick();
        // White has no product, so the goods' own 29.90 shows, and paying is refused as if no
        // specification had been picked.
        assertTrue(shows(a, "￥29.90"));
        a.findViewById(R.id.tv_pay).performClick();
        assertTrue(ShadowToast.showedToast("请选择产品规格"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void goodsTakenOffSaleShowTheServersAnswer() {
        // Goods that are put on sale and then deleted from Store, so the server no longer knows
        // the id the detail asks for.
        long id = MarketRoutes.desk.putOnSale(101, "临期饼干", "general", "9.90", null);
        Store.remove("goods", g -> g.getLong("id") == id);
        // Unlike detail(), no productType extra is set; only goodId is passed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("goodId", String.valueOf(id));
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
        Host.waitFor("answer", () -> ShadowToast.showedToast("商品已下架"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_goods).getVisibility());
    }

    @Test
    public void detailsCallTheShopAndRouteThereFromHere() {
        // The value is given longitude first. The route below expects origin=22.54,113.93, that is
        // latitude first, so the order is swapped on the way into the URI.
        com.pellevex.anjia.market.util.LocationManager.getObject().setLatLng("113.93,22.54");   // where the home screen located the phone
        ProductDetailActivity a = detail(goodsId("上门保洁 2小时"), "上门保洁 2小时");   // a service shows its shop's phone and place
        a.findViewById(R.id.callImage).performClick();
        // Calling and routing each ask for confirmation first, and the Intent is only started once
        // "确定" is clicked.
        Shop.clickInDialog("确定");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-80001234", call.getDataString());
        a.findViewById(R.id.navigationImage).performClick();
        Shop.clickInDialog("确定");
        Intent route = shadowOf(a).getNextStartedActivity();
        // The route's destination is the shop's stored place; only the start of the URI is
        // compared, and the full URI is the failure message.
        assertTrue(route.getDataString(), route.getDataString().startsWith("baidumap://map/direction?origin=22.54,113.93&destination=22.5333,113.9305"));
    }

    @Test
    public void photosOpenZoomed() {
        ProductDetailActivity a = detail(goodsId("东北大米 5kg"), "东北大米 5kg");
        // openPhotoList is called directly instead of tapping a photo.
        a.openPhotoList();
        PhotoZoomInActivity z = next(a, PhotoZoomInActivity.class);
        assertEquals(1, z.getIntent().getStringArrayListExtra("urls").size());
    }

    @Test
    public void theReviewsAndParametersTabsShowTheGoods() {
        com.alibaba.fastjson.JSONObject r = new com.alibaba.fastjson.JSONObject(true);   // a buyer's review, as reviewsave keeps it
        r.put("id", Store.nextId());
        // The goodsId is stored as a String, matching how the detail passes the id.
        r.put("goodsId", String.valueOf(goodsId("东北大米 5kg")));
        r.put("userName", "139****0001");
        r.put("content", "米很香，煮饭很软");
        r.put("score", 5);
        r.put("createDate", "2026-12-01 10:00:00");
        Store.add("goodsReviews", r);
        ProductDetailActivity a = detail(goodsId("东北大米 5kg"), "东北大米 5kg");
        ProductButtomFragment bottom = (ProductButtomFragment) a.getSupportFragmentManager().findFragmentById(R.id.second);
        bottom.initView();   // what dragging to the second page does
        // The bottom fragment builds four child tabs. Their indexes are used below: 1 for reviews,
        // 2 for parameters, 3 for questions.
        Host.waitFor("tabs", () -> bottom.getChildFragmentManager().getFragments().size() == 4);
        a.findViewById(R.id.tab2).performClick();
        // Fragment 1's view is read only after tab2 is clicked, so the reviews tab has been shown
        // and its list exists.
        ListView reviews = bottom.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.tab2_lv);
        Host.waitFor("review listed", () -> java.util.stream.IntStream.range(1, reviews.getAdapter().getCount())   // past the score header
                .anyMatch(n -> !Shop.texts(reviews.getAdapter().getView(n, null, reviews), "米很香，煮饭很软").isEmpty()));
        a.findViewById(R.id.tab3).performClick();
        View parameters = bottom.getChildFragmentManager().getFragments().get(2).getView();
        Host.waitFor("parameters", () -> !Shop.texts(parameters, "产地").isEmpty());
        assertFalse(Shop.texts(parameters, "中国").isEmpty());
    }

    @Test
    public void askAQuestionAboutGoods() {
        ProductDetailActivity a = detail(goodsId("东北大米 5kg"), "东北大米 5kg");
        ProductButtomFragment bottom = (ProductButtomFragment) a.getSupportFragmentManager().findFragmentById(R.id.second);
        bottom.initView();   // what dragging to the second page does
        Host.waitFor("tabs", () -> bottom.getChildFragmentManager().getFragments().size() == 4);
        a.findViewById(R.id.tab4).performClick();
        ListView questions = bottom.getChildFragmentManager().getFragments().get(3).getView().findViewById(R.id.tab2_lv);
        // Row 0 of the questions list holds the ask button (tv_ziXun), not a question.
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.tv_ziXun).performClick();
        GoodConsultActivity c = next(a, GoodConsultActivity.class);
        assertEquals("商品咨询", c.<TextView>findViewById(R.id.title0_super).getText().toString());
        c.<EditText>findViewById(R.id.edit_oponion).setText("是今年的新米吗");
        // A wrong code is sent first and must be refused with "验证码错误" before the right one is
        // tried.
        c.<EditText>findViewById(R.id.et_codes).setText("wrong");
        c.findViewById(R.id.button_post).performClick();
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // The right answer is read from the Code singleton, which holds the code currently shown.
        c.<EditText>findViewById(R.id.et_codes).setText(Code.getInstance().getCode());
        c.findViewById(R.id.button_post).performClick();
        Host.waitFor("saved", () -> ShadowToast.showedToast("提交成功,请等待商家回复"));
        // Switching to tab3 and back to tab4 makes the questions tab load again, so the saved
        // question can appear.
        a.findViewById(R.id.tab3).performClick();
        a.findViewById(R.id.tab4).performClick();
        // Two rows: the ask row at 0 and the new question at 1.
        Host.waitFor("question listed", () -> questions.getAdapter().getCount() == 2);
        assertFalse(Shop.texts(questions.getAdapter().getView(1, null, questions), "是今年的新米吗").isEmpty());
    }
}
