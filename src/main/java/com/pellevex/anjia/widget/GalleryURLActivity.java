/*
 * Pager of images whose addresses come from the string-list extra urls; a missing extra gives an
 * empty pager. Each page is a plain ImageView made on demand, loaded through ImageUtils and
 * removed again when the pager drops it. Tapping any image closes the activity.
 */
package com.pellevex.anjia.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.ImageUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻看一组网络图片（extra "urls"），标题显示“第几张/共几张”。
 */
@ContentView(R.layout.activity_gallery_url)
public class GalleryURLActivity extends BaseActivity {
    @ViewInject(R.id.vp_gallery)
    private ViewPager viewPager;
    private List<String> urls;

    /** 相对地址接上文件服务器地址 */
    static String fullUrl(String url) {
        // Anything containing :// is returned unchanged; other text, e.g. img/a.png, is appended
        // to Constant.Gateway.FirlUrl. Null passes through.
        return url != null && !url.contains("://") ? Constant.Gateway.FirlUrl + url : url;
    }

    @Override
    protected void init() {
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page objects are the ImageViews themselves, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GalleryURLActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtils.loadImage(GalleryURLActivity.this, fullUrl(urls.get(position)), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view must be added to the container before it is returned, or the pager
                // shows nothing for that page.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the initial page, so the title is set once here.
        showIndex(0);
    }

    private void showIndex(int position) {
        // An empty list shows 查看图片; otherwise position is zero-based, so page 0 of 5 reads 1/5.
        setTitle(urls.isEmpty() ? "查看图片" : (position + 1) + "/" + urls.size());
    }
}
