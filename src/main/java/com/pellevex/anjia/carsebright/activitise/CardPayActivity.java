/*
 * Shows a merchant package order and works out the amount to pay, then creates the order on the
 * server and completes payment by WeChat, Alipay or e-wallet. init reads the package and business
 * from the intent, asks PaySettingPresenter which channels the merchant allows, fills the view,
 * and fetches the business through CardVolumePresenter. When renderCardWashesView arrives, it
 * replaces the voucher and points lists and reruns the voucher and points setup. That setup
 * recomputes the shared mPrice from prices, mVouchersMoney and amount. The pay button leads to
 * goPay, which posts the order and on success branches by payType. Payment results come back
 * through MyHandler for Alipay, the Borad broadcast for WeChat, or directly for e-wallet, and each
 * success path shows the completion dialog.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenter;
import com.pellevex.anjia.Pay.presenter.PaySettingPresenterImpl;
import com.pellevex.anjia.Pay.view.PaySettingView;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenter;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenterImpl;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenter;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenterImpl;
import com.pellevex.anjia.carsebright.view.CardVolumeView;
import com.pellevex.anjia.carsebright.view.PayView;
import com.pellevex.anjia.carsebright.vo.BusinessVo;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.GeneratePkgOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.MoneyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.GeneratePkgOrderVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.CardDialog;
import com.pellevex.anjia.widget.CircularImageView;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates the layout named in ContentView and binds every ViewInject field to its view id,
 * so these fields are usable by the time init runs.
 */
@ContentView(R.layout.activity_card_pay)
public class CardPayActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener, CardVolumeView, PaySettingView {

    @ViewInject(R.id.image_top_card_pay)
    private CircularImageView image_top_card_pay;
    @ViewInject(R.id.service_businesses_card_pay)
    private TextView service_businesses_card_pay;
    @ViewInject(R.id.service_time_card_pay)
    private TextView service_time_card_pay;
    @ViewInject(R.id.service_car_card_pay)
    private TextView service_car_card_pay;
    @ViewInject(R.id.owner_information_card_pay)
    private TextView owner_information_card_pay;
    @ViewInject(R.id.service_project_card_pay)
    private TextView service_project_card_pay;
    @ViewInject(R.id.times_card_pay)
    private TextView times_card_pay;
    @ViewInject(R.id.car_name_card_pay)
    private TextView car_name_card_pay;
    @ViewInject(R.id.money_text_card_pay)
    private TextView moneyTxt;
    @ViewInject(R.id.card_pay_button)
    private Button card_pay_button;
    @ViewInject(R.id.image_phone_card_pay_top)
    private View image_phone_card_pay_top;
    @ViewInject(R.id.ll_agreement)
    private LinearLayout ll_agreement;
    @ViewInject(R.id.tv_xiyi)
    private TextView tv_xiyi;

    @ViewInject(R.id.tv_hintText)
    private TextView tv_hintText;
    @ViewInject(R.id.money_voucher)
    private TextView moneyVoucher; //抵用优惠代金卷的钱
    @ViewInject(R.id.money_integral)
    private TextView moneyIntegral; //抵用积分的钱
    @ViewInject(R.id.tv_integral_max)
    private TextView tv_integral_max;

    @ViewInject(R.id.ck_integral)
    private AnimCheckBox ckIntegral;
    @ViewInject(R.id.integral_num)
    private TextView integralNum;//拥有的积分

    @ViewInject(R.id.ck_xiyi)
    private AnimCheckBox ck_xiyi;
    // 微信和支付宝支付图标
    @ViewInject(R.id.ck_wxpay)
    private ImageView ckWxPay;
    @ViewInject(R.id.ck_alipay)
    private ImageView ckAliPay;
    @ViewInject(R.id.ck_e_wallet_pay)
    private ImageView ckEWallet;

    // 微信和支付布局控制
    @ViewInject(R.id.rl_ck_wxpay)
    private RelativeLayout rl_ck_wxpay;
    @ViewInject(R.id.rl_points)
    private RelativeLayout rl_points;
    @ViewInject(R.id.rl_ck_e_wallet_pay)
    private RelativeLayout rl_ck_e_wallet_pay ;
    @ViewInject(R.id.rl_ck_alipay)
    private RelativeLayout rl_ck_alipay;
    @ViewInject(R.id.rl_voucher)
    private RelativeLayout rlVoucher;//选择代金卷布局



    /**
     * Both channel flags stay false until getPaySettingSuccess sets them, so choosing WeChat or
     * Alipay before that answer arrives is refused with a toast.
     */
    private boolean isSelectWx;  // 是否支持微信支付
    private boolean isSelectAli; // 是否支持支付宝支付
    /**
     * Always prints two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and
     * 0.3 becomes "0.30".
     */
    DecimalFormat format = new DecimalFormat("######0.00");

    /**
     * Takes this activity as its CardVolumeView, so getBusiness results come back in
     * renderCardWashesView and errors come back in showMsg.
     */
    private final CardVolumePresenter mCardVolumePresenter = new CardVolumePresenterImpl(this);
    private BusinessDto businessDto;
    private MyPackagesDto mMyPackagesDto;
    private PaySettingPresenter paySettingPresenter;
    /**
     * 1 is WeChat, 2 is Alipay and 3 is e-wallet, matching the cases in goPay. A refused channel
     * selection sets it to 0, and it starts as e-wallet.
     */
    private int payType = 3;
    /**
     * Mirrors the agreement checkbox; while false, taps on the pay button are ignored.
     */
    private boolean isClick = true;
    private String businessNum;
    private String license;


    private String callPhone;

    private IWXAPI mWxApi;

    /**
     * Holds the activity weakly so a pending Alipay result does not keep a closed activity alive;
     * if the activity is gone the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CardPayActivity> mActivity;

        public MyHandler(CardPayActivity activity) {
            mActivity = new WeakReference<CardPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CardPayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the raw string returned by PayTask.pay on the payment thread;
                        // AlipayResult extracts the status code from it.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            activity.showDialog();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                activity.showToast("支付失败");

                            }
                        }
                        break;
                    }
                    case 2: {
                        // 显示查询结果
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created along with the activity on the main thread, so handleMessage and the toasts and
     * dialogs it triggers run on that thread.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CardPayActivity.class, savedInstanceState);

        // 微信支付初始化
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WxCofig.APP_ID);
    }

    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
        dismissProgressDialog();
        this.isSelectWx = isSelectWx;
        this.isSelectAli = isSelectAli;
    }

    @Override
    public void getPaySettingFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void init() {
        setTitle("支付订单");
        tv_xiyi.setOnClickListener(this);
        tv_xiyi.getPaint().setFlags(tv_xiyi.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The myPackagesDto extra is required; if it is missing, setBusinessName on the null
        // result throws.
        mMyPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("myPackagesDto");
        mMyPackagesDto.setBusinessName(getIntent().getStringExtra("businessName"));
        businessDto = (BusinessDto) getIntent().getSerializableExtra("businessDto");
        // Without a businessDto extra, a stub is used that carries only the package's business
        // number, so getBusiness can still run and initView falls back to "未知" and the default
        // hours.
        if (businessDto == null) {
            businessDto = new BusinessDto();
            businessDto.setBusinessNum(mMyPackagesDto.getBusinessNum());
        }
        license = getIntent().getStringExtra("LICENSE");
        this.businessNum = businessDto.getBusinessNum();
        paySettingPresenter = new PaySettingPresenterImpl(this);
        // The reply arrives asynchronously in getPaySettingSuccess or getPaySettingFailure.
        paySettingPresenter.getPaySetting("MERCHANT", businessNum);
        // initView must run before initVoucherVisble, because initView sets prices and the voucher
        // choice compares each voucher against it.
        initView();
        // 获取支付需要传递的参数
        mPoints = getIntent().getParcelableArrayListExtra("mPoints"); // 积分赠送列表
        mVouchersList = getIntent().getParcelableArrayListExtra("mVouchersList");  // 一键抵值列表
        mVouchers = getIntent().getParcelableArrayListExtra("mVouchers");  // 洗车抵值列表
        initVoucherVisble(); // 代金券的显示

        // This presenter is only used from the completion dialog's right button. On success it
        // opens CarLocationActivity with the returned package; either outcome finishes this
        // screen.
        presenter = new RunTwoPresenterImpl(new PayView() {
            @Override
            public void reqPackageSuccess(MyPackagesDto myPackagesDto) {
                Intent it = new Intent(CardPayActivity.this, CarLocationActivity.class);
                it.putExtra("myPackagesDto", myPackagesDto);
                if (businessDto != null) {
                    it.putExtra("businessName", businessDto.getBusinessName());
                    it.putExtra("businessDto", businessDto);
                }
                startActivity(it);
                finish();
            }

            @Override
            public void reqPackageFail(String msg) {
                showToast(msg);
                finish();
            }
        });
        card_pay_button.setOnClickListener(this);
        rl_ck_alipay.setOnClickListener(this);
        rl_ck_wxpay.setOnClickListener(this);
        rl_ck_e_wallet_pay.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);
        ckWxPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
        image_phone_card_pay_top.setOnClickListener(this);
    }

    /**
     * firstValue is the smallest gap found so far. position is the chosen voucher index, and it is
     * later overwritten by the choice returned from SelectVoucherActivity.
     */
    double firstValue;
    int position = 0;
    // 优惠券列表：选出面值最接近价格的代金券
    private void initVoucherVisble() {
        if (!EmptyUtils.isNotEmpty(mVouchersList)) {
            rlVoucher.setVisibility(View.GONE);
        }
        // The first VoucherDto's washSingleAmount works as a minimum order price; below it, no
        // voucher is applied and no index is chosen.
        if ((mVouchers != null && mVouchers.size() > 0) && prices < mVouchers.get(0).getWashSingleAmount()) {
            moneyVoucher.setText("代金券不可用");
            mVouchersNum = null;
        } else if ((mVouchersList != null && mVouchersList.size() > 0)) {
            for (int i = 0; i < mVouchersList.size(); i++) {
                if (i==0){
                    firstValue = Math.abs(MoneyUtils.sub(prices,mVouchersList.get(i).getVouchersMoney()));
                    position = i ;
                } else if (Math.abs(MoneyUtils.sub(prices,mVouchersList.get(i).getVouchersMoney())) < firstValue) {
                    firstValue = Math.abs(MoneyUtils.sub(prices,mVouchersList.get(i).getVouchersMoney()));
                    position = i ;
                }
            }
        }
    }

    // 代金券和积分信息
    private void initPoinsAndVouchers() {
        initVouchersList(position);
        initPoints();
    }

    double mVouchersMoney; // 获得的抵值值
    private String mVouchersNum; // 代金卷券号

    /**
     * 优惠券列表
     * @param position 选中的代金券位置
     */
    private void initVouchersList(int position) {
        if (!EmptyUtils.isNotEmpty(mVouchersList)) {
            rlVoucher.setVisibility(View.GONE);
        } else {
            tv_hintText.setText("(每次仅限使用一张)");
            // && binds tighter than ||. Vouchers are blocked when washVouchersSupport is any
            // non-empty value other than "0", or when prices is below the first VoucherDto's
            // washSingleAmount.
            if ((!TextUtils.isEmpty(washVouchersSupport) && !"0".equals(washVouchersSupport )) ||
                    (mVouchers != null && mVouchers.size() > 0) && prices < mVouchers.get(0).getWashSingleAmount()) {
                moneyVoucher.setText("代金券不可用");
                mVouchersNum = null;
            } else {
                if ((mVouchersList != null && mVouchersList.size() > 0)) {
                    rlVoucher.setVisibility(View.VISIBLE);
                    // The selector screen uses an index one past the last voucher to mean "use no
                    // voucher".
                    if (position == mVouchersList.size()){ // 点击不用优惠券
                        mVouchersMoney = 0.0;
                        mVouchersNum = null;
                        moneyVoucher.setText("请选择代金券");
                    } else {
                        mVouchersMoney = mVouchersList.get(position).getVouchersMoney();
                        mVouchersNum = mVouchersList.get(position).getVouchersNum();
                        moneyVoucher.setText("¥" + df.format(mVouchersMoney));
                        if (mVouchers != null && mVouchers.size() > 0) {
                            // Caps the deduction at washMaxAmount while the label keeps the face
                            // value. Example: a 50 voucher with a maximum of 30 shows "¥50.00",
                            // but only 30 is deducted and the hint reads 30.0.
                            if (mVouchers.get(0).getWashMaxAmount() < mVouchersMoney) {
                                mVouchersMoney = mVouchers.get(0).getWashMaxAmount();
                                tv_hintText.setText("(最多只能抵扣"+mVouchersMoney+"元)");

                            }
                        }

                    }
                } else {
                    mVouchersMoney = 0.0;
                    mVouchersNum = null;
                    rlVoucher.setVisibility(View.GONE);
                }
                // The price after the voucher never goes below zero, e.g. 30 minus a 40 voucher
                // gives 0.
                mPrice = MoneyUtils.sub(prices, mVouchersMoney);
                if (mPrice <= 0.00) {
                    mPrice = 0;
                }
            }
        }
    }

    // 组装积分列表
    double prices, amount, mPrice;
    ArrayList<PointsDto> mPoints;
    /**
     * pointsDeduction is the number of points per yuan. points ends up as the number of points
     * sent with the order when the points box is checked.
     */
    long points, pointsDeduction;
    ArrayList<VouchersListDto> mVouchersList;
    ArrayList<VoucherDto> mVouchers;

    private String washVouchersSupport = "";
    private String cashVouchersSupport = "";
    private String pointsSupport = "";

    // 积分使用
    private void initPoints() {

        tv_integral_max.setVisibility(View.VISIBLE);
        if (EmptyUtils.isNotEmpty(mPoints)) {
            pointsDeduction = mPoints.get(0).getPointsDeduction();  // 积分抵值金额是不是不限
            if (pointsDeduction > 0){
                // Both operands are long, so the division truncates before formatting, e.g. a
                // maximum of 150 points at 100 per yuan shows "1.00".
                tv_integral_max.setText("(最多只能抵扣" + df.format(mPoints.get(0).getPointsMaxCount() / pointsDeduction) + "元)");
            } else {
                tv_integral_max.setText("(积分抵扣金额不限)");
            }
        }

        // Points are blocked when pointsSupport is any non-empty value other than "0", when the
        // first entry's pointsSingleAmount is above prices, or when the user has no points.
        if ((!TextUtils.isEmpty(pointsSupport) && !"0".equals(pointsSupport)) ||
                (mPoints != null && mPoints.size() > 0 && mPoints.get(0).getPointsSingleAmount() > prices) ||(mPoints != null && mPoints.size() > 0 && mPoints.get(0).getPoints()==0)) {
            moneyIntegral.setText("积分不可用");
            integralNum.setText("0");
            points = 0;

        } else if ((mPoints != null && mPoints.size() > 0)) {

            points = mPoints.get(0).getPoints();  // 获取积分
            pointsDeduction = mPoints.get(0).getPointsDeduction();  // 积分抵值金额是不是不限
            if (mPoints.get(0).getPointsMaxCount() == 0 || pointsDeduction <= 0){ // 积分最大可抵值：0 标识不限
                tv_integral_max.setText("(积分抵扣金额不限)");
            } else {
                tv_integral_max.setText("(最多只能抵扣" + df.format(mPoints.get(0).getPointsMaxCount() / pointsDeduction) + "元)");
            }
            // This is long division, so 250 points at 100 per yuan give 2.0. A non-positive rate
            // gives 0, which also avoids dividing by zero.
            amount = pointsDeduction > 0 ? points / pointsDeduction : 0; // 积分获取到的抵值金额
            rl_points.setVisibility(View.VISIBLE);
            // When the voucher already covers the whole price, points are cleared and the box is
            // unchecked, so nothing is deducted.
            if (mPrice <= 0) {
                ckIntegral.setChecked(false);
                amount = 0;
                points = 0;
                moneyIntegral.setText("¥" + df.format(amount));
                integralNum.setText(points+"");
            } else {
                // A maximum of 0 means no limit; otherwise the usable points are cut to that
                // maximum and amount is recomputed from them.
                if (mPoints.get(0).getPointsMaxCount() > 0 && points > mPoints.get(0).getPointsMaxCount()) { // 最终可用积分数
                    points = mPoints.get(0).getPointsMaxCount();

                    amount = pointsDeduction > 0 ? points / pointsDeduction : 0;
                }
                if (amount > mPrice) { // 不能让抵值最终为负数
                    amount = mPrice;
                }
                // Converts the possibly capped amount back to points. Example: 500 points at 100
                // per yuan give 5; if mPrice is 3.2, amount becomes 3.2 and points becomes 320.
                points = (long) (amount * pointsDeduction);

                moneyIntegral.setText("¥" + df.format(amount));
                integralNum.setText(""+points);
            }

        } else {
            points = 0;
            amount = 0;
            rl_points.setVisibility(View.GONE);
        }
        // Applies the current check state at once so moneyTxt already includes or excludes the
        // points deduction. The listener below keeps it in step on later toggles.
        setText(ckIntegral.isChecked());
        ckIntegral.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {

                setText(isCheck);

            }
        });
        // The box toggles only through this click. It refuses when points are blocked, or when the
        // voucher alone already covers prices.
        ckIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((!TextUtils.isEmpty(pointsSupport) && !"0".equals(pointsSupport)) ||
                        (mPoints != null && mPoints.size() > 0 && mPoints.get(0).getPointsSingleAmount() > prices) || (mPoints != null && mPoints.size() > 0 && mPoints.get(0).getPoints()==0)) {
                    showToast("积分不可用");
                } else if (mVouchersMoney >= prices) {
                    showToast("不需要抵消积分");
                } else {
                    ckIntegral.setChecked(!ckIntegral.isChecked());
                }
            }
        });
    }

    /**
     * Recomputes mPrice from prices, the voucher and, when checked, the points amount. Example:
     * prices 30, voucher 10 and points 5 give 15 when checked and 20 when not. A negative result
     * is floored at 0 and all channel icons are cleared.
     */
    private void setText(boolean isCheck) {
        if (isCheck) {
            mPrice = MoneyUtils.sub(MoneyUtils.sub(prices, mVouchersMoney), amount);
        } else {
            mPrice = MoneyUtils.sub(prices, mVouchersMoney);
        }
        if (mPrice < 0) {
            mPrice = 0.0;
            ckAliPay.setImageResource(R.drawable.img_payprder_false);
            ckWxPay.setImageResource(R.drawable.img_payprder_false);
            ckEWallet.setImageResource(R.drawable.img_payprder_false);
        }
        moneyTxt.setText("¥" + format.format(mPrice));
    }

    private void initView() {
        ll_agreement.setOnClickListener(this);
        // The agreement box is not tapped directly; the ll_agreement row toggles it in onClick,
        // and the listener above enables or disables the pay button to match.
        ck_xiyi.setClickable(false);
        ck_xiyi.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                if (isChecked) {
                    card_pay_button.setBackgroundResource(R.drawable.pay_btn_shape);
                    card_pay_button.setEnabled(true);
                    isClick = true;
                } else {
                    card_pay_button.setBackgroundResource(R.drawable.pay_btn_shape_dark);
                    card_pay_button.setEnabled(false);
                    isClick = false;
                }
            }
        });
        //默认勾选协议
        ck_xiyi.setChecked(true, false);

        ckAliPay.setOnClickListener(this);
        ckEWallet.setOnClickListener(this);
        ckAliPay.setOnClickListener(this);

        //商家名称
        service_businesses_card_pay.setText(businessDto.getBusinessName() == null ? "未知" : businessDto.getBusinessName());
        //商家时间
        times_card_pay.setText(businessDto.getBusinessHours() == null ? "08:00-20:00" : businessDto.getBusinessHours());
        //服务次数
        service_car_card_pay.setText(mMyPackagesDto.getTimes() + "次");
        //车主信息
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        //截止时间
        if (mMyPackagesDto.getEndTime() != null) {
            owner_information_card_pay.setText(DateUtil.coverDateFormat("yyyy/MM/dd", mMyPackagesDto.getEndTime() / 1000));
        } else {
            owner_information_card_pay.setText("未知");
        }
        car_name_card_pay.setText(userId);
        //服务时长
        service_time_card_pay.setText(mMyPackagesDto.getLongService() == null ? "未知" : mMyPackagesDto.getLongService() + "分钟");

        // businessPic holds a JSON array string. Its first entry is appended to
        // Constant.Gateway.FirlUrl to load the header image; an empty or missing value shows the
        // default image instead.
        JSONArray pics = businessDto.getBusinessPic() != null && businessDto.getBusinessPic().length() > 0 ? JSONArray.parseArray(businessDto.getBusinessPic()) : null;
        if (pics != null && !pics.isEmpty()) {
            ImageUtils.loadImage(this, Constant.Gateway.FirlUrl+ pics.get(0),
                    image_top_card_pay, R.drawable.img_myorderadapter1, R.drawable.image_business_head);
        } else {
            image_top_card_pay.setImageResource(R.drawable.img_myorderadapter1);
        }

        // A null gift counts as 0, e.g. a price of 100 with a gift of 20 gives prices 80. Every
        // voucher and points deduction starts from this value.
        prices = MoneyUtils.sub(mMyPackagesDto.getPackagePrice(), mMyPackagesDto.getGiftAmount() == null?0:mMyPackagesDto.getGiftAmount());
        washVouchersSupport = mMyPackagesDto.getWashVouchersSupport();  // 是否支持代金券使用
        pointsSupport = mMyPackagesDto.getPointsSupport(); // 是否支持积分使用
        moneyTxt.setText("¥" + format.format(prices));
        // mPrice equals prices until the voucher and points setup runs after the business fetch.
        mPrice = prices;
        // 支付项目
        service_project_card_pay.setText(mMyPackagesDto.getPackageName());
        rlVoucher.setOnClickListener(this);
        // The business fetch is what delivers the voucher and points lists, through
        // renderCardWashesView.
        if (StringUtils.hasLength(businessNum)) {
            getBusiness(businessNum);
        }
        // This is the retry for the empty state that showMsg shows when the network fails.
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.hasLength(businessNum)) {
                    getBusiness(businessNum);
                }
            }
        });
    }

    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a WeChat order has been created, hence the null check.
        if (mBorad != null)
            unregisterReceiver(mBorad);
        System.gc();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * 0 means no WeChat payment has been started; 1 means a pay request was sent to WeChat; 2
     * means the result broadcast arrived.
     */
    private int wxStatus;

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the screen while the status is still 1 means no WeChat result was
        // received, so the user is told the order is pending and the screen closes.
        if (wxStatus == 1) {
            showToast("您存在未支付的订单,请前往微信客户端支付或等待系统自动取消订单");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog and asks the presenter for the business with community number "0";
     * renderCardWashesView or showMsg handles the answer.
     */
    private void getBusiness(String businessNum) {
        showProgressDialog("");
        BusinessVo vo = new BusinessVo();
        vo.setBusinessNum(businessNum);
        vo.setCommunityNumber("0");
        mCardVolumePresenter.getBusiness(vo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_pay_button:
                // WeChat and Alipay need a positive mPrice, and e-wallet always proceeds. Any
                // other case, including a 0 payType or a WeChat or Alipay choice with nothing to
                // pay, pays by e-wallet when mPrice is exactly 0 and otherwise asks the user to
                // choose a method.
                if (isClick) {
                    if (payType == 1 && mPrice > 0) {
                        LogUtil.d("ckWxPay");
                        goPay(payType);
                    } else if (payType == 2 && mPrice > 0) {
                        LogUtil.d("ckAliPay");
                        goPay(payType);
                    } else if (payType ==  3) {
                        LogUtil.d("ckEWallet");
                        goPay(payType);
                    } else {
                        if (mPrice  == 0) {
                            goPay(3);
                        } else {
                            showToast("请选择支付方式!");
                        }
                    }
                    // The analytics event is logged on every tap that passes isClick, even when
                    // only a toast follows.
                    MobclickAgent.onEvent(getApplicationContext(), "car_washing_02");
                }
                break;
            case R.id.ll_agreement:
                ck_xiyi.setChecked(ck_xiyi.isChecked() ? false : true, false);
                break;
            case R.id.ck_wxpay:
            // The tick is shown first and taken back when the merchant has no WeChat config or
            // nothing is left to pay; payType is then 0, so the pay button asks for a method.
            case R.id.rl_ck_wxpay:
                card_pay_button.setEnabled(true);
                ckAliPay.setImageResource(R.drawable.img_payprder_false);
                ckWxPay.setImageResource(R.drawable.img_payorder_true);
                ckEWallet.setImageResource(R.drawable.img_payprder_false);
                payType = 1;
                if (!isSelectWx) {
                    showToast("该商户没有微信配置信息，不能选择微信支付");
                    ckWxPay.setImageResource(R.drawable.img_payprder_false);
                    payType = 0;
                } else {
                    if (mPrice <= 0) {
                        showToast("您目前需要支付金额为0元，不需要选择支微信支付");
                        ckWxPay.setImageResource(R.drawable.img_payprder_false);
                        payType = 0;
                    }
                }
                break;
            case R.id.ck_alipay:
            case R.id.rl_ck_alipay:
                card_pay_button.setEnabled(true);
                payType = 2;
                ckAliPay.setImageResource(R.drawable.img_payorder_true);
                ckWxPay.setImageResource(R.drawable.img_payprder_false);
                ckEWallet.setImageResource(R.drawable.img_payprder_false);
                if (!isSelectAli) {
                    showToast("该商户没有支付宝配置信息，不能选择支付宝支付");
                    ckAliPay.setImageResource(R.drawable.img_payprder_false);
                    payType = 0;
                } else {
                    if (mPrice <= 0) {
                        ckAliPay.setImageResource(R.drawable.img_payprder_false);
                        showToast("您目前需要支付金额为0元，不需要选择支付宝支付");
                        payType = 0;
                    }
                }
                break;
            case R.id.ck_e_wallet_pay:
            // E-wallet has no merchant or amount check, so selecting it always succeeds.
            case R.id.rl_ck_e_wallet_pay:
                card_pay_button.setEnabled(true);
                ckAliPay.setImageResource(R.drawable.img_payprder_false);
                ckWxPay.setImageResource(R.drawable.img_payprder_false);
                ckEWallet.setImageResource(R.drawable.img_payorder_true);
                payType = 3;

                break;

            case R.id.image_phone_card_pay_top:
                // The contact phone is preferred over the business phone. The chosen number is
                // kept in callPhone so phone() can dial it after the permission result.
                if (!StringUtils.hasLength(businessDto.getBusinessPhone()) && !StringUtils.hasLength(businessDto.getBusinessContactPhone())) {
                    showToast("商家没有留下联系方式");
                } else {
                    String phone = "";
                    if (StringUtils.hasLength(businessDto.getBusinessContactPhone())) {
                        phone = businessDto.getBusinessContactPhone();
                    } else {
                        phone = businessDto.getBusinessPhone();
                    }
                    callPhone = phone;
                    final String finalPhone = phone;
                    AlertDialog alertDialog = new AlertDialog(CardPayActivity.this).builder();
                    alertDialog.setOnShowingListener(this);
                    alertDialog.setTitle("提示:").setMsg("将拨打商家电话:" + finalPhone)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result goes through MPermissions and the generated proxy
                                    // to requestSdcardSuccess or requestSdcardFailed.
                                    MPermissions.requestPermissions(CardPayActivity.this, 1003, Manifest.permission.CALL_PHONE);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            case R.id.rl_voucher: // 选择代金券的布局
                // The selector opens only when washVouchersSupport is exactly "0" and prices is
                // not below the first VoucherDto's washSingleAmount (or there is no VoucherDto);
                // the current position is passed along so the selector can show the active choice.
                if ("0".equals(washVouchersSupport) && (mVouchers == null || mVouchers.size() <= 0 || !(prices < mVouchers.get(0).getWashSingleAmount()))) {
                    Intent intent = new Intent(this, SelectVoucherActivity.class);
                    intent.putParcelableArrayListExtra("mVouchersList", mVouchersList);
                    intent.putParcelableArrayListExtra("mVouchers", mVouchers);
                    intent.putExtra("mPosition", position);
                    intent.putExtra("businessDto", businessDto);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("代金券不可用");
                }
                break;
            case R.id.tv_xiyi:
                Intent intent = new Intent(CardPayActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data !=null) {
            if (101 == requestCode) {
                // A result without data, such as backing out, keeps the old choice. Otherwise the
                // new index is stored and the business is fetched again, so renderCardWashesView
                // rebuilds the voucher and points state with it.
                position = data.getIntExtra("position", position);
                if (StringUtils.hasLength(businessNum)) {
                    getBusiness(businessNum);
                }
            }
        }
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the methods annotated with request code 1003.
        MPermissions.onRequestPermissionsResult(CardPayActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    /**
     * The permission is checked again just before the call intent is started, so the call is made
     * only once CALL_PHONE is actually granted.
     */
    private void phone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }


    private Borad mBorad;


    /**
     * WeChat alone is pre-checked for its config values, the client being installed, and the
     * client's API level; a failed check re-enables the button and stops. After that, every
     * channel posts the same order request.
     */
    private void goPay(final int payType) {
        if (payType == 1) {
            if (!(StringUtils.hasLength(Constant.WxCofig.API_KEY) && StringUtils.hasLength(Constant.WxCofig.APP_ID)
                    && StringUtils.hasLength(Constant.WxCofig.MCH_ID))) {
                card_pay_button.setEnabled(true);
                showToast("支付参数缺失");
                return;
            }
            if (!this.mWxApi.isWXAppInstalled()) {
                card_pay_button.setEnabled(true);
                showToast("您未安装微信客户端，请下载最新版微信客户端");
                return;
            }

            final boolean isPaySupported = mWxApi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                card_pay_button.setEnabled(true);
                showToast("请安装最新版本的微信客户端");

                return;
            }
        }
        String[] carServiceTypeNums = new String[]{mMyPackagesDto.getPackageTypeNum()};
        showProgressDialog("生成订单中....");
        // With no voucher chosen, null is sent instead of an array.
        String[] vouchers = TextUtils.isEmpty(mVouchersNum) ? null : new String[]{mVouchersNum};
        RequestParams generatePkgOrderParams;
        // Points are sent only when the box is checked; otherwise 0 points are sent.
        if (ckIntegral.isChecked()) {
            generatePkgOrderParams = HttpUtil.convertVo2Params(new GeneratePkgOrderVo(carServiceTypeNums, payType, license, vouchers, points), "https://pay.carwash.example/carbrighter/order/generatePkgOrder.jhtml");
        } else {
            generatePkgOrderParams = HttpUtil.convertVo2Params(new GeneratePkgOrderVo(carServiceTypeNums, payType, license, vouchers, 0L), "https://pay.carwash.example/carbrighter/order/generatePkgOrder.jhtml");
        }
        x.http().post(generatePkgOrderParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final GeneratePkgOrderDto dto = JSON.parseObject(result, GeneratePkgOrderDto.class);
                // Only code 102 goes on to payment. Any other code shows the server message and
                // re-enables the pay button.
                if (dto.getCode() == 102) {

                    switch (payType) {
                        case 1: // 微信
                            try {
                                // The receiver is registered once, on the first WeChat order, and
                                // stays until onDestroy.
                                if (mBorad == null) {
                                    registerReceiver(mBorad = new Borad(), new IntentFilter(
                                            "PayBroadcastReceiver"));
                                }
                                RequestParams params = new RequestParams("https://api.mch.weixin.qq.com/pay/unifiedorder");
                                params.setCharset("ISO-8859-1");


                                String outTradeNo = dto.getExtrDatas().getOutTradeNo();
                                // 金额以分为单位，四舍五入避免浮点误差
                                int money = (int) Math.round(mPrice * 100);

                                WxCustomUtils payCustomUtils = new WxCustomUtils(Constant.WxCofig.APP_ID, Constant.WxCofig.API_KEY, Constant.WxCofig.MCH_ID);

                                // The item description is the package name plus "购买", and the
                                // order's outTradeNo ties the WeChat prepay request to the server
                                // order.
                                params.setBodyContent(new String(payCustomUtils.genProductArgs(mMyPackagesDto.getPackageName() + "购买", "https://pay.carwash.example/paymentCallbackGateway/weixinCallback.jhtml", outTradeNo, money + "").getBytes(), "ISO-8859-1"));
                                x.http().post(params, new Callback.CommonCallback<byte[]>() {
                                    @Override
                                    public void onSuccess(final byte[] result) {
                                        String str = new String(result, Charset.defaultCharset());
                                        try {
                                            // The reply is XML parsed into a map. Without a
                                            // prepay_id no pay request is made.
                                            Map<String, String> maps = WxpayUtils.parseXml(str);
                                            if (maps != null && maps.get("return_msg") != null && maps.get("return_msg").equals("appid参数长度有误")) {
                                                showMsg("支付参数错误，请稍后再试");
                                                return;
                                            } else {
                                                if (maps.get("prepay_id") == null) {
                                                    showMsg("支付失败");
                                                    return;
                                                }
                                                // Setting the status to 1 before sendReq is what
                                                // makes onStart close the screen if the user returns
                                                // without a result broadcast.
                                                wxStatus = 1;
                                                SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "package_pay");
                                                PayReq req = WxpayUtils.genPayReq(maps.get("prepay_id"));
                                                mWxApi.registerApp(Constant.WxCofig.APP_ID);
                                                mWxApi.sendReq(req);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMsg("支付失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        showToast("下单失败，请稍后再试");
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2: // 支付宝
                            // All four Alipay config values must be non-empty; otherwise no
                            // payment is attempted and the user sees a toast.
                            if (StringUtils.hasLength(Constant.AlipayConfig.partner) && StringUtils.hasLength(Constant.AlipayConfig.rsaPrivate)
                                    && StringUtils.hasLength(Constant.AlipayConfig.rsaPublic) && StringUtils.hasLength(Constant.AlipayConfig.seller)) {
                                AlipayTools alipayTools = new AlipayTools(Constant.AlipayConfig.partner, Constant.AlipayConfig.seller, Constant.AlipayConfig.rsaPrivate);
                                // String.valueOf prints the yuan amount in plain decimal form,
                                // e.g. 15.5 gives "15.5".
                                double money = mPrice;
                                final String orderInfo = alipayTools.getOrderInfo(mMyPackagesDto.getPackageName() + "购买", mMyPackagesDto.getPackageName() + "购买", String.valueOf(money),
                                        dto.getExtrDatas().getOutTradeNo(), "https://pay.carwash.example/paymentCallbackGateway/alipayCallback.jhtml");
                                String sign = alipayTools.sign(orderInfo);
                                try {
                                    /**
                                     * 仅需对sign 做URL编码
                                     */
                                    sign = URLEncoder.encode(sign, "UTF-8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Only a NullPointerException stops the payment; other
                                    // encoding failures go on with the unencoded sign.
                                    if (e instanceof NullPointerException) {
                                        showMsg("支付参数错误，请稍后再试");
                                        return;
                                    }

                                }
                                /**
                                 * 完整的符合支付宝参数规范的订单信息
                                 */
                                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();

                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(CardPayActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(payInfo, true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // The blocking pay call runs on its own thread, and its
                                        // result is handed back to the main thread through
                                        // mHandler.
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                showToast("支付参数缺失,该小区不支持支付宝支付");
                            }
                            break;
                        case 3: // 电子钱包支付
                            // For e-wallet, a successful order is itself the payment, so the
                            // completion dialog is shown right away.
                            showDialog();
                            break;
                        default:
                            break;

                    }

                } else {
                    showToast(dto.getMsg());
                    card_pay_button.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("下单失败，请稍后再试");
                if (ex instanceof NullPointerException) {

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the progress dialog from goPay is always
                // dismissed.
                dismissProgressDialog();
            }
        });
    }


    /**
     * Receives the "PayBroadcastReceiver" action with an errCode extra. "0" counts as success; any
     * other code shows a failure dialog. Either way the status becomes 2, so onStart stops closing
     * the screen.
     */
    class Borad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxStatus = 2;
            if (intent.getAction().equals("PayBroadcastReceiver")) {
                String code = intent.getStringExtra("errCode");
                switch (code) {
                    case "0":
                        showDialog();
                        break;

                    default:
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CardPayActivity.this);
                        builder.setTitle("微信支付结果");
                        builder.setMessage("抱歉,支付失败,如果有疑问请联系客服");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                        break;
                }
            }
        }
    }

    /**
     * A non-cancelable dialog: the left button closes this screen, and the right button asks
     * RunTwoPresenter for the package, whose result is handled by the PayView callbacks set up in
     * init.
     */
    private void showDialog() {
        dismissProgressDialog();
        final CardDialog cardDialog = CardDialog.getDialog(CardPayActivity.this);
        Button button_carddialog_left = (Button) cardDialog.findViewById(R.id.button_carddialog_left);
        Button button_carddialog_right = (Button) cardDialog.findViewById(R.id.button_carddialog_right);
        button_carddialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDialog.dismiss();
                finish();
            }
        });
        button_carddialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showPakcage();
                cardDialog.dismiss();
            }
        });
        cardDialog.setCancelable(false);
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.show();
    }

    private RunTwoPresenter presenter;

    @Override
    public void showPackageView() {

    }

    @Override
    public void hidPackageView() {

    }

    @Override
    public void renderCardVolumesView(List<MyPackagesDto> myPackagesDtos, int totalPage) {

    }

    /**
     * The lists replace the intent copies only when at least one package is returned, and the
     * casts need ArrayList instances. The voucher and points setup then reprices the order using
     * the current position.
     */
    @Override
    public void renderCardWashesView(List<MyPackagesDto> myPackagesDtos, BusinessDto businessDto, List<VouchersListDto> vouchersList, List<PointsDto> points, List<VoucherDto> vouchers) {
        dismissProgressDialog();
        sl_cotainer.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        if (myPackagesDtos != null && myPackagesDtos.size() > 0) {
            CardPayActivity.this.mVouchersList = (ArrayList<VouchersListDto>) vouchersList;
            CardPayActivity.this.mPoints = (ArrayList<PointsDto>) points;
            CardPayActivity.this.mVouchers = (ArrayList<VoucherDto>) vouchers;
            initPoinsAndVouchers();
        }
    }

    @Override
    public void renderCommunityAndLicence(List<CommunityDto> communityAndLicenceDtos, int code, int status) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * The network failure message swaps the content for the no-data view, whose click retries the
     * business fetch.
     */
    @Override
    public void showMsg(String msg) {
        showToast(msg);
        if ("网络连接失败，请检查网络".equals(msg)) {
            sl_cotainer.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }

    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.sl_cotainer)
    private ScrollView sl_cotainer;
}
