/*
 * Shows the receipt after a package card purchase and, from its button, asks the presenter for the
 * package so the user can go on to use it. init reads the MyPackagesDto and the LICENSE string
 * from the intent, fills the text views in initView, then builds a RunTwoPresenterImpl around an
 * anonymous PayView. onClick calls presenter.showPakcage. The PayView callbacks either forward the
 * returned package to the next screen or show the error, and both paths finish this activity.
 * initView must run after mMyPackagesDto is read, since every value it shows comes from that
 * object.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenter;
import com.pellevex.anjia.carsebright.presenter.RunTwoPresenterImpl;
import com.pellevex.anjia.carsebright.view.PayView;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.MoneyUtils;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_card_pay_success)
public class CardPaySuccessActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.button_card_pay_success)

    Button button_card_pay_success;

    @ViewInject(R.id.address_card_pay_success)
    TextView address_card_pay_success;//洗车地址
    @ViewInject(R.id.money_card_pay_success)
    TextView money_card_pay_success;//支付金额
    @ViewInject(R.id.card_type_card_pay_success)
    TextView card_type_card_pay_success;//卡券类型
    @ViewInject(R.id.number_card_pay_success)
    TextView number_card_pay_success;//卡券次数
    @ViewInject(R.id.time_card_pay_success)
    TextView time_card_pay_success;//卡券时间
    @ViewInject(R.id.pay_time_card_pay_success)
    TextView pay_time_card_pay_success;//支付时间

    /**
     * Package bought, taken from the myPackagesDto serializable extra; initView dereferences it
     * directly, so the caller must supply it.
     */
    private MyPackagesDto mMyPackagesDto;
    private RunTwoPresenter presenter;
    /**
     * Raw LICENSE extra; it is only tested for a comma, which chooses the next screen.
     */
    private String license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("支付成功");
        button_card_pay_success.setOnClickListener(this);
        mMyPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("myPackagesDto");
        license = getIntent().getStringExtra("LICENSE");
        initView();

        presenter = new RunTwoPresenterImpl(new PayView() {
            @Override
            public void reqPackageSuccess(MyPackagesDto myPackagesDto) {

                Intent it;
                // A license containing a comma, such as "A,B", routes to CardVolumeActivity; one
                // without, such as "A", routes to CarLocationActivity.
                if (license.contains(",")) {
                    it = new Intent(CardPaySuccessActivity.this, CardVolumeActivity.class);
                } else {
                    it = new Intent(CardPaySuccessActivity.this, CarLocationActivity.class);
                }

                // The package returned through the callback, not the one read from the intent, is
                // passed on.
                it.putExtra("myPackagesDto", myPackagesDto);
                it.putExtra("info", "111");
                startActivity(it);
                // finish follows startActivity so this receipt is not left behind the next screen.
                finish();
            }

            @Override
            public void reqPackageFail(String msg) {
                // On failure the message is shown and the screen closes without moving on.
                showToast(msg);
                CardPaySuccessActivity.this.finish();
            }
        });
    }

    private void initView(){
        address_card_pay_success.setText(mMyPackagesDto.getBusinessName());
        // The amount paid is the package price minus the gift amount, in exact decimal arithmetic.
        // For example, 100.1 - 20.0 shows "80.1元".
        money_card_pay_success.setText(MoneyUtils.sub(mMyPackagesDto.getPackagePrice(), mMyPackagesDto.getGiftAmount())+"元");
        card_type_card_pay_success.setText(mMyPackagesDto.getPackageName());
        number_card_pay_success.setText(""+mMyPackagesDto.getTimes());
        // The end time is divided by 1000 before the long overload of coverDateFormat formats it,
        // so 1500000000000 becomes 1500000000.
        time_card_pay_success.setText(DateUtil.coverDateFormat("yyyy/MM/dd",mMyPackagesDto.getEndTime().longValue()/1000L));
        // Pay time is the device clock at the moment of display, not a value taken from the
        // package.
        pay_time_card_pay_success.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",new Date()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_card_pay_success:
                // showPakcage takes no arguments; its outcome arrives through the PayView given at
                // construction.
                presenter.showPakcage();
                break;
        }
    }


}
