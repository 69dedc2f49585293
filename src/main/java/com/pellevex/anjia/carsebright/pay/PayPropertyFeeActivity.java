/*
 * Lets a user pay the property fee for one house, choosing WeChat or Alipay and a number of
 * months. init reads a PropertyDto from the launching intent and shows the house, the dates and
 * the amount for one month. It also asks the server for the community's payment setup, which fills
 * the wx_* and ali_* fields. Pressing pay first records an order on the server, then builds and
 * launches the chosen payment SDK with the same out_trade_no. payType, payMoney, startTime,
 * endTime and those credential fields are shared between the click handlers and the network
 * callbacks. An Alipay result comes back through mHandler on the main thread.
 */
package com.pellevex.anjia.carsebright.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.alipay.AlipayTools;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CommunityPayWayDto;
import com.pellevex.anjia.dto.PropertyDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.vo.PropertyPayVo;
import com.pellevex.anjia.vo.PropertyVo;
import com.pellevex.anjia.wxapi.WxCustomUtils;
import com.pellevex.anjia.wxapi.WxpayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_paypropertyfee)
public class PayPropertyFeeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1 to match check_weixin being checked in init; only the two checkbox branches of
     * onClick change it.
     */
    private Integer payType = 1;// 支付方式(1:微信,2:支付宝)
    private PropertyDto propertyDto;
    private WeiXinAccount weiXinAccount;
    private AlipayAccount alipayAccount;
    /**
     * Set by the month dialog to 1, 2, 3, 6 or 12. It stays 0 until the user chooses, although
     * init already shows the figures for one month.
     */
    private Integer rechargeMonths = 0;
    @ViewInject(R.id.check_weixin)
    CheckBox check_weixin;
    @ViewInject(R.id.check_ailpay)
    CheckBox check_ailpay;
    @ViewInject(R.id.selectTime)
    TextView selectTime;
    @ViewInject(R.id.statr_time)
    TextView statr_time;
    @ViewInject(R.id.end_time)
    TextView end_time;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.info)
    TextView info;
    @ViewInject(R.id.pay)
    Button button;

    /**
     * Display format assigned in init; init must assign it before calling showStartEndTime(1),
     * which uses it.
     */
    SimpleDateFormat simpleDateFormat;
    Date startTime;//开始时间
    Date endTime;//截至时间
    /**
     * Monthly price parsed in showAllMoney; a value of zero or less disables the pay button.
     */
    double mMoney;
    @ViewInject(R.id.chioce_time_layout)
    LinearLayout chioce_time_layout;
    private Integer totalPrice = 0;
    /**
     * The credential fields stay null until the config callback fills them, and only for the
     * channels its type allows. startPay tests them with hasLength, so a channel with no
     * credentials gets a "not supported" toast.
     */
    String wx_app_id = null;
    String wx_mch_id = null;
    String wx_api_key = null;
    String ali_seller = null;
    String ali_rsa_public = null;
    String ali_rsa_private = null;
    String ali_partner = null;
    /**
     * Written only by showAllMoney as the rounded total in String.valueOf form. onClick requires
     * it to be non-empty, and startPay parses it back to a double.
     */
    String payMoney;
    Integer communityPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application's list; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    /**
     * Wires up the click listeners and shows the default one-month figures. It then fires the
     * payment-config request, which completes asynchronously, so credentials may still be null if
     * the user pays at once.
     */
    @Override
    protected void init() {
        setTitle("物业费");
        check_weixin.setOnClickListener(this);
        check_ailpay.setOnClickListener(this);
        chioce_time_layout.setOnClickListener(this);
        button.setOnClickListener(this);
        check_weixin.setChecked(true);
        simpleDateFormat = getSimpleDateFormat();
        // Requires a bundle extra "info" holding a serializable PropertyDto under the same key; if
        // the bundle is absent the chained call throws NullPointerException.
        propertyDto = (PropertyDto) getIntent().getBundleExtra("info").getSerializable("info");
        info.setText(propertyDto.getCommunityName() + propertyDto.getBuildingNumber() + "栋" + propertyDto.getFloorNumber() + "层" + propertyDto.getHouseNmuber() + "号房间");
        // Showing one month up front sets startTime, endTime and payMoney, so pay works before any
        // month is picked.
        showStartEndTime(1);
        showAllMoney(1);
        // The user name and document code from a new BaseVo, plus the community number, form the
        // config request.
        BaseVo vo = new BaseVo();
        showProgressDialog("请稍后");
        x.http().post(HttpUtil.convertVo2Params(new PropertyVo(vo.getUserName(),vo.getDocumentCode(),propertyDto.getCommunityNumber()), "https://admin.property.example/Backstage/paymentSeting/getScret.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // A null parse result, such as from an empty body, only shows a toast and leaves
                // every credential null.
                CommunityPayWayDto communityPayWayDto = JSONObject.parseObject(result, CommunityPayWayDto.class);
                if (communityPayWayDto == null) {
                    showToast("服务器未返回结果");
                } else {
                    // 71104 opens a dialog that closes the screen, and 71105 stores credentials.
                    // Any other code leaves the credentials unset, so both channels later report
                    // "not supported".
                    switch (communityPayWayDto.getCode()) {
                        case 71104:
                            setAlertDialog();
                            //小区未开通
                            break;
                        case 71105:
                            CommunityPayWayDto.ExtraDatas extraDatas = communityPayWayDto.getExtrDatas();
                            Integer type = extraDatas.getType();
                            communityPayType = type;
                            // Only the fields for the channels that the type allows are copied; a
                            // channel the type does not cover keeps its credential fields null.
                            if (type == 2) {
                                //支持微信支付和支付宝支付
                                ali_rsa_private = extraDatas.getAli_rsa_private();
                                ali_rsa_public = extraDatas.getAli_rsa_public();
                                ali_partner = extraDatas.getAli_partner();
                                ali_seller = extraDatas.getAli_seller();
                                wx_app_id = extraDatas.getWx_app_id();
                                wx_mch_id = extraDatas.getWx_mch_id();
                                wx_api_key = extraDatas.getWx_api_key();
                            } else if (type == 1) {
                                //支持支付宝支付
                                ali_rsa_private = extraDatas.getAli_rsa_private();
                                ali_rsa_public = extraDatas.getAli_rsa_public();
                                ali_partner = extraDatas.getAli_partner();
                                ali_seller = extraDatas.getAli_seller();
                            } else if (type == 0) {
                                //支持微信支付
                                wx_app_id = extraDatas.getWx_app_id();
                                wx_mch_id = extraDatas.getWx_mch_id();
                                wx_api_key = extraDatas.getWx_api_key();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
                showToast("获取支付配置失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a dialog whose only button finishes the activity, so the user cannot continue here.
     */
    private void setAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("小区未开通，请联系小区物业");
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The two checkboxes behave like radio buttons: each click forces the clicked box on and
        // the other off, even if the clicked box was already on.
        switch (v.getId()) {
            case R.id.check_weixin:
                check_weixin.setChecked(true);
                check_ailpay.setChecked(false);
                payType = 1;
                break;

            case R.id.check_ailpay:
                check_weixin.setChecked(false);
                check_ailpay.setChecked(true);
                payType = 2;
                break;

            case R.id.chioce_time_layout:
                selectDate();
                break;

            // The progress dialog shown here is dismissed by startPay's callbacks or, for Alipay,
            // by mHandler.
            case R.id.pay:
                if (payType == null) {
                    showToast("您所在的小区没有配置物业信息，请联系小区物业");
                } else if (!StringUtils.hasLength(payMoney)) {
                    showToast("请选择缴费月数");
                } else {
                    showProgressDialog("正在调起支付，请稍候……");
                    startPay();
                }
                break;
        }

    }

    /**
     * Records the order on the server first. Only a reply with code 319006 leads to the SDK step,
     * using the same trade number, so the server record and the payment share one identifier.
     */
    private void startPay() {
        PropertyPayVo vo = new PropertyPayVo();
        vo.setCommunityNumber(propertyDto.getCommunityNumber());
        vo.setCurrentTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        // startTime and endTime come from the last showStartEndTime call, so they always match the
        // months currently shown.
        vo.setStartTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", startTime));
        vo.setEndTime(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", endTime));
        vo.setHouseId(propertyDto.getHouseId());
        vo.setAmount(Double.parseDouble(payMoney));
        vo.setSubject("缴纳物业费");
        // Declared final so that the nested callbacks can use the same number for the WeChat or
        // Alipay order.
        final String outtradeNum = generateOuttradeNum();
        vo.setOut_trade_no(outtradeNum);
        x.http().post(HttpUtil.convertVo2Params(vo, "https://admin.property.example/Backstage/propretyInfor/propretyInfoOrderRecord.jhtml"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                BaseDto bastDto = JSONObject.parseObject(result, BaseDto.class);
                if (bastDto == null) {
                    showToast("服务器未返回信息");
                    return;
                }
                // Any other code shows the server's message and launches no payment.
                if (bastDto.getCode() == 319006) {
                    if (payType == 1) {
                        //支付方式为微信
                        if (StringUtils.hasLength(wx_api_key) && StringUtils.hasLength(wx_app_id) && StringUtils.hasLength(wx_mch_id)) {
                            //小区开通了微信支付
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(PayPropertyFeeActivity.this, wx_app_id);
                            // Checks that WeChat is installed, then that it supports payment,
                            // before building a unified order.
                            if (!wxApi.isWXAppInstalled()) {
                                showToast("您未安装微信客户端");
                            } else if (!wxApi.isWXAppSupportAPI()) {
                                showToast("您的微信暂不支持微信支付，请安装最新版");
                            } else {
                                try {
                                    String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
                                    RequestParams params = new RequestParams(url);
                                    // The body is turned into bytes with the platform default
                                    // charset, then decoded as ISO-8859-1, which maps each byte to
                                    // one char. Sending with an ISO-8859-1 charset therefore
                                    // writes the original bytes unchanged.
                                    params.setCharset("ISO-8859-1");

                                    String outTradeNo = outtradeNum;
                                    // The amount is converted to cents; for example "150.0"
                                    // becomes 15000. Math.round guards against binary error: 0.29
                                    // * 100 is 28.999999999999996, which a plain cast would cut to
                                    // 28 instead of 29.
                                    int money = (int) Math.round(Double.parseDouble(payMoney) * 100);

                                    WxCustomUtils wxCustomUtils = new WxCustomUtils(wx_app_id, wx_api_key, wx_mch_id);
                                    params.setBodyContent(new String(wxCustomUtils.genProductArgs(
                                            "物业费缴纳",
                                            "https://admin.property.example/ws/payment/propretyInfoWeixin.jhtml",
                                            outTradeNo, money + ""
                                    ).getBytes(), "ISO-8859-1"));
                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            dismissProgressDialog();
                                            Map<String, String> retMap = null;
                                            try {
                                                // The unified-order reply is XML; a parse failure
                                                // stops here with a toast.
                                                retMap = WxpayUtils.parseXml(result);
                                            } catch (Exception e) {
                                                showToast("微信支付出现错误");
                                                return;
                                            }
                                            // This marker is written once the XML parses, before
                                            // the prepay_id check.
                                            SharedPreferencesUtil.write("sp_wx", "wx_pay_type", "proper_pay");

                                            // Without a prepay_id no payment request is sent to
                                            // WeChat.
                                            if (retMap.get("prepay_id") == null) {
                                                showToast("微信支付出现错误");
                                                return;
                                            }
                                            PayReq payReq = WxpayUtils.genPayReq(retMap.get("prepay_id"));
                                            wxApi.registerApp("YOUR_WX_APP_ID");
                                            wxApi.sendReq(payReq);
                                        }

                                        // Every outcome dismisses the progress dialog, since
                                        // onFinished follows the other callbacks.
                                        @Override
                                        public void onError(Throwable throwable, boolean b) {
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onCancelled(CancelledException e) {
                                            dismissProgressDialog();
                                        }

                                        @Override
                                        public void onFinished() {
                                            dismissProgressDialog();
                                        }
                                    });
                                } catch (Exception e) {
                                    dismissProgressDialog();
                                    showToast("微信支付出现错误");
                                }
                            }
                        } else {
                            showToast("暂不支持微信支付");
                        }


                    } else if (payType == 2) {
                        //支付方式为支付宝
                        if (StringUtils.hasLength(ali_partner) && StringUtils.hasLength(ali_rsa_private) && StringUtils.hasLength(ali_rsa_public) && StringUtils.hasLength(ali_seller)) {
                            // All four Alipay values must be non-empty. The order is signed with
                            // the partner, seller and private key given here.
                            AlipayTools alipayTools = new AlipayTools(ali_partner, ali_seller, ali_rsa_private);
                            // The amount is passed as the string form of the double, for example
                            // "150.0".
                            String orderInfo = alipayTools.getOrderInfo("示例公司",
                                    "物业费缴纳",
                                    String.valueOf(Double.parseDouble(payMoney)), outtradeNum, "https://admin.property.example/ws/payment/propretyInfoAlipay.jhtml");
                            String sign = alipayTools.sign(orderInfo);
                            try {
                                // 对sign 做URL编码
                                sign = URLEncoder.encode(sign, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // 拼接订单信息、签名与签名类型
                            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + alipayTools.getSignType();
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                            // thread and its result reaches the UI through mHandler.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(PayPropertyFeeActivity.this);
                                    // 调用支付接口，获取支付结果
                                    String result = alipay.pay(payInfo, true);

                                    // SDK_PAY_FLAG tells mHandler to treat obj as the raw Alipay
                                    // result string.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            showToast("暂不支持支付宝支付");
                        }


                    }
                } else {
                    showToast(bastDto.getMsg());
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Values of Message.what that select the branch in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread and
     * may show toasts. It dismisses the progress dialog first in every case.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // AlipayResult splits the raw string into a status code and a message; only
                    // the status decides which toast appears.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else {
                        // 判断resultStatus 为8000则代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");

                        } else {
                            // 其他值视为支付失败
                            showToast("支付失败" + "(" + resultInfo + ";" + resultStatus + ")");

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 生成31位订单号
     */
    private String generateOuttradeNum() {
        // A UUID string has 36 characters with hyphens. Keeping the first 31 retains four hyphens,
        // at indexes 8, 13, 18 and 23, plus the first 7 of the last 12 hex digits.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().substring(0, 31);
    }

    /**
     * 选择续费月数
     */
    private void selectDate() {
        // Dialog items map by index to months: 0→1, 1→2, 2→3, 3→6, 4→12. Cancel only closes the
        // dialog and leaves the previous choice and figures as they were.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择一个时间");
        final String[] data = {"一个月", "二个月", "三个月", "六个月", "十二个月"};
        builder.setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selectTime.setText(data[item]);
                switch (item) {
                    case 0:
                        rechargeMonths = 1;
                        break;

                    case 1:
                        rechargeMonths = 2;
                        break;
                    case 2:
                        rechargeMonths = 3;
                        break;
                    case 3:
                        rechargeMonths = 6;
                        break;
                    case 4:
                        rechargeMonths = 12;
                        break;


                    default:
                        //错误选择
                        rechargeMonths = 0;
                        break;
                }

                // A valid choice recomputes both the dates and the amount, so startTime, endTime
                // and payMoney stay consistent.
                if (rechargeMonths == null || rechargeMonths == 0) {
                    showToast("请选择正确的续费月数");
                } else {
                    showStartEndTime(rechargeMonths);
                    showAllMoney(rechargeMonths);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 显示开始日期与到期日期
     *
     * @param number
     */
    void showStartEndTime(int number) {
        // Start is the house's current paid-up end date, parsed as yyyy-MM-dd, and the new end is
        // that date plus number months. If parsing fails, the calendar keeps the current time, so
        // start becomes now.
        Calendar cl = Calendar.getInstance();
        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cl.setTime(simpleDateFormats.parse(propertyDto.getEndTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigning inside the format call also updates the startTime and endTime fields that
        // startPay sends.
        statr_time.setText(simpleDateFormat.format(startTime = cl.getTime()));
        // Calendar.add clamps the day of the month, so a 31st plus one month lands on the last day
        // of a shorter month.
        cl.add(Calendar.MONTH, number);
        end_time.setText(simpleDateFormat.format(endTime = cl.getTime()));
    }

    /**
     * 显示应缴金额，单价不大于0时禁用支付按钮
     *
     * @param number
     */
    void showAllMoney(int number) {
        // The price string is parsed on every call; a non-numeric value throws
        // NumberFormatException. For example, 85.5 for 3 months gives 256.5, shown as "256.5元".
        mMoney = Double.parseDouble(propertyDto.getPricePerMonth());
        payMoney = String.valueOf(twoDecimalWay2(mMoney * number));
        if (mMoney <= 0) {
            findViewById(R.id.pay).setEnabled(false);
        } else {
            findViewById(R.id.pay).setEnabled(true);
        }
        money.setText(payMoney + "元");
    }

    /**
     * 保留两位小数
     *
     * @param para
     * @return
     */
    public static double twoDecimalWay2(double para) {
        // new BigDecimal(double) uses the exact binary value, so 1.005, stored as 1.00499999…,
        // rounds half-up to 1.0 rather than 1.01.
        return new BigDecimal(para).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A new instance is made on each call; the pattern gives year, month and day with Chinese unit
     * characters for display.
     */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy年MM月dd日");
    }

}
