/*
 * Binds a list of SendPackageDto objects to rows of the open_ecc_item layout, one package per row.
 * getView reuses a ViewHolder kept in the row's tag. It reads the package's first item for the
 * card title, count, unit price and rules, and reads a second item when one exists to show a
 * two-price group layout. Expanded rows are tracked by position in openIndex. A click on a row's
 * info area toggles that position and calls notifyDataSetChanged, so the next getView pass shows
 * or hides the rules panel and flips the arrow.
 */
package com.pellevex.anjia.openecc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.openecc.dto.SendPackageDto;
import com.pellevex.anjia.openecc.dto.SendPackageItemDto;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpenEccAdapter extends BaseAdapter {
    /**
     * Backing data. It may be null, and getCount then reports zero rows.
     */
    private List<SendPackageDto> dtos;
    private LayoutInflater inflater;
    /**
     * Positions of rows whose rule panel is open. Entries are added and removed only by the
     * info_layout click handler.
     */
    private Set<Integer> openIndex = new HashSet<>();
    /**
     * Always two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat df;

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for visible rows to
     * redraw.
     */
    public void setDtos(List<SendPackageDto> dtos) {
        this.dtos = dtos;
    }

    public OpenEccAdapter(List<SendPackageDto> dtos, Context context) {
        this.dtos = dtos;
        this.inflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
    }

    @Override
    public int getCount() {
        return dtos == null ? 0 : dtos.size();
    }

    @Override
    public Object getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the package when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated with no parent and gets its holder stored as its tag; a recycled
        // row reads that holder back instead of looking its views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.open_ecc_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SendPackageDto sendPackageDto = dtos.get(position);
        // A package that is null or has no items leaves the row as inflated or recycled, without
        // rebinding.
        if(sendPackageDto!=null&&sendPackageDto.getPackageList()!=null&&sendPackageDto.getPackageList().size()>0){
            // Only the first item supplies the card title, count, unit price and rule texts.
            SendPackageItemDto giftDto = sendPackageDto.getPackageList().get(0);
            String color = null;
            int backgroundRes = R.drawable.ecc_card_green;
            // backgroundType picks a card drawable and a matching tint for the arrow icon. Types 1
            // to 5 each have their own pair, and any other value gets the same pair as 2.
            switch (sendPackageDto.getBackgroundType()){
                case 1:
                    color = "#39CAB9";
                    backgroundRes = R.drawable.ecc_card_green;
                    break;
                case 2:
                    color = "#FBB17C";
                    backgroundRes = R.drawable.ecc_card_yellow;
                    break;
                case 3:
                    color = "#FD7579";
                    backgroundRes = R.drawable.ecc_card_red;
                    break;
                case 4:
                    color = "#62D2DB";
                    backgroundRes = R.drawable.ecc_card_blue;
                    break;
                case 5:
                    color = "#FFD36B";
                    backgroundRes = R.drawable.ecc_card_gold;
                    break;
                default:
                    color = "#FBB17C";
                    backgroundRes = R.drawable.ecc_card_yellow;
                    break;
            }
            holder.ecc_one_layout.setBackgroundResource(backgroundRes);
            holder.ecc_card_title.setText(giftDto.getGiftName());
            if(StringUtils.hasLength(giftDto.getGiftName())){
                holder.packageTitle.setText(giftDto.getGiftName());
            }
            // Unit price is total divided by count in double arithmetic, e.g. 30.0 over 3 formats
            // as "10.00". A count of zero gives an infinite or NaN value instead of throwing.
            String money = df.format(giftDto.getGiftTotalAmount()/giftDto.getGiftCount());
            // More than one item switches the row to the group layout, which shows the first two
            // unit prices; items past the second are not shown.
            if(sendPackageDto.getPackageList().size()>1){
                // The layout is reconfigured only while the row is still in single-item mode, so a
                // recycled row can change mode and an already-grouped row is left alone.
                if(holder.notGroupPackageLayout.getVisibility()==View.VISIBLE){
                    holder.notGroupPackageLayout.setVisibility(View.GONE);
                    holder.groupPackageLayout.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) holder.group_package_num.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.group_package_layout);
                    // RIGHT_OF anchors group_package_num beside the group layout. END_OF exists
                    // from API 17 and is added there so right-to-left layouts place it too.
                    if(Build.VERSION.SDK_INT >= 17){
                        ((RelativeLayout.LayoutParams) holder.group_package_num.getLayoutParams()).addRule(RelativeLayout.END_OF, R.id.group_package_layout);
                    }
                }
                // A ".00" suffix is dropped, so "10.00" shows as "10" while "12.50" stays
                // unchanged.
                holder.groupPackageMoney.setText(money.contains(".00")?money.replace(".00",""):money);
                // money is reused for the second item's unit price once the first has been set.
                money = df.format(sendPackageDto.getPackageList().get(1).getGiftTotalAmount()/sendPackageDto.getPackageList().get(1).getGiftCount());
                holder.groupPackageMoney2.setText(money.contains(".00")?money.replace(".00",""):money);
            }else{
                // Mirror of the group branch: it restores the single-price layout and re-anchors
                // group_package_num beside it only if the row was left in group mode.
                if(holder.notGroupPackageLayout.getVisibility() == View.GONE){
                    holder.notGroupPackageLayout.setVisibility(View.VISIBLE);
                    holder.groupPackageLayout.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) holder.group_package_num.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.not_group_package_layout);
                    if(Build.VERSION.SDK_INT >= 17){
                        ((RelativeLayout.LayoutParams) holder.group_package_num.getLayoutParams()).addRule(RelativeLayout.END_OF, R.id.not_group_package_layout);
                    }
                }
                holder.notGroupPackageMoney.setText(money.contains(".00")?money.replace(".00",""):money);
            }

            holder.open_rule_img1.setColorFilter(Color.parseColor(color));
            // Expansion comes from openIndex rather than from the recycled view, so a reused row
            // shows the panel state of the position it now displays.
            if(openIndex.contains(position)){
                holder.voucherRuleLayout.setVisibility(View.VISIBLE);
                holder.open_rule_img1.setImageResource(R.drawable.up);
                holder.open_rule_img1.setColorFilter(Color.parseColor(color));
            }else{
                holder.voucherRuleLayout.setVisibility(View.GONE);
                holder.open_rule_img1.setImageResource(R.drawable.down);
                holder.open_rule_img1.setColorFilter(Color.parseColor(color));
            }

            // A final copy of the holder lets the listener read this row's panel visibility at
            // click time.
            final ViewHolder holder2 = holder;
            holder.info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visible panel decides the toggle: an open panel removes the position and
                    // a closed one adds it. The redraw then applies the arrow and visibility.
                    if(holder2.voucherRuleLayout.getVisibility()==View.VISIBLE){
                        if(OpenEccAdapter.this.openIndex.contains(position)){
                            // position is boxed here, so Set.remove drops the element equal to it;
                            // it is not an index.
                            OpenEccAdapter.this.openIndex.remove(position);
                        }
                    }else{
                        if(!OpenEccAdapter.this.openIndex.contains(position)){
                            OpenEccAdapter.this.openIndex.add(position);
                        }
                    }
                    OpenEccAdapter.this.notifyDataSetChanged();
                }
            });

            // The count takes a different measure word when the gift name equals this exact
            // door-lock string, and the card measure word otherwise.
            if("智能门锁".equals(giftDto.getGiftName())){
                holder.ecc_count_tv.setText(giftDto.getGiftCount()+"把");
            }else{
                holder.ecc_count_tv.setText(giftDto.getGiftCount()+"张");
            }
            String packageAmount = sendPackageDto.getPackageAmount();
            // The same ".00" trimming is applied to the server's package amount string, and it
            // removes every occurrence, e.g. "100.00" shows as "100".
            holder.ecc_package_money.setText(packageAmount.contains(".00")?packageAmount.replace(".00",""):packageAmount);
            holder.summarize1.setText("·"+sendPackageDto.getPackageDescription());
            holder.voucherName.setText(sendPackageDto.getPackageName());
            // Missing or empty rules and scope fall back to the text for "none".
            holder.user_rule_txt.setText(StringUtils.hasLength(giftDto.getUseRules())?giftDto.getUseRules():"无");
            holder.use_scope_txt.setText(StringUtils.hasLength(giftDto.getUseScope())?giftDto.getUseScope():"无");
        }

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row so rebinding skips repeated findViewById
     * lookups.
     */
    class ViewHolder {
        TextView voucherName;
        LinearLayout notGroupPackageLayout;
        TextView notGroupPackageMoney;
        LinearLayout groupPackageLayout;
        TextView groupPackageMoney;
        TextView groupPackageMoney2;
        TextView packageTitle;
        TextView summarize1;
        ImageView open_rule_img1;
        LinearLayout voucherRuleLayout;
        RelativeLayout ecc_one_layout;
        LinearLayout info_layout;
        TextView user_rule_txt;
        TextView use_scope_txt;
        TextView ecc_package_money;
        TextView ecc_card_title;
        TextView ecc_count_tv;
        LinearLayout group_package_num;

        public ViewHolder(View view) {
            voucherName = (TextView) view.findViewById(R.id.voucher_name);
            notGroupPackageLayout = (LinearLayout) view.findViewById(R.id.not_group_package_layout);
            notGroupPackageMoney = (TextView) view.findViewById(R.id.not_group_package_money);
            groupPackageLayout = (LinearLayout) view.findViewById(R.id.group_package_layout);
            groupPackageMoney = (TextView) view.findViewById(R.id.group_package_money);
            groupPackageMoney2 = (TextView) view.findViewById(R.id.group_package_money2);
            packageTitle = (TextView) view.findViewById(R.id.package_title);
            summarize1 = (TextView) view.findViewById(R.id.summarize);
            open_rule_img1 = (ImageView) view.findViewById(R.id.open_rule_img1);
            voucherRuleLayout = (LinearLayout) view.findViewById(R.id.voucher_rule_layout1);
            ecc_one_layout = (RelativeLayout) view.findViewById(R.id.ecc_one_layout);
            info_layout = (LinearLayout) view.findViewById(R.id.info_layout);
            user_rule_txt = (TextView) view.findViewById(R.id.user_rule_txt);
            use_scope_txt = (TextView) view.findViewById(R.id.use_scope_txt);
            ecc_package_money = (TextView) view.findViewById(R.id.ecc_package_money);
            ecc_card_title = (TextView) view.findViewById(R.id.ecc_card_title);
            ecc_count_tv = (TextView) view.findViewById(R.id.ecc_count_tv);
            group_package_num = (LinearLayout) view.findViewById(R.id.group_package_num);
        }
    }
}
