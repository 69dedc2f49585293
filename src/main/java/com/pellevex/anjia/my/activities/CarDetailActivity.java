/*
 * Shows the details of one car, identified by the plate passed in the intent. A swipe-refresh
 * triggers a presenter load, and the result fills one of two ViewStub layouts depending on whether
 * the user holds the car or was authorized by another user. The holder sees bound communities,
 * monthly-rent rows and authorized users, and can edit the engine and frame numbers. Saving runs a
 * plate certification presenter that reads the edited values back through the view getters.
 * Leaving with unsaved edits raises a confirm dialog, and returning from a child screen reloads
 * the car when isNeedRefresh was set before leaving.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.pay.MonthlyRentActivity;
import com.pellevex.anjia.home.presenter.carnumbercertificate.CarNumberCertificatePresenter;
import com.pellevex.anjia.home.presenter.carnumbercertificate.CarNumberCertificatePresenterImpl;
import com.pellevex.anjia.home.view.CarNumberCertificateView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.monthlyrent.dto.CommunityListDto;
import com.pellevex.anjia.monthlyrent.dto.ParkRateDto;
import com.pellevex.anjia.my.adapter.AuthorizationRecordInfoAdapter;
import com.pellevex.anjia.my.adapter.BindCommunityInfoAdapter;
import com.pellevex.anjia.my.adapter.MonthlyRentInfoAdapter;
import com.pellevex.anjia.my.dto.BoundCommunityDto;
import com.pellevex.anjia.my.dto.CarDetailDto;
import com.pellevex.anjia.my.presenter.RelieveMyDevolutedLicensePresenter;
import com.pellevex.anjia.my.presenter.RelieveMyDevolutedLicensePresenterImpl;
import com.pellevex.anjia.my.presenter.ReqLicensePlateInfoPresenter;
import com.pellevex.anjia.my.presenter.ReqLicensePlateInfoPresenterImpl;
import com.pellevex.anjia.my.view.RelieveMyDevolutedLicenseView;
import com.pellevex.anjia.my.view.ReqLicensePlateInfoView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.MyRecyclerView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆详情
 */
@ContentView(R.layout.activity_car_detail)
public class CarDetailActivity extends BaseActivity implements View.OnClickListener, ReqLicensePlateInfoView, CustomItemClickListener, CarNumberCertificateView, View.OnLayoutChangeListener, RelieveMyDevolutedLicenseView {

    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept in a field so toRefresh can call onRefresh itself, because setRefreshing(true) only
     * shows the spinner and does not invoke this listener.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    @ViewInject(R.id.car_license_tv)
    private TextView carLicenseTv;
    @ViewInject(R.id.primary_user_detail_layout)
    private ViewStub primaryUserDetailLayout;
    @ViewInject(R.id.authorization_car_detail_layout)
    private ViewStub authorizationCarDetailLayout;
    /**
     * Each presenter is given this activity as its view, so results come back through the callback
     * methods below.
     */
    private ReqLicensePlateInfoPresenter presenter = new ReqLicensePlateInfoPresenterImpl(this);
    private RelieveMyDevolutedLicensePresenter authorizationPresenter = new RelieveMyDevolutedLicensePresenterImpl(this);
    /**
     * Set just before launching an authorization or renewal screen; onStart reloads once and
     * clears it.
     */
    private boolean isNeedRefresh;
    /**
     * Null until the first successful load; isChange and onItemClick read it, which is safe only
     * after reqLicensePlateInfoSuccess has run.
     */
    private CarDetailDto detailDto;
    @ViewInject(R.id.icon_car_ig)
    private ImageView iconCarIg;
    private MyRecyclerView bindCommunityInfoView;
    private TextView noBindCommunityInfoTv;
    private String license;
    /**
     * Chooses the authorized-user layout when true and the holder layout when false, and is also
     * sent with every load request.
     */
    private boolean byDevoluted;
    @ViewInject(R.id.is_default_car_vs)
    private RelativeLayout isDefaultCarVs;
    /**
     * Both edit texts are looked up only in primaryUserInfoView, so for an authorized user they
     * stay null and isChange returns false.
     */
    private EditText engineNoEt;
    private EditText vinNoEt;
    private CarNumberCertificatePresenter carNumberCertificatePresenter = new CarNumberCertificatePresenterImpl(this);
    private AlertDialog certificateDialog;
    /**
     * Updated by onLayoutChange; onKeyDown uses it so a back press while the keyboard is judged
     * open skips the unsaved-changes dialog.
     */
    private boolean haveKeyboard;
    @ViewInject(R.id.activity_car_detail)
    private View activityRootView;
    /**
     * A layout height change larger than this is treated as the soft keyboard opening or closing;
     * init sets it to a third of the screen height.
     */
    private int keyHeight = 0;
    private MyRecyclerView monthlyRentInfoView;
    private MyRecyclerView authorizationRecordInfoView;
    private TextView noMonthlyRentInfoTv;
    private TextView noAuthorizationRecordInfoTv;
    private AlertDialog cancelDialog;
    //当前要取消授权的用户名
    private String cancelUserName;
    private MyBaseDialog baseDialog;
    private AlertDialog deleteAuthorizationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(CarDetailActivity.class, getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("车辆详情");
        setRightTitle("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With edits, the values are validated and then certified, and the activity closes
                // in the certificate callbacks; without edits there is nothing to send, so it just
                // reports success and closes.
                if(isChange()){
                    if (isChangeNull()){
                        showProgress();
                        carNumberCertificatePresenter.carNumberCertificate();
                    }
                }else {
                    showToast("保存成功");
                    finish();
                }
            }
        });
        license = getIntent().getStringExtra("license");
        byDevoluted = getIntent().getBooleanExtra("byDevoluted", false);
        carLicenseTv.setText(license);
        if (getIntent().getBooleanExtra("isDefault", false)) {
            isDefaultCarVs.setVisibility(View.VISIBLE);
        } else {
            isDefaultCarVs.setVisibility(View.GONE);
        }

        // Example: a 1920-pixel-high display gives keyHeight = 640.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        activityRootView.addOnLayoutChangeListener(this);
        initRefresh();
        // Starts the first load as soon as the screen is set up.
        toRefresh();
    }

    private void initRefresh() {
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reqLicensePlateInfo(license, byDevoluted);
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void toRefresh() {
        // Posted so the spinner is set after the layout is attached; the request itself starts
        // right away on the next line.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshListener.onRefresh();
    }

    private void closeRefresh() {
        // Called from hideProgress, so finishing either a load or a certificate request also stops
        // the spinner.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void back(View view) {
        // Same unsaved-changes check as the hardware back key, but without the keyboard condition.
        if(isChange()){
            showCertificateDialog();
        }else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isNeedRefresh) {
            toRefresh();
            // Cleared after the reload so one return from a child screen causes one reload.
            isNeedRefresh = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断是否调整车牌 并且没有软件盘弹出
            if (!haveKeyboard && isChange()){
                showCertificateDialog();
                // super is skipped here, so the back press does not close the activity while the
                // dialog is shown.
                result = false;
            }else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showCertificateDialog() {
        // Built once and reused; "是" validates and certifies (the activity closes in the
        // certificate callbacks), and "否" discards the edits and closes.
        if (certificateDialog == null) {
            certificateDialog = new AlertDialog(this).builder();
            certificateDialog.setTitle("提示")
                    .setMsg("检测到页面信息有修改，是否保存?")
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isChangeNull()){
                                showProgress();
                                carNumberCertificatePresenter.carNumberCertificate();
                            }
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
        certificateDialog.show();
    }

    private void showDeleteAuthorizationDialog() {
        // Built once and reused; confirming asks the presenter to remove this user's own
        // authorization for the car, and success closes the screen.
        if (deleteAuthorizationDialog == null) {
            deleteAuthorizationDialog = new AlertDialog(this).builder();
            deleteAuthorizationDialog.setTitle("提示")
                    .setMsg("是否解除授权")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //调用接口  解绑授权
                            authorizationPresenter.relieveMyDevolutedLicense();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        deleteAuthorizationDialog.show();
    }
    /**
     * 车牌信息是否改变  改变了这返回true
     * @return
     */
    private boolean isChange() {
        // True only when both fields exist, at least one has non-blank trimmed text, and either
        // untrimmed text differs from the loaded value. Example: loaded engine "ABC123" and frame
        // "VIN1" left as is gives false; changing the engine text to "ABC1234" gives true.
        return engineNoEt != null&&vinNoEt != null &&(vinNoEt.getText().toString().trim().length() > 0 || engineNoEt.getText().toString().trim().length() > 0)
                && (!vinNoEt.getText().toString().equals(detailDto.getFrameNumebr()) || !engineNoEt.getText().toString().equals(detailDto.getEngineNumbers()));
    }

    /**
     * 车架号不能为空  发动机号至少六位
     * @return
     */
    private boolean isChangeNull() {
        // Shows a toast only for the first rule that fails. Example: frame "VIN1" with engine
        // "12345" fails the six-character engine rule and returns false.
        if(vinNoEt.getText().toString().trim().length() <= 0){
            showToast("车架号不能为空");
        }else if(engineNoEt.getText().toString().trim().length() < 6){
            showToast("请输入六位及以上的发动机号");
        }else {
            return true;
        }
        return false;
    }

    private void authorizationInfoView() {
        //如果是被授权人 只显示小区信息给被授权人
        authorizationCarDetailLayout.setVisibility(View.VISIBLE);
        bindCommunityInfoView = (MyRecyclerView) findViewById(R.id.bind_community_info_view);
        noBindCommunityInfoTv = (TextView) findViewById(R.id.no_bind_community_info_tv);
        // The community list is shown only when an end time is present; that end time is passed to
        // the adapter for display.
        if (detailDto.getDevoluteEndTime() != null) {
            //如果没有绑定小区 就添加一个空的对象
            if(!EmptyUtils.isNotEmpty(detailDto.getBoundCommunities())){
                // Adds a blank entry to the loaded list itself, so the adapter still has one row
                // to draw when no community is bound.
                detailDto.getBoundCommunities().add(new BoundCommunityDto());
            }
            DefaultItemAnimator animator = new DefaultItemAnimator();
            bindCommunityInfoView.setLayoutManager(new LinearLayoutManager(this));
            bindCommunityInfoView.setItemAnimator(animator);
            BindCommunityInfoAdapter adapter = new BindCommunityInfoAdapter(this, detailDto.getBoundCommunities(), detailDto.getDevoluteEndTime());
            bindCommunityInfoView.setAdapter(adapter);
        } else {
            //隐藏列表  显示无信息提示
            bindCommunityInfoView.setVisibility(View.GONE);
            noBindCommunityInfoTv.setVisibility(View.VISIBLE);
        }
        // The unbind button exists only in this layout; its click reaches onClick.
        findViewById(R.id.delete_authorization_btn).setOnClickListener(this);
    }

    private void primaryUserInfoView() {
        //如果是主用户  到期时间不显示
        primaryUserDetailLayout.setVisibility(View.VISIBLE);
        bindCommunityInfoView = (MyRecyclerView) findViewById(R.id.bind_community_info_view);
        monthlyRentInfoView = (MyRecyclerView) findViewById(R.id.monthly_rent_info_view);
        authorizationRecordInfoView = (MyRecyclerView) findViewById(R.id.authorization_record_info_view);
        noBindCommunityInfoTv = (TextView) findViewById(R.id.no_bind_community_info_tv);
        noMonthlyRentInfoTv = (TextView) findViewById(R.id.no_monthly_rent_info_tv);
        engineNoEt = (EditText) findViewById(R.id.engine_no_et);
        vinNoEt = (EditText) findViewById(R.id.vin_no_et);
        if (StringUtils.hasLength(detailDto.getEngineNumbers())) {
            engineNoEt.setText(detailDto.getEngineNumbers());
        }
        if (StringUtils.hasLength(detailDto.getFrameNumebr())) {
            vinNoEt.setText(detailDto.getFrameNumebr());
        }
        // One animator instance is shared by all three lists.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        if (EmptyUtils.isNotEmpty(detailDto.getBoundCommunities())) {
            bindCommunityInfoView.setLayoutManager(new LinearLayoutManager(this));
            bindCommunityInfoView.setItemAnimator(animator);
            // The holder's community list passes null as the end time.
            BindCommunityInfoAdapter adapter = new BindCommunityInfoAdapter(this, detailDto.getBoundCommunities(), null);
            bindCommunityInfoView.setAdapter(adapter);
            bindCommunityInfoView.setVisibility(View.VISIBLE);

            monthlyRentInfoView.setLayoutManager(new LinearLayoutManager(this));
            monthlyRentInfoView.setItemAnimator(animator);
            // Uses the same community list as the adapter above, so a renew click's position in
            // onItemClick indexes getBoundCommunities.
            MonthlyRentInfoAdapter adapter1 = new MonthlyRentInfoAdapter(this, detailDto.getBoundCommunities(), this);
            monthlyRentInfoView.setAdapter(adapter1);
            monthlyRentInfoView.setVisibility(View.VISIBLE);
            noBindCommunityInfoTv.setVisibility(View.GONE);
            noMonthlyRentInfoTv.setVisibility(View.GONE);
        } else {
            monthlyRentInfoView.setVisibility(View.GONE);
            bindCommunityInfoView.setVisibility(View.GONE);

            noBindCommunityInfoTv.setVisibility(View.VISIBLE);
            noMonthlyRentInfoTv.setVisibility(View.VISIBLE);
        }
        noAuthorizationRecordInfoTv = (TextView) findViewById(R.id.no_authorization_record_info_tv);
        if (EmptyUtils.isNotEmpty(detailDto.getDevolutedUsers())) {
            authorizationRecordInfoView.setLayoutManager(new LinearLayoutManager(this));
            authorizationRecordInfoView.setItemAnimator(animator);
            // Row clicks come back to onItemClick, where a cancel click's position indexes
            // getDevolutedUsers.
            AuthorizationRecordInfoAdapter adapter2 = new AuthorizationRecordInfoAdapter(this, detailDto.getDevolutedUsers(), this);
            authorizationRecordInfoView.setAdapter(adapter2);
            authorizationRecordInfoView.setVisibility(View.VISIBLE);
            noAuthorizationRecordInfoTv.setVisibility(View.GONE);
        } else {
            authorizationRecordInfoView.setVisibility(View.GONE);
            noAuthorizationRecordInfoTv.setVisibility(View.VISIBLE);
        }
        // Opens the dialog for choosing QR-code or account authorization.
        findViewById(R.id.authorization_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the two dialog cases, which return early, so only the two authorization
        // choices start a screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.authorization_tv:
                showDialog();
                return;
            case R.id.delete_authorization_btn:
                showDeleteAuthorizationDialog();
                return;
            case R.id.qr_code_authorization_layout:
                isNeedRefresh = true;
                //二维码授权
                baseDialog.dismiss();
                intent = new Intent(this, CarAuthorizationActivity.class);
                intent.putExtra("license", license);
                break;
            case R.id.identity_authorization_layout:
                isNeedRefresh = true;
                //账号授权
                baseDialog.dismiss();
                intent = new Intent(this, AccountAuthorizationActivity.class);
                intent.putExtra("license", license);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void showDialog() {
        if (baseDialog == null) {
            // Inflated and wired once; clicks on the two options come back to this activity's
            // onClick.
            View view = View.inflate(this, R.layout.use_car_authorization_dialog_layout, null);
            view.findViewById(R.id.qr_code_authorization_layout).setOnClickListener(this);
            view.findViewById(R.id.identity_authorization_layout).setOnClickListener(this);
            baseDialog = MyBaseDialog.getDialog(this, view);
        }
        baseDialog.show();
    }

    @Override
    public void reqLicensePlateInfoSuccess(CarDetailDto dto) {
        // Stored before the views are built, because the view builders and later click handlers
        // read it.
        detailDto = dto;
        if (StringUtils.hasLength(dto.getLogoUrl())) {
            String logoUrl = dto.getLogoUrl();
            // A logo URL without a scheme separator is treated as a relative path and prefixed
            // with the gateway base from Constant; one that already has a scheme is used as is.
            if (!logoUrl.contains("://")) {
                logoUrl = Constant.Gateway.FirlUrl + logoUrl;
            }
            ImageUtils.loadImage(this, logoUrl, iconCarIg, R.drawable.image_my_car_icon, R.drawable.image_my_car_icon);
        }
        // May run again on each refresh, which rebuilds the adapters from the newly loaded data.
        if (byDevoluted) {
            //如果是被授权人 只显示小区信息给被授权人
            authorizationInfoView();
        } else {
            primaryUserInfoView();
        }
    }

    @Override
    public void reqLicensePlateInfoFailure(String msg) {
        // On failure detailDto keeps its previous value, which stays null on the first load.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        // Shared by the load and certificate flows, so it stops both the swipe spinner and the
        // progress dialog.
        closeRefresh();
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's id tells which adapter fired; position indexes the list that adapter
        // was built from.
        switch (view.getId()) {
            case R.id.cancel_tv:
                //取消授权
                showCancel(detailDto.getDevolutedUsers().get(position).getUserName());
                break;
            case R.id.renew_tv:
                //续费
                isNeedRefresh = true;
                Intent it = new Intent(this, MonthlyRentActivity.class);
                it.putExtra("logoUrl", detailDto.getLogoUrl());
                it.putExtra("parkRateDto", new ParkRateDto(license, "", ""));
                // Passes the chosen community's number and name on to the renewal screen.
                BoundCommunityDto communityDto = detailDto.getBoundCommunities().get(position);
                it.putExtra("communityListDto", new CommunityListDto(communityDto.getCommunityNumber(), communityDto.getCommunityName(), null, null, 0));
                startActivity(it);
                break;
        }
    }

    private void showCancel(final String deleteUseName) {
        // Stored before showing the dialog because its listener is created once and reads this
        // field when clicked.
        cancelUserName = deleteUseName;
        if (cancelDialog == null) {
            cancelDialog = new AlertDialog(this).builder();
            cancelDialog.setTitle("提示")
                    .setMsg("是否取消授权?")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            authorizationPresenter.relieveDevolutedLicense(license, cancelUserName);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        cancelDialog.show();
    }

    @Override
    public String getEngineNumber() {
        // Trimmed like the checks in isChangeNull, so the certified values match what was
        // validated.
        return engineNoEt.getText().toString().trim();
    }

    @Override
    public String getCarNum() {
        return license;
    }

    @Override
    public String getCarFrame() {
        return vinNoEt.getText().toString().trim();
    }

    @Override
    public void onCertificateSuccess() {
        // Success and failure both close the screen after the message.
        hideProgress();
        showToast("车牌认证成功");
        finish();
    }

    @Override
    public void onCertificateFailure(String msg) {
        hideProgress();
        showToast(msg);
        finish();
    }

    //判断软件盘弹出
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that moves up by more than keyHeight means the keyboard opened, and one
        // that moves down by more means it closed; a zero old or new bottom, such as the first
        // layout, is ignored. Example: with keyHeight 640, a bottom change from 1920 to 1100 (820)
        // sets haveKeyboard to true.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            haveKeyboard = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            haveKeyboard = false;
        }
    }

    @Override
    public String getLicense() {
        return license;
    }

    @Override
    public void relieveMyDevolutedLicenseSuccess(String msg) {
        // After the user's own authorization is removed this car no longer applies, so the screen
        // closes.
        finish();
        showToast(msg);
    }

    @Override
    public void relieveMyDevolutedLicenseFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void relieveDevolutedLicenseSuccess() {
        showToast("操作成功");
        // Reloads so the revoked user drops out of the authorization list.
        toRefresh();
    }

    @Override
    public void relieveDevolutedLicenseFailure(String msg) {
        showToast(msg);
    }
}
