/*
 * Shows counts for the user's wash cards and vouchers and links to a screen for each kind. On
 * every resume VoucherCountPresenter fetches the counts and calls success, which writes them into
 * four labels. failure and showMsg ignore their input, so the labels keep their previous text. The
 * four row layouts share one click handler that picks the destination by view id, and the
 * right-hand title opens NearByBusinessActivity to buy more.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.my.dto.VoucherCountDto;
import com.pellevex.anjia.my.presenter.VoucherCountPresenter;
import com.pellevex.anjia.my.presenter.VoucherCountPresenterImpl;
import com.pellevex.anjia.my.view.VoucherCountView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_cruises)
public class MyCruisesActivity extends BaseActivity implements View.OnClickListener, VoucherCountView {
    @ViewInject(R.id.mycard_layout)
    private LinearLayout myCardLayout;

    @ViewInject(R.id.vouchercard_layout)
    private LinearLayout voucherCardLayout;

    @ViewInject(R.id.wash_card_number)
    private TextView washCardNumber;

    @ViewInject(R.id.tv_my_voucher)
    private TextView myVoucher;

    @ViewInject(R.id.ll_my_gift)
    private LinearLayout llGift;

    @ViewInject(R.id.tv_gift)
    private TextView tvGift;

    @ViewInject(R.id.ll_merchants_voucher)
    private LinearLayout llMerchantsVoucher;

    @ViewInject(R.id.tv_merchants_voucher)
    private TextView tvMerchantsVoucher;

    /**
     * Created with this activity as its view, so results arrive through success, failure and the
     * progress callbacks below.
     */
    private VoucherCountPresenter voucherCountPresenter = new VoucherCountPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyCruisesActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("我的卡券");
        setRightTitle("购买卡券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCruisesActivity.this, NearByBusinessActivity.class));
            }
        });
        myCardLayout.setOnClickListener(this);
        voucherCardLayout.setOnClickListener(this);
        llGift.setOnClickListener(this);
        llMerchantsVoucher.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on each resume, so the counts refresh after returning from any screen opened
        // here.
        voucherCountPresenter.getVoucherCounts();
    }

    @Override
    public void onClick(View v) {
        // Handles only the four layouts registered in init; any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_merchants_voucher:
                startActivity(new Intent(this, MerchanVoucherActivity.class));
                break;
            case R.id.ll_my_gift:
                startActivity(new Intent(this, GiftCouponActivity.class));
                break;
            case R.id.mycard_layout:
                Intent intent = new Intent(this, MyWashCardActivity.class);
                startActivity(intent);
                break;
            case R.id.vouchercard_layout:
                startActivity(new Intent(this, VoucherCardActivity.class));
                break;
        }
    }

    @Override
    public void success(int packagetypeCount, List<VoucherCountDto> list) {
        // packagetypeCount fills the wash-card label on its own; for example, 3 gives 洗车券(3).
        washCardNumber.setText("洗车券(" + packagetypeCount + ")");
        // A null or empty list leaves the three voucher labels as they were.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // vouchersType 0, 5 and 6 map to the wash, gift and merchant voucher labels. Other
                // types are skipped, and if a type appears twice the later entry's count wins. For
                // example, [{type 5, count 2}] sets only 礼品券(2).
                if (list.get(i).getVouchersType() == 0) {
                    myVoucher.setText("洗车代金券(" + list.get(i).getVouchersCount() + ")");
                }else if (list.get(i).getVouchersType() == 5){
                    tvGift.setText("礼品券(" + list.get(i).getVouchersCount() + ")");
                }else if (list.get(i).getVouchersType() == 6){
                    tvMerchantsVoucher.setText("商家代金券(" + list.get(i).getVouchersCount() + ")");
                }
            }
        }
    }

    @Override
    public void failure(String msg) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }
}
