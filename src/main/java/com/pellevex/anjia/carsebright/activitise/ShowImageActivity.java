/*
 * Previews the bitmaps held in the shared MyBimap temp selection, one zoomable PhotoView per image
 * in a ViewPager. The pager opens at the intent's "position" extra and the title shows the current
 * page number out of the total, refreshed on every page change.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.ImageShowAdapter;
import com.pellevex.anjia.carsebright.global.MyBimap;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.util.zoom.PhotoView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片预览页面
 */
@ContentView(R.layout.activity_show_image)
public class ShowImageActivity extends BaseActivity {
	@ViewInject(R.id.vp_image_show)
	private ViewPager vp_image_show;
	private PhotoView image_show;
	private ImageShowAdapter imageShowAdapter;
	private ArrayList<View> views;
	private ArrayList<ImageItem> tempSelectBitmap;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(ShowImageActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
		initView();
	}

	
	private void initView() {
		tempSelectBitmap = MyBimap.getInstance().getTempSelectBitmap();
		// position is zero-based and defaults to 0. For position 2 with 5 images, the title reads
		// "3/5".
		position = getIntent().getIntExtra("position",0);
		// With an empty selection no adapter is set, so the pager shows nothing and the title is
		// not changed.
		if(EmptyUtils.isNotEmpty(tempSelectBitmap)){
			views = new ArrayList<>();
			for (int i = 0; i < tempSelectBitmap.size(); i++) {
				// The field is overwritten on each pass, so afterwards it refers only to the last
				// PhotoView.
				image_show = new PhotoView(this);
				image_show.setImageBitmap(tempSelectBitmap.get(i).getBitmap());
				views.add(image_show);
			}
			imageShowAdapter = new ImageShowAdapter(views);
			vp_image_show.setAdapter(imageShowAdapter);
			// This must come after setAdapter, because the pager has no pages to select until the
			// adapter is attached.
			vp_image_show.setCurrentItem(position);
			imageShowAdapter.notifyDataSetChanged();
			setTitle((position+1)+"/"+tempSelectBitmap.size());
		}
		vp_image_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The page listener's position shadows the field and is also zero-based, hence the
				// +1.
				setTitle((position+1)+"/"+tempSelectBitmap.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void init() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		AxdApplication.removeActivity(this);
	}

}
