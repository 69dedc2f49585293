/*
 * Pages through a user's prepaid card packages in a ViewPager. initVpViews inflates and fills one
 * page per MyPackagesDto up front, and the PagerAdapter methods then add and remove those same
 * prebuilt views. Each page shows the package name, remaining and total uses and the end date,
 * with fallback texts for missing data.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCardVolumesAdapter extends PagerAdapter {
    private Context mContext;
    private List<View> views;
    private View vp_viewitem;
    private int position = 0;
    private CustomItemClickListener customItemClickListener;
    List<String> cards = new ArrayList<>();

    public void setPosision(int position) {
        this.position = position;
    }

    /**
     * Must run before the pager asks for getCount, because views is only created here; calling it
     * again replaces the whole list of pages.
     */
    public void initVpViews(Context context, List<MyPackagesDto> myCardVolumes, final CustomItemClickListener customItemClickListener) {
        mContext = context;
        views = new ArrayList<>();

        this.customItemClickListener=customItemClickListener;

        for (int i = 0; i < myCardVolumes.size(); i++) {
            vp_viewitem = LayoutInflater.from(context).inflate(R.layout.cardvolume_listview_item, null, false);

            TextView tv_packageName = (TextView) vp_viewitem.findViewById(R.id.tv_packageName);
            TextView tv_endTimeNum = (TextView) vp_viewitem.findViewById(R.id.tv_endTimeNum);
            TextView tv_usedTimes = (TextView) vp_viewitem.findViewById(R.id.tv_usedTimes);
            TextView tv_times = (TextView) vp_viewitem.findViewById(R.id.tv_times);
            RelativeLayout ll_use= (RelativeLayout) vp_viewitem.findViewById(R.id.ll_use);

            MyPackagesDto dto = myCardVolumes.get(i);
            Long timeLong = dto.getEndTimeNum();
            if (dto.getPackageName() != null)
                tv_packageName.setText(dto.getPackageName());
            else
                tv_packageName.setText("未知类型卡券");
            // A times value of 0 shows placeholders; otherwise remaining uses are times minus
            // usedTimes, e.g. 10 and 3 give "7" and " (10)".
            if (dto.getTimes() != 0) {
                tv_usedTimes.setText(String.valueOf(dto.getTimes() - dto.getUsedTimes()));
                tv_times.setText(" (" + String.valueOf(dto.getTimes()) + ")");
            } else {
                tv_usedTimes.setText("?");
                tv_times.setText("(??)");
            }
            // Only a positive end time is formatted, and any exception from the date conversion
            // also falls back to "未知时间".
            if (timeLong != null && timeLong > 0) {
                try {
                    String time = DateUtil.coverDateFormat("yyyy/MM/dd", timeLong.longValue());
                    tv_endTimeNum.setText(time);
                } catch (Exception e) {
                    tv_endTimeNum.setText("未知时间");
                }
            } else {
                tv_endTimeNum.setText("未知时间");
            }

            ll_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each page's use area reports a null view and position 0, whatever page it
                    // belongs to.
                    customItemClickListener.onItemClick(null,0);
                }
            });


            views.add(vp_viewitem);

        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the view built in initVpViews instead of inflating a new one; destroyItem
        // detaches it from the container so it can be added again later.
        container.addView(views.get(position));
        return views.get(position);
    }

}
