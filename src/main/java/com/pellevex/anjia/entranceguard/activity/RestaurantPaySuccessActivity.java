/*
 * Shows the result of a restaurant payment, read from the shared static Constant.PAYSUCCESSDTO:
 * shop name, discount and amount paid. The done button closes the screen and clears that shared
 * value, and the sale image opens the coupons screen.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.coupons.CouponsActivity;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 餐厅支付成功页面
 */
@ContentView(R.layout.activity_restaurant_pay_success)
public class RestaurantPaySuccessActivity extends BaseActivity{

    @ViewInject(R.id.pay_button)
    private TextView pay_button;
    @ViewInject(R.id.iv_sale)
    private ImageView iv_sale;
    @ViewInject(R.id.tv_pay_count)
    private TextView tv_pay_count;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_sale)
    private TextView tv_sale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Removes the payment screen from the application's activity list, so going back from here
        // does not return to it.
        AxdApplication.clearSpecifyActivities(new Class[]{RestaurantPayActivity.class});
        setTitle("支付完成");
        // Reads the shared static Constant.PAYSUCCESSDTO; if it is null (for example after the
        // process was restored) the screen closes.
        if(Constant.PAYSUCCESSDTO==null){
            finish();
            return;
        }
        tv_shop_name.setText(Constant.PAYSUCCESSDTO.getShopName());
        // hasLength is checked first, so parseDouble only sees a non-empty string. For example,
        // "0" parses to 0 and hides the label, while "5" keeps it visible as "已减￥5". INVISIBLE
        // still keeps the label's space in the layout.
        if(!StringUtils.hasLength(Constant.PAYSUCCESSDTO.getDeleteCount())||Double.parseDouble(Constant.PAYSUCCESSDTO.getDeleteCount())<=0){
            tv_sale.setVisibility(View.INVISIBLE);
        }
        tv_sale.setText("已减￥"+Constant.PAYSUCCESSDTO.getDeleteCount());
        tv_pay_count.setText("￥"+Constant.PAYSUCCESSDTO.getPayCouny());
        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Clearing the shared result after finish means a later visit without a new
                // payment closes at once through the null check above.
                Constant.PAYSUCCESSDTO=null;
            }
        });
        iv_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RestaurantPaySuccessActivity.this, CouponsActivity.class));
            }
        });
    }
}
