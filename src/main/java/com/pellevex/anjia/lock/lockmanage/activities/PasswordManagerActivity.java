/*
 * Password management screen with three swipeable pages, admin, unlock and temporary passwords,
 * each paired with a tab label and an underline. onCreate wires the tab clicks and builds the
 * pages directly, leaving init empty. Tab clicks move the ViewPager, and the pager's page-selected
 * callback restyles the tabs, so both tapping and swiping pass through setSelectStatus. The lock's
 * bleMac and cerCode from the launching Intent reach every page as fragment arguments.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.lock.lockmanage.fragment.AdminPasswordFragment;
import com.pellevex.anjia.lock.lockmanage.fragment.OpenLockPasswordFragment;
import com.pellevex.anjia.lock.lockmanage.fragment.TemporaryFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 密码管理
 */
@ContentView(R.layout.activity_password_manager)
public class PasswordManagerActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.vp_pwd_manager)
    private ViewPager vp_pwd_manager;
    @ViewInject(R.id.back_layout)
    LinearLayout back_layout;
    @ViewInject(R.id.tiele_title)
    TextView tiele_title;


    private List<Fragment> fragments;
    @ViewInject(R.id.tv_admin_pwd)
    private TextView tv_admin_pwd;
    @ViewInject(R.id.tv_lock_pwd)
    private TextView tv_lock_pwd;
    @ViewInject(R.id.tv_lock_temporary)
    private TextView tv_lock_temporary;
    @ViewInject(R.id.view_line_admin)
    private View view_line_admin;
    @ViewInject(R.id.view_line_lock)
    private View view_line_lock;
    @ViewInject(R.id.view_line_temporary)
    private View view_line_temporary;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(PasswordManagerActivity.class, savedInstanceState);
        // The screen is set up here directly rather than in init, which stays empty.
        initUi();
        initData();
    }

    @Override
    protected void init() {
    }

    private void initData() {
        String mac = getIntent().getStringExtra("bleMac");
        String cerCode = getIntent().getStringExtra("cerCode");
        tiele_title.setText("密码管理");
        fragments = new ArrayList<>();

        // List order sets the page index: 0 admin, 1 unlock, 2 temporary, matching the tab click
        // cases and the positions handled by setSelectStatus.
        fragments.add(new AdminPasswordFragment());
        fragments.add(new OpenLockPasswordFragment());
        fragments.add(new TemporaryFragment());

        // All three fragments receive this same Bundle instance holding bleMac and cerCode.
        Bundle bundle = new Bundle();
        bundle.putString("bleMac", mac);
        bundle.putString("cerCode", cerCode);
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }
        vp_pwd_manager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        vp_pwd_manager.setCurrentItem(0);
        vp_pwd_manager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab taps end here, since tab clicks call setCurrentItem and the
                // pager then reports the newly selected page.
                setSelectStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Highlights the tab at the given position with the main text color and an orange underline,
     * and greys the other two; positions outside 0 to 2 leave every style unchanged. Example:
     * position 1 colors the unlock label and its line, and sets the admin and temporary tabs to
     * the unselected text color and gray line.
     */
    private void setSelectStatus(int position) {
        if (position == 0) {
            tv_admin_pwd.setTextColor(getResources().getColor(R.color.textColor));
            tv_lock_pwd.setTextColor(getResources().getColor(R.color.color_noselect_text));
            tv_lock_temporary.setTextColor(getResources().getColor(R.color.color_noselect_text));
            view_line_admin.setBackgroundResource(R.color.color_orange_line);
            view_line_lock.setBackgroundResource(R.color.color_gray_line);
            view_line_temporary.setBackgroundResource(R.color.color_gray_line);
        } else if (position == 1) {
            tv_admin_pwd.setTextColor(getResources().getColor(R.color.color_noselect_text));
            tv_lock_pwd.setTextColor(getResources().getColor(R.color.textColor));
            tv_lock_temporary.setTextColor(getResources().getColor(R.color.color_noselect_text));
            view_line_admin.setBackgroundResource(R.color.color_gray_line);
            view_line_lock.setBackgroundResource(R.color.color_orange_line);
            view_line_temporary.setBackgroundResource(R.color.color_gray_line);
        } else if (position == 2) {
            tv_admin_pwd.setTextColor(getResources().getColor(R.color.color_noselect_text));
            tv_lock_pwd.setTextColor(getResources().getColor(R.color.color_noselect_text));
            tv_lock_temporary.setTextColor(getResources().getColor(R.color.textColor));
            view_line_admin.setBackgroundResource(R.color.color_gray_line);
            view_line_lock.setBackgroundResource(R.color.color_gray_line);
            view_line_temporary.setBackgroundResource(R.color.color_orange_line);


        }
    }


    /**
     * The back area and the three tab labels all route to onClick below.
     */
    private void initUi() {
        tv_admin_pwd.setOnClickListener(this);
        tv_lock_pwd.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        tv_lock_temporary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case jumps to the page index its fragment holds in the list; back closes the
        // screen.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.tv_admin_pwd:
                vp_pwd_manager.setCurrentItem(0);
                break;
            case R.id.tv_lock_pwd:
                vp_pwd_manager.setCurrentItem(1);
                break;
            case R.id.tv_lock_temporary:
                vp_pwd_manager.setCurrentItem(2);
                break;

        }
    }


}
