/*
 * Shows a swipeable gallery of the image URLs passed in the "urls" extra, opening at the page
 * given by "position". init creates a HackyViewPager inside the container, puts the image count in
 * the title and attaches SamplePagerAdapter. The adapter creates a PhotoView for each page and
 * loads its image through UniversalImageLoadUtil. Progress callbacks show the ProgressLayout
 * spinner only for the current page, and completion, failure or cancellation hides it through
 * dialogdimiss. The isshowing flag is cleared on each page change and set in onDestroy, which also
 * stops the loader.
 */
package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.widget.AbsPageChangeListener;
import com.pellevex.anjia.market.widget.HackyViewPager;
import com.pellevex.anjia.util.zoom.PhotoView;
import com.pellevex.anjia.market.widget.ProgressLayout;
import com.pellevex.anjia.market.widget.UniversalImageLoadUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoZoomInActivity extends BaseActivity {

	protected TextView title;
	private ViewPager mViewPager;
	private ArrayList<String> urls = null;
	/**
	 * While true, progress callbacks do not show the spinner. onDestroy sets it, so loads still
	 * running after the screen closes cannot show it again.
	 */
	private boolean isshowing = false;
	private ProgressLayout progress_layout;
	private int position = 0;

	@Override
	protected void init() {
		setContentView(R.layout.activity_photo_zoom_in);
		// The pager is built in code and added to the container instead of coming from the layout.
		mViewPager = new HackyViewPager(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.container);
		layout.addView(mViewPager);
		progress_layout = (ProgressLayout) findViewById(R.id.progress_layout);
		title = (TextView) findViewById(R.id.descText);
		Intent intent = getIntent();
		urls = intent.getStringArrayListExtra("urls");
		position = intent.getIntExtra("position", 0);
		title.setVisibility(View.VISIBLE);
		// With 5 URLs the title reads "图片浏览(5) ". A null or empty list gives the plain title.
		if (urls!=null&&urls.size() > 0) {
			title.setText("图片浏览(" + urls.size()+ ") ", null);
		} else {
			title.setText("图片浏览", null);
		}
		final SamplePagerAdapter adapter = new SamplePagerAdapter();
		mViewPager.setOnPageChangeListener(new AbsPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page change hides any spinner left from the previous page, so the new page
				// shows it again only on its own progress.
				isshowing = false;
				progress_layout.showContent();
			}
		});
		mViewPager.setAdapter(adapter);
		// Page 0 is already current, so only positions from 1 to size-1 are set. For example,
		// position 5 with 3 URLs leaves the pager on page 0.
		if (adapter.getCount() > 0 && position > 0 && position < urls.size()) {
			mViewPager.setCurrentItem(position);

		}



	}

	/**
	 * Hides the spinner only when the page that finished is the one on screen. This way, a
	 * neighbouring page the pager builds in advance cannot hide the spinner for the visible page.
	 */
	private void dialogdimiss(int position) {
		if (mViewPager.getCurrentItem() == position) {
			progress_layout.showContent();
		}
	}

	@Override
	public void back(View v) {
		this.finish();
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls != null ? urls.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Each call creates a new PhotoView and starts a new load, so a page rebuilt by the
			// pager loads its image again.
			PhotoView photoView = new PhotoView(container.getContext());
			UniversalImageLoadUtil.disPlay(urls.get(position), photoView, 0,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							dialogdimiss(position);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							dialogdimiss(position);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							dialogdimiss(position);

						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// Reacts only to the page on screen. The isProgress check skips
							// calling showProgress again on every update.
							if (mViewPager.getCurrentItem() == position) {
								if (!progress_layout.isProgress()
										&& !isshowing) {
									progress_layout.showProgress();
								}
							}
						}
					});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Tells the pager that no existing page keeps its place, so all pages are rebuilt
			// after a data change.
			return PagerAdapter.POSITION_NONE;
		}

	}

	@Override
	protected void onDestroy() {
		UniversalImageLoadUtil.stop();
		isshowing = true;
		super.onDestroy();
	}

}
