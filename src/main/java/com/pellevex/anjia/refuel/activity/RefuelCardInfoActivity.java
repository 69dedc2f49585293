/*
 * Shows the user's fuel-card details and opens the records, recharge or activation screens. Each
 * onResume shows a progress dialog and requests member info. The success callback stores the first
 * MembersDto in mMembersDto, reveals the scroll view and fills the labels, while the card status
 * picks the background, the visible sections and the main button's label. onClick reads that
 * stored DTO and that label, so it does nothing until a load has succeeded.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenter;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenterImpl;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 油卡信息页面
 */
@ContentView(R.layout.activity_refuel_card_info)
public class RefuelCardInfoActivity extends BaseActivity implements View.OnClickListener, MembersView {

    @ViewInject(R.id.tv_see_detail)
    private TextView tvSeeDetail;
    @ViewInject(R.id.tv_oil_card_no)
    private TextView tvOilCardNo;
    @ViewInject(R.id.tv_oil_card_balance)
    private TextView tvOilCardBalance;
    @ViewInject(R.id.tv_identity)
    private TextView tvIdentity;
    @ViewInject(R.id.tv_oil_type)
    private TextView tvOilType;
    @ViewInject(R.id.tv_give_money)
    private TextView tvGiveMoney;
    @ViewInject(R.id.tv_discount)
    private TextView tvDiscount;
    @ViewInject(R.id.tv_open_card_time)
    private TextView tvOpenCardTime;
    @ViewInject(R.id.btn_refuel_recharge)
    private Button btnRefuelRecharge;
    @ViewInject(R.id.scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.ll_card)
    private LinearLayout llCard;
    @ViewInject(R.id.title_enter)
    private TextView titleEnter;
    @ViewInject(R.id.ll_top)
    private LinearLayout llTop;
    @ViewInject(R.id.ll_prepaid)
    private LinearLayout llPrepaid;

    /**
     * Null until the first successful load, and replaced on every later one.
     */
    private MembersDto mMembersDto;
    private ReqMemberInfoPresenter presenter = new ReqMemberInfoPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefuelCardInfoActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so balance and status are current after returning from the
        // recharge or activation screen.
        showProgress();
        presenter.getReqMemberInfo();
    }

    @Override
    protected void init() {
        tvSeeDetail.setOnClickListener(this);
        btnRefuelRecharge.setOnClickListener(this);
        titleEnter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing opens until member info has loaded.
        if (mMembersDto == null) return;
        // Stays null for any unhandled view id, so nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_see_detail:
                intent = new Intent(RefuelCardInfoActivity.this, RechargeRecordActivity.class);
                intent.putExtra("gasNum",mMembersDto.getGasNum());
                intent.putExtra("businessNum",mMembersDto.getBusinessNum());
                break;
            case R.id.btn_refuel_recharge:
                // The label is "激活" after a load with status 0, 2 or 3, and the whole DTO is then
                // passed as an extra. Any other label, including status 1 or an unlisted status,
                // opens recharge with gas number, business number and card amount.
                if("激活".equals(btnRefuelRecharge.getText().toString().trim())){
                    intent = new Intent(RefuelCardInfoActivity.this,RefuelLossActivity.class);
                    intent.putExtra("mMembersDto",mMembersDto);
                }else{
                    intent = new Intent(RefuelCardInfoActivity.this, RefuelRechargeActivity.class);
                    intent.putExtra("gasNum",mMembersDto.getGasNum());
                    intent.putExtra("businessNum",mMembersDto.getBusinessNum());
                    intent.putExtra("cardAmount",mMembersDto.getCardAmount());
                }
                break;
            // title_enter is visible only for status 1, and leads to the same screen as the
            // activation branch.
            case R.id.title_enter:
                intent = new Intent(RefuelCardInfoActivity.this, RefuelLossActivity.class);
                intent.putExtra("mMembersDto", mMembersDto);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            // Only the first entry is used, and totalNum is ignored.
            mMembersDto = list.get(0);
            // The scroll view is shown before the entry is checked, so a null first entry leaves
            // it visible with the layout's default text.
            mScrollView.setVisibility(View.VISIBLE);
            if (EmptyUtils.isNotEmpty(mMembersDto)) {
                if (StringUtils.hasLength(mMembersDto.getCardNumber())) {
                    tvOilCardNo.setText("油卡编号：" + mMembersDto.getCardNumber());
                } else {
                    // Without a card number the label shows "未知" with no prefix.
                    tvOilCardNo.setText("未知");
                }
                // Stored in hundredths: 5000 is shown as 50.00 after NumberUtils.dealNumber(2,
                // 50.0).
                tvOilCardBalance.setText("油卡余额：" + NumberUtils.dealNumber(2, mMembersDto.getCardAmount() * 0.01) + "元");

                // Only levels 0, 1 and 2 are handled; any other value leaves the previous text in
                // place.
                if (mMembersDto.getMemberLevel() == 0) {
                    tvIdentity.setText("会员级别：股东");
                } else if (mMembersDto.getMemberLevel() == 1) {
                    tvIdentity.setText("会员级别：VIP会员");
                } else if (mMembersDto.getMemberLevel() == 2) {
                    tvIdentity.setText("会员级别：会员");
                }
                //0 待激活 1 正常使用 2 已挂失 3 禁用
                if (mMembersDto.getCardStatus() == 0) {
                    // Statuses 0, 2 and 3 share the grey card, hide the top, title-entry and
                    // prepaid sections and set the label to "激活". Only status 1 shows them with
                    // the recharge label. Any other value keeps the previous layout and label.
                    tvOilType.setText("油卡状态：待激活");
                    llTop.setVisibility(View.GONE);
                    titleEnter.setVisibility(View.GONE);
                    llPrepaid.setVisibility(View.GONE);
                    llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
                    btnRefuelRecharge.setText("激活");

                } else if (mMembersDto.getCardStatus() == 1) {
                    tvOilType.setText("油卡状态：正常使用");

                    llTop.setVisibility(View.VISIBLE);
                    titleEnter.setVisibility(View.VISIBLE);
                    llPrepaid.setVisibility(View.VISIBLE);
                    llCard.setBackgroundResource(R.drawable.image_reful_car_bg);
                    btnRefuelRecharge.setText("去 充 值   享 优 惠");
                } else if (mMembersDto.getCardStatus() == 2) {
                    tvOilType.setText("油卡状态：已挂失");
                    llTop.setVisibility(View.GONE);
                    titleEnter.setVisibility(View.GONE);
                    llPrepaid.setVisibility(View.GONE);
                    llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
                    btnRefuelRecharge.setText("激活");
                } else if (mMembersDto.getCardStatus() == 3) {
                    tvOilType.setText("油卡状态：禁用");
                    llTop.setVisibility(View.GONE);
                    titleEnter.setVisibility(View.GONE);
                    llPrepaid.setVisibility(View.GONE);
                    llCard.setBackgroundResource(R.drawable.img_refuel_card_gray_bg);
                    btnRefuelRecharge.setText("激活");
                }

                if (mMembersDto.getTotalGiftAmount() != null) {
                    // intValue() drops any fraction before the 0.01 scaling, so 1550 is shown as
                    // 15.5 before formatting. A null total shows "0元".
                    tvGiveMoney.setText("累计赠送：" + NumberUtils.dealNumber(2, mMembersDto.getTotalGiftAmount().intValue() * 0.01) + "元");
                } else {
                    tvGiveMoney.setText("累计赠送：0元");
                }

                if (StringUtils.hasLength(mMembersDto.getEnjoyDiscounts())) {
                    // The discount string is shown as-is followed by "折".
                    tvDiscount.setText("享受折扣：" + mMembersDto.getEnjoyDiscounts() + "折");
                } else {
                    tvDiscount.setText("享受折扣：无折扣");
                }

                if (mMembersDto.getOpenCardDate() != null) {
                    // The open date is formatted with the pattern "yyyy/MM/dd HH:mm"; a null date
                    // shows "未知".
                    String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMembersDto.getOpenCardDate());
                    tvOpenCardTime.setText("开卡时间：" + time);
                } else {
                    tvOpenCardTime.setText("开卡时间：未知");
                }
            }
        }
    }

    @Override
    public void getReqMemberInfoFailure(String msg) {
        // A failure only shows the message; the earlier labels and mMembersDto stay as they were.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }
}
