/*
 * Shows gift cashing records in four fixed tabs, each backed by its own fragment, and can place a
 * phone call once the call permission is granted. On creation it runs the login check and
 * registers with AxdApplication, and it removes itself in onDestroy. init builds the pages through
 * initTitle, where a ViewPager with an inner FragmentPagerAdapter drives the TabLayout. callPhone
 * asks MPermissions for CALL_PHONE with code 1003, and onRequestPermissionsResult hands the
 * outcome back to MPermissions. MPermissions then calls requestSdcardSuccess or
 * requestSdcardFailed, and on success phone dials callPhone.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.monthlyrent.fragment.AllGiftCashingRecordFragment;
import com.pellevex.anjia.monthlyrent.fragment.GiftArriveFragment;
import com.pellevex.anjia.monthlyrent.fragment.GiftSendGoodsFragment;
import com.pellevex.anjia.monthlyrent.fragment.NotSendGoodsFragment;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gift_cashing_record)
public class GiftCashingRecordActivity extends BaseActivity{

    @ViewInject(R.id.tl_my_voucher)
    private TabLayout mTabLayout;
    @ViewInject(R.id.my_voucher_viewpager)
    private ViewPager mViewPager;
    /**
     * Number dialed by phone; an empty value makes phone show a toast instead of calling.
     */
    private String callPhone="4000-000000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(GiftCashingRecordActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("兑换记录");
        initTitle();
    }

    /**
     * Fragments and titles are added in matching order, so index i pairs the i-th fragment with
     * the i-th title; for example, position 2 gives GiftSendGoodsFragment under the third title.
     */
    private void initTitle() {
        //设置适配器
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(new AllGiftCashingRecordFragment());
        list_fragment.add(new NotSendGoodsFragment());
        list_fragment.add(new GiftSendGoodsFragment());
        list_fragment.add(new GiftArriveFragment());
        List<String> list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("未发货");
        list_title.add("已发货");
        list_title.add("已到货");

        //TabLayout加载viewpager
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below rebuilds the tabs from the adapter, so the titles shown come
        // from list_title through getPageTitle.
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(3)));

        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        //第一次默认进入第一页面
        mViewPager.setCurrentItem(0);
        // Must come after setAdapter so the tabs can be built from the adapter and kept in step
        // with page swipes.
        mTabLayout.setupWithViewPager(mViewPager);
    }
    public void callPhone(){
        // The result arrives later in onRequestPermissionsResult, and 1003 must match the codes on
        // the annotated callbacks.
        MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding here lets MPermissions reach the 1003 callbacks; without it neither success
        // nor failure runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }
    private void phone() {
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent_phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
            // Checked again because starting ACTION_CALL without CALL_PHONE throws a
            // SecurityException; when the permission is not granted, nothing happens.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent_phone);
            }
        } else {
            showToast("获取电话号码失败");
        }
    }
    public void showDialogs(){
        showProgressDialog("请稍后......");
    }
    public void dissMissDialogs(){
        dismissProgressDialog();
    }
    /**
     * getCount follows the fragment list size, so the title list must be at least as long, or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }
        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }
    }
}
