/*
 * Lets the user review traffic-violation items and pick a service point, a payment method and
 * optional invoice delivery, then submit and pay for the order. It works in two modes, set by the
 * "dto" extra. An existing order is shown read-only and paid directly. A new order is built from
 * the "violationItemList" extra: the activity locates the user to find the nearest service point,
 * loads the default address, and submits through submitOrderPresenter before paying. Presenters
 * call back into the view methods here. The pay type and invoice choice live in the shared
 * CheckGlobal singleton, so they survive onResume, and they are cleared in onDestroy.
 */
package com.pellevex.anjia.illegal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.illegal.adapter.SubmitOrderAdapter;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.dto.NearServiceDto;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.illegal.global.CheckGlobal;
import com.pellevex.anjia.illegal.presenter.SelectServicePresenter;
import com.pellevex.anjia.illegal.presenter.SelectServicePresenterImpl;
import com.pellevex.anjia.illegal.presenter.SubmitOrderPresenter;
import com.pellevex.anjia.illegal.presenter.SubmitOrderPresenterImpl;
import com.pellevex.anjia.illegal.view.SelectServiceView;
import com.pellevex.anjia.illegal.view.SubmitOrderView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.washclothes.activities.AddressManagerActivity;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.AnimCheckBox;
import com.pellevex.anjia.widget.MyExpandableListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_submit_orders)
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener,SubmitOrderView,AlertDialog.OnShowingListener, SelectServiceView ,MyPayView,PaySettingView{

    /**
     * Last location fix; both values stay 0.0 until startLocation receives a fix, and getLocation
     * sends them to the service search.
     */
    private double latitude ;
    private double longitude;
    @ViewInject(R.id.rl_select_service)
    private RelativeLayout rl_select_service;
    @ViewInject(R.id.rl_address_container)
    private RelativeLayout  rl_address_container;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public static final int SELECT_SERVICE = 101;
    public static final int SELECT_ADDRESS = 103;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    @ViewInject(R.id.ck_wxpay)
    private AnimCheckBox ck_wxpay;
    @ViewInject(R.id.ck_alipay)
    private AnimCheckBox ck_alipay;
    @ViewInject(R.id.ck_send)
    private AnimCheckBox ck_send;
    @ViewInject(R.id.ck_e_wallet_pay)
    private AnimCheckBox ck_e_wallet_pay;
    @ViewInject(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @ViewInject(R.id.rl_aipl)
    private RelativeLayout rl_aipl ;
    @ViewInject(R.id.rl_wallet)
    private RelativeLayout rl_wallet;

    @ViewInject(R.id.tv_consignee)
    private TextView tv_consignee;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.rl_has_address)
    private RelativeLayout  rl_has_address;
    @ViewInject(R.id.tv_no_address)
    private TextView tv_no_address;
    /**
     * Address picked in AddressManagerActivity or loaded as the default; it is set to null while a
     * refreshed default address reloads.
     */
    private  AddressInfoDto addressInfoDto;
    private AddressManagerPresenter addressPresenter = new AddressManagerPresenterImpl(this);
    @ViewInject(R.id.myExpandableListView)
    private MyExpandableListView myExpandableListView;
    /**
     * Comma-joined unique codes of all violation items, built once in initData and sent with the
     * order.
     */
    private String uniqueCodes = "";

    private SubmitOrderAdapter submitOrderAdapter ;
    private MyPayPresenter mMyPayPresenter;
    /**
     *订单id和总费用
     */
    String outTradeNo ;
    /**
     * Amount passed to payment; it is recomputed from the items and freight, then replaced by the
     * server amount after submit.
     */
    double totalFee ;
    private SubmitOrderPresenter submitOrderPresenter = new SubmitOrderPresenterImpl(this);
    /**
     * Set only when an existing order is opened; null means a new order must be submitted first.
     */
    private MyOrderIllegalDto  mMyOrderIllegalDto;
    List<ViolationItem> violationItemList = new ArrayList<>();

    /**
     * 选择服务site
     */
    @ViewInject(R.id.et_service)
    private TextView et_service;


    /**
     * Service point chosen by the user or the nearest one found; getBusinessNum prefers it over
     * the existing order's merchant.
     */
    private NearServiceDto narServiceDto;

    private SelectServicePresenter selectServicePresenter = new SelectServicePresenterImpl(this);


    @ViewInject(R.id.tv_num)
    private TextView tv_num;

    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    /**
     * Receives the Alipay result on the main thread; it is passed to goAliPay.
     */
    private final MyHandler mHandler = new MyHandler(this);

    private PaySettingPresenter paySettingPresenter;

    /**
     * 是否支持微信支付
     */
    private boolean isSelectWx;

    /**
     * 是否支持支付宝支付
     */
    private boolean isSelectAli;

    @Override
    protected void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iniUi wires the views and listeners before initData fills them with user, order and fee
        // data.
        interceptorUserLogin(SubmitOrderActivity.class,savedInstanceState);
        iniUi();
        initData();

    }

    @Override
    public void getPaySettingSuccess(boolean wx, boolean ali) {
        // Both flags stay false until this callback arrives, so the WeChat and Alipay rows refuse
        // selection until the merchant's settings load.
        this.isSelectWx = wx;
        this.isSelectAli = ali;
    }

    @Override
    public void getPaySettingFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the invoice box and pay method from CheckGlobal, which the checked-change
        // listeners keep up to date. A pay type outside 0 to 2, such as 3 after unchecking, leaves
        // the pay boxes as they are.
        ck_send.setChecked(CheckGlobal.getInstance().isSendIsChecked(),false);
        // 0 微信, 1 支付宝, 2 钱包
        if(CheckGlobal.getInstance().getPayType()==0){
            ck_wxpay.setChecked(true,false);
            ck_alipay.setChecked(false,false);
            ck_e_wallet_pay.setChecked(false,false);
        }else if(CheckGlobal.getInstance().getPayType()==1){
            ck_wxpay.setChecked(false,false);
            ck_alipay.setChecked(true,false);
            ck_e_wallet_pay.setChecked(false,false);
        }else if(CheckGlobal.getInstance().getPayType()==2){
            ck_wxpay.setChecked(false,false);
            ck_alipay.setChecked(false,false);
            ck_e_wallet_pay.setChecked(true,false);
        }
    }

    private void getDefaultAddress() {
        // The progress dialog closes in getAddressSuccess or getAddressFailure.
        showProgressDialog("");
        addressPresenter.getDefaultAddress();
    }

    private void initData() {
        mMyPayPresenter =new MyPayPresenterImpl(this);


        /**
         * 在这个界面获取用户的基本信息，然后展示给用户看
         */
        UserDto userDto = reqUserInfo();
        // Prefills the contact fields from the logged-in user; for an existing order, the order's
        // values overwrite them below.
        if (EmptyUtils.isNotEmpty(userDto)){
            if (EmptyUtils.isNotEmpty(userDto.getNickname())){
                et_name.setText(userDto.getNickname());
            }
            if (EmptyUtils.isNotEmpty(userDto.getUserName())){
                et_phone.setText(userDto.getUserName());
            }
        }
        // Requests location permission; once it is granted, the first fix starts the
        // nearest-service search.
        initLocation();
        mMyOrderIllegalDto = (MyOrderIllegalDto) getIntent().getSerializableExtra("dto");
        paySettingPresenter = new PaySettingPresenterImpl(this);
        if (mMyOrderIllegalDto != null) {
            // An existing order's merchant; a new order's keys come with its service point (below).
            paySettingPresenter.getPaySetting("MERCHANT",mMyOrderIllegalDto.getBusinessNum());
        }
        if(EmptyUtils.isNotEmpty(mMyOrderIllegalDto)){
            // An existing order keeps its invoice choice. A value of 1 shows the saved consignee
            // and address, and any other value hides the address block. CheckGlobal mirrors the
            // choice, so onResume sets the send box to match.
            if(mMyOrderIllegalDto.getNeedInvoice()==1){
                tv_consignee.setText(""+mMyOrderIllegalDto.getConsigneeName());
                tv_phone.setText(""+mMyOrderIllegalDto.getConsigneePhone());
                tv_address.setText(""+mMyOrderIllegalDto.getInvoiceAddress());
                rl_address_container.setVisibility(View.VISIBLE);
                rl_has_address.setVisibility(View.VISIBLE);
                tv_no_address.setVisibility(View.GONE);
                CheckGlobal.getInstance().setSendIsChecked(true);
            }else{
                rl_address_container.setVisibility(View.GONE);
                CheckGlobal.getInstance().setSendIsChecked(false);
            }
            // The order can no longer change, so a click is undone by resetting the box to the
            // stored choice.
            ck_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMsg("订单已生成，不可编辑");
                    ck_send.setChecked(CheckGlobal.getInstance().isSendIsChecked());
                }
            });

            et_service.setText(mMyOrderIllegalDto.getBusinessName());
            et_name.setText(mMyOrderIllegalDto.getRealName());
            et_phone.setText(mMyOrderIllegalDto.getUserPhone());
            String violation = mMyOrderIllegalDto.getViolationItems();
            // Items are stored on the order as a JSON array; on a parse exception the list stays
            // empty, so no items and a fee of 0.0 are shown.
            try {
                violationItemList = JSON.parseArray(violation, ViolationItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // New order: the items come from the previous screen, and the default address is
            // loaded for the invoice block.
            violationItemList = (List<ViolationItem>) getIntent().getSerializableExtra("violationItemList");
            getDefaultAddress();
        }
        myExpandableListView.setGroupIndicator(null);
        // Example: codes A1, B2 and C3 give uniqueCodes "A1,B2,C3"; the last item gets no trailing
        // comma.
        if (EmptyUtils.isNotEmpty(violationItemList)){
            for (int i = 0; i < violationItemList.size(); i++) {
                if( i == violationItemList.size()-1){
                    uniqueCodes = uniqueCodes + violationItemList.get(i).getUniqueCode();
                }else{
                    uniqueCodes = uniqueCodes + violationItemList.get(i).getUniqueCode()+",";

                }
                totalFee = getTotalFee();

            }
            // The adapter is created only when there are items; with none, the list has no adapter
            // and the fee shows 0.0.
            submitOrderAdapter = new SubmitOrderAdapter(this, violationItemList);
            myExpandableListView.setAdapter(submitOrderAdapter);
        }

        tv_num.setText(""+totalFee);
    }

    private void iniUi() {
        setTitle("提交订单");
        setRightTitle("客服电话",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCutomerPhone();
            }
        });
        // Initial marks only; onResume reapplies the stored pay type and invoice choice right
        // after.
        ck_wxpay.setChecked(true,false);
        ck_alipay.setChecked(true,false);
        ck_send.setChecked(true,false);
        rl_select_service.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        rl_address_container.setOnClickListener(this);
        rl_aipl.setOnClickListener(this);

        rl_wallet.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        ck_e_wallet_pay.setClickable(false);
        ck_alipay.setClickable(false);
        ck_wxpay.setClickable(false);
        et_service.setOnClickListener(this);
        // If the box is tapped while the merchant has no WeChat settings, the check is undone and
        // a message is shown; the Alipay box below does the same.
        ck_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelectWx){
                    ck_wxpay.setChecked(false,false);
                    showToast("该商户没有微信配置信息，不能选择微信支付");
                }
            }
        });

        ck_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelectAli){
                    ck_alipay.setChecked(false,false);
                    showToast("该商户没有支付宝配置信息，不能选择支付宝支付");
                }
            }
        });
        // The three pay boxes act as a radio group. Checking one clears the other two and stores
        // its type in CheckGlobal; unchecking stores 3.
        ck_wxpay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if(isCheck){
                    ck_alipay.setChecked(false,false);
                    ck_e_wallet_pay.setChecked(false,false);
                    CheckGlobal.getInstance().setPayType(0);
                }else{
                    CheckGlobal.getInstance().setPayType(3);
                }
            }

        });

        ck_alipay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if(isCheck){
                    ck_wxpay.setChecked(false,false);
                    ck_e_wallet_pay.setChecked(false,false);
                    CheckGlobal.getInstance().setPayType(1);
                }else{
                    CheckGlobal.getInstance().setPayType(3);
                }

            }
        });
        ck_e_wallet_pay.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if(isCheck){
                    ck_wxpay.setChecked(false,false);
                    ck_alipay.setChecked(false,false);
                    CheckGlobal.getInstance().setPayType(2);
                }else{
                    CheckGlobal.getInstance().setPayType(3);
                }
            }
        });
        // Toggling invoice delivery shows or hides the address block and adds or drops the
        // freight, which is taken from the first item only. Example: items totalling 400 with a
        // freight of 10 show 410 when checked and 400 when unchecked.
        ck_send.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onChange(boolean isCheck) {
                if(isCheck){
                    rl_address_container.setVisibility(View.VISIBLE);
                    CheckGlobal.getInstance().setSendIsChecked(true);
                    if (EmptyUtils.isNotEmpty(violationItemList)){
                        // BigDecimal keeps the sum exact: for example, 0.1 + 0.2 gives 0.3 rather
                        // than 0.30000000000000004.
                        totalFee = BigDecimal.valueOf(getTotalFee()).add(BigDecimal.valueOf(violationItemList.get(0).getInvoiceFreight())).doubleValue();
                        tv_num.setText(""+totalFee);
                    }
                }else{
                    rl_address_container.setVisibility(View.GONE);
                    CheckGlobal.getInstance().setSendIsChecked(false);
                    totalFee = getTotalFee() + 0;
                    tv_num.setText(""+totalFee);
                }
            }
        });
    }
    /**
     * Sums fine plus service amount over every item in BigDecimal, and also stores the result in
     * totalFee, so freight must be added after calling it. Example: items (200, 50) and (100, 50)
     * give 400.0; an empty list gives 0.0.
     */
    private double getTotalFee(){
        BigDecimal sum=BigDecimal.ZERO;
        if (EmptyUtils.isNotEmpty(violationItemList)){
            for (int i = 0; i < violationItemList.size(); i++) {
                sum=sum.add(BigDecimal.valueOf(violationItemList.get(i).getFineAmount())).add(BigDecimal.valueOf(violationItemList.get(i).getServiceAmount()));
            }
        }
        totalFee=sum.doubleValue();
        return totalFee;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wx:
                // Without the merchant's WeChat settings, the row only shows a message and the pay
                // type stays unchanged.
                if(!isSelectWx){
                    showToast("该商户没有微信配置信息，不能选择微信支付");
                    break;
                }
                ck_wxpay.setChecked(true,false);
                CheckGlobal.getInstance().setPayType(0);
                break;
            case R.id.rl_aipl:
                if(!isSelectAli){
                    showToast("该商户没有支付宝配置信息，不能选择支付宝支付");
                    break;
                }
                ck_alipay.setChecked(true,false);
                CheckGlobal.getInstance().setPayType(1);
                break;
            case R.id.rl_wallet:
                // The wallet needs no merchant setting, so this row always selects it.
                ck_e_wallet_pay.setChecked(true,false);
                CheckGlobal.getInstance().setPayType(2);
                break;
            case R.id.et_service:
                // The chosen point comes back in onActivityResult under SELECT_SERVICE.
                Intent intent = new Intent(this,SelectServiceActivity.class);
                startActivityForResult(intent,SELECT_SERVICE);
                break;
            case R.id.rl_select_service:
                // Clearing flag lets the next location fix run a new nearest-service search, whose
                // first result replaces the chosen point.
                flag = false;
                initLocation();
                break;
            case R.id.btn_pay:
                // An existing order already has an order number and is paid directly. A new order
                // is submitted first and paid in onsubmitOrderSuccess.
                if(mMyOrderIllegalDto!=null){
                    outTradeNo =mMyOrderIllegalDto.getOrderNo();
                    gotoPay();
                }else{
                    submitOrderPresenter.submitOrder();
                }
                break;
            case R.id.rl_address_container:
                Intent intentAddress = new Intent(this,AddressManagerActivity.class);
                startActivityForResult(intentAddress,SELECT_ADDRESS);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored for both request codes.
        if(data != null && SELECT_SERVICE == requestCode){
            narServiceDto = (NearServiceDto) data.getSerializableExtra("narServiceDto");
            if(EmptyUtils.isNotEmpty(narServiceDto)){
                et_service.setText(narServiceDto.getBusinessName());
                // Pay settings are reloaded for the new merchant, which changes which pay rows
                // accept selection.
                paySettingPresenter.getPaySetting("MERCHANT",narServiceDto.getBusinessNum());
            }
        }
        if(data != null && requestCode==SELECT_ADDRESS){
            AddressInfoDto address = (AddressInfoDto) data.getSerializableExtra("selectAddress");
            if(address!=null){
                addressInfoDto=address;
                rl_has_address.setVisibility(View.VISIBLE);
                tv_no_address.setVisibility(View.GONE);
                tv_consignee.setText(""+addressInfoDto.getConsignee());
                tv_phone.setText(""+addressInfoDto.getPhone());
                tv_address.setText(""+addressInfoDto.getAddress());
            }
            // For a new order, an edited address list reloads the default address, which replaces
            // any address just picked.
            boolean isUpdateAddress= data.getBooleanExtra("isUpdateAddress",false);
            if(isUpdateAddress&&mMyOrderIllegalDto==null){
                showProgress();
                addressInfoDto=null;
                addressPresenter.getDefaultAddress();
            }
        }
    }

    /**
     * Fills and shows the address block; the progress dialog opened by getDefaultAddress or
     * onActivityResult closes here.
     */
    @Override
    public void getAddressSuccess(AddressInfoDto dto) {
        addressInfoDto=dto;
        hideProgress();
        rl_has_address.setVisibility(View.VISIBLE);
        tv_no_address.setVisibility(View.GONE);
        tv_consignee.setText(""+dto.getConsignee());
        tv_phone.setText(""+dto.getPhone());
        tv_address.setText(""+dto.getAddress());
    }

    /**
     * No default address: shows the empty hint and blanks the fields, so the consignee getters
     * return empty strings while the send box is checked.
     */
    @Override
    public void getAddressFailure() {
        hideProgress();
        rl_has_address.setVisibility(View.GONE);
        tv_no_address.setVisibility(View.VISIBLE);
        tv_consignee.setText("");
        tv_phone.setText("");
        tv_address.setText("");
    }

    /**
     * Always returns null; the order reads consignee data from getConsigneeName, getConsigneePhone
     * and getInvoiceAddress.
     */
    @Override
    public AddressInfoDto getAddress() {
        return null;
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
     * The presenter reads the pay type from CheckGlobal, not from the boxes.
     */
    @Override
    public int getFeePayType() {
        return CheckGlobal.getInstance().getPayType();
    }

    /**
     * The server's order id and amount replace the local values before paying, so the charged
     * total is the server's.
     */
    @Override
    public void onsubmitOrderSuccess(String id, double money) {
        totalFee=money;
        outTradeNo=id;
        gotoPay();
        // Once the order is created, the QueryResultActivity screens are closed and CONTROL_RESULT
        // is set, whether or not the payment then succeeds.
        AxdApplication.clearSpecifyActivities(new Class[]{QueryResultActivity.class});
        Constant.CONTROL_RESULT=true;
    }

    //去支付
    private void gotoPay() {
        // Pay type 1 goes to Alipay with mHandler for the result, and 0 goes to WeChat. Any other
        // value goes to the wallet, whose result arrives in walletPaySuccess or walletPayFailuer.
        if(CheckGlobal.getInstance().getPayType()==1){
            mMyPayPresenter.goAliPay(this,mHandler,outTradeNo,totalFee,"违章订单","违章订单支付");
        }else if (CheckGlobal.getInstance().getPayType()==0){
            mMyPayPresenter.goWXPay(this,outTradeNo,totalFee,"违章订单","illegal_pay");
        }else{
            showProgressDialog("");
            mMyPayPresenter.goWalletPay(outTradeNo,totalFee);
        }
    }

    @Override
    public void onsubmitOrderFailure(String msg) {
        showMsg(msg);

    }

    /**
     * Closes the progress dialog from gotoPay, opens the order list and finishes this screen.
     */
    @Override
    public void walletPaySuccess(String msg) {
        hideProgress();
        showMsg("支付成功");
        Intent intent = new Intent(this, MyOrderIllegalActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void walletPayFailuer(String msg) {
        hideProgress();
        showMsg(msg);
    }

    /**
     * Returns 1 when invoice delivery is checked and 0 otherwise.
     */
    @Override
    public int getNeedInvoice() {
        return ck_send.isChecked()?1:0;
    }

    @Override
    public String getUserPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public String getRealName() {
        return et_name.getText().toString().trim();
    }

    /**
     * Returns the chosen service point's merchant first, then the existing order's merchant, and
     * null when neither exists.
     */
    @Override
    public String getBusinessNum() {
        return EmptyUtils.isNotEmpty(narServiceDto) ? narServiceDto.getBusinessNum()
                : EmptyUtils.isNotEmpty(mMyOrderIllegalDto) ? mMyOrderIllegalDto.getBusinessNum() : null;
    }

    @Override
    public String getUniqueCodes() {
        return uniqueCodes;
    }



    /**
     * Consignee fields are sent only when invoice delivery is checked; otherwise they are null.
     */
    @Override
    public String getConsigneeName() {
        return ck_send.isChecked() ? tv_consignee.getText().toString() : null;
    }

    @Override
    public String getConsigneePhone() {
        return ck_send.isChecked() ? tv_phone.getText().toString() : null;
    }
    @Override
    public String getInvoiceAddress() {
        return ck_send.isChecked() ? tv_address.getText().toString() : null;
    }

    /**
     * Clears the shared pay and invoice state, and drops a location listener that is still waiting
     * for a fix.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckGlobal.setNull();
        if(mLocationListener!=null){
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mLocationListener = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void isShowing(boolean showing) {

    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    /**
     * Holds the activity weakly, so a pending message does not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SubmitOrderActivity> mActivity;

        public MyHandler(SubmitOrderActivity activity) {
            mActivity = new WeakReference<SubmitOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SubmitOrderActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // what 1 carries the Alipay result string in obj, which AlipayResult parses.
                    case 1:
                        //支付宝支付业务逻辑
                        AlipayResult payResult = new AlipayResult((String) msg.obj);

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.showToast("支付成功");
                            Intent intent = new Intent(activity, MyOrderIllegalActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // “8000”代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                activity.showToast("支付结果确认中");
                            } else {
                                activity.showToast("支付失败");
                                // 其他值就可以判断为支付失败
                            }
                        }
                        break;
                    // what 2 shows obj as a check-result message.
                    case 2:
                        activity.showToast("检查结果为：" + msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Sent to the service search as "latitude,longitude", for example "0.0,0.0" before any fix.
     */
    @Override
    public String getLocation() {
        return latitude+","+longitude;
    }

    /**
     * Returns null, so no keyword is sent.
     */
    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public String getSearchRadius() {
        return null;
    }

    /**
     * Takes the first result as the nearest service point and loads its merchant's pay settings;
     * with no results, the field keeps its text. The progress dialog from initLocation closes
     * either way.
     */
    @Override
    public void rendeServiceSuccess(List<NearServiceDto> nearServiceDtos) {

        if(EmptyUtils.isNotEmpty(nearServiceDtos)){
            narServiceDto = nearServiceDtos.get(0);
            if(EmptyUtils.isNotEmpty(narServiceDto)){
                et_service.setText(""+narServiceDto.getBusinessName());
                paySettingPresenter.getPaySetting("MERCHANT",narServiceDto.getBusinessNum());
            }
        }
        hideProgress();

    }

    /**
     * Only closes the progress dialog; the service field keeps its previous value.
     */
    @Override
    public void rendeServiceFailuer(String msg) {
        hideProgress();
    }

    /**
     * Forwards the result to MPermissions, which dispatches through
     * SubmitOrderActivity$$PermissionProxy to the annotated grant and deny methods here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }  @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }


    /**
     * 打电话联系
     */
    private String CALLPHONE = "4000-000000";
    /**
     * Places the call directly with ACTION_CALL; if the permission is still not granted, it
     * returns without a message.
     */
    private void phone() {
        if (!TextUtils.isEmpty(CALLPHONE)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + CALLPHONE));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            showMsg("获取电话号码失败");
        }
    }

    /**
     * Asks for confirmation first; only the positive button requests CALL_PHONE, and the call
     * starts in requestSdcardSuccess once permission is granted. Cancel just closes the dialog.
     */
    public void callCutomerPhone(){
        AlertDialog alertDialog = new AlertDialog(this).builder();
        //设置dialog的显示和隐藏监听事件
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("您将拨打客服电话:"+CALLPHONE)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissions.requestPermissions(SubmitOrderActivity.this,
                                1003, Manifest.permission.CALL_PHONE);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
    /**
     * Runs the nearest-service search; its results arrive in rendeServiceSuccess or
     * rendeServiceFailuer.
     */
    private void getData(){
        selectServicePresenter.reflesh();
    }
    /**
     * False until the first location fix of a search round; it stops repeated fixes from starting
     * more searches.
     */
    private boolean flag;
    private BDLocationListener mLocationListener;
    /**
     * The progress dialog shown here closes in requestLocationPermissionFailed or after the
     * service search returns.
     */
    private void initLocation() {
        showProgress();
        MPermissions.requestPermissions(this, 1,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        hideProgress();
    }
    /**
     * Starts the location client and replaces any earlier listener, so only one listener waits for
     * a fix.
     */
    @PermissionGrant(1)
    public void startLocation() {
        AxdApplication.getInstance().mLocationClient.start();
        if(mLocationListener!=null){
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The first non-null fix stores the coordinates, detaches this listener and stops
                // the client, so each call yields one fix.
                if(bdLocation!=null){
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    mLocationListener = null;
                    AxdApplication.getInstance().mLocationClient.stop();
                    if(!flag){
                        flag = true;
                        getData();
                    }
                }
            }
        });
    }
}
