/*
 * Shows shipping addresses and keeps the default address at the top, with a dark background, white
 * text and a "【默认】" prefix. The context must be a MyShopAddressMainActivity. After each change to
 * the data the adapter notifies the view and then calls HasAddressList on that activity. initOrAdd
 * moves the default address to the front and removes duplicate entries before notifying.
 */
package com.pellevex.anjia.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.MyShopAddressMainActivity;
import com.pellevex.anjia.market.dto.ShopAddressBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ShopAddressMainAdapter extends BaseAdapter implements IAdapter<ShopAddressBean> {

	private Context context;
	List<ShopAddressBean> beans = null;
	MyShopAddressMainActivity mainActivity;
	
	public ShopAddressMainAdapter(Context context) {
		this.context = context;
		// The cast fails with a ClassCastException if any other context is passed.
		mainActivity = (MyShopAddressMainActivity)context;
	}
	
	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public ShopAddressBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_shop_address_list_item, null);
			holder.layout_shop_item = (LinearLayout) convertView.findViewById(R.id.layout_shop_item);
			holder.user_shop_address = (TextView) convertView.findViewById(R.id.user_shop_address);
			holder.username_shop_address = (TextView) convertView.findViewById(R.id.username_shop_address);
			holder.userphone_shop_address = (TextView) convertView.findViewById(R.id.userphone_shop_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopAddressBean bean = beans.get(position);
		holder.username_shop_address.setText(bean.getConsignee());
		holder.userphone_shop_address.setText(bean.getPhone());
		// Both branches set the background and all three text colours, so a recycled row never
		// keeps the previous row's highlight.
		if (bean.getIsDefault()) {
			holder.layout_shop_item.setBackgroundColor(Color.parseColor("#5d6c84"));
			holder.user_shop_address.setText("【默认】"+bean.getAreaName()+" "+bean.getAddress());
			holder.user_shop_address.setTextColor(Color.WHITE);
			holder.userphone_shop_address.setTextColor(Color.WHITE);
			holder.username_shop_address.setTextColor(Color.WHITE);
		} else {
			holder.layout_shop_item.setBackgroundColor(Color.WHITE);
			holder.user_shop_address.setText(bean.getAreaName()+" "+bean.getAddress());
			holder.user_shop_address.setTextColor(Color.parseColor("#969696"));
			holder.userphone_shop_address.setTextColor(context.getResources().getColor(R.color.grgray));
			holder.username_shop_address.setTextColor(context.getResources().getColor(R.color.grgray));
		}
		return convertView;
	}

	@Override
	public void initOrAdd(List<ShopAddressBean> list) {
		if (this.beans == null) {
			this.beans = list;
		} else {
			this.beans.addAll(list);
		}
		// The default address is moved to the front before the list is shown.
		changePostion2();
		notifyDataSetChanged();
		
		mainActivity.HasAddressList();
	}

	@Override
	public void clearData() {
		// Only the reference is dropped, so the caller's list stays intact and the next initOrAdd
		// adopts a new list.
		beans = null;
		notifyDataSetChanged();
		mainActivity.HasAddressList();
	}
	
	/**
	 * Inserts a second reference to the first default address at index 0. A LinkedHashSet then
	 * keeps only the first occurrence of each entry. For example, [A, B*, C] becomes [B*, A, B*,
	 * C] and then [B*, A, C]. Entries that are equal under ShopAddressBean's equals are also
	 * collapsed.
	 */
	public void changePostion2() {
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getIsDefault()) {
				beans.add(0, beans.get(i));
				break;
			}
		}
		Set<ShopAddressBean> set = new LinkedHashSet<>();
		set.addAll(beans);
		beans.clear();
		beans.addAll(set);
	}
	
	/**
	 * Replaces the entry at position with bean. A new default moves to index 0, and the default
	 * flag is cleared on all other entries. A non-default bean stays at the same index.
	 */
	public void changePostion(int position,ShopAddressBean bean){
		beans.remove(position);
		if (bean.getIsDefault()) {
			beans.add(0,bean);
			for (int i = 0; i < beans.size(); i++) {
				beans.get(i).setIsDefault(false);
			}
			beans.get(0).setIsDefault(true);
		}else{
			beans.add(position, bean);
		}
		notifyDataSetChanged();
		mainActivity.HasAddressList();
	}

	/**
	 * An out-of-range index is ignored, but the view and the activity are still notified.
	 */
	public void removePostion(int position) {
		if (beans != null && beans.size() > position) {
			beans.remove(position);
		}
		notifyDataSetChanged();
		mainActivity.HasAddressList();
	}

	@Override
	public List<ShopAddressBean> getData() {
		return beans;
	}

	class ViewHolder {
		LinearLayout layout_shop_item;
		TextView user_shop_address;
		TextView username_shop_address;
		TextView userphone_shop_address;
	}
}
