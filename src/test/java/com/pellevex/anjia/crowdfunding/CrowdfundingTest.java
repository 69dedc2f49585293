/*
 * Drives the crowdfunding screens under Robolectric against the in-process server, checking share
 * purchase, partner input checks, an unpaid order, a full project, the shopkeeper place, and the
 * my-projects and earnings pages. Before each test, setUp resets the host, signs in a new phone
 * number bound to the community, and opens a project with a 10000 target sold in shares of 1000.
 * Tests move from screen to screen with Shop.next, which takes the activity the previous one
 * started. Every server answer is asynchronous, so each click that needs one is followed by
 * Host.waitFor or waitShows before the next click or assert. The tests change and read the desk's
 * project JSONObject directly, relying on the server keeping that same object.
 */
package com.pellevex.anjia.crowdfunding;

import static com.pellevex.anjia.market.Shop.clickInDialog;
import static com.pellevex.anjia.market.Shop.next;
import static com.pellevex.anjia.market.Shop.shows;
import static com.pellevex.anjia.market.Shop.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.crowdfunding.activities.BecomePartnerActivity;
import com.pellevex.anjia.crowdfunding.activities.BusinessAgreementActivity;
import com.pellevex.anjia.crowdfunding.activities.EarningsActivity;
import com.pellevex.anjia.crowdfunding.activities.FulfillPayActivity;
import com.pellevex.anjia.crowdfunding.activities.MyEntrepreneurshipProjectActivity;
import com.pellevex.anjia.crowdfunding.activities.NoScheduleAgreementActivity;
import com.pellevex.anjia.crowdfunding.activities.OpenShopInformationActivity;
import com.pellevex.anjia.crowdfunding.activities.OpenShopPayOrderActivity;
import com.pellevex.anjia.crowdfunding.activities.PartnerAgreementActivity;
import com.pellevex.anjia.crowdfunding.activities.PartnerInfoActivity;
import com.pellevex.anjia.crowdfunding.activities.PartnerPayActivity;
import com.pellevex.anjia.crowdfunding.activities.PaySucceedActivity;
import com.pellevex.anjia.crowdfunding.activities.ProjectDetailedActivity;
import com.pellevex.anjia.crowdfunding.activities.ShopkeeperActivity;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.market.Shop;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.MarketRoutes;
import com.pellevex.anjia.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Crowdfunding a community shop: becoming a partner, opening the shop as its keeper, my projects and their earnings. */
@RunWith(RobolectricTestRunner.class)
public class CrowdfundingTest {
    /**
     * Phone number of this test's user, new for each test.
     */
    String me;
    /**
     * Static because JUnit builds a new instance for every test, so the counter keeps rising
     * through the run: the first test gets "139000090" + 70 = "13900009070", the next 13900009071.
     */
    static int phones = 70;
    /**
     * The project as MarketRoutes.desk holds it; writes here are seen by the server, and the
     * server's writes are seen here.
     */
    JSONObject project;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // anUnpaidOrderIsOfferedThenCancelled finds the first stored order with this userName, so
        // a number no earlier test used keeps that lookup on this test's own order.
        me = "139000090" + (phones++);
        bound(me);
        Shop.resident(me);
        // The target of 10000 and the share price of 1000 are what the screens later show as
        // "￥10000" and "1000元/份".
        project = MarketRoutes.desk.openProject(Shop.COMMUNITY, "安家花园", "安家便利店", 10000, 1000, 5);
    }

    /** An account whose room in the community the property office has bound (what the profile then answers). */
    static void bound(String phone) throws Exception {
        // The user is signed in first; the profile fields below are then set on that account's
        // server record.
        Host.signIn(phone);
        // The profile answer the app reads now names this community, as if the property office had
        // bound a room there.
        Users.find(phone).put("community_number", Shop.COMMUNITY);
        Users.find(phone).put("community_name", "安家花园");
    }

    String projectId() {
        return project.getString("project_id");
    }

    BecomePartnerActivity partnerPage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BecomePartnerActivity.class).putExtra("projectid", projectId());
        BecomePartnerActivity a = Robolectric.buildActivity(BecomePartnerActivity.class, i).setup().get();
        // Waiting for the target amount means the project answer has arrived, so callers can click
        // at once.
        waitShows(a, "￥10000");
        return a;
    }

    /** From the project page to the payment page, for two shares. */
    PartnerPayActivity partnerOrder() {
        BecomePartnerActivity a = partnerPage();
        a.findViewById(R.id.button_become_partner).performClick();
        PartnerInfoActivity info = next(a, PartnerInfoActivity.class);
        waitShows(info, "1000元/份");
        // One click on the plus raises the count from 1 to 2 shares: 2 × 1000 = 2000元, which the
        // next wait confirms.
        info.findViewById(R.id.num_jia_txt).performClick();
        waitShows(info, "2000元");
        // A name is required before the next step; partnerInfoNeedsANameAndAPhone shows the toast
        // when it is missing.
        info.<EditText>findViewById(R.id.name_txt).setText("钱九");
        info.findViewById(R.id.rl_partner_info).performClick();
        PartnerAgreementActivity agreement = next(info, PartnerAgreementActivity.class);
        agreement.findViewById(R.id.btn_agree_partner_agreement).performClick();
        // Agreeing creates the order on the server, and only its answer starts the pay screen, so
        // next() would find nothing without this wait.
        Host.waitFor("order", () -> shadowOf(agreement).peekNextStartedActivity() != null);
        return next(agreement, PartnerPayActivity.class);
    }

    @Test
    public void becomeAPartnerAndPay() {
        PartnerPayActivity pay = partnerOrder();
        // Two shares at 1000 each give the ￥2000 total.
        assertTrue(shows(pay, "￥2000"));
        pay.findViewById(R.id.btn_pay_partner).performClick();
        // Paying is a server call too; the success page starts only once it answers.
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        FulfillPayActivity done = next(pay, FulfillPayActivity.class);
        assertTrue(shows(done, "成为安家便利店服务店合伙人!"));
        // A new project page now shows ￥2000 raised by the paid shares.
        assertTrue(shows(partnerPage(), "￥2000"));
    }

    @Test
    public void partnerInfoNeedsANameAndAPhone() {
        BecomePartnerActivity a = partnerPage();
        a.findViewById(R.id.button_become_partner).performClick();
        PartnerInfoActivity info = next(a, PartnerInfoActivity.class);
        waitShows(info, "1000元/份");
        // With the name still empty, the name check fails first and its toast is shown.
        info.findViewById(R.id.rl_partner_info).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的姓名"));
        info.<EditText>findViewById(R.id.name_txt).setText("钱九");
        // A seven-digit number fails the phone check.
        info.<EditText>findViewById(R.id.phone_txt).setText("1381234");
        info.findViewById(R.id.rl_partner_info).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
    }

    @Test
    public void anUnpaidOrderIsOfferedThenCancelled() {
        // Closing the pay screen leaves the order created but unpaid.
        partnerOrder().finish();
        BecomePartnerActivity again = partnerPage();
        // Reopening the project offers the unpaid order in a dialog containing "未支付", which
        // appears only after the server answers.
        Host.waitFor("offer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !Shop.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未支付").isEmpty());
        clickInDialog("去支付");
        // The dialog's 去支付 reopens the pay screen for that same order, so it still shows the
        // community name.
        PartnerPayActivity pay = next(again, PartnerPayActivity.class);
        assertTrue(shows(pay, "安家花园"));
        pay.findViewById(R.id.btn_cancel_partner).performClick();
        Host.waitFor("cancelled", () -> ShadowToast.showedToast("订单已取消"));
        // Cancelling marks the stored order as canceled rather than removing it.
        assertTrue(Store.first("crowdOrders", o -> me.equals(o.getString("userName"))).getBooleanValue("canceled"));
    }

    @Test
    public void aFullProjectTakesNoMorePartners() {
        PartnerPayActivity pay = partnerOrder();
        // The project is changed after the order exists, so the full check is made when paying,
        // not when ordering.
        project.put("partner_amount", 1000);   // others' shares filled it meanwhile
        pay.findViewById(R.id.btn_pay_partner).performClick();
        Host.waitFor("refused", () -> ShadowToast.showedToast("众筹已满"));
        // A refused payment also closes the pay screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void openTheShopAsItsKeeper() {
        // This screen takes the id under "projectid", while OpenShopInformationActivity below
        // takes "projectId".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopkeeperActivity.class).putExtra("projectid", projectId());
        ShopkeeperActivity keeper = Robolectric.buildActivity(ShopkeeperActivity.class, i).setup().get();
        waitShows(keeper, "安家花园");
        keeper.findViewById(R.id.button_shopkeeper).performClick();
        OpenShopInformationActivity info = next(keeper, OpenShopInformationActivity.class);
        // The keeper's share of the project is ¥5000.
        waitShows(info, "店主支付金额：¥5000");
        // The name has 7 characters, one over the 6 allowed, so the toast appears and no agreement
        // page starts; the 2-character name below passes.
        info.<EditText>findViewById(R.id.et_userName).setText("欧阳长名字先生");
        info.findViewById(R.id.button_open_shop).performClick();
        assertTrue(ShadowToast.showedToast("您的真实姓名不能超过6个字符"));
        info.<EditText>findViewById(R.id.et_userName).setText("吴十");
        info.findViewById(R.id.button_open_shop).performClick();
        BusinessAgreementActivity agreement = next(info, BusinessAgreementActivity.class);
        agreement.findViewById(R.id.btn_agree).performClick();
        // Agreeing raises a dialog, and its 去支付 creates the keeper's order.
        clickInDialog("去支付");
        Host.waitFor("order", () -> shadowOf(agreement).peekNextStartedActivity() != null);
        OpenShopPayOrderActivity pay = next(agreement, OpenShopPayOrderActivity.class);
        assertTrue(shows(pay, "￥5000"));
        pay.findViewById(R.id.btn_pay_order).performClick();
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        PaySucceedActivity done = next(pay, PaySucceedActivity.class);
        assertTrue(shows(done, "成为安家便利店服务店准店主"));
        // After payment the server has written this user into the project's shopkeeper field.
        assertEquals(me, project.getString("shopkeeper"));
    }

    @Test
    public void aProjectWithAKeeperRefusesAnother() throws Exception {
        // Another number already holds the keeper's place before this user tries.
        project.put("shopkeeper", "13900009999");
        // The information page is opened directly with the extras the keeper page would pass.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenShopInformationActivity.class)
                .putExtra("projectId", projectId()).putExtra("communityNumber", Shop.COMMUNITY);
        OpenShopInformationActivity info = Robolectric.buildActivity(OpenShopInformationActivity.class, i).setup().get();
        waitShows(info, "店主支付金额");
        info.<EditText>findViewById(R.id.et_userName).setText("吴十");
        info.findViewById(R.id.button_open_shop).performClick();
        BusinessAgreementActivity agreement = next(info, BusinessAgreementActivity.class);
        agreement.findViewById(R.id.btn_agree).performClick();
        clickInDialog("去支付");
        // Instead of a pay screen, the server's refusal shows in a dialog saying someone got there
        // first.
        Host.waitFor("refused", () -> !Shop.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "有人比您抢先一步成为准店主").isEmpty());
    }

    @Test
    public void myProjectsShowTheirPartnersAndEarnings() {
        // The user becomes a partner first, so the project appears in their list.
        PartnerPayActivity pay = partnerOrder();
        pay.findViewById(R.id.btn_pay_partner).performClick();
        Host.waitFor("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        MyEntrepreneurshipProjectActivity mine = Robolectric.buildActivity(MyEntrepreneurshipProjectActivity.class).setup().get();
        waitShows(mine, "安家便利店");
        // The list shows the amount raised over the target: the two paid shares against 10000.
        assertTrue(shows(mine, "￥2000/￥10000"));
        Shop.click(mine.getWindow().getDecorView(), "查看");
        ProjectDetailedActivity detail = next(mine, ProjectDetailedActivity.class);
        waitShows(detail, "钱九");
        // The detail page lists the partner by the name given when ordering and shows the project
        // still recruiting partners.
        assertTrue(shows(detail, "招募合伙人"));

        // Records income of 320 for the project over one week; the earnings page below must show
        // it.
        MarketRoutes.desk.income(projectId(), "w", "2026-12-07", "2026-12-13", 320);
        // The detail page was started with the project's MyProjectDto, so the earnings page can be
        // started with the same object.
        MyProjectDto dto = (MyProjectDto) detail.getIntent().getSerializableExtra("MyProjectDto");
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarningsActivity.class).putExtra("MyProjectDto", dto)).setup().get();
        waitShows(earnings, "320");
        earnings.findViewById(R.id.agreement_weeksearnings).performClick();
        NoScheduleAgreementActivity terms = next(earnings, NoScheduleAgreementActivity.class);
        terms.findViewById(R.id.title_enter).performClick();
        // Confirming the terms page leads to the main screen.
        assertEquals(com.pellevex.anjia.home.activities.main.MainUI.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }
}
