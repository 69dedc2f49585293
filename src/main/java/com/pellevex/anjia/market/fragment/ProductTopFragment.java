/*
 * Shows the upper part of a product detail screen: it loads one goods record by id from the
 * server, then fills an image carousel, the price, sales, rating, contact and distance rows, and a
 * set of single-choice specification pickers. Loading runs on Volley callbacks that signal a
 * main-thread handler, which hands off to showGoodsDetail. goodBean is shared state that the click
 * handlers, the pay flow and the price updates all read afterwards, so they expect a load to have
 * succeeded first. Choosing specifications fills SpecificationIdMap, which is joined into a key to
 * find the matching product, its price and productId. The quantity field drives the total price
 * pushed back to the hosting activity, and payAction passes productId and quantity to the payment
 * confirmation screen.
 */
package com.pellevex.anjia.market.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.PayInfoConfirmationActivity;
import com.pellevex.anjia.market.activity.PhotoZoomInActivity;
import com.pellevex.anjia.market.activity.ProductDetailActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.market.dto.PhotoListBean;
import com.pellevex.anjia.market.dto.entries;
import com.pellevex.anjia.market.dto.good;
import com.pellevex.anjia.market.dto.products;
import com.pellevex.anjia.market.dto.reviews;
import com.pellevex.anjia.market.dto.specificationItem;
import com.pellevex.anjia.market.util.BaiDuMapUtil;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.market.util.LocationManager;
import com.pellevex.anjia.market.util.NumberUtil;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.AbsPageChangeListener;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.PhotoTabFragment;
import com.pellevex.anjia.market.widget.SingleSelectCheckBoxs;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.market.widget.VerticalViewPager;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商品详情顶部Fragment
 */
public class ProductTopFragment extends Fragment implements DialogInterface.OnKeyListener,
	DialogAsyncTask.RequestTimeOut {
    /**
     * Drives the carousel auto-scroll; it is created in setTimer and cancelled and cleared in
     * onPause and onStop, so it does not tick while the screen is hidden.
     */
    private Timer timer;
    /**
     * Dot backgrounds for the carousel indicator: index 0 for a page not shown, index 1 for the
     * current page.
     */
    private int[] bgs = { R.drawable.banner_point_unfocus,
	    R.drawable.banner_point_focus };
    private ViewPager viewpager;
    private View layout_time_limit;
    private LinearLayout layout_img_tab, nickInfoLayout;
    private VerticalViewPager view_pager;
    private Animation operatingAnim, hideAction;
	private ImageView callImage;
	private TextView  assess_tv,
	addRessText, rangeText;
    private LinearLayout detail_Reviews_Layout;
    private Button moreReviewsBt;
    private LinearLayout evaluateLayout;
    private LinearLayout financeLayout;
    private RatingBar assess_bar;
    private TextView financeText;
    private LinearLayout layout;
    private LinearLayout otherServiceLayout;

    private TextView tv_pay, tv_price, tv_marketPrice,
	tv_shop_name, tv_intro, tv_intro_more, tv_old_price, orderNumText,
	evaluateNumText,itemNameText, nameText,pnText,  tv_rewardPoint;
    /**
     * The host activity, cached in onCreate and used for dialogs, toasts, the load image and the
     * total price.
     */
    private ProductDetailActivity instance;
    private LinearLayout addAndSubLayout;
    private EditText tv_num;
    private good goodBean;
    /**
     * Id of the product variant to buy. GetProductId sets it on a specification match and resets
     * it to empty on a miss, a deselect also empties it, and payAction sets it to the goods id
     * when no specification applies; payAction parses it as a long.
     */
    private String productId = "";
    private String goodID = "";
    String productType;
    private LinearLayout singleSelectLayout;
    /**
     * One picker per specification item, in the same order as the item array; each picker's view
     * id is its index, which OnSSChkClickEvent uses to find the item.
     */
    private List<SingleSelectCheckBoxs> singleBoxs = new ArrayList<SingleSelectCheckBoxs>();
    /**
     * Maps a picker index to the id of the entry chosen in it; a key is removed when its picker is
     * cleared, so the map holds only the current selections.
     */
    private HashMap<Integer, Integer> SpecificationIdMap = new HashMap<Integer, Integer>();
    /**
     * Number dialled by the call button; it is filled from the phone field, falling back to the
     * mobile field, and only for goods whose type is not general.
     */
    private String phoneStr = "";
    private ArrayList<PhotoListBean> photoList;
    /**
     * Per-unit reward points of the current selection, read by addAndSubAction to show points for
     * the chosen quantity.
     */
    private String rewardPoint;
	private DialogAsyncTask dialog;
    private List<View> list;
    private View layout_root;
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    case 0://数据为空
	    	// The load image is shown only if no earlier load filled goodBean, so a failed reload
	    	// keeps a product that is already on screen.
	    	if(goodBean==null){
	    		instance.setLoadImageVISIBLE();
	    	}
	    	break;
	    case 1:
			instance.setFrameLayout();
	    	showGoodsDetail();
	    	break;
	    default:
	    	break;
	    }
	};
    };
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a ProductDetailActivity; the cast throws ClassCastException otherwise.
		instance= (ProductDetailActivity) getActivity();
		dialog= new DialogAsyncTask(instance);
		// The key listener lets the back key cancel the loading dialog through onKey; the timeout
		// listener routes to requestTimeOut.
		dialog.getAd().setOnKeyListener(this);
		dialog.setRequestTimeOutListener(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_car_goods_detail_one2, null);
		initView(rootView);
		return rootView;
	}
    @Override
	public void onPause() {
	super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public void onResume() {
	super.onResume();
		// Auto-scroll restarts only if images were already loaded; setTimer itself also skips
		// lists of one image or fewer.
		if (photoList != null && photoList.size() > 0) {
			setTimer();
		}
	}
	@SuppressLint("NewApi")
	private void initView(View paramView) {
		paramView.findViewById(R.id.img_sub).setOnClickListener(listener);
		paramView.findViewById(R.id.img_add).setOnClickListener(listener);

		tv_num = (EditText) paramView.findViewById(R.id.tv_num);
		tv_price = (TextView) paramView.findViewById(R.id.tv_price);
		tv_marketPrice = (TextView) paramView.findViewById(R.id.tv_marketPrice);
		// Adds the strike-through flag while keeping the paint's other flags, so the market price
		// reads as a crossed-out old price.
		tv_marketPrice.getPaint().setFlags(tv_marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		tv_intro = (TextView) paramView.findViewById(R.id.tv_intro);
		tv_intro_more = (TextView) paramView.findViewById(R.id.tv_intro_more);

		viewpager = (ViewPager) paramView.findViewById(R.id.viewpager);
		layout_img_tab = (LinearLayout) paramView.findViewById(R.id.layout_img_tab);


		singleSelectLayout = (LinearLayout) paramView
				.findViewById(R.id.singleSelectLayout);
		addAndSubLayout=(LinearLayout)paramView.findViewById(R.id.addAndSubLayout);
		nickInfoLayout=(LinearLayout)paramView.findViewById(R.id.nickInfoLayout);
		layout_time_limit = paramView.findViewById(R.id.layout_time_limit);
		tv_rewardPoint = (TextView) paramView.findViewById(R.id.tv_rewardPoint);
		tv_old_price = (TextView) paramView.findViewById(R.id.tv_old_price);
		tv_shop_name = (TextView) paramView.findViewById(R.id.tv_shop_name);
		orderNumText = (TextView) paramView.findViewById(R.id.orderNumText);
		evaluateNumText = (TextView) paramView.findViewById(R.id.evaluateNumText);
		itemNameText = (TextView) paramView.findViewById(R.id.tv_nickName);
		nameText = (TextView) paramView.findViewById(R.id.nameText);
		pnText = (TextView) paramView.findViewById(R.id.pnText);
		addRessText = (TextView) paramView.findViewById(R.id.addRessText);
		rangeText = (TextView) paramView.findViewById(R.id.rangeText);

		evaluateLayout = (LinearLayout) paramView
				.findViewById(R.id.evaluateLayout);
		financeLayout = (LinearLayout) paramView
				.findViewById(R.id.financeLayout);
		assess_bar = (RatingBar) paramView.findViewById(R.id.assess_bar);
		assess_tv = (TextView) paramView.findViewById(R.id.assess_tv);
		financeText = (TextView) paramView.findViewById(R.id.financeText);

		callImage=(ImageView)paramView.findViewById(R.id.callImage);
		paramView.findViewById(R.id.navigationImage).setOnClickListener(listener);
		layout_time_limit.setVisibility(View.GONE);
		tv_shop_name.setOnClickListener(listener);
		callImage.setOnClickListener(listener);
		evaluateLayout.setOnClickListener(listener);
		tv_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 数量为0时
				if (s.toString().equals("0")) {
					tv_num.setText("");
				} else {
					// Flag 0 only recomputes the total and points from the typed quantity without
					// changing it. addAndSubAction's own setText also lands here, so each plus or
					// minus tap recomputes twice, with the same result.
					addAndSubAction(0);
				}
			}
		});
	}
	/**
	 * Public entry for the host to retry a load, for example after the load image has been shown.
	 */
	public void LoadProductDetailAgain(){
		dialog.showMyDialog(instance);
		getGoodsList(instance.getGoodID());
	}

	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// Loading starts here rather than in onCreate, so the views built in onCreateView exist
		// before any result arrives.
		getGoodsList(instance.getGoodID());
	}

	private View.OnClickListener listener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		getFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.img_sub:
			addAndSubAction(1);
			break;
		case R.id.img_add:
			addAndSubAction(2);
			break;
		case R.id.navigationImage:
			// Navigation needs the shop coordinate; without one a message is shown and no dialog
			// opens. The start point is the current location held by LocationManager.
			if (goodBean.getCoordinate() == null
					|| "".equals(goodBean.getCoordinate())) {
				T.showLong(instance, R.string.navigation_fail);
				return;
			}
			String StartlongLatStr =  LocationManager.getObject().getLatLng();
			String EndlongLatStr = goodBean.getCoordinate();
			BaiDuMapUtil.showDialog2Navi(instance, StartlongLatStr,EndlongLatStr,getFragmentManager());
			break;
		case R.id.callImage:
			if (phoneStr == null || "".equals(phoneStr)) {
				T.showLong(instance, R.string.call_fail);
				return;
			}
			// Asks for confirmation first; the call is placed only from the dialog's positive
			// button.
			showUserDialog("将拨打：" + phoneStr);
			break;

		default:
			break;
		}
	}
    };

	private void getGoodsList(String goodId) {
		// The loading dialog stays up until either callback closes it; a back press or a timeout
		// can also end it through onKey or requestTimeOut.
		dialog.showMyDialog(instance);
		String url = "https://admin.shop.example/app/goods/"+goodId+".html";
		Map<String, String> map = new HashMap<String, String>();
		// The request and its reply handling are the same whichever value productType holds.
		if("service".equals(productType)){
			VolleyUtil.getStringRequestByGet(0, null, url, map, new VolleyUtil.VolleyResponse<String>() {

				@Override
				public void onResponse(String t) {
					dialog.closeMyDialog();
					String STATUS_MSG="";
					try {
						JSONObject jsonResult = new JSONObject(t);
						String STATUS_CODE=jsonResult.getString("code");
						STATUS_MSG=jsonResult.getString("msg");
						// A code of "200" means success; the goods record is nested as a JSON
						// string under extrDatas and then under good, so it is parsed in two steps
						// before fastjson maps it to good.
						if("200".equals(STATUS_CODE)){
							String extrDatas=jsonResult.getString("extrDatas");
							JSONObject jsonObject=new JSONObject(extrDatas);
							String goodlist=jsonObject.getString("good");
							goodBean = com.alibaba.fastjson.JSONObject.parseObject(goodlist, good.class);
							if(goodBean!=null){
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(0);
							}
						}else{
							// On any other code the server message is shown, and the load image is
							// made visible directly as well as through the handler.
							handler.sendEmptyMessage(0);
							T.showLong(instance, STATUS_MSG);
							instance.setLoadImageVISIBLE();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that fails to parse is treated like an empty result.
						handler.sendEmptyMessage(0);
						T.showLong(instance, STATUS_MSG);
					}
				}

				@Override
				public void onFail(VolleyError error) {
					// A network failure shows a generic connection error and is treated as no
					// data.
					T.showLong(instance, "连接错误");
					handler.sendEmptyMessage(0);
					dialog.closeMyDialog();
				}
			}, null);
		}else{
			VolleyUtil.getStringRequestByGet(0, null, url, map, new VolleyUtil.VolleyResponse<String>() {

				@Override
				public void onResponse(String t) {
					dialog.closeMyDialog();
					String STATUS_MSG="";
					try {
						JSONObject jsonResult = new JSONObject(t);
						String STATUS_CODE=jsonResult.getString("code");
						STATUS_MSG=jsonResult.getString("msg");
						if("200".equals(STATUS_CODE)){
							String extrDatas=jsonResult.getString("extrDatas");
							JSONObject jsonObject=new JSONObject(extrDatas);
							String goodlist=jsonObject.getString("good");
							goodBean = com.alibaba.fastjson.JSONObject.parseObject(goodlist, good.class);
							if(goodBean!=null){
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(0);
							}
						}else{
							handler.sendEmptyMessage(0);
							T.showLong(instance, STATUS_MSG);
							instance.setLoadImageVISIBLE();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
						T.showLong(instance, STATUS_MSG);
					}
				}

				@Override
				public void onFail(VolleyError error) {
					T.showLong(instance, "连接错误");
					handler.sendEmptyMessage(0);
					dialog.closeMyDialog();
				}
			}, null);
		}
	}
	private void showGoodsDetail() {
		// Stores the loaded goods in the application object, where other screens can read them.
		AxdApplication.getInstance().setGoodBean(goodBean);
		// 初始化轮播图
		photoList = new ArrayList<PhotoListBean>();
		if (goodBean.getProductImages() != null) {
			// Each image uses its large version, falling back to the source version when large is
			// null.
			for (int i = 0; i < goodBean.getProductImages().length; i++) {
				PhotoListBean bean = new PhotoListBean();
				bean.setIMG(goodBean.getProductImages()[i].getLarge() != null ? goodBean.getProductImages()[i].getLarge() : goodBean.getProductImages()[i].getSource());
				photoList.add(bean);
			}
		}
		// showTestData builds the pager before setTimer runs, because setTimer needs the final
		// photoList size.
		showTestData();
		setTimer();

		tv_shop_name.setText(goodBean.getName());
		tv_intro.setText(goodBean.getName());
		String validPromotions=goodBean.getValidPromotions();
		if(validPromotions!=null&&!"".equals(validPromotions))
			tv_intro_more.setText(goodBean.getValidPromotions());
		// The price is written with a leading ￥; setTotalPrice and addAndSubAction strip that sign
		// to read the number back, so this format must stay in step with them.
		tv_price.setText("￥" + goodBean.getPrice());
		if(goodBean.getMarketPrice()!=null)
			tv_marketPrice.setText("￥"+goodBean.getMarketPrice());
		instance.setTotalPrice(goodBean.getPrice());
		tv_rewardPoint.setVisibility(View.GONE);//不显示积分
		rewardPoint = goodBean.getRewardPoint();

		orderNumText.setText("已售"+goodBean.getSales()+"单");
		// The rating shown is the score divided by the number of ratings; a count that is null,
		// empty or "0" skips the division and shows the raw score.
		if(goodBean.getScoreCount()!=null&&!"".equals(goodBean.getScoreCount())&&!"0".equals(goodBean.getScoreCount())){
			assess_tv.setText(format1(goodBean.getScore()/Integer.valueOf(goodBean.getScoreCount()).intValue())+"分");
			assess_bar.setRating(goodBean.getScore()/Integer.valueOf(goodBean.getScoreCount()).intValue());
		}else{
			assess_tv.setText(goodBean.getScore() + "分");
			assess_bar.setRating(goodBean.getScore());
		}
		//获取评价信息
			getReviewsList(goodBean.getId());
		// For types other than general, the quantity row is hidden and a contact block is shown
		// instead; a null type throws here.
		if(!goodBean.getType().equals("general")){//不是商品信息才显示昵称信息
			addAndSubLayout.setVisibility(View.GONE);
			nickInfoLayout.setVisibility(View.VISIBLE);
			if(goodBean.getCompanyName()!=null)
				itemNameText.setText(goodBean.getCompanyName());
			if(goodBean.getNickname()!=null)
				nameText.setText("● 联系人:"+goodBean.getNickname());
			if(goodBean.getPhone()!=null&&!"".equals(goodBean.getPhone())){
				phoneStr=goodBean.getPhone();
			}else{
				phoneStr=goodBean.getMobile();
			}
			if(phoneStr!=null&&!"".equals(phoneStr)){
				pnText.setText("● 联系电话:"+phoneStr);
			}else{
				pnText.setText("● 联系电话:");
			}
			if(goodBean.getCtaddress()!=null)
				addRessText.setText(goodBean.getCtaddress());
			String StartlongLatStr =  LocationManager.getObject().getLatLng();
			String EndlongLatStr = goodBean.getCoordinate();
			// Distance is shown only when both the device location and the shop coordinate are
			// present; otherwise the row keeps its layout text.
			if (EndlongLatStr == null || "".equals(EndlongLatStr) || StartlongLatStr == null
					|| "".equals(StartlongLatStr)) {
			}else{
				// 坐标格式为"经度,纬度"
				String[] startLatLngArr = StartlongLatStr.split(",");
				String[] endLatLngArr = EndlongLatStr.split(",");
				// LatLng takes latitude first, so element 1 of each "lng,lat" pair is passed
				// first.
				LatLng pt1 = new LatLng(Double.valueOf(startLatLngArr[1]), Double.valueOf(startLatLngArr[0]));
				LatLng pt2 = new LatLng(Double.valueOf(endLatLngArr[1]),Double.valueOf(endLatLngArr[0]));
				double distance = DistanceUtil.getDistance(pt1, pt2);// 计算和目标商铺的距离
				// 保留两位小数
				if (distance / 1000 > 0) {
					rangeText.setText("● 距离:" + format(distance / 1000)+ "千米");
				} else {
					rangeText.setText("● 距离:" + format(distance) + "米");
				}
			}
		}
		// Insurance goods also hide the quantity row and let the host adjust its own views.
		if (goodBean.getType().equals("insurance")) {// 保险商品
			addAndSubLayout.setVisibility(View.GONE);
			instance.setViewHideOrShow();
		}
		if (goodBean.isHasSpecification()){
			specificationItem[] SpecificationItem = goodBean
					.getSpecificationItem();
			// An item list that is null or empty ends the method here, with no pickers and no
			// product lookup.
			if (SpecificationItem == null || SpecificationItem.length <= 0)
				return;
			int[] SpecificationValueIds = goodBean.getSpecificationValueIds();
			boolean specificationFlag = false;
			String specificationStr1 = "";
			// The default value ids, if present, are joined into a lookup key and also used to
			// preselect one entry per item; they are read by item index, so the array needs at
			// least one id per item.
			if (SpecificationValueIds != null) {
				specificationFlag = true;
				for (int temp : SpecificationValueIds) {
					specificationStr1 = specificationStr1 + temp + "";
				}
			}
			// 遍历商品规格
			for (int j = 0; j < SpecificationItem.length; j++) {
				int SpecificationValueId = 0;
				if (specificationFlag == true)
					SpecificationValueId = SpecificationValueIds[j];
				specificationItem specification = SpecificationItem[j];
				View convertView = LayoutInflater.from(instance).inflate(
						R.layout.activity_single_select_item, null);
				SingleSelectCheckBoxs singleSelect = (SingleSelectCheckBoxs) convertView
						.findViewById(R.id.sscb);
				// The picker's id is set to its item index j, which is how OnSSChkClickEvent maps
				// a selection back to this item.
				singleSelect.setId(j);
				singleBoxs.add(singleSelect);
				TextView specificationItemNameTv = (TextView) convertView
						.findViewById(R.id.specificationItemNameTv);
				singleSelect.setOnSelectListener(new OnSSChkClickEvent());
				specificationItemNameTv.setText(specification.getName());
				int i = 0;
				int index = 0;
				// 获取规格内容(条目选择为true的)
				HashMap<Integer, String> mColorData = new HashMap<Integer, String>();
				entries[] Entries = specification.getEntries();
				List<entries> entrieList=new ArrayList<entries>();
				// Only entries flagged as selected are offered, and i counts them, so picker
				// positions run from 0 over this filtered set. With entries A (selected), B (not)
				// and C (selected), C gets position 1.
				for (entries Entries2 : Entries) {
					if (Entries2.getIsSelected()) {
						entrieList.add(Entries2);
						mColorData.put(i, Entries2.getValue());
						if (specificationFlag) {
							if (SpecificationValueId == Entries2.getId()) {
								index = i;
								SpecificationIdMap.put(j,
										SpecificationValueId);
							}
						}
						i++;
					}
				}
				entries[] entries2 = new entries[entrieList.size()];
				for(int k=0;k<entrieList.size();k++){
					entries entries3=entrieList.get(k);
					entries2[k]=entries3;
				}
				// Replacing the item's entries with the filtered array keeps picker positions in
				// line with Entries[position] in OnSSChkClickEvent.
				specification.setEntries(entries2);
				singleSelect.setData(mColorData);
				if (specificationFlag) {
					// Preselects the entry that matched the default id; if none matched, index
					// stays 0.
					singleSelect.notifyAllItemView2(index);
				}
				singleSelectLayout.addView(convertView);
			}
			// 获取ProductId
			GetProductId(specificationStr1);
		}
	}
	/**
	 * Finds the product whose specification value ids, joined with no separator, equal the given
	 * string, and stores its id in productId. If none matches, productId is left empty and null is
	 * returned.
	 */
	private products GetProductId(String specificationStr1) {
		products[] Products = goodBean.getProducts();
		int index = -1;
		// productId is cleared first, so a failed match never leaves the previous variant's id
		// behind.
		productId = "";
		for (int k = 0; k < Products.length; k++) {
			products product = Products[k];
			String specificationStr2 = "";
			String[] SpecificationValueId = product
					.getSpecificationValueIds();
			// Ids are joined with no separator, as in the keys the callers build, so ids 12 and 3
			// give "123".
			for (String temp : SpecificationValueId) {
				specificationStr2 = specificationStr2 + temp;
			}
			if (specificationStr1.trim().equals(specificationStr2.trim())) {
				productId = product.getId();
				index = k;
				break;
			}
		}
		return index < 0 ? null : Products[index];
	}
	private void getReviewsList(final Long goodId){
		String url = "https://admin.shop.example/ws/goods/reviewlist.jhtml";
		Map<String, String> map = new HashMap<String, String>();
		// The query sends goodBean's gid as goodsId.
		map.put("goodsId",goodBean.getGid());
		VolleyUtil.getStringRequestByGet(1, "getReviewsList", url, map, new VolleyUtil.VolleyResponse<String>() {

			@Override
			public void onResponse(String t) {
				// Closes the same loading dialog that the goods load opened.
				dialog.closeMyDialog();
				String STATUS_MSG="";
				try {
					JSONObject jsonResult = new JSONObject(t);
					String STATUS_CODE=jsonResult.getString("code");
					STATUS_MSG=jsonResult.getString("msg");
					if("200".equals(STATUS_CODE)){
						String extrDatas=jsonResult.getString("extrDatas");
						JSONObject jsonObject=new JSONObject(extrDatas);
						String reViewslist=jsonObject.getString("list");
						List<reviews> beans=com.alibaba.fastjson.JSONObject.parseArray(reViewslist, reviews.class);
						// The count shown is the size of the returned list, so 7 reviews give
						// "7人评价".
						if(beans!=null)
							evaluateNumText.setText(beans.size()+"人评价");
					}else{
						T.showLong(instance, STATUS_MSG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showLong(instance, STATUS_MSG);
				}
			}

			@Override
			public void onFail(VolleyError error) {
				T.showLong(instance, "连接错误");
				dialog.closeMyDialog();
			}
		}, null);
	}
	// 如果所有规格有没有选中的返回false
	private boolean SpecificationItemAll() {
		// Counts the pickers that have a choice; with no pickers the count and the size are both
		// 0, so the result is true.
		int num = 0;
		for (int i = 0; i < singleBoxs.size(); i++) {
			if (singleBoxs.get(i).SelectedOne()) {
				num++;
			}
		}
		return num == singleBoxs.size() ? true : false;
	}

	/**
	 * Rebuilds the carousel with one PhotoTabFragment page and one indicator dot per image,
	 * drawing the first dot as current.
	 */
	public void showTestData() {
		if (photoList != null && photoList.size() > 0) {
			// Removing the old dots first keeps a reload from doubling the indicator.
			if (layout_img_tab.getChildCount() > 0)
				layout_img_tab.removeAllViews();
			ArrayList<PhotoTabFragment> listFragment = new ArrayList<PhotoTabFragment>(
					photoList.size());
			for (int i = 0; i < photoList.size(); i++) {
				PhotoTabFragment fragment = PhotoTabFragment.newInstance(
						photoList.get(i).getIMG(), i);
				listFragment.add(fragment);

				ImageView img2 = new ImageView(instance);
				if (i == 0) {
					img2.setBackgroundResource(bgs[1]);
				} else {
					img2.setBackgroundResource(bgs[0]);
				}
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 3 dp right margin spaces the dots, converted to pixels for the screen density.
				lp2.rightMargin = DensityUtil.dip2px(instance, 3);
				img2.setLayoutParams(lp2);
				layout_img_tab.addView(img2);
			}
			FragmentsAdapter adapter = new FragmentsAdapter(
					getFragmentManager(), listFragment);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(changeListener);
		} else {
			// With no images, a one-entry list is built so the pager still gets one page and one
			// dot; setTimer then does not start, since one page needs no scrolling.
			photoList = new ArrayList<PhotoListBean>();
			PhotoListBean bean = new PhotoListBean();
			bean.setIMG("http://www.baidu.com");
			photoList.add(bean);

			if (layout_img_tab.getChildCount() > 0)
				layout_img_tab.removeAllViews();
			ArrayList<PhotoTabFragment> listFragment = new ArrayList<PhotoTabFragment>(
					photoList.size());
			for (int i = 0; i < photoList.size(); i++) {
				PhotoTabFragment fragment = PhotoTabFragment.newInstance(
						photoList.get(i).getIMG(), i);
				listFragment.add(fragment);

				ImageView img2 = new ImageView(instance);
				if (i == 0) {
					img2.setBackgroundResource(bgs[1]);
				} else {
					img2.setBackgroundResource(bgs[0]);
				}
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp2.rightMargin = DensityUtil.dip2px(instance, 3);
				img2.setLayoutParams(lp2);
				layout_img_tab.addView(img2);
			}
			FragmentsAdapter adapter = new FragmentsAdapter(
					getFragmentManager(), listFragment);
			viewpager.setAdapter(adapter);
			viewpager.setOnPageChangeListener(changeListener);
		}
	}

    private void setTimer() {
	// Auto-scroll runs only for two or more images.
	if (viewpager == null || photoList == null || photoList.size() <= 1) {
	    return;
	}
	// Posting to the pager's queue delays creating the timer until the pager has been laid out;
	// any earlier timer is cancelled so that only one runs.
	viewpager.post(new Runnable() {

	    @Override
	    public void run() {
		if (timer != null) {
		    timer.cancel();
		}
		timer = new Timer();
		// First tick after 2 seconds, then every 5 seconds; the timer thread only sends a message,
		// so the page change happens on handler2's thread.
		timer.schedule(new TimerTask() {
		    @Override
		    public void run() {
			handler2.sendEmptyMessage(0);
		    }
		}, 2000, 5000);

	    }
	});
    }

    @Override
	public void onStop() {
	super.onStop();
	if (timer != null) {
	    timer.cancel();
	    // purge drops cancelled tasks from the timer's queue before the reference is released.
	    timer.purge();
	    timer = null;
	}
    }

    /**
     * Moves the carousel forward one page per tick and jumps back to page 0 after the last. With 3
     * images the pages go 0, 1, 2, 0, 1, 2: on page 2 isLeft turns false and the recursive call
     * moves to 0, and on the next tick at page 0 it turns true and the recursive call moves to 1.
     */
    Handler handler2 = new Handler() {
	boolean isLeft = true;

	@Override
	public void handleMessage(Message msg) {
	    if (isLeft) {
		if (viewpager.getCurrentItem() == photoList.size() - 1) {
		    isLeft = false;
		    handleMessage(null);
		} else {
		    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
		}
	    } else {
		if (viewpager.getCurrentItem() == 0) {
		    isLeft = true;
		    handleMessage(null);
		} else {
		    viewpager.setCurrentItem(0);
		}
	    }
	};
    };

    private AbsPageChangeListener changeListener = new AbsPageChangeListener() {

	@Override
	public void onPageSelected(int position) {
	    try {
		// The modulo keeps the dot index within the image count; only the dot at the selected
		// position gets the focused background.
		position = position % photoList.size();
		for (int i = 0; i < layout_img_tab.getChildCount(); i++) {
		    View view = layout_img_tab.getChildAt(i);
		    if (position == i) {
			view.setBackgroundResource(bgs[1]);
		    } else {
			view.setBackgroundResource(bgs[0]);
		    }
		}
	    } catch (Exception e) {
	    }
	}
    };

    // 单选选项选择事件类
    private class OnSSChkClickEvent implements SingleSelectCheckBoxs.OnSelectListener {
        @Override
	public void onSelect(int position, View v, View cbV) {
	    // v is the picker, whose id is its item index; position is the index within that item's
	    // filtered entries, or -1 when the choice is cleared.
	    int singleSelectId = v.getId();
	    if (position == -1) {// 取消栏选
		// Clearing any picker drops the variant, so the prices and points fall back to the goods'
		// own values.
		productId = "";
		SpecificationIdMap.remove(singleSelectId);
		tv_price.setText("￥" + goodBean.getPrice());
				if(goodBean.getMarketPrice()!=null)
		tv_marketPrice.setText("￥" + goodBean.getMarketPrice());
				tv_rewardPoint.setText("赠送积分:"+getRewardPoint(goodBean.getRewardPoint()));
		rewardPoint = goodBean.getRewardPoint();
		setTotalPrice();
	    } else {
		specificationItem[] SpecificationItems = goodBean
			.getSpecificationItem();
		// 当前选择项规格item
		specificationItem SpecificationItem = SpecificationItems[singleSelectId];
		entries[] Entries = SpecificationItem.getEntries();
		// 当前选择项规格项
		entries Entrie = Entries[position];

		// The map is updated before the completeness check, so this choice counts toward it.
		SpecificationIdMap.put(singleSelectId, Entrie.getId());
		products product = null;
		// 判断是否选择了所有规格
		if (SpecificationItemAll()) {
			Object[] key = SpecificationIdMap.keySet().toArray();
			// Keys are sorted so the joined ids follow item order, matching how GetProductId joins
			// a product's ids; with 12 picked for item 0 and 5 for item 1, the key is "125".
			Arrays.sort(key);
			String specificationStr1 = "";
			for(int i=0;i<key.length;i++){
				specificationStr1+= String.valueOf(SpecificationIdMap.get(key[i]));
			}
		    product = GetProductId(specificationStr1.trim());
		}
		// 没有此规格的产品时,同未选全规格,显示商品本身的价格
		if (product != null) {
		    tv_price.setText("￥" + product.getPrice());
					if(product.getMarketPrice()!=null)
			tv_marketPrice.setText("￥" + product.getMarketPrice());
					tv_rewardPoint.setText("赠送积分:"+getRewardPoint(product.getRewardPoint()));
			rewardPoint = product.getRewardPoint();
			setTotalPrice();
		} else {
		    tv_price.setText("￥" + goodBean.getPrice());
					if(goodBean.getMarketPrice()!=null)
			tv_marketPrice.setText("￥" + goodBean.getMarketPrice());
					tv_rewardPoint.setText("赠送积分:"+getRewardPoint(goodBean.getRewardPoint()));
			rewardPoint = goodBean.getRewardPoint();
			setTotalPrice();
		}
	    }
	}

    }

    public void ToInsurancePage() {

    }

    // 支付信息
    public void payAction() {
	// Only general goods with specifications need a full, matching selection; every other case
	// buys the goods id itself.
	if (goodBean.getType().equals("general")) {//是商品
	    if (goodBean.isHasSpecification()) {
		if (!SpecificationItemAll()) {
		    T.showLong(instance, "请选择产品规格");
		    return;
		}
		else{
			Object[] key = SpecificationIdMap.keySet().toArray();
			Arrays.sort(key);
			String specificationStr1 = "";
			for(int i=0;i<key.length;i++){
				specificationStr1+= String.valueOf(SpecificationIdMap.get(key[i]));
			}
			// GetProductId also sets productId, which the intent below reads.
			if (GetProductId(specificationStr1.trim()) == null) {// 没有此规格的产品
			    T.showLong(instance, "请选择产品规格");
			    return;
			}
		}
	    } else {
		productId = "" + goodBean.getId();
	    }
	} else {
	    productId = "" + goodBean.getId();
	}

	Intent intent = new Intent(instance,
		PayInfoConfirmationActivity.class);
	long productID;
	// An empty quantity stops here with a message; no product id is parsed and no screen opens.
	if(TextUtils.isEmpty(tv_num.getText().toString())){
            Toast.makeText(getActivity(),"请输入正确的数量", Toast.LENGTH_LONG).show();
        }else {
            // productId must hold only digits at this point, set either by GetProductId or from
            // the goods id.
            productID = Long.valueOf(productId).longValue();

            intent.putExtra("productId", productID);
            intent.putExtra("type", goodBean.getType());
			int num = Integer.parseInt(tv_num.getText().toString());
            intent.putExtra("quantity",num);
        	startActivity(intent);
        }
	}

    /**
     * Returns the points per unit times the quantity, so "5" with a quantity of 3 gives "15". A
     * null or empty point string is returned unchanged. An empty quantity counts as 0, so the
     * points are "0".
     */
    private String getRewardPoint(String pointStr) {
	String numStr = tv_num.getText().toString();
	int num = TextUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr);
	if (pointStr == null || "".equals(pointStr))
	    return pointStr;
	return Integer.valueOf(pointStr) * num + "";
    }

    /**
     * Flag 2 adds one, flag 1 subtracts one but never goes below 1, and any other flag keeps the
     * number; the total is then recomputed. Empty text does nothing.
     */
    private void addAndSubAction(int flag) {
	String numStr = tv_num.getText().toString();
	String priceStr = tv_price.getText().toString();
	if (!TextUtils.isEmpty(numStr)) {
	    int num = Integer.parseInt(numStr);
	    if (flag == 2) {
		num++;
		tv_num.setText(num + "");
	    } else if (flag == 1) {
		if (num != 1) {
		    num--;
		}
		tv_num.setText(num + "");
	    }
	    // The total is quantity times the price read back from tv_price, so 3 at ￥12.50 gives
	    // 37.5, which goes through NumberUtil.switchNum before the host shows it.
	    BigDecimal bd1 = new BigDecimal(tv_num.getText().toString());
	    double f = bd1.multiply(
		    new BigDecimal(priceStr.replace("￥", "").trim()))
		    .doubleValue();
	    instance.setTotalPrice(NumberUtil.switchNum(f + ""));
	    if (rewardPoint != null && !"".equals(rewardPoint)) {
		// Points use num, which equals the quantity just written, so 3 units at 5 points show 15.
		int point = Integer.valueOf(rewardPoint) * num;
		tv_rewardPoint.setText("赠送积分:" + point);
	    }
	}
    }

    /**
     * An empty tv_num counts as 0, so the total is 0. The price is taken from tv_price with the
     * "￥" removed, so tv_price must hold only that sign and a number.
     */
    private void setTotalPrice() {
	String numStr = tv_num.getText().toString();
	String priceStr = tv_price.getText().toString();
	int num = TextUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr);
	BigDecimal bd1 = new BigDecimal(num);
	double f = bd1.multiply(
		new BigDecimal(priceStr.replace("￥", "").trim()))
		.doubleValue();
	instance.setTotalPrice(NumberUtil.switchNum(f + ""));
    }

    /**
     * Opens the zoom screen on all carousel images, starting at the page currently shown.
     */
    public void showPhotoList() {
	if (photoList != null && photoList.size() > 0) {
	    ArrayList<String> list = new ArrayList<String>(
		    photoList.size());
	    for (int i = 0; i < photoList.size(); i++) {
		list.add(photoList.get(i).getIMG());
	    }
	    Intent intent = new Intent(instance,
		    PhotoZoomInActivity.class);
	    intent.putStringArrayListExtra("urls", list);
	    intent.putExtra("position", viewpager.getCurrentItem());
	    startActivity(intent);
	}
    }

    /**
     * One decimal place, used for the rating text.
     */
    private static String format1(double des) {
	return String.format("%.1f", des);
    }

	private static String format(double dest) { // 格式化保留两位小数
		return String.format("%.2f", dest);
	}
    @Override
	public void requestTimeOut() {
    	instance.setLoadImageVISIBLE();
	}
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.dialog.getAd().isShowing()) {
                this.dialog.getAd().dismiss();
                T.showLong(instance, "请求已被取消.");
                instance.setLoadImageVISIBLE();
                flag = true;
            }
        }
        return flag;
    }
	/**
	 * Confirmation dialog before dialling: the positive button starts ACTION_CALL on phoneStr,
	 * which needs the call permission, and the negative button only closes the dialog.
	 */
	public void showUserDialog(String content) {
		new AlertDialog(instance).builder()
				.setTitle("提示")//titleText
				.setMsg(content)//contentText
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
								+ phoneStr)));
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		}).show();
	}
}
