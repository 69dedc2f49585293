/*
 * A full-screen, swipeable image viewer. The intent supplies a JSON array of image paths ("PIC"),
 * a starting index ("position") and a "formFile" flag. The flag chooses whether each path is
 * loaded as a local file or as a remote address. Each page is a zoomable PhotoView that closes the
 * screen when tapped, and a counter text shows the current page out of the total.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.SpecificViewPager;
import com.bm.library.PhotoView;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_phote_browser)
public class PhoteBrowserActivity extends BaseActivity {
    /**
     * Image paths in display order. Their count sets the pager size and the counter's total.
     */
    private List<String> picDates;
    private int position;
    /**
     * When true, paths are local file paths; otherwise they are URLs or server-relative paths.
     */
    private boolean formFileFlag;

    @ViewInject(R.id.photo_browser_view_pager)
    private SpecificViewPager mViewPager;

    @ViewInject(R.id.tv_cursor)
    private TextView tvCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picDates = JSONObject.parseArray(getIntent().getStringExtra("PIC"), String.class);
        position = getIntent().getIntExtra("position", 0);
        formFileFlag = getIntent().getBooleanExtra("formFile", false);
        // A 15 dp gap between pages converted to pixels; at density 3 this is 45 px.
        mViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        tvCursor.setText("1/" + picDates.size());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picDates.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the PhotoView itself, so comparing references is enough.
                return (view == object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A fresh PhotoView for each page; destroyItem removes it from the container when
                // the pager drops that page.
                PhotoView photoView = new PhotoView(PhoteBrowserActivity.this);
                photoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Turns on the PhotoView zoom gestures.
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (formFileFlag) {
                    ImageUtils.loadImage(PhoteBrowserActivity.this,new File(picDates.get(position)),photoView,
                                R.drawable.base_article_bigimage,R.drawable.base_article_bigimage_fail);
                } else {
                    // Paths that start with "http" are used as they are. Any other path is
                    // prefixed with Constant.Gateway.FirlUrl, so "img/a.jpg" becomes FirlUrl
                    // followed by "img/a.jpg".
                    ImageUtils.loadImage(PhoteBrowserActivity.this,picDates.get(position).startsWith("http")?picDates.get(position):Constant.Gateway.FirlUrl + picDates.get(position),photoView,
                            R.drawable.base_article_bigimage,R.drawable.base_article_bigimage_fail);
                }

                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position counts from zero and the counter from one: index 2 of 5
                // images shows "3/5".
                tvCursor.setText((position + 1) + "/" + picDates.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is registered before this call, so jumping to a starting page other than
        // the first can update the counter.
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void init() {

    }
}
