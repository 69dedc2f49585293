/*
 * Fills each row of a visitor list from a VisitorsDto, choosing between two sections of one
 * inflated item: a visual section when guestType is "1", otherwise the ll_blutte section with
 * name, reason, avatar and action buttons. Both paths share initStatus, which maps the status code
 * to a label and colour and shows the bottom action bar only for pending requests. Button presses
 * in the ll_blutte section go to an OperatorListener, and pressing the status label while it reads
 * the unblock label goes to a ShieldingListener. Which listener is set depends on the constructor
 * used, and each constructor sets at most one.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：接受来访的ListView的适配器
 */
public class AcceptVisitAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so a caller that changes this list must call
     * notifyDataSetChanged itself.
     */
    private List<VisitorsDto> visitorsDtos;
    private Context context;
    private OperatorListener operatorListener;
    private ShieldingListener shieldingListener;

    /**
     * Sets only the OperatorListener; shieldingListener stays null with this constructor.
     */
    public AcceptVisitAdapter(Context context, List<VisitorsDto> visitorsDtos, OperatorListener operatorListener) {
        this.context = context;
        this.visitorsDtos = visitorsDtos;
        this.operatorListener = operatorListener;
    }

    /**
     * Sets neither listener.
     */
    public AcceptVisitAdapter(Context context, List<VisitorsDto> visitorsDtos) {
        this.context = context;
        this.visitorsDtos = visitorsDtos;
    }

    /**
     * Sets only the ShieldingListener, which the status-label click uses when the label shows the
     * unblock text.
     */
    public AcceptVisitAdapter(Context context, List<VisitorsDto> visitorsDtos, ShieldingListener shieldingListener) {
        this.context = context;
        this.visitorsDtos = visitorsDtos;
        this.shieldingListener = shieldingListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return visitorsDtos == null ? 0 : visitorsDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return visitorsDtos == null ? null : visitorsDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view already carries its ViewHolder as its tag, so findViewById runs only
        // once per inflated row.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_engard_visitiors, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        // A position outside the list bounds returns the view unchanged, still showing whatever a
        // recycled view held.
        if (position >= 0 && position < visitorsDtos.size()) {
            final VisitorsDto entranceguardDto = visitorsDtos.get(position);
            if (EmptyUtils.isNotEmpty(entranceguardDto)) {
                // guestType "1" picks the visual section; any other value, null included, picks
                // the ll_blutte section. Only one of the two sections is visible in a row.
                if ("1".equals(entranceguardDto.getGuestType())) {
                    initVisual(vh, entranceguardDto);
                    vh.ll_blutte.setVisibility(View.GONE);
                    vh.ll_visual.setVisibility(View.VISIBLE);
                } else {
                    vh.ll_blutte.setVisibility(View.VISIBLE);
                    vh.ll_visual.setVisibility(View.GONE);
                    initBlutte(vh, entranceguardDto);
                }
            }
        }
        return convertView;
    }

    private void initVisual(ViewHolder vh, VisitorsDto entranceguardDto) {
        // Dates arrive as yyyy-MM-dd HH:mm:ss and are shown as yyyy/MM/dd HH:mm, keeping the year
        // and dropping the seconds; if parsing fails the stack trace is printed and the text is
        // not set.
        if (entranceguardDto.getApplyDate() == null) {
            vh.tv_visual_date.setText("未知");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(entranceguardDto.getApplyDate());
                vh.tv_visual_date.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing building or unit names become empty strings so the concatenation below never
        // contains the word null.
        String budiling;
        if (TextUtils.isEmpty(entranceguardDto.getBuildingName())) {
            budiling = "";
        } else {
            budiling = entranceguardDto.getBuildingName();
        }

        String unite;
        if (TextUtils.isEmpty(entranceguardDto.getUnitName())) {
            unite = "";
        } else {
            unite = entranceguardDto.getUnitName();
        }

        String str;
        // If building and unit are both empty the source falls back to the main gate label;
        // otherwise building and unit follow the visual entrance prefix directly, with no
        // separator.
        if (!TextUtils.isEmpty(budiling + unite)) {
            str = "来源：可视门禁" + budiling + unite;
        } else {
            str = "来源：大门门禁";
        }
        vh.tv_visual_introduction.setText(str);
        if (entranceguardDto.getStatus() == null) {
            vh.tv_visual_status.setText("未知");
        } else {
            initStatus(entranceguardDto.getStatus(), vh.tv_visual_status, vh.ll_bottom, vh.v_line_bottom);
        }
    }

    /**
     * Maps the status code to label, text colour and bottom bar: "0" (pending) shows the action
     * bar and its divider, "1" (allowed) and "2" (refused) hide them, and "4" shows the unblock
     * label on a drawable background. Any other code leaves label and bar as they were. Both
     * sections pass the same ll_bottom and v_line_bottom, so the bar is shared by them.
     */
    private void initStatus(String status, TextView tv_status, LinearLayout ll_bottom, View v_line_bottom) {
        switch (status) {
            case "0":
                tv_status.setText("待允许");
                tv_status.setTextColor(Color.parseColor("#F97952"));
                // The background is cleared because a recycled view may still carry the drawable
                // set for status "4".
                tv_status.setBackground(null);
                ll_bottom.setVisibility(View.VISIBLE);
                v_line_bottom.setVisibility(View.VISIBLE);
                break;
            case "1":
                tv_status.setText("已允许");
                tv_status.setTextColor(Color.parseColor("#42C370"));
                tv_status.setBackground(null);
                ll_bottom.setVisibility(View.GONE);
                v_line_bottom.setVisibility(View.GONE);
                break;
            case "2":
                tv_status.setText("已拒绝");
                tv_status.setTextColor(Color.parseColor("#FF0000"));
                tv_status.setBackground(null);
                ll_bottom.setVisibility(View.GONE);
                v_line_bottom.setVisibility(View.GONE);
                break;
            case "4":
                // This exact text is compared in the tv_status click handler, so the two strings
                // must stay identical for the unblock action to fire.
                tv_status.setText("取消拉黑");
                tv_status.setBackgroundResource(R.drawable.shape_slided);
                tv_status.setTextColor(Color.parseColor("#FFFFFF"));
                ll_bottom.setVisibility(View.GONE);
                v_line_bottom.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    private void initBlutte(final ViewHolder vh, final VisitorsDto entranceguardDto) {
        // An empty or null nickname shows the unknown label.
        vh.tv_name.setText(TextUtils.isEmpty(entranceguardDto.getNickname()) ? "未知" : entranceguardDto.getNickname());

        if (entranceguardDto.getApplyDate() == null) {
            vh.tv_date.setText("未知");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(entranceguardDto.getApplyDate());
                // The short form drops year and seconds: yyyy-MM-dd HH:mm:ss becomes MM/dd HH:mm.
                vh.tv_date.setText(DateUtil.coverDateFormat("MM/dd HH:mm", date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (entranceguardDto.getStatus() == null) {
            vh.tv_status.setText("未知");
        } else {
            initStatus(entranceguardDto.getStatus(), vh.tv_status, vh.ll_bottom, vh.v_line_bottom);
        }

        vh.tv_introduction.setText(TextUtils.isEmpty(entranceguardDto.getReason()) ? "" : entranceguardDto.getReason());
        // Listeners are rebound on every bind so a recycled row acts on the dto it now shows, not
        // the one it showed before.
        vh.tv_shielding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press reports to the OperatorListener first and then logs an analytics
                // event through MobclickAgent.
                operatorListener.shielding(entranceguardDto);
                MobclickAgent.onEvent(context.getApplicationContext(), "click_temporary_visitor_visitors_apply_shield");
            }
        });

        vh.tv_refusced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorListener.refuced(entranceguardDto);
                MobclickAgent.onEvent(context.getApplicationContext(), "click_temporary_visitor_visitors_apply_refuse");
            }
        });

        vh.tv_commnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatorListener.agree(entranceguardDto);
                MobclickAgent.onEvent(context.getApplicationContext(), "click_temporary_visitor_visitors_apply_agree");
            }
        });

        vh.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text decides the action: only status "4" sets this text in initStatus,
                // so for the other statuses a press does nothing.
                if ("取消拉黑".equals(vh.tv_status.getText().toString())) {
                    shieldingListener.cancelShielding(entranceguardDto);
                    MobclickAgent.onEvent(context.getApplicationContext(), "click_temporary_visitor_visitors_apply_agree");
                }
            }
        });

        ImageUtils.loadImage(context, entranceguardDto.getAvatarUrl(), vh.iv_head, R.drawable.img_head, R.drawable.img_head);
    }

    /**
     * Caches the views of one item layout, which holds both the visual and ll_blutte sections, so
     * either can be shown without inflating again.
     */
    class ViewHolder {
        public TextView tv_name, tv_introduction, tv_shielding, tv_refusced, tv_commnit, tv_date, tv_status;
        public TextView tv_visual_date, tv_visual_introduction, tv_visual_status;
        public CircularImageView iv_head;
        public View v_line_bottom;
        public LinearLayout ll_visual, ll_blutte, ll_bottom;

        public ViewHolder(View itemView) {
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_introduction = (TextView) itemView.findViewById(R.id.tv_introduction);
            this.tv_shielding = (TextView) itemView.findViewById(R.id.tv_shielding);
            this.tv_refusced = (TextView) itemView.findViewById(R.id.tv_refusced);
            this.tv_commnit = (TextView) itemView.findViewById(R.id.tv_commnit);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            this.iv_head = (CircularImageView) itemView.findViewById(R.id.iv_head);
            this.ll_visual = (LinearLayout) itemView.findViewById(R.id.ll_visual);
            this.ll_blutte = (LinearLayout) itemView.findViewById(R.id.ll_blutte);
            this.ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            this.v_line_bottom = itemView.findViewById(R.id.v_line_bottom);
            this.tv_visual_date = (TextView) itemView.findViewById(R.id.tv_visual_date);
            this.tv_visual_introduction = (TextView) itemView.findViewById(R.id.tv_visual_introduction);
            this.tv_visual_status = (TextView) itemView.findViewById(R.id.tv_visual_status);
        }
    }

    /**
     * Callbacks for the three action buttons of the ll_blutte section, each given the dto of the
     * pressed row.
     */
    public interface OperatorListener {
        void shielding(VisitorsDto visitorsDto);

        void refuced(VisitorsDto visitorsDto);

        void agree(VisitorsDto visitorsDto);
    }

    public interface ShieldingListener {
        void cancelShielding(VisitorsDto visitorsDto);
    }
}
