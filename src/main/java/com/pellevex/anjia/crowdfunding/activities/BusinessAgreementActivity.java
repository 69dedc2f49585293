/*
 * Second step of a three-step shop-opening flow (shop info, agreement, payment): it shows the
 * agreement and, once the user agrees, creates a payment order. init checks that the intent
 * carries the shop info, phone number and real name and that a user is available, and closes the
 * screen otherwise. Agreeing opens a confirm dialog whose positive button builds an
 * OpenShopInformationVo from those values and the user's community number, then passes it to
 * OpenShopPayOrderPresenter. The presenter reports back through handleShopPayOrder,
 * onShopOrderExisted or shopFull, which lead to payment, to the existing shop, or to an offer of
 * the home page.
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
import com.pellevex.anjia.crowdfunding.dto.OpenShopInformationDto;
import com.pellevex.anjia.crowdfunding.dto.OpenShopPayOrderDto;
import com.pellevex.anjia.crowdfunding.presenter.OpenShopPayOrderPresenter;
import com.pellevex.anjia.crowdfunding.presenter.OpenShopPayOrderPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.OpenShopPayOrderView;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.ImageAlertDialog;
import com.pellevex.anjia.widget.stepview.StepView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 相关协议界面
 */
@ContentView(R.layout.activity_business_agreement)
public class BusinessAgreementActivity extends BaseActivity implements View.OnClickListener,OpenShopPayOrderView {
    @ViewInject(R.id.business_agreement_back)
    TextView backText;
    @ViewInject(R.id.close_business_agreement)
    TextView closeText;
    @ViewInject(R.id.btn_agree)
    Button btnAgree;
    @ViewInject(R.id.stepView_business_agreement)
    StepView stepView;

    private UserDto userDto;
    /**
     * Titles for the three step markers, in flow order.
     */
    private List<String> titles= new ArrayList<>();
    /**
     * Built with this activity as its view, so order results arrive through the
     * OpenShopPayOrderView callbacks below.
     */
    private OpenShopPayOrderPresenter presenter= new OpenShopPayOrderPresenterImpl(this);

    /**
     * Shop info from the previous step; it supplies the project id and shopkeeper amount for the
     * order.
     */
    private OpenShopInformationDto.ExtrDatas ext;
    private String telephone;
    private String userRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(BusinessAgreementActivity.class, savedInstanceState);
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
        btnAgree.setOnClickListener(this);
        setTitle("开店信息");
        // The three titles are added before setStepTitles hands the list to the step view.
        titles.add("开店信息");
        titles.add("创业协议");
        titles.add("支付");
        stepView.setStepTitles(titles);
        //设置大圆半径
        stepView.setLargeRadius(50f);
        //设置小圆半径，若两者相等则为点
        stepView.setSmallRadius(25f);
        stepView.setDoneColor(Color.parseColor("#F97952"));

        ext = (OpenShopInformationDto.ExtrDatas) getIntent().getSerializableExtra("shopinfo");
        telephone = getIntent().getStringExtra("telephone");
        userRealName = getIntent().getStringExtra("userRealName");
        userDto = reqUserInfo();//获取社区编号
        // Any missing value would leave the order request incomplete, so the user sees a toast and
        // the screen closes instead.
        if (ext==null||!StringUtils.hasLength(telephone)||userDto==null||!StringUtils.hasLength(userRealName)){
            showToast("开店信息获取失败");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close case sets an intent; it is started after the switch, so closing finishes
        // this screen and opens MainUI.
        Intent intent=null;
        switch (v.getId()){
            case R.id.business_agreement_back://返回
                finish();
                break;
            case R.id.close_business_agreement://关闭
                intent = new Intent(this, MainUI.class);
                finish();
                break;
            case R.id.btn_agree://同意并下一步
                final ImageAlertDialog dialog= new ImageAlertDialog(BusinessAgreementActivity.this).builder();
                dialog.setOnShowingListener(new ImageAlertDialog.OnShowingListener() {
                    @Override
                    public void isShowing(boolean isShowing) {
                    }
                });
                dialog.setTitle(R.drawable.nogoods).setMsg("是否立即创建订单并且去支付？")
                        .setPositiveButton("去支付", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is built when the button is pressed, from values
                                // checked in init; the version is fixed at 1.0.
                                OpenShopInformationVo vo = new OpenShopInformationVo();
                                vo.setCommunity_number(userDto.getCommunity_number());
                                vo.setUsername_real(userRealName);
                                vo.setProject_id(ext.getProject_id());
                                vo.setVersion("1.0");
                                vo.setMobile(telephone);
                                vo.setShopkeeper_amount(ext.getShopkeeper_amount());
                                presenter.createOpenShopPayOrder(vo);
                            }
                        }).setNegativeButton("再看看", new View.OnClickListener() {
                    // The negative button does nothing further, so the user stays on the
                    // agreement.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
        if(intent!=null)startActivity(intent);
    }

    /**
     * Copies every extra this screen received, so the payment screen also gets shop info, phone
     * and real name, and adds the new order under "orderinfo"; this screen is not closed.
     */
    @Override
    public void handleShopPayOrder(OpenShopPayOrderDto.ExtrDatas ext) {
        Intent intent=new Intent(this,OpenShopPayOrderActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("orderinfo",ext);
        startActivity(intent);
    }

    /**
     * An order for this shop already exists, so the user is sent to ShopkeeperActivity with the
     * project id the presenter returned.
     */
    @Override
    public void onShopOrderExisted(String projectId) {
        Intent intent = new Intent(this,ShopkeeperActivity.class);
        intent.putExtra("projectid",projectId);
        startActivity(intent);
    }

    /**
     * The shopkeeper place was already taken; the dialog offers MainUI or staying here.
     */
    @Override
    public void shopFull() {
        final ImageAlertDialog dialog= new ImageAlertDialog(BusinessAgreementActivity.this).builder();
        dialog.setOnShowingListener(new ImageAlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {
            }
        });
        dialog.setTitle(R.drawable.nogoods)
                .setMsg("抱歉，您来晚了，有人比您抢先一步成为准店主。赶紧去成为合伙人吧~")
                .setPositiveButton("去首页查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BusinessAgreementActivity.this,MainUI.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("再看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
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
