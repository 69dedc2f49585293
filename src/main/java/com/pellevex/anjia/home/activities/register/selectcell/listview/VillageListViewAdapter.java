/*
 * Binds a list of ItemInfo rows to recycled village rows in a RecyclerView. onCreateViewHolder
 * inflates the row layout into a VillageListViewHolder, and onBindViewHolder copies one row's
 * texts and open-state styling into that holder. A tap on the row's clickable area is forwarded to
 * the listener given to setOnItemClickListener. The list is held by reference, not copied, so the
 * caller's later edits show once the RecyclerView is notified.
 */
package com.pellevex.anjia.home.activities.register.selectcell.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pellevex.anjia.R;

import java.util.ArrayList;

/**
 *    注册--选择小区--VillageListViewAdapter
 */
public class VillageListViewAdapter extends RecyclerView.Adapter<VillageListViewHolder>{
    //定义一个列表ArrayList<ItemInfo>类型的对象mItemInfo
    ArrayList<ItemInfo> mItemInfo;
    /**
     * Must be set before any row is tapped, because the click handler calls it without checking
     * for null.
     */
    AdapterView.OnItemClickListener mOnItemClickListener;
    public Context mContext;
    //构造方法
    public VillageListViewAdapter(ArrayList<ItemInfo> itemInfo, Context context) {
        super();
        mItemInfo = itemInfo;
        mContext = context;
    }

    //创建VH：加载布局返回ViewHolder
    @Override
    public VillageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
       // still supplies the layout params.
       return new VillageListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_villageinfo,parent,false));
    }

    @Override
    public void onBindViewHolder(final VillageListViewHolder holder, final int position) {
        holder.onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current layout position rather than the bound position, so the
                // index follows items that have shifted; parent is null and id is 0, so the
                // listener can rely only on the position.
                mOnItemClickListener.onItemClick(null,holder.onclick,holder.getLayoutPosition(),0);
            }
        });

        //赋值相应的数据
        holder.village_name.setText(mItemInfo.get(position).getVillageName());
        holder.village_location.setText(mItemInfo.get(position).getVillageLocation());
        holder.village_range.setText(mItemInfo.get(position).getVillageRange());
        // State 0 gets a gray background, gray text and the apply-to-open label; state 1 gets red
        // background, red text and the already-open label.
        switch (mItemInfo.get(position).getVillageOpenstate()){
            case ItemInfo.TYPE_OPEN_STATE_NO:
                holder.village_open_state.setBackgroundResource(R.drawable.gray_bolck);
                holder.village_open_state.setTextColor(mContext.getResources().getColor(R.color.color_text_gray));
                holder.village_open_state.setText(R.string.apply_open);
                break;
            case ItemInfo.TYPE_OPEN_STATE_OPEN:
                holder.village_open_state.setBackgroundResource(R.drawable.red_block);
                holder.village_open_state.setTextColor(mContext.getResources().getColor(R.color.color_text_red));
                holder.village_open_state.setText(R.string.already_open);
                break;
        }
        }

    @Override
    public int getItemCount() {
        return mItemInfo.size();
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listenere) {
        this.mOnItemClickListener = listenere;
    }
}
