package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * List adapter for visitor access requests. Each row shows nickname, apply time, status, reason
 * and avatar, plus block, refuse and agree buttons whose clicks go to the OperatorListener.
 */
public class GetVisitorsAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorsDto> visitorsDtos;

    private OperatorListener operatorListener;
    /**
     * The list is stored, not copied, and is read on every getView, so later changes to it show
     * after the adapter is notified. The listener must be non-null once a button is clicked.
     */
    public GetVisitorsAdapter(Context context, List<VisitorsDto> visitorsDtos,OperatorListener operatorListener) {
        super();
        this.context=context;
        this.visitorsDtos=visitorsDtos;
        this.operatorListener=operatorListener;
    }

    @Override
    public int getCount() {
        return visitorsDtos == null ? 0: visitorsDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return visitorsDtos == null ? null : visitorsDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled row reuses the holder cached in its tag; only a new row is inflated and
        // tagged.
        if (convertView != null) {
            vh = (ViewHolder)convertView.getTag();
        }else {
            convertView = View.inflate(context, R.layout.item_visitors, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // Positions outside the list, and null entries, return the view without rebinding, so a
        // recycled row keeps what it showed before.
        if (position<0||position>=visitorsDtos.size()){
            return convertView;
        }
        VisitorsDto entranceguardDto = visitorsDtos.get(position);
        if(entranceguardDto == null){
            return convertView;
        }else {
            /**
             * 昵称
             */
            if (entranceguardDto.getNickname() == null) {
                // A null field shows "未知" instead of leaving a recycled row's old text in place.
                vh.tv_name.setText("未知");
            } else {
                vh.tv_name.setText(entranceguardDto.getNickname());
            }
            /**
             * 申请时间
             */
            if (entranceguardDto.getApplyDate() == null){
                vh.tv_date.setText("未知");
            }else{
                vh.tv_date.setText(entranceguardDto.getApplyDate());
            }
            /**
             * 授权状态
             */
            if (entranceguardDto.getStatus() == null) {
                vh.tv_status.setText("未知");
            } else {
                // Each status sets the text, colour and bottom button bar together, because rows
                // are recycled. Only "0" (待允许) shows the bottom bar with the agree, refuse and
                // block buttons.
                switch (entranceguardDto.getStatus()) {
                    case "0":
                        vh.tv_status.setText("待允许");
                        vh.iv_status.setVisibility(View.VISIBLE);
                        vh.tv_status.setTextColor(Color.parseColor("#62D2DB"));
                        vh.ll_bottom.setVisibility(View.VISIBLE);
                        vh.iv_status.setImageResource(R.drawable.img_wash_clock);
                        break;
                    case "1":
                        vh.tv_status.setText("已允许");
                        vh.iv_status.setVisibility(View.VISIBLE);
                        vh.iv_status.setImageResource(R.drawable.img_wash_right);
                        vh.tv_status.setTextColor(Color.parseColor("#FEC05C"));
                        vh.ll_bottom.setVisibility(View.INVISIBLE);
                        break;
                    case "2":
                        vh.tv_status.setText("已拒绝");
                        // For refused, expired and blocked requests the status icon is hidden, not
                        // swapped.
                        vh.iv_status.setVisibility(View.INVISIBLE);
                        vh.tv_status.setTextColor(Color.parseColor("#9B9B9B"));
                        vh.ll_bottom.setVisibility(View.INVISIBLE);
                        break;
                    case "3":
                        vh.tv_status.setText("已过期");
                        vh.iv_status.setVisibility(View.INVISIBLE);
                        vh.tv_status.setTextColor(Color.parseColor("#9B9B9B"));
                        vh.ll_bottom.setVisibility(View.INVISIBLE);
                        break;
                    case "4":
                        vh.tv_status.setText("已拉黑");
                        vh.iv_status.setVisibility(View.INVISIBLE);
                        vh.tv_status.setTextColor(Color.parseColor("#9B9B9B"));
                        vh.ll_bottom.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            /**
             * 申请理由内容
             */
            vh.tv_introduction.setText(entranceguardDto.getReason());

            /**
             * 拉黑
             */
            vh.tv_shielding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatorListener.shielding(position);
                    MobclickAgent.onEvent(context.getApplicationContext(),"click_temporary_visitor_visitors_apply_shield");
                }
            });
            vh.tv_refusced.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatorListener.refuced(position);
                    MobclickAgent.onEvent(context.getApplicationContext(),"click_temporary_visitor_visitors_apply_refuse");
                }
            });
            vh.tv_commnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatorListener.agree(position);
                    MobclickAgent.onEvent(context.getApplicationContext(),"click_temporary_visitor_visitors_apply_agree");
                }
            });
            // A null avatar URL shows the default head; otherwise img_head is passed to the loader
            // for both of its drawable arguments.
            if (entranceguardDto.getAvatarUrl() == null){
                vh.iv_head.setImageResource(R.drawable.img_head);
            }else{
                ImageUtils.loadImage(context, entranceguardDto.getAvatarUrl(), vh.iv_head,R.drawable.img_head,R.drawable.img_head);
            }
        }
        return convertView;
    }

    class ViewHolder{
        public TextView tv_name;
        public TextView tv_introduction;
        public TextView tv_shielding;
        public TextView tv_refusced;
        public TextView tv_commnit;
        public TextView tv_date;
        public ImageView iv_status;
        public TextView tv_status;
        public CircularImageView iv_head;
        public LinearLayout ll_bottom;
        public ViewHolder(View itemView){
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_introduction = itemView.findViewById(R.id.tv_introduction);
            iv_status = itemView.findViewById(R.id.iv_status);
            tv_shielding = itemView.findViewById(R.id.tv_shielding);
            tv_refusced = itemView.findViewById(R.id.tv_refusced);
            tv_commnit = itemView.findViewById(R.id.tv_commnit);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_status=itemView.findViewById(R.id.tv_status);
            iv_head = itemView.findViewById(R.id.iv_head);
        }

    }
    public interface OperatorListener{
        void agree(int position);
        void refuced(int position);
        void shielding(int position);
    }
}
