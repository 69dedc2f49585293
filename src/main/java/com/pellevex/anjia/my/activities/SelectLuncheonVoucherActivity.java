/*
 * Lets the user pick one voucher from a list passed in the launching intent and returns the choice
 * with result code 101. init reads the vouchers, the offer dto and the order amount from extras
 * and gives them to the adapter, which reports taps through onItemClick. A voucher is accepted
 * when it has no minimum or its minimum is at most the amount. Leaving by either back path returns
 * position -1. The FindBusinessOfferView callbacks do nothing here.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.SelectLuncheonVoucherAdapter;
import com.pellevex.anjia.my.dto.BusinessOfferDto;
import com.pellevex.anjia.my.view.FindBusinessOfferView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择代金券，并把所选位置返回给上一页
 */
@ContentView(R.layout.activity_select_luncheon_voucher)
public class SelectLuncheonVoucherActivity extends BaseActivity implements FindBusinessOfferView, CustomItemClickListener {
    /**
     * Defaults to 0 when the extra is missing. Then only vouchers with no minimum, or a minimum of
     * 0 or less, can be chosen.
     */
    private double amount;
    private ArrayList<BusinessOfferDto.OfferVoucherDto> vouchers;
    private BusinessOfferDto businessOfferDto;
    private SelectLuncheonVoucherAdapter adapter;

    private LinearLayoutManager layoutManager;

    @ViewInject(R.id.rv_merchan_vouchan)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_subscrilbeorder)
    private TextView tvMsg;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SelectLuncheonVoucherActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("代金券");

        vouchers = (ArrayList<BusinessOfferDto.OfferVoucherDto>) getIntent().getSerializableExtra("vouchers");
        businessOfferDto = (BusinessOfferDto) getIntent().getSerializableExtra("dto");
        amount = getIntent().getDoubleExtra("amount", 0);


        // The empty-state text is set every time, whether or not any vouchers were passed.
        tvMsg.setText("您暂时没有未使用商家代金券的相关信息，请稍后查看");
        adapter = new SelectLuncheonVoucherAdapter(this, vouchers, this, businessOfferDto);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void viewOffersSuccess(BusinessOfferDto vouchersDto) {

    }


    @Override
    public void viewOffersFailure(String msg) {
    }
    @Override
    public void back(View view) {
        // The launching intent, with "position" added, is returned as the result data. -1 tells
        // the caller that no voucher was chosen.
        setResult(101, getIntent().putExtra("position", -1));
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回事件
            setResult(101, getIntent().putExtra("position", -1));
            finish();
            // The activity is already finishing with position -1, and the method returns false
            // rather than passing the key to the superclass.
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Out-of-range positions are ignored, and the screen stays open.
        if (position>=0&&position<vouchers.size()) {
            // With amount 50, a voucher whose use amount is 30 or null is returned, while one
            // needing 100 shows "抱歉消费金额必须满100.0元" (the Double prints as 100.0) and stays on the
            // screen.
            if (vouchers.get(position).getUseAmount() == null || vouchers.get(position).getUseAmount() <= amount) {
                setResult(101, getIntent().putExtra("position", position));
                finish();
            } else {
                showToast("抱歉消费金额必须满" + vouchers.get(position).getUseAmount() + "元");
            }
        }
    }

}
