/*
 * Shows the user's orders as tabbed pages. onCreate binds the back button, reads "userType" from
 * the intent and stores it on the MyApp instance. After that it creates MyOrderPagerAdapter,
 * attaches it to the ViewPager and ties the TabPageIndicator to the pager starting at tab 0. The
 * only click listener this class registers is on the back layout, and any click finishes the
 * screen.
 */
package com.cc.anjia.AppMain.smartHome.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.smartHome.viewpagerindicator.TabPageIndicator;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.base.BaseActivity;

public class MyOrderActivity extends BaseActivity {

    private TextView descTextView;
    private LinearLayout backLayout;
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    String userType;
    /**
     * Ten entries: the first is blank and the rest are order status keys.
     */
    String[] orderStatuses = {"", "pendingPayment", "pendingReview", "pendingDelivery", "delivered", "received",
            "completed", "failed", "canceled", "denied"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        descTextView = (TextView) findViewById(R.id.descText);
        descTextView.setVisibility(View.VISIBLE);
        descTextView.setText("");
        backLayout = (LinearLayout) findViewById(R.id.back_super);
        backLayout.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.viewpager);

        // With the limit equal to the tab count, every tab page stays alive when tabs switch
        // instead of being rebuilt.
        pager.setOffscreenPageLimit(OrderTabs.TABS.length);
        tabIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);
        //接收传入的userType
        userType = getIntent().getStringExtra("userType");
        // userType is stored before the adapter is created on the next line.
        MyApp.getInstance().setUserType(userType);
        pagerAdapter = new MyOrderPagerAdapter(this, getBaseFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The indicator follows the pager and starts on the first tab.
        tabIndicator.setViewPager(pager, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View arg0) {
        // Finishes on any click, and the back layout is the only view this class wires to it.
        finish();
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }


    @Override
    public void onSetViewParameter(View contentView) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }


}
