/*
 * Second of three partner steps, matching the step bar: it receives the partner's details as
 * string extras and asks a presenter to generate an order when the agree button is tapped. The id,
 * phone, name and money it received are exposed again through the view interface's getters. On
 * success, every received extra plus the returned order DTO is forwarded to the payment screen. On
 * failure a toast is shown and this screen closes.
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
import com.pellevex.anjia.crowdfunding.presenter.GenerateOrderPartnerPresenter;
import com.pellevex.anjia.crowdfunding.presenter.GenerateOrderPartnerPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.GenerateOrderPartnerPresenterView;
import com.pellevex.anjia.dto.GenerateOrderPartnerDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.widget.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 创业协议
 */
@ContentView(R.layout.activity_partner_agreement)
public class PartnerAgreementActivity extends BaseActivity implements View.OnClickListener, GenerateOrderPartnerPresenterView {

    @ViewInject(R.id.partner_agreement_back)
    TextView backText;

    @ViewInject(R.id.close_partner_agreement)
    TextView closeText;

    @ViewInject(R.id.stepView_partner_agreement)
    StepView stepView;

    @ViewInject(R.id.btn_agree_partner_agreement)
    Button button;

    /**
     * Step labels, shared by index with the StepView; the same three are built on the previous
     * screen.
     */
    private List<String> titles = new ArrayList<String>();
    private GenerateOrderPartnerPresenter generateOrderPartnerPresenter;
    private String name;
    private String phone;
    private String id;
    private String money;
    private String address;
    private String comminity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PartnerAgreementActivity.class, savedInstanceState);
        // Registered in the application-wide activity list here and removed in onDestroy, so the
        // two calls must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {

        backText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        button.setOnClickListener(this);

        titles.add("合伙信息");
        titles.add("创业协议");
        titles.add("支付");

        stepView.setStepTitles(titles);
        stepView.setLargeRadius(50);
        stepView.setSmallRadius(25);
        stepView.setDoneColor(Color.parseColor("#F97952"));

        // getStringExtra returns null for a missing key, and such nulls are kept and forwarded
        // unchanged to the payment screen.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        money = intent.getStringExtra("money");
        address = intent.getStringExtra("address");
        id = intent.getStringExtra("id");
        comminity = intent.getStringExtra("comminity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.partner_agreement_back:
                finish();
                break;
            case R.id.close_partner_agreement:
                // Opens the main screen without calling finish, so this activity stays below it on
                // the back stack.
                Intent intent = new Intent(this, MainUI.class);
                startActivity(intent);
                break;
            case R.id.btn_agree_partner_agreement:
                // A new presenter is built on every accepted tap, so each such tap issues its own order request.
                button.setEnabled(false);
                // The button stays disabled until onSuccess re-enables it; on Fail the screen
                // finishes instead.
                generateOrderPartnerPresenter = new GenerateOrderPartnerPresenterImpl(this) ;
                generateOrderPartnerPresenter.getGenerateOrderPartner();
                break;
            default:
                break;
        }
    }

    /**
     * Progress and message callbacks are empty, so nothing is shown while the order request runs.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showMsg(String s) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onSuccess(GenerateOrderPartnerDto generateOrderPartnerDto) {

        // Re-enabled so that returning from the payment screen allows another order request.
        button.setEnabled(true);
        generateOrderPartnerDto.getOrderNo();
        LogUtil.d(generateOrderPartnerDto.getOrderNo());

        Intent intent = new Intent(this,PartnerPayActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("money", money);
        intent.putExtra("address", address);
        intent.putExtra("id", id);
        intent.putExtra("comminity", comminity);
        // The DTO travels as an extra, so its type must be Serializable or Parcelable for this
        // putExtra overload.
        intent.putExtra("generateOrderPartnerDto", generateOrderPartnerDto);
        startActivity(intent);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMoney() {
        return money;
    }

    /**
     * Shows the message, then closes, exposing whatever activity lies below, usually the partner
     * info step.
     */
    @Override
    public void Fail(String msg) {

        showToast(msg);
        finish();
    }
}
