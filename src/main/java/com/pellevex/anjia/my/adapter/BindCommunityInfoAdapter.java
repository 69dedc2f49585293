/*
 * Lists already bound communities as rows, each showing the community name with an icon. A single
 * validity end date, given once to the constructor, is printed only beneath the final row. The
 * list and the date are held as passed, and getItemCount reads the list size on every call.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.my.dto.BoundCommunityDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定车辆——》添加小区窗口——》已有小区信息列表的适配器类
 */
public class BindCommunityInfoAdapter extends RecyclerView.Adapter<BindCommunityInfoAdapter.ViewHolder> {
    private Context context;
    private List<BoundCommunityDto> communityDtos;
    /**
     * Optional; when null, no row shows a validity date.
     */
    private Date devoluteEndTime;

    public BindCommunityInfoAdapter(Context context,
                                    List<BoundCommunityDto> communityDtos,
                                    Date devoluteEndTime) {
        this.context = context;
        this.communityDtos = communityDtos;
        this.devoluteEndTime = devoluteEndTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.my_car_bind_community_info_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BoundCommunityDto dto = communityDtos.get(position);
        // Hidden first because holders are recycled: a holder that showed the date at the last
        // position must not keep it when rebound elsewhere. With three communities, only position
        // 2 shows it.
        holder.validDateTv.setVisibility(View.GONE);
        //取最后一项
        if(null!=devoluteEndTime&&position==getItemCount()-1){
            holder.validDateTv.setVisibility(View.VISIBLE);
            // DateUtil.coverDateFormat is given the pattern yyyy/MM/dd and the end date, and its
            // result follows the fixed label prefix.
            holder.validDateTv.setText(
                    "有效期："+ DateUtil.coverDateFormat("yyyy/MM/dd",devoluteEndTime));
        }

        // A non-empty name is shown with the icon. An empty name clears the text and hides the icon.
        if(StringUtils.hasLength(dto.getCommunityName())){
            holder.communityNameTv.setText(dto.getCommunityName());
            holder.communityIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.communityNameTv.setText("");
            holder.communityIconIv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return communityDtos!=null?communityDtos.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.community_icon_iv)
        private ImageView communityIconIv;

        @ViewInject(R.id.community_name_tv)
        private TextView communityNameTv;

        @ViewInject(R.id.valid_date_tv)
        private TextView validDateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this,itemView);
        }
    }
}
