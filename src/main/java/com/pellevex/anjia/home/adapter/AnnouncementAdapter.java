/*
 * Feeds a looping announcement ticker. The adapter reports a fixed count and maps each position
 * back onto the list with modulo, so the texts repeat in order.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.dto.AnnouncementDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementViewHolder> {


    private Context context;

    private List<AnnouncementDto> list;

    private int size;

    private CustomItemClickListener customItemClickListener;

    /**
     * The list must not be null, because its size is read right away.
     */
    public AnnouncementAdapter(Context context, List<AnnouncementDto> list, CustomItemClickListener customItemClickListener) {
        this.context = context;
        this.list = list;
        // The size is taken once here; binding and the item count read the list itself, so later
        // changes to the list are seen.
        this.size = list.size();
        this.customItemClickListener = customItemClickListener;

    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noticecontent_layout, parent, false);
        AnnouncementViewHolder holder = new AnnouncementViewHolder(view,customItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, final int position) {
        if (EmptyUtils.isNotEmpty(holder.tv_noticeContent)) {
            // The modulo folds the fixed count onto the real list. Example: with 3 announcements,
            // position 7 shows index 1.
            holder.tv_noticeContent.setText(list.get(position % list.size()).getNoticeContent());
        }
    }


    // Fixed count so the announcements repeat in a loop
    @Override
    public int getItemCount() {
        // An empty list reports zero items, so binding never divides by a zero list size.
        return list.isEmpty() ? 0 : 500;
    }
}
