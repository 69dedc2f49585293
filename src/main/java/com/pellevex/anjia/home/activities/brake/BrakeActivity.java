/*
 * Reads every BrakeStatus row from AxdApplication.DB and shows one BrakeFragment per row in a
 * ViewPager, each fragment getting its row under the argument key "CAROBJECT". A row of dot
 * ImageViews marks the current page and is repainted on every page change. When the query fails or
 * returns no rows, the activity finishes with a toast. The activity adds itself to AxdApplication
 * in onCreate and removes itself in onDestroy.
 */
package com.pellevex.anjia.home.activities.brake;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.home.fragments.BrakeFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_brake)
public class BrakeActivity extends BaseActivity {
	@ViewInject(R.id.vp_brake_container)
	private ViewPager mViewPager;
	@ViewInject(R.id.brake_indicator_container)
	private LinearLayout llIndicator;
	private List<BrakeFragment> mBrakeFragments;
	private List<BrakeStatus> mBrakeStatuses;
	private ImageView[] img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(BrakeActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);

	}
	@Override
	protected void init() {
		// initCarObject also fills mBrakeStatuses, which the rest of this branch reads.
		if(!initCarObject()){
			finish();
			// finish() only schedules closing, so the toast is still shown.
			showToast("请先绑定车辆!");
		}else {
			mBrakeFragments = new ArrayList<BrakeFragment>();
			// One LayoutParams object is reused for every dot, with the same 20 px size and 20 px
			// right margin set on each pass.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mBrakeStatuses.size(); i++) {
				BrakeFragment mBrakeFragment = new BrakeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("CAROBJECT", mBrakeStatuses.get(i));
				mBrakeFragment.setArguments(bundle);
				mBrakeFragments.add(mBrakeFragment);
			}
			// 页面指示器
			img = new ImageView[mBrakeStatuses.size()];
			for (int i = 0; i < mBrakeFragments.size(); i++) {
				img[i] = new ImageView(this);
				// Page 0 is shown first, so its dot starts focused.
				if (i == 0) {
					img[i].setBackgroundResource(R.drawable.roller_focus);
				} else {
					img[i].setBackgroundResource(R.drawable.roller);
				}

				lp.width = 20;
				lp.height = 20;
				lp.setMargins(0, 0, 20, 0);
				llIndicator.addView(img[i], lp);
			}
			MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				// Repaints all dots. With 3 pages and position 2 selected, dots 0 and 1 get roller
				// and dot 2 gets roller_focus.
				@Override
				public void onPageSelected(int position) {
					for (int j = 0; j < mBrakeFragments.size(); j++) {
						if (position == j) {
							img[j].setBackgroundResource(R.drawable.roller_focus);
						} else {
							img[j].setBackgroundResource(R.drawable.roller);
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}
	/**
	 * Returns true only when the query succeeds with at least one row. An exception is printed and
	 * leaves the result false.
	 */
	private boolean initCarObject(){
		boolean flg=false;
		try {
			Selector<BrakeStatus> selector = AxdApplication.DB.selector(BrakeStatus.class);
			mBrakeStatuses=selector.findAll();
			if(mBrakeStatuses!=null&&mBrakeStatuses.size()!=0){
				flg=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flg;
	}
	/**
	 * A non-static inner class, so it can return the fragments built in init, and getCount is
	 * their number.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mBrakeFragments.get(position);
		}

		@Override
		public int getCount() {
			return mBrakeFragments.size();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

}
