/*
 * Holds one swipeable appointment row: a content area and a delete area inside a
 * HorizontalScrollView. The constructor sizes the content to the given width and height. It
 * registers the holder as both click and touch listener on the row. Clicks are forwarded with the
 * adapter position. When the finger lifts, the scroll view snaps either fully open on the delete
 * area or closed.
 */
package com.pellevex.anjia.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;

class MyAppointmentRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
    public RelativeLayout rlContent;
    public RelativeLayout rlDelete;
    public HorizontalScrollView mHorizontalScrollView;
    private CustomItemClickListener customItemClickListener;
    private int screenWidth;

    public MyAppointmentRecordViewHolder(View itemView, CustomItemClickListener customItemClickListener,int screenWidth,int contentHeight) {
        super(itemView);
        this.customItemClickListener=customItemClickListener;
        this.screenWidth=screenWidth;
        rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_my_appointment_content);
        rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_appointment_delete);
        mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById( R.id.hs_appointment_horizontalscroll_view);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenWidth,contentHeight);
        rlContent.setLayoutParams(lp);
        // A reused view may still be scrolled open, so it is returned to the start.
        if (mHorizontalScrollView.getScrollX()>0){
            mHorizontalScrollView.smoothScrollTo(0,0);
        }
        itemView.setOnClickListener(this);
        itemView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        if (customItemClickListener!=null){
            // getAdapterPosition() may be RecyclerView.NO_POSITION (-1) if the row has been
            // removed but not yet laid out again.
            customItemClickListener.onItemClick(view,getAdapterPosition());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isScroller=false;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                // snap open when dragged past half the delete area, otherwise close
                int deleteWidth = rlDelete.getWidth();
                int scrollX = mHorizontalScrollView.getScrollX();
                // With a 200 px delete area the threshold is 100. Lifting at scrollX 120 opens to
                // 200; lifting at 80 closes to 0.
                if (scrollX>deleteWidth/2){
                    mHorizontalScrollView.smoothScrollTo(deleteWidth,0);
                }else {
                    mHorizontalScrollView.smoothScrollTo(0,0);
                }
                isScroller=true;
                break;
            default:
                break;
        }
        // Returns true only for the up event, which consumes it. Other actions return false and
        // fall through to the default handling.
        return isScroller;
    }
}
