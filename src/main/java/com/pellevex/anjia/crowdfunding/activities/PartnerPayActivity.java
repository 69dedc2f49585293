/*
 * Shows a partner order and lets the user pay for it or cancel it. The order comes either from the
 * agreement step (an order object plus loose extras) or from an unpaid order fetched earlier, and
 * init copies order number, project id and version into fields. Paying takes two presenter round
 * trips. The pay button only asks whether the project can still be joined, and the onShopAvailable
 * callback then sends the payment. A full project, a successful payment or a successful cancel
 * each close this screen; payment success first opens FulfillPayActivity.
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
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.presenter.PayShopOrderPresenter;
import com.pellevex.anjia.crowdfunding.presenter.PayShopOrderPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.PayShopOrderView;
import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;
import com.pellevex.anjia.dto.GenerateOrderPartnerDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.widget.stepview.StepView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付合伙人订单：订单来自创业协议页（合伙信息和 "generateOrderPartnerDto"）或未支付订单（"unpaidinfo"）。
 * 支付前先确认项目仍可加入，支付成功后到 FulfillPayActivity；也可取消订单。
 */
@ContentView(R.layout.activity_partner_pay)
public class PartnerPayActivity extends BaseActivity implements View.OnClickListener, PayShopOrderView {

    @ViewInject(R.id.partner_pay_back)
    TextView backText;
    @ViewInject(R.id.close_partner_pay)
    TextView closeText;
    @ViewInject(R.id.stepView_partner_pay)
    StepView stepView;
    @ViewInject(R.id.tv_partner_name)
    TextView tvName;
    @ViewInject(R.id.tv_partner_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_partner_community)
    TextView tvCommunity;
    @ViewInject(R.id.tv_partner_order_no)
    TextView tvOrderNo;
    @ViewInject(R.id.tv_partner_money)
    TextView tvMoney;
    @ViewInject(R.id.btn_pay_partner)
    Button btnPay;
    @ViewInject(R.id.btn_cancel_partner)
    Button btnCancel;

    /**
     * The presenter is built with this view, and its callbacks come back through the
     * PayShopOrderView methods below.
     */
    private PayShopOrderPresenter presenter = new PayShopOrderPresenterImpl(this);
    /**
     * Null unless the screen was opened for an unpaid order. It is forwarded as is to
     * FulfillPayActivity after payment.
     */
    private ReqUnpaidOpenShopOrderDto.ExtrDatas unpaid;
    private String orderNo;
    private String projectId;
    /**
     * Kept for orders from the agreement step, which carry no version. The unpaid branch
     * overwrites it with the server's value.
     */
    private String version = "1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's own class and the saved state are passed to the base class login check.
        interceptorUserLogin(PartnerPayActivity.class, savedInstanceState);
        // Paired with removeActivity in onDestroy so the registration lasts only as long as this
        // screen.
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
        titles.add("合伙信息");
        titles.add("创业协议");
        titles.add("支付");
        stepView.setStepTitles(titles);
        stepView.setLargeRadius(50f);
        stepView.setSmallRadius(25f);
        stepView.setDoneColor(Color.parseColor("#F97952"));
        stepView.setCompleteStep(3);
        // A new order wins over an unpaid one when an intent carries both extras.
        Intent intent = getIntent();
        GenerateOrderPartnerDto order = (GenerateOrderPartnerDto) intent.getSerializableExtra("generateOrderPartnerDto");
        unpaid = (ReqUnpaidOpenShopOrderDto.ExtrDatas) intent.getSerializableExtra("unpaidinfo");
        if (order != null) {
            orderNo = order.getOrderNo();
            projectId = intent.getStringExtra("id");
            tvName.setText(intent.getStringExtra("name"));
            tvPhone.setText(intent.getStringExtra("phone"));
            tvCommunity.setText(intent.getStringExtra("comminity"));
            // Name and phone are filled only here. The unpaid branch leaves those views as the
            // layout has them, since ExtrDatas has no name or phone.
            tvMoney.setText("￥" + intent.getStringExtra("money"));
        } else if (unpaid != null) {
            orderNo = unpaid.getOrder_no();
            projectId = unpaid.getProject_id();
            // Whatever version the server sent is used, including null, and no fallback to "1.0"
            // applies.
            version = unpaid.getVersion();
            tvCommunity.setText(unpaid.getCommunity_name());
            tvMoney.setText("￥" + unpaid.getPayment_amount());
        } else {
            showToast("订单信息获取失败");
            finish();
            return;
        }
        tvOrderNo.setText(orderNo);
    }

    /**
     * Built fresh on each call so it reads the current order fields. The community number comes
     * from the logged-in user's info, not from the unpaid order, and is null when no user info is
     * returned.
     */
    private PaymentOrderVo paymentOrderVo() {
        UserDto userDto = reqUserInfo();
        return new PaymentOrderVo(orderNo, projectId, version, userDto == null ? null : userDto.getCommunity_number());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_pay_back:
                finish();
                break;
            case R.id.close_partner_pay:
                startActivity(new Intent(this, MainUI.class));
                finish();
                break;
            case R.id.btn_pay_partner:
                // This only checks availability, and payment continues in onShopAvailable or stops
                // in shopAlreadyFull.
                presenter.verifyShopStatus(paymentOrderVo());
                break;
            case R.id.btn_cancel_partner:
                // Cancelling sends no community number, only order number, project id and version.
                presenter.cancelOrder(new CancelOrderVo(orderNo, projectId, version));
                break;
            default:
                break;
        }
    }

    /**
     * Second step of paying, reached after the availability check, so the same request data is
     * built again and sent.
     */
    @Override
    public void onShopAvailable() {
        presenter.payShopOrder(paymentOrderVo());
    }

    @Override
    public void shopAlreadyFull() {
        showToast("众筹已满");
        finish();
    }

    @Override
    public void onPayShopOrderSuccess(PayShopOrderDto.ExtrDatas ext) {
        Intent intent = new Intent(this, FulfillPayActivity.class);
        intent.putExtra("extrData", ext);
        // For an order from the agreement step this extra is null.
        intent.putExtra("extr", unpaid);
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
