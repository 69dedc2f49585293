/*
 * Inflates the first onboarding page layout and has no logic of its own; moving between pages is
 * left to the container.
 */
package com.pellevex.anjia.home.activities.welcome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;

/**
 * 首次启动引导页（第 1 页），向左滑到下一页。
 */
public class GreetOneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the container; the parent is given only so layout
        // params resolve.
        return inflater.inflate(R.layout.fragment_greet_one, container, false);
    }
}
