package com.pellevex.anjia.home;

import static com.pellevex.anjia.home.MainScreenTest.startMain;
import static com.pellevex.anjia.home.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.home.activities.main.HomeSelectCommunityActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.webview.GoodsWebView;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's own data: the chosen community, its cards, the featured articles. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Constant.isLogin = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("anjia.location.latitude");
        System.clearProperty("anjia.location.longitude");
        System.clearProperty("anjia.location.city");
    }

    /** Lays a list out so that its rows exist, as the screen would. */
    static void layout(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void chosenCommunityShowsOnTheHomePageWithItsBindingCard() throws Exception {
        String phone = "13900004301";
        Host.signIn(phone);
        HomeSelectCommunityActivity select = Robolectric.buildActivity(HomeSelectCommunityActivity.class).setup().get();
        RecyclerView rows = select.findViewById(R.id.rv_community);
        // the communities near where the phone is: in Shenzhen
        System.setProperty("anjia.location.latitude", "22.5431");
        System.setProperty("anjia.location.longitude", "114.0579");
        System.setProperty("anjia.location.city", "深圳市");
        select.findViewById(R.id.ll_location).performClick();
        Host.waitFor("communities", () -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        rows.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        GetCommunitiesDto.PropertyCommunityListBean chosen = SharedPreferencesUtil.read(phone, "communities_bean",
                GetCommunitiesDto.PropertyCommunityListBean.class, null);
        assertNotNull(chosen.getCommunityNumber());

        SharedPreferencesUtil.write("AXD", "lastCityName", "深圳"); // located here before
        MainUI main = startMain();
        String name = chosen.getCommunityName();
        assertEquals(name.length() > 4 ? name.substring(0, 2) + "..." : name,
                ((TextView) main.findViewById(R.id.tv_location_name)).getText().toString());
        // no room of this user there yet: the card offers to bind one
        ListView review = main.findViewById(R.id.slv_property_review);
        Host.waitFor("binding card", () -> review.getVisibility() == View.VISIBLE && review.getAdapter() != null);
        layout(review);
        Intent bind = tap(main, review.getChildAt(0).findViewById(R.id.btn_operation));
        assertEquals(BindRoomActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isNewBind", false));
    }

    @Test
    public void featuredArticlesOpenTheirPageAndGuestsSeeOnlyGuestOnes() {
        JSONObject guest = new JSONObject();
        guest.put("title", "社区新鲜事");
        guest.put("contentUrl", "/article/1.html");
        guest.put("guest", 1);
        JSONObject members = new JSONObject();
        members.put("title", "业主专享");
        members.put("contentUrl", "/article/2.html");
        members.put("guest", 0);
        Store.table("articles").clear();
        Store.add("articles", members);
        Store.add("articles", guest);

        MainUI main = startMain();
        RecyclerView goods = main.findViewById(R.id.rv_goods);
        Host.waitFor("articles", () -> goods.getAdapter().getItemCount() > 0);
        assertEquals(1, goods.getAdapter().getItemCount());
        layout(goods);
        Intent page = tap(main, goods.getChildAt(0));
        assertEquals(GoodsWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("社区新鲜事", ((Article) page.getSerializableExtra("data")).getTitle());
    }
}
