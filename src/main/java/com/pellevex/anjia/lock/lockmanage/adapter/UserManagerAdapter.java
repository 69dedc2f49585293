/*
 * Backs a swipeable RecyclerView list of lock users. setList supplies the LockUsesDto rows, and
 * onBindViewHolder chooses each row's icon, display name, status views and visible actions. Every
 * button click goes to the one CustomItemClickListener, together with the clicked view and the
 * row's adapter position. When attached, the adapter keeps the RecyclerView and registers an
 * ItemSlideHelper with itself as callback. The helper then asks it for the row under a touch
 * point, that row's holder and how far the row may slide.
 */
package com.pellevex.anjia.lock.lockmanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.LockUsesDto;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.swipelistview.ItemSlideHelper;

import java.util.List;

public class UserManagerAdapter extends RecyclerView.Adapter<UserManagerAdapter.ViewHolder> implements ItemSlideHelper.Callback{
    private CustomItemClickListener listener;
    private List<LockUsesDto> list;
    /**
     * Set only in onAttachedToRecyclerView; the three slide callbacks dereference it, so they rely
     * on the adapter having been attached first.
     */
    private RecyclerView mRecyclerView;

    public UserManagerAdapter(CustomItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Only swaps the reference; rows redraw once the caller notifies the adapter.
     */
    public void setList(List<LockUsesDto> list) {
        this.list = list;
    }

    @Override
    public UserManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_manager_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Types 2 and 3 show the edit action, each with its own icon; any other type hides it and
        // uses the default icon. Every branch sets both views because recycled holders keep what
        // an earlier row left.
        switch (list.get(position).getType()){
            case 2:
                holder.editUserInfoTv.setVisibility(View.VISIBLE);
                holder.userTitleIcon.setImageResource(R.drawable.img_door_card);
                break;
            case 3:
                holder.editUserInfoTv.setVisibility(View.VISIBLE);
                holder.userTitleIcon.setImageResource(R.drawable.img_lock_id_card);
                break;
            default:
                holder.editUserInfoTv.setVisibility(View.GONE);
                holder.userTitleIcon.setImageResource(R.drawable.anan_icon);
                break;
        }
        // The name falls back from alias to user name to a fixed placeholder, each tested with
        // StringUtils.hasLength.
        if (StringUtils.hasLength(list.get(position).getAliasName())) {
            holder.phoneTv.setText(list.get(position).getAliasName());
        }else if(StringUtils.hasLength(list.get(position).getUserName())){
            holder.phoneTv.setText(list.get(position).getUserName());
        }else{
            holder.phoneTv.setText("未知");
        }
        if (list.get(position).getStatus() == 1) {
            holder.tv_has_can.setVisibility(View.VISIBLE);
            holder.tv_send_agin.setVisibility(View.VISIBLE);
            holder.tv_has_can.setText("授权用户未确认");
        } else if (list.get(position).getStatus() == 3) {
            holder.tv_has_can.setVisibility(View.VISIBLE);
            holder.tv_send_agin.setVisibility(View.GONE);
            holder.tv_has_can.setText("等待确认");
        }
        // Status 3 shows the hint text and resend button; every other status hides both, resetting
        // views reused from a row that had them visible.
        switch (list.get(position).getStatus()) {
            case 3:
                holder.tv_has_can.setVisibility(View.VISIBLE);
                holder.tv_send_agin.setVisibility(View.VISIBLE);
                holder.tv_has_can.setText("授权用户未确认");
                break;
            default:
                holder.tv_has_can.setVisibility(View.GONE);
                holder.tv_send_agin.setVisibility(View.GONE);
                break;
        }
        // All three buttons use the same listener call, so the listener tells them apart by the
        // view passed in; the position is read at click time, not captured at bind time.
        holder.tv_send_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,holder.getAdapterPosition());
            }
        });
        holder.deleteUserInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.editUserInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A list never set counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView phoneTv, tv_has_can;
        Button tv_send_agin;
        ImageView userTitleIcon;
        TextView editUserInfoTv;
        TextView deleteUserInfoTv;

        public ViewHolder(View itemView) {
            super(itemView);
            phoneTv = (TextView) itemView.findViewById(R.id.name_tv);
            tv_has_can = (TextView) itemView.findViewById(R.id.tv_has_can);
            tv_send_agin = (Button) itemView.findViewById(R.id.tv_send_agin);
            userTitleIcon = (ImageView) itemView.findViewById(R.id.user_title_icon);
            editUserInfoTv = (TextView) itemView.findViewById(R.id.edit_user_info_tv);
            deleteUserInfoTv = (TextView) itemView.findViewById(R.id.delete_user_info_tv);
        }
    }

    /**
     * The slide distance is the width plus horizontal margins of the item layout's second and
     * third children, counted only when visible; widths come from layout params, so those children
     * need fixed pixel widths there. Example: both visible at 80 px with zero margins gives 160;
     * with only the third visible and dip2px giving -8 px, it gives 72.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // total width of the visible swipe buttons
        int range = 0;
        if(holder.itemView instanceof LinearLayout){
            ViewGroup viewGroup=(ViewGroup)holder.itemView;
            if(viewGroup.getChildAt(1).getVisibility()==View.VISIBLE){
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)viewGroup.getChildAt(1).getLayoutParams();
                range += layoutParams.width+layoutParams.leftMargin+layoutParams.rightMargin;
            }
            if(viewGroup.getChildAt(2).getVisibility()==View.VISIBLE){
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)viewGroup.getChildAt(2).getLayoutParams();
                // The third child's left margin is rewritten on every call: 0 beside a visible
                // second child, otherwise a negative 4 dp offset that then counts toward the
                // range.
                if(viewGroup.getChildAt(1).getVisibility()==View.VISIBLE){
                    layoutParams.leftMargin=0;
                    viewGroup.getChildAt(2).setLayoutParams(layoutParams);
                }else{
                    layoutParams.leftMargin= DisplayUtil.dip2px(mRecyclerView.getContext(),-4.0F);
                    viewGroup.getChildAt(2).setLayoutParams(layoutParams);
                }
                range += layoutParams.width+layoutParams.leftMargin+layoutParams.rightMargin;
            }
        }
        return range;
    }

    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x,y);
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView=recyclerView;
        // Each attach adds a new touch listener that calls back into this adapter.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(),this));
    }
}
