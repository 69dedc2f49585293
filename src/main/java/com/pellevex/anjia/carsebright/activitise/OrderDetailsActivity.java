/*
 * Shows an order summary for a package passed in the intent, and its single button either cancels
 * the order or continues to payment. The "TAG" extra picks the mode. With 0 the button reads
 * cancel and posts a cancel request under a progress dialog. With 100 it reads pay and opens
 * CardPayActivity with the package and the "LICENSE" extra while finishing this screen. Any other
 * value, including the default -1 when the extra is missing, keeps the layout's label, and the
 * button does nothing.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CarBrighterOrderVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_orderdetailsactivity)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.order_buy_button)
    private Button buyButton;
    @ViewInject(R.id.order_back)
    private TextView textBack;
    @ViewInject(R.id.order_text2)
    private TextView tvTitle;
    @ViewInject(R.id.order_text6)
    private TextView tvDesc;
    @ViewInject(R.id.tv_orderdetails_phone)
    private TextView tvPhone;
    @ViewInject(R.id.tv_orderdetail_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_orderdetail_totalprice)
    private TextView tvTotalPrice;
    private MyPackagesDto mPackagesDto;
    private String license;
    /**
     * Mode code read from the intent: 0, 100, or -1 when absent.
     */
    private int TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getIntent().getIntExtra("TAG", -1);
        // License chosen earlier, passed through unchanged to the pay screen.
        license = getIntent().getStringExtra("LICENSE");
        // The key here is "MyPackagesDto" with a capital M; initView dereferences the value right
        // away.
        mPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("MyPackagesDto");
        interceptorUserLogin(OrderDetailsActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
    }

    private void initView() {
        // userName comes from BaseActivity and is shown in the phone field.
        tvPhone.setText(userName);
        // Both the unit price and the total show price minus gift amount followed by 元.
        tvPrice.setText(mPackagesDto.getPackagePrice() - mPackagesDto.getGiftAmount() + "元");
        tvTotalPrice.setText(mPackagesDto.getPackagePrice() - mPackagesDto.getGiftAmount() + "元");
        tvTitle.setText(mPackagesDto.getPackageName());
        tvDesc.setText(mPackagesDto.getPackageDesc());
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TAG == 0) {
            buyButton.setText("取消");
        } else if (TAG == 100) {
            buyButton.setText("去支付");
        }
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        // Stays null unless the pay branch builds it, so the final startActivity runs only for TAG
        // 100.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.order_buy_button:
                if (TAG == 100) {
                    intent = new Intent(this, CardPayActivity.class);
                    intent.putExtra("myPackagesDto", mPackagesDto);
                    intent.putExtra("LICENSE", license);
                    // finish only schedules closing, so the startActivity below still runs; the
                    // pay screen replaces this one, and back does not return here.
                    finish();
                } else if (TAG == 0) {
                    //取消订单
                    showProgressDialog("取消订单中...");
                    // Cancels by package id. A reply shows a toast only when its body is
                    // non-empty; a failed request shows one too.
                    CarBrighterOrderVo vo = new CarBrighterOrderVo(mPackagesDto.getId());
                    org.xutils.http.RequestParams params = HttpUtil.newConvertVo2Params(vo,
                            "https://admin.service.example/carbrighter/order/cancelOrder.jhtml");
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (StringUtils.hasLength(result)) {
                                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                                showToast(baseDto.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast("取消订单失败，请检查网络后重试");

                        }

                        @Override
                        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after both success and error, so the progress dialog shown
                            // above always closes.
                            dismissProgressDialog();
                        }
                    });
                }
                break;
        }
        if (null != intent) startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        AxdApplication.removeActivity(this);
    }
}
