/*
 * Shows the property bills passed in through the intent, lets the user pick Alipay, WeChat or
 * wallet, asks GenBillsOrderPresenter for an order, and then starts the payment that matches the
 * chosen type. init fetches the payment setting, whose callback sets isSelectWx and isSelectAli;
 * the Alipay and WeChat branches of genBillsOrderSuccess refuse to pay while these are false. On
 * the WeChat path a user without a bound unionid is first offered binding through UMeng
 * authorization, and payment resumes from the dialog or from bindThirdPartySuccess using the saved
 * order number and fee. Alipay results come back as messages to MyHandler; wallet results come
 * back through walletPaySuccess and walletPayFailuer.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.MyPayPresenter;
import com.pellevex.anjia.Pay.MyPayPresenterImpl;
import com.pellevex.anjia.Pay.MyPayView;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.presenter.GenBillsOrderPresenter;
import com.pellevex.anjia.community.presenter.GenBillsOrderPresenterImpl;
import com.pellevex.anjia.community.view.GenBillsOrderView;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.dto.ThirdPartyDto;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenterImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 物业费的支付
 */
@ContentView(R.layout.activity_pay_property_management)
public class PayPropertyManagementActivity extends BaseActivity implements View
        .OnClickListener, GenBillsOrderView, MyPayView, PaySettingView, AlertDialog
        .OnShowingListener, BindThirdPartyView {

    @ViewInject(R.id.btn_pay_property)
    private Button btn_pay_property;
    @ViewInject(R.id.tv_pay_amount)
    private TextView tv_pay_amount;
    @ViewInject(R.id.ll_root)
    private LinearLayout ll_root;
    // 微信支付
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rlWxPay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ckWxPay;
    // 支付宝
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rlAlipay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ckAlipay;
    // 我的钱包
    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rlEWallet;
    @ViewInject(R.id.ck_wallet_pay)
    private AnimCheckBox ckWall;

    /**
     * The user's third-party account, read from cached user info in init. A non-empty WeChat
     * unionid here lets WeChat pay start at once; bindThirdPartySuccess fills it after binding.
     */
    private ThirdPartyDto thirdPartyDto;
    private AlertDialog wxLoginDialog;

    /**
     * Set together with fee only in the WEIXIN branch of genBillsOrderSuccess, because
     * createWXPayOrder may run later from a dialog button or the bind callback. Until then these
     * hold null and -1.
     */
    private String outTradeNo = null;
    // 支付的费用
    private double fee = -1;

    // =================== 微信授权
    private String mOpenId;
    private String mUnionid;
    private String mNickName;
    private String mPhoto;
    /**
     * Returned unchanged to the bind presenter through getAccountMarked and getOperateType.
     */
    private String mAccountMarked = "wechat";
    private String mOperateType = "Bind";
    private BindThirdPartyPresenter mBindThirdPartyPresenter = new
            BindThirdPartyPresenterImpl(this);

    // 支付方式: ALIPAY 支付宝, WEIXIN 微信, WALLET_ACCOUNT 余额
    private String type = "GOLDCARD";
    // 生成订单
    GenBillsOrderPresenter presenter = new GenBillsOrderPresenterImpl(this);
    // 发起支付
    MyPayPresenter mPayPresenter = new MyPayPresenterImpl(this);
    /**
     * Its success callback sets isSelectWx and isSelectAli, which gate the Alipay and WeChat
     * branches.
     */
    PaySettingPresenter mPaySettingPresenter = new PaySettingPresenterImpl(this);
    // 管理费缴费数据源
    List<MyBillDto> dtos = new ArrayList<>();
    /**
     * Both stay false until getPaySettingSuccess runs. If the setting request fails, or its answer
     * has not arrived, only the wallet branch can start a payment.
     */
    private boolean isSelectWx = false;
    private boolean isSelectAli = false;

    /**
     * Receives Alipay results posted by goAliPay and turns them into toasts or navigation.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PayPropertyManagementActivity.class, savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it, so each add has a
        // matching remove.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付物业费");
        // The price extra is shown by string concatenation and defaults to 0 when missing. For
        // example 120.5 shows "120.5" and 100 shows "100.0".
        tv_pay_amount.setText(getIntent().getDoubleExtra("price", 0) + "");
        // Asks which third-party methods this business allows; the answer lands in
        // getPaySettingSuccess.
        mPaySettingPresenter.getPaySetting("PELLEVEX", null);
        initListener();
        initData();
        initLayout();
        // With no cached user, thirdPartyDto is null, so the WeChat branch offers the binding
        // dialog.
        UserDto userDto = reqUserInfo();
        if (userDto != null) {
            thirdPartyDto = userDto.getThirdPartyAccount();
        } else {
            thirdPartyDto = null;
        }
    }

    private void initListener() {
        btn_pay_property.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        rlWxPay.setOnClickListener(this);
        rlEWallet.setOnClickListener(this);
        ckAlipay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckWall.setOnClickListener(this);
    }

    private void initData() {
        // When the extra is missing, dtos stays empty: initLayout adds no rows and getBillNos
        // returns "".
        List<MyBillDto> lists = (List<MyBillDto>) getIntent().getSerializableExtra("payList");
        if (lists != null) {
            dtos.addAll(lists);
        }
    }

    /**
     * Groups bills under header rows. A header is added only when the community number, community
     * name or householder differs from the last header's values; every bill then gets its own cost
     * row.
     */
    private void initLayout() {
        if (dtos.size() > 0) {
            String communityNum = "";
            String communityName = "";
            String holder = "";
            // True when the last header had an empty householder, so two bills in a row with no
            // householder count as the same holder and do not repeat the header.
            boolean isNull = false;
            for (int x = 0; x < dtos.size(); x++) {
                MyBillDto dto = dtos.get(x);
                boolean isSame;
                if (isNull) {
                    if (TextUtils.isEmpty(dto.getHouseHolder())) {
                        isSame = true;
                    } else {
                        isSame = false;
                    }
                } else {
                    isSame = holder.equals(dto.getHouseHolder());
                }
                // Example: bill A (community X, holder Li), then B (X, Li), then C (Y, Li) gives a
                // header, two cost rows, then a new header and a cost row. communityName and
                // communityNum are only updated from non-empty values.
                if (!communityNum.equals(dto.getCommunityNumber()) || !communityName.equals(dto
                        .getCommunityName()) || !isSame) {
                    LinearLayout resident = (LinearLayout) View.inflate(this, R.layout
                            .item_pay_property_name, null);
                    TextView tv_community = (TextView) resident.findViewById(R.id.tv_community);
                    TextView tv_master = (TextView) resident.findViewById(R.id.tv_master);
                    if (!TextUtils.isEmpty(dto.getCommunityName())) {
                        tv_community.setText(dto.getCommunityName());
                        communityName = dto.getCommunityName();
                    } else {
                        tv_community.setText("未知");
                    }
                    if (TextUtils.isEmpty(dto.getHouseHolder())) {
                        tv_master.setText("未知");
                        isNull = true;
                    } else {
                        isNull = false;
                        tv_master.setText(dto.getHouseHolder());
                        holder = dto.getHouseHolder();
                    }
                    if (!TextUtils.isEmpty(dto.getCommunityNumber())) {
                        communityNum = dto.getCommunityNumber();
                    }
                    ll_root.addView(resident);
                }
                LinearLayout cost = (LinearLayout) View.inflate(this, R.layout
                        .item_pay_property_cost, null);
                TextView tv_room = (TextView) cost.findViewById(R.id.tv_room);
                TextView tv_date = (TextView) cost.findViewById(R.id.tv_date);
                TextView tv_pay = (TextView) cost.findViewById(R.id.tv_pay);
                String room;
                // The room label joins building, unit, floor and room, skipping any part that is
                // empty or "无". For example "3栋", "无", "5层", "502" gives "3栋5层502". An empty
                // building makes the whole label "未知", even when the other parts are set.
                if (TextUtils.isEmpty(dto.getBuilding())) {
                    room = "未知";
                } else {
                    room = dto.getBuilding();
                    if (!TextUtils.isEmpty(dto.getUnit()) && !"无".equals(dto.getUnit())) {
                        room += dto.getUnit();
                    }
                    if (!TextUtils.isEmpty(dto.getFloor()) && !"无".equals(dto.getFloor())) {
                        room += dto.getFloor();
                    }
                    if (!TextUtils.isEmpty(dto.getRoom()) && !"无".equals(dto.getRoom())) {
                        room += dto.getRoom();
                    }
                }
                tv_room.setText(room);
                if (!TextUtils.isEmpty(dto.getBillName())) {
                    tv_date.setText(dto.getBillName());
                } else {
                    tv_date.setText("");
                }
                // A negative price shows "未知"; 88.0 shows "88.0元".
                if (dto.getAllPrice() >= 0) {
                    tv_pay.setText(dto.getAllPrice() + "元");
                } else {
                    tv_pay.setText("未知");
                }
                ll_root.addView(cost);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three rows and their checkboxes behave as one radio group: each click checks one box
        // and clears the other two. The pay button maps the checked box to type, testing Alipay,
        // then WeChat, then wallet. With none checked it only toasts, and no order is requested.
        switch (v.getId()) {
            case R.id.btn_pay_property:
                if (ckAlipay.isChecked()) {
                    type = "ALIPAY";
                } else if (ckWxPay.isChecked()) {
                    type = "WEIXIN";
                } else if (ckWall.isChecked()) {
                    type = "WALLET_ACCOUNT";
                } else {
                    showToast("请选择支付方式");
                    break;
                }
                presenter.genBillsOrder();
                break;
            case R.id.rl_ck_alipay:
            case R.id.ck_alipay:
                ckAlipay.setChecked(true);
                ckWxPay.setChecked(false);
                ckWall.setChecked(false);
                break;
            case R.id.rl_ck_wxpay:
            case R.id.ck_wxpay:
                ckWxPay.setChecked(true);
                ckAlipay.setChecked(false);
                ckWall.setChecked(false);
                break;
            case R.id.rl_wallet_pay:
            case R.id.ck_wallet_pay:
                ckWall.setChecked(true);
                ckAlipay.setChecked(false);
                ckWxPay.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Joins bill numbers with commas and no trailing comma: B1, B2, B3 gives "B1,B2,B3". An empty
     * list gives "".
     */
    @Override
    public String getBillNos() {
        String bill = "";
        if (dtos.size() > 0) {
            for (int x = 0; x < dtos.size(); x++) {
                if (x != dtos.size() - 1) {
                    bill += dtos.get(x).getBillNo() + ",";
                } else {
                    bill += dtos.get(x).getBillNo();
                }
            }
        }
        return bill;
    }

    @Override
    public String getPayType() {
        return type;
    }

    @Override
    public void genBillsOrderSuccess(String outTradeNo, String totalFee) {
        SharedPreferencesUtil.write("AXD", "newPropertyFee", totalFee);
        if (dtos.size() == 1) {
            SharedPreferencesUtil.write("AXD", "paidDate", dtos.get(0).getBillName());
        } else if (dtos.size() > 1) {
            SharedPreferencesUtil.write("AXD", "paidDate", "您的");
        }
        // A totalFee that is not numeric throws NumberFormatException here, before any payment
        // starts.
        double fee = Double.valueOf(totalFee);
        switch (type) {
            // Wallet pay starts straight away; its result comes back through walletPaySuccess or
            // walletPayFailuer.
            case "WALLET_ACCOUNT":
                mPayPresenter.goWalletPay(outTradeNo, fee);
                break;
            case "ALIPAY":
                // Only allowed when the payment setting enabled Alipay; the result is posted to
                // mHandler.
                if (isSelectAli) {
                    mPayPresenter.goAliPay(this, mHandler, outTradeNo, fee, "示例公司",
                            "安心点物业费订单支付");
                } else {
                    showToast("该业务暂不支持支付宝付款方式");
                }
                break;
            case "WEIXIN":
                // When the payment setting allows WeChat, the order number and fee are saved for
                // createWXPayOrder. A user with a bound unionid pays at once; any other user is
                // first shown the binding dialog, and either of its buttons leads on to payment.
                if (isSelectWx) {
                    this.outTradeNo = outTradeNo;
                    this.fee = fee;
                    if (thirdPartyDto != null && StringUtils.hasLength(thirdPartyDto
                            .getWxUnionid())) {
                        createWXPayOrder();
                    } else {
                        showWxLoginDialog();
                    }
                } else {
                    showToast("该业务暂不支持微信付款方式");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void genBillsOrderFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void walletPaySuccess(String msg) {
        jumpPaySuccessActivity();
    }

    /**
     * Closes the listed bill screens, hides the progress dialog, opens the completion screen and
     * finishes this one, so going back does not return to an already paid form.
     */
    private void jumpPaySuccessActivity() {
        AxdApplication.clearSpecifyActivities(new Class[]{BillAgencyPayActivity.class,
                PropertyCostActivity.class, PayBillDetailsActivity.class});
        hideProgress();
        Intent it = new Intent(this, PayCompleteActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    public void walletPayFailuer(String msg) {
        showToast(msg);
    }

    @Override
    public void getPaySettingSuccess(boolean isWx, boolean isAli) {
        isSelectWx = isWx;
        isSelectAli = isAli;
    }

    /**
     * Leaves both flags false, so only wallet payment can go ahead.
     */
    @Override
    public void getPaySettingFailure(String msg) {

    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * This getter and the ones after it feed the bind presenter with values that
     * mAuthListener.onComplete fills in.
     */
    @Override
    public String getOperateType() {
        return mOperateType;
    }

    @Override
    public String getOpenId() {
        return mOpenId;
    }

    @Override
    public String getUnionid() {
        return mUnionid;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getPhoto() {
        return mPhoto;
    }

    @Override
    public String getAccountMarked() {
        return mAccountMarked;
    }

    /**
     * Copies the bound WeChat ids into thirdPartyDto, creating it if needed, saves it into the
     * cached user info under the "user_" + userName key, and then continues to WeChat pay with the
     * saved order. A null dto starts no payment.
     */
    @Override
    public void bindThirdPartySuccess(BindThirdPartyDto dto) {
        if (dto != null) {
            if (thirdPartyDto == null) {
                thirdPartyDto = new ThirdPartyDto();
            }
            thirdPartyDto.setWxOpenId(dto.getWxOpenId());
            thirdPartyDto.setWxUnionid(dto.getWxUnionid());
            UserDto userDto = reqUserInfo();
            if (userDto != null) {
                userDto.setThirdPartyAccount(thirdPartyDto);
                SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
            }
            createWXPayOrder();
        }
    }

    @Override
    public void bindThirdPartyFailure(String msg) {
        // A message containing "10001##" is replaced by a fixed toast saying the account is
        // already bound by another user.
        if (msg.contains("10001##")) {
            showToast("已经被其他账户绑定");
        } else {
            showToast(msg);
        }
    }

    ///=============== 微信授权
    UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // WeChat supplies openid and unionid; other platforms supply uid and no unionid. Name and
        // icon are stored, then binding starts with these values.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                mOpenId = data.get("openid");
                mUnionid = data.get("unionid");
            } else {
                mOpenId = data.get("uid");
                mUnionid = null;
            }
            mNickName = data.get("name");
            mPhoto = data.get("iconurl");
            mBindThirdPartyPresenter.bindThirdParty();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Concatenation turns a null throwable into "null". Only errors whose text contains
            // "没有安装应用" produce a toast, and only WeChat gets the rewritten install message; all
            // other errors are ignored.
            String exceptionMsg = throwable + "";
            if (exceptionMsg.contains("没有安装应用")) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    exceptionMsg = "您尚未安装微信,请安装后再试";
                }
                ToastUtils.showToast(exceptionMsg);
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * The dialog is built once and reused. "绑定" sets the WeChat-login flag, turns on auth for user
     * info and starts WeChat authorization with mAuthListener. "取消" skips binding and goes
     * straight to WeChat pay.
     */
    private void showWxLoginDialog() {
        if (wxLoginDialog == null) {
            wxLoginDialog = new AlertDialog(this).builder();
            wxLoginDialog.setOnShowingListener(this);
            wxLoginDialog.setTitle("提示:").setMsg("绑定微信还有机会参与更多奖励活动哦")
                    .setPositiveButton("绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //标记为微信登录
                            Constant.WxCofig.IS_WX_LOGIN = true;
                            wxLoginDialog.dismissDialog();
                            UMShareConfig config = new UMShareConfig();
                            config.isNeedAuthOnGetUserInfo(true);
                            UMShareAPI.get(PayPropertyManagementActivity.this).setShareConfig
                                    (config);
                            //发起微信授权
                            UMShareAPI.get(PayPropertyManagementActivity.this).getPlatformInfo
                                    (PayPropertyManagementActivity.this, SHARE_MEDIA.WEIXIN,
                                            mAuthListener);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxLoginDialog.dismissDialog();
                    createWXPayOrder();
                }
            });
        }
        wxLoginDialog.show();
    }

    /**
     * Uses the outTradeNo and fee saved by the WEIXIN branch of genBillsOrderSuccess.
     */
    private void createWXPayOrder() {
        mPayPresenter.goWXPay(this, outTradeNo, fee, "安心点物业费订单支付", "new_property_pay");
    }

    /**
     * Static, and holds the activity only through a weak reference, so a pending message does not
     * keep the activity alive. Messages that arrive after the activity is gone are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PayPropertyManagementActivity> mActivity;

        public MyHandler(PayPropertyManagementActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayPropertyManagementActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // 支付宝支付结果
                    case 1:
                        // what 1 carries the raw Alipay result string. Status 9000 opens the
                        // completion screen, 8000 only toasts and stays on this page, and any
                        // other status is reported as failure.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        // 判断resultStatus 为9000则代表支付成功
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.jumpPaySuccessActivity();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            activity.showToast("支付结果确认中");
                        } else {
                            // 其他值视为支付失败
                            activity.showToast("支付失败");
                        }
                        break;
                    case 2:
                        // what 2 only shows its object as a toast.
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
