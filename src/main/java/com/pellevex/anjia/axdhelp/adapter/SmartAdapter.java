/*
 * RecyclerView adapter that shows one row per device Info with its name and passes a tap on the
 * row to ClickkSmartListener along with that Info. The list is held by reference, so changes the
 * caller makes to it appear after the adapter is notified. A null list shows no rows.
 */
package com.pellevex.anjia.axdhelp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.p2p.Info;
import com.pellevex.anjia.R;

import java.util.List;

/**
 * Describe:扫地机器人列表，点一行连接该设备
 */
public class SmartAdapter extends RecyclerView.Adapter<SmartAdapter.ViewHolder> {
    private Context context;
    private List<Info> infoList;
    private ClickkSmartListener listener;

    public interface ClickkSmartListener {
        void click(Info info);
    }

    public SmartAdapter(Context context, List<Info> infoList, ClickkSmartListener listener) {
        this.context = context;
        this.infoList = infoList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_smart_vacuum, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so a click reports the item bound here, even if positions shift before
        // the tap.
        final Info info = infoList.get(position);
        holder.tv_smart_name.setText(info.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the rows do nothing on tap instead of crashing.
                if (listener != null) {
                    listener.click(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_smart_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_smart_name = (TextView) itemView.findViewById(R.id.tv_smart_name);
        }
    }
}
