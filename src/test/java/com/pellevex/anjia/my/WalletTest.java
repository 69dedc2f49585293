/*
 * Exercises the wallet and bank-account screens for a signed-in user whose balance, gift account
 * and bound accounts are written straight into Users and the Store. Tests start a screen, type
 * into fields, tap controls and check toasts, the activity started next and the balances or
 * records left on the server. row lays a RecyclerView out by hand until the holder for a position
 * exists. bindOnServer stores an account directly, so withdrawal and deletion can be tested
 * without going through binding.
 */
package com.pellevex.anjia.my;

import static com.pellevex.anjia.my.Centre.click;
import static com.pellevex.anjia.my.Centre.next;
import static com.pellevex.anjia.my.Centre.start;
import static com.pellevex.anjia.my.Centre.text;
import static com.pellevex.anjia.my.Centre.type;
import static com.pellevex.anjia.my.Centre.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.pellevex.anjia.R;
import com.pellevex.anjia.my.activities.AssestManagerActivity;
import com.pellevex.anjia.my.activities.BankAccountListActivity;
import com.pellevex.anjia.my.activities.BindingBankAccount;
import com.pellevex.anjia.my.activities.BindingBankAccountSuccessActivity;
import com.pellevex.anjia.my.activities.MyWalletActivity;
import com.pellevex.anjia.my.activities.VeruficationPwdAcitivty;
import com.pellevex.anjia.my.activities.WithDrawDepositActivity;
import com.pellevex.anjia.my.activities.WithDrawSuccessActivity;
import com.pellevex.anjia.server.Store;
import com.pellevex.anjia.server.Users;
import com.pellevex.anjia.testing.Host;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: balance, its entries (the lock instalment plan among them), binding a bank account, withdrawal and the asset records, deleting an account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * An account number the binding form accepts; the one typed first in the binding test differs
     * only in its last digit and is refused.
     */
    static final String CARD = "6222020200112233446";

    String phone;

    @Before
    public void setUp() throws Exception {
        phone = Centre.newPhone();
        Centre.signIn(phone);
    }

    /**
     * Measures and lays the list out at 1080 by 1920 inside the wait, since the list is not
     * attached to a window, so RecyclerView can create the holder for position.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Host.waitFor("row " + position, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void balanceShowsBasicPlusGift() {
        Users.find(phone).put("balance", new BigDecimal("30"));
        Users.find(phone).put("giftAccount", new BigDecimal("5.5"));
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The total is basic plus gift: 30 + 5.5 = 35.5.
        Host.waitFor("balance", () -> "35.5".equals(text(wallet, R.id.tv_my_wallet_amount)));
        assertEquals("30", text(wallet, R.id.tv_base_account));
        assertEquals("安心点已为您打理35.5元资产", text(wallet, R.id.tv_my_ewallet_tip));
    }

    @Test
    public void entriesOpenTheirServices() {
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // Each pair is a wallet entry's view id and the activity its tap must start; the loop taps
        // them in order and checks each start.
        Object[][] entries = {{R.id.ll_monthly_rent, com.pellevex.anjia.monthlyrent.activity.MonthrentIndexActivity.class},
                {R.id.ll_property_fee, com.pellevex.anjia.community.activity.PropertyCostActivity.class},
                {R.id.ll_temp_stop_car, com.pellevex.anjia.carsebright.pay.TemporaryStopActivity.class},
                {R.id.outPayMoney_layout, com.pellevex.anjia.my.activities.OutPayMoneyActivity.class},
                {R.id.ll_top_up, com.pellevex.anjia.my.activities.EWalletPayActivity.class},
                {R.id.ll_coupon, com.pellevex.anjia.my.activities.CouponActivity.class},
                {R.id.right_title, AssestManagerActivity.class}};
        for (Object[] e : entries) {
            click(wallet, (Integer) e[0]);
            next(wallet, (Class<?>) e[1]);
        }
    }

    @Test
    public void lockInstallmentEntryOpensTheUsersPlan() {
        com.alibaba.fastjson.JSONObject order = new com.alibaba.fastjson.JSONObject(true);   // one lock bought on instalments
        order.put("orderNo", "LK" + Store.nextId());
        order.put("userName", phone);
        order.put("typeNum", "T1");
        // An empty fund list, so the plan holds no payments yet.
        order.put("funds", new com.alibaba.fastjson.JSONArray());
        Store.add("lockOrders", order);
        MyWalletActivity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.ll_installment);
        next(wallet, com.pellevex.anjia.lock.installment.activities.LockInstallmentActivity.class);
    }

    @Test
    public void withdrawWithoutAccountLeadsToBinding() {
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // Waiting for the 0 balance makes sure the wallet has loaded before the withdraw tap.
        Host.waitFor("balance", () -> "0".equals(text(wallet, R.id.tv_my_wallet_amount)));
        click(wallet, R.id.ll_withdraw_entry);
        android.app.Dialog dialog = Centre.dialogWith(android.R.id.button2);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(wallet, BindingBankAccount.class);
    }

    @Test
    public void bindAccountWithLoginPassword() {
        BindingBankAccount bind = start(BindingBankAccount.class);
        type(bind, R.id.et_binding_account_get_account, "6222020200112233441");
        type(bind, R.id.et_binding_account_get_account_name, "张三");
        type(bind, R.id.et_binding_account_get_bank_name, "工商银行");
        click(bind, R.id.btn_binding_account_next);
        // This number is refused before the password step.
        waitToast("请输入正确的银行卡帐号！");

        type(bind, R.id.et_binding_account_get_account, CARD);
        click(bind, R.id.btn_binding_account_next);
        VeruficationPwdAcitivty verify = start(next(bind, VeruficationPwdAcitivty.class));
        type(verify, R.id.et_verufication_pwd, "654321");
        click(verify, R.id.btn_verufication_sure);
        // A wrong login password is refused by the server.
        waitToast("用户名或密码错误");
        type(verify, R.id.et_verufication_pwd, Host.PASSWORD);
        click(verify, R.id.btn_verufication_sure);
        // The success screen is started only after the server's answer arrives, hence the wait.
        Host.waitFor("success screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        next(verify, BindingBankAccountSuccessActivity.class);
        assertEquals("工商银行", Store.first("bankAccounts", b -> phone.equals(b.getString("userName"))).getString("bankName"));
    }

    @Test
    public void withdrawToAccountThenRecordsShowIt() {
        bindOnServer();
        Users.find(phone).put("balance", new BigDecimal("80"));
        Users.find(phone).put("giftAccount", new BigDecimal("5"));   // gift money is not withdrawn
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The total shown is 80 + 5 = 85, but only the basic 80 can be withdrawn.
        Host.waitFor("balance", () -> "85".equals(text(wallet, R.id.tv_my_wallet_amount)));
        click(wallet, R.id.ll_withdraw_entry);
        BankAccountListActivity accounts = start(next(wallet, BankAccountListActivity.class));
        RecyclerView list = accounts.findViewById(R.id.rv_bank_account);
        row(list, 0).itemView.performClick();
        WithDrawDepositActivity form = start(next(accounts, WithDrawDepositActivity.class));
        assertEquals("最大可提现金额:80", text(form, R.id.tv_with_draw_amount));

        // An empty amount is refused first.
        click(form, R.id.btn_with_draw_commit);
        waitToast("请输入正确的金额");
        type(form, R.id.et_with_draw_amount, "120");
        click(form, R.id.btn_with_draw_commit);
        // 120 is over the 80 that can be withdrawn.
        waitToast("可提现余额不足");
        type(form, R.id.et_with_draw_amount, "25.5");
        click(form, R.id.btn_with_draw_commit);
        waitToast("提现申请已提交");
        next(form, WithDrawSuccessActivity.class);
        // 80 - 25.5 leaves a basic balance of 54.5.
        assertEquals(0, new BigDecimal("54.5").compareTo(Users.find(phone).getBigDecimal("balance")));

        click(wallet, R.id.right_title);
        AssestManagerActivity records = start(next(wallet, AssestManagerActivity.class));
        RecyclerView rows = records.findViewById(R.id.rv_assest_manager);
        String shown = Centre.shown(row(rows, 0).itemView);
        // The newest asset record shows the withdrawal at two decimals, as -25.50.
        assertTrue(shown, shown.contains("提现") && shown.contains("-25.50元"));
    }

    @Test
    public void withdrawOfALoneDotAsksForAnAmount() {
        // A bank number is passed so only the amount check can fail; a lone dot is no amount.
        WithDrawDepositActivity form = start(Centre.intent(WithDrawDepositActivity.class).putExtra("bankNumber", CARD));
        type(form, R.id.et_with_draw_amount, ".");
        click(form, R.id.btn_with_draw_commit);
        waitToast("请输入正确的金额");
    }

    @Test
    public void withdrawWithoutAChosenAccountAsksForOneAndStopsWaiting() {
        WithDrawDepositActivity form = start(WithDrawDepositActivity.class);
        type(form, R.id.et_with_draw_amount, "10");
        click(form, R.id.btn_with_draw_commit);
        waitToast("请选择正确的银行账户");
        // No account was passed, so the request stops with a toast and no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAccountFromList() {
        bindOnServer();
        // With isWithDraw false the list manages accounts, so tapping a row offers deletion
        // instead of opening the withdrawal form.
        Intent intent = Centre.intent(BankAccountListActivity.class).putExtra("isWithDraw", false);
        BankAccountListActivity accounts = start(intent);
        click(accounts, R.id.title_enter);   // 添加账户
        next(accounts, BindingBankAccount.class);
        RecyclerView list = accounts.findViewById(R.id.rv_bank_account);
        row(list, 0).itemView.performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_delete).performClick();
        // The list screen finishes once the server has deleted the account.
        Host.waitFor("deleted", () -> accounts.isFinishing());
        assertFalse(Store.table("bankAccounts").stream().anyMatch(b -> phone.equals(b.getString("userName"))));
    }

    /**
     * Stores a bank account for this user straight into the Store, without the binding screens and
     * password step.
     */
    void bindOnServer() {
        com.alibaba.fastjson.JSONObject b = new com.alibaba.fastjson.JSONObject();
        b.put("userName", phone);
        b.put("bankNumber", CARD);
        b.put("bankName", "工商银行");
        b.put("realName", "张三");
        Store.add("bankAccounts", b);
    }
}
