/*
 * Binds a list of TheSmartaccessDto records to list rows, storing each row's ViewHolder in the row
 * view's tag so the child views are looked up only once per inflated row. For each row, getView
 * fills in the nickname and phone. It shows the authorization end date, or a fixed label when that
 * date is very late, and it colors and flags the row by comparing the date with the current time.
 * getCount and getItem read the same list given to the constructor, which the adapter keeps as
 * given rather than copying.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.TheSmartaccessDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.Date;
import java.util.List;

public class HaveAuthorizedAdapter extends BaseAdapter {
    /**
     * May be null: getCount then returns 0, so the host asks for no rows.
     */
    List<TheSmartaccessDto> smartaccess;
    private Context context;
    public HaveAuthorizedAdapter(Context context, List<TheSmartaccessDto> smartaccess) {
        this.context=context;
        this.smartaccess=smartaccess;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView != null) {
            vh = (ViewHolder)convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.item_have_authorized, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        TheSmartaccessDto smartaccessDto=smartaccess.get(position);
        // When the record is empty, the row's views are not touched, so a recycled row keeps
        // whatever text it last showed.
        if (EmptyUtils.isNotEmpty(smartaccessDto)){
            /**
             * 昵称
             */
            vh.tv_nick_name.setText(smartaccessDto.getNickName());
            /**
             * 访客电话
             */
            vh.tv_user_name.setText(smartaccessDto.getUserName());
            /**
             * 授权时间
             */
            long endDate=smartaccessDto.getAuthorizeEndDate();
            // End dates at or beyond this millisecond threshold show the fixed label instead of a
            // formatted date.
            if (endDate >= 4070966399000l) {
                vh.tv_time.setText("永久");
            } else {
                // The millisecond value is divided by 1000 before formatting, so for example
                // 1500000000000 is passed as 1500000000.
                vh.tv_time.setText(DateUtil.coverDateFormat("yyyy/MM/dd", smartaccessDto.getAuthorizeEndDate() / 1000));
            }
            long startTime=smartaccessDto.getAuthorizeEndDate();
            // The end date is compared with the current time in milliseconds. A later date hides
            // the expiry text and icon and draws the date in gray; a date at or before now shows
            // them and turns the date red.
            if (startTime>new Date().getTime()){
                // Each branch sets every visibility and color, so a recycled row does not keep the
                // previous row's expired or active look.
                vh.tv_out_time.setVisibility(View.GONE);
                vh.iv_up.setVisibility(View.GONE);
                vh.tv_time.setTextColor(Color.parseColor("#444444"));
            }else{
                vh.tv_out_time.setVisibility(View.VISIBLE);
                vh.iv_up.setVisibility(View.VISIBLE);
                vh.tv_time.setTextColor(Color.parseColor("#FF0000"));
            }
            // Only the first row hides tv_line, and every other row shows it. Both cases are set
            // because row views are reused at other positions.
            if (position==0){
                vh.tv_line.setVisibility(View.GONE);
            }else{
                vh.tv_line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    @Override
    public int getCount() {
        return smartaccess == null ? 0 : smartaccess.size();
    }
    @Override
    public Object getItem(int position) {
        return smartaccess == null ? null : smartaccess.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Caches the six child views found once when a row is inflated.
     */
    class ViewHolder{
        private TextView tv_user_name;
        private TextView tv_time;
        private TextView tv_nick_name;
        private TextView tv_out_time;
        private ImageView iv_up;
        private TextView tv_line;
        public ViewHolder(View itemView){
            tv_user_name=(TextView)itemView.findViewById(R.id.tv_user_name);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_nick_name=(TextView)itemView.findViewById(R.id.tv_nick_name);
            tv_out_time=(TextView)itemView.findViewById(R.id.tv_out_time);
            iv_up=(ImageView)itemView.findViewById(R.id.iv_up);
            tv_line=(TextView)itemView.findViewById(R.id.tv_line);
        }
    }
}
