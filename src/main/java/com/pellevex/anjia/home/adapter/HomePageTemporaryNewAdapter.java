/*
 * Builds one ViewPager page for each TemporaryDto in advance and hands those same page views to
 * the pager. setTemporary inflates each page and sets its arrow and tap-area visibility by the
 * page's place in the list. It fills in the parking name, the plate and an elapsed-time text, and
 * wires the pay button to ParkPayActivity. Left and right taps go to the two listeners the caller
 * passes in. Each page has its own Handler ticker, which starts when the page attaches to a window
 * and stops when it detaches. setTemporary must run before the pager calls getCount, because
 * viewList is created only there.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.pellevex.anjia.epark.activities.ParkPayActivity;
import com.pellevex.anjia.home.dto.TemporaryDto;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageTemporaryNewAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds the page being built in the current loop pass; after setTemporary returns it points at
     * the last page built and is not read anywhere else in this class.
     */
    private View view;
    /**
     * Pages in list order; index i is the page for list.get(i), and instantiateItem returns it
     * unchanged.
     */
    private List<View> viewList;

    private SetLeftListlistener setLeftListlistener;
    private SetRightListlistener setRightListlistener;
    /**
     * Rebuilds every page on each call; an empty list leaves viewList empty, so getCount returns
     * 0.
     */
    public void setTemporary(final Context context, List<TemporaryDto> list, SetLeftListlistener setLeftListlistener, SetRightListlistener setRightListlistener){
        this.context=context;
        viewList=new ArrayList<View>();

        this.setLeftListlistener=setLeftListlistener;
        this.setRightListlistener=setRightListlistener;

        for (int i=0;i< list.size();i++){
            // Inflated with no parent because the pager container adds the view later, in
            // instantiateItem.
            view = LayoutInflater.from(context).inflate(R.layout.item_temporary_new,null,false);
            final TextView tvPakingName= (TextView) view.findViewById(R.id.tv_pakingname);
            final TextView tvLicense= (TextView) view.findViewById(R.id.tv_license);
            final TextView tvTime= (TextView) view.findViewById(R.id.tv_time);
            Button btnToPay= (Button) view.findViewById(R.id.btn_topay);
            final ImageView ivLeft= (ImageView) view.findViewById(R.id.iv_left);
            final ImageView ivRight= (ImageView) view.findViewById(R.id.iv_right);
            final View viewLeft= view.findViewById(R.id.view_left);
            final View viewRight= view.findViewById(R.id.view_right);
            // The arrows and their tap areas show only where another page exists: a single item
            // hides all four, the first page hides the left side, the last hides the right, and
            // middle pages show both. With three items, index 0 shows only the right side, index 1
            // shows both and index 2 shows only the left.
            if(list.size()==1){
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
            }else {
                if(i==0){
                    ivLeft.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                    viewLeft.setVisibility(View.GONE);
                    viewRight.setVisibility(View.VISIBLE);
                }else if(i==(list.size()-1)){
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                    viewLeft.setVisibility(View.VISIBLE);
                    viewRight.setVisibility(View.GONE);
                }else {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                    viewLeft.setVisibility(View.VISIBLE);
                    viewRight.setVisibility(View.VISIBLE);
                }
            }
            viewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLeftListlistener.setLeftCurrent();
                }
            });
            viewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRightListlistener.setRightCurrent();
                }
            });
            // Captured on each pass so that each page's button and ticker read their own dto.
            final TemporaryDto dto=list.get(i);
            btnToPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paying needs parkindCarId; without it a long toast reading 参数异常 ("parameter
                    // error") is shown instead of the pay screen.
                    if (dto.getParkindCarId() != null) {
                        String parkindCarId = String.valueOf(dto.getParkindCarId());
                        Intent intent = new Intent(context, ParkPayActivity.class);
                        intent.putExtra("parkingCarId", parkindCarId);
                        intent.putExtra("temporaryDto", dto);
                        // NEW_TASK lets startActivity succeed when context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "参数异常", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // When hasLength is false the name shows 未知 ("unknown"); the plate below follows the
            // same rule.
            if(StringUtils.hasLength(dto.getParkingName())){
                tvPakingName.setText(dto.getParkingName());
            }else {
                tvPakingName.setText("未知");
            }
            if(StringUtils.hasLength(dto.getLicense())){
                tvLicense.setText(dto.getLicense());
            }else {
                tvLicense.setText("未知");
            }

            //判断时间
            final Handler handler = new Handler();
            // Ticks once a minute while the page is attached. It adds the time passed since the page
            // was built to the server-side difference, so the wall clock is never read. Example: server 11:30,
            // arrival 10:00 shows 1小时30分钟, then 1小时31分钟 a minute later.
            final long start = SystemClock.uptimeMillis();
            // Works out the same day/hour/minute text as the build-time block below, with elapsed
            // added; if either time is null it only reschedules itself.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 已经过的时间(毫秒), measured on the uptime clock that schedules the ticks.
                    long elapsed = SystemClock.uptimeMillis() - start;
                    if(dto.getArriveTime()!=null){
                        if(dto.getServerTime()!=null){
                            long diff = dto.getServerTime().getTime()-dto.getArriveTime().getTime()+elapsed;
                            // Integer division drops the remainder at each unit. Example: diff
                            // 93,900,000 ms gives day 1, hour 7,500,000/3,600,000 = 2 and minute
                            // 300,000/60,000 = 5, shown as 1天2小时5分钟; seconds are dropped.
                            long day = diff  / (1000 * 60 * 60 * 24);
                            long hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minute = (diff - day * (1000 * 60 * 60 * 24) - hour
                                    * (1000 * 60 * 60)) / (1000 * 60);
                            // Units that come out as zero are left out: 86,430,000 ms gives day 1,
                            // hour 0 and minute 0, so only 1天 is shown.
                            if(day>0){
                                if(hour>0){
                                    if(minute>0){
                                        tvTime.setText(day+"天"+hour+"小时"+minute+"分钟");
                                    }else {
                                        tvTime.setText(day+"天"+hour+"小时");
                                    }
                                }else {
                                    if(minute>0){
                                        tvTime.setText(day+"天"+minute+"分钟");
                                    }else {
                                        tvTime.setText(day+"天");
                                    }
                                }
                            }else {
                                if(hour>0){
                                    if(minute>0){
                                        tvTime.setText(hour+"小时"+minute+"分钟");
                                    }else {
                                        tvTime.setText(hour+"小时");
                                    }
                                }else {
                                    // Under one minute, or with a negative diff, no text is set
                                    // and the previous text stays.
                                    if(minute>0){
                                        tvTime.setText(minute+"分钟");
                                    }
                                }
                            }
                        }
                    }
                    // Reposting itself keeps the ticks going until onViewDetachedFromWindow
                    // removes the runnable.
                    handler.postDelayed(this, 1000 * 60);
                }
            };
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Clearing first stops a re-attached page from running two tick chains at
                    // once; the post runs the first tick straight away.
                    handler.removeCallbacks(runnable);
                    handler.post(runnable); //每隔1分钟执行
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the self-reposting runnable so a detached page no longer updates.
                    handler.removeCallbacks(runnable);
                }
            });
            // Sets the text once at build time, without elapsed, so the page has a value before it
            // first attaches and starts ticking.
            if(dto.getArriveTime()!=null && dto.getServerTime()!=null){
                long diff = dto.getServerTime().getTime()-dto.getArriveTime().getTime();
                long day = diff  / (1000 * 60 * 60 * 24);
                long hour = (diff - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minute = (diff - day * (1000 * 60 * 60 * 24) - hour
                        * (1000 * 60 * 60)) / (1000 * 60);
                if(day>0){
                    if(hour>0){
                        if(minute>0){
                            tvTime.setText(day+"天"+hour+"小时"+minute+"分钟");
                        }else {
                            tvTime.setText(day+"天"+hour+"小时");
                        }
                    }else {
                        if(minute>0){
                            tvTime.setText(day+"天"+minute+"分钟");
                        }else {
                            tvTime.setText(day+"天");
                        }
                    }
                }else {
                    if(hour>0){
                        if(minute>0){
                            tvTime.setText(hour+"小时"+minute+"分钟");
                        }else {
                            tvTime.setText(hour+"小时");
                        }
                    }else {
                        if(minute>0){
                            tvTime.setText(minute+"分钟");
                        }
                    }
                }
            }else {
                // If either time is missing the page shows 未知, and the ticker never changes this
                // text.
                tvTime.setText("未知");
            }
            viewList.add(view);
        }
    }
    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; the view stays in viewList and is added again when the pager
        // needs that position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt view rather than inflating a new one, so a page keeps its text and
        // ticker across removal and re-adding.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    /**
     * The caller implements this, and the left tap area of any page calls it; SetRightListlistener
     * does the same for the right tap area.
     */
    public interface SetLeftListlistener{
        void setLeftCurrent();
    }
    public interface SetRightListlistener{
        void setRightCurrent();
    }
}
