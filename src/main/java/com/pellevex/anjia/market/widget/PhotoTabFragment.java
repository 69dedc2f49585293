/*
 * A fragment showing one remote image that fills its container, loaded from the URL in its
 * arguments. A tap asks the hosting ProductDetailActivity to open its photo list.
 */
package com.pellevex.anjia.market.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.ProductDetailActivity;

/**
 * 商品详情轮播中的一张图，点击后全屏浏览全部图片
 */
public class PhotoTabFragment extends Fragment {

    private static final String IMG_URL = "imgUrl";
    private static final String INDEX = "index";

    /**
     * The values go into the arguments bundle rather than fields, so the fragment framework
     * restores them when it recreates the fragment.
     */
    public static PhotoTabFragment newInstance(String imgUrl, int index) {
        PhotoTabFragment fragment = new PhotoTabFragment();
        Bundle args = new Bundle();
        args.putString(IMG_URL, imgUrl);
        args.putInt(INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The drawable is shown while loading and on failure or an empty URL, following the
        // options built in UniversalImageLoadUtil.
        UniversalImageLoadUtil.disPlay(getArguments().getString(IMG_URL), imageView, R.drawable.img_load_defaut);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check also covers a detached fragment, where getActivity returns
                // null, so the tap then does nothing.
                if (getActivity() instanceof ProductDetailActivity) {
                    ((ProductDetailActivity) getActivity()).openPhotoList();
                }
            }
        });
        return imageView;
    }
}
