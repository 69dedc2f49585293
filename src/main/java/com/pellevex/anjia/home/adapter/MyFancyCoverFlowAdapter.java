/*
 * Feeds BrakeStatus entries to a FancyCoverFlow as choice_car_item cells, each one third of the
 * screen wide. Each cell shows an image picked by isOpen() and the license plate, or "未知"
 * (unknown) when the plate is null. With three or more entries the count is Integer.MAX_VALUE and
 * positions wrap around the list by modulo, so the flow scrolls without end; with fewer entries,
 * positions map one to one.
 */
package com.pellevex.anjia.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.home.BrakeStatus;
import com.dalong.francyconverflow.FancyCoverFlow;
import com.dalong.francyconverflow.FancyCoverFlowAdapter;

import java.util.List;

public class MyFancyCoverFlowAdapter extends FancyCoverFlowAdapter {
	private List<BrakeStatus> list;
	private Context mContext;
	static class ViewHolder {
		ImageView ivCar;
		TextView tvCarLicens;
	}

	public MyFancyCoverFlowAdapter(Context context, List<BrakeStatus> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		// Cells are bound only when a new view is inflated; a reused view is returned unchanged.
		if (reuseableView == null) {
			BrakeStatus brakeStatus = null;
			// Positions below 3 index the list directly. That stays in range because with fewer
			// than three entries the count equals the list size, and with three or more entries
			// indexes 0 to 2 exist. Example: with four entries, position 9 maps to 9 % 4 = 1.
			if (i >= 3) {
				brakeStatus = list.get(i % list.size());
			}else {
				brakeStatus = list.get(i);
			}
			reuseableView = LayoutInflater.from(mContext).inflate(
					R.layout.choice_car_item, null);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// -2 is the platform's WRAP_CONTENT value for the height.
			reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(width/3, -2));
			ViewHolder holder = new ViewHolder();
			holder.ivCar = (ImageView) reuseableView
					.findViewById(R.id.iv_choice_car);
			holder.tvCarLicens = (TextView) reuseableView
					.findViewById(R.id.tv_choice_car_license);
			if (brakeStatus.isOpen()) {
				holder.ivCar.setImageResource(R.drawable.img_choice_car_car);
			} else {
				holder.ivCar.setImageResource(R.drawable.img_choice_car_unlock);
			}
			holder.tvCarLicens
					.setText(brakeStatus.getLicense_plate_number() != null ? brakeStatus
							.getLicense_plate_number() : "未知");
			reuseableView.setTag(holder);

		}
		return reuseableView;
	}

	@Override
	public int getCount() {
		if (list != null && list.size() >= 3) {
			return Integer.MAX_VALUE;
		}else if (list != null) {
			return list.size();
		}else {
			return 0;
		}
	}

	@Override
	public BrakeStatus getItem(int i) {
		if (list.size() >= 3) {
			return list.get(i % list.size());
		}else {
			return list.get(i);
		}

	}

	@Override
	public long getItemId(int i) {
		return i;
	}

}
