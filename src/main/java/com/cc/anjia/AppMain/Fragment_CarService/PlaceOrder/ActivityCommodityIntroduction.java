/*
 * Shows a commodity and its merchant. onSetViewParameter wraps the place_order layout in a new
 * RelativeLayout and adds it to the scroll view. It then fills a CommodityDetail and a list of
 * CommodityItem images with literal values, writes the detail into the text views and builds an
 * image banner with one fragment and one indicator dot per image. onClick routes taps on the call
 * icon, the call dialog, the order button, the share title and the address text. The commodities
 * list is shared by the banner, previewPhotos and the share action, and detail feeds the text
 * views, the call and the order screen.
 */
package com.cc.anjia.AppMain.Fragment_CarService.PlaceOrder;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.adapter.BannerAdapter;
import com.cc.anjia.AppMain.Fragment_CarService.bean.CommodityDetail;
import com.cc.anjia.AppMain.Fragment_CarService.bean.CommodityItem;
import com.cc.anjia.PublicClass.ActivityLauncher;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.DensityUtil;
import com.cc.anjia.PublicClass.PageChangeCallback;
import com.cc.anjia.PublicClass.UserManager;
import com.cc.base.BaseActivity;

import java.util.ArrayList;

/***
 * 商家详情页面
 */
public class ActivityCommodityIntroduction extends BaseActivity {

	/**
	 * Index 0 is the dot for the shown page and index 1 the dot for every other page.
	 */
	int[] pointDrawables = new int[]{R.drawable.banner_point_focus,R.drawable.banner_point_unfocus};
	private View contentView;
	/**
	 * Raw list whose elements are cast to CommodityItem wherever they are read.
	 */
	ArrayList commodities;
	private ViewPager viewPager;
	LinearLayout tabLayout;
	private TextView moneyText, orderNumText, evaluateNumText, itemNameText, nameText,
			pnText, addressText, rangeText;
	private Button orderButton;
	private LinearLayout evaluateLayout,otherServiceLayout;
	private ImageView callImage;
	private CommodityDetail detail;

	/**
	 * Built with this activity so it can reach the activity's views when the page changes.
	 */
	private PageChangeCallback pageChangeListener = new PageIndicatorListener(this);

	/**
	 * Collects every image URL in list order and opens the zoom screen at the pager's current
	 * index; with a null or empty list nothing happens.
	 */
	public void previewPhotos() {
		if (null != commodities && commodities.size() > 0) {
			ArrayList<String> pics = new ArrayList<String>(commodities.size());
			for (int i = 0; i < commodities.size(); i++) {
				CommodityItem item = (CommodityItem) commodities.get(i);
				pics.add(item.getImageUrl());
			}
			Intent intent = new Intent(this, PhotoZoomInActivity.class);
			intent.putStringArrayListExtra("urls", pics);
			intent.putExtra("position", viewPager.getCurrentItem());
			ActivityStarter.start(this, intent);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		// Cancel in the prompt dialog only closes it.
		case R.id.dialog_super_off:
			if (null != promptDialog) {
				promptDialog.dismiss();
			}
			break;
		case R.id.dialog_super_ok:
			if (null != promptDialog) {
				promptDialog.dismiss();
			}
			//拨打电话
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+detail.getPhone()));
			// ACTION_CALL dials straight away rather than opening the dialer, so the app needs the
			// CALL_PHONE permission for this to start.
			startActivity(intent);
			break;
		// Here the number is only shown in a centered prompt; the call starts from the dialog's
		// confirm button, handled above.
		case R.id.callImage:
			String pn=detail.getPhone()+"";
			showPromptDialog(pn, Gravity.CENTER);
			break;
		case R.id.orderBt:
			// The whole detail goes to the confirmation screen under "detailBeans", so
			// CommodityDetail must be a type putExtra accepts.
			intent = new Intent(this, PayInfoConfirmationActivity.class);
			intent.putExtra("detailBeans", detail);
			ActivityStarter.start(this, intent);
			break;
		case R.id.title1:
			// Shares using the first commodity's image URL in three slots, so the list must hold
			// at least one item.
			cn.sharesdk.a.k.a(this, "",
					  ((CommodityItem) commodities.get(0)).getImageUrl(),
					 "绿色安全，你用得安心",
					  "绿色安全，你用得安心",
					  ((CommodityItem) commodities.get(0)).getImageUrl(),
					  ((CommodityItem) commodities.get(0)).getImageUrl());
			break;
		case R.id.addRessText:
			// Opens with the location stored for the current user.
			ActivityLauncher.launch(this, UserManager.getInstance(this).getLocation(), "", getPagerFragmentManager());
			break;
		default:
			break;
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.scrollview_layout;
	}
	@Override
	public int getExtraLayoutId() {
		return 0;
	}
	@Override
	public void onSetViewParameter(View arg0) {
		titleRightView.setBackgroundResource(R.drawable.icon_tell_friends);
		titleRightView.setOnClickListener(this);
		// With a non-null root, inflate attaches the layout to that new RelativeLayout and returns
		// it, so contentView is the wrapper and every lookup below searches inside it.
		contentView=getLayoutInflater().inflate(R.layout.place_order, new RelativeLayout(this));
		((ViewGroup)findViewById(R.id.scrollViewLayout)).addView(contentView);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		tabLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_img_tab);
		moneyText = (TextView) contentView.findViewById(R.id.moneyText);
		orderNumText = (TextView) contentView.findViewById(R.id.orderNumText);
		evaluateNumText = (TextView) contentView
				.findViewById(R.id.evaluateNumText);
		itemNameText = (TextView) contentView.findViewById(R.id.itemNameText);
		nameText = (TextView) contentView.findViewById(R.id.nameText);
		pnText = (TextView) contentView.findViewById(R.id.pnText);
		addressText = (TextView) contentView.findViewById(R.id.addRessText);
		rangeText = (TextView) contentView.findViewById(R.id.rangeText);
		
		orderButton=(Button) contentView.findViewById(R.id.orderBt);
		evaluateLayout=(LinearLayout) contentView.findViewById(R.id.evaluateLayout);
		otherServiceLayout=(LinearLayout) contentView.findViewById(R.id.otherServiceLayout);
		callImage=(ImageView) contentView.findViewById(R.id.callImage);
		
		orderButton.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		otherServiceLayout.setOnClickListener(this);
		callImage.setOnClickListener(this);
		addressText.setOnClickListener(this);
		
		
		// The detail shown is built here from literal values, not from an intent or a request.
		detail = new CommodityDetail();
		detail.setItemName("46");
		detail.setLevel("3");
		detail.setPhone("");
		detail.setPrice(10);
		detail.setMerchantName("示例商户");
		detail.setCompanyName("示例商户");
		detail.setAddress("");
		detail.setServiceCount(20);
		detail.setRange("");
		detail.setOrderCount("5");
		commodities = new ArrayList<CommodityItem>();
		CommodityItem item = new CommodityItem();
		item.setImageUrl("");
		CommodityItem item1 = new CommodityItem();
		item1.setImageUrl("");
		CommodityItem item2 = new CommodityItem();
		item2.setImageUrl("");
		commodities.add(item);commodities.add(item1);commodities.add(item2);
		// The same list is given to detail and kept in commodities for the banner and the share
		// action.
		detail.setImages(commodities);
		moneyText.setText(detail.getPrice() + "");
		orderNumText.setText(detail.getOrderCount() + "");
		evaluateNumText.setText(detail.getOrderCount() + "");
		itemNameText.setText(detail.getItemName());
		setTitleText(detail.getItemName());
		nameText.setText(detail.getCompanyName() + "");
		pnText.setText(detail.getPhone() + "");
		addressText.setText(detail.getAddress() + "");
		// The range is shown after a "<" sign, e.g. a range of "3km" reads "<3km".
		rangeText.setText("<" + detail.getRange() + "");
		if (null != commodities && commodities.size() > 0) {
			// Old dots are removed so that running this again does not leave extra indicators.
			if (tabLayout.getChildCount() > 0) {
				tabLayout.removeAllViews();
			}
			ArrayList fragments = new ArrayList(commodities.size());
			for (int i = 0; i < commodities.size(); i++) {
				CommodityItem pic = (CommodityItem) commodities.get(i);
				// Each fragment gets its image URL and its page index.
				fragments.add(BannerImageFragment.newInstance(pic.getImageUrl(), i));
				ImageView imageView = new ImageView(this);
				// Only the first dot starts focused, matching the pager's starting page 0.
				if (i == 0) {
					imageView.setBackgroundResource(pointDrawables[0]);
				} else {
					imageView.setBackgroundResource(pointDrawables[1]);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Leaves a 3dp gap after each dot, converted to pixels for this screen's density.
				layoutParams.rightMargin = DensityUtil.dip2px(this, 3.0F);
				imageView.setLayoutParams(layoutParams);
				tabLayout.addView(imageView);
			}
			
			BannerAdapter adapter = new BannerAdapter(getPagerFragmentManager(), fragments);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(pageChangeListener);
		}
	}
}
