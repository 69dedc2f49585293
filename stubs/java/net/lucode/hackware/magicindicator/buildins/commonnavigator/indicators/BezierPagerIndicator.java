// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves:
// a dot under the selected title that slides with the pager to the next one, drawn as two circles
// joined by a waist of two curves; the colours (one a page, repeating) change with the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Moves the circles and their radii linearly with the offset, where the library eases them with
 * interpolators: the leading circle reaches the next title at two thirds of the way and the
 * trailing one leaves at one third. The colour jumps to the next page's at half the offset, where
 * the library blends the two colours.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float maxRadius;
    private final float minRadius;
    private final float yOffset;
    private List<PositionData> positions = Collections.emptyList();
    private List<Integer> colors = Collections.emptyList();
    private float leftX;
    private float leftRadius;
    private float rightX;
    private float rightRadius;

    public BezierPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        maxRadius = UIUtil.dip2px(context, 3.5);
        minRadius = UIUtil.dip2px(context, 2);
        yOffset = UIUtil.dip2px(context, 1.5);
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        PositionData current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        float from = current.horizontalCenter();
        float to = next.horizontalCenter();
        // the leading circle runs ahead and shrinks, the trailing one follows and grows
        float lead = (float) Math.min(1, positionOffset * 1.5);
        float trail = (float) Math.max(0, positionOffset * 1.5 - 0.5);
        leftX = from + (to - from) * trail;
        rightX = from + (to - from) * lead;
        leftRadius = maxRadius + (minRadius - maxRadius) * positionOffset;
        rightRadius = minRadius + (maxRadius - minRadius) * positionOffset;
        if (!colors.isEmpty()) {
            paint.setColor(colors.get((positionOffset < 0.5f ? position : position + 1) % colors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) return;
        float y = getHeight() - yOffset - maxRadius;
        canvas.drawCircle(leftX, y, leftRadius, paint);
        canvas.drawCircle(rightX, y, rightRadius, paint);
        path.reset();
        path.moveTo(rightX, y);
        path.lineTo(rightX, y - rightRadius);
        path.quadTo(rightX + (leftX - rightX) / 2, y, leftX, y - leftRadius);
        path.lineTo(leftX, y + leftRadius);
        path.quadTo(rightX + (leftX - rightX) / 2, y, rightX, y + rightRadius);
        path.close();
        canvas.drawPath(path, paint);
    }
}
