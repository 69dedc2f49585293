/*
 * Feeds a ListView with one row per car, showing its plate, violation count, marks, fine and the
 * number of orders being handled. Rows reuse a ViewHolder stored in the view tag. A queryFlag of 0
 * switches a row to the not-queried look, with a grey badge and texts, the error icon shown and
 * the order line hidden. Any other value uses the queried colours and shows the order line.
 */
package com.pellevex.anjia.illegal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.dto.CarViolationsDto;
import com.pellevex.anjia.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CarOffenceFindAdapter extends BaseAdapter {
	/**
	 * Replaced by setDtos without a notify call, so callers must call notifyDataSetChanged
	 * themselves.
	 */
	private List<CarViolationsDto> dtos;
	private DecimalFormat df;
	private Context context;

	public void setDtos(List<CarViolationsDto> dtos) {
		this.dtos = dtos;
	}

	public CarOffenceFindAdapter(Context context, List<CarViolationsDto> dtos) {
		this.context = context;
		this.dtos = dtos;
		// Always two decimals with at least one integer digit. getView strips a ".00", so 200
		// shows as 200元 and 12.5 as 12.50元.
		df = new DecimalFormat("######0.00");
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be shown before data arrives.
		return dtos != null ? dtos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row gets a fresh holder stored in its tag, and a recycled row reads the holder
		// back, so findViewById runs once per inflated row.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_car_offence_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarViolationsDto dto = dtos.get(position);
		String money = df.format(dto.getFineAmount());
		if(dto.getQueryFlag() == 0){
			// mutate gives this row its own drawable, so recolouring the badge of one row leaves
			// the badges of other rows alone.
			GradientDrawable drawable = (GradientDrawable)holder.untreatedMarkTxt.getBackground().mutate();
			drawable.setColor(Color.parseColor("#c5c5c5"));//未查询底色
			holder.orderNumInfoTxt.setVisibility(View.GONE);
			holder.errInfoImg.setVisibility(View.VISIBLE);
			holder.deductMarksTxt.setTextColor(Color.parseColor("#9b9b9b"));//未查询状态下文字颜色
			holder.fineTxt.setTextColor(Color.parseColor("#9b9b9b"));//未查询状态下文字颜色
		}else{
			GradientDrawable drawable = (GradientDrawable)holder.untreatedMarkTxt.getBackground().mutate();
			drawable.setColor(Color.parseColor("#62d2db"));//查询成功底色
			holder.orderNumInfoTxt.setVisibility(View.VISIBLE);
			holder.errInfoImg.setVisibility(View.GONE);
			holder.deductMarksTxt.setTextColor(Color.parseColor("#F97952"));
			holder.fineTxt.setTextColor(Color.parseColor("#F97952"));
		}
		holder.orderNumInfoTxt.setText(dto.getHandlingOrderCount()+"个订单处理中");
		holder.deductMarksTxt.setText(dto.getMarks() + "分");
		holder.fineTxt.setText(new StringBuilder().append(money.contains(".00")?money.replace(".00", ""):money).append("元").toString());
		holder.orderNumTxt.setText(dto.getNotHandlingViolations() + "");

		// Falls back to 未知 when the plate is null or empty.
		holder.licenseTxt.setText((StringUtils.hasLength(dto.getLicense())? dto.getLicense():"未知"));
		return convertView;
	}

	static class ViewHolder {
		TextView licenseTxt;// 车牌号
		TextView orderNumInfoTxt;
		TextView orderNumTxt;// 未处理违章条数
		TextView untreatedMarkTxt;// 未处理扣分
		TextView deductMarksTxt;// 扣分
		TextView fineTxt;// 罚款
		ImageView  errInfoImg;

		public ViewHolder(View view) {
			licenseTxt = (TextView) view.findViewById(R.id.license_txt);
			orderNumInfoTxt = (TextView) view.findViewById(R.id.order_num_info_txt);
			orderNumTxt = (TextView) view.findViewById(R.id.order_num_txt);
			untreatedMarkTxt = (TextView) view.findViewById(R.id.untreated_mark_txt);
			deductMarksTxt = (TextView) view.findViewById(R.id.deduct_marks_txt);
			fineTxt = (TextView) view.findViewById(R.id.fine_txt);
			errInfoImg = (ImageView) view.findViewById(R.id.err_info_img);
		}
	}

}
