/*
 * Lists the user's entrepreneurship projects on three swipeable pages (underway, successful and
 * canceled) under a tab bar of three radio buttons. The three fragments are created without
 * arguments and added to the pager in that order; their list index is the pager position both
 * listeners use. Checking a tab moves the pager to its page, and swiping to a page checks its tab.
 * Each path paints the selected tab's underline orange (#F97952) and the other two white. The
 * activity registers with the application on create and unregisters on destroy.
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
import com.pellevex.anjia.crowdfunding.fragments.MyEntrepreneurshipFragmentCanceled;
import com.pellevex.anjia.crowdfunding.fragments.MyEntrepreneurshipFragmentSuccessfully;
import com.pellevex.anjia.crowdfunding.fragments.MyEntrepreneurshipFragmentUnderway;
import com.pellevex.anjia.dto.MyProjectDto;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
 * 我的 -- 创业项目
 */
@ContentView(R.layout.activity_myentrepreneurship_project)
public class MyEntrepreneurshipProjectActivity extends BaseActivity {
	/**
	 * Tab buttons; the ids rb1_myentre to rb3_myentre map in order to pager positions 0 to 2.
	 */
	@ViewInject(R.id.rg_myentre)
	RadioGroup radioGroup;
	@ViewInject(R.id.viewPager_myentre)
	ViewPager viewPager;
	/**
	 * Underline bars under the tabs; only the bar of the current page is painted orange.
	 */
	@ViewInject(R.id.view1_myentre)
	View view1_myentre;
	@ViewInject(R.id.view2_myentre)
	View view2_myentre;
	@ViewInject(R.id.view3_myentre)
	View view3_myentre;
	private List<Fragment> fragmentList;
	private List<MyProjectDto> dtoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(MyEntrepreneurshipProjectActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	
	/**
	 * The first-tab click below runs before setRadioButton attaches its listener, so it checks the
	 * tab without moving the pager or painting a bar; the pager starts at position 0 anyway.
	 */
	@Override
	protected void init() {
		setTitle("我的创业项目");
		fragmentList = new ArrayList<Fragment>();
	
		//默认第一个按钮被选中
		radioGroup.getChildAt(0).performClick();
		
		//创建Fragment页面
		MyEntrepreneurshipFragmentUnderway fragment1 = new MyEntrepreneurshipFragmentUnderway();
		MyEntrepreneurshipFragmentSuccessfully fragment2 = new MyEntrepreneurshipFragmentSuccessfully();
		MyEntrepreneurshipFragmentCanceled fragment3 = new MyEntrepreneurshipFragmentCanceled();
		
		//添加页面对象，并且将适配器与ViewPager绑定
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		// No offscreen limit is set, so the ViewPager default of one page on each side applies.
		// Showing the third page releases the first through the adapter, and going back builds it
		// again.
		viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragmentList));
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
				// Each case moves the pager to the tab's index and repaints all three bars; any
				// other id is ignored.
				switch (checkedId) {
					case R.id.rb1_myentre:{
						viewPager.setCurrentItem(0);
						view1_myentre.setBackgroundColor(Color.parseColor("#F97952"));
						view2_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					}
					case R.id.rb2_myentre:{
						viewPager.setCurrentItem(1);
						view1_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_myentre.setBackgroundColor(Color.parseColor("#F97952"));
						view3_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					}
					case R.id.rb3_myentre:{
						viewPager.setCurrentItem(2);
						view1_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_myentre.setBackgroundColor(Color.parseColor("#F97952"));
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
				// check() also fires the checked-change listener, which sets the page already
				// shown and paints the same colors, so tabs and bars stay consistent.
				switch (position) {
					case 0:
						radioGroup.check(R.id.rb1_myentre);
						view1_myentre.setBackgroundColor(Color.parseColor("#F97952"));
						view2_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					case 1:
						radioGroup.check(R.id.rb2_myentre);
						view1_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_myentre.setBackgroundColor(Color.parseColor("#F97952"));
						view3_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						break;
					case 2:
						radioGroup.check(R.id.rb3_myentre);
						view1_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view2_myentre.setBackgroundColor(Color.parseColor("#FFFFFF"));
						view3_myentre.setBackgroundColor(Color.parseColor("#F97952"));
						break;
				}
			}
			// Scroll offsets and scroll state are ignored; only the settled page updates the tabs.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * Paired with addActivity in onCreate, so the application's list does not keep a destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
}
