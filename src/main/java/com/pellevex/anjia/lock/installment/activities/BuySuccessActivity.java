/*
 * Shows the confirmation after a lock installment payment, building its message from values saved
 * under "AXD" in shared preferences: the paid price, a comma-separated list of paid period
 * numbers, the total period count and an isFirst flag. initData chooses one of four messages and
 * colors the price and its "元" in orange, using payLength to find where that span ends. The bottom
 * button opens LockInstallmentRepeatActivity and closes this screen, while the title back button
 * only closes it.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_installment_buy_success)
public class BuySuccessActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.btn_back_check)
    private Button btn_back_check;
    private String bus_msg = "";
    SpannableString content;
    /**
     * These field initializers read preferences when the activity instance is created, before
     * onCreate runs.
     */
    private String nper = SharedPreferencesUtil.read("AXD", "nper", String.class, "");
    private String total_periods=SharedPreferencesUtil.read("AXD","totalPeriods",String.class,"");
    double price=SharedPreferencesUtil.read("AXD","lockPrice",Double.class,0.00);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 拦截用户未登录
        interceptorUserLogin(BuySuccessActivity.class, savedInstanceState);
        // 添加Activity到堆栈
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("购买成功");
        btn_back_check.setOnClickListener(this);
        title_back.setOnClickListener(this);
        initData();
    }

    private void initData() {
        String []s=nper.split(",");
        // The isFirst flag takes precedence, so it produces the full-payment message whatever nper
        // holds.
        if (SharedPreferencesUtil.read("AXD","isFirst",Boolean.class,false)){
            bus_msg = "您已全部支付"+price+"元安心门锁分期乐全额费用，感谢您对我们产品的支持，我们会努力做得更好。";
        }else {
            if (nper.equals("1"))
            {
                bus_msg = "您已支付"+price+"元安心门锁分期乐首期，请务必在保持联系畅通，工作人员会在最快的时间内和您联系";
            }else if (total_periods.equals(s[s.length-1])){
                bus_msg = "您已全部支付"+price+"元安心门锁分期乐剩余全部费用，感谢您对我们产品的支持，我们会努力做得更好。";
            }else {
                // Any other case names each period in Chinese, so "2,3" gives "第二,第三" and the
                // message ends "第二,第三期费用".
                String periods="";
                for(int x=0;x<s.length;x++){
                    if (x!=s.length-1){
                        periods += "第"+toChinese(s[x])+",";
                    }else {
                        periods += "第"+toChinese(s[x]);
                    }

                }
                bus_msg ="您已支付"+price+"元安心门锁分期乐"+periods+"期费用，请留意下期的支付时间";
            }
        }

        content = new SpannableString(bus_msg);
        // "您已全部支付" is six characters and "您已支付" is four, so the span starts exactly at the price.
        if (bus_msg.substring(0,4).equals("您已全部")){
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#F97952")), 6, payLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#F97952")), 4, payLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_content.setText(content);
    }

    /**
     * Returns the index just past the first "元". For "您已支付12.5元…" the part before it, "您已支付12.5",
     * has length 8, so the result is 9 and the span 4..9 covers "12.5元". An empty message returns
     * 0.
     */
    private int payLength() {
        int flag = 0;
        if (!TextUtils.isEmpty(bus_msg)){
            flag = bus_msg.split("元")[0].length() + 1;
        }
        return flag;
    }

    /**
     * 数字转换为中文数字
     */
    private String toChinese(String string) {
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千","万","十","百","千","亿","十","百","千"};
        String result = "";
        // Walks the digits from left to right; each non-zero digit except the last gets a unit
        // from s2, indexed by the number of digits after it. For example "105" gives "一百零五".
        // Integer.valueOf throws on non-digit input.
        int n = string.length();
        for(int i = 0; i < n; i++) {
            int num = string.charAt(i) - '0';
            if(i != n - 1 && num != 0) {
                result += s1[num] + s2[n - 2 - i];
            } else {
                result += s1[num];
            }
        }
        // Below 100 a leading "一十" becomes "十", so "12" goes from "一十二" to "十二". The final replace
        // then turns "10" from "一十零" into "十".
        if(Integer.valueOf(string)<100){
            result=result.replace("一十","十");
        }
        return result.replace("十零","十");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_check:
                startActivity(new Intent(this,LockInstallmentRepeatActivity.class));
                finish();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
