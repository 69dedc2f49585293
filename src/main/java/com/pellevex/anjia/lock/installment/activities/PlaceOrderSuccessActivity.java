/*
 * Shows a confirmation page that is filled with refund-request wording when the Intent extra
 * "isRefund" is true, and with order-placed wording otherwise, including the title and all five
 * text views.
 */
package com.pellevex.anjia.lock.installment.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分期乐下单成功或退款申请成功页面
 */
@ContentView(R.layout.activity_place_order_success)
public class PlaceOrderSuccessActivity extends BaseActivity{
    @ViewInject(R.id.tv_ref)
    private TextView tv_ref;
    @ViewInject(R.id.tv_desc)
    private TextView tv_desc;
    @ViewInject(R.id.tv_second)
    private TextView tv_second;
    @ViewInject(R.id.tv_third)
    private TextView tv_third;
    @ViewInject(R.id.tv_sugges)
    private TextView tv_sugges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check happens first, and the application activity list registration here is
        // removed again in onDestroy.
        interceptorUserLogin(PlaceOrderSuccessActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // A missing "isRefund" extra defaults to false, so callers such as PayLockActivity that
        // start this page without the extra get the order-placed text.
        if(getIntent().getBooleanExtra("isRefund", false)){
            setTitle("申请成功");
            tv_ref.setText("申请成功");
            tv_desc.setText("您已申请退款");
            tv_second.setText("处理您的申请！");
            tv_third.setText("仍然感谢您选择示例公司“安心锁”！");
            tv_sugges.setText("提示：退款最新进展，请在安心点APP的“我的消息”中进行查看，如您已经关闭APP消息推送，请前往打开");
        }else{
            setTitle("下单成功");
            tv_ref.setText("下单成功");
            tv_desc.setText("你已下单成功");
            tv_second.setText("和您联系！");
            tv_third.setText("谢谢选择示例公司“安心锁”！");
            tv_sugges.setText("提示：分期尾款请在安心点APP的“我的钱包”中的“分期乐”中查询并进行支付。");
        }
    }
}
