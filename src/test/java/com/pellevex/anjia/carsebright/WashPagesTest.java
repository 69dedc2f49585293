/*
 * Drives the wallet, Alipay and WeChat payments of a self-service wash machine order, a package
 * payment cancelled in WeChat, and the wash help, agreement and photo preview pages in
 * Robolectric. setUp signs the user in, sets the Alipay test status used by the Alipay test, sets
 * WeChat's answer to user-cancelled, and clears this user's wash cards; washMachineWeChatPaid is
 * the only test that swaps in a successful WeChat answer. A WeChat answer arrives as a started
 * WXPayEntryActivity, which the WeChat tests find in the started-activity queue and build
 * themselves so it can report the result.
 */
package com.pellevex.anjia.carsebright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.AgreementActivity;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.carsebright.activitise.CardVolumeActivity;
import com.pellevex.anjia.carsebright.activitise.PayActivity;
import com.pellevex.anjia.carsebright.activitise.PaySuccessActivity;
import com.pellevex.anjia.carsebright.activitise.SelfHelpWashOrderDetailActivity;
import com.pellevex.anjia.carsebright.activitise.ServiceNoteActivity;
import com.pellevex.anjia.carsebright.activitise.ShowImageActivity;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.server.routes.CarRoutes;
import com.pellevex.anjia.testing.Host;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a self-service wash machine, and the car wash's help, agreement and photo pages. */
@RunWith(RobolectricTestRunner.class)
public class WashPagesTest {
    /**
     * Differs from WashOrderTest's number, so this class's card removals and balance changes stay
     * apart from its rows.
     */
    static final String PHONE = "13900007004";

    @Before
    public void setUp() throws Exception {
        Screens.signIn(PHONE);
        PayTask.setTestResultStatus("6001");
        Store.remove("washCards", c -> PHONE.equals(c.getString("userName")));
        // Cancel is the default answer, so WeChat payments fail unless a test sets ERR_OK first.
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_USER_CANCEL, null);
    }

    /** The pay screen as the home scanner opens it for a wash machine's QR code. */
    static Intent machineOrder(String orderNo) {
        Intent i = new Intent();
        // Given as a string; payWashMachineFromWallet expects the money text to show exactly
        // "5.0", matching washMachineOrder(5.0).
        i.putExtra("coinCountOnce", "5.0");
        i.putExtra("orderNo", orderNo);
        i.putExtra("businessAddress", "西湖花园自助洗车机");
        return i;
    }

    /** The machine's order is paid from the wallet; the paid order shows its detail. */
    @Test
    public void payWashMachineFromWallet() {
        // A 20 balance minus the 5.0 order is expected to leave 15.
        Users.find(PHONE).put("balance", new BigDecimal("20"));
        String no = CarRoutes.washMachineOrder(5.0);
        PayActivity a = Screens.start(PayActivity.class, machineOrder(no));
        assertEquals("5.0", Screens.text(a, R.id.money_txt));
        Screens.click(a, R.id.btn_pay);
        Screens.waitToast("支付成功");
        PaySuccessActivity done = Screens.start(PaySuccessActivity.class, Screens.next(a, PaySuccessActivity.class));
        Screens.click(done, R.id.pay_success_btn);
        SelfHelpWashOrderDetailActivity detail = Screens.start(SelfHelpWashOrderDetailActivity.class, Screens.next(done, SelfHelpWashOrderDetailActivity.class));
        assertEquals("订单编号:" + no, Screens.text(detail, R.id.order_no_tv));
        assertTrue(Store.first("payOrders", p -> no.equals(p.getString("outTradeNo"))).getBooleanValue("paid"));
        // compareTo is used because BigDecimal.equals also compares scale, so 15 and 15.00 would
        // count as different there.
        assertEquals(0, new BigDecimal("15").compareTo(Users.find(PHONE).getBigDecimal("balance")));
    }

    /** Alipay answers cancelled: nothing is paid and the screen stays. */
    @Test
    public void washMachineAlipayCancelled() {
        String no = CarRoutes.washMachineOrder(5.0);
        PayActivity a = Screens.start(PayActivity.class, machineOrder(no));
        // Each round clicks the row and then the box until the box reads checked, because the pay
        // settings load after the screen starts.
        Host.waitFor("pay settings", () -> {
            Screens.click(a, R.id.rl_aipl);
            a.findViewById(R.id.ck_alipay).performClick();
            return ((com.pellevex.anjia.widget.AnimCheckBox) a.findViewById(R.id.ck_alipay)).isChecked();
        });
        Screens.click(a, R.id.btn_pay);
        Screens.waitToast("支付失败");
        // No screen was started, so the user stays on the pay screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** WeChat answers paid: its answer screen opens the paid page, as Alipay and the wallet do. */
    @Test
    public void washMachineWeChatPaid() {
        WXAPIFactory.setTestAnswer(true, BaseResp.ErrCode.ERR_OK, null);
        String no = CarRoutes.washMachineOrder(5.0);
        PayActivity a = Screens.start(PayActivity.class, machineOrder(no));
        Host.waitFor("pay settings", () -> {
            Screens.click(a, R.id.rl_wx);
            a.findViewById(R.id.ck_wxpay).performClick();
            return ((com.pellevex.anjia.widget.AnimCheckBox) a.findViewById(R.id.ck_wxpay)).isChecked();
        });
        Screens.click(a, R.id.btn_pay);
        Intent[] answer = new Intent[1];
        // getNextStartedActivity takes intents off the queue one by one, so other started screens
        // are passed over until the WeChat entry screen shows up.
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        // setup runs the entry screen's lifecycle with the captured intent, which is where it
        // handles the test answer and opens the paid page.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        Screens.next(entry, PaySuccessActivity.class);
        // WeChat Pay counts total_fee in fen, so the 5.0 order becomes 500.
        assertEquals("500", Store.first("wxOrders", o -> no.equals(o.getString("out_trade_no"))).getString("total_fee"));
    }

    /** WeChat answers cancelled: the package payment tells the user it failed, no card is made. */
    @Test
    public void packageWeChatCancelled() {
        CardPayActivity a = Screens.start(CardPayActivity.class, WashCardTest.payIntent(501));
        Host.waitFor("pay settings", () -> {
            // The toast count is reset first so it only reflects this click; the loop ends on the
            // first click that raises no toast.
            ShadowToast.reset();
            Screens.click(a, R.id.rl_ck_wxpay);
            return ShadowToast.shownToastCount() == 0;
        });
        Screens.click(a, R.id.card_pay_button);
        Intent[] answer = new Intent[1];
        Host.waitFor("WeChat's answer", () -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && WXPayEntryActivity.class.getName().equals(answer[0].getComponent().getClassName()));
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup();
        // The dialog may show only after the entry screen reports, so the test waits for it to be
        // showing.
        Host.waitFor("failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("抱歉,支付失败,如果有疑问请联系客服", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No card row exists for the user after the failed payment.
        assertTrue(Store.find("washCards", c -> PHONE.equals(c.getString("userName"))).isEmpty());
    }

    /** The help page has the service notes and the common questions. */
    @Test
    public void serviceNotes() {
        CardVolumeActivity v = Screens.start(CardVolumeActivity.class, NearByBusinessTest.intentFor("CB1001"));
        Screens.click(v, R.id.tv_service);
        ServiceNoteActivity a = Screens.start(ServiceNoteActivity.class, Screens.next(v, ServiceNoteActivity.class));
        ViewPager pager = a.findViewById(R.id.service_viewPager);
        // The pager has two pages, and the second radio button selects index 1.
        assertEquals(2, pager.getAdapter().getCount());
        Screens.click(a, R.id.rb2_service);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The wash agreement opens from the booking screen. */
    @Test
    public void washAgreement() throws Exception {
        Screens.car("浙A7004A");
        CarLocationActivity a = Screens.start(CarLocationActivity.class, WashCardTest.useIntent(Screens.card(PHONE, 501)));
        Screens.click(a, R.id.tv_xiyi);
        AgreementActivity agreement = Screens.start(AgreementActivity.class, Screens.next(a, AgreementActivity.class));
        assertEquals("服务协议", Screens.title(agreement));
    }

    /** A photo of where the car stands opens full screen from the booking screen. */
    @Test
    public void photoPreview() throws Exception {
        Screens.car("浙A7004B");
        CarLocationActivity a = Screens.start(CarLocationActivity.class, WashCardTest.useIntent(Screens.card(PHONE, 501)));
        ImageItem photo = new ImageItem();
        // The path and a 40 by 30 bitmap give the grid item something to show without reading a
        // file.
        photo.setImagePath("/sdcard/DCIM/car.jpg");
        photo.setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // Added to the shared selection before the adapter is asked for a view, so position 0 is
        // this photo.
        MyBimap.getInstance().getTempSelectBitmap().add(photo);
        GridView grid = a.findViewById(R.id.gridView);
        // The item view is built straight from the adapter, because the click needs that
        // position's view and it does not have to be laid out.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        Intent show = Screens.next(a, ShowImageActivity.class);
        ShowImageActivity s = Screens.start(ShowImageActivity.class, show);
        // The title reads "1/1": the first photo of the single one selected.
        assertEquals("1/1", Screens.title(s));
        assertEquals(1, ((ViewPager) s.findViewById(R.id.vp_image_show)).getAdapter().getCount());
    }
}
