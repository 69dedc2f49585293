/*
 * Shows CommunityAccessDto entries as checkable door rows inside AuthorizedDetailsActivity, where
 * each dto's isSelector is "0" for selected and "1" for unselected. Binding sets the checkbox from
 * that flag. A tap on the row or on the checkbox flips the box and writes the flag back into the
 * caller's dto. It then rescans every entry and tells the activity which hint and which button
 * state to show. The shared boolean fields only carry the latest scan result from each loop to
 * those calls.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AuthorizedDetailsActivity;
import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.util.List;

public class AuthorizationDetailsAdapter extends RecyclerView.Adapter<AuthorizationDetailsAdapter.ViewHolder> {

    private AuthorizedDetailsActivity context;
    private List<CommunityAccessListDto.CommunityAccessDto> dtoList;
    /**
     * Set by uncheck scans: true when at least one entry is still "0".
     */
    private boolean  isHaveSelector = false;

    /**
     * Set by check scans: true when at least one entry is still "1".
     */
    private boolean  isAllSelector = false;


    public AuthorizationDetailsAdapter(AuthorizedDetailsActivity context, List<CommunityAccessListDto.CommunityAccessDto> dtoList){
        this.context = context;
        this.dtoList = dtoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.authorization_adapter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null or empty list, or a null dto, leaves the recycled row as it last was.
        if(EmptyUtils.isNotEmpty(dtoList)){
            final CommunityAccessListDto.CommunityAccessDto dto = dtoList.get(position);
            if(EmptyUtils.isNotEmpty(dto)){
                if(StringUtils.hasLength(dto.getAccessName())){
                    holder.tvName.setText(dto.getAccessName());
                }else{
                    holder.tvName.setText("未知");
                }
                // Binding uses the two-argument setChecked, while the click handlers below use the
                // one-argument form; flags other than "0" and "1" leave the box untouched.
                if ("1".equals(dto.getIsSelector())) {
                    holder.cbSelect.setChecked(false,false);
                } else if("0".equals(dto.getIsSelector())) {
                    holder.cbSelect.setChecked(true,false);
                }
                // Listeners are replaced on every bind so each closure holds the dto at the
                // current position; the row and checkbox handlers are identical.
                holder.llSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1未选，0选中
                        if(holder.cbSelect.isChecked()){
                            holder.cbSelect.setChecked(false);
                            dto.setIsSelector("1");

                            isHaveSelector = false;
                            for (int i = 0;i < dtoList.size();i++){
                                if("0".equals(dtoList.get(i).getIsSelector())){
                                    isHaveSelector = true;
                                    break;
                                }
                            }

                            context.setSelectorHint();
                            if(isHaveSelector){
                                context.setButtonSelector();
                            }else{
                                context.setButtonUnSelector();
                            }

                        }else{
                            // Checking calls setButtonSelector without a scan, since this entry is
                            // now "0"; the loop has no break and keeps setSelectorHint while any
                            // "1" remains, e.g. checking one entry of 1,1 leaves 0,1 and the hint
                            // stays.
                            holder.cbSelect.setChecked(true);
                            dto.setIsSelector("0");
                            context.setButtonSelector();
                            isAllSelector = false;
                            for (int i = 0;i < dtoList.size();i++){
                                if("1".equals(dtoList.get(i).getIsSelector())){
                                    isAllSelector = true;
                                }
                            }
                            if(isAllSelector){
                                context.setSelectorHint();
                            }else{
                                context.setUnSelectorHint();
                            }
                        }
                    }
                });
                holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1未选，0选中
                        if(holder.cbSelect.isChecked()){
                            holder.cbSelect.setChecked(false);
                            dto.setIsSelector("1");

                            isHaveSelector = false;
                            for (int i = 0;i < dtoList.size();i++){
                                if("0".equals(dtoList.get(i).getIsSelector())){
                                    isHaveSelector = true;
                                    break;
                                }
                            }
                            context.setSelectorHint();
                            if(isHaveSelector){
                                context.setButtonSelector();
                            }else{
                                context.setButtonUnSelector();
                            }
                        }else{
                            holder.cbSelect.setChecked(true);
                            dto.setIsSelector("0");
                            context.setButtonSelector();
                            isAllSelector = false;
                            for (int i = 0;i < dtoList.size();i++){
                                if("1".equals(dtoList.get(i).getIsSelector())){
                                    isAllSelector = true;
                                }
                            }
                            if(isAllSelector){
                                context.setSelectorHint();
                            }else{
                                context.setUnSelectorHint();
                            }
                        }
                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, matching the guard in onBindViewHolder.
        return EmptyUtils.isNotEmpty(dtoList) ? dtoList.size() : 0;
    }
    /**
     * Caches the row container, checkbox and name label of authorization_adapter_item, the same
     * layout AuthorizationAdapter inflates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llSelect;
        private AnimCheckBox cbSelect;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            llSelect = (LinearLayout)itemView.findViewById(R.id.ll_select);
            cbSelect = (AnimCheckBox)itemView.findViewById(R.id.cb_select);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
