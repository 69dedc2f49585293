/*
 * Lets a logged-in user book a space at the parking lot passed in the intent. It loads the lot's
 * fee rules, and the user picks an arrival delay, picks a car plate and ticks the agreement before
 * booking. The subscribe button is enabled only when ischecked, isSelectTime and a non-empty plate
 * text line up; the click, time and car-result handlers recompute that state. subscribe compares
 * walletcount, fetched in onResume, with the lot's minimum balance before toSubscribe posts the
 * booking and moves to a success or order-confirmation screen. A separate path requests location
 * permission, takes one location fix and offers the installed map apps for navigation.
 */
package com.pellevex.anjia.epark.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.navigation.view.SelectMapPoppupWindow;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.MemberAccountDto;
import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.adapter.SelectCarAdapter;
import com.pellevex.anjia.epark.view.ParkFeeView;
import com.pellevex.anjia.epark.view.RecycleViewDivider;
import com.pellevex.anjia.epark.view.SelectTimeDialog;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.home.presenter.main.MainUIPresenter;
import com.pellevex.anjia.home.presenter.main.MainUIPresenterImpl;
import com.pellevex.anjia.home.view.MainUIView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.EWalletPayActivity;
import com.pellevex.anjia.my.activities.MyCarsActivity;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.ImageLoader.glide.GlideRoundTransform;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.vo.BookBerthVo;
import com.pellevex.anjia.vo.MemberAccountVo;
import com.pellevex.anjia.vo.ReqParkingFeeVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.ImageAlertDialog;
import com.pellevex.anjia.widget.NoCarDialog;
import com.pellevex.anjia.widget.SelectTimePickerView;
import com.pellevex.anjia.widget.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is its own click listener for its views and the dialog buttons, the car list's item
 * listener, and the location listener that startLocation registers.
 */
@ContentView(R.layout.activity_subscribeparking)
public class SubscribeParkingActivity extends BaseActivity implements View.OnClickListener, ImageAlertDialog.OnShowingListener,
        MainUIView, AlertDialog.OnShowingListener, CustomItemClickListener,ParkFeeView, BDLocationListener  {
    @ViewInject(R.id.parking_layout)
    RelativeLayout parkingLayout;
    @ViewInject(R.id.totime_layout)
    RelativeLayout totimeLayout;
    @ViewInject(R.id.selectcar_layout)
    RelativeLayout selectcarLayout;
    @ViewInject(R.id.button_subscribe)
    Button button_subscribe;
    @ViewInject(R.id.tv_parking_name)
    private  TextView tvParkingName;
    @ViewInject(R.id.tv_parking_address)
    private  TextView tvAddress;
    @ViewInject(R.id.tv_seletor_time)
    private  TextView tvSelectorTime;
    @ViewInject(R.id.tv_am_time)
    private TextView tv_am_time;
    @ViewInject(R.id.tv_am_price)
    private TextView tv_am_price;
    @ViewInject(R.id.tv_pm_time)
    private TextView tv_pm_time;
    @ViewInject(R.id.tv_pm_price)
    private TextView tv_pm_price;
    @ViewInject(R.id.tv_distance)
    private TextView tv_disance;
    @ViewInject(R.id.tv_free_price)
    private TextView tv_free_price;
    @ViewInject(R.id.tv_fee_msg)
    private TextView tv_fee_msg;
    @ViewInject(R.id.tv_suggest)
    private TextView tv_suggest;
    @ViewInject(R.id.rl_charge_standard)
    private RelativeLayout rl_charge_standard;
    @ViewInject(R.id.tv_charge_msg)
    private TextView tv_charge_msg;
    @ViewInject(R.id.subscribe_img)
    private ImageView imageSubscribe;
    @ViewInject(R.id.tv_seletor_license)
    private TextView tvSelectorLicense;
    @ViewInject(R.id.iv_select)
    private ImageView iv_select;
    @ViewInject(R.id.iv_arrow)
    private ImageView iv_arrow;
    @ViewInject(R.id.tv_xieyi)
    private TextView tv_xieyi;
    @ViewInject(R.id.ll_togo)
    private LinearLayout ll_togo;
    @ViewInject(R.id.rl_buttom_gray)
    private RelativeLayout rl_buttom_gray;
    SelectTimeDialog selectTimeDialog;
    /**
     * Arrival-time picker layout, built once in initView and shown inside dialog; its confirm and
     * close buttons route back into onClick.
     */
    View selectTimeDialogView;
    private Button btn_confirml;
    private ImageView iv_time_close;
    private RecyclerView rv_select_card;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * myDialog holds the car-list dialog and dialog holds the arrival-time dialog; onClick
     * dismisses each by the id of its close button.
     */
    private Dialog myDialog,dialog;
    private SelectCarAdapter mSelectCarAdapter;
    /**
     * Cars read from the local BrakeStatus table; onItemClick indexes into it by adapter position,
     * so it must be the same list the adapter was built from.
     */
    private List<BrakeStatus> mBrakeStatuses;
    private ImageView iv_close;
    /**
     * Plate used for the booking; null blocks subscribe. It is filled from the first stored car, a
     * list pick, or a returned activity result.
     */
    private String license;
    private ReqParkingRealStatusRecord mReqParkingRealStatusRecord;
    /**
     * Presenter that reports back through the MainUIView methods below; onResume asks it to reload
     * the user's car info.
     */
    MainUIPresenter mainUIPresenter = new MainUIPresenterImpl(this);
    /**
     * Arrival time sent with the booking, set only by setTimeFinsh; it stays null until the user
     * confirms a time.
     */
    private Date mChioceTime;
    /**
     * ischecked tracks the agreement tick and is true from initData on; isSelectTime becomes true
     * after the first confirmed time. Both gate the subscribe button.
     */
    private boolean ischecked, isSelectTime;
    /**
     * Longest allowed arrival delay in minutes, parsed from the lot record; it bounds both the
     * picker list and setTime.
     */
    private int maxTime;
    private Bitmap mBitmap;
    /**
     * Whether the charge-standard panel is expanded; it starts true to match the panel being
     * visible when booking is allowed.
     */
    private boolean isopen =true;
    View view=null;
    private View selectCarDialogView;
    private String parkingId=null;
    /**
     * Last picker text with its minute suffix, or the initial "10" that matches the preselected
     * first item; getSelectTime strips the suffix.
     */
    private String time;
    /**
     * Picker labels, one for each ten minutes up to maxTime, built in initView.
     */
    List<String> datas = new ArrayList<>();
    private int count;
    /**
     * Device coordinates from the latest location fix, passed to the map popup as the starting
     * point; both are 0 before any fix.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Server clock text from the lot record, parsed by setTimeFinsh in yyyy/MM/dd HH:mm:ss form
     * into serverDate.
     */
    private String serverTime = null;
    private Date serverDate=null;
    /**
     * Which of the two checked map apps is installed; to_go sets both right before it builds the
     * popup.
     */
    private boolean isBaidu;
    private boolean isGaode;
    /**
     * Device time when init ran. Together with serverTime it gives the server clock offset used
     * for the arrival time.
     */
    private Date enterDate =null;
    /**
     * Sum of the basic and gift balances from the last wallet reply. It stays null until a reply
     * succeeds, and while it is null subscribe shows the top-up dialog.
     */
    private BigDecimal walletcount;
    private View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SubscribeParkingActivity.class, savedInstanceState);
        // Added to the application's activity list here and removed in onDestroy, so the two calls
        // must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Order matters here: the record must be read first because serverTime, parkingId and maxTime
     * come from it. initView needs maxTime to build the picker before initData starts the fee
     * request.
     */
    @Override
    protected void init() {
        setTitle("预约停车场");
        // The record arrives as a serializable intent extra that the caller must supply; without
        // it the next line throws on null.
        mReqParkingRealStatusRecord = (ReqParkingRealStatusRecord) getIntent().getSerializableExtra("ReqParkingRealStatusRecord");
        serverTime = mReqParkingRealStatusRecord.getServerTime();
        // Captured now so that setTimeFinsh can shift device time by the gap between this moment
        // and serverTime.
        enterDate = new Date();
        parkingId=mReqParkingRealStatusRecord.getParkingId();
        // The limit arrives as text; a non-numeric value throws NumberFormatException here.
        maxTime = Integer.parseInt(mReqParkingRealStatusRecord.getMaxTimeLimit());
        // The decor view is kept as the anchor for the map popup in to_go.
        parentView=getWindow().getDecorView();
        initView();
        initData();
    }
    /**
     * Runs on first show and again after returning from other screens, such as the wallet top-up,
     * so the car info and walletcount are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mainUIPresenter.loadUserCarInfo();
        getWallet();
    }

    /**
     * Stores the screen size in shared preferences, defaults the agreement tick to on, and posts
     * the fee request for this lot, filling the fee views on success.
     */
    private void initData(){
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;
        SharedPreferencesUtil.write("screen","width",String.valueOf(width));
        SharedPreferencesUtil.write("screen","height",String.valueOf(height));
        ischecked=true;
        x.http().post(HttpUtil.convertVo2Params(
                new ReqParkingFeeVo(mReqParkingRealStatusRecord.getParkingId()),
                "https://api.parking.example/eparking/parkFee.jhtml"),new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply is ignored, which leaves the fee views as laid out.
                if (StringUtils.hasText(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    if (dto.getCode() == 200) {
                        ReqParkingFeeDto reqParkingFeeDto = dto.getExtrDatas(ReqParkingFeeDto.class);
                        // Only the text before the first space of each period is shown; for
                        // example "08:00-20:00 daily" becomes "08:00-20:00".
                        tv_am_time.setText("白天："+reqParkingFeeDto.getDaytimeperiod().split(" ")[0]);
                        tv_pm_time.setText("夜晚："+reqParkingFeeDto.getNighttimeperiod().split(" ")[0]);
                        // Shows everything after the first comma of the fee detail. With no comma,
                        // indexOf gives -1, the start becomes 0, and the whole string is shown.
                        tv_charge_msg.setText(reqParkingFeeDto.getFeedetail().substring(reqParkingFeeDto.getFeedetail().indexOf(",") + 1));
                        tv_am_price.setText(reqParkingFeeDto.getFeeday());
                        tv_pm_price.setText(reqParkingFeeDto.getFeenight());
                        // The free amount is the part after the first colon of the first comma
                        // field, so "free:5,more" gives "5". A field with no colon throws
                        // ArrayIndexOutOfBoundsException.
                        tv_free_price.setText(reqParkingFeeDto.getFeedetail().split(",")[0].split(":")[1]);
                    } else {
                        // Any non-200 code closes the screen after the message, so the screen is
                        // never left without fee data.
                        showToast(dto.getMsg());
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The progress dialog is dismissed on every outcome, including cancellation.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the time picker and its dialog, sets visibility by the reservation flag, wires the
     * click handlers, and fills in the lot details and image. It then loads the default car after
     * a short delay.
     */
    private void  initView(){
        //每隔10分钟生成时间
        count = maxTime / 10;
        // Integer division drops the remainder: a maxTime of 45 gives count 4 and labels for 10,
        // 20, 30 and 40 minutes. A maxTime under 10 leaves the picker empty.
        for (int i = 1; i <= count; i++) {
            datas.add(i * 10 + "分钟");
        }
        //判断有无停车费用
        if(mReqParkingRealStatusRecord.getBookFee()>0){
        }
        // Booking controls are shown only when the lot's reservation flag is 1; any other value
        // hides them and shows the tv_suggest notice instead.
        if(mReqParkingRealStatusRecord.getIsReservation()==1){
            parkingLayout.setEnabled(true);
            tv_fee_msg.setVisibility(View.VISIBLE);
            rl_charge_standard.setVisibility(View.VISIBLE);
            iv_arrow.setVisibility(View.VISIBLE);
            totimeLayout.setVisibility(View.VISIBLE);
            selectcarLayout.setVisibility(View.VISIBLE);
            rl_buttom_gray.setVisibility(View.VISIBLE);
             tv_suggest.setVisibility(View.GONE);
        }else{
            parkingLayout.setEnabled(false);
            tv_fee_msg.setVisibility(View.GONE);
            rl_charge_standard.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
            totimeLayout.setVisibility(View.GONE);
            selectcarLayout.setVisibility(View.GONE);
            rl_buttom_gray.setVisibility(View.GONE);
             tv_suggest.setVisibility(View.VISIBLE);
        }

        // Underlines the agreement link text while keeping anti-aliasing on.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that wrapper, which becomes the dialog content; findViewById still reaches the inner
        // views.
        selectTimeDialogView=LayoutInflater.from(this).inflate(R.layout.layout_select_servicetime, new LinearLayout(this));
        SelectTimePickerView pv_time= (SelectTimePickerView) selectTimeDialogView.findViewById(R.id.pv_time);
        pv_time.setData(datas);
        pv_time.setSelected(0);
        // The first item, 10 minutes, is preselected, so time starts as "10" to match it before
        // any scroll.
        time="10";
        pv_time.setOnSelectListener(new SelectTimePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Stores the raw label with its unit; getSelectTime removes the unit when the user
                // confirms.
                time=text;
            }
        });
        btn_confirml=(Button) selectTimeDialogView.findViewById(R.id.button_yes);
        iv_time_close=(ImageView) selectTimeDialogView.findViewById(R.id.iv_time_close);
        btn_confirml.setOnClickListener(this);
        iv_time_close.setOnClickListener(this);
        // The dialog is built once here and reused on each tap of totime_layout.
        dialog = new Dialog(this, R.style.my_dialog_style);
        dialog.setContentView(selectTimeDialogView);
        parkingLayout.setOnClickListener(this);
        totimeLayout.setOnClickListener(this);
        selectcarLayout.setOnClickListener(this);
        button_subscribe.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        ll_togo.setOnClickListener(this);
        tv_suggest.setOnClickListener(this);
        tvParkingName.setText(mReqParkingRealStatusRecord.getParkingName());
        tvAddress.setText(mReqParkingRealStatusRecord.getAddress());
        tv_disance.setText(mReqParkingRealStatusRecord.getDistance());
        String url = null;
        if(mReqParkingRealStatusRecord.getParkingPicUrl()!=null){
            // getParkingPicUrl holds a JSON array string, and only its first element is used. That
            // element is a relative path joined to Constant.Gateway.FirlUrl; an empty list leaves url null.
            JSONArray pics = JSONArray.parseArray(mReqParkingRealStatusRecord.getParkingPicUrl());
            url = pics.isEmpty() ? null : (String) pics.get(0);
        }
        // Falls back to the default lot image when there is no picture path.
        if(!TextUtils.isEmpty(url)){
            String picUrl= Constant.Gateway.FirlUrl +url;
            display(imageSubscribe,picUrl);
        }else{
            imageSubscribe.setImageResource(R.drawable.img_epark_default);
        }
        iv_select.setOnClickListener(this);
        // The Handler is bound to the thread running initView, and it reads the stored cars 100 ms
        // after setup.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);
                    mBrakeStatuses = selector.findAll();
                    // The first stored car becomes the default plate, and an empty or null result
                    // opens the add-car prompt instead. The button state is not recomputed here.
                    if(mBrakeStatuses!=null&&mBrakeStatuses.size()>=1) {
                        license=mBrakeStatuses.get(0).getLicense_plate_number();
                        tvSelectorLicense.setText(license);

                    }else if(mBrakeStatuses==null||mBrakeStatuses.size()<=0){
                        nullDialog();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        },100);
    }

    /**
     * Loads the image with the default lot picture as placeholder and a separate image on load
     * failure.
     */
    public void display(ImageView imageView, String iconUrl) {
        ImageUtils.loadImage(this,iconUrl,imageView,R.drawable.img_epark_default,R.drawable.img_load_fail_epark);
    }
    public void setImage(ImageView imageView, String iconUrl){
        ImageUtils.loadImage(this,iconUrl,imageView,-1,R.drawable.image_business_head,new GlideRoundTransform(this,4));
    }

    /**
     * 跳转第三方地图
     */
    private void to_go(ReqParkingRealStatusRecord dto){
        // The address stays empty when the record is empty; the destination coordinates below are
        // still read from dto.
        String address="";
        if(EmptyUtils.isNotEmpty(dto)){
            address=dto.getAddress();
        }
        // The four branches cover each install combination of the two map packages. isBaidu and
        // isGaode tell the popup which choices to offer, and with neither installed a toast is
        // shown and no popup opens.
        if (Util.isAvilible(this, "com.baidu.BaiduMap") && Util.isAvilible(this, "com.autonavi.minimap")) {
            //true true
            isBaidu=true;
            isGaode=true;
        }else if (Util.isAvilible(this, "com.baidu.BaiduMap")&& !Util.isAvilible(this, "com.autonavi.minimap")){
            //true false
            isBaidu=true;
            isGaode=false;
        }else if (!Util.isAvilible(this, "com.baidu.BaiduMap")&& Util.isAvilible(this, "com.autonavi.minimap")){
            //false true
            isBaidu=false;
            isGaode=true;
        }else if (!Util.isAvilible(this, "com.baidu.BaiduMap")&& !Util.isAvilible(this, "com.autonavi.minimap")){
            //false false
            ToastUtils.showToast("请安装地图");
            return;
        }
        // The popup gets the last device fix as start and the lot's coordinates as destination,
        // and it is anchored to the bottom of the decor view.
        SelectMapPoppupWindow selectMapPoppupWindow=new SelectMapPoppupWindow(SubscribeParkingActivity.this,mLatitude,mLongitude,dto.getLatiude(),dto.getLongitude(),address,isBaidu,isGaode);
        selectMapPoppupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
    //申请定位权限
    private void initLocation() {
        // The progress dialog stays up until onReceiveLocation or the denial handler dismisses it.
        showProgress();
        // Request code 1 must match the @PermissionGrant(1) and @PermissionDenied(1) methods and
        // the proxy's switch, which route the result back to this activity.
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
    }
    /**
     * Reached through the permission proxy on denial; it hides the progress dialog and tells the
     * user to grant location access in app settings.
     */
    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        dismissProgressDialog();
        showMsg("定位授权被拒绝,请前往应用管理授权");
    }
    /**
     * Reached through the proxy on grant; it starts the shared location client and registers this
     * activity, and onReceiveLocation undoes both after one fix.
     */
    @PermissionGrant(1)
    public void startLocation() {
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }

    /**
     * 接收定位结果
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        dismissProgressDialog();
        // A null result leaves the listener registered, so the client keeps running until a real
        // fix arrives. The first fix opens the map choice and then stops and unregisters, giving
        // one popup per tap.
        if (bdLocation != null) {
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            to_go(mReqParkingRealStatusRecord);
            AxdApplication.getInstance().mLocationClient.stop();
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        }
    }

    //获取用户电子钱包金额
    private int getWallet(){
        // Fetches the member account and, on code 200, sets walletcount to the basic plus gift
        // balance. Other codes only show the message, and network errors are silent and keep the
        // previous value.
        x.http().post(HttpUtil.convertVo2Params(new MemberAccountVo(), "https://api.parking.example/memberAccount/order/findMemberAccount.jhtml"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MemberAccountDto dto = JSON.parseObject(result, MemberAccountDto.class);
                        if (dto.getCode() == 200) {
                            walletcount=dto.getExtrDatas().getAccount().getBasicAccount().add(dto.getExtrDatas().getAccount().getGiftAccount());
                        }else
                        {
                            showToast(dto.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
        return 0;
    }

    @Override
    public void isShowing(boolean isShowing) {

    }
    /**
     * A single handler, dispatched by view id, serves the activity's views, the time dialog's
     * buttons and the car list's close button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectcar_layout:
                // MyCarsActivity is asked for a plate through getLicence; the result comes back in
                // onActivityResult with request code 0.
                Intent it = new Intent(this,MyCarsActivity.class);
                it.putExtra("getLicence",true);
                startActivityForResult(it,0);
                break;
            case R.id.totime_layout:
                dialog.show();
                break;
            case R.id.button_subscribe:
                // The agreement is checked again before booking; if it is unticked, a reminder is
                // shown instead.
                if (ischecked){
                    subscribe();
                }else {
                    showToast("请已经阅读并同意e停车用户协议");
                }

                break;
            case R.id.button_yes:
                // getSelectTime returns 0 when there is no text, and setTime also rejects values
                // above maxTime.
                int selectTime= getSelectTime();
                if (selectTime>0) {
                    setTime(selectTime);
                }
                break;
            case R.id.iv_time_close:
                dialog.dismiss();
                break;
            case R.id.iv_close:
                myDialog.dismiss();
                break;
            case R.id.parking_layout:
                // Toggles the charge-standard panel and swaps the arrow image to match.
                if (isopen){
                    rl_charge_standard.setVisibility(View.GONE);
                    isopen=false;
                    iv_arrow.setImageResource(R.drawable.img_right_back);
                }else {
                    rl_charge_standard.setVisibility(View.VISIBLE);
                    isopen=true;
                    iv_arrow.setImageResource(R.drawable.bottom_arrow);
                }


                break;
            case R.id.iv_select:
                // Unticking always disables the button. Ticking enables it again only if a time is
                // confirmed and a plate is shown.
                if (ischecked){
                    iv_select.setImageResource(R.drawable.img_payprder_false);
                    button_subscribe.setBackgroundResource(R.drawable.register_button_un_shape);
                    button_subscribe.setEnabled(false);
                    ischecked=false;
                }else {
                    iv_select.setImageResource(R.drawable.img_payorder_true);
                    ischecked=true;
                    if (isSelectTime&&!TextUtils.isEmpty(tvSelectorLicense.getText())){
                        button_subscribe.setBackgroundResource(R.drawable.register_button_shape);
                        button_subscribe.setEnabled(true);
                    }else{
                        button_subscribe.setBackgroundResource(R.drawable.register_button_un_shape);
                        button_subscribe.setEnabled(false);
                    }
                }
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(this,SubscriberAgreementActivity.class);
                // The agreement screen receives this lot's parkingId.
                intent.putExtra("parkingId",parkingId);
                startActivity(intent);
                break;
            case R.id.ll_togo:
                // Starts the permission, location and map-choice flow.
                initLocation();
                break;
            case R.id.tv_suggest:
                // The notice dialog is built fresh on each tap and closed by its own button.
                Dialog announcementsDialog = AxdDialogUtils.getDialog(this,R.layout.dialog_announcements);
                Button btn_know= (Button) announcementsDialog.findViewById(R.id.btn_know);
                btn_know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        announcementsDialog.dismiss();
                    }
                });
                announcementsDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request and result codes are not checked, so any return with data, from the car list
            // (0) or from add-car (101), sets the plate. A missing license extra sets license to
            // null and clears the text.
            if (data!=null){
                license=data.getStringExtra("license");
                tvSelectorLicense.setText(license);
                // The plate has just changed, so the button follows ischecked and isSelectTime;
                // the plate text itself is not checked again here.
                if (ischecked && isSelectTime){
                    button_subscribe.setBackgroundResource(R.drawable.register_button_shape);
                    button_subscribe.setEnabled(true);
                }else{
                    button_subscribe.setBackgroundResource(R.drawable.register_button_un_shape);
                    button_subscribe.setEnabled(false);
                }
            }
    }

    /**
     * Requires a plate, an arrival time and the lot record, then compares walletcount with the
     * lot's minimum balance. Enough balance goes to toSubscribe; too little or an unknown balance
     * opens the top-up dialog.
     */
    public void subscribe(){
        if (license==null||mChioceTime==null||mReqParkingRealStatusRecord==null){
            showToast("请选择正确的车牌或者到达时间");
            return;
        }
        //判断余额是否达到预约所需的最低余额
        if (!TextUtils.isEmpty(mReqParkingRealStatusRecord.getOrderAccountLower())) {
            String accountLowerStr=mReqParkingRealStatusRecord.getOrderAccountLower();
            // The minimum arrives as an integer string in hundredths: "1250" gives 1250/100.0 =
            // 12.5, scaled to 12.50 with half-up rounding. A non-integer string throws
            // NumberFormatException.
            BigDecimal accountLower=new BigDecimal(Integer.parseInt(accountLowerStr)/100.0).setScale(2,BigDecimal.ROUND_HALF_UP);
            // A compareTo result of 1 or 0 means walletcount is at least the minimum, so 12.50
            // against 12.50 passes and 12.49 fails. A null balance always goes to the dialog.
            if (walletcount!=null && (walletcount.compareTo(accountLower)==1 || walletcount.compareTo(accountLower)==0)){
                toSubscribe();
            } else {
                showDialog(accountLower);
            }
        }else{
            // Empty minimum text blocks booking with an error toast.
            showToast("获取预约停车场所需最低余额失败");
        }
    }

    /**
     * Posts the booking with the plate, the lot id and the arrival time formatted as yyyy-MM-dd
     * HH:mm, then routes the user by the reply code.
     */
    public void toSubscribe(){
        showProgressDialog("下单中...");
        x.http().post(HttpUtil.convertVo2Params(
                new BookBerthVo(license,mReqParkingRealStatusRecord.getParkingId(),DateUtil.coverDateFormat("yyyy-MM-dd HH:mm",mChioceTime),0),
                "https://api.parking.example/eparking/bookBerth.jhtml"),new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtils.hasLength(result)) {
                    BaseDto dto = JSON.parseObject(result, BaseDto.class);
                    if (dto.getCode() == 200) {
                        Intent startAct;
                        BookBerthDto bookBerthDto=dto.getExtrDatas(BookBerthDto.class);
                        // With no booking fee the user goes straight to the success screen; with
                        // any fee, to order confirmation. In both cases the arrival time is
                        // attached and this screen closes.
                        if(bookBerthDto.getBookFee()==0){
                            startAct=new Intent(SubscribeParkingActivity.this,SubscribeSucceedActivity.class);
                        }else{
                            startAct = new Intent(SubscribeParkingActivity.this, OrderConfirmationActivity.class);
                        }
                        bookBerthDto.setArriveTime(mChioceTime);
                        startAct.putExtra("BookBerthDto",bookBerthDto);
                        startActivity(startAct);
                        finish();
                    }else if(dto.getCode() == -5182||dto.getCode() == -5180){
                        final AlertDialog alertDialog=new AlertDialog(SubscribeParkingActivity.this)
                                .builder();
                        alertDialog.setOnShowingListener(SubscribeParkingActivity.this);
                        alertDialog.setTitle("提示:").setMsg("您存在尚未完成的订单,不能继续下单!")
                                .setPositiveButton("去查看", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(SubscribeParkingActivity.this,OrderActivity.class);
                                        intent.putExtra("orderType",1);
                                        intent.putExtra("flag",true);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismissDialog();
                                    }
                                });
                        alertDialog.show();
                    }else {
                        // Other codes only show the server message and leave the form as it is.
                        showToast(dto.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("下单失败，请稍候再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Hides the ordering progress on every outcome.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shown when the balance is below the minimum. Cancel closes this screen. Confirm opens the
     * wallet top-up and keeps this screen, whose onResume then fetches walletcount again.
     */
    private void showDialog(BigDecimal accountLower){
        final Dialog spaDialog= AxdDialogUtils.getDialog(SubscribeParkingActivity.this, R.layout.dialog_cry_two_btn);
        Button cancelBtn = (Button) spaDialog.findViewById(R.id.btn_left);
        Button confirmBtn = (Button) spaDialog.findViewById(R.id.btn_right);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spaDialog.dismiss();
                finish();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SubscribeParkingActivity.this, EWalletPayActivity.class);
                startActivity(i);
                spaDialog.dismiss();
            }
        });
        spaDialog.show();
    }
    private void selectCar() {
        try {
            selectCarDialogView = LayoutInflater.from(this).inflate(R.layout.select_card_dialog, null);
            iv_close = (ImageView) selectCarDialogView.findViewById(R.id.iv_close);
            rv_select_card = (RecyclerView) selectCarDialogView.findViewById(R.id.rv_select_card);
            layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            iv_close.setOnClickListener(this);
            rv_select_card.setLayoutManager(layoutManager);
            rv_select_card.setItemAnimator(new DefaultItemAnimator());
            rv_select_card.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,20,getResources().getColor(R.color.white)));
            mBrakeStatuses = AxdApplication.DB.selector(BrakeStatus.class).findAll();
            if (mBrakeStatuses == null||mBrakeStatuses.size()==0) {
                nullDialog();
            } else {
                mSelectCarAdapter = new SelectCarAdapter(this, mBrakeStatuses, this);
                rv_select_card.setAdapter(mSelectCarAdapter);
                myDialog = new Dialog(this, R.style.my_dialog_style);
                myDialog.setContentView(selectCarDialogView);
                myDialog.show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Success() {
    }

    @Override
    public void Fail() {

    }
    /**
     * Accepts a nonzero value no larger than maxTime, then sets the arrival time and closes the
     * picker. Larger values keep the dialog open with the limit message; for example, a maxTime of
     * 5 rejects the default 10.
     */
    private void setTime(int selectTimeMine) {
        if (selectTimeMine!=0){
            if (selectTimeMine<=maxTime){
                setTimeFinsh(selectTimeMine);
                dialog.dismiss();
            }else {
                showToast("最大只能预约"+maxTime+"分钟以内的时间！");
            }
        }else{
            showToast("请选择时间！");
        }
    }

    /**
     * Arrival is now plus the chosen minutes, shifted to server time when serverTime is present.
     * The time is then shown and the button state recomputed.
     */
    private void setTimeFinsh(int selectTimeMine) {
        if (selectTimeMine!=0) {
            if (StringUtils.hasLength(serverTime)) {
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                try {
                    serverDate = sdf.parse(serverTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date nowDate = new Date();
                // Adds the server-minus-device offset measured at entry: with serverTime 10:02:00,
                // enterDate 10:00:00, now 10:05:00 and 30 minutes, the result is 10:37:00.
                mChioceTime = new Date(selectTimeMine * 60 * 1000 + serverDate.getTime() - enterDate.getTime() + nowDate.getTime());
            } else {
                // Without server time, getAddMineTime is given the chosen minutes directly.
                mChioceTime = DateUtil.getAddMineTime(selectTimeMine);
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // Shown as yyyy/MM/dd HH:mm; toSubscribe sends its own dash format.
            tvSelectorTime.setText(sdf2.format(mChioceTime));
            isSelectTime = true;
            // The button is enabled only with the agreement ticked, a confirmed time and a
            // non-empty plate text.
            if (ischecked && isSelectTime && !TextUtils.isEmpty(tvSelectorLicense.getText())) {
                button_subscribe.setBackgroundResource(R.drawable.register_button_shape);
                button_subscribe.setEnabled(true);
            } else {
                button_subscribe.setBackgroundResource(R.drawable.register_button_un_shape);
                button_subscribe.setEnabled(false);

            }
        }
    }

    /**
     * Strips the minute suffix and parses the rest, so a 30-minute label gives 30 and the initial
     * "10" gives 10. Empty text gives 0, which onClick skips.
     */
    private int getSelectTime(){
        if (EmptyUtils.isNotEmpty(time)){
            int selectTimeMine=Integer.parseInt(time.replace("分钟", ""));
            return selectTimeMine;
        }
        return 0;
    }

    /**
     * Takes the car at the adapter position from mBrakeStatuses. A null plate keeps the old text,
     * but license is still overwritten, and the dialog closes either way.
     */
    @Override
    public void onItemClick(View view, int position) {
        license=mBrakeStatuses.get(position).getLicense_plate_number();
        if (license!=null){
            tvSelectorLicense.setText(license);
        }
        myDialog.dismiss();
    }

    /**
     * The MainUIView progress and message callbacks forward to showProgressDialog,
     * dismissProgressDialog and showToast.
     */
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
    public void parkFeeSuccess(ReqParkingFeeDto dto) {

    }

    @Override
    public void parkFeeFailure(String msg) {
    }

    /**
     * Prompt shown when no car is stored. The left button only closes it; the right opens
     * AddCarNewActivity in binding mode with request code 101, and its returned plate lands in
     * onActivityResult.
     */
    private void nullDialog(){
        NoCarDialog dialog=NoCarDialog.getDialog(this);
        Button leftButton=(Button)dialog.findViewById(R.id.button_no_cardialog_left);
        Button rightButton=(Button)dialog.findViewById(R.id.button_no_cardialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SubscribeParkingActivity.this,AddCarNewActivity.class);
                intent.putExtra("type","binding");
                startActivityForResult(intent,101);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
