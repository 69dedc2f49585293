/*
 * Shows a goods category screen. On creation it opens a loading dialog and fetches the category
 * list for a fixed parent category. The response is parsed into beans and handed to a Handler,
 * which fills two parallel arrays of names and ids, builds a ViewPager with one fragment per
 * category, and then builds a vertical menu of names inside a ScrollView. Menu taps and page
 * swipes stay in sync through the pager's page-change listener. A request counter is shared by the
 * request, back-key cancel and retry paths so that late responses are dropped.
 */
package com.pellevex.anjia.market.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.MenuListBean;
import com.pellevex.anjia.market.fragment.Fragment_pro_type;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class GoodsListActivity extends BaseActivity implements DialogInterface.OnKeyListener,DialogAsyncTask.RequestTimeOut,View.OnClickListener {
	private RelativeLayout rl_no_goods;
	private GoodsListActivity instance;
	/**
	 * Holds the category names, indexed by menu and page position, and kept parallel to
	 * productCategoryId.
	 */
	private String[] menuList;
	private String[] productCategoryId;
	private TextView[] toolsTextViews;
	private View[] views;
	private ScrollView scrollView;
	/**
	 * Each value is cached after its first nonzero measurement; scrllViewWidth stores the
	 * ScrollView's height.
	 */
	private int scrllViewWidth=0,scrollViewMiddle=0;
	private ViewPager shop_pager;
	private ShopAdapter shopAdapter;
	private LayoutInflater inflater;
	private TextView descText,rightTitle,title0_super;
	private ImageView right_icon;//右边图标
	private LinearLayout leftLayout;
	private List<MenuListBean> bean;
	private ImageView loadImage;
	private FrameLayout loadFailLayout;
	private DialogAsyncTask dialog;//加载框
	/**
	 * Bumped by each new request and by a back-key cancel; callbacks compare it with the id they
	 * captured.
	 */
	private int menuRequestId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		setContentView(R.layout.activity_goods_list_main);
		instance = this;
	
		descText= (TextView) findViewById(R.id.descText);
		rightTitle =(TextView)findViewById(R.id.title1);
		descText.setVisibility(View.VISIBLE);
		descText.setText("返回", null);
		scrollView=(ScrollView) findViewById(R.id.tools_scrlllview);
		loadFailLayout = (FrameLayout) findViewById(R.id.loadFailLayout);
		loadImage = (ImageView) findViewById(R.id.loadImage);
		loadImage.setOnClickListener(instance);
		rl_no_goods=(RelativeLayout) findViewById(R.id.rl_no_goods);
		rl_no_goods.setOnClickListener(instance);
		title0_super = (TextView) findViewById(R.id.title0_super);
		title0_super.setText("安心店");
		inflater=LayoutInflater.from(this);
		dialog = new DialogAsyncTask(instance);
		dialog.showMyDialog(instance);
		// Routes the back key pressed on the loading dialog to onKey, which cancels the request.
		dialog.getAd().setOnKeyListener(instance);
		dialog.setRequestTimeOutListener(instance);
		getMenuList();
	
		
	}

	@Override
	public void init() {

	}

	private void getMenuList(){
		final String url= "https://api.example/ws/goods/getCategory.jhtml";
		final Map<String, String> map = new HashMap<String, String>();
		map.put("productCategoryId","47");
		// Suppose request 1 is in flight and the user presses back, making the counter 2; the late
		// response for 1 then fails the check and is ignored.
		final int requestId = ++menuRequestId;
		VolleyUtil.getStringRequestByGet(1,null,url, map, new VolleyUtil.VolleyResponse<String>() {

			@Override
			public void onResponse(String response) {
				if (requestId != menuRequestId) {
					return;
				}
				// Skips closing the dialog while the activity is finishing.
				if(!isFinishing()) {
					dialog.closeMyDialog();
				}
				// Declared outside the try so the catch block can still toast whatever message had
				// been read before parsing failed.
				String STATUS_MSG = "";
				try {
					JSONObject jsonResult = new JSONObject(response);
					String STATUS_CODE = jsonResult.getString("code");
					STATUS_MSG = jsonResult.getString("msg");
					// The code is compared as a string, and "extrDatas" is itself parsed as a JSON
					// object holding a "list" array.
					if ("200".equals(STATUS_CODE)) {
						String extrDatas = jsonResult.getString("extrDatas");
						String goodlist = new JSONObject(extrDatas).getString("list");
						bean= com.alibaba.fastjson.JSONObject.parseArray(goodlist,MenuListBean.class);
						// Hands the parsed list to the Handler, which builds the pager and menu.
						handler.sendEmptyMessage(0);
					}else{
						T.showLong(instance,STATUS_MSG);
						loadImage.setVisibility(View.VISIBLE);
						rl_no_goods.setVisibility(View.VISIBLE);
						loadFailLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					T.showLong(instance, STATUS_MSG);
					loadImage.setVisibility(View.VISIBLE);
					loadFailLayout.setVisibility(View.VISIBLE);
					rl_no_goods.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(VolleyError error) {
				if (requestId != menuRequestId) {
					return;
				}
				T.showLong(instance, "连接错误");
				loadImage.setVisibility(View.VISIBLE);
				loadFailLayout.setVisibility(View.VISIBLE);
				rl_no_goods.setVisibility(View.VISIBLE);
				dialog.closeMyDialog();
			}
		}, null);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores msg.what and does nothing until a list has been parsed.
			if(bean!=null){
				loadFailLayout.setVisibility(View.GONE);
				menuList=new String[bean.size()];
				productCategoryId = new String[bean.size()];
				for (int i = 0; i < bean.size(); i++) {
					MenuListBean listBean = bean.get(i);
					menuList[i] = listBean.getName();
					productCategoryId[i] = listBean.getId()+"";
				}
				// A new adapter is made on every successful load, so a retry rebuilds the pages
				// from the fresh arrays.
				shopAdapter=new ShopAdapter(getSupportFragmentManager());
				initPager();
				// Runs after initPager because the menu clicks call shop_pager.
				showToolsView();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout://右边图标，点击排序
			// Relies on currentFragment, which is set by the adapter's setPrimaryItem.
			shopAdapter.currentFragment.showMyWindows(leftLayout);
			break;
		case R.id.rl_no_goods:
			dialog.showMyDialog(instance);//显示加载框
			loadImage.setVisibility(View.GONE);
			rl_no_goods.setVisibility(View.GONE);
			getMenuList(); //重新获取菜单
			break;
		}
	}

	private void showToolsView(){
		right_icon= (ImageView) findViewById(R.id.right_icon);
		right_icon.setVisibility(View.VISIBLE);
		rightTitle.setText("智能排序");
		leftLayout=(LinearLayout) findViewById(R.id.leftLayout);
		leftLayout.setOnClickListener(instance);
		LinearLayout toolsLayout=(LinearLayout) findViewById(R.id.tools);
		// Clears the earlier items so that a retry does not duplicate the menu.
		toolsLayout.removeAllViews();
		toolsTextViews=new TextView[menuList.length];
		views=new View[menuList.length];
		for (int i = 0; i < menuList.length; i++) {
			View view=inflater.inflate(R.layout.activity_goodslist_menu_item_layout, null);
			// Uses the index as the view id so toolsItemListener can turn a tap straight into a
			// page number.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView textView=(TextView) view.findViewById(R.id.text);
			textView.setText(menuList[i]);
			toolsLayout.addView(view);
			toolsTextViews[i]=textView;
			views[i]=view;
		}
		// Highlights the first item to match the pager's initial page.
		changeTextColor(0);
	}

	//初始化ViewPager
	private void initPager(){
		shop_pager=(ViewPager) findViewById(R.id.goods_pager);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Builds one Fragment_pro_type per category, passing its name and id as arguments.
	 */
	private class ShopAdapter extends FragmentPagerAdapter{
		Fragment_pro_type currentFragment;

		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment=new Fragment_pro_type();
			Bundle bundle=new Bundle();
			String menuName = menuList[position];
			bundle.putString("typename", menuName);
			bundle.putString("productCategoryId", productCategoryId[position]);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return menuList.length;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
								   Object object) {
			// Tracks the fragment currently shown so the sort button can open that fragment's
			// popup.
			currentFragment=(Fragment_pro_type) object;
			super.setPrimaryItem(container, position, object);
		}
	}

	//菜单点击事件监听
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view id equals the menu index; the page change then recolors and scrolls the
			// menu.
			shop_pager.setCurrentItem(v.getId());
		}
	};
	//改变文本颜色
	private void changeTextColor(int id){
		// Guards an empty list: with no categories the length is 0, so the call with 0 from
		// showToolsView returns early.
		if (id >= toolsTextViews.length) {
			return;
		}
		for (int i = 0; i < toolsTextViews.length; i++) {
			if(i!=id){//非当前点击项文本设置为默认颜色

				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		toolsTextViews[id].setTextColor(Color.rgb(255, 100, 23));//当前选中的文本颜色
	}

	//改变文本位置
	private void changeTextLocation(int clickPosition) {
		// Centers the item in the ScrollView. With top 300, ScrollView height 400 (middle 200) and
		// item height 60, y = 300 - 200 + 30 = 130, which puts the item's center at 200.
		int y = views[clickPosition].getTop()	- getScrollViewMiddle()
				+ getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, y);
	}
	//ScrollView 的中间位置
	private int getScrollViewMiddle() {
		// Zero means not yet measured, so the value is recomputed until the layout gives a nonzero
		// height.
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}
	//ScrollView 的高度
	private int getScrollViewheight() {
		if (scrllViewWidth == 0) {
			scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
		}
		return scrllViewWidth;
	}
	//获取当前view 高度
	private int getViewheight(View view){
		return view.getBottom()-view.getTop();
	}
	//当前选中的页
	private int currentItem=0;
	//更新页页面监听
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if(shop_pager.getCurrentItem()!=position){ //验证滑动的时正确的
				shop_pager.setCurrentItem(position);
			}
			// Recolors and scrolls only when the selection really changes.
			if(currentItem!=position){
				changeTextColor(position);
				changeTextLocation(position);
				currentItem=position;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Dismisses the dialog and bumps the counter so the pending response is ignored, then
		// shows the retry views.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.getAd().isShowing()) {
			this.dialog.getAd().dismiss();
			menuRequestId++;
			T.showLong(instance,"请求已被取消.");
			loadImage.setVisibility(View.VISIBLE);
			rl_no_goods.setVisibility(View.VISIBLE);
			return true;
		}
		// Returning false leaves other keys to the dialog's default handling.
		return false;
	}

	@Override
	public void requestTimeOut() {
		// Shows the retry views after a timeout; tapping rl_no_goods starts a new request.
		loadImage.setVisibility(View.VISIBLE);
		rl_no_goods.setVisibility(View.VISIBLE);
	}
}
