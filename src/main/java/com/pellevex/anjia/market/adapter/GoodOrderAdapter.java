/*
 * Binds order rows in a RecyclerView, showing the first goods item of each order, the order amount
 * and a status label with up to two action buttons. The status string picks the label, which
 * buttons show and what text they carry. The button click handlers then choose a DoOrderListener
 * callback by reading the button's current text, so labels and actions must stay in step. Taps on
 * the row itself go through GoodOrderViewHolder to the CustomItemClickListener.
 */
package com.pellevex.anjia.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.R;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.market.dto.OrderGoodsDto;
import com.pellevex.anjia.market.dto.OrderItemDto;
import com.pellevex.anjia.util.ImageLoader.glide.GlideRoundTransform;
import com.pellevex.anjia.util.ImageUtils;

import java.text.DecimalFormat;
import java.util.List;

public class GoodOrderAdapter extends RecyclerView.Adapter<GoodOrderViewHolder> {

	private Context context;
	private List<OrderGoodsDto> list;

	private DoOrderListener mDoOrderListener; // 按钮点击事件
	private CustomItemClickListener mCustomItemClickListener; // 条目点击事件
	/**
	 * Formats amounts with two decimals and at least one integer digit, so 12.5 becomes 12.50.
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	public GoodOrderAdapter(Context mContext, List<OrderGoodsDto> mList, CustomItemClickListener mCustomItemClickListener,
			DoOrderListener mDoOrderListener) {
		this.context = mContext;
		this.list = mList;
		this.mCustomItemClickListener = mCustomItemClickListener;
		this.mDoOrderListener = mDoOrderListener;
	}

	@Override
	public GoodOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against parent with attachToRoot false, so the row's layout parameters apply
		// while RecyclerView does the attaching.
		View view = LayoutInflater.from(context).inflate(R.layout.item_good_orders, parent, false);
		return new GoodOrderViewHolder(view, mCustomItemClickListener);
	}

	@Override
	public void onBindViewHolder(final GoodOrderViewHolder holder, final int position) {
		OrderGoodsDto bean = list.get(position);
		//解析goods列表信息, 只展示第一个商品
		List<OrderItemDto> goodsItems = JSONObject.parseArray(bean.getOrderItems(), OrderItemDto.class);
		OrderItemDto orderItemsDto = goodsItems.get(0);
		holder.tv_good_name.setText(orderItemsDto.getName());

		holder.tv_price.setText("￥" + df.format(bean.getAmount()));// 金额
		holder.tv_goods_name.setText(orderItemsDto.getName());// 商品名称
		String status = bean.getStatus1();

		// The text is read at click time, after the status branch below has set it, so the
		// listener can be installed first.
		holder.btn_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("去支付".equals(holder.btn_two.getText().toString())) {
					mDoOrderListener.toPay(position);
				} else if ("退款".equals(holder.btn_two.getText().toString())) {
					mDoOrderListener.cancelOrder(position);
				} else if ("提醒发货".equals(holder.btn_two.getText().toString())) {
					mDoOrderListener.warmningSend(position);
				} else if ("评价".equals(holder.btn_two.getText().toString())) {
					mDoOrderListener.comment(position);
				} else if ("取消订单".equals(holder.btn_two.getText().toString())) {
					mDoOrderListener.cancelOrder(position);
				}
			}
		});

		// The left button only ever gets the cancel label, set for orders pending payment.
		holder.btn_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("取消订单".equals(holder.btn_one.getText().toString())) {
					mDoOrderListener.cancelOrder(position);
				}
			}
		});

		// Each listed status sets both buttons' visibility because holders are recycled; a null or
		// unlisted status leaves the label and buttons as the previous bind left them.
		if (status != null) {
			if (status.equals("pendingPayment")) {
				holder.order_status_tv.setText("待支付");
				holder.btn_one.setVisibility(View.VISIBLE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_one.setText("取消订单");
				holder.btn_two.setText("去支付");
			} else if (status.equals("pendingReview")) {
				holder.order_status_tv.setText("待审核");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("pendingDelivery")) {
				holder.order_status_tv.setText("待服务");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_two.setText("退款");
			} else if (status.equals("received")) {
				holder.order_status_tv.setText("待发货");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_two.setText("提醒发货");
			} else if (status.equals("delivered")) {
				holder.order_status_tv.setText("买家已发货");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_two.setText("取消订单");
			} else if (status.equals("completed")) {
				holder.order_status_tv.setText("已完成");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.VISIBLE);
				holder.btn_two.setText("评价");
			} else if (status.equals("failed")) {
				holder.order_status_tv.setText("已失败");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("canceled")) {
				holder.order_status_tv.setText("用户已取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("bizcanceled")) {
				holder.order_status_tv.setText("商户已取消");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("failretmoney")) {
				holder.order_status_tv.setText("失败已退款");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("failnoretmoney")) {
				holder.order_status_tv.setText("失败未退款");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			} else if (status.equals("denied")) {
				holder.order_status_tv.setText("已拒绝");
				holder.btn_one.setVisibility(View.GONE);
				holder.btn_two.setVisibility(View.GONE);
			}
		}

		display(holder.iv_goods, orderItemsDto.getThumbnail());
	}

	public void display(ImageView iv,String imgUrl){
		// Loads the thumbnail through ImageUtils with the image_business_head drawable and a
		// GlideRoundTransform built with 5.
		ImageUtils.loadImage(context, imgUrl, iv,-1, R.drawable.image_business_head,new GlideRoundTransform(context,5));
	}

	@Override
	public int getItemCount() {
		// With no list the RecyclerView shows no rows.
		return list == null ? 0 : list.size();
	}

	/**
	 * Each callback receives the adapter position captured when the row was bound.
	 */
	public interface DoOrderListener {
		void cancelOrder(int position);
		void cofirmOrder(int position);
		void warmningSend(int position);
		void toPay(int position);
		void comment(int position);
	}

}
