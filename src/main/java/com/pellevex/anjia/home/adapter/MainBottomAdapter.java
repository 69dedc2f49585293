/*
 * Builds the pages of the home screen's bottom ViewPager from a list of AllBottomPopDtos and
 * serves them as a PagerAdapter. initVpViews must run first. It reorders the list and inflates one
 * fixed layout for one, two or three items, or GridView pages of three for more. It binds each
 * fixed slot through initOneView and stores the finished pages in views. The pager methods then
 * only attach, detach and count those prebuilt views, and taps from both fixed slots and grid
 * pages reach the one listener given to initVpViews.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.MainBottomTouchListener;
import com.pellevex.anjia.widget.progressview.RoundProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Describe：主界面下方viewpager的适配器
 */
public class MainBottomAdapter extends PagerAdapter implements MainBottomGridAdapter.OnItemClickListener {
	/**
	 * Kept from initVpViews so initOneView can load the GIF resource for an offline entrance
	 * guard.
	 */
	private Context context;
	/**
	 * Holds the most recently inflated page; in the paged case it is overwritten for every page,
	 * so only views holds all of them.
	 */
	private View vp_viewitem;// viewpager的item
	/**
	 * Set only by initVpViews; both the fixed-slot touch listeners and the grid-page onClick
	 * forward to it.
	 */
	private MainBottomAdapter.OnItemClickListener mOnItemClickListener;
	/**
	 * Pages built by initVpViews, one per ViewPager position; null before the first call, which
	 * getCount treats as zero pages.
	 */
	private List<View> views;
	/**
	 * Image view handed out by getGetItemView: iv_one with one item, iv_two with two or three,
	 * otherwise whatever a grid adapter last reported through getItemVie.
	 */
	private View getItemView;

	public View getGetItemView() {
		return getItemView;
	}

	/**
	 * Receives taps from the MainBottomGridAdapter pages and passes them on unchanged, so paged
	 * and fixed layouts report through the same callback.
	 */
	@Override
	public void onClick(AllBottomPopDtos allBottomPopDto, TextView tv_time, ImageView imageView) {
		mOnItemClickListener.onClick(allBottomPopDto, tv_time, imageView);
	}
	// 保存item的View

	@Override
	public void getItemVie(View view) {
		getItemView = view;
	}

	/**
	 * Callback for a tapped slot; the text view and image view passed are the ones showing that
	 * item, so the receiver can change its status in place.
	 */
	public interface OnItemClickListener {
		// 点击
		void onClick(AllBottomPopDtos allBottomPopDto, TextView tv_time, ImageView imageView);
	}

	/**
	 * 初始化viewpager
	 * {@param context}上下文
	 * {@param allBottomPopDtoses}viewpager中需要显示的item的数据源
	 * {@param onItemClickListener}item点击监听
	 */
	public void initVpViews(Context context, final List<AllBottomPopDtos> allBottomPopDtoses, MainBottomAdapter.OnItemClickListener onItemClickListener) {
		this.context = context;
		// Moves a style 2 item to index 1 unless index 1 already holds one, so it lands in the
		// second slot of the fixed layouts.
		if (allBottomPopDtoses.size() > 1 && allBottomPopDtoses.get(1).getStyle() != 2) {
			for (int i = 0; i < allBottomPopDtoses.size(); i++) {
				if (allBottomPopDtoses.get(i).getStyle() == 2) {
					// Collections.swap edits the caller's list in place, and the click handlers
					// below read it by index at tap time, so they see this order; e.g. styles
					// [A(2), B(0), C(2)] become [B, C, A], the last style 2 item found ending at
					// index 1.
					Collections.swap(allBottomPopDtoses, 1, i);
				}
			}
		}

		views = new ArrayList<View>();
		mOnItemClickListener = onItemClickListener;
		// Each size from one to three has its own layout with that many fixed slots; an empty list
		// matches no branch and leaves views empty, so the pager shows nothing.
		if (allBottomPopDtoses.size() == 1) {
			vp_viewitem = LayoutInflater.from(context).inflate(R.layout.pop_main_item_one, null, false);
			final TextView tv_one = (TextView) vp_viewitem.findViewById(R.id.tv_one);
			final TextView tv_time_text = (TextView) vp_viewitem.findViewById(R.id.tv_time_text);
			final TextView tv_click_text = (TextView) vp_viewitem.findViewById(R.id.tv_click_text);
			RelativeLayout rl_one = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_one);
			final ImageView iv_one = (ImageView) vp_viewitem.findViewById(R.id.iv_one);
			// With one item the only slot's image is exposed through getGetItemView.
			getItemView = iv_one;
			final RoundProgressBar progressBar = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_one);
			// The position argument is used only when the item is a usable entrance guard, to
			// record its slot in Constant.
			initOneView(allBottomPopDtoses.get(0), progressBar, tv_one, iv_one, tv_time_text, 0, tv_click_text);
			// The handler looks up allBottomPopDtoses.get(0) when tapped, not now, and the tap is
			// delivered through MainBottomTouchListener wrapping this OnClickListener.
			rl_one.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(0), tv_time_text, iv_one);

				}
			}));
			views.add(vp_viewitem);
		}
		else if (allBottomPopDtoses.size() == 2) {
			vp_viewitem = LayoutInflater.from(context).inflate(R.layout.pop_main_item_two, null, false);
			final TextView tv_one = (TextView) vp_viewitem.findViewById(R.id.tv_one);
			RelativeLayout rl_one = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_one);
			final TextView tv_two = (TextView) vp_viewitem.findViewById(R.id.tv_two);
			RelativeLayout rl_two = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_two);
			final TextView tv_time_text_one = (TextView) vp_viewitem.findViewById(R.id.tv_time_text_one);
			final TextView tv_time_text_two = (TextView) vp_viewitem.findViewById(R.id.tv_time_text_two);
			final ImageView iv_one = (ImageView) vp_viewitem.findViewById(R.id.iv_one);
			final ImageView iv_two = (ImageView) vp_viewitem.findViewById(R.id.iv_two);
			// With two or three items the second slot is exposed, which after the reordering above
			// holds a style 2 item if the list has one.
			getItemView = iv_two;
			final RoundProgressBar progressBarOne = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_one);
			final RoundProgressBar progressBarTwo = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_two);
			final TextView tv_click_text = (TextView) vp_viewitem.findViewById(R.id.tv_click_text);
			final TextView tv_click_text_two = (TextView) vp_viewitem.findViewById(R.id.tv_click_text_two);

			initOneView(allBottomPopDtoses.get(0), progressBarOne, tv_one, iv_one, tv_time_text_one, 0, tv_click_text);
			rl_one.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(0), tv_time_text_one, iv_one);
				}
			}));
			initTwoView(allBottomPopDtoses.get(1), progressBarTwo, tv_two, iv_two, tv_time_text_two, 1, tv_click_text_two);
			rl_two.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(1), tv_time_text_two, iv_two);
				}
			}));
			views.add(vp_viewitem);
		}
		else if (allBottomPopDtoses.size() == 3) {
			vp_viewitem = LayoutInflater.from(context).inflate(R.layout.pop_main_item_three, null, false);
			final TextView tv_one = (TextView) vp_viewitem.findViewById(R.id.tv_one);
			RelativeLayout rl_one = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_one);
			final TextView tv_two = (TextView) vp_viewitem.findViewById(R.id.tv_two);
			RelativeLayout rl_two = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_two);
			final TextView tv_three = (TextView) vp_viewitem.findViewById(R.id.tv_three);
			RelativeLayout rl_three = (RelativeLayout) vp_viewitem.findViewById(R.id.rl_three);
			final TextView tv_time_text_one = (TextView) vp_viewitem.findViewById(R.id.tv_time_text_one);
			final TextView tv_time_text_two = (TextView) vp_viewitem.findViewById(R.id.tv_time_text_two);
			final TextView tv_time_text_three = (TextView) vp_viewitem.findViewById(R.id.tv_time_text_three);
			final ImageView iv_one = (ImageView)vp_viewitem.findViewById(R.id.iv_one);
			final ImageView iv_two = (ImageView) vp_viewitem.findViewById(R.id.iv_two);
			getItemView = iv_two;
			final ImageView iv_three = (ImageView) vp_viewitem.findViewById(R.id.iv_three);
			final RoundProgressBar progressBarOne = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_one);
			final RoundProgressBar progressBarTwo = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_two);
			final RoundProgressBar progressBarThree = (RoundProgressBar) vp_viewitem.findViewById(R.id.open_progress_three);
			final TextView tv_click_text = (TextView) vp_viewitem.findViewById(R.id.tv_click_text);
			final TextView tv_click_text_two = (TextView) vp_viewitem.findViewById(R.id.tv_click_text_two);
			final TextView tv_click_text_three = (TextView) vp_viewitem.findViewById(R.id.tv_click_text_three);

			initOneView(allBottomPopDtoses.get(0), progressBarOne, tv_one, iv_one, tv_time_text_one, 0, tv_click_text);
			initTwoView(allBottomPopDtoses.get(1), progressBarTwo, tv_two, iv_two, tv_time_text_two, 1, tv_click_text_two);
			initThreeView(allBottomPopDtoses.get(2), progressBarThree, tv_three, iv_three, tv_time_text_three, 2, tv_click_text_three);
			rl_one.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(0), tv_time_text_one, iv_one);
				}
			}));
			rl_two.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(1), tv_time_text_two, iv_two);
				}
			}));
			rl_three.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onClick(allBottomPopDtoses.get(2), tv_time_text_three, iv_three);
				}
			}));
			views.add(vp_viewitem);
		}
		else if (allBottomPopDtoses.size() > 3) {
			// Pages are the item count divided by three, rounded up; e.g. 7 items give 7 / 3 = 2
			// with remainder 1, so 3 pages.
			int size = 3;// 一页三个
			int pagers = allBottomPopDtoses.size() / size;// 总页数
			if (pagers == 0) {
				pagers = 1;
			} else {
				if (allBottomPopDtoses.size() % size > 0) {
					pagers++;
				}
			}
			for (int i = 1; i <= pagers; i++) {
				List<AllBottomPopDtos> datsItems = new ArrayList<AllBottomPopDtos>();
				vp_viewitem = LayoutInflater.from(context).inflate(R.layout.pop_main_item_more, null, false);
				GridView gv_pop_main = (GridView) vp_viewitem.findViewById(R.id.gv_pop_main);
				// Page i covers indexes (i - 1) * 3 to i * 3 - 1 and stops at the list's end; e.g.
				// page 3 of 7 items takes only index 6.
				for (int j = (i - 1) * size; j < i * size; j++) {
					if (j == allBottomPopDtoses.size()) {
						break;
					}
					if (j < 0 || j >= allBottomPopDtoses.size()) {
						continue;
					}
					datsItems.add(allBottomPopDtoses.get(j));
				}
				// Each page gets its own grid adapter with this as its listener, so its taps and
				// its reported item view come back through onClick and getItemVie.
				MainBottomGridAdapter mainBottomGridAdapter = new MainBottomGridAdapter(context, datsItems, this);
				gv_pop_main.setAdapter(mainBottomGridAdapter);
				views.add(vp_viewitem);
			}
		}
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view, so removing it detaches exactly the page being
		// destroyed.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are built once in initVpViews and only attached here, so position must be below
		// getCount.
		container.addView(views.get(position));

		return views.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the ViewPager destroy and re-instantiate all pages on
		// notifyDataSetChanged, which lets a new initVpViews call replace the old views.
		return POSITION_NONE;
	}

	/**
	 * Binds one item to a slot's progress ring, name text, image, status text and hint text,
	 * choosing the look from the item's style and, for styles 0 and 2, its open state.
	 */
	private void initOneView(AllBottomPopDtos allBottomPopDto, final RoundProgressBar progressBarOne, final TextView tv_one, final ImageView iv_one, final TextView tv_time_text_one,
							 int position, TextView tv_click_text) {
		// Style values other than 0, 1 and 2 match no case, so the slot keeps whatever the
		// inflated layout shows.
		switch (allBottomPopDto.getStyle()) {
			case 0:
				tv_click_text.setVisibility(View.GONE);
				tv_time_text_one.setBackgroundResource(R.drawable.open_lock_result);
				progressBarOne.setTextIsDisplayable(false);
				progressBarOne.setTextColor(Color.parseColor("#FFFFFF"));
				progressBarOne.setProgressRoundCap(Paint.Cap.ROUND);// 让progressiBar里面的东西边缘圆滑
				progressBarOne.setCricleColor(Color.parseColor("#FFFFFF"));// 设置圆环背景颜色
				progressBarOne.setCricleProgressColor(Color.parseColor("#FFFFFF"));// 设置圆环的颜色
				tv_one.setText(allBottomPopDto.getLockName());// 显示锁的名字
				progressBarOne.setVisibility(View.VISIBLE);
				progressBarOne.setCricleProgressColor(Color.parseColor("#FFFFFF"));
				progressBarOne.setStartAngle(270);
				// State 0 is idle with the status text hidden; 2 shows success, 3 failure, 4
				// timeout, and any other value is treated as still opening.
				switch (allBottomPopDto.getOpenEntranceGuardState()) {
					case 0:
						tv_time_text_one.setVisibility(View.INVISIBLE);
						iv_one.setImageResource(R.drawable.image_my_lock);
						progressBarOne.setStartAngle(270);
						progressBarOne.setProgress(allBottomPopDto.getOpenEntranceGuardProgress());
						break;
					default:
						tv_time_text_one.setTextColor(Color.parseColor("#FFFFFF"));
						tv_time_text_one.setBackgroundResource(R.drawable.open_lock_result);
						tv_time_text_one.setVisibility(View.VISIBLE);
						if (allBottomPopDto.getOpenEntranceGuardState() == 2) {
							iv_one.setImageResource(R.drawable.open_lock_success);
							tv_time_text_one.setText("开门成功");
						}
						else {
							iv_one.setImageResource(R.drawable.image_my_lock);
							// For the opening case the percentage text is turned on and the
							// opening image replaces the lock image set just above before progress
							// is applied.
							switch (allBottomPopDto.getOpenEntranceGuardState()) {
								case 3:
									tv_time_text_one.setText("开门失败");
									break;
								case 4:
									tv_time_text_one.setText("开门超时");
									break;
								default:
									progressBarOne.setTextIsDisplayable(true);
									iv_one.setImageResource(R.drawable.image_open_locking);
									progressBarOne.setProgress(allBottomPopDto.getOpenEntranceGuardProgress());
									tv_time_text_one.setText("开门中");
									break;
							}
						}

						break;
				}
				break;
			case 1:// 车
				tv_click_text.setVisibility(View.GONE);
				tv_time_text_one.setBackgroundResource(R.drawable.iamge_time_text);
				progressBarOne.setVisibility(View.GONE);
				// A non-null countdown shows it as the status text over the open-car image;
				// without one the plain card image shows and the status text is hidden.
				if (allBottomPopDto.getCountdownTime() != null) {
					iv_one.setImageResource(R.drawable.image_my_car_open);
					tv_time_text_one.setBackgroundResource(R.drawable.iamge_time_text);
					tv_time_text_one.setVisibility(View.VISIBLE);
					tv_time_text_one.setTextColor(Color.parseColor("#FFFFFF"));
					tv_time_text_one.setText(allBottomPopDto.getCountdownTime());
					if (EmptyUtils.isNotEmpty(allBottomPopDto.getOpenTime())) {
						long openTime = allBottomPopDto.getOpenTime().getTime();
						long now = new Date().getTime();
						long time = now - openTime;
						// Once more than one second has passed since openTime, the card image
						// replaces the open-car image while the countdown text stays; e.g. 1500 ms
						// after opening the card image shows.
						if (time > 1000) {
							iv_one.setImageResource(R.drawable.image_my_cards);
						}
					}
				}
				else {
					iv_one.setImageResource(R.drawable.image_my_cards);
					tv_time_text_one.setVisibility(View.INVISIBLE);
				}
				tv_one.setText(allBottomPopDto.getLicensePlateNumber());
				break;
			case 2:
				tv_time_text_one.setBackgroundResource(R.drawable.open_entrance_gurad_result);
				// An entrance guard is usable when it is online or has a non-empty Bluetooth MAC;
				// otherwise the offline branch below shows an animation and the hint text instead
				// of a progress ring.
				if (allBottomPopDto.isOnline() || !TextUtils.isEmpty(allBottomPopDto.getBluetoothMac())) {
					// 0没有开启进度，1已经开启进度，其他为开门结果
					tv_click_text.setVisibility(View.GONE);
					// Only the first usable entrance guard bound while Constant.bieGuideIv is null
					// is recorded, with its slot position; later ones leave the shared static as
					// it is.
					if (Constant.bieGuideIv == null) {
						Constant.bieGuideIv = iv_one;
						Constant.bieGuidePosition = position;
					}
					progressBarOne.setTextIsDisplayable(false);
					progressBarOne.setProgressRoundCap(Paint.Cap.ROUND);// 让progressiBar里面的东西边缘圆滑
					progressBarOne.setTextColor(Color.parseColor("#FFFFFF"));
					progressBarOne.setCricleColor(Color.parseColor("#FFFFFF"));// 设置圆环背景颜色
					progressBarOne.setCricleProgressColor(Color.parseColor("#FFFFFF"));// 设置圆环的颜色
					tv_one.setText("门禁");
					progressBarOne.setVisibility(View.VISIBLE);
					progressBarOne.setCricleProgressColor(Color.parseColor("#FFFFFF"));
					// Unlike the lock case, state 4 here shows as failure, and any state not 0, 1,
					// 3 or 4 shows as success.
					switch (allBottomPopDto.getOpenEntranceGuardState()) {
						case 0:
							iv_one.setImageResource(R.drawable.open_entrance_gurad);
							tv_time_text_one.setVisibility(View.INVISIBLE);
							progressBarOne.setStartAngle(270);
							progressBarOne.setProgress(allBottomPopDto.getOpenEntranceGuardProgress());
							break;
						case 1:
							progressBarOne.setTextIsDisplayable(true);
							iv_one.setImageResource(R.drawable.image_open_engarding);
							tv_time_text_one.setVisibility(View.VISIBLE);
							tv_time_text_one.setText("开门中");
							progressBarOne.setStartAngle(270);
							progressBarOne.setProgress(allBottomPopDto.getOpenEntranceGuardProgress());
							break;
						default:
							tv_time_text_one.setTextColor(Color.parseColor("#FFFFFF"));
							tv_time_text_one.setBackgroundResource(R.drawable.open_entrance_gurad_result);
							tv_time_text_one.setVisibility(View.VISIBLE);
							if (allBottomPopDto.getOpenEntranceGuardState() == 3 || allBottomPopDto.getOpenEntranceGuardState() == 4) {
								iv_one.setImageResource(R.drawable.open_entrance_gurad);
								tv_time_text_one.setText("开门失败");
							}
							else {
								iv_one.setImageResource(R.drawable.open_entrance_gurad_success);
								tv_time_text_one.setText("开门成功");
							}
							break;
					}
					break;
				}
				else {// 不在线且没有蓝牙MAC
					// The offline GIF plays at double speed in place of the static entrance guard
					// image.
					try {
						GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.gif_no_engard);
						gifFromResource.setSpeed(2.0f);
						iv_one.setImageDrawable(gifFromResource);
					} catch (IOException e) {
						e.printStackTrace();
					}
					tv_time_text_one.setVisibility(View.GONE);
					ViewGroup.LayoutParams lp = iv_one.getLayoutParams();
					// The width is set in pixels, not dp, so its size on screen varies with
					// display density.
					lp.width = 450;
					iv_one.setLayoutParams(lp);
					tv_one.setText("门禁");
					progressBarOne.setVisibility(View.GONE);
					tv_click_text.setVisibility(View.VISIBLE);
				}

				break;
		}
	}

	private void initTwoView(AllBottomPopDtos allBottomPopDto, final RoundProgressBar progressBarTwo, final TextView tv_two, final ImageView iv_two, final TextView tv_time_text_two,
							 int position, TextView tv_click_text_two) {
		// Binds the second slot exactly as the first; only the views and position passed in
		// differ.
		initOneView(allBottomPopDto, progressBarTwo, tv_two, iv_two, tv_time_text_two, position, tv_click_text_two);
	}

	private void initThreeView(AllBottomPopDtos allBottomPopDto, final RoundProgressBar progressBarThree, final TextView tv_three, final ImageView iv_three, final TextView tv_time_text_three,
							   int position, TextView tv_click_text_three) {
		// Binds the third slot exactly as the first, with position 2 as passed by initVpViews.
		initOneView(allBottomPopDto, progressBarThree, tv_three, iv_three, tv_time_text_three, position, tv_click_text_three);
	}
}
