/*
 * List adapter that shows one row per GiftItem with its name, sku, price and exchange count. Rows
 * are inflated once, and their text views are kept in a holder in the row's tag so recycled rows
 * skip the lookups.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.monthlyrent.dto.GiftItem;

import java.util.List;

/**
 * 兑换记录里一笔兑换的商品明细：每件礼品一行，显示名称、规格、单价和数量。
 */
public class GiftInfoAdapter extends BaseAdapter {

	private Context context;
	private List<GiftItem> giftItems;

	public GiftInfoAdapter(Context context, List<GiftItem> giftItems) {
		this.context = context;
		this.giftItems = giftItems;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
		return giftItems == null ? 0 : giftItems.size();
	}

	@Override
	public Object getItem(int position) {
		return giftItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// New rows are inflated and their four text views are found once; recycled rows take the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gift_info_item_layout, parent, false);
			vh = new ViewHolder();
			vh.tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
			vh.tvGiftSku = (TextView) convertView.findViewById(R.id.tv_gift_sku);
			vh.tvGiftPrice = (TextView) convertView.findViewById(R.id.tv_gift_price);
			vh.tvGiftCount = (TextView) convertView.findViewById(R.id.tv_gift_count);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GiftItem item = giftItems.get(position);
		// A null name or sku shows as empty text.
		vh.tvGiftName.setText(item.getGiftName() == null ? "" : item.getGiftName());
		vh.tvGiftSku.setText(item.getSku() == null ? "" : item.getSku());
		// The price shows ¥ plus the double value of discountPrice; for example, 12.5 shows ¥12.5
		// and 12 shows ¥12.0. A null price leaves the text empty.
		vh.tvGiftPrice.setText(item.getDiscountPrice() == null ? "" : "¥" + item.getDiscountPrice().doubleValue());
		// The count is shown with an x prefix; for example, 3 shows x3.
		vh.tvGiftCount.setText("x" + item.getExchangeCount());
		return convertView;
	}

	/**
	 * Holds the four text views of one row, stored in the row's tag.
	 */
	class ViewHolder {
		TextView tvGiftName;
		TextView tvGiftSku;
		TextView tvGiftPrice;
		TextView tvGiftCount;
	}
}
