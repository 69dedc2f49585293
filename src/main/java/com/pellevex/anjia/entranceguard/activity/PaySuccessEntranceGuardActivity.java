/*
 * Confirms a paid access-card order by showing the product name and total fee. Both come from the
 * order that PayEntranceGuardActivity saved under "AXD"/"payEntranceGuard" when the order was
 * placed. The only action, the confirm button, closes the page.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.dto.OrderAccessCardDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_success_entrance_guard)
public class PaySuccessEntranceGuardActivity extends BaseActivity {

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_pay)
    private TextView tv_pay;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    private OrderAccessCardDto mOrderAccessCardDto;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(PaySuccessEntranceGuardActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("支付成功");
        // Reads the object written by orderAccessCardSuccess, with null as the default when
        // nothing was saved.
        mOrderAccessCardDto = SharedPreferencesUtil.read("AXD", "payEntranceGuard", OrderAccessCardDto.class, null);
        tv_shop_name.setText(mOrderAccessCardDto.getProductName());
        // The fee string is shown after a yuan sign, e.g. "30.00" becomes "￥30.00".
        tv_pay.setText("￥" + mOrderAccessCardDto.getTotalFee());
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
