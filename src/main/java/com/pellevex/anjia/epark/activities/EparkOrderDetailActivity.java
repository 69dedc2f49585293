/*
 * Shows one parking or booking order passed in through the Intent and lets the user pay for it,
 * cancel it, or call customer service. initUi reads the order's type, and for bookings also its
 * fee payment status and its status, to pick one of several layouts. It then binds the shared view
 * fields from whichever layout was loaded, and handlers such as onClick later use those fields, so
 * a field can only be used when the current layout defines it. Cancelling goes through
 * MyOrderPresenter, whose cancelSuccess or cancelFail callback closes the progress dialog. Calling
 * customer service requests CALL_PHONE through MPermissions with request code 1003.
 */
package com.pellevex.anjia.epark.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.epark.adapter.OrderItemAdapter;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.presenter.MyOrderPresenter;
import com.pellevex.anjia.epark.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.epark.view.PopWinShare;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.MoneyUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CancelOrderDialog;
import com.pellevex.anjia.widget.MyRecyclerView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, dialog showing listener and MyOrderView, so the presenter
 * created below reports its results back to this instance.
 */
public class EparkOrderDetailActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnShowingListener,MyOrderView{

    private Button btn_pay;
    private Button btn_cancel_order;
    private TextView tv_time;
    private TextView tv_order_no;
    private TextView tv_epark_name;
    private TextView tv_linse;
    private TextView tv_com_in_time;
    private TextView tv_stop_time;
    private TextView tv_stop_momney;
    private TextView tv_has_pay_momney;
    private TextView tv_pay_person;
    private TextView tv_wait_pay_momney;
    private EditText et_pay_money;
    /**
     * Lists the payment records of a type 0 order; it is bound only in the normal type 0 layout.
     */
    private MyRecyclerView rl_order_detail;
    private TextView tv_order_time,tv_status;

    private TextView title_enter;
    private PopWinShare popWinShare;
    /**
     * Tracks whether ll_order_detail is expanded; it is set to true whenever a layout with the
     * collapsible section is loaded, and each rl_open_order click flips it.
     */
    private boolean isOpen;
    private RelativeLayout rl_open_order;
    private LinearLayout ll_order_detail;
    private LinearLayout ll_contract_momney;
    private TextView tv_cancel_time,tv_contract_momney,tv_appointment_time,tv_appointment_momney;

    /**
     * forMatTime writes the day, hour and minute parts of the last duration it formatted into
     * these fields, and each call overwrites them.
     */
    private long mday;
    private long mhour;
    private long mmin;
    /**
     * Holds the order shown, read once from the AllListDto extra in initUi; every branch and every
     * click handler reads it.
     */
    private AllListDto mAllListDto;
    private TextView tv_pay_amount;
    private TextView tv_pay_time;
    private TextView tv_pay_type;
    private boolean netError;
    private boolean has_contract_momney = true;
    /**
     * Formats amounts with exactly two decimals and at least one integer digit, so 5 prints as
     * 5.00 and 0.5 prints as 0.50.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Built with this activity as its view during field initialization, so presenter results
     * arrive through the MyOrderView methods of this class.
     */
    private MyOrderPresenter mMyOrderPresenter = new MyOrderPresenterImpl(this);
    private LinearLayout ll_has_pay_momney;
    private int orderStatus;
    private boolean has_refund;
    private TextView tv_has_refund_amount;
    private LinearLayout ll_has_refund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application here and removed again in onDestroy, so the two calls
        // stay paired.
        AxdApplication.addActivity(this);
            initUi();
    }

    private void initUi() {
        // The extra must be present, because getType is called on it at once and a missing extra
        // fails here.
        mAllListDto = (AllListDto) getIntent().getSerializableExtra("AllListDto");
        // The type selects the layout; a value not listed leaves the switch without calling
        // setContentView, and setTitle and the title_enter lookup still run after it.
        switch (mAllListDto.getType()){
            case 0 :
                //网络断开就展示背景
                if (mAllListDto.getUnpaidFee() == null){
                    // A null unpaid fee selects the reduced layout, which shows only the plate,
                    // the arrival time and the amount field.
                    setContentView(R.layout.activity_epark_order_detail_stopping_net_error);
                    tv_linse = (TextView) findViewById(R.id.tv_linse);
                    tv_com_in_time = (TextView) findViewById(R.id.tv_com_in_time);
                    et_pay_money = (EditText) findViewById(R.id.et_pay_money);
                    et_pay_money.clearFocus();
                    et_pay_money.setSelected(false);
                    btn_pay = (Button) findViewById(R.id.btn_pay);
                    btn_pay.setOnClickListener(this);
                    tv_linse.setText(mAllListDto.getLicense());

                    MoneyUtils.setPricePoint(et_pay_money);
                    //设置入场时间
                    tv_com_in_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getArriveTime() / 1000));


                    //隐藏待支付区域和支付按钮
                    findViewById(R.id.ll_wait_pay).setVisibility(View.GONE);
                    // The pay button is hidden too, which agrees with the btn_pay case of onClick,
                    // since that case acts on type 0 only when the unpaid fee is non-null.
                    btn_pay.setVisibility(View.GONE);

                }else {
                    //设置正常的界面
                    setContentView(R.layout.activity_epark_order_detail_stopping);
                    btn_pay = (Button) findViewById(R.id.btn_pay);
                    btn_pay.setOnClickListener(this);
                    rl_order_detail = (MyRecyclerView) findViewById(R.id.rl_order_detail);
                    tv_time = (TextView) findViewById(R.id.tv_time);
                    tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                    tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                    tv_linse = (TextView) findViewById(R.id.tv_linse);
                    tv_com_in_time = (TextView) findViewById(R.id.tv_com_in_time);
                    tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
                    tv_stop_momney = (TextView) findViewById(R.id.tv_stop_momney);
                    tv_has_pay_momney = (TextView) findViewById(R.id.tv_has_pay_momney);
                    tv_pay_person = (TextView) findViewById(R.id.tv_pay_person);
                    tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
                    tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
                    tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
                    tv_wait_pay_momney = (TextView) findViewById(R.id.tv_wait_pay_momney);
                    // The detail section starts expanded, to match isOpen = true, so the first
                    // rl_open_order click collapses it.
                    isOpen = true;
                    rl_open_order = (RelativeLayout) findViewById(R.id.rl_open_order);
                    ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
                    ll_has_pay_momney = (LinearLayout) findViewById(R.id.ll_has_pay_momney);
                    rl_open_order.setOnClickListener(this);
                    tv_order_no.setText(mAllListDto.getOrderNo());
                    tv_epark_name.setText(mAllListDto.getCommunityName());
                    tv_linse.setText(mAllListDto.getLicense());
                    tv_com_in_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getArriveTime() / 1000));
                    // getInTime is scaled by 1000 into milliseconds for forMatTime, so an in-time
                    // of 3660 becomes 3660000 ms and prints as 0天1小时1分钟.
                    tv_stop_time.setText(forMatTime(mAllListDto.getInTime() * 1000L));
                    // The unpaid fee fills both the parking fee row and the amount-due row,
                    // formatted by df with the 元 suffix.
                    tv_stop_momney.setText(df.format(mAllListDto.getUnpaidFee()) + "元");
                    tv_wait_pay_momney.setText(df.format(mAllListDto.getUnpaidFee()) + "元");
                    tv_time.setText(forMatTime(mAllListDto.getInTime() * 1000L));

                    // Vertical scrolling is turned off for the record list, so the list does not
                    // scroll inside the page on its own.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rl_order_detail.setLayoutManager(layoutManager);

                    // getParkingList holds a JSON string whose list field is an array of payment
                    // records; the records fill the adapter and their fees are summed into the
                    // paid amount.
                    if (EmptyUtils.isNotEmpty(mAllListDto.getParkingList())){

                        // A parse failure is caught and handled like an empty record list, by
                        // hiding the paid row.
                        try{
                            com.alibaba.fastjson.JSONObject mJsonObject = JSONObject.parseObject(mAllListDto.getParkingList());
                            String list = mJsonObject.getString("list");
                            List<AllListDto> mSortListDto = JSONObject.parseArray(list, AllListDto.class);
                            if (EmptyUtils.isNotEmpty(mSortListDto)){
                                OrderItemAdapter orderItemAdapter = new OrderItemAdapter(this,mSortListDto);
                                rl_order_detail.setAdapter(orderItemAdapter);
                                //设置已支付费用
                                double hasPayfee = 0;
                                // The record fees are summed as doubles; for example, records of 5
                                // and 3.5 give 8.5, which tv_has_pay_momney shows as 8.50.
                                for (int i = 0; i < mSortListDto.size(); i++) {
                                        hasPayfee += mSortListDto.get(i).getFee();
                                }
                                tv_has_pay_momney.setText(df.format(hasPayfee));
                            }else {
                                // An empty record list hides the paid row, and so do an empty
                                // getParkingList and a parse failure.
                                ll_has_pay_momney.setVisibility(View.GONE);
                            }

                        }catch(Exception e){
                            //没有支付记录就隐藏掉
                            ll_has_pay_momney.setVisibility(View.GONE);
                        }
                    }else {
                        //没有支付记录就隐藏掉
                        ll_has_pay_momney.setVisibility(View.GONE);
                    }
                }
                // The 更多 action opens the popup menu; it is set for both type 0 layouts.
                setRightTitle("更多", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow();
                    }
                });
                break;
            case 1  : //已支付
                // initFinshHasPayView loads the finished layout and binds its fields, so it must
                // run before the setText calls that follow.
                initFinshHasPayView();
                tv_status.setText("已支付");
                // Paid orders show the outTradeNo and the parking name, where type 0 shows the
                // orderNo and the community name.
                tv_order_no.setText(mAllListDto.getOutTradeNo());
                tv_linse.setText(mAllListDto.getLicense());
                tv_epark_name.setText(mAllListDto.getParkingName());
                tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getArriveTime() / 1000));
                // The duration from getDeration is scaled to milliseconds in the same way as
                // getInTime in type 0.
                tv_stop_time.setText(forMatTime(mAllListDto.getDeration() * 1000L));
                tv_stop_momney.setText(df.format(mAllListDto.getFee()) + "元");
                tv_has_pay_momney.setText(df.format(mAllListDto.getFee()) + "元");
                break;
            // Bookings branch first on getFeePayStatus and then on getStatus; a null status
            // matches none of the status tests, so with the fee paid no layout is loaded, and with
            // it unpaid the waiting-for-payment layout is used.
            case 2 :
                //先判断预约费是否已支付
                if (mAllListDto.getFeePayStatus() > 0){
                    //2 已预约
                    if (mAllListDto.getStatus() != null && mAllListDto.getStatus() == 2){
                        // Reached when the booking fee is paid and the status is 2; the cancel
                        // button bound here opens the confirmation built in onClick.
                        setContentView(R.layout.activity_epark_order_detail_has_apponint);
                        tv_time = (TextView) findViewById(R.id.tv_time);
                        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                        tv_linse = (TextView) findViewById(R.id.tv_linse);
                        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                        tv_appointment_momney = (TextView) findViewById(R.id.tv_appointment_momney);
                        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
                        btn_cancel_order.setOnClickListener(this);
                        tv_order_no.setText(mAllListDto.getOrderNo());

                        setRightTitle("更多", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopWindow();
                            }
                        });
                        ll_contract_momney = (LinearLayout) findViewById(R.id.ll_contract_momney);
                        tv_order_no.setText(mAllListDto.getOrderNo());
                        tv_epark_name.setText(mAllListDto.getParkingName());
                        tv_linse.setText(mAllListDto.getLicense());
                        tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getCreateDate() / 1000));
                        tv_appointment_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000));
                        tv_appointment_momney.setText(df.format(mAllListDto.getFee()) + "元");
                        // The fee row is shown only for a positive fee; a fee of 0 hides it,
                        // though the amount text is still set above.
                        if (mAllListDto.getFee() > 0){
                            ll_contract_momney.setVisibility(View.VISIBLE);
                        }else {
                            ll_contract_momney.setVisibility(View.GONE);
                        }
                        // The prompt asks the user to arrive before the booking time, formatted
                        // the same way as the booking time row.
                        tv_time.setText("请在" + DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000) + "前进场");

                        //3 取消预约
                    }else if (mAllListDto.getStatus() != null && (mAllListDto.getStatus() == 0 || mAllListDto.getStatus() == 1)){
                        // Status 0 or 1 with a paid fee uses the cancelled layout, which shows the
                        // penalty row only when getBreakContractFee is positive.
                        setContentView(R.layout.activity_epark_order_detail_cancel);
                        ll_contract_momney = (LinearLayout) findViewById(R.id.ll_contract_momney);
                        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                        tv_linse = (TextView) findViewById(R.id.tv_linse);
                        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                        tv_cancel_time = (TextView) findViewById(R.id.tv_cancel_time);
                        if (mAllListDto.getBreakContractFee() > 0){
                            ll_contract_momney.setVisibility(View.VISIBLE);
                            // tv_contract_momney is looked up only when the penalty row is shown,
                            // so otherwise it stays null.
                            tv_contract_momney = (TextView) findViewById(R.id.tv_contract_momney);
                            tv_contract_momney.setText(df.format(mAllListDto.getBreakContractFee()) + "元");

                        }else{
                            ll_contract_momney.setVisibility(View.GONE);
                        }
                        tv_order_no.setText(mAllListDto.getOrderNo());
                        tv_epark_name.setText(mAllListDto.getParkingName());
                        tv_linse.setText(mAllListDto.getLicense());
                        tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getCreateDate() / 1000));
                        tv_appointment_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000));
                        // The cancel time uses getCancelDate when it is positive and otherwise
                        // falls back to getModifyDate, so a cancel date of 0 shows the last
                        // modification time.
                        tv_cancel_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",(mAllListDto.getCancelDate()>0?mAllListDto.getCancelDate():mAllListDto.getModifyDate()) / 1000));

                        //4 预约成功
                    }else if (mAllListDto.getStatus() != null && mAllListDto.getStatus() == 4){
                        // Status 4 with a paid fee uses the booking success layout, which has no
                        // buttons bound here.
                        setContentView(R.layout.activity_epark_order_detail_has_ok);
                        ll_contract_momney = (LinearLayout) findViewById(R.id.ll_contract_momney);
                        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                        tv_linse = (TextView) findViewById(R.id.tv_linse);
                        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                        tv_appointment_momney = (TextView) findViewById(R.id.tv_appointment_momney);
                        if (mAllListDto.getFee() > 0){
                            ll_contract_momney.setVisibility(View.VISIBLE);
                        }else {
                            ll_contract_momney.setVisibility(View.GONE);
                        }
                        tv_order_no.setText(mAllListDto.getOrderNo());
                        tv_epark_name.setText(mAllListDto.getParkingName());
                        tv_linse.setText(mAllListDto.getLicense());
                        tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getCreateDate() / 1000));
                        tv_appointment_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000));
                        tv_appointment_momney.setText(df.format(mAllListDto.getFee()) + "元");

                    }

                }else{
                    //待支付
                    if (mAllListDto.getStatus() != null && (mAllListDto.getStatus() == 1 || mAllListDto.getStatus() == 0)){
                        // An unpaid fee with status 0 or 1 loads the same cancelled layout with
                        // the same bindings as the paid case above.
                        setContentView(R.layout.activity_epark_order_detail_cancel);
                        ll_contract_momney = (LinearLayout) findViewById(R.id.ll_contract_momney);
                        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                        tv_linse = (TextView) findViewById(R.id.tv_linse);
                        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                        tv_cancel_time = (TextView) findViewById(R.id.tv_cancel_time);
                        if (mAllListDto.getBreakContractFee() > 0){
                            ll_contract_momney.setVisibility(View.VISIBLE);
                            tv_contract_momney = (TextView) findViewById(R.id.tv_contract_momney);
                            tv_contract_momney.setText(df.format(mAllListDto.getBreakContractFee()) + "元");
                        }else{
                            ll_contract_momney.setVisibility(View.GONE);
                        }
                        tv_order_no.setText(mAllListDto.getOrderNo());
                        tv_epark_name.setText(mAllListDto.getParkingName());
                        tv_linse.setText(mAllListDto.getLicense());
                        tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getCreateDate() / 1000));
                        tv_appointment_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000));
                        tv_cancel_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",(mAllListDto.getCancelDate()>0?mAllListDto.getCancelDate():mAllListDto.getModifyDate()) / 1000));

                    }else {

                        //要显示的为待支付
                        setContentView(R.layout.activity_epark_order_detail_waite_pay);
                        // Any other unpaid booking, a null status included, gets the layout with
                        // both cancel and pay buttons, and both buttons route to onClick.
                        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
                        btn_pay = (Button) findViewById(R.id.btn_pay);
                        btn_cancel_order.setOnClickListener(this);
                        btn_pay.setOnClickListener(this);
                        ll_contract_momney = (LinearLayout) findViewById(R.id.ll_contract_momney);
                        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                        tv_linse = (TextView) findViewById(R.id.tv_linse);
                        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                        tv_appointment_momney = (TextView) findViewById(R.id.tv_appointment_momney);
                        if (mAllListDto.getFee() > 0){
                            ll_contract_momney.setVisibility(View.VISIBLE);
                        }else {
                            ll_contract_momney.setVisibility(View.GONE);
                        }
                        tv_order_no.setText(mAllListDto.getOrderNo());
                        tv_epark_name.setText(mAllListDto.getParkingName());
                        tv_linse.setText(mAllListDto.getLicense());
                        tv_order_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getCreateDate() / 1000));
                        tv_appointment_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",mAllListDto.getBookTime() / 1000));
                        tv_appointment_momney.setText(df.format(mAllListDto.getFee()) + "元");

                    }

                }
                break;

            case 3 :  //已完成
                        // Completed orders reuse the finished layout of type 1, but here only the
                        // status text and the refund row are set.
                        initFinshHasPayView();
                        tv_status.setText("已完成");
                        has_refund = true;

                        // The refund row's views are looked up after initFinshHasPayView, because
                        // they belong to the finished layout it loads.
                        ll_has_refund = (LinearLayout) findViewById(R.id.ll_has_refund);
                        tv_has_refund_amount = (TextView)  findViewById(R.id.tv_has_refund_amount);

                        if (has_refund){
                            ll_has_refund.setVisibility(View.VISIBLE);
                        }else{
                            ll_has_refund.setVisibility(View.GONE);
                        }
                break;

            //预约到期(5)
            case 5 : setContentView(R.layout.activity_epark_order_appoint_time_out);
                tv_order_no = (TextView) findViewById(R.id.tv_order_no);
                tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
                tv_linse = (TextView) findViewById(R.id.tv_linse);
                tv_order_time = (TextView) findViewById(R.id.tv_order_time);
                tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
                tv_cancel_time = (TextView) findViewById(R.id.tv_cancel_time);
                tv_contract_momney = (TextView) findViewById(R.id.tv_contract_momney);
                setRightTitle("更多", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow();
                    }
                });
                break;
        }
        // The title and the popup anchor are set after every branch, so title_enter comes from
        // whichever layout was loaded, and showPopWindow anchors to it.
        setTitle("订单详情");
        title_enter = (TextView) findViewById(R.id.title_enter);
    }

    /**
     * Creates the popup once, with both size arguments set to dip2px of 110, and reuses it on
     * later taps.
     */
    private void showPopWindow(){
        if (popWinShare == null) {
            popWinShare = new PopWinShare(EparkOrderDetailActivity.this, EparkOrderDetailActivity.this,
                    DisplayUtil.dip2px(EparkOrderDetailActivity.this,110), DisplayUtil.dip2px(EparkOrderDetailActivity.this,110));
            // The popup closes itself when its content view loses focus.
            popWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        popWinShare.dismiss();
                    }
                }
            });
        }
        // Focusable is set before each show so the popup takes focus, which the focus listener
        // needs in order to dismiss it once focus moves away.
        popWinShare.setFocusable(true);
        popWinShare.showAsDropDown(title_enter, 0, 0);
        popWinShare.update();
    }

    /**
     * Loads the finished layout shared by types 1 and 3, binds its fields, adds the 更多 action and
     * starts the detail section expanded.
     */
    private void initFinshHasPayView() {
        setContentView(R.layout.activity_epark_order_detail_finish);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_epark_name = (TextView) findViewById(R.id.tv_epark_name);
        tv_linse = (TextView) findViewById(R.id.tv_linse);
        tv_com_in_time = (TextView) findViewById(R.id.tv_com_in_time);
        tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
        tv_stop_momney = (TextView) findViewById(R.id.tv_stop_momney);
        tv_has_pay_momney = (TextView) findViewById(R.id.tv_has_pay_momney);
        tv_pay_person = (TextView) findViewById(R.id.tv_pay_person);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_status = (TextView) findViewById(R.id.tv_status);

        setRightTitle("更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        isOpen = true;
        rl_open_order = (RelativeLayout) findViewById(R.id.rl_open_order);
        ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
        rl_open_order.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        AxdApplication.removeActivity(EparkOrderDetailActivity.this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; the pay, cancel and expand cases come from
        // views bound to this listener in initUi.
        switch (v.getId()) {
            case R.id.ll_suggest://建议
                startActivity(new Intent(this, ComplaintActivity.class));
                break;
            case R.id.ll_customer://客服
                showDialog();
                break;
            case R.id.btn_cancel_order:
                // The confirmation dialog's buttons and msg_txt are found by id on the dialog, so
                // the dialog's layout must define all three ids.
                final CancelOrderDialog authorizationDialog = CancelOrderDialog.getDialog(this);
                Button buttonFalse = (Button) authorizationDialog.findViewById(R.id.button_authorization_false);
                Button buttonTrue = (Button) authorizationDialog.findViewById(R.id.button_authorization_true);
                String msg = "您确定要取消订单?";
                // The penalty text is used only when the status is non-null, the penalty fee is
                // positive and isOverTime reports that the window has passed; for example, a
                // 30-minute window with 20 minutes left gives a message naming 30 minutes and the
                // fee.
                if (mAllListDto.getStatus() != null && mAllListDto.getBreakContractFee() > 0 &&
                        isOverTime(mAllListDto.getBreakContractTime(),mAllListDto.getBookTime())){
                    msg = "由于您没有在预约时间" + mAllListDto.getBreakContractTime() + "分钟以前取消订单，我们将扣除您违约费" +
                            mAllListDto.getBreakContractFee() +"元，您还确认取消订单吗?";
                }

                ((TextView)authorizationDialog.findViewById(R.id.msg_txt)).setText(msg);
                buttonFalse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authorizationDialog.dismiss();
                    }
                });
                // Confirming shows a progress dialog and asks the presenter to cancel by order
                // number; cancelSuccess or cancelFail later closes that dialog.
                buttonTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        authorizationDialog.dismiss();
                        showProgressDialog("正在取消...");
                        mMyOrderPresenter.cancelOrder(mAllListDto.getOrderNo());
                    }
                });
                authorizationDialog.show();
                break;

            case R.id.rl_open_order :
                // ll_order_detail is set only in layouts that also bind rl_open_order, so it is
                // non-null whenever this case runs.
                if (isOpen){
                    ll_order_detail.setVisibility(View.GONE);
                    isOpen = false;
                }else{
                    ll_order_detail.setVisibility(View.VISIBLE);
                    isOpen = true;
                }
                break;
            case R.id.btn_pay :

                // Payment depends on the order type: a booking goes to EParkOrderPayActivity and
                // this screen finishes, unpaid parking goes to ParkPayActivity and this screen
                // stays open, and other types do nothing.
                if (EmptyUtils.isNotEmpty(mAllListDto)){
                    if (mAllListDto.getType() == 2) {
                        //预约停车支付
                        Intent intent = new Intent(this, EParkOrderPayActivity.class);
                        BookBerthDto bookBerthDto = new BookBerthDto();
                        // The fee becomes an int in hundredths, rounded to the nearest cent, so
                        // 12.5 becomes 1250.
                        bookBerthDto.setBookFee((int) Math.round(mAllListDto.getFee() * 100));
                        bookBerthDto.setOrderNo(mAllListDto.getOrderNo());
                        bookBerthDto.setAddress(mAllListDto.getAddress());
                        bookBerthDto.setParkingName(mAllListDto.getParkingName());
                        bookBerthDto.setUserName(reqUserInfo().getUserName());
                        bookBerthDto.setParkingId(mAllListDto.getParkingId());
                        bookBerthDto.setLicense(mAllListDto.getLicense());
                        // The create date is passed divided by 1000, while the arrive time is a
                        // Date built from getBookTime in milliseconds.
                        bookBerthDto.setCreateDate(mAllListDto.getCreateDate()/1000);
                        bookBerthDto.setArriveTime(new Date(mAllListDto.getBookTime()));
                        intent.putExtra("BookBerthDto", bookBerthDto);
                        startActivity(intent);
                        finish();
                    }else if (mAllListDto.getType() == 0 && mAllListDto.getUnpaidFee() != null){//欠费停车缴费
                        Intent intent = new Intent(this, ParkPayActivity.class);
                        // ParkPayActivity receives the record id under parkingCarId and the whole
                        // order under mAllListDto.
                        intent.putExtra("parkingCarId", mAllListDto.getId());
                        intent.putExtra("mAllListDto", mAllListDto);
                        startActivity(intent);
                    }
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Of the MyOrderView callbacks, only cancelSuccess, cancelFail, showProgress, hideProgress and
     * showMsg act here; this one and the list and record callbacks below are empty.
     */
    @Override
    public void onGetEParkSuccess(List<MyOrderListRecord> list) {

    }

    @Override
    public void onGetEParkFail(String msg) {

    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void notifyDataSetChanged(List<MyOrderListRecord> list) {

    }

    @Override
    public void showParkingList() {

    }

    @Override
    public void noParkingList() {

    }

    @Override
    public void onGetRecordSuccess(List<AllListDto> mSortListDto) {

    }

    @Override
    public void onGetRecordFail(String msg) {

    }

    //取消预约调用这个接口
    @Override
    public void cancelSuccess(String msg) {
        // Closes the progress dialog opened on confirm, shows the message and finishes this
        // screen.
        dismissProgressDialog();
        showToast(msg);
        finish();
    }

    @Override
    public void cancelFail(String msg) {
        // On failure the dialog closes and the screen stays open, so the user can try to cancel
        // again.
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

    /**
     * The call button only requests CALL_PHONE; the dial itself happens in requestSdcardSuccess
     * once MPermissions reports the grant.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setOnShowingListener(this);
        dialog.setTitle("4000-000000");
        dialog.setMsg("服务时间为：7x24小时，0:00-24:00");
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨号权限
                MPermissions.requestPermissions(EparkOrderDetailActivity.this, 1003, Manifest.permission.CALL_PHONE);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // Runs when MPermissions reports that CALL_PHONE was denied for request code 1003.
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches by request code to the @PermissionGrant or @PermissionDenied
        // method, so code 1003 reaches requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still confirms the
        // call there.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000-000000");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Splits a millisecond duration into whole days, hours and minutes and drops the seconds; for
     * example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, and it prints as 1天1小时1分钟.
     */
    private String forMatTime(long times){
        //将毫秒数换算为天、小时、分钟
        long day=times/(60*60*24*1000);
        long hour=(times-day*(60*60*24*1000))/(60*60*1000);
        long min=(times-day*(60*60*24*1000)-hour*(60*60*1000))/(60*1000);
        // The parts are also kept in mday, mhour and mmin, which overwrites the values from any
        // earlier call.
        mday=day;
        mhour=hour;
        mmin=min;
        return day+"天"+hour+"小时"+min+"分钟";
    }

    //是不是超过了违约时间
    private boolean isOverTime(long time, long presetTime) {
        // time is the window in minutes and presetTime is the booking time in ms; the result is
        // true when fewer than time whole minutes remain. A booking 25 minutes ahead with a
        // 30-minute window is true, one 30.5 minutes ahead truncates to 30 and is false, and a
        // past booking is true.
        boolean isOverTime = false;
        Date currentTime= new Date();
        try {
            long ds = presetTime - currentTime.getTime();
            long nm = 1000 * 60 ;
            long betweenMM = ds / nm ;
            if (betweenMM < time) {
                isOverTime = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOverTime;
    }
}
