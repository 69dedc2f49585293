/*
 * Shows a project's earnings on three swipeable pages (week, month and year fragments) under a tab
 * bar of three radio buttons. init reads the MyProjectDto from the launching intent, gives its
 * project id to each fragment, and binds the fragments to the ViewPager. Two listeners keep tabs
 * and pages in step: checking a tab moves the pager, and swiping to a page checks the matching
 * tab. Both listeners paint the selected tab's underline view orange (#F97952) and the other two
 * white. The activity adds itself to the application's activity list on create and removes itself
 * on destroy.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.crowdfunding.fragments.MonthEarningsFragment;
import com.pellevex.anjia.crowdfunding.fragments.WeeksEarningsFragment;
import com.pellevex.anjia.crowdfunding.fragments.YearsEarningsFragment;
import com.pellevex.anjia.dto.MyProjectDto;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
 * 我的收益界面
 */
@ContentView(R.layout.activity_earnings)
public class EarningsActivity extends BaseActivity {
	/**
	 * Tab buttons; the ids rb1_earnings to rb3_earnings map in order to pager positions 0 to 2.
	 */
	@ViewInject(R.id.rg_earnings)
	RadioGroup radioGroup;
	@ViewInject(R.id.viewPager_earnings)
	ViewPager viewPager;
	/**
	 * Underline bars under the three tabs; the listeners paint exactly one of them orange to mark
	 * the current page.
	 */
	@ViewInject(R.id.view1_earnings)
	View view1_earnings;
	@ViewInject(R.id.view2_earnings)
	View view2_earnings;
	@ViewInject(R.id.view3_earnings)
	View view3_earnings;
	/**
	 * Pages in tab order (week, month, year); a page's index in this list is the pager position
	 * both listeners switch on.
	 */
	private List<Fragment> fragmentList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(EarningsActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	/**
	 * The first-tab click below runs before setRadioButton attaches its listener, so that click
	 * only checks the tab and paints no underline bar; the pager still starts at position 0.
	 */
	@Override
	protected void init() {
		setTitle("收益");
		fragmentList = new ArrayList<Fragment>();
		//默认第一个按钮被选中
		radioGroup.getChildAt(0).performClick();
		// The caller must put a MyProjectDto under the key "MyProjectDto"; its project id is
		// handed to all three fragments.
		MyProjectDto dto = (MyProjectDto) getIntent().getSerializableExtra("MyProjectDto");
		//创建Fragment页面
		WeeksEarningsFragment weeksEarnings = new WeeksEarningsFragment();	
		weeksEarnings.setProjectId(dto.getProject_id());
		MonthEarningsFragment monthEarnings = new MonthEarningsFragment();
		monthEarnings.setProjectId(dto.getProject_id());
		YearsEarningsFragment yearsEarnings = new YearsEarningsFragment();
		yearsEarnings.setProjectId(dto.getProject_id());
		//添加页面对象，并且将适配器与ViewPager绑定
		fragmentList.add(weeksEarnings);
		fragmentList.add(monthEarnings);
		fragmentList.add(yearsEarnings);
		// Page order in the adapter follows list order. The offscreen limit of 3 set next covers
		// all three pages, so the pager keeps every fragment alive and switching tabs does not
		// rebuild them.
		viewPager.setAdapter(new FragmentsAdapter(this.getSupportFragmentManager(), fragmentList));
		//设置viewPager最多缓存的页面个数
		viewPager.setOffscreenPageLimit(3);
		//为ViewPager设置滑动侦听
		setViewPager();
		//为RadioButton 设置选中效果
		setRadioButton();
	}
	
	/**
	 * 为RadioButton 设置选中效果
	 */
	private void setRadioButton() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case moves the pager to the tab's index and repaints the bars; an id
				// outside the three tabs changes nothing.
				switch (checkedId) {
					case R.id.rb1_earnings:{
						viewPager.setCurrentItem(0);
						view1_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						view2_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					}
					case R.id.rb2_earnings:{
						viewPager.setCurrentItem(1);
						view1_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						view3_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					}
					case R.id.rb3_earnings:{
						viewPager.setCurrentItem(2);
						view1_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						break;
					}
				}
			}
		});
	}

	/**
	 * 为ViewPager设置滑动侦听
	 */
	private void setViewPager() {		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 页面滑动到哪一个界面时，设置RadioButton选中
			 */
			@Override
			public void onPageSelected(int position) {
				// check() fires the checked-change listener from setRadioButton, which calls
				// setCurrentItem with the page already shown and paints the same colors, so the
				// bars agree whichever listener runs.
				switch (position) {
					case 0:
						radioGroup.check(R.id.rb1_earnings);
						view1_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						view2_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					case 1:
						radioGroup.check(R.id.rb2_earnings);
						view1_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						view3_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					case 2:
						radioGroup.check(R.id.rb3_earnings);
						view1_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_earnings.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_earnings.setBackgroundColor(Color.parseColor("#F97952"));
						break;
				}
			}
			// Scroll offsets and scroll state are not used; only the final page selection drives
			// the tabs.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
}
