/*
 * Shows a full-screen swipeable introduction of three fragments in a ViewPager. The activity
 * registers itself with AxdApplication on create and removes itself on destroy.
 */
package com.pellevex.anjia.home.activities.welcome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.home.activities.welcome.fragment.GreetFourFragment;
import com.pellevex.anjia.home.activities.welcome.fragment.GreetOneFragment;
import com.pellevex.anjia.home.activities.welcome.fragment.GreetTwoFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_greet)
public class GreetActivity extends BaseActivity {

    @ViewInject(R.id.viewPager_greet)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        initView();
    }

    @Override
    protected void init() {

    }

    private void initView() {
        // Pages appear in list order: one, two, then four.
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment oneFragment = new GreetOneFragment();
        Fragment twoFragment = new GreetTwoFragment();
        Fragment fourFragment = new GreetFourFragment();
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(fourFragment);
        // FragmentsAdapter serves the fragments from this list to the pager through the support
        // fragment manager.
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
