/*
 * Builds pager cards for temporary parking records, one per TemporaryDto. Each card shows the
 * parking name, the licence plate and a live parking duration, with a pay button and left and
 * right arrow areas. setTemporary inflates every card up front into viewList; the PagerAdapter
 * methods then only add and remove these prebuilt views, so setTemporary must run before the pager
 * calls getCount. Arrow taps are forwarded to the two listener interfaces. Each card owns a
 * Handler whose runnable refreshes the duration every minute while the card is attached.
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

public class HomePageTemporaryAdapter extends PagerAdapter {

    private List<View> viewList;

    /**
     * Reused for each card inflated in setTemporary and left holding the last one; cards are
     * reached through viewList, not through this field.
     */
    private View view;

    private Context context;

    private SetLeftListlistener setLeftListlistener;
    private SetRightListlistener setRightListlistener;

    /**
     * Each call starts a fresh viewList, dropping cards built by any earlier call. The list
     * argument must not be null.
     */
    public void setTemporary(final Context context, final List<TemporaryDto> list, SetLeftListlistener setLeftListlistener, SetRightListlistener setRightListlistener) {
        this.context = context;

        viewList = new ArrayList<>();
        this.setLeftListlistener = setLeftListlistener;
        this.setRightListlistener = setRightListlistener;

        for (int i = 0; i < list.size(); i++) {
            // Inflated with no parent because instantiateItem adds the view to the pager itself.
            view = LayoutInflater.from(context).inflate(R.layout.temporary_item, null, false);

            TextView tvPakingName = (TextView) view.findViewById(R.id.tv_pakingname);
            TextView tvLicense = (TextView) view.findViewById(R.id.tv_license);
            final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

            Button btnToPay = (Button) view.findViewById(R.id.btn_topay);

            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
            View viewLeft = view.findViewById(R.id.view_left);
            View viewRight = view.findViewById(R.id.view_right);

            // Arrows are hidden at the ends. A single card shows none, the first card hides the
            // left one, and the last card hides the right one. With three cards, card 0 shows
            // right only, card 1 shows both, and card 2 shows left only. The icon and the tappable
            // area are toggled together.
            if (list.size() == 1) {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
            } else if (i == 0) {
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.VISIBLE);
            } else if (i == list.size() - 1) {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.GONE);
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.VISIBLE);
            }

            // The card does not change pages itself; it asks the host through setLeftCurrent and
            // setRightCurrent.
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

            // final so that the pay and timer closures capture this card's own dto.
            final TemporaryDto dto = list.get(i);
            btnToPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a parking car id, the pay button shows a toast and opens nothing.
                    // Otherwise the id goes as a string extra, with the dto itself as a second
                    // extra.
                    if (null != dto.getParkindCarId()) {
                        String parkindCarId = String.valueOf(dto.getParkindCarId());
                        Intent intent = new Intent(context, ParkPayActivity.class);
                        intent.putExtra("parkingCarId", parkindCarId);
                        intent.putExtra("temporaryDto", dto);
                        // NEW_TASK lets startActivity work when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "参数异常", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // A missing or empty name or plate shows a fixed placeholder text.
            if (StringUtils.hasLength(dto.getParkingName())) {
                tvPakingName.setText(dto.getParkingName());
            } else {
                tvPakingName.setText("未知");
            }

            if (StringUtils.hasLength(dto.getLicense())) {
                tvLicense.setText(dto.getLicense());
            } else {
                tvLicense.setText("未知");
            }

            // The Handler is bound to the looper of the thread calling setTemporary, and the
            // runnable runs on that thread. Since the runnable writes tvTime, setTemporary must be
            // called on the UI thread.
            final Handler handler = new Handler();
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the elapsed
            // time added on each tick.
            final long setupTime = SystemClock.elapsedRealtime();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (dto.getArriveTime() != null && dto.getServerTime() != null) {
                        // Ticks add the time since setup to server time minus arrival time. For
                        // example, 1 h 59 min elapsed becomes 2 h 0 min after a minute and is shown as "2小时".
                        long diff = (dto.getServerTime().getTime() - dto.getArriveTime().getTime()) + (SystemClock.elapsedRealtime() - setupTime);
                        // Uses the same day/hour/minute split and formatting as the initial
                        // calculation below, so change both together.
                        long day = diff / (24 * 60 * 60 * 1000);
                        long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                        long min = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                        if (day > 0) {
                            if (hour > 0) {
                                if (min > 0) {
                                    tvTime.setText(day + "天" + hour + "小时" + min + "分钟");
                                } else {
                                    tvTime.setText(day + "天" + hour + "小时");
                                }
                            } else {
                                if (min > 0) {
                                    tvTime.setText(day + "天" + min + "分钟");
                                } else {
                                    tvTime.setText(day + "天");
                                }
                            }
                        } else {
                            if (hour > 0) {
                                if (min > 0) {
                                    tvTime.setText(hour + "小时" + min + "分钟");
                                } else {
                                    tvTime.setText(hour + "小时");
                                }
                            } else {
                                // With no days, hours or minutes, no text is written and the
                                // previous text stays.
                                if (min > 0) {
                                    tvTime.setText(min + "分钟");
                                }
                            }
                        }
                    }
                    // Reschedules itself on every tick, even when the times are null, until a
                    // detach removes it.
                    handler.postDelayed(this, 1000 * 60);
                }
            };

            // The first tick runs one minute after the card is attached, and ticks stop while it
            // is detached. Until then the text comes from the calculation below, which has no extra minute.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing first leaves exactly one pending runnable when the pager attaches
                    // the same card again.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000 * 60);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(runnable);
                }
            });

            if (dto.getArriveTime() != null && dto.getServerTime() != null) {
                long diff = dto.getServerTime().getTime() - dto.getArriveTime().getTime();
                // day is diff divided by 86,400,000; hour and min come from the remainders, and
                // seconds are dropped. For example, 90,061,000 ms gives 1 day, 1 hour and 1
                // minute, shown as "1天1小时1分钟". Zero parts are left out, so exactly 86,400,000 ms
                // shows "1天".
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                if (day > 0) {
                    if (hour > 0) {
                        if (min > 0) {
                            tvTime.setText(day + "天" + hour + "小时" + min + "分钟");
                        } else {
                            tvTime.setText(day + "天" + hour + "小时");
                        }
                    } else {
                        if (min > 0) {
                            tvTime.setText(day + "天" + min + "分钟");
                        } else {
                            tvTime.setText(day + "天");
                        }
                    }
                } else {
                    if (hour > 0) {
                        if (min > 0) {
                            tvTime.setText(hour + "小时" + min + "分钟");
                        } else {
                            tvTime.setText(hour + "小时");
                        }
                    } else {
                        // Under one minute, no text is set and the layout's own text stays until a
                        // tick reaches a full minute.
                        if (min > 0) {
                            tvTime.setText(min + "分钟");
                        }
                    }
                }
            } else {
                // When either time is missing, the placeholder stays for good, because the
                // runnable also skips updating in that case.
                tvTime.setText("未知");
            }

            viewList.add(view);
        }
    }

    @Override
    public int getCount() {
        // viewList is null until setTemporary runs.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only from the container; it stays in viewList for reuse. The resulting
        // detach stops its timer.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Re-adding the same view relies on destroyItem having removed it from the container
        // first.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    /**
     * 向左翻页
     */
    public interface SetLeftListlistener {
        /**
         * Called when a card's left tap area is pressed.
         */
        void setLeftCurrent();
    }

    /**
     * 向右翻页
     */
    public interface SetRightListlistener {
        /**
         * Called when a card's right tap area is pressed.
         */
        void setRightCurrent();
    }

}
