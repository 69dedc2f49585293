/*
 * Feeds a RecyclerView with one card per BankAccount. onCreateViewHolder inflates the card layout
 * and gives each BankAccountViewHolder the same click listener. onBindViewHolder then fills that
 * holder's views from the list entry at the given position. When a field is null, the card shows
 * placeholder text, an all-zero number or a default logo drawable instead.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BankAccount;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountViewHolder> {
    /**
     * Shared with the caller, not copied; a null list gives a count of zero.
     */
    private List<BankAccount> list;
    private Context mContext;
    private CustomItemClickListener customItemClickListener;

    public BankAccountAdapter(List<BankAccount> list, Context context, CustomItemClickListener customItemClickListener){
        this.list = list;
        mContext = context;
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public BankAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bank_account_list_item_layout,parent,false);
        return new BankAccountViewHolder(view,customItemClickListener);
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(BankAccountViewHolder holder, int position) {
        if(position>list.size()) return;
        BankAccount bankAccount = list.get(position);
        holder.tvBankName.setText(bankAccount.getBankName()!=null?bankAccount.getBankName():"未知");
        // A null number is replaced by sixteen zeros, so the grouping below still yields four
        // blocks.
        String bankNum = bankAccount.getBankNumber()!=null?bankAccount.getBankNumber():"0000000000000000";
        // Group the account number into blocks of four separated by spaces
        StringBuilder sb = new StringBuilder(bankNum);
        // Final length of the grouped text, counting the leading space that is removed later. For
        // 16 digits it is 16/4+16 = 20, so the loop visits i = 0..19 and inserts a space at 0, 5,
        // 10 and 15.
        int length = (bankNum.length())/4 + bankNum.length();
        for (int i=0;i<length;i++) {
            // Each insert shifts later digits right by one, so every fifth index of the growing
            // builder lands in front of the next block of four. A 16-digit number becomes " 1234
            // 5678 9012 3456" before the trim.
            if (i%5 == 0){
                sb.insert(i,' ');
            }
        }
        // Drops the space inserted at index 0; the guard only matters for an empty number, where
        // no space was added.
        if (sb.length() > 0) sb.deleteCharAt(0);
        holder.tvAccountNum.setText(sb.toString());
        holder.tvAccountName.setText("账户名:"+(bankAccount.getRealName()!=null?bankAccount.getRealName():"未知"));

        // The logo path from the account is appended to a fixed base address, and one drawable
        // serves as both the placeholder and the error image.
        ImageUtils.loadImage(mContext , "https://assets.example"+bankAccount.getLogo(),
                holder.ivBankLogo, R.drawable.img_temp_lgo, R.drawable.img_temp_lgo);

        // Color.parseColor throws IllegalArgumentException for text it cannot parse. When the
        // field is null or empty, the background is left as the holder last had it.
        if(StringUtils.hasLength(bankAccount.getBackgroundcolor())){
            holder.llBackGround.setBackgroundColor(Color.parseColor(bankAccount.getBackgroundcolor()));
        }
    }
}
