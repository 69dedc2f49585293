/*
 * Backs a ListView of gold card top-up options. getView reuses a tagged ViewHolder, then writes
 * three texts: the face value as a parking amount, a line with the saving and validity period, and
 * the price. Every amount is formatted with two decimals and then loses a ".00" suffix. One
 * StringBuilder is shared across calls and emptied after each text it builds. When the card's
 * theme colour is a # followed by six or eight hex digits, the row's background drawable is tinted
 * with it.
 */
package com.pellevex.anjia.goldcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.goldcard.dto.GoldCardTypeDto;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 黄金卡充值的listView adapter
 */
public class GoldCardPayAdapter extends BaseAdapter {

    private Context context;
    private List<GoldCardTypeDto> dtos;
    private DecimalFormat df;
    /**
     * Shared by every getView call. It must be emptied right after each setText, or the next text
     * would start with the previous one.
     */
    private StringBuilder sb;

    public GoldCardPayAdapter(Context context, List<GoldCardTypeDto> dtos) {
        this.context = context;
        this.dtos = dtos;
        // Always two decimals and at least one integer digit, e.g. 12.5 gives 12.50 and 0 gives
        // 0.00.
        this.df = new DecimalFormat("######0.00");
        this.sb = new StringBuilder();
    }

    @Override
    public int getCount() {
        return (dtos != null) ? dtos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_gold_card_convert_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GoldCardTypeDto dto = dtos.get(position);
        String money = df.format(dto.getFaceValue());
        // Strips the two zero decimals so whole amounts read cleanly: 30.00 becomes 30, while
        // 12.50 stays 12.50.
        sb.append((money.contains(".00")) ? money.replace(".00", "") : money);
        sb.append("元停车金额");
        vh.nameTxt.setText(sb.toString());
        sb.delete(0, sb.length());

        // The saving is face value minus price, e.g. face 50 and price 45 give 5.00, shown as 5. A
        // price above the face value yields a negative figure.
        String money1 = df.format(dto.getFaceValue() - dto.getPrice());
        sb.append("(立省");
        sb.append((money1.contains(".00")) ? money1.replace(".00", "") : money1);
        sb.append("元)有效期");
        // Without a period type the validity shows 未知. DAY gives days and any other type gives
        // months, e.g. 30 with DAY completes the text as (立省5元)有效期30天.
        if(StringUtils.hasLength(dto.getPeriodType())){
            sb.append(dto.getUsefulPeriod());
            sb.append(TextUtils.equals("DAY", dto.getPeriodType()) ? "天" : "个月");
        }else{
            sb.append("未知");
        }
        vh.describeTxt.setText(sb.toString());
        sb.delete(0, sb.length());
        String money2 = df.format(dto.getPrice());
        vh.moneyTxt.setText((money2.contains(".00")) ? money2.replace(".00", "") : money2);

        // Length 7 or 9 admits only #RRGGBB or #AARRGGBB, the forms Color.parseColor accepts. It
        // also rejects a bare # that isHex alone would pass.
        if(isHex(dto.getThemeColor())
                && (dto.getThemeColor().length() == 7 || dto.getThemeColor().length() == 9)){
            // mutate gives this row its own drawable state, so setting the colour does not spread
            // to other rows sharing the same background resource. The cast requires item_layout's
            // background to be a GradientDrawable.
            GradientDrawable gd = (GradientDrawable) vh.itemLayout.getBackground().mutate();
            gd.setColor(Color.parseColor(dto.getThemeColor()));
        }
        return convertView;
    }

    /**
     * Returns false for null or empty text. Otherwise the first character must be # and every
     * later one a digit or a-f/A-F in either case, e.g. #1a2B3c passes and 1a2B3c fails.
     */
    private boolean isHex(String str){
        boolean result;
        if(!StringUtils.hasLength(str)){
            result = false;
        }else{
            result = true;
            char ch;
            for(int i=0; i<str.length(); i++){
                ch = str.charAt(i);
                if(i == 0){//第一个字符在十六进制中表示颜色
                    if(ch != '#'){
                        result = false;
                        break;
                    }
                }else{//其他字符为十六进制的数值
                    if(!((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f'))){
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    class ViewHolder {
        TextView nameTxt;
        TextView describeTxt;
        TextView moneyTxt;
        RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            nameTxt = (TextView) itemView.findViewById(R.id.gold_card_item_name_txt);
            describeTxt = (TextView) itemView.findViewById(R.id.gold_card_item_describe_txt);
            moneyTxt = (TextView) itemView.findViewById(R.id.money_txt);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
