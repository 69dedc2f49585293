/*
 * Feeds a BaseAdapter-backed list with tag chips built from question templates. Each chip shows
 * its title between # marks and switches between a selected and an unselected look when tapped.
 * The selection lives in each dto's selectType field (1 selected, 0 not), not in the view. Because
 * getView restyles every chip from its dto, the state survives view recycling. On each toggle, in
 * either direction, the chip text is passed to SetMessage so the host can react.
 */
package com.pellevex.anjia.lifepayment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.lifepayment.dto.QuestionTemplateDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

/**
 * 投诉建议标签
 */
public class ComplaintsAdviceTopAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionTemplateDto> list;
    private SetMessage setMessageListener;
    /**
     * Callback that receives the chip's trimmed display text, e.g. "#title#". It is called on both
     * select and deselect, so the receiver has to track which one happened.
     */
    public interface SetMessage{
        void setMessage(String content);
    }
    public ComplaintsAdviceTopAdapter(Context context,List<QuestionTemplateDto> list,SetMessage setMessageListener){
        this.context=context;
        this.list=list;
        this.setMessageListener=setMessageListener;
    }
    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Inflate and cache a holder in the view's tag only when no recycled view is offered.
        // Otherwise reuse the cached lookups.
        if(null==convertView){
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_complaints_advice_top_item,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.tvType= (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.rlQuestion= (RelativeLayout) convertView.findViewById(R.id.rl_question);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // viewHolder is reassigned above, so the click listener needs this final copy to capture
        // it.
        final ViewHolder finalViewHolder = viewHolder;
        final QuestionTemplateDto dto=list.get(position);
        if(EmptyUtils.isNotEmpty(dto)){
            if(StringUtils.hasLength(dto.getTemplateTitle())){
                // A null or empty title shows "#未知#", and that placeholder is also what a tap
                // would send.
                viewHolder.tvType.setText("#"+dto.getTemplateTitle()+"#");
            }else{
                viewHolder.tvType.setText("#未知#");
            }
            // Only selectType 1 gets the filled look. Every other value is drawn as unselected.
            if(dto.getSelectType()==1){
                viewHolder.rlQuestion.setBackgroundResource(R.drawable.register_button_shape);
                viewHolder.tvType.setTextColor(Color.parseColor("#ffffff"));
            }else{
                viewHolder.rlQuestion.setBackgroundResource(R.drawable.button_buy_shape);
                viewHolder.tvType.setTextColor(Color.parseColor("#FD906C"));
            }
            // The listener is replaced on every bind so it acts on the dto now at this position,
            // not on the item a recycled view showed before.
            viewHolder.rlQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap flips 0 to 1 or 1 to 0 on the dto itself. Any other selectType makes
                    // the tap do nothing.
                    if(dto.getSelectType()==0){
                        dto.setSelectType(1);
                        finalViewHolder.rlQuestion.setBackgroundResource(R.drawable.register_button_shape);
                        finalViewHolder.tvType.setTextColor(Color.parseColor("#ffffff"));
                        // setMessageListener must be non-null here, or the tap throws.
                        setMessageListener.setMessage(finalViewHolder.tvType.getText().toString().trim());
                    }else if(dto.getSelectType()==1){
                        dto.setSelectType(0);
                        finalViewHolder.rlQuestion.setBackgroundResource(R.drawable.button_buy_shape);
                        finalViewHolder.tvType.setTextColor(Color.parseColor("#FD906C"));
                        setMessageListener.setMessage(finalViewHolder.tvType.getText().toString().trim());
                    }
                }
            });
        }
        // When dto is null the view is returned unchanged, so a recycled chip still shows its
        // earlier item.
        return convertView;
    }
    /**
     * Caches the lookups for the chip's label and background container.
     */
    class ViewHolder{
        private TextView tvType;
        private RelativeLayout rlQuestion;
    }
}
