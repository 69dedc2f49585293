/*
 * Binds a list of AllBottomPopDtos to grid cells inflated from pop_main_item. Each cell is drawn
 * in one of three styles chosen by the item's getStyle() value, and an inner state (open state,
 * countdown or Bluetooth MAC) picks the image, the status text and the progress ring. Views are
 * recycled through a ViewHolder stored as the view's tag. Every bind restores the image width
 * recorded at inflation, because one branch widens it. A touch on a cell first stores that cell's
 * views in the TempConstant singleton and then passes the item to the OnItemClickListener given to
 * the constructor.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.util.MainBottomTouchListener;
import com.pellevex.anjia.widget.progressview.RoundProgressBar;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 主界面底部gradview适配器
 */
public class MainBottomGridAdapter extends BaseAdapter {
    /**
     * The backing list is kept as the reference the caller passed in, not a copy, so changes the
     * caller makes to it show after the next redraw.
     */
    List<AllBottomPopDtos> mAllBottomPopDtoses;
    LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Reassigned on every getView call, so outside getView it points at whichever row was bound
     * most recently.
     */
    ViewHolder holder = null;

    public MainBottomGridAdapter(Context context, List<AllBottomPopDtos> allBottomPopDtoses,
                                 OnItemClickListener onItemClickListener) {
        this.mAllBottomPopDtoses = allBottomPopDtoses;
        this.inflater = LayoutInflater.from(context);
        this.mOnItemClickListener = onItemClickListener;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return mAllBottomPopDtoses == null ? 0 : mAllBottomPopDtoses.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllBottomPopDtoses == null ? null : mAllBottomPopDtoses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // New views are built only when no recycled view is offered; otherwise the holder saved as
        // the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pop_main_item, parent, false);
            holder = new ViewHolder();
            holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
            holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
            holder.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
            holder.tv_time_text = (TextView) convertView.findViewById(R.id.tv_time_text);
            holder.tv_click_text = (TextView) convertView.findViewById(R.id.tv_click_text);
            holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.open_progress_one);
            // Records the width from the inflated layout before any bind changes it, so later
            // binds can undo the 450-pixel widening done for style 2 cells without a MAC.
            holder.iv_one_width = holder.iv_one.getLayoutParams().width;
            // The image view of the second cell goes to the listener only when that cell's view is
            // freshly inflated, not when it is recycled.
            if (position == 1) {
                mOnItemClickListener.getItemVie(holder.iv_one);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int style = mAllBottomPopDtoses.get(position).getStyle();
        // A recycled view may come from a widened style 2 cell, and restoring the recorded width
        // keeps other styles at their layout size. Example: a layout width W is widened to 450,
        // and when the view is reused for a style 0 row it is set back to W.
        ViewGroup.LayoutParams ivParams = holder.iv_one.getLayoutParams();
        if (ivParams.width != holder.iv_one_width) {
            ivParams.width = holder.iv_one_width;
            holder.iv_one.setLayoutParams(ivParams);
        }
        // Style values other than 0, 1 and 2 match no case, so such a cell keeps whatever a
        // previous bind left on the recycled views.
        switch (style) {
            // Style 0 draws a white ring, puts the item's lock name in the title and lets the open
            // state decide the rest.
            case 0:
                holder.tv_click_text.setVisibility(View.GONE);
                holder.tv_time_text.setBackgroundResource(R.drawable.open_lock_result);
                holder.progressBar.setTextIsDisplayable(false);
                holder.progressBar.setTextColor(Color.parseColor("#FFFFFF"));
                holder.progressBar.setProgressRoundCap(Paint.Cap.ROUND);
                holder.progressBar.setCricleColor(Color.parseColor("#FFFFFF"));
                holder.progressBar.setCricleProgressColor(Color.parseColor("#FFFFFF"));//圆圈的颜色
                holder.tv_one.setText(mAllBottomPopDtoses.get(position).getLockName());
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setCricleProgressColor(Color.parseColor("#FFFFFF"));
                holder.progressBar.setStartAngle(270);
                // State 0 is idle: the default image shows, the status text is hidden with
                // INVISIBLE so it still takes its space, and the ring shows the stored progress.
                switch (mAllBottomPopDtoses.get(position).getOpenEntranceGuardState()) {
                    case 0:
                        holder.iv_one.setImageResource(R.drawable.image_my_lock);
                        holder.tv_time_text.setVisibility(View.INVISIBLE);
                        holder.progressBar.setStartAngle(270);
                        holder.progressBar.setProgress(mAllBottomPopDtoses.get(position).getOpenEntranceGuardProgress());
                        break;
                    default:
                        holder.tv_time_text.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.tv_time_text.setVisibility(View.VISIBLE);
                        holder.tv_time_text.setBackgroundResource(R.drawable.open_lock_result);
                        // Among nonzero states, 2 shows the success image with "开门成功" (opened), 3
                        // shows "开门失败" (failed) and 4 shows "开门超时" (timed out). Any other value
                        // counts as still opening, with ring text shown and progress updated; for
                        // example, state 1 falls to the inner default and reads "开门中".
                        if (mAllBottomPopDtoses.get(position).getOpenEntranceGuardState() == 2) {
                            holder.iv_one.setImageResource(R.drawable.open_lock_success);
                            holder.tv_time_text.setText("开门成功");
                        } else {
                            holder.iv_one.setImageResource(R.drawable.image_my_lock);
                            switch (mAllBottomPopDtoses.get(position).getOpenEntranceGuardState()) {
                                case 3:
                                    holder.tv_time_text.setText("开门失败");
                                    break;
                                case 4:
                                    holder.tv_time_text.setText("开门超时");
                                    break;
                                default:
                                    holder.progressBar.setTextIsDisplayable(true);
                                    holder.iv_one.setImageResource(R.drawable.image_open_locking);
                                    holder.progressBar.setProgress(mAllBottomPopDtoses.get(position).getOpenEntranceGuardProgress());
                                    holder.tv_time_text.setText("开门中");
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Style 1 puts the license plate in the title, and a non-null countdown string decides
            // whether the timer badge shows.
            case 1:
                holder.tv_click_text.setVisibility(View.GONE);
                holder.tv_time_text.setBackgroundResource(R.drawable.iamge_time_text);
                holder.progressBar.setVisibility(View.GONE);
                if (mAllBottomPopDtoses.get(position).getCountdownTime() != null) {
                    holder.tv_time_text.setBackgroundResource(R.drawable.iamge_time_text);
                    holder.tv_time_text.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv_time_text.setVisibility(View.VISIBLE);
                    holder.iv_one.setImageResource(R.drawable.image_my_car_open);
                    holder.tv_time_text.setText(mAllBottomPopDtoses.get(position).getCountdownTime());
                    // Assumes getOpenTime() is non-null whenever a countdown is set. The open
                    // image stays only within the first second after the open time. Example: a
                    // cell opened 400 ms ago keeps image_my_car_open, while one opened 1500 ms ago
                    // (1500 > 1000) switches to image_my_cards.
                    long openTime = mAllBottomPopDtoses.get(position).getOpenTime().getTime();
                    long now = new Date().getTime();
                    if (now - openTime > 1000) {
                        holder.iv_one.setImageResource(R.drawable.image_my_cards);
                    }

                } else {
                    // Without a countdown the badge is INVISIBLE and the plain image shows.
                    holder.iv_one.setImageResource(R.drawable.image_my_cards);
                    holder.tv_time_text.setVisibility(View.INVISIBLE);
                }
                holder.tv_one.setText(mAllBottomPopDtoses.get(position).getLicensePlateNumber());
                break;
            case 2:
                // Style 2 cells are always titled "门禁". An empty or null Bluetooth MAC
                // (TextUtils.isEmpty covers both) selects the animated placeholder; otherwise the
                // open state drives the ring.
                holder.tv_time_text.setBackgroundResource(R.drawable.open_entrance_gurad_result);
                if (TextUtils.isEmpty(mAllBottomPopDtoses.get(position).getBluetoothMac())) {
                    holder.tv_click_text.setVisibility(View.VISIBLE);
                    try {
                        // The GIF is decoded from resources, and setSpeed(2) plays it at twice the
                        // normal rate. If decoding throws IOException, the trace is printed and
                        // the image keeps what it showed before.
                        GifDrawable drawable = new GifDrawable(context.getResources(), R.drawable.gif_no_engard);
                        drawable.setSpeed(2);
                        holder.iv_one.setImageDrawable(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    holder.tv_time_text.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = holder.iv_one.getLayoutParams();
                    // Layout params take pixels, so the width is 450 px; the reset near the top of
                    // getView undoes it on the next bind.
                    layoutParams.width = 450;
                    holder.iv_one.setLayoutParams(layoutParams);
                    holder.tv_one.setText("门禁");
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tv_click_text.setVisibility(View.GONE);
                    // Only the first bound cell with a MAC is saved to Constant together with its
                    // position; later cells do not overwrite it.
                    if (Constant.bieGuideIv == null) {
                        Constant.bieGuideIv = holder.iv_one;
                        Constant.bieGuidePosition = position;
                    }
                    holder.tv_one.setText("门禁");
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setCricleProgressColor(Color.parseColor("#FFFFFF"));
                    holder.progressBar.setTextIsDisplayable(false);
                    holder.progressBar.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.progressBar.setProgressRoundCap(Paint.Cap.ROUND);
                    holder.progressBar.setCricleColor(Color.parseColor("#FFFFFF"));
                    holder.progressBar.setCricleProgressColor(Color.parseColor("#FFFFFF"));//圆圈的颜色
                    switch (mAllBottomPopDtoses.get(position)
                            .getOpenEntranceGuardState()) {
                        // State 0 is idle and 1 is opening, with ring text and "开门中". States 3 and
                        // 4 both read "开门失败", and any other value, such as 2, shows the success
                        // image and "开门成功".
                        case 0:
                            holder.iv_one.setImageResource(R.drawable.open_entrance_gurad);
                            holder.tv_time_text.setVisibility(View.INVISIBLE);
                            holder.progressBar.setStartAngle(270);
                            holder.progressBar.setProgress(mAllBottomPopDtoses.get(position).getOpenEntranceGuardProgress());
                            break;
                        case 1:
                            holder.progressBar.setTextIsDisplayable(true);
                            holder.iv_one.setImageResource(R.drawable.image_open_engarding);
                            holder.tv_time_text.setVisibility(View.VISIBLE);
                            holder.tv_time_text.setText("开门中");
                            holder.progressBar.setStartAngle(270);
                            holder.progressBar.setProgress(mAllBottomPopDtoses.get(position).getOpenEntranceGuardProgress());
                            break;
                        default:
                            holder.tv_time_text.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tv_time_text.setVisibility(View.VISIBLE);
                            holder.tv_time_text.setBackgroundResource(R.drawable.open_entrance_gurad_result);
                            if (mAllBottomPopDtoses.get(position).getOpenEntranceGuardState() == 3
                                    || mAllBottomPopDtoses.get(position).getOpenEntranceGuardState() == 4) {
                                holder.iv_one.setImageResource(R.drawable.open_entrance_gurad);
                                holder.tv_time_text.setText("开门失败");
                            } else {
                                holder.iv_one.setImageResource(R.drawable.open_entrance_gurad_success);
                                holder.tv_time_text.setText("开门成功");
                            }
                            break;

                    }
                }
                break;
        }

        // the holder of this row, not the one bound last
        final ViewHolder itemHolder = holder;
        // The touch listener is replaced on each bind, so a recycled cell reports the position and
        // views of the row it now shows; MainBottomTouchListener receives the click callback to
        // run.
        holder.rl_one.setOnTouchListener(new MainBottomTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TempConstant is updated before the listener is called, so the clicked cell's
                // views are already stored when it runs.
                setClickView(itemHolder.progressBar, itemHolder.tv_one, itemHolder.iv_one, itemHolder.tv_time_text);
                mOnItemClickListener.onClick(mAllBottomPopDtoses.get(position), itemHolder.tv_time_text, itemHolder.iv_one);
            }
        }));
        return convertView;
    }

    /**
     * Callbacks to the owner of the grid: onClick gets the clicked item with its status text and
     * image view, and getItemVie gets the second cell's image view.
     */
    public interface OnItemClickListener {
        void onClick(AllBottomPopDtos dto, TextView tv, ImageView iv);

        void getItemVie(View view);
    }

    public class ViewHolder {
        public ImageView iv_one;
        public TextView tv_one;
        public TextView tv_time_text;
        public TextView tv_click_text;
        public RelativeLayout rl_one;
        private RoundProgressBar progressBar;
        /**
         * Image width taken from the inflated layout, used to restore it when the view is rebound.
         */
        private int iv_one_width;
    }

    /**
     * Stores the clicked cell's ring, title, image and status text in the TempConstant singleton,
     * replacing whichever cell was stored before.
     */
    private void setClickView(RoundProgressBar progressBarTwo, TextView tv_two, ImageView iv_two,
                              TextView tv_time_text_two) {
        TempConstant.getInstance().setTv_one(tv_two);
        TempConstant.getInstance().setTv_time_text_one(tv_time_text_two);
        TempConstant.getInstance().setIv_one(iv_two);
        TempConstant.getInstance().setProgressBarOne(progressBarTwo);
    }
}
