/*
 * Shows a list of image URLs from the intent in a swipeable pager. The page count appears in the
 * title, and the pager opens at the requested position. The progress indicator is hidden once the
 * page on screen reports it is ready. The image cache is cleared when the screen is destroyed.
 */
package com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ImageLoader;
import com.cc.base.BaseActivity4;

import java.util.ArrayList;

//图片浏览的页面
public class PhotoZoomInActivity extends BaseActivity4 {
    ViewPager viewPager;
    ProgressLayout progressLayout;
    protected TextView descText;
    ArrayList urls = null;
    /**
     * Set to true in onDestroy so that work still running can tell the screen has gone.
     */
    boolean destroyed = false;

    private int position = 0;

    /**
     * Only the page currently on screen hides the progress indicator; loads for neighbouring pages
     * leave it visible.
     */
    private void updateProgress(final int position) {
        if (viewPager.getCurrentItem() == position)
            progressLayout.hideProgress();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_zoom_in);
        // The pager is created in code and added to the layout's container.
        viewPager = new PhotoViewPager(this);
        ((LinearLayout) findViewById(R.id.container)).addView(viewPager);
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        descText = (TextView) findViewById(R.id.descText);

        urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        descText.setVisibility(View.VISIBLE);
        if (urls != null && urls.size() > 0)
            descText.setText("图片浏览(" + urls.size() + ") ", null);
        else
            descText.setText("图片浏览", null);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        viewPager.setAdapter(adapter);
        // Position 0 is already the default page, and out-of-range values are ignored. For
        // example, with 3 URLs, position 5 stays on page 0.
        if (adapter.getPhotoCount() > 0 && position > 0
                && position < urls.size()) {
            viewPager.setCurrentItem(position);
        }
    }


    @Override
    protected void onDestroy() {
        // Cached images are released when the viewer closes.
        ImageLoader.clearCache();
        destroyed = true;
        super.onDestroy();
    }
}
