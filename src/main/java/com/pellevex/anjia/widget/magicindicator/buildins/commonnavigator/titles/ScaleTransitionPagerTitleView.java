/*
 * Pager title that grows from MIN_SCALE to full size as it becomes the selected page and shrinks
 * back as it leaves, on top of the parent class's own enter and leave behaviour.
 */
package com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 随翻页缩放的标题：选中的标题原大，其余缩小到 MIN_SCALE。
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear in enterPercent: 0 gives 0.75, 0.5 gives 0.875, and 1 gives full size.
        setScaleX(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 keeps 1.0, and 1 reaches 0.75.
        setScaleX(1f + (MIN_SCALE - 1f) * leavePercent);
        setScaleY(1f + (MIN_SCALE - 1f) * leavePercent);
    }
}
