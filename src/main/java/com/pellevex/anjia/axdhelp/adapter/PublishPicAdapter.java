/*
 * Holds the picture slots of a publish form. Each slot is a PublishPicDto whose bitmap fills an
 * ImageView and whose isSet flag marks a chosen picture rather than an empty slot. The caller
 * replaces the slots through setPicList and registers an OnItemClickedListener. Tapping a chosen
 * picture asks for a preview and tapping an empty slot asks to add one. The delete view, shown
 * only on chosen pictures, asks to remove that position.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.PublishPicDto;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PublishPicAdapter extends RecyclerView.Adapter<PublishPicAdapter.ViewHolder>{

    private List<PublishPicDto> picList = new ArrayList<>();
    private OnItemClickedListener listener;
    private Context context;

    public PublishPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live internal list, not a copy; changes made through it are not shown until the
     * adapter is notified.
     */
    public List<PublishPicDto> getPicList() {
        return picList;
    }

    public void setPicList(List<PublishPicDto> picList) {
        // Copying before clear lets a caller pass the list from getPicList() back in. Clearing
        // first would empty that same list before it was copied.
        List<PublishPicDto> entries = new ArrayList<>(picList);
        this.picList.clear();
        this.picList.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public PublishPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_pic_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ivGoodsPic.setImageBitmap(picList.get(position).getPicBitmap());
        // isSet decides both whether the delete view shows and what a tap on the picture does.
        holder.viewDeleted.setVisibility(picList.get(position).isSet() ? View.VISIBLE : View.GONE);
        holder.ivGoodsPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setItemClickListener has been called.
                if (listener != null) {
                    if (picList.get(position).isSet()) {
                        listener.onItemPreView(position);
                    } else {
                        listener.onItemAdd();
                    }
                }
            }
        });

        holder.viewDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped delete view is passed along with the position.
                if (listener != null) listener.onItemDeleted(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }


    public void setItemClickListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    /**
     * onItemAdd carries no position because it comes from an empty slot. The other two callbacks
     * receive the slot position captured at bind time.
     */
    public interface OnItemClickedListener {
        void onItemAdd();

        void onItemDeleted(int position, View view);

        void onItemPreView(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivGoodsPic;
        private final View viewDeleted;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoodsPic = (ImageView) itemView.findViewById(R.id.iv_goods_pic);
            viewDeleted = itemView.findViewById(R.id.view_delete);
        }
    }

}
