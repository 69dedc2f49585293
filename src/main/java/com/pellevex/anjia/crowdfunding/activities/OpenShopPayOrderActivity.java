/*
 * Shows an unpaid shop-opening order and lets the user pay or cancel it through
 * PayShopOrderPresenter. init reads the order from the intent, fills the views through show, and
 * keeps orderNo, projectId and version for later requests. Paying takes two calls:
 * verifyShopStatus first, then payShopOrder from the onShopAvailable callback, while
 * shopAlreadyFull ends the screen. Presenter callbacks drive the progress dialog, toasts and
 * navigation.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.CancelShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.OpenShopPayOrderDto;
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.presenter.PayShopOrderPresenter;
import com.pellevex.anjia.crowdfunding.presenter.PayShopOrderPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.PayShopOrderView;
import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.widget.stepview.StepView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付开店订单：订单来自创业协议页（"orderinfo"，其余开店信息一并带着）或未支付订单（"unpaidinfo"）。
 * 支付前先确认店铺仍可开，支付成功后到 PaySucceedActivity；也可取消订单。
 */
@ContentView(R.layout.activity_open_shop_pay_order)
public class OpenShopPayOrderActivity extends BaseActivity implements View.OnClickListener, PayShopOrderView {

    @ViewInject(R.id.open_shop_pay_back)
    TextView backText;
    @ViewInject(R.id.close_open_shop_pay)
    TextView closeText;
    @ViewInject(R.id.stepView_open_shop_pay)
    StepView stepView;
    @ViewInject(R.id.tv_pay_shop_name)
    TextView tvShopName;
    @ViewInject(R.id.tv_pay_order_no)
    TextView tvOrderNo;
    @ViewInject(R.id.tv_pay_order_time)
    TextView tvOrderTime;
    @ViewInject(R.id.tv_pay_amount)
    TextView tvAmount;
    @ViewInject(R.id.btn_pay_order)
    Button btnPay;
    @ViewInject(R.id.btn_cancel_order)
    Button btnCancel;

    /**
     * Created with the activity itself as the view, so presenter callbacks land on this instance.
     */
    private PayShopOrderPresenter presenter = new PayShopOrderPresenterImpl(this);
    private String orderNo;
    private String projectId;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before the activity is registered with AxdApplication; onDestroy
        // removes it again.
        interceptorUserLogin(OpenShopPayOrderActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        List<String> titles = new ArrayList<>();
        titles.add("开店信息");
        titles.add("创业协议");
        titles.add("支付");
        stepView.setStepTitles(titles);
        stepView.setLargeRadius(50f);
        stepView.setSmallRadius(25f);
        stepView.setDoneColor(Color.parseColor("#F97952"));
        stepView.setCompleteStep(3);
        OpenShopPayOrderDto.ExtrDatas order = (OpenShopPayOrderDto.ExtrDatas) getIntent().getSerializableExtra("orderinfo");
        ReqUnpaidOpenShopOrderDto.ExtrDatas unpaid = (ReqUnpaidOpenShopOrderDto.ExtrDatas) getIntent().getSerializableExtra("unpaidinfo");
        // orderinfo wins when both extras are present; with neither, the screen closes and orderNo
        // stays null.
        if (order != null) {
            // The amount is turned into a string by concatenation, so it shows exactly as its
            // string form.
            show(order.getShop_name(), order.getOrder_no(), order.getOrdertime(), "" + order.getPayment_amount());
            projectId = order.getProject_id();
            version = order.getVersion();
        } else if (unpaid != null) {
            show(unpaid.getShop_name(), unpaid.getOrder_no(), unpaid.getOrdertime(), "" + unpaid.getPayment_amount());
            projectId = unpaid.getProject_id();
            version = unpaid.getVersion();
        } else {
            showToast("订单信息获取失败");
            finish();
        }
    }

    private void show(String shopName, String orderNo, String orderTime, String amount) {
        // orderNo is stored here, so paymentOrderVo and cancellation see it only after show has
        // run.
        this.orderNo = orderNo;
        tvShopName.setText(shopName);
        tvOrderNo.setText(orderNo);
        tvOrderTime.setText(orderTime);
        tvAmount.setText("￥" + amount);
    }

    private PaymentOrderVo paymentOrderVo() {
        UserDto userDto = reqUserInfo();
        // Built fresh on each call so the current user's community number is used; with no user
        // info it is sent as null.
        return new PaymentOrderVo(orderNo, projectId, version, userDto == null ? null : userDto.getCommunity_number());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_shop_pay_back:
                finish();
                break;
            case R.id.close_open_shop_pay:
                // Close returns to the main screen and drops this page, while back only drops it.
                startActivity(new Intent(this, MainUI.class));
                finish();
                break;
            case R.id.btn_pay_order:
                // Pay does not charge directly; it asks the presenter to verify the shop first.
                presenter.verifyShopStatus(paymentOrderVo());
                break;
            case R.id.btn_cancel_order:
                presenter.cancelOrder(new CancelOrderVo(orderNo, projectId, version));
                break;
            default:
                break;
        }
    }

    @Override
    public void onShopAvailable() {
        // Second step of paying, reached after verifyShopStatus reports that the shop can still be
        // opened.
        presenter.payShopOrder(paymentOrderVo());
    }

    @Override
    public void shopAlreadyFull() {
        // Someone else took the shop first, so the order cannot be paid and the screen closes.
        showToast("抱歉，您来晚了，有人比您抢先一步成为准店主");
        finish();
    }

    @Override
    public void onPayShopOrderSuccess(PayShopOrderDto.ExtrDatas ext) {
        Intent intent = new Intent(this, PaySucceedActivity.class);
        // 开店信息（"shopinfo"）随原来的参数一起带到结果页
        intent.putExtras(getIntent());
        // Copying every extra from the incoming intent means PaySucceedActivity sees the same
        // orderinfo or unpaidinfo as this screen.
        startActivity(intent);
        finish();
    }

    @Override
    public void onCancelSuccess(CancelShopOrderDto.ExtrDatas ext) {
        showToast("订单已取消");
        finish();
    }

    @Override
    public void showProgress() {
        // The progress dialog and messages are shown on behalf of the presenter while its requests
        // run.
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
}
