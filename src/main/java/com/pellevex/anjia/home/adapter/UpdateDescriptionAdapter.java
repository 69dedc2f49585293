/*
 * Shows a list of description strings in a RecyclerView, one item_update_description row per
 * string. Every row holder is given the click listener passed to the constructor, and binding
 * reads the caller's list directly.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;

import java.util.List;

public class UpdateDescriptionAdapter extends RecyclerView.Adapter<MyPackagesViewHolder>{

    private Context context;
    private List<String> list=null;
    private CustomPackageItemClickListener mCustomPackageItemClickListener;

    public UpdateDescriptionAdapter(Context context,List<String> list,CustomPackageItemClickListener listener) {
        this.context=context;
        // The caller's list reference is kept, not copied, so changes to it appear once the
        // adapter is notified; a null list yields zero rows.
        this.list=list;
        this.mCustomPackageItemClickListener=listener;

    }

    @Override
    public MyPackagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // Passing false for attachToRoot takes layout params from the parent without adding the
           // row, because RecyclerView adds it itself.
           View view= LayoutInflater.from(context).inflate(R.layout.item_update_description,parent,false);
        return new MyPackagesViewHolder(view,mCustomPackageItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyPackagesViewHolder holder, int position) {
        // A position at or beyond the list size leaves the row's previous text in place instead of
        // throwing.
        if(position<list.size()){
            String description=list.get(position);
            holder.tv_description.setText(description);
        }

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
}
