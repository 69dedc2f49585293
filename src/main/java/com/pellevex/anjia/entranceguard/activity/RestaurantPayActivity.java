/*
 * A payment screen for a merchant bill, reached with a merchant number. The user types an amount
 * on a popup keypad, and each edit asks the server for that merchant's discounted price, vouchers
 * and balances. flushUi then rebuilds the totals and turns off any payment method the total now
 * rules out. The user may pick a voucher in a separate activity and then a payment method. Paying
 * places an order through a presenter. orderSuccess then either opens the success screen directly
 * or hands the amount to WeChat or Alipay. Shared state ties these steps together: payType,
 * position, vouchersMoney, saleAmount, finalAmount and dto.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pellevex.anjia.entranceguard.adapter.KeyBordAdapter;
import com.pellevex.anjia.entranceguard.dto.KeyBordDto;
import com.pellevex.anjia.entranceguard.dto.PaySuccessDto;
import com.pellevex.anjia.entranceguard.presenter.RestaurantPayPresenter;
import com.pellevex.anjia.entranceguard.presenter.RestaurantPayPresenterImpl;
import com.pellevex.anjia.entranceguard.view.RestaurantPayView;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.my.activities.SelectLuncheonVoucherActivity;
import com.pellevex.anjia.my.dto.BusinessOfferDto;
import com.pellevex.anjia.my.presenter.FindBusinessOfferPresenter;
import com.pellevex.anjia.my.presenter.FindBusinessOfferPresenterImpl;
import com.pellevex.anjia.my.view.FindBusinessOfferView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.MoneyUtils;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.widget.WebviewActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the callbacks of five presenter view interfaces. The presenters read order data back
 * through getters such as getPayType, getId and getAmount.
 */
@ContentView(R.layout.activity_restaurant_ray)
public class RestaurantPayActivity extends BaseActivity implements View.OnClickListener,RestaurantPayView,MyPayView,FindBusinessOfferView,GetCityCodeView,PaySettingView{
   @ViewInject(R.id.rl_money)
    private RelativeLayout rl_money;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    @ViewInject(R.id.ll_cotainer)
    private LinearLayout ll_cotainer;
    private PopupWindow mPop;
    private View mPopView;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    private ArrayList<KeyBordDto> keyBordDtoList;
    private RestaurantPayPresenter restaurantPayPresenter;
    private KeyBordAdapter keyBordAdapter;
    @ViewInject(R.id.rl_select_card)
    private RelativeLayout rl_select_card;
    @ViewInject(R.id.rl_stop_car)
    private RelativeLayout rl_stop_car;
    @ViewInject(R.id.ck_stop_card)
    private ImageView ck_stop_card;
    @ViewInject(R.id.ck_e_wallet_pay)
    private ImageView ck_e_wallet_pay;
    @ViewInject(R.id.rl_wallet_pay)
    private RelativeLayout rl_wallet_pay;
    @ViewInject(R.id.ck_wxpay)
    private ImageView ck_wxpay;
    @ViewInject(R.id.rl_alipay)
    private RelativeLayout rl_alipay;
    @ViewInject(R.id.ck_alipay)
    private ImageView ck_alipay;
    @ViewInject(R.id.rl_wxpay)
    private RelativeLayout rl_wxpay;
    @ViewInject(R.id.tv_out_date)
    private TextView tv_out_date;
    @ViewInject(R.id.tv_card_count)
    private TextView tv_card_count;
    @ViewInject(R.id.tv_wallet_count)
    private TextView tv_wallet_count;
    @ViewInject(R.id.tv_card_counts)
    private TextView tv_card_counts;
    @ViewInject(R.id.tv_after_sale)
    private TextView tv_after_sale;
    @ViewInject(R.id.tv_pay_count)
    private TextView tv_pay_count;
    @ViewInject(R.id.tv_line)
    private TextView tv_line;
    private MyPayPresenter myPayPresenter;
    //0钱包余额，1微信，2支付宝，5安心停车卡
    private int payType=5;
    private GridView grid_view;
    private String businessNum;
    private AddressManagerPresenter getCityCodePresenterImpl;
    private String cityCode;
    /**
     * The latest offer response. It stays null until the first viewOffersSuccess. flushUi reads it
     * without a null check and is only called after it is set.
     */
    private BusinessOfferDto dto;
    /**
     * Holds the getUseAmount threshold of the chosen voucher. If the typed amount drops below it,
     * the voucher is dropped.
     */
    private double userAmount;
    private ArrayList<BusinessOfferDto.OfferVoucherDto> vouchers;
    private FindBusinessOfferPresenter findBusinessOfferPresenter;
    /**
     * Face value of the chosen voucher, or 0 when none is chosen.
     */
    private double vouchersMoney;
    /**
     * Server-computed discounted price for the current amount, before any voucher.
     */
    private double saleAmount;
    /**
     * Grouping is turned off so 1234.5 prints as "1234.5". orderSuccess parses the shown total
     * back with Double.parseDouble, which would not accept a grouping comma.
     */
    private NumberFormat nf;
    /**
     * saleAmount minus vouchersMoney. It can go negative when a voucher exceeds the price, so the
     * display clamps it to 0.
     */
    private double finalAmount;
    private PaySettingPresenter paySettingPresenter;
    /**
     * Both flags stay false until getPaySettingSuccess arrives, and while false the matching
     * payment method cannot be selected.
     */
    private boolean isSelectWx;
    private boolean isSelectAli;
    private TextView btn_ok;

    /**
     * 获取商户优惠信息成功
     * @param dto
     */
    @Override
    public void viewOffersSuccess(BusinessOfferDto dto) {
        dismissProgressDialog();
        vouchers = (ArrayList<BusinessOfferDto.OfferVoucherDto>) dto.getVouchers();
        // dto must be stored before flushUi, which reads the discount and both balances from it.
        this.dto=dto;
        setTitle(dto.getBusinessName());
        flushUi();

    }


    /**
     * 实现获取支付配置信息的接口
     * @param isSelectWx
     * @param isSelectAli
     */
    @Override
    public void getPaySettingSuccess(boolean isSelectWx, boolean isSelectAli) {
        this.isSelectWx=isSelectWx;
        this.isSelectAli=isSelectAli;
    }

    @Override
    public void getPaySettingFailure(String msg) {
       showToast(msg);
    }

    /**
     * Example: text "50", discountAmount 45 and a 10 voucher give finalAmount 35, shown as "￥35".
     * With a 50 voucher the result is -5, shown as "￥0".
     */
    private void flushUi() {
        // Only an exact "" or "0" takes the reset branch. Text like "0.0" is treated as a real
        // amount.
        if(TextUtils.isEmpty(et_money.getText().toString())||et_money.getText().toString().equals("0")){
            this.vouchersMoney=0;
            this.saleAmount=0;
            this.finalAmount=0;
            // Clearing position means getId will send no voucher unless one is picked again.
            this.position=-1;
            this.tv_after_sale.setVisibility(View.GONE);
            this.tv_line.setVisibility(View.GONE);
            tv_pay_count.setText("￥"+nf.format(this.finalAmount));
            btn_pay.setText("确认支付￥"+nf.format(this.finalAmount));
            if(EmptyUtils.isNotEmpty(vouchers)){
                tv_card_count.setText(vouchers.size()+"张代金券可用");
                this.tv_out_date.setVisibility(View.INVISIBLE);
            }else{
                tv_card_count.setText("无代金券可用");
                this.tv_out_date.setVisibility(View.INVISIBLE);
            }

        }else{
            this.tv_after_sale.setVisibility(View.VISIBLE);
            this.tv_line.setVisibility(View.VISIBLE);
            // The discounted price comes from the server's response for the amount just sent, not
            // from a local formula. vouchersMoney keeps its previous value here.
            this.saleAmount=dto.getDiscountAmount();
            this.finalAmount=saleAmount-vouchersMoney;
            tv_after_sale.setText("折后价："+saleAmount+"元（"+dto.getDiscountDescription()+"）");
            tv_pay_count.setText("￥"+nf.format(this.finalAmount>0?this.finalAmount:0));
            btn_pay.setText("确认支付￥"+nf.format(this.finalAmount>0?this.finalAmount:0));
        }
        // A null balance counts as insufficient. payType is reset to -1 (no method) only when the
        // now-unaffordable method is the one selected, and other selections survive. Example:
        // balance 20 and total 35 give "insufficient".
        if(dto.getParkingCardBalance()==null||finalAmount>dto.getParkingCardBalance()){
            tv_card_counts.setText("安心停车卡余额不足");
            ck_stop_card.setImageResource(R.drawable.img_payprder_false);
            if(payType==5){
                payType=-1;
            }
        }else{
            tv_card_counts.setText("安心停车卡余额"+ df.format(dto.getParkingCardBalance())+"元");

        }
        if(dto.getWalletBalance()==null||finalAmount>dto.getWalletBalance()){
            ck_e_wallet_pay.setImageResource(R.drawable.img_payprder_false);
            tv_wallet_count.setText("福袋余额不足");
            if (payType==0){
                payType=-1;
            }
        }else{
            tv_wallet_count.setText("福袋余额"+ df.format(dto.getWalletBalance())+"元");
        }
        // Only an exact zero total enters here, which the reset branch produces. WX and Ali
        // selections are then cancelled.
        if(finalAmount==0){
            ck_wxpay.setImageResource(R.drawable.img_payprder_false);
            ck_alipay.setImageResource(R.drawable.img_payprder_false);
            if(payType==1||payType==2){
                payType=-1;
            }
        }
    }

    private void initLocation() {
        MPermissions.requestPermissions(RestaurantPayActivity.this,1, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION);
    }
    /**
     * 定位授权被拒绝
     */
    @PermissionDenied(1)
    public void requestLocationPermissionFailed(){
        showToast("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
    }

    /**
     * 定位任务
     */
    @PermissionGrant(1)
    public void startLocation() {
        AxdApplication.getInstance().mLocationClient.start();
        // The listener is kept in a field so that onDestroy can unregister it if no fix has
        // arrived by then.
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Null callbacks keep the listener waiting. The first real fix sends latitude and
                // longitude to the city-code presenter, then detaches the listener and stops the
                // shared client, so only one lookup happens.
                if (bdLocation!=null){
                    getCityCodePresenterImpl.getAreCode(String.valueOf(bdLocation.getLatitude()),String.valueOf(bdLocation.getLongitude()));
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    mLocationListener = null;
                    AxdApplication.getInstance().mLocationClient.stop();
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The library dispatches to startLocation or requestLocationPermissionFailed through the
        // generated proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void viewOffersFailure(String msg) {
        // dto is left as it was, so an earlier successful response still drives the balances.
        tv_card_count.setText("无代金券可用");
        tv_out_date.setVisibility(View.INVISIBLE);
        showToast(msg);
        dismissProgressDialog();
    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
         // Keeps all but the last two characters and appends "00". For example, "123456" becomes
         // "123400". A null or one-character code would throw here.
         this.cityCode=cityCode.substring(0,cityCode.length()-2)+"00";
    }
    /**
     * Failure is ignored, and cityCode stays null, which getCityCode then returns.
     */
    @Override
    public void getCityCodeFailure(String msg) {

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RestaurantPayActivity> mActivity;

        public MyHandler(RestaurantPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RestaurantPayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1: {
                        // msg.obj must be the raw result String. mHandler is handed to goAliPay in
                        // orderSuccess.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            Intent intent =new Intent(activity,RestaurantPaySuccessActivity.class);
                            activity.startActivity(intent);
                            // Finishing removes the paid form so Back does not return to it.
                            activity.finish();
                        } else {
                            // "8000"代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");
                            } else {
                                // 其他值判断为支付失败
                                activity.showToast("支付失败" );
                            }
                        }
                        break;
                    }
                   // Shows whatever object was sent. As the last case it needs no break.
                   case 2 :
                        activity.showToast("检查结果为：" + msg.obj);

            }
           }
        }
    }

    /**
     * Also carries the delayed keypad popup, and onDestroy clears both kinds of message.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private BDLocationListener mLocationListener;
    /**
     * Index into vouchers of the chosen voucher, where -1 means none. It is set by
     * onActivityResult and cleared by flushUi or by an amount below the threshold.
     */
    private int position=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加软键盘弹出模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // Cancels the pending popup and any payment results so they do not touch a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        // Non-null only when no location fix arrived. Otherwise the listener already detached
        // itself.
        if (mLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mLocationListener = null;
        }
    }
    @Override
    protected void init() {
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        initLocation();
        getCityCodePresenterImpl = new AddressManagerPresenterImpl(this);
        //获取传过来的businessNum
        businessNum=getIntent().getStringExtra("ScanCodeBusinessNum");
        paySettingPresenter=new PaySettingPresenterImpl(this);
        paySettingPresenter.getPaySetting("MERCHANT",businessNum);
        findBusinessOfferPresenter=new FindBusinessOfferPresenterImpl(this);
        showProgressDialog("");
        // The initial "0" query loads the merchant name, vouchers and balances before anything is
        // typed. flushUi then takes its reset branch.
        getSaleInfo("0");
        myPayPresenter=new MyPayPresenterImpl(this);
        restaurantPayPresenter=new RestaurantPayPresenterImpl(this);
        btn_pay.setOnClickListener(this);
        rl_select_card.setOnClickListener(this);
        rl_stop_car.setOnClickListener(this);
        rl_wallet_pay.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        setRightTitle("优惠说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantPayActivity.this,WebviewActivity.class);
                intent.putExtra("title_name","优惠说明");
                intent.putExtra("webview_url", "file:///android_asset/sale.html");
                startActivity(intent);
            }
        });
        getKeyBordData();
        rl_money.setOnClickListener(this);
        mPop = new PopupWindow();
        mPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_key_bord, null);
        mPop.setContentView(mPopView);
        mPop.setTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable());
        mPop.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        mPop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        grid_view=(GridView)mPopView.findViewById(R.id.grid_view);
        btn_ok=(TextView)mPopView.findViewById(R.id.btn_ok);
        keyBordAdapter=new KeyBordAdapter(this,keyBordDtoList,R.layout.item_key_bord);
        grid_view.setAdapter(keyBordAdapter);
        et_money.setOnClickListener(this);
        // Returning true consumes the touch, so the EditText never gets focus or the system
        // keyboard and opens the popup keypad instead.
        et_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_money.setBackgroundResource(R.drawable.et_red_dark);
                mPop.showAtLocation(ll_cotainer, Gravity.BOTTOM, 0, 0);
                return true;
            }
        });

        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions follow getKeyBordData: 0–8 are the digits 1–9, 9 is ".", 10 is
                // "0" and 11 is delete. This handler's position parameter shadows the voucher
                // field.
                if (position == 11) {//删除
                    int last = et_money.getText().length();
                    if (last > 0) {
                        et_money.getText().delete(last - 1, last);
                    }

                } else if(position == 9){
                    // A point is accepted only once and never first, so ".5" and "1.2.3" cannot be
                    // typed.
                    if(!(et_money.getText().toString().contains("."))&&!TextUtils.isEmpty(et_money.getText().toString()))
                        et_money.append(keyBordDtoList.get(position).getNumber());
                }else {
                    et_money.append(keyBordDtoList.get(position).getNumber());
                }
            }
        });
        grid_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on delete clears the whole amount.
                if (position == 11) {
                    et_money.setText("");
                }
                return false;
            }

        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_money.setBackgroundResource(R.drawable.et_shape_dark);
            }
        });
        MoneyUtils.setPricePoint(et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field queries with "0" but leaves inputAmount at its old value.
                // btn_pay rejects empty text, so that stale value is not sent.
                if(TextUtils.isEmpty(s.toString())){
                    getSaleInfo("0");
                }else{
                    inputAmount=Double.parseDouble(s.toString());
                    // Every edit sends a new offers request, and each response rebuilds the screen
                    // through flushUi.
                    getSaleInfo(et_money.getText().toString());
                    // Example: a voucher with useAmount 100 and an amount edited down to 80 drops
                    // the voucher and sets vouchersMoney to 0.
                    if(position>=0&&EmptyUtils.isNotEmpty(vouchers)&&EmptyUtils.isNotEmpty(inputAmount)&&EmptyUtils.isNotEmpty(vouchers.get(position).getUseAmount())) {
                        userAmount=vouchers.get(position).getUseAmount();
                        if(inputAmount<userAmount) {
                            position=-1;
                            tv_card_count.setText(vouchers.size() + "张代金券可用");
                            tv_out_date.setVisibility(View.INVISIBLE);
                            vouchersMoney=0;
                        }
                    }
                }
            }
        });
        // Opens the keypad one second after setup. It is posted on mHandler so onDestroy can
        // cancel it.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mPop.showAtLocation(ll_cotainer, Gravity.BOTTOM, 0, 0);
            }
        }, 1000);
    }

    private void getSaleInfo(String consumptionAmount) {
        findBusinessOfferPresenter.viewOffers(businessNum,consumptionAmount);
    }

    /**
     * List order must match the position checks in the grid click handler. The blank last entry is
     * the delete key.
     */
    private void getKeyBordData() {
        keyBordDtoList = new ArrayList<KeyBordDto>();
        keyBordDtoList.add(new KeyBordDto("1",""));
        keyBordDtoList.add(new KeyBordDto("2","ABC"));
        keyBordDtoList.add(new KeyBordDto("3","DEF"));
        keyBordDtoList.add(new KeyBordDto("4","GHI"));
        keyBordDtoList.add(new KeyBordDto("5","JKL"));
        keyBordDtoList.add(new KeyBordDto("6","MNO"));
        keyBordDtoList.add(new KeyBordDto("7","PQRS"));
        keyBordDtoList.add(new KeyBordDto("8","TUV"));
        keyBordDtoList.add(new KeyBordDto("9","WXYZ"));
        keyBordDtoList.add(new KeyBordDto(".",""));
        keyBordDtoList.add(new KeyBordDto("0",""));
        keyBordDtoList.add(new KeyBordDto("",""));
    }
    /**
     * Voucher id for the order, or null when none is chosen. It is set just before each order
     * request.
     */
    private String id=null;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_money:
                rl_money.setBackgroundResource(R.drawable.et_red_dark);
                mPop.showAtLocation(ll_cotainer, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_money:
                rl_money.setBackgroundResource(R.drawable.et_red_dark);
                mPop.showAtLocation(ll_cotainer, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_pay://确认支付
                // Checks run in a fixed order: a method is chosen, then an amount is entered, then
                // WX or Ali are blocked for a zero total.
                if(payType==-1){
                    showToast("请选择支付方式");
                    break;
                }else if(TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("请输入金额");
                    break;
                }else if(finalAmount<=0&&(payType==1||payType==2)){
                    showToast("消费金额为0不能选择微信或者支付宝支付");
                    break;
                }
                // Reset on each attempt so that a voucher cleared since the last try is not sent.
                id=null;
                if(vouchers!=null&&position>=0&&position<vouchers.size()){
                    id=String.valueOf(vouchers.get(position).getId());
                }
                showProgressDialog("正在产生订单...");
                // The presenter reads payType, id, amount and the other fields through the getters
                // below. orderSuccess then routes by payType.
                restaurantPayPresenter.toPayParkingRecord();
                break;
            case R.id.rl_select_card:
                if(!EmptyUtils.isNotEmpty(vouchers)){
                    showToast("无代金券可用");
                    break;
                }else if(TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("请输入消费金额");
                    break;
                }
                Intent intent=new Intent(this,SelectLuncheonVoucherActivity.class);
                intent.putExtra("vouchers",vouchers);
                intent.putExtra("amount",Double.parseDouble(et_money.getText().toString()));
                intent.putExtra("dto",dto);
                // Request code 101 must match onActivityResult. The chosen index comes back as the
                // "position" extra.
                startActivityForResult(intent,101);
                break;
            case R.id.rl_stop_car:
                // When dto is still null the balance check is skipped and the card can be
                // selected.
                if(dto!=null&&(dto.getParkingCardBalance()==null||finalAmount>dto.getParkingCardBalance())){
                    showToast("停车卡钱包余额不足");
                    break;
                }
                ck_stop_card.setImageResource(R.drawable.img_payorder_true);
                ck_e_wallet_pay.setImageResource(R.drawable.img_payprder_false);
                ck_wxpay.setImageResource(R.drawable.img_payprder_false);
                ck_alipay.setImageResource(R.drawable.img_payprder_false);
                payType=5;
                break;
            case R.id.rl_wallet_pay:
                if(dto!=null&&(dto.getWalletBalance()==null||finalAmount>dto.getWalletBalance())){
                    showToast("福袋余额不足");
                    break;
                }
                ck_stop_card.setImageResource(R.drawable.img_payprder_false);
                ck_e_wallet_pay.setImageResource(R.drawable.img_payorder_true);
                ck_wxpay.setImageResource(R.drawable.img_payprder_false);
                ck_alipay.setImageResource(R.drawable.img_payprder_false);
                payType=0;
                break;
            case R.id.rl_wxpay:
                // WX needs merchant configuration from getPaySettingSuccess, a typed amount and a
                // positive total. The Ali branch below applies the same three checks.
                if(!isSelectWx){
                    showToast("该商户没有微信配置信息，不能选择微信支付");
                    break;
                }else if(TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("请输入金额");
                    break;
                }else if(finalAmount<=0){
                    showToast("消费金额为0不能选择微信支付");
                    break;
                }
                ck_stop_card.setImageResource(R.drawable.img_payprder_false);
                ck_e_wallet_pay.setImageResource(R.drawable.img_payprder_false);
                ck_wxpay.setImageResource(R.drawable.img_payorder_true);
                ck_alipay.setImageResource(R.drawable.img_payprder_false);
                payType=1;
                break;
            case R.id.rl_alipay:
                if(!isSelectAli){
                    showToast("该商户没有支付宝配置信息，不能选择支付宝支付");
                    break;
                }else if(TextUtils.isEmpty(et_money.getText().toString())){
                    showToast("请输入金额");
                    break;
                }else if(finalAmount<=0){
                    showToast("消费金额为0不能选择支付宝支付");
                    break;
                }
                ck_stop_card.setImageResource(R.drawable.img_payprder_false);
                ck_e_wallet_pay.setImageResource(R.drawable.img_payprder_false);
                ck_wxpay.setImageResource(R.drawable.img_payprder_false);
                //选中
                ck_alipay.setImageResource(R.drawable.img_payorder_true);
                payType=2;
                break;
            default:
                break;
        }
    }

    /**
     * 获取城市码
     * @return 城市码
     */
    @Override
    public String getCityCode() {
        // Null until getCityCodeSuccess runs.
        return cityCode;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBusinessNum() {
        return businessNum;
    }

    /**
     * 用户输入的消费金额
     * @return 金额字符串
     */
    @Override
    public String getAmount() {
        // The double prints with Java's default form, for example "50.0". Before any entry it is
        // "0.0".
        return inputAmount+"";
    }

    /**
     * 折后金额（未减代金券）
     * @return 金额字符串
     */
    @Override
    public String getDiscountAmount() {
        // After flushUi this equals saleAmount. For example, finalAmount 35 plus a 10 voucher
        // gives "45.0", and both are 0 after a reset.
        return (finalAmount+vouchersMoney)+"";
    }

    /**
     * 下单成功后按支付方式跳转
     * @param orderNo
     */
    @Override
    public void orderSuccess(String orderNo) {
        dismissProgressDialog();
        PaySuccessDto paySuccessDto=new PaySuccessDto();
        paySuccessDto.setShopName(dto.getBusinessName());
        // The paid amount is recovered from the shown text by dropping the leading "￥". The
        // deduction is the typed amount minus that figure, so 50 typed and 35 paid give "15.00".
        paySuccessDto.setPayCouny(df.format(Double.parseDouble(tv_pay_count.getText().toString().substring(1,tv_pay_count.getText().length()))));
        paySuccessDto.setDeleteCount(df.format(Double.parseDouble(et_money.getText().toString())-Double.parseDouble(tv_pay_count.getText().toString().substring(1,tv_pay_count.getText().length()))));
        // Stored in a static field before branching, so it is set for every payment type.
        Constant.PAYSUCCESSDTO=paySuccessDto;
        // Types 0 and 5 go straight to the success screen. Types 1 and 2 pass the parsed total to
        // the external payment, and an Ali result returns through mHandler case 1.
        switch (payType){
            case 0:
                dismissProgressDialog();
                Intent intent =new Intent(RestaurantPayActivity.this,RestaurantPaySuccessActivity.class);
                startActivity(intent);
                break;
            case 1:
                myPayPresenter.goWXPay(this,orderNo,Double.parseDouble(tv_pay_count.getText().toString().substring(1,tv_pay_count.getText().length())),"消费订单","restaurant_pay");
                break;
            case 2:
                myPayPresenter.goAliPay(this,mHandler, orderNo, Double.parseDouble(tv_pay_count.getText().toString().substring(1,tv_pay_count.getText().length())),"消费订单","消费订单支付");
                break;
            case 5:
                startActivity(new Intent(RestaurantPayActivity.this,RestaurantPaySuccessActivity.class));
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void orderFailure(String msg) {
        dismissProgressDialog();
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
        Intent intent =new Intent(RestaurantPayActivity.this,RestaurantPaySuccessActivity.class);
        startActivity(intent);
        dismissProgressDialog();
    }

    @Override
    public void walletPayFailuer(String msg) {
        showToast(msg);
        dismissProgressDialog();
    }

    private  double inputAmount;
    /**
     * Always two decimals with a leading zero, so 3.5 gives "3.50" and 0.5 gives "0.50".
     */
    DecimalFormat df = new DecimalFormat( "######0.00");
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // resultCode is not checked. Any result for 101 that carries data is applied, while a
       // return without data keeps the current selection.
       if(data!=null&& 101==requestCode){
            // Falls back to the current index when the extra is missing.
            position = data.getIntExtra("position", position);
            if (vouchers != null && position >= 0 && position < vouchers.size()) {
                vouchersMoney=vouchers.get(position).getVouchersMoney();
                // A voucher worth 0 is labelled as a trial voucher rather than by value.
                if (vouchersMoney == 0) {
                    tv_card_count.setText("体验券");
                } else {
                    tv_card_count.setText(vouchersMoney + "代金券");
                }
                tv_out_date.setVisibility(View.VISIBLE);
                String time = DateUtil.coverDateFormat("yyyy/MM/dd", vouchers.get(position).getEffectiveEndDate());
                tv_out_date.setText( time+ "到期");
                // Recomputes from the last server saleAmount without a new request. Example: 45
                // minus a 10 voucher gives 35.
                this.finalAmount=saleAmount-vouchersMoney;
                tv_pay_count.setText("￥" + nf.format(this.finalAmount > 0 ? finalAmount : 0));
                btn_pay.setText("确认支付￥" + nf.format(this.finalAmount > 0 ? finalAmount : 0));
                // Repeats flushUi's balance checks for the new total, clearing payType 5 or 0 if
                // that method is no longer affordable.
                if(dto!=null){
                    if(dto.getParkingCardBalance()==null||finalAmount>dto.getParkingCardBalance()){
                        tv_card_counts.setText("安心停车卡余额不足");
                        ck_stop_card.setImageResource(R.drawable.img_payprder_false);
                        if(payType==5){
                            payType=-1;
                        }
                    }else{
                        tv_card_counts.setText("安心停车卡余额"+dto.getParkingCardBalance()+"元");
                    }
                    if(dto.getWalletBalance()==null||finalAmount>dto.getWalletBalance()){
                        ck_e_wallet_pay.setImageResource(R.drawable.img_payprder_false);
                        tv_wallet_count.setText("福袋余额不足");
                        if (payType==0){
                            payType=-1;
                        }
                    }else{
                        tv_wallet_count.setText("福袋余额"+dto.getWalletBalance()+"元");
                    }
                }
            }
        }
    }
}
