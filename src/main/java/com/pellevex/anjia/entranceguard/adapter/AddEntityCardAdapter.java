/*
 * Lists access cards in a RecyclerView for one entrance type fixed at construction, followed by
 * two extra rows: an end row and an about row. getItemCount adds two to the size of the data list
 * picked by entranceType, and getItemViewType uses the same size to place the end and about rows
 * right after the data. Data rows show the community name, the last three characters of the card
 * number and a background that cycles through three colours by position, turned gray for status 1.
 * Each set method replaces one list's contents and refreshes the whole list.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.community.dto.AccessCardAllDto;
import com.pellevex.anjia.entranceguard.dto.OnlineCardAllDto;
import com.pellevex.anjia.entranceguard.type.EntranceType;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的门禁卡的适配器
 */
public class AddEntityCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types in display order: data rows, then the end row, then the about row.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_END = 1;
    private static final int TYPE_ABOUT = 2;

    private String entranceType;
    /**
     * The lists are created once and refilled in place by the set methods, so the getters return
     * these same list objects.
     */
    private List<AccessCardAllDto.AccessCardDto> bleCardDtos = new ArrayList<>(), visualCardDtos = new ArrayList<>();
    private List<OnlineCardAllDto.OnlineAccessCardDto> onlineCardDtos = new ArrayList<>();
    private CustomItemClickListener mCustomItemClickListener;
    private Activity mActivity;

    @Override
    public int getItemViewType(int position) {
        int listSize = 0;
        // listSize is the count of rows in the list picked by entranceType; an unknown type leaves
        // it 0, making rows 0 and 1 the end and about rows.
        if (entranceType.equals(EntranceType.BleEntrance.toString())) {
            listSize = bleCardDtos.size();
        }
        if (entranceType.equals(EntranceType.VisualEntrance.toString())) {
            listSize = bleCardDtos.size();
        }
        if (entranceType.equals(EntranceType.OnlineEntrance.toString())) {
            listSize = onlineCardDtos.size();
        }
        // Example with 3 data rows: positions 0 to 2 are data, 3 is the end row and 4 the about
        // row, matching a getItemCount of 5.
        return position == listSize ? TYPE_END :
                position == listSize + 1 ? TYPE_ABOUT :
                        TYPE_NORMAL;
    }

    public AddEntityCardAdapter(Activity activity, CustomItemClickListener customItemClickListener, String entranceType) {
        mActivity = activity;
        mCustomItemClickListener = customItemClickListener;
        this.entranceType = entranceType;
    }

    public void setBleData(List<AccessCardAllDto.AccessCardDto> bleCardDtos) {
        // Contents are copied into the existing list rather than replacing the reference, so later
        // changes to the caller's list do not show up here.
        this.bleCardDtos.clear();
        this.bleCardDtos.addAll(bleCardDtos);
        notifyDataSetChanged();
    }

    public List<AccessCardAllDto.AccessCardDto> getBleCardDtos() {
        return bleCardDtos;
    }


    public List<OnlineCardAllDto.OnlineAccessCardDto> getOnlineCardDtos() {
        return onlineCardDtos;
    }

    public void setOnlineData(List<OnlineCardAllDto.OnlineAccessCardDto> onlineCardDtos) {
        this.onlineCardDtos.clear();
        this.onlineCardDtos.addAll(onlineCardDtos);
        notifyDataSetChanged();
    }

    public List<AccessCardAllDto.AccessCardDto> getVisualCardDtos() {
        return visualCardDtos;
    }

    public void setVisualData(List<AccessCardAllDto.AccessCardDto> visualCardDtos) {
        this.visualCardDtos.clear();
        this.visualCardDtos.addAll(visualCardDtos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder contentViewHolder;
        // Any type other than end or normal, which here can only be TYPE_ABOUT, gets the about
        // layout.
        if (viewType == TYPE_END) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_add_entity_card_end, parent, false);
            contentViewHolder = new EndViewHolder(view);
        } else if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_add_entity_card, parent, false);
            contentViewHolder = new ContentViewHolder(view);
        } else {
            //ABOUT
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_add_entity_card_about_adapter_layout, parent, false);
            contentViewHolder = new AboutViewHolder(view);
        }

        return contentViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, final int position) {
        if (vholder instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) vholder;
            // setCardText fills the texts and returns the card status, or -1 when the list it
            // reads is empty.
            int status = setCardText(position, holder);
            // The background cycles by position: 0 blue, 1 orange, 2 purple, then repeats, so
            // position 4 is orange.
            if (position % 3 == 0) {
                holder.iv_card.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_entity_card_bg_blue));
            } else if (position % 3 == 1) {
                holder.iv_card.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_entity_card_bg_orange));
            } else {
                holder.iv_card.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_entity_card_bg_purple));
            }
            // iv_loss is made visible first so a recycled holder that was hidden for status 0
            // shows the badge again for other statuses.
            holder.iv_loss.setVisibility(View.VISIBLE);
            switch (status) {
                case 0:
                    holder.iv_loss.setVisibility(View.GONE);
                    break;
                // Status 1 swaps the coloured background for gray and shows the right_light image,
                // overriding the colour picked above.
                case 1:
                    holder.iv_loss.setImageResource(R.drawable.img_entity_card_right_light);
                    holder.iv_card.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.img_entity_card_bg_gray));
                    break;
            }
        }
        // The click listener is set on every row type, so the end and about rows also report their
        // position to the listener.
        vholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomItemClickListener != null) {
                    mCustomItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Reads the dto at position from the list picked by entranceType and writes the community name
     * and card number into the holder.
     */
    private int setCardText(int position, ContentViewHolder holder) {
        int status = -1;
        String communityName = null, cardNum = null;
        if (entranceType.equals(EntranceType.BleEntrance.toString())) {
            if (bleCardDtos.size() == 0) {
                return status;
            }
            AccessCardAllDto.AccessCardDto dto = bleCardDtos.get(position);
            communityName = dto.getCommunityName();
            cardNum = dto.getCardNum();
            status = dto.getStatus();
        }
        if (entranceType.equals(EntranceType.VisualEntrance.toString())) {
            if (bleCardDtos.size() == 0) {
                return status;
            }
            AccessCardAllDto.AccessCardDto dto = bleCardDtos.get(position);
            communityName = dto.getCommunityName();
            cardNum = dto.getCardNum();
            status = dto.getStatus();
        }
        if (entranceType.equals(EntranceType.OnlineEntrance.toString())) {
            if (onlineCardDtos.size() == 0) {
                return status;
            }
            OnlineCardAllDto.OnlineAccessCardDto onlineAccessCardDto = onlineCardDtos.get(position);
            communityName = onlineAccessCardDto.getCommunityName();
            // Online community names may be null, empty or the literal text null; all three show
            // as an empty name before the card suffix.
            if (TextUtils.isEmpty(communityName) || communityName.equals("null")) {
                communityName = "";
            }
            cardNum = onlineAccessCardDto.getCardNumber();
            status = onlineAccessCardDto.getStatus();
        }
        holder.tv_card_name.setText(communityName + "门禁卡");
        // Only the last three characters are shown, so card number 12345678 shows 678; shorter
        // numbers are shown in full.
        if (cardNum.length() >= 3) {
            holder.tv_card_num.setText(cardNum.substring(cardNum.length() - 3, cardNum.length()));
        } else {
            holder.tv_card_num.setText(cardNum);
        }
        return status;
    }

    @Override
    public int getItemCount() {
        // Two extra rows, end and about, follow the data; an unknown type shows only those two.
        return entranceType.equals(EntranceType.BleEntrance.toString()) ? bleCardDtos.size() + 2 :
                entranceType.equals(EntranceType.VisualEntrance.toString()) ? bleCardDtos.size() + 2 :
                        entranceType.equals(EntranceType.OnlineEntrance.toString()) ? onlineCardDtos.size() + 2 : 2;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_card;
        private TextView tv_card_name;
        private TextView tv_card_num;
        private ImageView iv_loss;

        ContentViewHolder(View view) {
            super(view);
            iv_card = (ImageView) view.findViewById(R.id.iv_card);
            tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
            tv_card_num = (TextView) view.findViewById(R.id.tv_card_num);
            iv_loss = (ImageView) view.findViewById(R.id.iv_loss);
        }
    }

    /**
     * The end and about holders keep no view references; their layouts are shown as inflated.
     */
    private class EndViewHolder extends RecyclerView.ViewHolder {

        EndViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class AboutViewHolder extends RecyclerView.ViewHolder {

        AboutViewHolder(View itemView) {
            super(itemView);
        }
    }
}
