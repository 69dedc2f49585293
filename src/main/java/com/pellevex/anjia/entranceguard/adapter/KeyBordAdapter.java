/*
 * Fills a keypad grid from the KeyBordDto entries held by CommonBaseAdapter, drawing one cell as a
 * delete key and the others as a number with its letters. getView obtains a holder from
 * CommonViewHolder, picks which of the two layouts to show by position, and returns the holder's
 * view.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.KeyBordDto;
import com.pellevex.anjia.my.adapter.CommonBaseAdapter;
import com.pellevex.anjia.my.adapter.CommonViewHolder;

import java.util.ArrayList;

public class KeyBordAdapter extends CommonBaseAdapter<KeyBordDto> {


    public KeyBordAdapter(Context context, ArrayList<KeyBordDto> keyBordDtoList, int resource) {
        super(context, keyBordDtoList, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is set to item_key_bord on every call, so the resource passed to the
        // constructor is replaced before any holder is obtained.
        resource = R.layout.item_key_bord;
        CommonViewHolder holder=CommonViewHolder.getInstance(context, convertView, parent, resource);
        TextView tv_number = (TextView)holder.getView(R.id.tv_number);
        TextView tv_letter = (TextView)holder.getView(R.id.tv_letter);
        RelativeLayout rl_has_number = (RelativeLayout)holder.getView(R.id.rl_has_number);
        RelativeLayout rl_no_number = (RelativeLayout)holder.getView(R.id.rl_no_number);
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);

        // Position 11, the twelfth cell, shows only the delete layout, and its data entry is never
        // read. Every other position reads number and letter from datas at the same index.
        if (position == 11){
            rl_has_number.setVisibility(View.GONE);
            rl_no_number.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
        }else{
            // Both layouts' visibility is set in each branch, so a reused cell moving between
            // delete and number shows only one of them.
            rl_has_number.setVisibility(View.VISIBLE);
            rl_no_number.setVisibility(View.GONE);
            tv_number.setText(datas.get(position).getNumber());
            tv_letter.setText(datas.get(position).getLetter());
        }
        return holder.getConvertView();
    }
}
