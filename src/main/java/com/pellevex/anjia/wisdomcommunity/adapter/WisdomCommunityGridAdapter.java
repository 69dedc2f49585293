/*
 * A grid adapter that shows eight community-service tiles, pairing each label in img_text with the
 * drawable at the same index in imgs. getView inflates grid_item only when no recycled view is
 * given, sizes it to half the screen width by a quarter of the screen height left after 125 dp,
 * then sets the icon and text.
 */
package com.pellevex.anjia.wisdomcommunity.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.carservice.adapter.MyBaseViewHolder;

public class WisdomCommunityGridAdapter extends BaseAdapter{
    private Context mContext;
    private int screenWidth,screenHeight;
    /**
     * 文字
     */
    public String[] img_text = {"月租续费", "培训教育", "物业费",
            "社区广播", "社区活动", "用户投诉", "家政报修", "社区商场"};

    /**
     * 图片
     */
    public int[] imgs = {R.drawable.img_wc_rentfee,
            R.drawable.img_wc_edu,
            R.drawable.img_wc_propertyfee,
            R.drawable.img_wc_broadcast,
            R.drawable.img_wc_activity,
            R.drawable.img_wc_complaint,
            R.drawable.img_wc_repairs,
            R.drawable.img_wc_store};


    public WisdomCommunityGridAdapter(Context context){
        mContext = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @Override
    public int getCount() {
        // The count comes from img_text, so imgs must be at least as long, or getView goes out of
        // bounds.
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
            // For example, on a 1080x1920 screen at 480 dpi, 125 dp is 375 px, so a cell is 540 by
            // (1920-375)/4 = 386 px, rounded down.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth/2, (screenHeight-dip2px(125))/4);
            convertView.setLayoutParams(params);
        }

        TextView tv = MyBaseViewHolder.get(convertView, R.id.gd_item_tv);
        ImageView iv = MyBaseViewHolder.get(convertView,R.id.gd_item_img);

        iv.setBackgroundResource(imgs[position]);
        tv.setText(img_text[position]);
        return convertView;

    }

    public int dip2px(float dpValue){
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // This is the dots-per-inch bucket, so dividing it by 160 gives the dp-to-px factor. At
        // 480 dpi that is 3, and the result is rounded toward zero.
        final float scale = metrics.densityDpi;
        return (int)(dpValue * (scale/160));
    }
}
