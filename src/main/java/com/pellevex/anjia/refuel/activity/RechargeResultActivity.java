/*
 * Shows the payment-success screen with the updated card balance. init passes
 * RefuelRechargeActivity to the application's activity-clearing call, shows a progress dialog and
 * asks the presenter for member info. The success callback writes the first member's balance and
 * colours its digits through updateTextColor. The OK button only closes the screen.
 */
package com.pellevex.anjia.refuel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenter;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenterImpl;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NumberUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 充值成功页面
 */
@ContentView(R.layout.activity_recharge_result)
public class RechargeResultActivity extends BaseActivity implements MembersView {

    @ViewInject(R.id.tv_refuel_card_money)
    private TextView tv_refuel_card_money;
    @ViewInject(R.id.btn_ok)
    private Button btn_ok;
    private MembersDto membersDto;

    /**
     * Results come back through the MembersView callbacks of this activity.
     */
    private ReqMemberInfoPresenter presenter = new ReqMemberInfoPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 将指定文本下标范围内的字体修改成高亮颜色
     * @param frontIndex    修改字体的起始下标
     * @param endIndex      修改字体的结束下标
     * @param updateTv      对应的TextView
     */
    private void updateTextColor(int frontIndex, int endIndex, TextView updateTv){
        // Builds a span over the TextView's current text, so the text has to be set before this is
        // called.
        String text=updateTv.getText().toString();
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.rgb(246,138,102));
        // Per SpannableStringBuilder.setSpan, frontIndex is inclusive and endIndex exclusive; the
        // colour is RGB (246,138,102).
        spannableStringBuilder.setSpan(foregroundColorSpan,frontIndex,endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        updateTv.setText(spannableStringBuilder);
    }


    @Event({R.id.btn_ok})
    private void onEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Only closes this screen.
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        setTitle("支付成功");
        // Runs before the member request, so the clearing happens even when loading fails.
        AxdApplication.clearSpecifyActivities(new Class[]{RefuelRechargeActivity.class});
        showProgress();
        presenter.getReqMemberInfo();
    }

    @Override
    public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            membersDto = list.get(0);
            if (EmptyUtils.isNotEmpty(membersDto)) {
                // The card amount is scaled by 0.01, so 12345 becomes 123.45 before
                // NumberUtils.dealNumber(2, ...) formats it.
                tv_refuel_card_money.setText("油卡余额："+ NumberUtils.dealNumber(2, membersDto.getCardAmount() * 0.01)+"元");
                String moneyString = tv_refuel_card_money.getText().toString();
                // For "油卡余额：123.45元" the start is 4 + 1 = 5 and the end is 12 - 1 = 11, so only
                // the digits 123.45 get the colour and "元" does not.
                updateTextColor(moneyString.lastIndexOf("：")+1, moneyString.length()-1, tv_refuel_card_money);
            }

        }
    }

    /**
     * On failure the balance text keeps the layout's initial value.
     */
    @Override
    public void getReqMemberInfoFailure(String msg) {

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
