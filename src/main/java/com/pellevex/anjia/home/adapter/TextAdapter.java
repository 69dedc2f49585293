/*
 * Shows a fixed four-row list in a RecyclerView, each row a title plus a content line.
 * onBindViewHolder chooses the row's two strings by position alone, and getItemCount keeps the row
 * count equal to the number of cases.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevex.anjia.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder>  {

    private List<String> datas;
    private Context mContext;

    public TextAdapter(Context context, List<String> datas){
        mContext =context;
        this.datas=datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the view itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each position from 0 to 3 gets its own fixed strings; getItemCount returns 4, so no
        // other position is ever bound.
        switch (position){
            case 0:
                holder.tv_title.setText("安心帮");
                holder.tv_content.setText("冬季如何保暖妙招让你不再怕冷");
                break;
            case 1:
                holder.tv_title.setText("店长推荐");
                holder.tv_content.setText("冬季适合做哪些运动 八款运动养生效果最佳");
                break;
            case 2:
                holder.tv_title.setText("社区活动");
                holder.tv_content.setText("冬季喝什么汤最好 推荐适宜冬季的13款养生汤");
                break;
            case 3:
                holder.tv_title.setText("有我来懂你");
                holder.tv_content.setText("冬季喝什么汤最好 推荐适宜冬季的13款养生汤");
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Must match the number of switch cases; a larger count would bind rows whose text is left
        // as the layout or a recycled row had it.
        return 4;
    }

    /**
     * Holds the title and content views, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_content;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
        }
    }
}
