/*
 * Runs the payment screen for renewing a car's monthly parking rental in one community. It reads
 * the plate and community from the intent, asks MonthlyRentPresenter for the rate service, and
 * uses the reply to preselect a duration, compute the price in cents and show the renewed validity
 * period. The user picks a duration and one of four payment methods; each change recomputes the
 * price, gift voucher, balance checks and the confirm button's state. Confirming builds a
 * CreateMonthlyPayOrderVo for the presenter. A WeChat payment first offers to bind a WeChat
 * account through Umeng login, and Alipay results come back through mHandler.
 */
package com.pellevex.anjia.carsebright.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.alipay.AlipayResult;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.carsebright.adapter.DialogAdapter;
import com.pellevex.anjia.carsebright.adapter.MonthlyTimeAdapter;
import com.pellevex.anjia.carsebright.dto.ParkRateServiceDto;
import com.pellevex.anjia.carsebright.presenter.MonthlyRentPresenter;
import com.pellevex.anjia.carsebright.presenter.MonthlyRentPresenterImpl;
import com.pellevex.anjia.carsebright.view.ListDialog;
import com.pellevex.anjia.carsebright.view.MonthlyRentView;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.dto.MonthRentDialogDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.dto.ThirdPartyDto;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenterImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.monthlyrent.activity.MonthlyRentWebViewActivity;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.CreateMonthlyPayOrderVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.WebviewActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the view for both the monthly rent presenter and the third-party binding presenter. It
 * also listens for dialog rows and clicks. payType and feePayType must change together, because
 * the presenter receives payType and reads feePayType back through getFeePayType.
 */
@ContentView(R.layout.activity_monthly_rent)
public class MonthlyRentActivity extends BaseActivity implements View.OnClickListener,MonthlyRentView,AlertDialog.OnShowingListener
        ,BaseRecyclerAdapter.OnItemClickListener,BindThirdPartyView {
    /**
     * Created in init only after both intent extras are present, so any later handler that uses it
     * depends on init having succeeded.
     */
    private MonthlyRentPresenter monthlyRentPresenter;

    @ViewInject(R.id.tiele_title)
    TextView title;

    @ViewInject(R.id.paytrea_image1_monren)
    ImageView paytreaImageView;
    @ViewInject(R.id.wechat_image1_monren)
    ImageView wechatImageView;
    @ViewInject(R.id.wechat_image1_gola_card)
    ImageView wechat_image_gola_card;
    @ViewInject(R.id.wechat_image1_blance)
    ImageView wechat_image_blance;
    @ViewInject(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @ViewInject(R.id.rl_aipl)
    private RelativeLayout rl_aipl;
    @ViewInject(R.id.rl_gold_card)
    private RelativeLayout rl_gold_card;
    @ViewInject(R.id.rl_wallet)
    private RelativeLayout rl_wallet;

    @ViewInject(R.id.selectTime_layout)
    RelativeLayout selectTime_layout;

    @ViewInject(R.id.money_text)
    TextView money_text;
    @ViewInject(R.id.selectTime_txt)
    TextView selectTime_txt;
    @ViewInject(R.id.btn_confirm_pay)
    private Button btnConfirmPay;
    @ViewInject(R.id.location_community_tv)
    private TextView community_txt;
    @ViewInject(R.id.car_license_tv)
    private TextView carNum_txt;
    @ViewInject(R.id.car_logo_img)
    private ImageView carLogoImg;
    @ViewInject(R.id.rechage_date_illustrate_tv)
    private TextView rechageDateIllustrateTv;
    @ViewInject(R.id.rechage_date_illustrate_line)
    private View rechage_date_illustrate_line;
    @ViewInject(R.id.rechage_date_illustrate_layout)
    private LinearLayout rechageDateIllustrateLayout;
    @ViewInject(R.id.tv_rechage_date_illustrate)
    private TextView tvRechageDateIllustrate;
    @ViewInject(R.id.monthly_rent_exchange_info)
    private TextView tvExchangeInfo;
    //兑换礼品UI
    @ViewInject(R.id.money_gift_tv)
    private TextView moneyGiftTv;
    @ViewInject(R.id.e_wallet_money_tv)
    private TextView eWalletMoneyTv;
    //停车卡余额UI
    @ViewInject(R.id.gold_card_money_tv)
    private TextView goldCardMoneyTv;
    @ViewInject(R.id.effective_date_tv)
    private TextView expiryDateTv;// 失效日期
    @ViewInject(R.id.gift_layout)
    private LinearLayout giftLayout;
    @ViewInject(R.id.cashing_gift_tv)
    private TextView cashingGiftTv;//兑换礼品

    /**
     * Built on first use by selectTime or selectTimeTwo and then reused. Its rows and
     * singlePayList are fixed from that point for the life of the activity.
     */
    private ListDialog selectTimeDialog;
    private CommunityListDto communityListDto;
    private ParkRateDto parkRateDto;
    private String lisenceStartTimeStr;
    private String lisenceEndTimeStr;
    /**
     * End of the current rental in milliseconds. It becomes the start of the renewal, and
     * showStartEndTime adds the chosen months to it.
     */
    private Long lisenceEndTimestamp;
    /**
     * Stays 0 until parkRateServiceSuccess picks a duration. updateMonthlyRentMoney multiplies it
     * by the monthly price, so 0 yields a total of 0.
     */
    private Integer rechargeMonths = 0;
    //订单需要支付的金额
    private Integer totalPrice = 0;
    //1:微信支付 2:支付宝支付 3:福袋余额支付 4:停车卡支付
    private Integer payType = 4;
    /**
     * The string counterpart of payType. Each payment branch in onClick sets both fields, so 4
     * pairs with Paid_GoldCard, 3 with Paid_Account, 2 with Paid_Alipay and 1 with Paid_WeiXin.
     */
    private String feePayType = "Paid_GoldCard";
    private ParkRateServiceDto serviceDto;
    private ThirdPartyDto thirdPartyDto;
    /**
     * Built with this activity as its view. It gets the login details through getOpenId,
     * getUnionid, getNickName, getPhoto, getAccountMarked and getOperateType.
     */
    private BindThirdPartyPresenter mBindThirdPartyPresenter = new BindThirdPartyPresenterImpl(this);
    /**
     * All four flags start true. The presenter callbacks weixin, payTrea and allNotPay clear the
     * first two, and showMoneyInfo recomputes the last two from the balances whenever the total
     * changes.
     */
    private boolean weixinIsSelect = true;
    private boolean alipayIsSelect = true;
    private boolean memberIsSelect = true;
    private boolean goldCardIsSelect = true;
    /**
     * mAccountMarked, mSMedia and mOperateType never change in this class, so binding is always a
     * WeChat Bind operation.
     */
    private String mAccountMarked = "wechat";
    private SHARE_MEDIA mSMedia = SHARE_MEDIA.WEIXIN;
    private String mOpenId;
    private String mUnionid;
    private String mNickName;
    private String mPhoto;
    private String mOperateType = "Bind";
    private AlertDialog wxLoginDialog;
    private String selectTime;
    private String tvDeadLine;
    /**
     * The rebate for the selected duration. showGiftInfo treats it as a percentage of the total
     * price.
     */
    private double giftRebate;
    /**
     * Month counts kept parallel to the rows of the duration dialog. onItemClick uses the clicked
     * position as an index into it. It is seeded from the server's comma-separated list, then
     * trimmed to the allowed entries when the dialog is built.
     */
    private List<String> singlePayList = new ArrayList<>();

    //处理支付宝支付结果
    private Handler mHandler = new Handler() {
        // Gets messages from the presenter, to which mHandler is passed in init. The progress
        // dialog is dismissed before the message type is checked.
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 1: {
                    // The payment result string is parsed, and the outcome depends only on its
                    // status code: 9000 opens the success screen, 8000 shows a "result being
                    // confirmed" toast, and any other value shows a failure toast.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                // Shows msg.obj appended to a fixed prefix.
                case 2:
                    showToast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // Nothing else is set up here. Listeners, extras and the first network request are all in
        // init.
        interceptorUserLogin(MonthlyRentActivity.class,savedInstanceState);
    }

    @Override
    protected void init() {
        title.setText("支付");
        wechat_image_blance.setOnClickListener(this);
        wechat_image_gola_card.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        paytreaImageView.setOnClickListener(this);
        selectTime_layout.setOnClickListener(this);
        btnConfirmPay.setOnClickListener(this);
        rl_aipl.setOnClickListener(this);
        rl_gold_card.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        cashingGiftTv.setOnClickListener(this);

        // Both extras are Serializable objects sent by the caller. If either is missing the screen
        // shows a toast and closes, so none of the later setup runs.
        parkRateDto = (ParkRateDto) getIntent().getSerializableExtra("parkRateDto");
        communityListDto = (CommunityListDto) getIntent().getSerializableExtra("communityListDto");
        if (parkRateDto == null || communityListDto == null){
            showToast("支付信息不完整,无法完成支付");
            finish();
        }else {
            community_txt.setText(communityListDto.getCommunityName());
            carNum_txt.setText(parkRateDto.getLicensePlateNumber());

            // The rate service request gets an asynchronous reply in parkRateServiceSuccess or
            // parkRateServiceFailure, which fills serviceDto and unlocks the rest of the screen.
            monthlyRentPresenter = new MonthlyRentPresenterImpl(this,this,mHandler);
            monthlyRentPresenter.parkRateService(parkRateDto.getLicensePlateNumber(),communityListDto.getCommunityNumber());

            tvExchangeInfo.setOnClickListener(this);

            loadCarLogo();

            // The confirm button stays disabled and grey until a price has been computed, so it
            // cannot be tapped before serviceDto arrives.
            btnConfirmPay.setEnabled(false);
            ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#cbcbcb"));
            UserDto userDto = reqUserInfo();
            // A null user, or one without a third-party account, leaves thirdPartyDto null. A
            // WeChat confirm then shows the binding dialog.
            thirdPartyDto = userDto == null ? null : userDto.getThirdPartyAccount();
        }
    }

    private void loadCarLogo(){
        if (StringUtils.hasLength(getIntent().getStringExtra("logoUrl"))) {
            String logoUrl = getIntent().getStringExtra("logoUrl");
            if (!logoUrl.contains("://")) {
                logoUrl = Constant.Gateway.FirlUrl + logoUrl;
            }
            ImageUtils.loadImage(this,logoUrl,carLogoImg,R.drawable.image_car_logo,R.drawable.image_car_logo);
        }
    }

    /**
     * Returns the confirm button background to the enabled color. Drawables inflated from one
     * resource share their constant state unless mutate() is called, so the grey set here would
     * otherwise remain on other views using that background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#fc8d68"));
        AxdApplication.removeActivity(this);
    }


    @Override
    public void back(View view) {
        finish();
    }

    /**
     * The four payment rows and their check icons share branches. Each selection clears the other
     * three checkmarks, sets payType and feePayType, and reevaluates the confirm button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paytrea_image1_monren:
            case R.id.rl_aipl:
                // Alipay and WeChat show a message when the presenter has disabled them. A card or
                // wallet with too little balance is ignored silently instead.
                if (!alipayIsSelect){
                    showMsg("小区支付宝账号未配置，请联系小区物业");
                }else {
                    paytreaImageView.setImageResource(R.drawable.img_payorder_true);
                    wechatImageView.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_gola_card.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_blance.setImageResource(R.drawable.img_payprder_false);
                    payType = 2;
                    feePayType="Paid_Alipay";
                    updatePayClick();
                }
                break;
            case R.id.rl_gold_card:
            case R.id.wechat_image1_gola_card:
                // goldCardIsSelect is false when the card balance is below the total, as set by
                // showMoneyInfo.
                if (goldCardIsSelect){
                    wechatImageView.setImageResource(R.drawable.img_payprder_false);
                    paytreaImageView.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_gola_card.setImageResource(R.drawable.img_payorder_true);
                    wechat_image_blance.setImageResource(R.drawable.img_payprder_false);
                    payType = 4;
                    feePayType="Paid_GoldCard";
                    updatePayClick();
                }
                break;
            case R.id.rl_wallet:
            case R.id.wechat_image1_blance:
                // memberIsSelect is false when the wallet balance is below the total, as set by
                // showMoneyInfo.
                if (memberIsSelect){
                    wechatImageView.setImageResource(R.drawable.img_payprder_false);
                    paytreaImageView.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_gola_card.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_blance.setImageResource(R.drawable.img_payorder_true);
                    payType = 3;
                    feePayType="Paid_Account";
                    updatePayClick();
                }
                break;
            case R.id.rl_wx:
            case R.id.wechat_image1_monren:
                // WeChat selection works like Alipay, but its message names WeChat.
                if (!weixinIsSelect){
                    showMsg("小区微信账号未配置，请联系小区物业");
                }else {
                    wechatImageView.setImageResource(R.drawable.img_payorder_true);
                    paytreaImageView.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_gola_card.setImageResource(R.drawable.img_payprder_false);
                    wechat_image_blance.setImageResource(R.drawable.img_payprder_false);
                    feePayType="Paid_WeiXin";
                    payType = 1;
                    updatePayClick();
                }
                break;
            case R.id.selectTime_layout:
                // Does nothing before the rate service reply arrives. The presence of a gift
                // configuration decides between the plain list dialog and the dialog that shows
                // rebates.
                if(serviceDto!=null){
                    if(serviceDto.getParkRateServiceGiftDto()==null){
                        selectTime();
                    }
                    else{
                        selectTimeTwo();
                    }

                }
                break;
            case R.id.btn_confirm_pay:
                // payType becomes null only in the branch below, when the card is chosen but its
                // balance is too low. The user must then pick a method again.
                if(payType==null){
                    showToast("请选择支付方式");
                }
                else{
                    if(payType==4&&!goldCardIsSelect){
                        payType = null;
                        showToast("请选择支付方式");
                    }
                    else{
                        // A WeChat payment without a stored WeChat unionid first offers binding.
                        // Every other method goes straight to order creation.
                        if (payType==1){
                            //未绑定微信时先提示绑定
                            if (thirdPartyDto == null || !StringUtils.hasLength(thirdPartyDto.getWxUnionid())){
                                //创建微信登录dialog
                                showWxLoginDialog();
                            }else {
                                createMonthlyPayOrder();
                            }
                        }else {
                            createMonthlyPayOrder();
                        }
                    }
                }
                break;
            case R.id.monthly_rent_exchange_info:
                Intent intent1 = new Intent(MonthlyRentActivity.this,WebviewActivity.class);
                intent1.putExtra("title_name", "兑换说明");
                // Opens a bundled local HTML page in the generic web view.
                intent1.putExtra("webview_url", "file:///android_asset/monthly_rent_info.html");
                startActivity(intent1);
                break;
            case R.id.cashing_gift_tv:
                //兑换礼品
                Intent intent2 = new Intent(MonthlyRentActivity.this,MonthlyRentWebViewActivity.class);
                intent2.putExtra("exchangable", 1);
                // Uses communityListDto, which is non-null whenever this listener is reachable
                // because init returns early otherwise.
                intent2.putExtra("communityNumber", communityListDto.getCommunityNumber());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog the first time only. The singlePay value "0" means fixed tiers of 1, 3, 6,
     * 12 and 24 months, each kept when isOutstripMaxPay allows it. Any other value reuses the
     * server's list from singlePayList. For example, with maxPay 6 the fixed tiers give the rows
     * one month, three months and half a year, and singlePayList becomes [1, 3, 6].
     */
    private void selectTime(){
        if (selectTimeDialog == null){
            int maxPayMonthly = serviceDto.getParkRateService();
            List<String> datas = new ArrayList<>();


                // The list is cleared first so that labels and month counts are added in step,
                // keeping the dialog position equal to the singlePayList index.
                if(serviceDto.getSinglePay().equals("0")){
                    singlePayList.clear();
                    if(isOutstripMaxPay(maxPayMonthly, 1)){
                        datas.add("一个月");
                        singlePayList.add("1");
                    }


                    if(isOutstripMaxPay(maxPayMonthly,3)){
                        datas.add("三个月");
                        singlePayList.add("3");
                    }


                    if(isOutstripMaxPay(maxPayMonthly,6)){
                        datas.add("半年");
                        singlePayList.add("6");
                    }


                    if(isOutstripMaxPay(maxPayMonthly,12)){
                        datas.add("一年");
                        singlePayList.add("12");
                    }


                    if(isOutstripMaxPay(maxPayMonthly,24)){
                        datas.add("两年");
                        singlePayList.add("24");
                    }
                }
                else {

                    // Server entries over the cap or below 1 are left out. With values "1,6,12"
                    // and a cap of 6, the rows show "1个月" and "6个月".
                    List<String> allowedList = new ArrayList<>();
                    for (String monthly : singlePayList) {
                        if(isOutstripMaxPay(maxPayMonthly,monthly)){
                            datas.add(monthly+"个月");
                            allowedList.add(monthly);
                        }

                    }
                    // Keeps singlePayList exactly parallel to the rows just added, as onItemClick
                    // needs.
                    singlePayList.clear();
                    singlePayList.addAll(allowedList);
                }

            MonthlyTimeAdapter dialogAdapter = new MonthlyTimeAdapter();
            dialogAdapter.addDatas(datas);
            dialogAdapter.setOnItemClickListener(this);

            selectTimeDialog = new ListDialog(this,dialogAdapter);
            selectTimeDialog.setTitle("交费时长");
        }
        selectTimeDialog.show();
    }

    /**
     * Does the same job as selectTime but pairs each duration with its rebate and uses the gift
     * dialog layout. It is called only when the gift configuration is non-null, so its getters are
     * safe here.
     */
    private void selectTimeTwo(){
        if (selectTimeDialog == null){
            List<MonthRentDialogDto> dtos = new ArrayList<>();
            int maxPayMonthly = serviceDto.getParkRateService();


                // singlePayList is still empty in this branch, because parkRateServiceSuccess
                // fills it only when singlePay is not "0". The appended tiers therefore line up
                // with the dialog rows.
                if(serviceDto.getSinglePay().equals("0")){

                    if(isOutstripMaxPay(maxPayMonthly, 1)){
                        dtos.add(new MonthRentDialogDto("一个月", serviceDto.getParkRateServiceGiftDto().getOneMonthRebate()));
                        singlePayList.add("1");
                    }


                    if(isOutstripMaxPay(maxPayMonthly, 3)){
                        dtos.add(new MonthRentDialogDto("三个月", serviceDto.getParkRateServiceGiftDto().getThreeMonthRebate()));
                        singlePayList.add("3");
                    }


                    if(isOutstripMaxPay(maxPayMonthly, 6)){
                        dtos.add(new MonthRentDialogDto("半年", serviceDto.getParkRateServiceGiftDto().getSixMonthRebate()));
                        singlePayList.add("6");
                    }


                    if(isOutstripMaxPay(maxPayMonthly, 12)){
                        dtos.add(new MonthRentDialogDto("一年", serviceDto.getParkRateServiceGiftDto().getOneYearRebate()));
                        singlePayList.add("12");
                    }


                    if(isOutstripMaxPay(maxPayMonthly, 24)){
                        dtos.add(new MonthRentDialogDto("两年", serviceDto.getParkRateServiceGiftDto().getTwoYearRebate()));
                        singlePayList.add("24");
                    }
                }
                else {
                    // Only indexes 0 to 4 are checked. The clear and addAll below drop any further
                    // server entries, so the rows and singlePayList stay the same length.
                    int size = singlePayList.size();
                    List<String> allowedList = new ArrayList<>();

                    if(size>0){
                        if(isOutstripMaxPay(maxPayMonthly, singlePayList.get(0))){
                            int data = Integer.parseInt(singlePayList.get(0));
                            dtos.add(new MonthRentDialogDto(data+"个月", returnRebate(data)));
                            allowedList.add(singlePayList.get(0));
                        }
                    }
                    if(size>1){
                        if(isOutstripMaxPay(maxPayMonthly, singlePayList.get(1))){
                            int data = Integer.parseInt(singlePayList.get(1));
                            dtos.add(new MonthRentDialogDto(data+"个月", returnRebate(data)));
                            allowedList.add(singlePayList.get(1));
                        }
                    }
                    if(size>2){
                        if(isOutstripMaxPay(maxPayMonthly, singlePayList.get(2))){
                            int data = Integer.parseInt(singlePayList.get(2));
                            dtos.add(new MonthRentDialogDto(data+"个月", returnRebate(data)));
                            allowedList.add(singlePayList.get(2));
                        }
                    }
                    if(size>3){
                        if(isOutstripMaxPay(maxPayMonthly, singlePayList.get(3))){
                            int data = Integer.parseInt(singlePayList.get(3));
                            dtos.add(new MonthRentDialogDto(data+"个月", returnRebate(data)));
                            allowedList.add(singlePayList.get(3));
                        }
                    }
                    if(size>4){
                        if(isOutstripMaxPay(maxPayMonthly, singlePayList.get(4))){
                            int data = Integer.parseInt(singlePayList.get(4));
                            dtos.add(new MonthRentDialogDto(data+"个月", returnRebate(data)));
                            allowedList.add(singlePayList.get(4));
                        }
                    }
                    // Swaps in the filtered list so the dialog position maps to the month count
                    // that is shown.
                    singlePayList.clear();
                    singlePayList.addAll(allowedList);
                }


            DialogAdapter dialogAdapter = new DialogAdapter();
            dialogAdapter.addDatas(dtos);
            // The price per month is in cents, and the adapter gets it in yuan. For example, 15000
            // becomes 150.0.
            dialogAdapter.setTotalPrice((double)serviceDto.getPricetPerMonth()/100);
            dialogAdapter.setOnItemClickListener(this);

            // Both dialog builders assign the same field, so whichever runs first decides the
            // layout used for the rest of this screen's life.
            selectTimeDialog = new ListDialog(this,dialogAdapter,R.layout.monthly_rent_have_activity_dialog_list);
            selectTimeDialog.setTitle("交费时长");
        }
        selectTimeDialog.show();
    }

    /**
     * Maps a month count to its rebate tier. 3, 6, 12 and 24 use their own tiers, and any other
     * count, including 1 or a custom value such as 2, uses the one-month rebate. Returns 0 when
     * there is no rate service or gift configuration.
     */
    private double returnRebate(int data){
        double rebate;
        if(serviceDto!=null &&
                serviceDto.getParkRateServiceGiftDto()!=null){
            switch (data){
                case 3:
                    rebate = serviceDto.getParkRateServiceGiftDto().getThreeMonthRebate();
                    break;
                case 6:
                    rebate = serviceDto.getParkRateServiceGiftDto().getSixMonthRebate();
                    break;
                case 12:
                    rebate = serviceDto.getParkRateServiceGiftDto().getOneYearRebate();
                    break;
                case 24:
                    rebate = serviceDto.getParkRateServiceGiftDto().getTwoYearRebate();
                    break;
                // Server lists can hold counts outside the five tiers, and those all land here.
                default:
                    rebate = serviceDto.getParkRateServiceGiftDto().getOneMonthRebate();
                    break;
            }
        } else {
            rebate = 0;
        }
        return rebate;
    }

    /**
     * True when the month count is positive and within the cap, where a cap of 0 means unlimited.
     * For example, (0,"24") is true, (6,"12") is false and (6,"0") is false. A non-numeric string
     * throws NumberFormatException.
     */
    private boolean isOutstripMaxPay(int maxPay,String currentMonthly){
        if( (maxPay==0 || maxPay>=Integer.valueOf(currentMonthly)) && Integer.valueOf(currentMonthly)>0 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Integer version of the check above, used for the fixed tiers.
     */
    private boolean isOutstripMaxPay(int maxPay,int currentMonthly){
        if( (maxPay==0 || maxPay>=currentMonthly) && currentMonthly>0 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Presenter callback. The WeChat row then shows the "not configured" message instead of
     * selecting itself.
     */
    @Override
    public void weixin() {
        weixinIsSelect = false;
    }

    /**
     * Presenter callback, the Alipay counterpart of weixin().
     */
    @Override
    public void payTrea() {
        alipayIsSelect = false;
    }

    /**
     * Turns presenter error codes into fixed toasts. 71010 and unknown codes show the server
     * message, so msg may be shown as is.
     */
    @Override
    public void onErrorMsg(int code, String msg) {
        switch (code){
            case 71001:
                showToast("参数非法");
                break;
            case 71002:
                showToast("您的账号在别处登录，请重新登录");
                break;
            case 71003:
                showToast("该订单已存在，请勿重复下单");
                break;
            case 71004:
                showToast("系统繁忙,请稍后再试");
                break;
            case 71010:
                showToast(msg);
                break;
            case 71011:
                showToast("停车卡账户不存在");
            break;
            case 71012:
                showToast("停车卡账户余额不足");
            break;
            case 71013:
                showToast("电子账户不存在");
            break;
            case 71014:
                showToast("福袋余额不足");
            break;
            case 71015:
                showToast("本小区未开通月租缴费功能");
                break;
            case 71016:
                showToast("续费金额不正确，请联系物业");
                break;
            default:
                showToast(msg);
                break;
        }
    }

    @Override
    public void onErrorMsg(int code) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候……");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    // 生成商户订单号
    public String getOutTradeNo() {
        // A random UUID string has 36 characters, and only the first 31 are kept as the trade
        // number.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().substring(0, 31);
    }


    /**
     * Enables the confirm button only for a usable method. WeChat and Alipay need a positive
     * total, while wallet and card need the balance flags set by showMoneyInfo. A null payType
     * changes nothing.
     */
    public void updatePayClick() {
        if(payType!=null){
            switch (payType){
                case 1:
                case 2:
                    // For example, a total of 0 cents, before any duration yields a price, keeps
                    // WeChat and Alipay disabled.
                    if (totalPrice<=0) {
                        btnConfirmPay.setEnabled(false);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    }else {
                        btnConfirmPay.setEnabled(true);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    }
                    break;
                // Wallet and card depend only on their balance flag. showMoneyInfo runs just
                // before this in updateMonthlyRentMoney, so the flags match the current total.
                case 3:
                    if(memberIsSelect){
                        btnConfirmPay.setEnabled(true);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    }
                    else {
                        btnConfirmPay.setEnabled(false);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    }
                    break;
                case 4:
                    if(goldCardIsSelect){
                        btnConfirmPay.setEnabled(true);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#fc8d68"));
                    }else {
                        btnConfirmPay.setEnabled(false);
                        ((GradientDrawable)btnConfirmPay.getBackground()).setColor(Color.parseColor("#cbcbcb"));
                    }
                    break;
            }
        }

    }

    @Override
    public void localInitInfo(String outTradeNo) {
        // Called by the presenter with the trade number. It caches the order number, community
        // name, selected duration label and amount in cents as a JSON-like string.
        String communityName = communityListDto.getCommunityName();
        int money = totalPrice;

        String str = "{\"orderNo\": \""+outTradeNo+"\",\"communityName\": \""+communityName+"\",\"selectTime\": \""+selectTime+"\"," +
                "      \"money\": "+money+"}";
        // Every call writes to the same key, so only the latest order is kept.
        SharedPreferencesUtil.write("AXD","money",str);//月结缓存
    }

    /**
     * Disables both external methods at once, leaving only wallet and card selectable.
     */
    @Override
    public void allNotPay() {
        weixinIsSelect = false;
        alipayIsSelect = false;
    }

    @Override
    public void onWxConfigNull() {
        showToast("支付参数错误，请稍后再试");
    }

    @Override
    public void onServerError() {
        showToast("服务器错误");
    }

    @Override
    public void onAliConfigNull() {
        showToast("支付参数错误，请稍后再试");
    }

    @Override
    public void onWxNotInstalled() {
        showToast("您未安装微信，请先安装微信客户端");
    }

    @Override
    public void onWxPayNotSupported() {
        showToast("对不起，您的微信暂不支持微信支付，请您下载最新版的微信客户端");
    }

    /**
     * Reached from the Alipay handler on status 9000, and as a view callback. The pay screen
     * closes so that back navigation does not return to it.
     */
    @Override
    public void paySuccess() {
        startActivity(new Intent(this,MonthlyPaySuccessActivity.class));
        finish();
    }


    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Gift dialog rows pass a MonthRentDialogDto, and plain rows pass their label string. Either
     * way the label becomes selectTime.
     */
    @Override
    public void onItemClick(int position, Object data) {
        if(data instanceof MonthRentDialogDto){

            MonthRentDialogDto dto = (MonthRentDialogDto) data;
            selectTime = dto.getMonthType();
        }
        else{
            selectTime = String.valueOf(data);
        }
        selectTime_txt.setText(selectTime);
        if (selectTimeDialog != null && selectTimeDialog.isShowing()){
            selectTimeDialog.dismiss();
        }
        // The position indexes singlePayList, which the dialog builders keep parallel to the rows.
        // For example, with rows 1, 3 and 6 months, position 2 gives rechargeMonths 6.
        rechargeMonths = Integer.valueOf(singlePayList.get(position));
        // The rebate is recomputed for the new duration before the money refresh uses it.
        giftRebate = returnRebate(rechargeMonths);
        updateMonthlyRentMoney();
    }

    /**
     * The voucher value in yuan is total/100 × rebate/100. For example, 45000 cents at a rebate of
     * 5 gives 22.5. Values below 0.01, including any zero rebate, hide the gift row.
     */
    private void showGiftInfo() {
        if((double)totalPrice/100*(giftRebate/100) < 0.01) {
            giftLayout.setVisibility(View.GONE);
        } else {
            if(giftLayout.getVisibility() == View.GONE) {
                giftLayout.setVisibility(View.VISIBLE);
            }
            moneyGiftTv.setText(StringUtils.formatMoney((double) totalPrice / 100 * (giftRebate / 100))+"元礼品券");

        }
    }

    /**
     * Collects the order fields from screen state. The amount is converted from cents to yuan, for
     * example 45000 becomes 450.0, and chargeType 1 and parkingType 2 are fixed.
     */
    private void createMonthlyPayOrder(){
        CreateMonthlyPayOrderVo payOrderVo = new CreateMonthlyPayOrderVo();
        payOrderVo.setAmount((double)totalPrice / 100);
        payOrderVo.setChargeType(1);
        payOrderVo.setCommunityNumber(communityListDto.getCommunityNumber());
        payOrderVo.setOut_trade_no(getOutTradeNo());
        payOrderVo.setLicensePlateNumber(parkRateDto.getLicensePlateNumber());
        payOrderVo.setParkingType(2);
        // The renewal starts at the current end time. The end time comes from showStartEndTime, so
        // a price must have been computed before this runs.
        payOrderVo.setStartTime(lisenceStartTimeStr);
        payOrderVo.setEndTime(lisenceEndTimeStr);
        // The property id is sent only once the rate service has loaded.
        if(serviceDto!=null){
            payOrderVo.setPropretyId(serviceDto.getPropretyID());
        }
        payOrderVo.setSubject("月租车续费");
        // The presenter receives payType. It reads feePayType through getFeePayType, and a WeChat
        // payment may report back through the wx callbacks.
        monthlyRentPresenter.createMonthlyPayOrder(payOrderVo,payType);
    }



    /**
     * Handles the rate service reply. It picks the initial duration, shows the current end date,
     * sets the rebate and computes the first price. If no valid duration or price exists, the
     * screen closes.
     */
    @Override
    public void parkRateServiceSuccess(ParkRateServiceDto serviceDto) {
        this.serviceDto = serviceDto;
        // singlePay "0" means fixed tiers, and any other value is a comma-separated list of
        // allowed month counts.
        if(!serviceDto.getSinglePay().equals("0")){

            int maxPayMonthly = serviceDto.getParkRateService();

            // Appends the raw entries. The dialog builders later filter them against the cap.
            Collections.addAll(singlePayList,serviceDto.getSinglePay().split(","));

            // The first entry that passes the cap becomes the preselected duration. For values
            // "3,6,12" with cap 6, that is 3.
            for(String currentMonthlyStr:singlePayList){
                if(isOutstripMaxPay(maxPayMonthly,currentMonthlyStr)){
                    rechargeMonths = Integer.valueOf(currentMonthlyStr);
                    break;
                }
            }


            // 0 means no entry passed the check, so nothing can be paid and the screen closes.
            if(rechargeMonths==0){
                showToast("当前没有可选择的日期,无法完成缴费");
                finish();
                return;
            }

            selectTime = rechargeMonths+"个月";
        }
        else {
            // Fixed tiers always preselect one month, which is only possible when the cap is 0 or
            // at least 1.
            rechargeMonths=1;
            if(!isOutstripMaxPay(serviceDto.getParkRateService(), rechargeMonths)){
                showToast("当前没有可选择的日期,无法完成缴费");
                finish();
                return;
            }
            selectTime = "一个月";
        }
        selectTime_txt.setText(selectTime);

        // The timestamp is in milliseconds, since showStartEndTime passes it straight to new Date.
        // The formatter here receives it divided by 1000.
        lisenceEndTimestamp = serviceDto.getLicenseEndTime();
        lisenceStartTimeStr = DateUtil.coverDateFormat("yyyy-MM-dd HH:mm:ss",lisenceEndTimestamp / 1000);
        tvDeadLine = DateUtil.coverDateFormat("yyyy/MM/dd",lisenceEndTimestamp / 1000);
        expiryDateTv.setText(tvDeadLine);

        if(serviceDto.getParkRateServiceGiftDto()==null){
            giftRebate = 0;
        }
        else {
            // The initial rebate matches the preselected month count. onItemClick recomputes it from the chosen
            // month count.
            giftRebate = returnRebate(rechargeMonths);
        }

        // With no monthly price the screen closes. Otherwise the first price calculation runs,
        // which also unlocks the confirm button.
        if(serviceDto.getPricetPerMonth()==null){
            showToast("没有获取到缴费金额,无法完成缴费");
            finish();
        }
        else{
            updateMonthlyRentMoney();
        }

    }

    /**
     * Recomputes everything that depends on the duration. updatePayClick must run after
     * showMoneyInfo, because it reads the balance flags that showMoneyInfo sets.
     */
    private void updateMonthlyRentMoney(){
        // Cents = months × cents per month. For example, 3 × 15000 = 45000, shown as ¥450.00.
        totalPrice = rechargeMonths * serviceDto.getPricetPerMonth();
        money_text.setText("¥"+ StringUtils.formatMoney((double)totalPrice/100));
        showStartEndTime(rechargeMonths);
        showGiftInfo();
        showMoneyInfo();
        updatePayClick();
    }

    //根据选择的月份计算续费后的到期时间
    void showStartEndTime(int monthNum){
        // Adds the month count to the current end date with Calendar.add, which lands on the last
        // day of a shorter month when needed. It stores the result for the order and shows the
        // range from the old end to the new end.
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date(lisenceEndTimestamp));
        cl.add(Calendar.MONTH, monthNum);
        lisenceEndTimeStr = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", cl.getTime());
        tvRechageDateIllustrate.setText(tvDeadLine + " - " + DateUtil.formatDate("yyyy/MM/dd", cl.getTime()));

    }
    /**
     * Formats balances with exactly two decimals, for example 12.5 as "12.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Compares each balance in yuan with the total in yuan. A short balance clears its flag and
     * checkmark. payType is left as it is, and updatePayClick then disables the button.
     */
    private void showMoneyInfo() {
        // For example, a wallet with 300.0 against a total of 45000 cents (450.0) clears
        // memberIsSelect and shows the insufficient-balance text.
        if(serviceDto.getMemberAccount() >= (double)totalPrice/100) {
            memberIsSelect = true;
            eWalletMoneyTv.setText("个人福袋余额" + df.format(serviceDto.getMemberAccount()) + "元");
        } else {
            memberIsSelect = false;
            wechat_image_blance.setImageResource(R.drawable.img_payprder_false);
            eWalletMoneyTv.setText("个人福袋余额不足");
        }

        // The gold card uses the same rule against its own balance.
        if(serviceDto.getGoldCardAccount() >= (double)totalPrice/100) {
            goldCardIsSelect = true;
            goldCardMoneyTv.setText("安心停车卡余额" + df.format(serviceDto.getGoldCardAccount()) + "元");
        } else {
            goldCardIsSelect = false;
            wechat_image_gola_card.setImageResource(R.drawable.img_payprder_false);
            goldCardMoneyTv.setText("安心停车卡余额不足");
        }
    }

    /**
     * An empty message closes the screen with no toast.
     */
    @Override
    public void parkRateServiceFailure(String failureMsg) {
        if (StringUtils.hasLength(failureMsg)) {
            showMsg(failureMsg);
        }
        finish();
    }

    @Override
    public String getFeePayType() {
        return feePayType;
    }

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
     * Stores the new WeChat ids and saves them into the cached user info under a key built from
     * userName. It then continues to order creation, so a completed bind proceeds directly to
     * payment.
     */
    @Override
    public void bindThirdPartySuccess(BindThirdPartyDto dto) {
        if (dto == null){
            //不处理
            return;
        }
        //绑定成功直接调用支付接口
        if (thirdPartyDto == null){
            // A user who had no third-party account gets a new one, so the WeChat check in onClick
            // passes from now on.
            thirdPartyDto = new ThirdPartyDto();
        }
        thirdPartyDto.setWxOpenId(dto.getWxOpenId());
        thirdPartyDto.setWxUnionid(dto.getWxUnionid());
        //获取并更新userdto
        UserDto userDto = reqUserInfo();
        if (userDto != null){
            userDto.setThirdPartyAccount(thirdPartyDto);
            SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
        }
        //调用创建月结订单接口
        createMonthlyPayOrder();
    }

    /**
     * A message with the marker "10001##" becomes a fixed "already bound to another account"
     * toast. Any other message is shown as is.
     */
    @Override
    public void bindThirdPartyFailure(String failureMsg) {
        if (failureMsg.contains("10001##")){
            showToast("已经被其他账户绑定");
        }else {
            showToast(failureMsg);
        }
    }


    /**
     * The dialog is built once and reused. "Bind" starts Umeng WeChat login, and the result
     * arrives in mAuthListener. "Cancel" skips binding and creates the order right away.
     */
    private void showWxLoginDialog(){
        if (wxLoginDialog == null){
            wxLoginDialog = new AlertDialog(this).builder();
            wxLoginDialog.setOnShowingListener(this);
            wxLoginDialog.setTitle("提示:").setMsg("绑定微信还有机会参与更多奖励活动哦").setPositiveButton("绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets a shared flag in Constant before login begins.
                    Constant.WxCofig.IS_WX_LOGIN = true;
                    wxLoginDialog.dismissDialog();
                    //调取第三方登录
                    UMShareConfig config = new UMShareConfig();
                    // Makes getPlatformInfo authorize first, so the returned map carries the
                    // account ids.
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(MonthlyRentActivity.this).setShareConfig(config);
                    UMShareAPI.get(MonthlyRentActivity.this).getPlatformInfo(MonthlyRentActivity.this, mSMedia, mAuthListener);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxLoginDialog.dismissDialog();
                    // Cancelling still pays. Binding is optional for WeChat payment.
                    createMonthlyPayOrder();
                }
            });
        }

        wxLoginDialog.show();
    }

    /**
     * Gets Umeng login results. Only onComplete continues the flow. onCancel ignores the result,
     * so the order is not created.
     */
    UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) { }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            // WeChat results carry openid and unionid. For other platforms uid is used and there
            // is no unionid.
            if (platform == SHARE_MEDIA.WEIXIN){
                mOpenId = map.get("openid");
                mUnionid = map.get("unionid");
            }else {
                mOpenId = map.get("uid");
                mUnionid = null;
            }
            mNickName = map.get("name");
            mPhoto = map.get("iconurl");
            // All fields are set before this call, so the getters above return this login's values
            // to the bind presenter.
            mBindThirdPartyPresenter.bindThirdParty();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            // Concatenating with "" turns a null throwable into "null" instead of throwing.
            String error = "" + throwable;
            // Only the "app not installed" error shows a toast, reworded for WeChat. Other errors
            // produce no message.
            if (error.contains("没有安装应用")) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    error = "您尚未安装微信,请安装后再试";
                }
                ToastUtils.showToast(error);
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) { }
    };

}
