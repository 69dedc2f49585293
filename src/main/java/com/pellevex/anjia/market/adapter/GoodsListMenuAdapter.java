/*
 * Shows a list of goods rows and lets the user text or call each item's contact after confirming
 * in a dialog. getView binds each GoodsListBean into a recycled row whose view lookups are cached
 * in a MyView holder, and it tags the message and call icons with the row position. One shared
 * click listener reads that tag, resolves the number through getPn, and stores the number and a
 * text-or-call flag in fields. It then opens showUserDialog, whose confirm button reads those
 * fields when pressed. The fields therefore must be set before the dialog opens.
 */
package com.pellevex.anjia.market.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.dto.GoodsListBean;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.UniversalImageLoadUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

public class GoodsListMenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<GoodsListBean> list;
    private Context context;
    private String pn;
    private int position=0;//点击拨打电话或者发信息的item位置

    private boolean CALL_MESSAGE_FLAGE=false;//是否点击的是信息标志 true为信息标志
	
	public GoodsListMenuAdapter(Context context, ArrayList<GoodsListBean> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context=context;
	}

	@Override
	public int getCount() {
		// A null or empty list both report zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyView Myview;
		GoodsListBean goodsListBean=list.get(position);
		// Only a new row is inflated and has its children looked up; a reused row gets its cached
		// MyView back from the tag.
		if(convertView==null){
			Myview = new MyView();
			convertView =mInflater.inflate(R.layout.activity_goodslist_item, null);

			Myview.goodImage = (ImageView) convertView
					.findViewById(R.id.goodImage);
			Myview.messageImage=(ImageView)convertView
					.findViewById(R.id.message_image);
			Myview.callImage=(ImageView)convertView
					.findViewById(R.id.callimage);
			Myview.tv_range = (TextView) convertView
					.findViewById(R.id.tv_range);
			Myview.goodNameTv = (TextView) convertView
					.findViewById(R.id.goodName);
			Myview.scoreCountTv2 = (TextView) convertView
					.findViewById(R.id.scoreCountTv2);
			Myview.scoreRb = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			Myview.priceTv = (TextView) convertView
					.findViewById(R.id.goodPirceTv);
			Myview.salesTv = (TextView) convertView.findViewById(R.id.salesTv);
			convertView.setTag(Myview);
		}else{
			Myview=(MyView) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			// The main image is preferred; when it is null or empty the thumbnail is loaded
			// instead, with the default drawable as placeholder.
			if(goodsListBean.getImage()!=null && !"".equals(goodsListBean.getImage())){
				UniversalImageLoadUtil.disPlay(goodsListBean.getImage(), Myview.goodImage, R.drawable.img_load_defaut);
			}else{
				UniversalImageLoadUtil.disPlay(goodsListBean.getThumbnail(), Myview.goodImage, R.drawable.img_load_defaut);
			}
			// Recycled rows carry the tag of their earlier position, so the tags are rewritten on
			// every bind so the shared listener resolves the row now shown.
			Myview.messageImage.setTag(position);
			Myview.callImage.setTag(position);
			Myview.messageImage.setOnClickListener(listener);
			Myview.callImage.setOnClickListener(listener);
			Myview.goodNameTv.setText(goodsListBean.getName());
			Myview.scoreCountTv2.setText(goodsListBean.getScoreCount() + "人评价");
			// When the count is a non-zero numeric string, the rating is the total score divided
			// by the count, e.g. score 20 with count "4" gives 5. Otherwise the raw score is
			// shown.
			if(goodsListBean.getScoreCount()!=null && !"".equals(goodsListBean.getScoreCount()) && !"0".equals(goodsListBean.getScoreCount())){
				Myview.scoreRb.setRating(goodsListBean.getScore()/Integer.valueOf(goodsListBean.getScoreCount()));
			}else{
				Myview.scoreRb.setRating(goodsListBean.getScore());
			}

			Myview.priceTv.setText("￥"+goodsListBean.getPrice());
			Myview.salesTv.setText(goodsListBean.getSales() + "人付款");
			String sourcePlace = "";// 起始地址
			String endPlace = goodsListBean.getCoordinate();// 终点地址
			if (endPlace != null && !"".equals(endPlace)) {
				if(sourcePlace!=null && !"".equals(sourcePlace)){
					// Coordinates are "longitude,latitude" strings, so index 1 is passed as
					// latitude and index 0 as longitude to LatLng.
					String[] sourcePlaces = sourcePlace.split(",");
					String[] enPlaces = endPlace.split(",");
					LatLng p1LL = new LatLng(Double.valueOf(sourcePlaces[1]),
							Double.valueOf(sourcePlaces[0]));
					LatLng p2LL = new LatLng(Double.valueOf(enPlaces[1]),
							Double.valueOf(enPlaces[0]));
					// 计算两点之间直线距离
					double distance = DistanceUtil.getDistance(p1LL, p2LL);
					// The distance is in metres; any positive value passes this test, e.g. 850 m
					// shows "0.85千米".
					if (distance / 1000 > 0) {
						Myview.tv_range.setText(format(distance / 1000) + "千米");// 设置距离
					} else {
						Myview.tv_range.setText(format(distance) + "米");// 设置距离
					}
				}
			}
		}
		
		return convertView;
	}

	/**
     * 显示意图对话框
     */
    public void showUserDialog(String content){

        // The confirm button reads CALL_MESSAGE_FLAGE and pn when it is pressed, so it acts on
        // whichever icon was tapped last.
        AlertDialog alertDialog = new AlertDialog(context).builder()
                .setTitle("提示")
                .setMsg(content)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CALL_MESSAGE_FLAGE){//点击为信息
                        	// The smsto URI with an empty body opens an SMS composer addressed to
                        	// pn.
                        	Uri smsToUri = Uri.parse("smsto:"+pn);  
                            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);  
                            intent.putExtra("sms_body", "");  
                            context.startActivity(intent);  
                        }else{//拨打电话
                        	// ACTION_CALL dials at once, so the call is started only when
                        	// CALL_PHONE is granted; otherwise the confirm does nothing.
                        	int permissionCheck = AxdApplication.getInstance().getPackageManager()
                                    .checkPermission(Manifest.permission.CALL_PHONE, "com.pellevex.anjia");
                        	if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        	
                        	Uri telUri = Uri.parse("tel:" + pn);
                            Intent call = new Intent(Intent.ACTION_CALL, telUri);
                            context.startActivity(call);
                        	}
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        alertDialog.show();
    }
    
    /**
     * Holds one row's child views so that a reused row needs no further findViewById calls.
     */
    private class MyView {
    	private ImageView goodImage;
    	private ImageView messageImage;
    	private ImageView callImage;
    	private ImageView goodCarImage;
    	private TextView tv_range;
    	private TextView goodNameTv;
    	private TextView scoreCountTv2;
        private RatingBar scoreRb;
    	private TextView priceTv;
    	private TextView salesTv;
    }
    
    /**
    * 保留小数点后两位
    */
    private static String format(double des){
    	// Rounds to two decimals in the default locale, e.g. 1.236 becomes "1.24".
    	return String.format("%.2f", des);
    }
    
    /**
     * 获取商品的联系方式
     * @param position
     * @return
     */
    private String getPn(int position){
    	// Phone is preferred and mobile is the fallback, which may itself be null or empty.
    	String pn = null;
    	GoodsListBean goodsListBean=list.get(position);
    	if(goodsListBean.getPhone()!=null && !"".equals(goodsListBean.getPhone())){
    		pn = goodsListBean.getPhone();
    	}else{
    		pn = goodsListBean.getMobile();
    	}
		return pn;
    }
    
    /**
     * 电话短信按钮的监听
     */
    View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tags hold the row position set in getView; the flag and pn are stored before the
			// dialog opens, and no dialog appears when the number is null or empty.
			switch (v.getId()) {
			case R.id.message_image:
				CALL_MESSAGE_FLAGE=true;
				position=Integer.valueOf(v.getTag().toString());
				pn=getPn(position);
                if(pn!=null && !"".equals(pn)){
                    showUserDialog("确定发信息到："+pn);
                }
				break;
			case R.id.callimage:
				CALL_MESSAGE_FLAGE=false;
                position=Integer.valueOf(v.getTag().toString());
                pn=getPn(position);
                if(pn!=null && !"".equals(pn)){
                    showUserDialog("将拨打："+pn);
                }
				break;
			}
		}
	};

}
