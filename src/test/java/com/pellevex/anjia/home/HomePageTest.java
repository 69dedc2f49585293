/*
 * Robolectric tests of the home screen and the screens around it: choosing a community, the
 * binding card, the unread badge, featured articles, pull to refresh, the shopkeeper
 * recommendation and hot topics, the car park card, the change-city offer, the service grid and
 * the update download. Each test seeds the in-process Store or shared preferences, starts an
 * activity and then waits through Host.waitFor for the asynchronous answers before it asserts.
 * Lists are measured and laid out with layout before any row is read or tapped. The phone's
 * position is fed in through the anjia.location system properties, and tearDown clears them after
 * every test. The static helpers layout and choose are also called from HomeServicesTest.
 */
package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.MainScreenTest.startMain;
import static com.pellevex.anjia.home.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.HelpDetailsActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.epark.activities.ParkPayActivity;
import com.pellevex.anjia.home.activities.main.AllServiceActivity;
import com.pellevex.anjia.home.activities.main.HomeSelectCommunityActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.fragments.HomeFragment;
import com.pellevex.anjia.home.service.UpdateService;
import com.pellevex.anjia.home.webview.GoodsWebView;
import com.pellevex.anjia.refuel.activity.RefuelExplainActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.server.routes.MyRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.washclothes.activities.WashClothesIndexActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home page's own data: the chosen community, its cards, the featured articles. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test. Constant.isLogin is a static field, so it is reset here;
        // otherwise a sign-in from an earlier test in the same JVM would still count.
        Host.prepare();
        Constant.isLogin = false;
    }

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so a position set by one test would reach a
        // later test that expects the default city or no fix.
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
        System.clearProperty("anjia.location.city");
    }

    /** Lays a list out so that its rows exist, as the screen would. */
    static void layout(ViewGroup list) {
        // Lists create their row views only during layout, so getChildAt and
        // findViewHolderForAdapterPosition return null until this runs. Measure must come first,
        // because layout uses the measured size. Both sizes are EXACTLY, so the list is 1080 by
        // 1920 whatever its content.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The community the user chose, as HomeSelectCommunityActivity keeps it, in the city the phone was located in. */
    static void choose(String phone, String number, String name) {
        // The bean is stored under the user's own phone as the preferences name and
        // "communities_bean" as the key. That is the same place the selection test reads after a
        // row is tapped, so the home page finds it as the chosen community.
        GetCommunitiesDto.PropertyCommunityListBean c = new GetCommunitiesDto.PropertyCommunityListBean();
        c.setCommunityNumber(number);
        c.setCommunityName(name);
        // The home page test of locating expects this code together with the displayed city 杭州.
        c.setCityno("330100");
        SharedPreferencesUtil.write(phone, "communities_bean", c);
        // The located city and the last city now agree, so the home page has no move to offer on
        // top of what a test checks.
        SharedPreferencesUtil.write("AXD", "lastCityName", "杭州");
    }

    @Test
    public void chosenCommunityShowsOnTheHomePageWithItsBindingCard() throws Exception {
        // Selection starts from the activity itself. After the community is chosen, the home page
        // must show the name and then a binding card, because this user has no room there.
        String phone = "13900004301";
        Host.signIn(phone);
        HomeSelectCommunityActivity select = Robolectric.buildActivity(HomeSelectCommunityActivity.class).setup().get();
        RecyclerView rows = select.findViewById(R.id.rv_community);
        // the communities near where the phone is: in Shenzhen
        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
        System.setProperty("anjia.location.city", "深圳市");
        select.findViewById(R.id.ll_location).performClick();
        // The row count is checked only after at least one community has arrived. Tapping before
        // that would find no child view.
        Host.waitFor("communities", () -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        rows.getChildAt(0).performClick();
        // Choosing a row closes the selection screen, which is how the test knows the choice was
        // taken.
        assertTrue(select.isFinishing());
        GetCommunitiesDto.PropertyCommunityListBean chosen = SharedPreferencesUtil.read(phone, "communities_bean",
                GetCommunitiesDto.PropertyCommunityListBean.class, null);
        assertNotNull(chosen.getCommunityNumber());

        // The located city is now Shenzhen. Writing it as the last city keeps the change-city
        // offer from appearing over the home page.
        SharedPreferencesUtil.write("AXD", "lastCityName", "深圳"); // located here before
        MainUI main = startMain();
        String name = chosen.getCommunityName();
        // Names longer than four characters are cut to their first two characters plus "...". A
        // six-character name therefore shows two characters and the dots, while a four-character
        // name is shown whole.
        assertEquals(name.length() > 4 ? name.substring(0, 2) + "..." : name,
                ((TextView) main.findViewById(R.id.tv_location_name)).getText().toString());
        // no room of this user there yet: the card offers to bind one
        ListView review = main.findViewById(R.id.slv_property_review);
        Host.waitFor("binding card", () -> review.getVisibility() == View.VISIBLE && review.getAdapter() != null);
        layout(review);
        // tap returns the Intent that the click started. The card's button must open room binding
        // as a new binding.
        Intent bind = tap(main, review.getChildAt(0).findViewById(R.id.btn_operation));
        assertEquals(BindRoomActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isNewBind", false));
    }

    @Test
    public void locatingWithoutAFixKeepsTheCityShown() throws Exception {
        // With an empty latitude there is no fix and no city. The search still runs, but the
        // stored cityName must stay on the label and the screen must stay open.
        Host.signIn("13900004331");
        SharedPreferencesUtil.write("AXD", "cityName", "杭州");
        HomeSelectCommunityActivity select = Robolectric.buildActivity(HomeSelectCommunityActivity.class).setup().get();
        System.setProperty("anjia.location.latitude", "");   // no fix: no city either
        select.findViewById(R.id.ll_location).performClick();
        // The latest dialog closing is taken as the sign that the search after locating has
        // finished.
        Host.waitFor("the search after locating", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("杭州", ((TextView) select.findViewById(R.id.tv_city_name)).getText().toString());
        assertFalse(select.isFinishing());
    }

    @Test
    public void aUserWithoutACommunityIsSentToChooseOneUnlessTheyLeaveFirst() throws Exception {
        Host.signIn("13900004306");
        // This user has chosen no community. The first half checks that the home page sends them
        // to choose one once three seconds have passed.
        ActivityController<MainUI> stays = Robolectric.buildActivity(MainUI.class).setup();
        MainScreenTest.drain(stays.get());
        // idleFor moves the main looper's clock forward three seconds, so delayed posts run now
        // instead of after real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeSelectCommunityActivity.class.getName(),
                shadowOf(stays.get()).getNextStartedActivity().getComponent().getClassName());

        // leaves the home page within the three seconds
        ActivityController<MainUI> leaves = Robolectric.buildActivity(MainUI.class).setup();
        MainScreenTest.drain(leaves.get());
        // The home page is torn down before the clock moves. The null check after the three
        // seconds then holds only if the delayed start does not happen for a page that is gone.
        leaves.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(leaves.get()).getNextStartedActivity());
    }

    @Test
    public void unreadMessagesShowTheirCountOnTheHomePage() throws Exception {
        String phone = "13900004305";
        Host.signIn(phone);
        // Three system messages are added for this user, so the badge must read exactly "3" and be
        // visible.
        for (int i = 1; i <= 3; i++) {
            MyRoutes.message(phone, "物业通知" + i, "停电通知" + i, "SYSTEM", null);
        }
        MainUI main = startMain();
        TextView badge = main.findViewById(R.id.msg_num_txt);
        Host.waitFor("the unread count", () -> "3".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void featuredArticlesOpenTheirPageAndGuestsSeeOnlyGuestOnes() {
        // Two articles are stored: one with guest 1 and one with guest 0. No one is signed in
        // here, so only the guest article may be listed, and the count must be exactly 1.
        JSONObject guest = new JSONObject();
        guest.put("title", "社区新鲜事");
        guest.put("contentUrl", "/article/1.html");
        guest.put("guest", 1);
        JSONObject members = new JSONObject();
        members.put("title", "业主专享");
        members.put("contentUrl", "/article/2.html");
        members.put("guest", 0);
        // The table is cleared first, so articles left from elsewhere cannot change the count of
        // one.
        Store.table("articles").clear();
        Store.add("articles", members);
        Store.add("articles", guest);

        MainUI main = startMain();
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        Host.waitFor("articles", () -> goods.getAdapter().getItemCount() > 0);
        assertEquals(1, goods.getAdapter().getItemCount());
        layout(goods);
        // Opening the article passes it to GoodsWebView as a serializable "data" extra. The title
        // shows that the guest article is the one listed.
        Intent page = tap(main, goods.getChildAt(0));
        assertEquals(GoodsWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("社区新鲜事", ((Article) page.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void aGuestsPullToRefreshStopsSpinning() {
        // This runs as a guest, because no one signs in. If no HomeFragment is among the
        // fragments, home stays null and the call to refresh throws.
        MainUI main = startMain();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);   // as the layout does when pulled, before it calls refresh()
        home.refresh();
        // The spinner was turned on by hand, so this passes only if refresh itself turns it off
        // for a guest.
        Host.waitFor("the spinner to stop", () -> !swipe.isRefreshing());
    }

    /** The community's shopkeeper recommends himself, as the property office enters it. */
    static JSONObject shopkeeperRecommends(String community) {
        // The photo path takes the community number from index 6 on. "3301004302" gives
        // "shopkeeper/4302.png", and a number shorter than six characters would make substring
        // throw. Callers chain further fields onto the returned object.
        JSONObject rec = new JSONObject();
        rec.put("communityNumber", community);
        rec.put("photo", "shopkeeper/" + community.substring(6) + ".png");
        rec.put("name", "王店长");
        rec.put("introduce", "十年老店，新鲜直供");
        rec.put("createDate", String.valueOf(System.currentTimeMillis()));
        return Store.add("shopkeeperRecommends", rec);
    }

    @Test
    public void theCommunitysShopkeeperRecommendationAndHotTopicsShowAndATopicOpens() throws Exception {
        String phone = "13900004302";
        Host.signIn(phone);
        choose(phone, "3301004302", "西湖雅苑");
        // fluentPut returns the object, so the title "本周推荐" and the content can be chained onto
        // the stored recommendation.
        shopkeeperRecommends("3301004302").fluentPut("contentName", "本周推荐").put("content", "有机蔬菜礼盒");
        // The post belongs to this community and this user. The hot topics list is expected to
        // include it, and opening it passes its id and the community number.
        JSONObject post = new JSONObject();   // a post in the community's forum
        post.put("userName", phone);
        post.put("communityNumber", "3301004302");
        post.put("content", "周末有人一起去爬山吗");
        post.put("createDate", System.currentTimeMillis());
        Store.add("forumPosts", post);

        MainUI main = startMain();
        TextView introduce = main.findViewById(R.id.tv_introduce);
        // The introduction arriving is the sign the recommendation loaded. The title set above is
        // then already in place.
        Host.waitFor("the recommendation", () -> "十年老店，新鲜直供".equals(introduce.getText().toString()));
        assertEquals("本周推荐", ((TextView) main.findViewById(R.id.tv_title_dztj)).getText().toString());
        RecyclerView topics = main.findViewById(R.id.rv_axb);
        Host.waitFor("hot topics", () -> topics.getAdapter().getItemCount() > 0);
        layout(topics);
        Intent open = tap(main, topics.getChildAt(0));
        assertEquals(HelpDetailsActivity.class.getName(), open.getComponent().getClassName());
        // contentId travels as a string, so the stored numeric id is turned into a string before
        // comparing.
        assertEquals(String.valueOf(post.getLong("id")), open.getStringExtra("contentId"));
        assertEquals("3301004302", open.getStringExtra("communityNumber"));
    }

    @Test
    public void switchingToACommunityWithoutARecommendationHidesTheOldOne() throws Exception {
        // The first community has a recommendation, and the test waits until the page shows it.
        // The second community has none.
        String phone = "13900004307";
        Host.signIn(phone);
        choose(phone, "3301004307", "西湖雅苑");
        shopkeeperRecommends("3301004307");
        ActivityController<MainUI> home = Robolectric.buildActivity(MainUI.class).setup();
        MainScreenTest.drain(home.get());
        TextView introduce = home.get().findViewById(R.id.tv_introduce);
        Host.waitFor("the recommendation", () -> "十年老店，新鲜直供".equals(introduce.getText().toString()));
        Store.remove("shopkeeperRecommends", r -> "3301004307".equals(r.getString("communityNumber"))); // the start asks twice; a late answer can't bring it back

        home.pause();   // the user picks another community, which has no recommendation
        choose(phone, "3301004308", "滨江花园");
        // The block can disappear only if resuming makes the home page ask again for the newly
        // chosen community and hide the block when nothing comes back.
        home.resume();
        View block = home.get().findViewById(R.id.ll_dztj);
        Host.waitFor("the recommendation to go", () -> block.getVisibility() == View.GONE);
    }

    @Test
    public void myCarInTheCommunitysCarParkShowsACardThatOpensItsPayment() throws Exception {
        // A car of this user is parked in the chosen community's car park, so the home page shows
        // a parking card whose pay button opens payment for that stay.
        String phone = "13900004304";
        Host.signIn(phone);
        choose(phone, "3301004304", "西湖花园");
        JSONObject car = new JSONObject();
        car.put("user_name", phone);
        car.put("License_plate_number", "浙A43040");
        Store.add("cars", car);
        JSONObject stay = CarRoutes.carEntersCarPark("浙A43040", "3301004304", "西湖花园", 90, 5);
        ShadowChoreographer.setPaused(true);   // the centre button pulses without end for a user with a car

        // The start and the wait come from CentreButtonTest rather than this class's own helpers,
        // because frames are paused here.
        MainUI main = CentreButtonTest.startMain();
        ViewPager cards = main.findViewById(R.id.view_pager);
        CentreButtonTest.waitFrames("the parking card", () -> main.findViewById(R.id.ll_temporary).getVisibility() == View.VISIBLE
                && cards.getAdapter() != null);
        layout(cards);
        View card = cards.getChildAt(0);
        // The card shows the plate and the car park name that were passed to
        // CarRoutes.carEntersCarPark.
        assertEquals("浙A43040", ((TextView) card.findViewById(R.id.tv_license)).getText().toString());
        assertEquals("西湖花园", ((TextView) card.findViewById(R.id.tv_pakingname)).getText().toString());
        card.findViewById(R.id.btn_topay).performClick();
        // The payment start is read from the application's shadow, not from the activity's.
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ParkPayActivity.class.getName(), pay.getComponent().getClassName());
        // Payment is tied to the stay through the parkingCarId that CarRoutes returned.
        assertEquals(stay.getString("parkingCarId"), pay.getStringExtra("parkingCarId"));
    }

    @Test
    public void thePhonesCityIsLocatedAndAMoveOffersTheNewCity() {
        // No one signs in and nothing was located before. The first locating stores the city's
        // code under cityNo and shows the city name.
        ActivityController<MainUI> controller = Robolectric.buildActivity(MainUI.class).setup();
        MainUI main = controller.get();
        // never located before: the city the phone is in (Hangzhou) is taken as it is
        Host.waitFor("the city's code", () -> "330100".equals(SharedPreferencesUtil.read("AXD", "cityNo", String.class, null)));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_location_name)).getText().toString());

        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
        System.setProperty("anjia.location.city", "深圳市");
        // Pausing and resuming makes the page locate again, now at the Shenzhen position set just
        // above.
        controller.pause().resume();
        // Another dialog may be the latest one. Requiring the tv_msg view singles out the offer to
        // change city.
        Host.waitFor("the offer to change city", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前定位城市是深圳，是否切换到\n深圳", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        // The right-hand button accepts the offer. The new code and the last city name are then
        // both written to the "AXD" preferences.
        offer.findViewById(R.id.btn_right).performClick();
        Host.waitFor("the new city's code", () -> "440300".equals(SharedPreferencesUtil.read("AXD", "cityNo", String.class, null)));
        assertEquals("深圳", SharedPreferencesUtil.read("AXD", "lastCityName", String.class, null));
    }

    /** A row of the service grid (a header at 0, then the user's five, a header, then the others). */
    static View service(RecyclerView grid, int position) {
        layout(grid);
        // Positions are looked up only after layout, because findViewHolderForAdapterPosition
        // returns null for rows that do not exist.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theServiceGridIsArrangedKeptAndOpensTheLaundryAndRefuel() throws Exception {
        String phone = "13900004305";
        Host.signIn(phone);
        AllServiceActivity first = Robolectric.buildActivity(AllServiceActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.rv_service);
        Host.waitFor("the services", () -> grid.getAdapter().getItemCount() == 14);
        // Position 3 is the third of the user's five, and position 7 is the first of the others.
        assertEquals("点滴洗", ((TextView) service(grid, 3).findViewById(R.id.tv_service)).getText().toString());
        assertEquals("洗衣帮帮", ((TextView) service(grid, 7).findViewById(R.id.tv_other_service)).getText().toString());
        TextView title = first.findViewById(R.id.title_enter);
        title.performClick();   // 编辑
        // The tap is made in edit mode; outside edit mode the same tap would open the service
        // instead.
        service(grid, 3).findViewById(R.id.rl_service).performClick();   // swapped with the first of the others
        title.performClick();   // 完成
        Host.waitFor("saved", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving stores the new order on the user, which is what lets a fresh screen show it.
        assertTrue(Users.find(phone).getString("serviceOrder").length() > 0);

        AllServiceActivity again = Robolectric.buildActivity(AllServiceActivity.class).setup().get();
        RecyclerView kept = again.findViewById(R.id.rv_service);
        Host.waitFor("the services", () -> kept.getAdapter().getItemCount() == 14);
        // A new activity shows the two services swapped: the laundry one at position 3 and the
        // other at position 7.
        assertEquals("洗衣帮帮", ((TextView) service(kept, 3).findViewById(R.id.tv_service)).getText().toString());
        assertEquals("点滴洗", ((TextView) service(kept, 7).findViewById(R.id.tv_other_service)).getText().toString());
        assertEquals(WashClothesIndexActivity.class.getName(),
                tap(again, service(kept, 3).findViewById(R.id.rl_service)).getComponent().getClassName());
        // Position 13 is the last of the others.
        assertEquals(RefuelExplainActivity.class.getName(),
                tap(again, service(kept, 13).findViewById(R.id.rl_other_service)).getComponent().getClassName());
    }

    @Test
    public void aNewerReleaseIsOfferedOnTheHomePageAndDownloaded() throws Exception {
        // External storage is reported as mounted, so the download has a place to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject release = MyRoutes.publishRelease("1.1", "[\"首页更清爽\"]");
        try {
            MainUI main = startMain();
            Host.waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_plane_upgrade) != null);
            // The empty loop takes every service start already queued. After that, the next start
            // read following the click is the download's.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
                // services the start itself began (the BLE module's)
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_plane_upgrade).performClick();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals("https://app.example/download/anjia-1.1.apk", download.getStringExtra("downurl"));
            // Robolectric only records started services, so the service is built and started by
            // hand with the Intent it was sent.
            Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            // Other activity starts may be queued first, so each one is read until an ACTION_VIEW
            // arrives. The one-element array lets the lambda keep it.
            Host.waitFor("the downloaded package handed to the installer", () -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
                return install[0] != null;
            });
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The handed-over path must be a real zip named after the version, and the release
            // notes must be inside it.
            try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(install[0].getData().getPath())) {
                assertTrue(apk.getName().endsWith("/anjia-1.1.apk"));
                assertTrue(new String(apk.getInputStream(apk.getEntry("release.txt")).readAllBytes(), "UTF-8").contains("首页更清爽"));
            }
        } finally {
            Store.remove("releases", r -> r == release);   // the other tests' app is the newest
        }
    }
}
