/*
 * Lists door password entries held in the adapter's own ArrayList, which setListData fills. Each
 * row shows the entry's name and either its password followed by "#" with a lock icon, or a
 * not-set label with the lock hidden. Row clicks go to an optional OnItemClickListener set after
 * construction, together with the position the row was bound at.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 类  名：EntranceGuardListAdapter
 * 描  述：密码管理列表适配器
 */

public class EntranceGuardListAdapter extends RecyclerView.Adapter<EntranceGuardListAdapter.ViewHolder> {

    private Context context;
    /**
     * Created once and never reassigned, so it is never null; getListData returns this same live
     * list rather than a copy.
     */
    private List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dtoList = new ArrayList<>();
    public EntranceGuardListAdapter(Context context) {
        this.context=context;
    }
    /**
     * Replaces the contents, not the reference: old entries are cleared, the new ones appended,
     * and notifyDataSetChanged redraws every row; an empty argument leaves zero rows.
     */
    public void  setListData(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> list){
        if (dtoList.size()!=0){
            dtoList.clear();
        }
        dtoList.addAll(list);
        notifyDataSetChanged();
    }
    public List<EntranceGuardPwdListDto.EntranceGuardPwdDto> getListData(){
        return dtoList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_entrance_guard_list_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            if (EmptyUtils.isNotEmpty(dtoList)){
                holder.tvName.setText(dtoList.get(position).getAccessName());
                // The lock icon and the password text are set in both branches, so a recycled
                // holder never keeps an earlier row's state.
                if (EmptyUtils.isNotEmpty(dtoList.get(position).getPasswd())){
                    holder.tvPwd.setText(dtoList.get(position).getPasswd()+"#");
                    holder.ivLock.setVisibility(View.VISIBLE);
                }else{
                    holder.ivLock.setVisibility(View.GONE);
                    holder.tvPwd.setText("未设置");
                }
                // The listener field is read at click time, so one set after binding still
                // receives clicks; the position passed is the one captured when this row was
                // bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                });
            }
    }

    @Override
    public int getItemCount() {
        return EmptyUtils.isNotEmpty(dtoList)?dtoList.size():0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /** 门禁名称*/
        private TextView  tvName;
        /** 门禁密码*/
        private TextView  tvPwd;
        /** 锁*/
        private ImageView ivLock;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvPwd = (TextView)itemView.findViewById(R.id.tv_pwd);
            ivLock = (ImageView)itemView.findViewById(R.id.iv_lock);
        }
    }
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listeners) {
        listener = listeners;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
