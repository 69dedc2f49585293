/*
 * Binds a list of AnwserDto records into item_answer_setting rows, each showing identity, name,
 * phone, avatar and one of two open/close panels. The adapter keeps the caller's list reference,
 * so the row count follows that list, and a null list gives zero rows. The listener given to the
 * constructor is handed to every view holder this adapter creates, and that holder reports taps on
 * either panel back with the row position.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.AnwserDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;

import java.util.List;

public class AnwserSettingAdapter extends RecyclerView.Adapter<AnwserSettingViewHolder>{
    /**
     * Shared by all holders this adapter creates; it may be null, which the holder checks before
     * calling it.
     */
    private OpenCloseListener openCloseListener;
    private List<AnwserDto> list;
    private Context context;

    public AnwserSettingAdapter(Context context, List<AnwserDto> list, OpenCloseListener openCloseListener) {
        this.context = context;
        this.list = list;
        this.openCloseListener = openCloseListener;
    }

    @Override
    public AnwserSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_setting, parent, false);
        AnwserSettingViewHolder holder = new AnwserSettingViewHolder(view, openCloseListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnwserSettingViewHolder holder, int position) {
        // A null or empty list, or a null item, skips binding, so that row keeps whatever its
        // recycled holder last showed.
        if (EmptyUtils.isNotEmpty(list)){
            AnwserDto anwserDto = list.get(position);
            if (EmptyUtils.isNotEmpty(anwserDto)){
                // Zero shows the close panel and hides the open one, and any other value does the
                // reverse, so exactly one panel is visible per row.
                if (anwserDto.getEnableApplyResp()==0){
                    holder.rl_close.setVisibility(View.VISIBLE);
                    holder.rl_open.setVisibility(View.GONE);
                }else{
                    holder.rl_close.setVisibility(View.GONE);
                    holder.rl_open.setVisibility(View.VISIBLE);
                }
                //身份：空为业主，0业主家属，1租客，2管理员
                if(anwserDto.getUserType()== null){
                    holder.tv_identity.setText("身份：业主");
                }else {
                    switch (anwserDto.getUserType()){
                        case 0:
                            holder.tv_identity.setText("身份：业主家属");
                            break;
                        case 1:
                            holder.tv_identity.setText("身份：租客");
                            break;
                        case 2:
                            holder.tv_identity.setText("身份：管理员");
                            break;
                        default:
                            // Unrecognised type codes, such as 5, show the real name instead, or
                            // the unknown label when that name is null or empty.
                            holder.tv_identity.setText("身份："+((anwserDto.getRealName()==null||anwserDto.getRealName().length()==0)?"未知":anwserDto.getRealName()));
                    }
                }
                // Name and phone fall back to the unknown label only on null; an empty string
                // shows the bare prefix.
                holder.tv_name.setText(anwserDto.getRealName()==null?"姓名：未知":"姓名："+anwserDto.getRealName());
                holder.tv_phone.setText(anwserDto.getMobile()==null?"手机号码：未知":"手机号码："+anwserDto.getMobile());
                setImage(anwserDto, holder);
            }
        }
    }

    private void setImage(AnwserDto anwserDto, AnwserSettingViewHolder holder) {
        // A URL containing an http or https scheme is loaded as it is, and any other value is
        // prefixed with Constant.Gateway.FirlUrl; a null URL sets the default head image without
        // loading anything.
        if (anwserDto.getAvatarUrl() != null) {
            String url = null;
            if (anwserDto.getAvatarUrl().contains("http://") || anwserDto.getAvatarUrl().contains("https://")) {
                url =anwserDto.getAvatarUrl();
            } else {
                url = Constant.Gateway.FirlUrl + anwserDto.getAvatarUrl();
            }
            ImageUtils.loadImage(context, url, holder.iv_head, R.drawable.img_head, R.drawable.img_head);
        }else{
            holder.iv_head.setImageResource(R.drawable.img_head);
        }
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }
    public interface OpenCloseListener{
        void openOrClose(int position);
    }
}
