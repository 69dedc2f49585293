/*
 * Shows one car insurance order received through the intent, styles the screen by the order's
 * status, and lets the user cancel the order, go on to payment or call customer service. init
 * reads the serialized order, fills the text views, then chooses one of the init* styling methods
 * from status; when no order arrives status stays 7 and only an error toast is shown. Both cancel
 * buttons open the same confirm layout, and its confirm button calls the presenter's
 * operatorOrder; the result comes back through operatorOrderSuccess or operatorOrderFailuer. The
 * call-service button asks MPermissions for CALL_PHONE with code 1003, and a grant ends in
 * phone(), which dials the stored number.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.home.presenter.insurance.OrderCarSavetetyPresenter;
import com.pellevex.anjia.home.presenter.insurance.OrderCarSavetetyPresenterImpl;
import com.pellevex.anjia.home.view.OrderCarSavetetyView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.SimpleDateFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 保险订单详情
 */
@ContentView(R.layout.activity_insurance_order_detail)
public class InsuranceOrderDetailActivity extends BaseActivity implements View.OnClickListener,OrderCarSavetetyView,AlertDialog.OnShowingListener{

    @ViewInject(R.id.ll_bg)
    private LinearLayout ll_bg;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;//"车险金"，"可获得返现"，"下单时间"，"订单编号"布局
    @ViewInject(R.id.rl_bottom_btn)
    private RelativeLayout rl_bottom_btn;//支付按钮布局
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    @ViewInject(R.id.btn_cancel)
    private Button btn_cancel; //取消订单
    @ViewInject(R.id.tv_linse)
    private TextView tv_linse;// 牌照
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;// 手机
    @ViewInject(R.id.tv_name)
    private TextView tv_name;// 姓名
    @ViewInject(R.id.tv_order_balance)
    private TextView tv_order_balance;//车险金
    @ViewInject(R.id.tv_order_get_balance)
    private TextView tv_order_get_balance;//可获得返现
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;//下单时间
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;//订单编号
    @ViewInject(R.id.tv_status)
    private TextView tv_status;//状态
    @ViewInject(R.id.btn_cancels)
    private Button btn_cancels;
    @ViewInject(R.id.rl_top_bg)
    private RelativeLayout rl_top_bg;
    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;
    @ViewInject(R.id.btn_to_pay)
    private TextView btn_to_pay;
    @ViewInject(R.id.tv_pay_money)
    private TextView tv_pay_money;
    @ViewInject(R.id.title_enter)
    private TextView title_enter;
    @ViewInject(R.id.rl_cancel)
    private RelativeLayout rl_cancel;
    @ViewInject(R.id.tv_company_name)
    private TextView tv_company_name;
    @ViewInject(R.id.tv_company_name_text)
    private TextView tv_company_name_text;
    /**
     * Order read from the intent extra "carInsuranceOrderDto". When the extra is missing it stays
     * null: no fields are filled, status keeps its default, and the pay button only shows a toast.
     */
    private CarInsuranceOrderDto mCarInsuranceOrderDto;
    /**
     * Copied from the order in init and handed out through getOrderNo, which the view interface
     * exposes to the presenter.
     */
    private String orderNo;
    /**
     * Consumer phone taken from the order. The first tap on the call-service button replaces an
     * empty value with a fixed service number, so later calls to phone() see a non-empty number.
     */
    private String phone;
    /**
     * Dialog opened by btn_cancel. Each tap overwrites it, so the presenter callbacks dismiss only
     * the most recent one.
     */
    private Dialog cancel;//取消弹出框
    /**
     * Same role as cancel, but for btn_cancels. Both fields are dismissed together when the
     * presenter reports back.
     */
    private Dialog cancelDialog;//取消弹出框
    /**
     * Starts at 7, the case the switch treats as an unknown state, and is overwritten only when an
     * order is present.
     */
    private int status = 7;
    /**
     * Formats the buying date with slashes between every part, so an order placed at 9:05 pm shows
     * its time as 21:05 after the date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");

    /**
     * Created at field initialization with this activity as its view, so it exists before onCreate
     * and init run.
     */
    private OrderCarSavetetyPresenter mOrderCarSavetetyPresenter = new OrderCarSavetetyPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen in the application's activity list, and onDestroy removes it again.
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarInsuranceOrderActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        tiele_title.setText("订单详情");
        // The extra key has no "m" prefix, unlike the key used when this order is forwarded to the
        // payment screen.
        mCarInsuranceOrderDto = (CarInsuranceOrderDto) getIntent().getSerializableExtra("carInsuranceOrderDto");
        btn_cancel.setOnClickListener(this);
        btn_to_pay.setOnClickListener(this);
        btn_cancels.setOnClickListener(this);
        title_enter.setOnClickListener(this);
        if (mCarInsuranceOrderDto != null){
            orderNo= mCarInsuranceOrderDto.getOrderNo();
            status = mCarInsuranceOrderDto.getStatus();
            tv_order_balance.setText(mCarInsuranceOrderDto.getFee());
            tv_pay_money.setText(mCarInsuranceOrderDto.getFee());
            tv_order_get_balance.setText(mCarInsuranceOrderDto.getRebateFee());
            tv_order_time.setText(sdf.format(mCarInsuranceOrderDto.getBuyingDate()));
            tv_order_number.setText(mCarInsuranceOrderDto.getOrderNo());
            tv_name.setText(mCarInsuranceOrderDto.getFullName());
            tv_phone.setText(mCarInsuranceOrderDto.getPhone());
            tv_linse.setText(mCarInsuranceOrderDto.getLicense());
            // An empty insurance company hides both the value and its label rather than leaving a
            // blank row.
            if (StringUtils.hasLength(mCarInsuranceOrderDto.getInsuranceCompany())){
                tv_company_name.setText(mCarInsuranceOrderDto.getInsuranceCompany());
            }else{
                tv_company_name.setVisibility(View.GONE);
                tv_company_name_text.setVisibility(View.GONE);
            }
            phone = mCarInsuranceOrderDto.getConsumerPhone();
        }
        // Statuses 4, 5 and 6 share the finished styling. Values not listed here, such as 8 or a
        // negative number, leave the layout's default styling and show no toast.
        switch (status){
            case 0://未确认
                initNoComfirmed();
                break;
            case 1://待支付
                initComfirmedPay();
                break;
            case 2://已取消
                initCancel();
                break;
            case 3://办理中
                initSystemprocess();
                break;
            case 4:
                initFinish();
                break;
            case 5:
                initFinish();
                break;
            case 6:
                initFinish();
                break;
            case 7://未知状态
                showToast("订单状态不正确");
                break;
        }
        // Runs after the status switch, so it overrides any visibility the styling set. INVISIBLE
        // keeps the block's space, which differs from the GONE used for unconfirmed orders.
        if (mCarInsuranceOrderDto!=null && (TextUtils.isEmpty(mCarInsuranceOrderDto.getFee()) || TextUtils.isEmpty(mCarInsuranceOrderDto.getRebateFee()))){
            rl_bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     *  初始化待支付状态
     */
    private void initComfirmedPay(){
        // Only the pending-payment state makes the payment button row visible; every other state
        // leaves it as the layout declares it.
        rl_bottom_btn.setVisibility(View.VISIBLE);
        tv_status.setText("后台已确认待支付");
        title_enter.setText("联系客服");
        title_enter.setVisibility(View.VISIBLE);
        title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        iv_top.setImageResource(R.drawable.image_wash_top_waitegetwash);
        rl_top_bg.setBackgroundResource(R.color.color_serviceing);
        ll_bg.setBackgroundResource(R.drawable.image_insurance_order_finish_bg);
        tv_order_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        tv_order_get_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
    }

    /**
     * 初始化未确认状态
     */
    private void initNoComfirmed(){
        tv_status.setText("后台未确认");
        title_enter.setText("联系客服");
        title_enter.setVisibility(View.VISIBLE);
        title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        iv_top.setImageResource(R.drawable.image_wash_top_waitegetwash);
        rl_top_bg.setBackgroundResource(R.color.color_serviceing);
        // Only the unconfirmed state reveals the cancel row, and it also removes the amounts block
        // from the layout entirely.
        rl_cancel.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.GONE);
        ll_bg.setBackgroundResource(R.drawable.image_insurance_order_noconfirmed_bg);
    }

    /**
     * 初始化系统办理中状态
     */
    private void initSystemprocess(){
        tv_status.setText("系统正在办理中");
        title_enter.setText("联系客服");
        title_enter.setVisibility(View.VISIBLE);
        title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        iv_top.setImageResource(R.drawable.image_wash_top_waitegetwash);
        rl_top_bg.setBackgroundResource(R.color.color_serviceing);
        ll_bg.setBackgroundResource(R.drawable.image_insurance_order_finish_bg);
        tv_order_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        tv_order_get_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
    }

    /**
     * 初始化取消订单状态
     */
    private void  initCancel(){
        tv_status.setText("已取消");
        title_enter.setText("联系客服");
        title_enter.setVisibility(View.VISIBLE);
        title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        iv_top.setImageResource(R.drawable.image_wash_top_cancel);
        rl_top_bg.setBackgroundResource(R.color.color_cancel);
        ll_bg.setBackgroundResource(R.drawable.image_insurance_order_cancel_bg);
        // Replaces the block's layout params outright, which requires its parent to be a
        // LinearLayout. setMargins takes raw pixels, so the 170 top margin is not scaled for
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,170,0,0);
        rl_bottom.setLayoutParams(layoutParams);
    }

    /**
     * 初始化已完成订单状态
     */
    private void  initFinish(){
        // Shared by statuses 4, 5 and 6, so all three read as issued and finished.
        tv_status.setText("已完成，系统已出单");
        title_enter.setText("联系客服");
        title_enter.setVisibility(View.VISIBLE);
        title_enter.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        iv_top.setImageResource(R.drawable.image_wash_top_finsh);
        rl_top_bg.setBackgroundResource(R.color.color_finish);
        ll_bg.setBackgroundResource(R.drawable.image_insurance_order_finish_bg);
        tv_order_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
        tv_order_get_balance.setTextColor(getResources().getColor(R.color.color_bg_text_orange));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                // A new dialog is built on every tap rather than reused.
                cancel = AxdDialogUtils.getDialog(this, R.layout.dialog_cancel_order);
                Button cancelbtn = (Button) cancel.findViewById(R.id.button_authorization_false);
                Button confirm = (Button) cancel.findViewById(R.id.button_authorization_true);
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm does not dismiss the dialog itself; it closes only when the
                        // presenter calls operatorOrderSuccess or operatorOrderFailuer.
                        mOrderCarSavetetyPresenter.operatorOrder();
                    }
                });
                cancel.show();
                break;
            // Repeats the btn_cancel flow, but keeps its dialog in cancelDialog so both can be
            // closed separately.
            case R.id.btn_cancels:
                cancelDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_cancel_order);
                Button cancelButn = (Button) cancelDialog.findViewById(R.id.button_authorization_false);
                Button confirmButn = (Button) cancelDialog.findViewById(R.id.button_authorization_true);
                cancelButn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                });
                confirmButn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOrderCarSavetetyPresenter.operatorOrder();
                    }
                });
                cancelDialog.show();
                break;
            case R.id.btn_to_pay://支付
                // Forwards the order under the key "mCarInsuranceOrderDto". Without an order, no
                // screen is started and only a toast appears.
                Intent intent = new Intent(this, SubmitOrderPayActivity.class);
                if (mCarInsuranceOrderDto!=null){
                    intent.putExtra("mCarInsuranceOrderDto", mCarInsuranceOrderDto);
                    startActivity(intent);
                } else {
                    showToast("订单错误");
                }
                break;
            case R.id.title_enter:
                // The fallback is written back into phone, so the message text and the later dial
                // both use the same number.
                if (TextUtils.isEmpty(phone)) {
                    phone = "4000-000000";
                }
                // A fresh AlertDialog is built on every tap, each with this activity as its
                // showing listener.
                AlertDialog alertDialog = new AlertDialog(this).builder();
                alertDialog.setOnShowingListener(this);
                alertDialog.setTitle("提示:")
                        .setMsg("您将拨打客服电话:" + phone)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request's outcome returns through onRequestPermissionsResult
                                // and the generated proxy, which calls requestSdcardSuccess or
                                // requestSdcardFailed for code 1003.
                                MPermissions.requestPermissions(InsuranceOrderDetailActivity.this, 1003, Manifest.permission.CALL_PHONE);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            default:break;
        }
    }

    /**
     * Reached through the proxy's denied method when code 1003 is refused.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets MPermissions dispatch the result to this class's $$PermissionProxy before the usual
        // handling continues.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached through the proxy's grant method for code 1003.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone(){
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // ACTION_CALL needs CALL_PHONE at run time, so the grant is checked again. If it is
            // missing, the method returns without dialing or showing any message.
            if (ActivityCompat.checkSelfPermission(InsuranceOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }else{
            showToast("获取电话号码失败");
        }
    }

    /**
     * No business number is supplied to the presenter for this screen.
     */
    @Override
    public Integer getBusinessNum() {
        return null;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Success closes whichever cancel dialogs exist and leaves the screen.
     */
    @Override
    public void operatorOrderSuccess(BaseDto baseDto) {
        if (cancel != null){
            cancel.dismiss();
        }
        if (cancelDialog != null){
            cancelDialog.dismiss();
        }
        finish();
    }

    /**
     * Failure only closes the dialogs; the screen stays open with its current state.
     */
    @Override
    public void operatorOrderFailuer(String msg) {
        if (cancel != null){
            cancel.dismiss();
        }
        if (cancelDialog != null){
            cancelDialog.dismiss();
        }
    }

    /**
     * The progress and message callbacks route presenter feedback to BaseActivity's dialog and
     * toast helpers.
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

    /**
     * Required by AlertDialog.OnShowingListener; the dialog's showing state is not used here.
     */
    @Override
    public void isShowing(boolean isShowing) {

    }
}
