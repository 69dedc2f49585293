/*
 * Shows the payment-success screen. It reads the amount and remark that PayOrderActivity saved
 * under "AXD"/"money" before payment started, and shows the amount with its number part in red.
 * The remark row is hidden when there is nothing beyond the generic success text. It also sets the
 * cached user profile to VIP. The confirm button and the title back action both call
 * AxdApplication.clearAllActivitys with MainUI.
 */
package com.pellevex.anjia.openecc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ecc_success)
public class ECCSuccessActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.btn_sure)
    private Button btnYes;//返回首页
    @ViewInject(R.id.money_txt)
    private TextView moneyTxt;//支付金额
    @ViewInject(R.id.date_txt)
    private TextView dateTxt;//支付日期
    @ViewInject(R.id.remark_info_txt)
    private TextView remarkInfoTxt;
    @ViewInject(R.id.remark_info_tv)
    private TextView remarkInfoTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(PayOrderActivity.class, savedInstanceState);
    }

    @Override
    protected void init() {
        //清除指定已打开的activity
        AxdApplication.clearSpecifyActivities(new Class[]{OpenEccActivity.class,PayOrderActivity.class});
        setTitle("支付成功");
        // Expected form is "amount;remark", for example "99.5;操作成功". The empty default leaves
        // money at 0 and remark null.
        String msg = SharedPreferencesUtil.read("AXD", "money", String.class, "");
        double money =  0;
        String remark = null;
        if(StringUtils.hasLength(msg)){
            money = Double.parseDouble(msg.split(";")[0]);
            // A string without ';' splits into one element, so remark stays null and the remark
            // rows are hidden below.
            if (msg.split(";").length>1){
                remark =msg.split(";")[1];
            }else{
                remark=null;
            }
        }
        // The generic success text counts as no remark, so both remark views are hidden just as
        // when it is missing.
        if (StringUtils.hasLength(remark)&&!TextUtils.equals("操作成功",remark)){
            remarkInfoTv.setText(remark);
        }else {
            remarkInfoTxt.setVisibility(View.GONE);
            remarkInfoTv.setVisibility(View.GONE);
        }
        // The pattern always gives two decimals, so 0 becomes "0.00" and 99.5 becomes "99.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        String moneyString = df.format(money) + "元";
        //设置字体颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(moneyString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The end index length-1 leaves the trailing 元 uncoloured: "99.50元" has length 6, so the
        // span covers indices 0 to 5, which is "99.50".
        builder.setSpan(redSpan,0, moneyString.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        moneyTxt.setText(builder);//设置支付金额
        UserDto mUserDto = reqUserInfo();//修改会员信息
        if (mUserDto != null) {
            mUserDto.setVip(1);
            // Saved under the per-user name "user_" + userName, so only this account's cached
            // profile changes.
            SharedPreferencesUtil.write("user_" + mUserDto.getUserName(), "userInfo", mUserDto);
        }
        // Shows the moment this screen opens, passed as whole seconds since the epoch, not a time
        // returned with the payment.
        dateTxt.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",new Date().getTime()/1000));
        btnYes.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Same call as back(), so the button and the title back action leave the activity stack in
        // the same state.
        Class[] activityClass = {MainUI.class};
        AxdApplication.clearAllActivitys(activityClass);
    }

    @Override
    public void back(View view) {
        Class[] activityClass = {MainUI.class};
        AxdApplication.clearAllActivitys(activityClass);
    }
}
