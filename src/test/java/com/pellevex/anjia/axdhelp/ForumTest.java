/*
 * Exercises the community forum screens under Robolectric, creating posts through the app's own
 * publishing model and checking the forumPosts, forumMarks and forumReports tables in Store. post
 * signs in as the author, publishes, signs back in as ME and finds the new post by its text, so
 * screens opened afterwards run signed in as ME; tests needing another user call Shop.resident
 * with that number. details opens a post and waits until its text shows, and popupButton reaches
 * the menu that a click on rl_commentaries_details opens. Most steps finish later, so the tests
 * wait with Host.waitFor or waitShows instead of reading views at once.
 */
package com.pellevex.anjia.axdhelp;

import static com.pellevex.anjia.market.Shop.COMMUNITY;
import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.texts;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.ChooseGoodsActivity;
import com.pellevex.anjia.axdhelp.activity.HelpDetailsActivity;
import com.pellevex.anjia.axdhelp.activity.HelpMainPageActivity;
import com.pellevex.anjia.axdhelp.activity.HelpRevertDetailsActivity;
import com.pellevex.anjia.axdhelp.activity.HomeHelpActivity;
import com.pellevex.anjia.axdhelp.activity.PhoteBrowserActivity;
import com.pellevex.anjia.axdhelp.activity.PublishHelpActivity;
import com.pellevex.anjia.axdhelp.activity.ReportActivity;
import com.pellevex.anjia.axdhelp.activity.SearchThingActivity;
import com.pellevex.anjia.axdhelp.activity.SwitchCommunityActivity;
import com.pellevex.anjia.axdhelp.model.PublishModel;
import com.pellevex.anjia.axdhelp.model.PublishModelImpl;
import com.pellevex.anjia.axdhelp.vo.PublishVo;
import com.pellevex.anjia.im.activies.ConversationListActivity;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.routes.PropertyRoutes;
import com.pellevex.anjia.testing.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community forum: browse, read, praise and collect, comment and reply, report, publish, a user's page, search. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * ME is the user the screens run as; NEIGHBOUR writes most posts, so praising, collecting and
     * commenting come from someone other than the author.
     */
    static final String ME = "13900009001";
    static final String NEIGHBOUR = "13900009002";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Every test starts as ME; a test acting for another resident calls Shop.resident again
        // after its posts are made.
        Shop.resident(ME);
    }

    /** A post published as the given user (through the app's own publishing model); answers its id. */
    static long post(String phone, String text, long classifyId, File... pictures) throws Exception {
        Host.signIn(phone);
        AtomicReference<String> result = new AtomicReference<>();
        // The pictures list is passed as null, not empty, when none are given.
        new PublishModelImpl().publishPost(new PublishVo(classifyId, text, "Text", null, null, COMMUNITY), pictures.length == 0 ? null : Arrays.asList(pictures),
                new PublishModel.OnPublishListener() {
                    @Override
                    public void onPublishSuccess(String message) {
                        result.set(message);
                    }

                    @Override
                    public void onPublishFailure(String message) {
                        result.set(message);
                    }
                });
        // Both callbacks set the same reference, so a failure message also ends the wait and then
        // fails the check on the success text.
        Host.waitFor("publish", () -> result.get() != null);
        assertEquals("发布成功", result.get());
        // Signs back in as ME so the caller goes on as ME whoever wrote the post.
        Host.signIn(ME);
        // The post is found by its content, so texts passed to post within one test must differ.
        return Store.first("forumPosts", p -> text.equals(p.getString("content"))).getLong("id");
    }

    static HelpDetailsActivity details(long id, String text) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HelpDetailsActivity.class);
        // The id travels as a string extra named contentId.
        i.putExtra("contentId", String.valueOf(id));
        HelpDetailsActivity a = Robolectric.buildActivity(HelpDetailsActivity.class, i).setup().get();
        // Returns only once the text is on screen, so the post has loaded before the caller
        // clicks.
        waitShows(a, text);
        return a;
    }

    static View popupButton(int id) {
        // The latest popup window in the app is the one the preceding click opened; the button is
        // looked up in its content view.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    @Test
    public void browseShowsTheCategoriesAndTheCommunitysPosts() throws Exception {
        post(NEIGHBOUR, "谁家的快递放错门口了", 1);
        HomeHelpActivity a = Robolectric.buildActivity(HomeHelpActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tb_help);
        // Categories arrive later; there are four tabs, the first being 全部 ahead of the
        // categories.
        Host.waitFor("categories", () -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("邻里互助", tabs.getTabAt(1).getText());
        waitShows(a, "谁家的快递放错门口了");
    }

    @Test
    public void browseWithoutACommunityClosesTheForum() {
        // With no community bean the forum shows the toast and finishes straight from setup, so no
        // wait is needed.
        Constant.communityListBean = null;
        HomeHelpActivity a = Robolectric.buildActivity(HomeHelpActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("未获取到小区信息，请稍后再试"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPostsPicturesAreBrowsedFromTheTappedOne() throws Exception {
        File[] pictures = new File[2];
        for (int i = 0; i < 2; i++) {
            pictures[i] = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "flower" + i + ".jpg");
            // Two small files with different bytes are written to the cache directory to be
            // uploaded as the post's pictures.
            Files.write(pictures[i].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
        }
        long id = post(NEIGHBOUR, "楼下的花开了", 1, pictures);
        HelpDetailsActivity d = details(id, "楼下的花开了");
        // Clicks grid position 1, the second picture; the browser's cursor counts from one over
        // the total, so it shows "2/2".
        d.<GridView>findViewById(R.id.gv_help_details).performItemClick(null, 1, 1);
        PhoteBrowserActivity photos = next(d, PhoteBrowserActivity.class);
        assertEquals("2/2", photos.<TextView>findViewById(R.id.tv_cursor).getText().toString());
    }

    @Test
    public void praiseAndCollectTogglePostCounters() throws Exception {
        long id = post(NEIGHBOUR, "周末一起去爬山吗", 3);
        HelpDetailsActivity a = details(id, "周末一起去爬山吗");
        TextView likes = a.findViewById(R.id.tv_give_likes);
        TextView collects = a.findViewById(R.id.tv_collect_unselect);
        // Praise, collect, praise again: the second praise withdraws the first, so likes go 1 then
        // 0 while collects stay at 1.
        a.findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("praised", () -> "1".equals(likes.getText().toString()));
        a.findViewById(R.id.rl_collect_unselect).performClick();
        Host.waitFor("collected", () -> "1".equals(collects.getText().toString()));
        a.findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("praise taken back", () -> "0".equals(likes.getText().toString()));
        // what the server keeps shows on the next load
        assertEquals("1", details(id, "周末一起去爬山吗").<TextView>findViewById(R.id.tv_collect_unselect).getText().toString());
    }

    @Test
    public void praiseACommentMarksItsHeart() throws Exception {
        long id = post(NEIGHBOUR, "谁家的快递放错门口了", 1);
        HelpDetailsActivity a = details(id, "谁家的快递放错门口了");
        // Opens the comment menu, chooses comment, and fills the dialog that choice shows.
        a.findViewById(R.id.rl_commentaries_details).performClick();
        popupButton(R.id.btn_commentaries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.<EditText>findViewById(R.id.et_message).setText("是我的，谢谢");
        d.findViewById(R.id.tv_send).performClick();
        waitShows(a, "是我的，谢谢");
        RecyclerView comments = a.findViewById(R.id.rv_help_detail);
        comments.getChildAt(0).findViewById(R.id.iv_give_like).performClick();
        // The mark is checked in Store first; the heart may change later, so the next wait lays
        // the list out again on each poll until the row's drawable comes from the selected-heart
        // resource.
        Host.waitFor("praised", () -> Store.first("forumMarks", m -> m.get("commentId") != null && ME.equals(m.getString("userName"))) != null);
        Host.waitFor("heart", () -> {
            comments.measure(0, 0);
            // measure(0, 0) passes an unspecified measure spec, and the fixed 1080 by 1920 layout
            // gives the list a size so its first child exists.
            comments.layout(0, 0, 1080, 1920);
            android.widget.ImageView heart = comments.getChildAt(0).findViewById(R.id.iv_give_like);
            return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.img_give_likes_select;
        });
    }

    @Test
    public void praiseThePostAfterACommentPraisesThePost() throws Exception {
        long id = post(NEIGHBOUR, "物业电话是多少", 1);
        HelpDetailsActivity a = details(id, "物业电话是多少");
        a.findViewById(R.id.rl_commentaries_details).performClick();
        popupButton(R.id.btn_commentaries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.<EditText>findViewById(R.id.et_message).setText("门卫室有贴");
        d.findViewById(R.id.tv_send).performClick();
        waitShows(a, "门卫室有贴");
        RecyclerView comments = a.findViewById(R.id.rv_help_detail);
        comments.getChildAt(0).findViewById(R.id.iv_give_like).performClick();
        // A comment praise is a mark with a commentId; the post praise after it must be a separate
        // mark with no commentId and type Praise.
        Host.waitFor("comment praised", () -> Store.first("forumMarks", m -> m.get("commentId") != null) != null);
        a.findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("post praised", () -> Store.first("forumMarks", m -> m.get("commentId") == null && "Praise".equals(m.getString("type"))) != null);
    }

    @Test
    public void praiseOfADeletedPostShowsTheServersAnswer() throws Exception {
        long id = post(NEIGHBOUR, "这条马上删掉", 1);
        HelpDetailsActivity a = details(id, "这条马上删掉");
        // The post is removed after the screen loaded it, so only the praise request meets the
        // missing post; the counter stays 0.
        Store.remove("forumPosts", p -> p.getLong("id") == id);
        a.findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("answer", () -> ShadowToast.showedToast("安心帮帮帖子不存在或已被删除"));
        assertEquals("0", a.<TextView>findViewById(R.id.tv_give_likes).getText().toString());
    }

    @Test
    public void commentThenReadAndAnswerItsReplies() throws Exception {
        long id = post(NEIGHBOUR, "小区门口新开了面包店", 3);
        HelpDetailsActivity a = details(id, "小区门口新开了面包店");
        a.findViewById(R.id.rl_commentaries_details).performClick();
        popupButton(R.id.btn_commentaries).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Text of spaces only counts as empty: the toast shows and nothing is sent.
        d.<EditText>findViewById(R.id.et_message).setText("   ");
        d.findViewById(R.id.tv_send).performClick();
        assertTrue(ShadowToast.showedToast("请输入回复内容"));
        d.<EditText>findViewById(R.id.et_message).setText("味道不错");
        d.findViewById(R.id.tv_send).performClick();
        waitShows(a, "味道不错");
        // The post's comment counter follows the new comment.
        assertEquals("1", a.<TextView>findViewById(R.id.tv_commentaries_details).getText().toString());

        RecyclerView comments = a.findViewById(R.id.rv_help_detail);
        // The first row is the new comment; tapping it opens its replies screen, which starts at
        // zero replies.
        comments.getChildAt(0).findViewById(R.id.ll_commentaries).performClick();
        HelpRevertDetailsActivity replies = next(a, HelpRevertDetailsActivity.class);
        waitShows(replies, "0条回复");
        replies.findViewById(R.id.ll_revert).performClick();
        popupButton(R.id.btn_commentaries).performClick();
        Dialog r = ShadowDialog.getLatestDialog();
        r.<EditText>findViewById(R.id.et_message).setText("确实好吃");
        r.findViewById(R.id.tv_send).performClick();
        waitShows(replies, "1条回复");
        waitShows(replies, "确实好吃");
    }

    @Test
    public void reportAPostOnceOnly() throws Exception {
        long id = post(NEIGHBOUR, "低价出售二手手机加微信", 2);
        HelpDetailsActivity a = details(id, "低价出售二手手机加微信");
        a.findViewById(R.id.title_enter).performClick();
        ReportActivity r = next(a, ReportActivity.class);
        r.findViewById(R.id.btn_report).performClick();
        assertTrue(ShadowToast.showedToast("请先选择举报理由"));
        RecyclerView reasons = r.findViewById(R.id.rc_report_reason);
        // Row 1 of the reasons is stored as Garbage_Marketing, as the check below shows.
        reasons.getChildAt(1).performClick();
        r.findViewById(R.id.btn_report).performClick();
        // Success shows as a dialog, not a toast, so the wait searches the latest dialog's decor
        // view for the text.
        Host.waitFor("report", () -> ShadowDialog.getLatestDialog() != null
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功").isEmpty());
        assertEquals("Garbage_Marketing", Store.first("forumReports", x -> String.valueOf(id).equals(x.getString("contentId"))).getString("reportType"));

        // A second report of the same post by the same user is refused even with another reason.
        a.findViewById(R.id.title_enter).performClick();
        ReportActivity again = next(a, ReportActivity.class);
        ((RecyclerView) again.findViewById(R.id.rc_report_reason)).getChildAt(0).performClick();
        again.findViewById(R.id.btn_report).performClick();
        Host.waitFor("refused", () -> ShadowToast.showedToast("您已经提交了举报信息"));
    }

    @Test
    public void publishChecksTextTagAndAgreementThenPosts() {
        HomeHelpActivity home = Robolectric.buildActivity(HomeHelpActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tb_help);
        Host.waitFor("categories", () -> tabs.getTabCount() == 4);
        home.findViewById(R.id.iv_posted_help).performClick();
        PublishHelpActivity p = next(home, PublishHelpActivity.class);
        View send = p.findViewById(R.id.title_enter);
        // The send checks run in order: empty text, then missing tag, then the agreement box, each
        // with its own toast; each step below clears one.
        send.performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        p.<EditText>findViewById(R.id.et_publish_text).setText("借一把梯子，用完就还");
        send.performClick();
        assertTrue(ShadowToast.showedToast("选择标签后才能发布"));
        RecyclerView tags = p.findViewById(R.id.rc_publish_topic);
        // Tags arrive later; there are three.
        Host.waitFor("tags", () -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        // The agreement box is unchecked on purpose to reach the third check.
        p.<CheckBox>findViewById(R.id.cb_check_protocol).setChecked(false);
        send.performClick();
        assertTrue(ShadowToast.showedToast("发布前务必先同意服务协议"));
        p.<CheckBox>findViewById(R.id.cb_check_protocol).setChecked(true);
        send.performClick();
        Host.waitFor("published", () -> ShadowToast.showedToast("发布成功"));
        assertTrue(p.isFinishing());
        // Tag 0 is stored with classifyName 邻里互助.
        assertEquals("邻里互助", Store.first("forumPosts", x -> "借一把梯子，用完就还".equals(x.getString("content"))).getString("classifyName"));
    }

    @Test
    public void aPostWithAGoodsCardIsPublishedInAnotherOfMyCommunities() throws Exception {
        // A separate resident with two audited rooms, so the community switcher lists two
        // communities.
        String resident = "13900009951";
        Host.signIn(resident);
        for (String room : new String[]{"4403000001-2-202", "4401000001-1-501"}) {
            // Each room is uploaded and then audited as approved, using the boundNumber the upload
            // answers.
            PropertyRoutes.auditRoom(PropertyRoutes.uploadRoom(resident, "李四", room).getString("boundNumber"), true);
        }
        Shop.resident(resident);
        HomeHelpActivity home = Robolectric.buildActivity(HomeHelpActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tb_help);
        Host.waitFor("categories", () -> tabs.getTabCount() == 4);
        home.findViewById(R.id.iv_posted_help).performClick();
        PublishHelpActivity p = next(home, PublishHelpActivity.class);
        p.findViewById(R.id.tv_change_address).performClick();
        SwitchCommunityActivity communities = next(p, SwitchCommunityActivity.class);
        RecyclerView list = communities.findViewById(R.id.rc_switch_com);
        Host.waitFor("communities", () -> list.getChildCount() == 2);
        // Picks the second community; its number is the first part of the second room,
        // 4401000001-1-501, and the stored post carries 4401000001 as communityNumber.
        list.getChildAt(1).performClick();
        // Returns from the picker to the publish screen so the choice shows there.
        Shop.back(communities, p);
        assertEquals("安家雅居", p.<TextView>findViewById(R.id.tv_publish_address).getText().toString());
        p.findViewById(R.id.btn_insert_good).performClick();
        ChooseGoodsActivity goods = next(p, ChooseGoodsActivity.class);
        RecyclerView goodsList = goods.findViewById(R.id.rc_choose);
        // The first goods row is 苹果, which the card shows after the return.
        goodsList.getChildAt(0).performClick();
        Shop.back(goods, p);
        assertEquals("苹果", p.<TextView>findViewById(R.id.tv_inserted_goods_name).getText().toString());
        p.<EditText>findViewById(R.id.et_publish_text).setText("雅居这边有人拼车去机场吗");
        RecyclerView tags = p.findViewById(R.id.rc_publish_topic);
        Host.waitFor("tags", () -> tags.getChildCount() == 3);
        tags.getChildAt(0).performClick();
        p.<CheckBox>findViewById(R.id.cb_check_protocol).setChecked(true);
        p.findViewById(R.id.title_enter).performClick();
        Host.waitFor("published", () -> ShadowToast.showedToast("发布成功"));
        assertEquals("4401000001", Store.first("forumPosts", x -> "雅居这边有人拼车去机场吗".equals(x.getString("content"))).getString("communityNumber"));
    }

    @Test
    public void myForumPageCountsPostsAndPraises() throws Exception {
        String owner = "13900009003";
        long neighbours = post(NEIGHBOUR, "电梯又坏了", 1);
        post(owner, "我家猫丢了，橘色的", 1);
        // post left ME signed in, so the neighbour's post is praised as owner only after this
        // call.
        Shop.resident(owner);
        details(neighbours, "电梯又坏了").findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("praised", () -> Store.first("forumMarks", m -> owner.equals(m.getString("userName"))) != null);
        // With ROLE 0 the page shows owner's post and counts one praise and one post.
        HelpMainPageActivity page = Robolectric.buildActivity(HelpMainPageActivity.class,
                new Intent().putExtra("ROLE", 0)).setup().get();
        waitShows(page, "我家猫丢了，橘色的");
        waitShows(page, "我点赞的1");
        assertTrue(shows(page, "发文1"));
    }

    @Test
    public void myForumPageSortedByMostCollectedPutsTheCollectedPostFirst() throws Exception {
        String owner = "13900009004";
        long collected = post(owner, "旧书免费送", 1);
        long praised = post(owner, "小区门口新开了面包店", 1);
        // These screens run as ME, since post signs back in as ME: ME collects the first post and
        // praises the second, both written by owner.
        HelpDetailsActivity c = details(collected, "旧书免费送");
        c.findViewById(R.id.rl_collect_unselect).performClick();
        Host.waitFor("collected", () -> "1".equals(c.<TextView>findViewById(R.id.tv_collect_unselect).getText().toString()));
        HelpDetailsActivity p = details(praised, "小区门口新开了面包店");
        p.findViewById(R.id.rl_give_likes).performClick();
        Host.waitFor("praised", () -> "1".equals(p.<TextView>findViewById(R.id.tv_give_likes).getText().toString()));
        Shop.resident(owner);
        HelpMainPageActivity page = Robolectric.buildActivity(HelpMainPageActivity.class,
                new Intent().putExtra("ROLE", 0)).setup().get();
        waitShows(page, "旧书免费送");
        // ll_punish opens the sort popup and ll_get picks the order; the wait passes once both
        // posts are listed with the collected one first.
        page.findViewById(R.id.ll_punish).performClick();
        popupButton(R.id.ll_get).performClick();
        RecyclerView list = page.findViewById(R.id.rv_punish);
        Host.waitFor("most collected first", () -> list.getChildCount() == 2 && !texts(list.getChildAt(0), "旧书免费送").isEmpty());
    }

    @Test
    public void privateMessageToMyselfOpensMyConversations() throws Exception {
        // Posted by ME, so a private message to the author opens the conversation list instead of
        // a chat.
        long id = post(ME, "有人拼车去机场吗", 1);
        HelpDetailsActivity a = details(id, "有人拼车去机场吗");
        a.findViewById(R.id.rl_commentaries_details).performClick();
        popupButton(R.id.btn_direct_messages).performClick();
        next(a, ConversationListActivity.class);
    }

    @Test
    public void privateMessageToTheAuthorOpensTheirChat() throws Exception {
        long id = post(NEIGHBOUR, "周末有人一起打羽毛球吗", 1);
        HelpDetailsActivity a = details(id, "周末有人一起打羽毛球吗");
        a.findViewById(R.id.rl_commentaries_details).performClick();
        popupButton(R.id.btn_direct_messages).performClick();
        // The chat intent is resolved through the package manager, and the author's number travels
        // as the targetId query parameter of its data.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(com.pellevex.anjia.my.activities.TalkActivity.class.getName(), chat.resolveActivity(a.getPackageManager()).getClassName());
        assertEquals(NEIGHBOUR, chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void searchSuggestsAndFindsGoods() {
        SearchThingActivity s = Robolectric.buildActivity(SearchThingActivity.class).setup().get();
        // An empty search is refused with a toast.
        s.findViewById(R.id.tv_search).performClick();
        assertTrue(ShadowToast.showedToast("请输入搜索内容"));
        s.<EditText>findViewById(R.id.et_search).setText("大米");
        // Typing alone shows the suggestion; the search click then fills the results with one
        // goods row, which opens GoodsListActivity.
        waitShows(s, "东北大米 5kg");
        s.findViewById(R.id.tv_search).performClick();
        RecyclerView goods = s.findViewById(R.id.rv_search_goods);
        Host.waitFor("results", () -> goods.getChildCount() == 1);
        goods.getChildAt(0).performClick();
        assertEquals(GoodsListActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
