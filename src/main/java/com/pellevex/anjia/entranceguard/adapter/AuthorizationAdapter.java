/*
 * Shows SmartAccessDto entries as checkable door rows for AuthorizationActivity and keeps each
 * dto's isSelector string in step with its checkbox. A tap on the row or on the checkbox flips the
 * box and writes the new flag into the caller's dto. It then scans the whole list and calls back
 * into the activity to update its select-all hint and its button state. The two boolean fields
 * only carry each scan's result from the loop to those callbacks.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.activity.AuthorizationActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AnimCheckBox;

import java.util.List;

/*
 * 描  述：门禁授权
 */
public class AuthorizationAdapter extends RecyclerView.Adapter<AuthorizationAdapter.ViewHolder> {

    private AuthorizationActivity context;
    private List<SmartAccessDto> dtoList;

    /**
     * Result of the latest uncheck scan: true when at least one entry is still "0".
     */
    private boolean  isHaveSelector = false;

    /**
     * Result of the latest check scan: set true when at least one entry is still "1".
     */
    private boolean  isAllSelector = false;


    public AuthorizationAdapter(AuthorizationActivity context, List<SmartAccessDto> dtoList){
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

        // Only the dto is null-checked here; a null list gives zero items through getItemCount, so
        // binding is not reached.
        final SmartAccessDto dto = dtoList.get(position);
        if(EmptyUtils.isNotEmpty(dto)){
            if(StringUtils.hasLength(dto.getAccessName())){
                holder.tvName.setText(dto.getAccessName());
            }else{
                holder.tvName.setText("未知");
            }
            // Flags other than "0" or "1", including null, leave the checkbox as the recycled
            // holder last showed it.
            if ("1".equals(dto.getIsSelector())) {
                holder.cbSelect.setChecked(false);
            } else if("0".equals(dto.getIsSelector())) {
                holder.cbSelect.setChecked(true);
            }
            // New listeners are set on every bind so each closure holds the current dto; the row
            // and checkbox handlers are identical, so a tap on either toggles the same way.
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
                        // Checking marks the dto "0" and calls setButtonSelector at once, since
                        // one entry is now selected; the scan keeps setSelectorHint while any "1"
                        // remains, so flags 1,0 become 0,0 after checking the first and
                        // setUnSelectorHint runs.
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

    @Override
    public int getItemCount() {
        return dtoList == null ? 0 : dtoList.size();
    }
    /**
     * Caches the row container, animated checkbox and name label of one inflated item.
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
