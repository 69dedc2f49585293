/*
 * Supplies the accept-visit pages through FragmentsAdapter without adding any behavior.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;

import java.util.List;

/**
 * 接受来访各个分页的适配器，按列表顺序显示Fragment。
 */
public class AcceptVisitPageAdapter extends FragmentsAdapter {

    /**
     * Passes the manager and fragment list straight to FragmentsAdapter.
     */
    public AcceptVisitPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
