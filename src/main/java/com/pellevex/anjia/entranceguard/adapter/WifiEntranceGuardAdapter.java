/*
 * Binds a list of EquipmentListDto entries to a RecyclerView, one item_wifi_entrance_guards card
 * each. A card shows the community name, or 未知 when the name has no length, and a label chosen
 * from the numeric user type. Tapping the card's lock-facility area starts LockFacilityActivity,
 * passing that entry's user access list as a Serializable extra under the key UserAccessListDto.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.LockFacilityActivity;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class WifiEntranceGuardAdapter extends RecyclerView.Adapter<WifiEntranceGuardAdapter.ViewHolder>{

    private Context context;
    private List<EquipmentListDto> dtoList;

    public WifiEntranceGuardAdapter(Context context,List<EquipmentListDto> dtoList){
        this.context = context;
        this.dtoList = dtoList;
    }

    @Override
    public WifiEntranceGuardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false gives the item layout params from
        // the RecyclerView. Attaching the view is left to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi_entrance_guards,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EquipmentListDto dto = dtoList.get(position);

        // When a dto fails the EmptyUtils check, the holder's views keep the text and click
        // listener from the item they showed before.
        if (EmptyUtils.isNotEmpty(dto)){

            // unknown user types fall back to the real name
            String userType;
            // Codes 1 to 4 map to fixed labels; for example, 3 gives 租客. A code such as 5 with a
            // null real name gives an empty label.
            switch (dto.getUserType()) {
                case 1:
                    userType = "业主";
                    break;
                case 2:
                    userType = "家属";
                    break;
                case 3:
                    userType = "租客";
                    break;
                case 4:
                    userType = "管理员";
                    break;
                default:
                    if (dto.getRealName() == null) {
                        userType = "";
                    } else {
                        userType = dto.getRealName();
                    }
                    break;
            }
            holder.tvTypeName.setText(userType);

            if (StringUtils.hasLength(dto.getCommunityName())) {

                holder.tvCommunityName.setText("" + dto.getCommunityName());
            }else {

                holder.tvCommunityName.setText("未知");
            }

            // A new listener is set on every bind and replaces the previous item's listener. A
            // click therefore always uses the dto captured at this position.
            holder.rlLockFacility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent =new Intent(context, LockFacilityActivity.class);
                    // The cast to Serializable selects the putExtra overload that stores the list.
                    // If the list's runtime type is not Serializable, the cast fails with a
                    // ClassCastException when the card is clicked.
                    intent.putExtra("UserAccessListDto", (Serializable) dto.getUserAccessList());
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {

        return dtoList==null?0:dtoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCommunityName, tvTypeName;
        private RelativeLayout rlLockFacility;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCommunityName = itemView.findViewById(R.id.tv_community_name);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            rlLockFacility = itemView.findViewById(R.id.rl_lock_facility);
        }
    }
}
