/*
 * Shows whether password-free payment is on, with its per-payment limit, and lets the member turn
 * it off or go to the screen that sets it up. Each onResume clears mMembersDto and reloads member
 * info through ReqMemberInfoPresenter; a success stores the first member and redraws the switch.
 * Tapping the switch closes free payment through SetPayPasswordPresenter when it is on, using the
 * gas and business numbers from the intent and the set type "Close_Free_Payment", or opens
 * SettingFreeCountActivity when it is off. A successful close triggers another reload.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenter;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenterImpl;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenter;
import com.pellevex.anjia.refuel.presenter.SetPayPasswordPresenterImpl;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.refuel.view.SetPasswordView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_freepay)
public class FreePayActivity extends BaseActivity implements SetPasswordView, MembersView {
    @ViewInject(R.id.iv_toggleButton)
    ImageView iv_toggleButton;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(R.id.tv_free_count)
    TextView tv_free_count;
    private MembersDto mMembersDto;
    /**
     * Created at field initialisation with this activity as its MembersView.
     */
    private ReqMemberInfoPresenter mInfoPresenter = new ReqMemberInfoPresenterImpl(this);

    private SetPayPasswordPresenter setPayPasswordPresenter;

    @Override
    protected void init() {
        AxdApplication.addActivity(this);
        // Overwritten by the reload in onResume, which first sets it to null.
        mMembersDto = (MembersDto) getIntent().getSerializableExtra("mMembersDto");
        setTitle("免密支付");
        setPayPasswordPresenter = new SetPayPasswordPresenterImpl(this);
        iv_toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is null while a reload is pending or after one failed, so a tap then
                // shows a message instead of acting.
                if (EmptyUtils.isNotEmpty(mMembersDto)){
                    if (mMembersDto.getFreePayment() == 1) {
                        showProgressDialog("正在关闭免密支付...");
                        setPayPasswordPresenter.setPayPassword();
                    } else {
                        Intent intent = new Intent(FreePayActivity.this, SettingFreeCountActivity.class);
                        // Forwards this screen's own gas and business extras unchanged.
                        intent.putExtra("gasNum", getIntent().getStringExtra("gasNum"));
                        intent.putExtra("businessNum", getIntent().getStringExtra("businessNum"));
                        startActivity(intent);
                    }
                }else {
                    showMsg("未获取到会员信息");
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing it stops a tap from acting on stale free-payment status until fresh data
        // arrives.
        mMembersDto = null;
        showProgressDialog("正在获取会员信息...");
        mInfoPresenter.getReqMemberInfo();
    }

    /**
     * 设置选中状态
     */
    private void intCheckedView() {
        if (mMembersDto.getFreePayment() == 1) {
            iv_toggleButton.setImageResource(R.drawable.ios7_switch_on);
            tv_desc.setVisibility(View.VISIBLE);
            // The quota is held in hundredths, so 20000 is shown as 200.0 元 per payment.
            tv_desc.setText("付款金额≤" + mMembersDto.getFreePaymentQuota() * 0.01 + "元/笔，无需输入支付密码。");
            tv_free_count.setText(mMembersDto.getFreePaymentQuota() * 0.01 + "元/笔");
        } else {
            tv_free_count.setText("未设置");
            tv_desc.setVisibility(View.GONE);
            iv_toggleButton.setImageResource(R.drawable.ios7_switch_off);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public String getGasNum() {
        return getIntent().getStringExtra("gasNum");
    }

    @Override
    public String getBusinessNum() {
        return getIntent().getStringExtra("businessNum");
    }

    @Override
    public String getPaymentPassword() {
        // The close request fills only gas number, business number and set type; the password,
        // fingerprint, quota and random-code fields stay null.
        return null;
    }

    @Override
    public String getFingerprintPassword() {
        return null;
    }

    @Override
    public String getFreePaymentQuota() {
        return null;
    }

    @Override
    public String getSetType() {
        return "Close_Free_Payment";
    }

    @Override
    public String getRandomCode() {
        return null;
    }

    @Override
    public void onSetPwdSuccess(String msg) {
        // Reloads so the switch and limit text reflect the closed state.
        showProgressDialog("正在获取会员信息...");
        mInfoPresenter.getReqMemberInfo();

    }

    @Override
    public void onSetPwdFailuer(String msg) {
        showMsg(msg);
    }

    @Override
    public void showProgress() {
        dismissProgressDialog();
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
    public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            // Only the first member is used; an empty list leaves mMembersDto null and the view
            // unchanged.
            mMembersDto = list.get(0);
            intCheckedView();
        }
    }

    @Override
    public void getReqMemberInfoFailure(String msg) {
        // On failure mMembersDto stays null, so switch taps report that no member info was
        // obtained.
        showMsg(msg);
    }
}
