/*
 * Shows one product in a two-page vertical pager: the first page holds the image banner, name,
 * price, quantity stepper, first review and spec selectors, and the second holds four tabs.
 * onCreate inflates both pages, binds their widgets, wires the shared click listener and pager,
 * and sends the detail request by the "goodId" extra last. showGoodsDetail then fills every view
 * from the goodsInfo field, which must be set before it runs. It also builds the spec selector
 * boxes in specBoxes and the group-to-value map selectedIndexes, which isAllSpecSelected and
 * findSpec rely on.
 */
package com.cc.anjia.AppMain.GoodService.PlaceOrder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.BannerImageFragment;
import com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder.PhotoZoomInActivity;
import com.cc.anjia.AppMain.Fragment_CarService.adapter.BannerAdapter;
import com.cc.anjia.AppMain.Fragment_CarService.model.CommodityItem;
import com.cc.anjia.AppMain.smartHome.model.GoodsInfo;
import com.cc.anjia.AppMain.smartHome.model.ProductSpec;
import com.cc.anjia.AppMain.smartHome.model.Review;
import com.cc.anjia.AppMain.smartHome.model.SpecGroup;
import com.cc.anjia.AppMain.smartHome.model.SpecValue;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.DensityUtil;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.PageChangeCallback;
import com.cc.anjia.PublicClass.PriceFormatter;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页面
 */

public class GoodsDetailActivity extends BaseActivity {

	ArrayList items;
	//标题栏文字
	private TextView descText;
	//标题栏购物车图标
	TextView titleView;
	//返回按钮上级
	private LinearLayout backSuper;
	//返回按钮
	private LinearLayout leftLayout;
	GoodsDetailActivity activity = null;
    private View detailView,fragmentView;
	private ViewPager bannerPager;
	LinearLayout imgTabLayout;
	private ImageView tab3Iv,tab2Iv,tab1Iv,tab4Iv;
	TextView tab1Text,tab2Text,tab3Text,tab4Text;
	private VerticalViewPager verticalPager;
	List pages;
	private LinearLayout singleSelectLayout,addAndSubLayout;
	private View timeLimitLayout,bgView;
	//商品编号
	String productId = "";
    DetailHelper detailHelper = null;
	DetailTask detailTask = null;
	DetailRequest detailRequest = null;
	DetailResult detailResult = null;
    GoodsInfo goodsInfo;
    AddressPresenter addressPresenter;
	/**
	 * Index 0 is the drawable for the dot of the current banner page and index 1 is for every
	 * other dot.
	 */
	int[] pointRes = new int[]{R.drawable.banner_point_focus,R.drawable.banner_point_unfocus};
	private List specBoxes = new ArrayList();
	boolean firstLoad = true;
	//默认购买数量
	private int defaultQty = 1;
	private String servId;
	private String seckillDetailId;
	private boolean isCoffee;
	//规格序号-->选中的规格值ID
	HashMap selectedIndexes = new HashMap();
	/**
	 * Field initializers like this one run at construction, so the handler and the listeners
	 * declared below already exist when onCreate wires the views.
	 */
	Handler handler = new GoodsDetailHandler(this);
	private LinearLayout reviewsLayout;
	private Button moreReviewsBtn;
	private View rootLayout;

	TextView priceText,numText,addToCartText,payText;
	private TextView introText,oldPriceText,rushNumText,rushLimitNumText,shopName,introMoreText;
	
	private TextView oneTvBot;
	TextView rewardPointText;
	@Override
	public void onClick(View v) {
		

	}
    
	/**
	 * Returns the spec whose values, joined in order with no separator, equal the argument after
	 * trimming both sides, and stores its product id in the productId field.
	 */
	private  ProductSpec findSpec(String specificationStr1) {
    	ProductSpec[] specs = goodsInfo.getSpecs();
    	ProductSpec spec = null;
    	int index = 0;
    	// For example, a spec with values {"3","15"} joins to "315" and matches the argument
    	// "315".
    	for (int i = 0; i < specs.length; i++) {
    		spec = specs[i];
    		String [] temp = spec.getSpecValues();
		   String specificationStr2 = "";
		   for (String string : temp) {
			
			   specificationStr2 += string; 
		}
		   Log.e("appdebug", "specificationStr1="+specificationStr1);
		   Log.e("appdebug", "specificationStr2="+specificationStr2);
		   if(specificationStr1.trim().equals(specificationStr2.trim())){
			   index =i;
			  productId =  spec.getProductId();
			   break;
		   }
		}
		Log.e("appdebug", "index="+index);
		Log.e("appdebug", "productId="+productId);
    	// When nothing matches, index stays 0, so the first spec is returned and productId keeps
    	// its old value; an empty specs array throws here.
    	return specs[index];
    }

	
	/**
	 * 点击购买数量+或者-时，显示购买数量及价格
	 */
	private void changeQuantity(boolean up){
    	// The price is read back from the label rather than from goodsInfo, so it depends on the
    	// "￥" prefix that showGoodsDetail writes.
    	String numStr = numText.getText().toString();
    	String priceStr = priceText.getText().toString();
    	// An empty quantity label leaves everything unchanged; a non-numeric one makes parseInt
    	// throw.
    	if(!TextUtils.isEmpty(numStr)){
    		int num = Integer.parseInt(numStr);
    		if(up){
    			num++;
    		}else if(num!=1){
    			num--;
    		}
    		numText.setText(""+num);
    		BigDecimal  b1  = new BigDecimal(num); 
    		// Only the full-width "￥" is stripped before parsing, so any other text left in the
    		// label makes the BigDecimal constructor throw.
    		BigDecimal  b2  = new BigDecimal(priceStr.replace("￥", "").trim()); 
    		// For example, 2 stepped up to 3 at "￥12.50" gives 3 × 12.50 = 37.5, which is shown as
    		// the cart total through PriceFormatter.
    		double multiplyResult = b1.multiply(b2).doubleValue();
    		addToCartText.setText("加入购物车(¥"+PriceFormatter.format(""+multiplyResult)+")");
    	}
    }
	/**
	 * 商品详情获取
	 * @param goodId
	 */
	private void loadDetail(String goodId){
    	// The request URL is the detail endpoint followed by the id and ".html";
    	// GoodsDetailCallback gets the reply and the activity itself.
    	HttpRequest.send(null, ApiConstants.GOODS_DETAIL_URL+goodId+".html", new HashMap(), new GoodsDetailCallback(this), null);
	}
    
    final void showGoodsDetail(){
		// goodsInfo must already be set; it is also stored in the app-wide MyApp instance so other
		// screens can read it.
		MyApp.getInstance().setGoodsInfo(goodsInfo);
		/**
		 * 商品详情轮播数据显示
		 */
		items = new ArrayList();
		// Each image URL becomes one banner item; with no images items stays empty and showBanner
		// shows nothing.
		if(goodsInfo.getImages()!=null){
			for(int i = 0;i<goodsInfo.getImages().length;i++){
				CommodityItem item = new CommodityItem();
				item.setUrl(goodsInfo.getImages()[i].getUrl());
				items.add(item);
			}
		}
		showBanner();
		shopName.setText(goodsInfo.getName()); 

		introText.setText(goodsInfo.getName());
		String intros  = goodsInfo.getIntroMore();
		// The left and right markers around the extra intro are made visible only when that text
		// is non-empty.
		if(intros!=null&&!"".equals(intros)){
			introMoreText.setText(goodsInfo.getIntroMore());
			((TextView)detailView.findViewById(R.id.left)).setVisibility(View.VISIBLE);
			((TextView)detailView.findViewById(R.id.right)).setVisibility(View.VISIBLE);
		}
    			priceText.setText("￥"+goodsInfo.getPrice());
    	oneTvBot.setText(goodsInfo.getDescription());    
    	rewardPointText.setText("赠送积分："+goodsInfo.getRewardPoint());
    	// Any type other than "general" hides the quantity stepper; a null type throws here.
    	if(!goodsInfo.getType().equals("general")){
    		addAndSubLayout.setVisibility(View.GONE);
    	}
    	// Only the first review is inflated, followed by a button that leads to the rest.
    	if(goodsInfo.getReviews()!=null&&goodsInfo.getReviews().length>0){
    		int demo = goodsInfo.getReviews().length;
    		Review review = goodsInfo.getReviews()[0];
    			View assess_lv_item = LayoutInflater.from(activity).inflate(R.layout.activity_car_goods_tab2_lv_item,null);
    			RatingBar assess_bar = (RatingBar)assess_lv_item.findViewById(R.id.assess_bar);
    			TextView assess_date = (TextView)assess_lv_item.findViewById(R.id.assess_date);
    			TextView assess_name = (TextView)assess_lv_item.findViewById(R.id.assess_name);
    			TextView assess_tv = (TextView)assess_lv_item.findViewById(R.id.assess_tv);
    			assess_tv.setText(review.getContent());
				// An 11-character user name keeps its first three and last four characters, so
				// "13812345678" becomes "138****5678".
				if(review.getUserName().length()==11){
					assess_name.setText(review.getUserName().substring(0,3)+"****"+review.getUserName().substring(7));
				}else{
					assess_name.setText(review.getUserName());
				}
				assess_date.setText(review.getDate());
				assess_bar.setRating(review.getRating());
				reviewsLayout.addView(assess_lv_item);
					View more = LayoutInflater.from(activity).inflate(R.layout.activity_search_reviews_bt,null);
					moreReviewsBtn = (Button)more.findViewById(R.id.moreReviewsBt);
					reviewsLayout.addView(more);
					moreReviewsBtn.setOnClickListener(clickListener);
    	}
    					/**
    					 * 显示规格（规格前端必须有选中效果）
    					 */
    					if(goodsInfo.hasSpecs()){
    						SpecGroup [] spectGroups =  goodsInfo.getSpecGroups();
    						if(spectGroups!=null&&spectGroups.length>0){
    							// When present, this array gives one selected value id per spec
    							// group, read by group position below.
    							int [] selIndexes = goodsInfo.getSelectedSpecIds();
    							boolean isSelected = false;
    							
    							// This local shadows the productId field; it joins the selected
    							// ids with no separator, so {3,15} gives "315", and is passed to
    							// findSpec once every group is built.
    							String productId = "";
    							if(selIndexes!=null){
    								isSelected = true;
        							for (int i : selIndexes) {
										productId+=i;
									}
    							}
    							// Each group gets its own selector row whose view id is the group
    							// index, so a selection can be matched to its group later.
    							for (int i = 0; i < spectGroups.length; i++) {
    								int selIndex = 0;
    								if(isSelected){
    									selIndex = selIndexes[i];
    								}
									SpecGroup spectGroup = spectGroups[i];
									View singleSelectView = LayoutInflater.from(activity).inflate(R.layout.activity_single_select_item,null);
									SingleSelectCheckBoxs sscb = (SingleSelectCheckBoxs)singleSelectView.findViewById(R.id.sscb);
									sscb.setId(i);
									specBoxes.add(sscb);
									TextView specificationItemNameTv = (TextView)singleSelectView.findViewById(R.id.specificationItemNameTv);
									sscb.setOnSelectListener(new SpecSelectListener(this));
									specificationItemNameTv.setText(spectGroup.getName());
									HashMap data = new HashMap();
									SpecValue [] values =  spectGroup.getValues();
									int dataIndex = 0;
									int x = 0;
									List selectValues = new ArrayList();
									// Only enabled values are listed, keyed by their position
									// among the enabled ones, not by their place in the full
									// array.
									for (SpecValue specValue : values) {
										if(specValue.isEnabled()){
											selectValues.add(specValue);
											data.put(dataIndex, specValue.getName());
											if(isSelected){
												// For values A (disabled), B (id 7) and C (id 9)
												// with selected id 9, data becomes {0:B, 1:C}, x is
												// 1, and selectedIndexes maps this group to 9.
												if(selIndex==specValue.getId()){
													selectedIndexes.put(i, selIndex);
													x = dataIndex;
												}
											}
											dataIndex++;
										}
									}
									// The group's values are replaced with the enabled ones only,
									// so data keys and array positions refer to the same value.
									SpecValue [] selected = new SpecValue[selectValues.size()];
									for (int j = 0; j < selectValues.size(); j++) {
										selected[j] = (SpecValue)selectValues.get(j);
									}
									spectGroup.setValues(selected);
									sscb.setData(data);
									if(isSelected)
									sscb.selectItem(x);
									// Rows are appended to singleSelectLayout in group order.
									singleSelectLayout.addView(singleSelectView);
								}   
    							//默认规格 商品id
    	    					findSpec(productId);
    							
    						}
    						
    					}
    }

	/**
	 * Counts boxes that hold a selection and returns true only when every box does; with no spec
	 * boxes, 0 equals 0, so it returns true.
	 */
	final boolean isAllSpecSelected(){
		boolean b = false;
		int num = 0;
		for(int i = 0; i< specBoxes.size() ;i++){
			SingleSelectCheckBoxs sscb = (SingleSelectCheckBoxs)specBoxes.get(i);
			if(sscb.hasSelected()==true){
			 num+=1;	
			}
		}
		Log.e("appdebug", "num="+num);
		if(num == specBoxes.size()){
			b = true;
		}
		return b;
	}
	
	ImageView tabIv;
	@Override
	public void onSetViewParameter(View layoutView) { }
	@Override
	public int getTitleId() { return 0;}
	@Override
	public int getLayoutId() { return 0;}

	/**
	 * One listener instance serves every clickable view, including the more-reviews button added
	 * in showGoodsDetail.
	 */
	private View.OnClickListener clickListener = new GoodsDetailClickListener(this);

	public void showBanner() {
		
		// Without items the pager and the dot row are left as they were.
		if(items!=null&&items.size()>0){
		// Old dots are removed first so repeated calls do not stack up dot rows.
		if ( imgTabLayout.getChildCount() > 0){
			imgTabLayout.removeAllViews();
		}
		ArrayList fragments = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			fragments.add(BannerImageFragment.newInstance(((CommodityItem)(items.get(i))).getUrl(), i));
			
			ImageView point = new ImageView(this);
			// Only the first dot starts focused, matching the pager's initial page 0.
			if (i == 0 ) point.setBackgroundResource(pointRes[0]);
			else point.setBackgroundResource(pointRes[1]);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Three dp of right margin is converted to pixels for the current screen density.
			layoutParams.rightMargin = DensityUtil.dip2px(this, 3);
			point.setLayoutParams(layoutParams);
			imgTabLayout.addView(point);
		}
		
		BannerAdapter adapter = new BannerAdapter(getFragmentManagerCompat(), fragments);
		bannerPager.setAdapter(adapter);
		bannerPager.setOnPageChangeListener(pageChangeListener);
		}
	}
	/**
	 * Created once with the activity and attached in showBanner; it has access to the activity
	 * through the reference passed in.
	 */
	private PageChangeCallback pageChangeListener = new BannerPageChangeListener(this);
	/**
	 * 查看轮播大图
	 */
	public void showPhotoZoom(){
		if(items!=null&&items.size()>0){
			ArrayList httpUrlList=new ArrayList(items.size());
			for (int i = 0; i < items.size(); i++) {
				httpUrlList.add(((CommodityItem)items.get(i)).getUrl());
			}
			Intent intent=new Intent(GoodsDetailActivity.this,PhotoZoomInActivity.class);
			intent.putStringArrayListExtra("urls", httpUrlList);
			// The viewer opens at the image currently shown in the banner.
			intent.putExtra("position", bannerPager.getCurrentItem());
			ActivityStarter.start(GoodsDetailActivity.this, intent);
		}
	}
	
	public GoodsInfo getGoodsInfo(){
		return goodsInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById call below; the widgets are then
		// found either in it or in the two detached page views.
		setContentView(R.layout.activity_car_goods_detail);
		activity = this;

		addressPresenter = new AddressPresenter();

		descText = (TextView)findViewById(R.id.descText);
		titleView = (TextView)findViewById(R.id.title1);
		descText.setVisibility(View.VISIBLE);
		descText.setText("商品详情  ");
		titleView.setWidth(40);
		titleView.setHeight(35);
		titleView.setBackgroundResource(R.drawable.shopping_car);
		backSuper = (LinearLayout)findViewById(R.id.back_super);
		leftLayout = (LinearLayout)findViewById(R.id.leftLayout);
		backSuper.setOnClickListener(clickListener);
		leftLayout.setOnClickListener(clickListener);

		pages = new ArrayList();
		// Both page views are inflated without a parent and kept in pages, detail page first, then
		// the tab page.
		detailView = LayoutInflater.from(this).inflate(R.layout.activity_car_goods_detail_one, null);
		fragmentView = LayoutInflater.from(this).inflate(R.layout.activity_car_goods_fragment, null);

		// The service, flash-sale and coffee extras are read here; isCoffee is false when the
		// extra is missing.
		servId = getIntent().getStringExtra("SERV_ID");
		seckillDetailId = getIntent().getStringExtra("SECKILL_DETAIL_ID");
		isCoffee = getIntent().getBooleanExtra("isCoffee",false);
		
		pages.add(detailView);
		pages.add(fragmentView);
		detailView.findViewById(R.id.img_sub).setOnClickListener(clickListener);
		detailView.findViewById(R.id.img_add).setOnClickListener(clickListener);
		oneTvBot = (TextView) detailView.findViewById(R.id.one_tv_bot);
		findViewById(R.id.tv_add_2_car).setOnClickListener(clickListener);
		addToCartText = (TextView)findViewById(R.id.tv_add_2_car);
		reviewsLayout = (LinearLayout)detailView.findViewById(R.id.detail_Reviews_Layout);
		numText = (TextView) detailView.findViewById(R.id.tv_num);
		priceText = (TextView) detailView.findViewById(R.id.tv_price);
		introText = (TextView) detailView.findViewById(R.id.tv_intro);
		introMoreText = (TextView) detailView.findViewById(R.id.tv_intro_more);
		bannerPager = (ViewPager) detailView.findViewById(R.id.viewpager);
		imgTabLayout = (LinearLayout) detailView.findViewById(R.id.layout_img_tab);
		singleSelectLayout = (LinearLayout) detailView.findViewById(R.id.singleSelectLayout);
		addAndSubLayout = (LinearLayout) detailView.findViewById(R.id.addAndSubLayout);
		timeLimitLayout = detailView.findViewById(R.id.layout_time_limit);
		rewardPointText = (TextView) detailView.findViewById(R.id.tv_rewardPoint);
		oldPriceText = (TextView) detailView.findViewById(R.id.tv_old_price);
		rushNumText = (TextView) detailView.findViewById(R.id.tv_rush_num);
		rushLimitNumText = (TextView) detailView.findViewById(R.id.tv_rush_limit_num);
		bgView = findViewById(R.id.tv_bgggggg);
		// The time-limit block starts hidden.
		timeLimitLayout.setVisibility(View.GONE);
		rootLayout = findViewById(R.id.layout_root);

		payText = (TextView) findViewById(R.id.tv_pay);
		shopName = (TextView) detailView.findViewById(R.id.tv_shop_name);
		shopName.setOnClickListener(clickListener);
		payText.setOnClickListener(clickListener);

		tab1Text = (TextView)fragmentView.findViewById(R.id.tab1);
		tab2Text = (TextView)fragmentView.findViewById(R.id.tab2);
		tab3Text = (TextView)fragmentView.findViewById(R.id.tab3);
		tab4Text = (TextView)fragmentView.findViewById(R.id.tab4);

		tab1Text.setOnClickListener(clickListener);
		tab2Text.setOnClickListener(clickListener);
		tab3Text.setOnClickListener(clickListener);
		tab4Text.setOnClickListener(clickListener);
		tab1Iv = (ImageView)fragmentView.findViewById(R.id.tab1_iv);
		tab2Iv = (ImageView)fragmentView.findViewById(R.id.tab2_iv);
		tab3Iv = (ImageView)fragmentView.findViewById(R.id.tab3_iv);
		tab4Iv = (ImageView)fragmentView.findViewById(R.id.tab4_iv);

		tabIv = (ImageView)fragmentView.findViewById(R.id.tab_iv);
		tabIv.setOnClickListener(clickListener);

		verticalPager = (VerticalViewPager) findViewById(R.id.view_pager);

		verticalPager.requestDisallowInterceptTouchEvent(true);
		DetailPagerAdapter adapter = new DetailPagerAdapter(GoodsDetailActivity.this);
		verticalPager.setAdapter(adapter);
		// The limit equals the page count, 2, so neither page view is dropped while the other is
		// shown.
		verticalPager.setOffscreenPageLimit(pages.size());
		//监听滑动
		verticalPager.setOnPageChangeListener(new VerticalPageChangeListener(this));

		// The detail request is the last step of onCreate, after every view it fills has been
		// bound.
		addressPresenter.attach(activity);

		//商品详情获取
		loadDetail(getIntent().getStringExtra("goodId"));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
