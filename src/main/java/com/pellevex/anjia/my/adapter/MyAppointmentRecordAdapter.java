/*
 * Supplies rows for the appointment record list; each row is a swipeable item built by
 * MyAppointmentRecordViewHolder. The constructor measures the screen width and a 120dp content
 * height once. It passes both, with the item click listener, to every holder it creates. Binding
 * only wires the content area so that a tap scrolls the row closed.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

/**
 * 预约记录的adapter
 */
public class MyAppointmentRecordAdapter extends RecyclerView.Adapter<MyAppointmentRecordViewHolder>{
    private int screenWidth;
    //item高度
    private int contentHeight;
    //上下文
    private Context context;
    private CustomItemClickListener customItemClickListener;

    public MyAppointmentRecordAdapter(Context context,CustomItemClickListener customItemClickListener){
        this.context=context;
        this.customItemClickListener = customItemClickListener;
        //获取屏幕宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The content area is later sized to this full width, so the delete area sits beyond the
        // visible edge until the row is scrolled.
        screenWidth = display.getWidth();
        contentHeight=dip2px(120);
    }

    @Override
    public MyAppointmentRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_appointment_item_layout, parent,false);
        MyAppointmentRecordViewHolder holder = new MyAppointmentRecordViewHolder(view,customItemClickListener,screenWidth,contentHeight);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyAppointmentRecordViewHolder holder, int position) {
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling back to x = 0 hides the revealed delete area.
                holder.mHorizontalScrollView.smoothScrollTo(0,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is a fixed 15 and does not depend on any data.
        return 15;
    }

    private int dip2px(int dpValue){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels with 160 dpi as the baseline: 120dp at 480 dpi gives 120 × 3 = 360
        // px.
        int px = (int)(dpValue * (dm.densityDpi / 160f));
        return px;
    }
}
