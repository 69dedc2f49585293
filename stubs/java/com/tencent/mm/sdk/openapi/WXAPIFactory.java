// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk; the served opensdk uses another package),
// a billing and sign-in service. The WeChat app stands here as "installed" and answers every payment
// and sign-in as cancelled by the user (errCode -2): the answer goes, as from the real app, to the
// app's <package>.wxapi.WXPayEntryActivity (payments) or WXEntryActivity (sign-in), where the app
// has one, whose handleIntent(...) hands it to onResp. Only a test's own call of setTestAnswer may
// change that. A payment answered as paid is first told to WeChat's servers (the stand-in's
// api.mch.weixin.qq.com/pay/paid, by its prepay id), which send the merchant's notify_url its notice.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ID = "_wxapi_resp_id";
    private static final String EXTRA_EXT = "_wxapi_resp_ext";
    /** the version the stand-in WeChat app reports: new enough for payments */
    private static final int SUPPORT_API = 0x22000001;

    private static boolean installed = true;
    private static int answer = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String authCode;

    private WXAPIFactory() {
    }

    /** For tests only: whether the WeChat app is there, its answer (0 = paid / signed in) and sign-in code. */
    public static void setTestAnswer(boolean appInstalled, int errCode, String signInCode) {
        installed = appInstalled;
        answer = errCode;
        authCode = signInCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // as the SDK: the context is kept, not read, here (apps make the API in a screen's field initializer)
        return new Api(context);
    }

    /** The WeChat app tells WeChat's servers that the user paid a prepay id (off the main thread, awaited). */
    private static void paid(final String prepayId) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("https://api.mch.weixin.qq.com/pay/paid").openConnection();
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(("<xml><prepay_id>" + prepayId + "</prepay_id></xml>").getBytes("UTF-8"));
                    }
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    System.out.println("WeChat stand-in: payment not told: " + e);
                }
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installed ? SUPPORT_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || req == null) return false;
            Context context = this.context.getApplicationContext() != null ? this.context.getApplicationContext() : this.context;
            String entry = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
            Intent answerIntent = new Intent();
            answerIntent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
            answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answerIntent.putExtra(EXTRA_TYPE, req.getType());
            answerIntent.putExtra(EXTRA_ERR_CODE, answer);
            if (req instanceof PayReq) {
                if (answer == BaseResp.ErrCode.ERR_OK) paid(((PayReq) req).prepayId);
                answerIntent.putExtra(EXTRA_ID, ((PayReq) req).prepayId);
                answerIntent.putExtra(EXTRA_EXT, ((PayReq) req).extData);
            } else if (req instanceof SendAuth.Req) {
                answerIntent.putExtra(EXTRA_ID, answer == BaseResp.ErrCode.ERR_OK ? authCode : null);
                answerIntent.putExtra(EXTRA_EXT, ((SendAuth.Req) req).state);
            }
            // as from the WeChat app: the answer reaches the app only if it has that entry activity
            if (answerIntent.resolveActivity(context.getPackageManager()) != null) context.startActivity(answerIntent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) return false;
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_ID);
                pay.extData = intent.getStringExtra(EXTRA_EXT);
                resp = pay;
            } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_ID);
                auth.state = intent.getStringExtra(EXTRA_EXT);
                resp = auth;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
