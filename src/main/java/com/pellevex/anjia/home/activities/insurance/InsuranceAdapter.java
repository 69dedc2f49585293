/*
 * Binds a list of GoodsListDto entries to rows that show a name, a contact and a phone number, and
 * lets the user dial an entry after a confirmation dialog. getView tags the call and navigation
 * icons with the row position and attaches one shared click listener. For a call icon, the
 * listener turns that position into a number through getPn and stores it in pn. showUserDialog
 * then starts an ACTION_CALL intent for pn when the user confirms.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.GoodsListDto;
import com.pellevex.anjia.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表adapter
 */
public class InsuranceAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<GoodsListDto> list;
	private InsuranceActivity context;
	private Intent it;
	private int position=0;
	/**
	 * Holds the number picked by the last call-icon click. The dialog's confirm button reads it
	 * when pressed, not when the dialog was built.
	 */
	private String pn;
	
	
	
	/**
	 * Replaces the backing list outright. As with any BaseAdapter, rows only refresh after
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<GoodsListDto> list) {
		this.list = list;
	}

	public InsuranceAdapter(InsuranceActivity context, ArrayList<GoodsListDto> list) {
		mInflater = context.getLayoutInflater();
		this.list = list;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView is not asked for any position.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		final GoodsListDto goodsListBean = list.get(position);
		MyView view;
		// Rows are inflated once and keep their MyView holder in the view tag. Recycled rows skip
		// the findViewById lookups and only rebind text and tags.
		if (convertView == null) {
			view = new MyView();
			convertView = mInflater.inflate(R.layout.activity_insurancelist_item, null);
			view.goodImage = (ImageView) convertView.findViewById(R.id.goodImage);
			view.callImage = (ImageView) convertView.findViewById(R.id.callImage);
			view.navigationImage = (ImageView) convertView.findViewById(R.id.navigationImage);
			view.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
			view.goodNameTv = (TextView) convertView.findViewById(R.id.goodName);
			view.tv_contacts = (TextView) convertView.findViewById(R.id.tv_contacts);
			view.tv_phone = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(view);
		} else {
			view = (MyView) convertView.getTag();
		}
        if (list != null && list.size() > 0) {
			view.goodNameTv.setText(goodsListBean.getName());//商品名称
			view.tv_contacts.setText("联系人:"+goodsListBean.getNickname());
			// Prefers phone when it is non-null and non-empty, otherwise falls back to mobile. For
			// example, phone "" with a mobile set shows the mobile, using the same rule as getPn.
			if(goodsListBean.getPhone()!=null&&!"".equals(goodsListBean.getPhone())){
				view.tv_phone.setText("电话:"+goodsListBean.getPhone());
			}else{
				view.tv_phone.setText("电话:"+goodsListBean.getMobile());
			}
			// The position is stored as an Integer tag so the shared listener can find the row;
			// the listener casts it back with (Integer).
			view.navigationImage.setTag(position);
			view.callImage.setTag(position);
			
			view.navigationImage.setOnClickListener(listener);
			view.callImage.setOnClickListener(listener);

			view.goodNameTv.setText(goodsListBean.getName());//商品名称
		}
		return convertView;
	}

	
	private class MyView {
		private ImageView goodImage;//商品图片
		private ImageView callImage;//电话
		private ImageView navigationImage;//导航
		private TextView goodNameTv;//商品名称
		private TextView tv_contacts;//联系人
		private TextView tv_phone;//电话
		private TextView tv_range;//距离
		private TextView priceTv;//价格
		private TextView scoreCountTv2;//库存
	}
	
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the call icon is handled. Clicks on the navigation icon reach default and do
			// nothing.
			switch (v.getId()) {
			case R.id.callImage:
				pn=getPn((Integer)v.getTag());
				// A null or empty number opens no dialog, although pn has already been
				// overwritten.
				if(pn!=null&&!"".equals(pn)){
					showUserDialog("将拨打："+pn);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 拨号确认对话框
	 * 
	 * @param content
	 */
	public void showUserDialog(String content) {
		// The confirm button ("确定") builds a tel: URI from pn and starts the call, while the
		// cancel button ("取消") only closes the dialog.
		new AlertDialog(context).builder().setTitle("提示")
				.setMsg(content)

				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 执行拨号
						it = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + pn));
						context.startActivity(it);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/**
	 * 格式化，保留2位小数
	 * @param des
	 * @return
	 */
	private static String format(double des) {
		return String.format("%.2f", des);
	}
	
	/**
	 * 获得电话
	 * @param position
	 * @return
	 */
	private String getPn(int position){
		// Uses the same phone-then-mobile rule as the row text, so the dialialled number matches
		// the one displayed.
		final GoodsListDto goodsListBean = list.get(position);
		String phoneStr="";
		if(goodsListBean.getPhone()!=null&&!"".equals(goodsListBean.getPhone())){
			phoneStr=goodsListBean.getPhone();
		}else{
			phoneStr = goodsListBean.getMobile();
		}
		return phoneStr;
		
	}
}
