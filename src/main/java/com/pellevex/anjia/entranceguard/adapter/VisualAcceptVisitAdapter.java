/*
 * Binds a list of VisitorsDto records to rows for an AdapterView. Each row is inflated from
 * item_engard_visitiors_visual only once, and its child views are cached in a ViewHolder kept as
 * the row's tag. Every row shows its source as building and unit, a colored label for allowed or
 * refused chosen from the status code, and the apply date cut down from a full timestamp to month,
 * day and time. The divider under the last row is hidden.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.widget.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisualAcceptVisitAdapter extends BaseAdapter {

	private Context context;
	private List<VisitorsDto> visitorsDtos;

	public VisualAcceptVisitAdapter(Context context,
									List<VisitorsDto> visitorsDtos) {
		this.context = context;
		this.visitorsDtos = visitorsDtos;
	}

	@Override
	public int getCount() {
		return visitorsDtos == null ? 0 : visitorsDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return visitorsDtos == null ? null : visitorsDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries the ViewHolder that was set as its tag below, so the
		// findViewById lookups run only for newly inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,
					R.layout.item_engard_visitiors_visual, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// For a position outside the list, the row is returned as it came in, with no text
		// changed.
		if (position >= 0 && position < visitorsDtos.size()) {
			// Only the last row hides its bottom divider. Every other row must set the divider
			// visible again, because a recycled row may have come from the last position with it
			// hidden.
			if (position == visitorsDtos.size() - 1) {
				holder.tv_line_bottom.setVisibility(View.GONE);
			} else {
				holder.tv_line_bottom.setVisibility(View.VISIBLE);
			}
			VisitorsDto entranceguardDto = visitorsDtos.get(position);
			
			if(entranceguardDto != null){
				String building = entranceguardDto.getBuilding();
				String unit = entranceguardDto.getUnit();
				
				
				// Null or empty parts become empty strings so the text never contains "null". For
				// example, building 3 and unit 2 give 来源：可视门禁3栋2单元, while a missing building gives
				// 来源：可视门禁栋2单元.
				if (TextUtils.isEmpty(building)){
					building = "";
				}
				if (TextUtils.isEmpty(unit)){
					unit = "";
				}
				holder.tv_introduction.setText("来源：可视门禁" + building + "栋"
						+ unit + "单元");
				
				// Status "1" maps to 0 (allowed) and "2" maps to 1 (refused). A null status, or
				// any other code, leaves -1, which matches no case below, so tv_status keeps
				// whatever the recycled row showed before.
				int i = -1;
				 
				String status = entranceguardDto.getStatus();
				
				switch (status == null ? "" : status) {
				case "1":
					i = 0;
					break;
				case "2":
					i = 1;
					break;
				}
				
			    switch (i) {
				case 0://receive
					holder.tv_status.setText("已允许");
					holder.tv_status.setTextColor(Color.parseColor("#42C370"));
					holder.tv_status.setBackground(null);
					break;
				case 1:
					holder.tv_status.setText("已拒绝");
					holder.tv_status.setTextColor(Color.parseColor("#F97952"));
					holder.tv_status.setBackground(null);
					break;
				}
				
				// applyDate must be in yyyy-MM-dd HH:mm:ss form and is shown as MM/dd HH:mm. A
				// value that does not parse throws, and the row shows 未知 instead.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = simpleDateFormat.parse(entranceguardDto.getApplyDate());
					DateUtil.coverDateFormat("MM/dd HH:mm", date);
					holder.tv_date.setText(DateUtil.coverDateFormat("MM/dd HH:mm", date));
				} catch (Exception e) {
					holder.tv_date.setText("未知");
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, which are looked up once when the row is inflated.
	 */
	class ViewHolder {

		public TextView tv_introduction;
		public TextView tv_date;
		public TextView tv_status;
		public CircularImageView iv_head;
		public View tv_line_bottom;

		public ViewHolder(View v) {
			tv_introduction = (TextView) v.findViewById(R.id.tv_introduction);
			tv_date = (TextView) v.findViewById(R.id.tv_date);
			tv_status = (TextView) v.findViewById(R.id.tv_status);
			iv_head = (CircularImageView) v.findViewById(R.id.iv_head);
			tv_line_bottom = v.findViewById(R.id.tv_line_bottom);
		}
	}
}
