/*
 * Android screen for the first of three steps in opening a shop. On start it reads a project ID
 * and a community number from the launching intent and asks the presenter to load the shop terms
 * for them. The presenter reports back through the view callbacks: it shows and hides progress,
 * shows messages, and delivers the loaded data to onSuccess. onSuccess stores that data in ext and
 * fills the labels. Tapping the open-shop button checks the phone and name fields and that ext has
 * loaded, then passes all three to BusinessAgreementActivity.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;
import com.pellevex.anjia.crowdfunding.presenter.OpenShopInformationPresenter;
import com.pellevex.anjia.crowdfunding.presenter.OpenShopInformationPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.OpenShopInformationView;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_openshopinformation)
public class OpenShopInformationActivity extends BaseActivity implements OpenShopInformationView,View.OnClickListener {

    /**
     * Step captions for the step indicator, filled once in init; entry order sets the order of the
     * steps.
     */
    private List<String> titles = new ArrayList<>();
    @ViewInject(R.id.stepView_openshop_informattion)
    StepView stepView;

    @ViewInject(R.id.tv_user_name)
    TextView tvUsername;

    @ViewInject(R.id.tv_shop_address)
    TextView tvShopAddress;

    @ViewInject(R.id.tv_shop_owner_pay_money)
    TextView tvShopOwnerPayMoney;

    @ViewInject(R.id.tv_prop_share_rate)
    TextView tvPropShareRate;

    @ViewInject(R.id.tv_fundraising_amount)
    TextView tvFundraisingAmount;

    @ViewInject(R.id.tv_crowdfunding_days)
    TextView tvCrowdfundingDays;

    @ViewInject(R.id.tv_crowdfunding_person_amount)
    TextView tvCrowdfundingPersonAmount;

    @ViewInject(R.id.et_userName)
    EditText etUserName;

    @ViewInject(R.id.et_telephone)
    EditText etTelephone;

    @ViewInject(R.id.button_open_shop)
    Button btnOpenShop;

    private String projectId, communityNumber;

    /**
     * Built when the field is set up, with this activity as its view, so results come back through
     * the OpenShopInformationView methods below.
     */
    private OpenShopInformationPresenter presenter = new OpenShopInformationPresenterImpl(this);

    /**
     * Stays null until onSuccess runs; onClick refuses to continue while it is null.
     */
    private OpenShopInformationDto.ExtrDatas ext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OpenShopInformationActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("开店信息");
        interceptorUserLogin(OpenShopInformationActivity.class, null);

        // Three steps: shop information, business agreement, payment; this screen is the first.
        titles.add("开店信息");
        titles.add("创业协议");
        titles.add("支付");
        stepView.setStepTitles(titles);
        stepView.setLargeRadius(50);
        stepView.setSmallRadius(25);
        stepView.setDoneColor(Color.parseColor("#F97952"));


        projectId = getIntent().getStringExtra("projectId");
        communityNumber = getIntent().getStringExtra("communityNumber");

        // Both extras must be present and non-empty. If either is missing the screen shows a toast
        // and closes, and the button listener is never attached.
        if (StringUtils.hasLength(projectId) && StringUtils.hasLength(communityNumber)) {
            // The listener is attached only on the path that also starts the load.
            btnOpenShop.setOnClickListener(this);
            presenter.getOpenShopInformation(new OpenShopInformationVo(communityNumber,projectId,"1.0"));
        } else {
            showToast("缺失参数，请稍候再试");
            finish();
        }

    }


    @Override
    public void onSuccess(OpenShopInformationDto.ExtrDatas extrDatas) {
        // ext is stored before any label is filled, so a tap after this point can use the data.
        ext = extrDatas;
        // userName is inherited from the base class. It fills both the name label and the phone
        // field, so the user can edit the prefilled phone.
        tvUsername.setText(userName);
        etTelephone.setText(userName);

        tvShopAddress.setText("开店社区：" + extrDatas.getShop_name() + "(" + extrDatas.getCommunity_address() + ")");
        tvShopOwnerPayMoney.setText("店主支付金额：¥" + extrDatas.getShopkeeper_amount());
        tvPropShareRate.setText("店主分成比例：" + extrDatas.getEquity_ratio() + "%");
        tvFundraisingAmount.setText("筹款金额：¥" + extrDatas.getPartner_amount());
        tvCrowdfundingDays.setText("筹款天数：" + extrDatas.getCrowdfunding_days() + "天");
        // Shows the partner count as a range, for example min 5 and max 10 gives "合伙人数：5-10人".
        tvCrowdfundingPersonAmount.setText("合伙人数：" + extrDatas.getPartner_count_min() + "-" + extrDatas.getPartner_count_max() + "人");

    }

    @Override
    public void finishActivity() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_open_shop:
                String telephone = etTelephone.getText().toString().trim();
                String userRealName = etUserName.getText().toString().trim();

                // The checks run in a fixed order and only the first failure is shown. An empty or
                // invalid phone is reported before a failed load or a bad name.
                if (!StringUtils.hasLength(telephone)) {
                    showToast("请输入您的手机号码");
                } else if (!StringUtils.validateMobileNumber(telephone)) {
                    showToast("请输入正确的手机号码");
                } else if (ext == null) {
                    showToast("未获取到您所在小区的开店信息，请重试");
                } else if (!StringUtils.hasLength(userRealName)) {
                    showToast("请输入您的真实姓名");
                } else if (userRealName.length() > 6) {
                    showToast("您的真实姓名不能超过6个字符");
                } else {
                    Intent intent = new Intent(this, BusinessAgreementActivity.class);
                    intent.putExtra("telephone", telephone);
                    intent.putExtra("userRealName", userRealName);
                    // The loaded terms are attached whole to the intent, so the next step does not
                    // fetch them again.
                    intent.putExtra("shopinfo", ext);
                    startActivity(intent);
                }
                break;
        }
    }
}
