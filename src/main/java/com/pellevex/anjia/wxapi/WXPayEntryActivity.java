/*
 * Reads the pay type saved before payment, then handles a pay response in four steps in this
 * order: a broadcast or toast, closing screens from PAY_SCREENS (or exiting for goodPay), calling
 * open WebPayConfirmActivity or ContinueToPayActivity instances, and starting a page from
 * SUCCESS_PAGES or the booking result page. Every step after the first runs only on ERR_OK. Both
 * static maps are keyed by that pay-type string, so a new payment kind needs its key in whichever
 * map should act for it.
 */
package com.pellevex.anjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.community.activity.BillAgencyPayActivity;
import com.pellevex.anjia.community.activity.PayBillDetailsActivity;
import com.pellevex.anjia.community.activity.PayCompleteActivity;
import com.pellevex.anjia.community.activity.PayPropertyManagementActivity;
import com.pellevex.anjia.community.activity.PropertyCostActivity;
import com.pellevex.anjia.dto.EParkingPayDto;
import com.pellevex.anjia.entranceguard.activity.PayEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.PaySuccessEntranceGuardActivity;
import com.pellevex.anjia.entranceguard.activity.RestaurantPaySuccessActivity;
import com.pellevex.anjia.epark.activities.SubscribeSucceedActivity;
import com.pellevex.anjia.home.activities.insurance.SubmitCarInsuranceOrderActivity;
import com.pellevex.anjia.home.activities.main.WebPayConfirmActivity;
import com.pellevex.anjia.illegal.activity.ContinueToPayActivity;
import com.pellevex.anjia.illegal.activity.MyOrderIllegalActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.my.activities.EWalletPayActivity;
import com.pellevex.anjia.openecc.activity.ECCSuccessActivity;
import com.pellevex.anjia.refuel.activity.RechargeResultActivity;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.washclothes.activities.LaundryPaySuccessActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付结果回调（微信客户端支付完成后打开本页面）。
 * 按支付前写入的 sp_wx/wx_pay_type 分发：套餐支付（package_pay）通知等待中的 CardPayActivity（广播
 * PayBroadcastReceiver，errCode），其余提示结果；支付成功时打开与支付宝支付成功相同的结果页（预约停车 e_park_pay 带上支付页存下的预约结果），
 * 关闭支付宝支付成功时关闭的页面，仍打开的网页支付确认页、违章附加服务费页走各自的支付成功步骤。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 支付成功后打开的页面（与各支付页支付宝成功时打开的相同） */
    private static final Map<String, Class<?>> SUCCESS_PAGES = new HashMap<String, Class<?>>();
    /** 支付成功后关闭的页面（与各支付页支付宝成功时关闭的相同） */
    private static final Map<String, Class<?>[]> PAY_SCREENS = new HashMap<String, Class<?>[]>();

    static {
        // Keyed by the saved wx_pay_type; two entries are different classes both named
        // BuySuccessActivity, so they are written with full package names.
        SUCCESS_PAGES.put("lock_pay", com.pellevex.anjia.lock.installment.activities.BuySuccessActivity.class);
        SUCCESS_PAGES.put("gold_card_pay", com.pellevex.anjia.goldcard.activities.BuySuccessActivity.class);
        SUCCESS_PAGES.put("laundry_pay", LaundryPaySuccessActivity.class);
        SUCCESS_PAGES.put("open_ecc", ECCSuccessActivity.class);
        SUCCESS_PAGES.put("illegal_pay", MyOrderIllegalActivity.class);
        SUCCESS_PAGES.put("insurance_pay", SubmitCarInsuranceOrderActivity.class);
        SUCCESS_PAGES.put("oil_card_pay", RechargeResultActivity.class);
        SUCCESS_PAGES.put("monthly_recharge", com.pellevex.anjia.carsebright.pay.MonthlyPaySuccessActivity.class);
        SUCCESS_PAGES.put("self_help_pay", com.pellevex.anjia.carsebright.activitise.PaySuccessActivity.class);
        SUCCESS_PAGES.put("new_park_pay", com.pellevex.anjia.epark.activities.ParkPaySuccessActivity.class);
        SUCCESS_PAGES.put("goodPay", MyOrderActivity.class);
        SUCCESS_PAGES.put("restaurant_pay", RestaurantPaySuccessActivity.class);
        SUCCESS_PAGES.put("entrance_guard_pay", PaySuccessEntranceGuardActivity.class);
        SUCCESS_PAGES.put("new_property_pay", PayCompleteActivity.class);
        // Only three pay types close screens on success; ewallet has no success page, so for it
        // success only closes EWalletPayActivity.
        PAY_SCREENS.put("entrance_guard_pay", new Class<?>[]{PayEntranceGuardActivity.class});
        PAY_SCREENS.put("new_property_pay", new Class<?>[]{PayPropertyManagementActivity.class, BillAgencyPayActivity.class,
                PropertyCostActivity.class, PayBillDetailsActivity.class});
        PAY_SCREENS.put("ewallet", new Class<?>[]{EWalletPayActivity.class});
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WxCofig.APP_ID);
        // handleIntent returns false for an intent the SDK cannot handle, and the page closes at
        // once; otherwise onResp finishes it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Empty default when nothing was saved; it matches no key, so only a toast is shown.
            String payType = SharedPreferencesUtil.read("sp_wx", "wx_pay_type", String.class, "");
            // Package payments skip the toast and pass the code to the waiting screen as a string
            // extra, "0" for ERR_OK.
            if ("package_pay".equals(payType)) {
                Intent intent = new Intent("PayBroadcastReceiver");
                intent.putExtra("errCode", String.valueOf(resp.errCode));
                sendBroadcast(intent);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtils.showToast("支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast("支付已取消");
            } else {
                ToastUtils.showToast("支付失败");
            }
            // Screens close before the success page starts: new_property_pay closes its four pay
            // screens, then PayCompleteActivity opens below.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && PAY_SCREENS.containsKey(payType)) {
                AxdApplication.clearSpecifyActivities(PAY_SCREENS.get(payType));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && "goodPay".equals(payType)) {
                // goodPay calls the application's exit() before MyOrderActivity is started below.
                AxdApplication.getInstance().exit();
            }
            // Loops over a copy so any change to runActivities during these calls cannot break the
            // iteration.
            for (Activity open : new ArrayList<Activity>(AxdApplication.runActivities)) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK && "web_pay".equals(payType) && open instanceof WebPayConfirmActivity) {
                    ((WebPayConfirmActivity) open).toPaySuccess();   // 结果交回商城网页，关闭确认页
                } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && "service_pay".equals(payType) && open instanceof ContinueToPayActivity) {
                    ((ContinueToPayActivity) open).deductMoneySuccess();
                }
            }
            // A type with a mapped page takes this branch; e_park_pay has no entry, so it reaches
            // the branch that loads the stored booking.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && SUCCESS_PAGES.containsKey(payType)) {
                startActivity(new Intent(this, SUCCESS_PAGES.get(payType)));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_OK && "e_park_pay".equals(payType)) {
                // 预约停车：支付页调起微信后存下的预约结果（最后一条）
                try {
                    // orderBy("id", true) sorts descending, so findFirst returns the row with the
                    // highest id; a DbException only skips the result page.
                    EParkingPayDto paid = AxdApplication.DB.selector(EParkingPayDto.class).orderBy("id", true).findFirst();
                    startActivity(new Intent(this, SubscribeSucceedActivity.class).putExtra("EParkingPayDto", paid));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every response type, pay or not, so the page always closes after handling.
        finish();
    }
}
