/*
 * Shows the user's card (avatar, masked user name, balance and end date) above a list of card
 * transfer records that supports pull-to-refresh and loading more at the bottom. init requests the
 * card first, and only its success callback requests the transfers, so a failed card request shows
 * the "none" layout and loads no records. Transfer results replace the contents of the one list
 * the adapter is bound to. Transfer failures either show the no-more toast or swap the list for
 * the no-find view.
 */
package com.pellevex.anjia.goldcard.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.goldcard.adapter.MyGoldCardAdapter;
import com.pellevex.anjia.goldcard.dto.GoldCardTransfersDto;
import com.pellevex.anjia.goldcard.dto.MyGoldCardDto;
import com.pellevex.anjia.goldcard.presenter.GetGoldCardTransfersPresenter;
import com.pellevex.anjia.goldcard.presenter.GetGoldCardTransfersPresenterImpl;
import com.pellevex.anjia.goldcard.presenter.GetMyGoldCardModelPresenter;
import com.pellevex.anjia.goldcard.presenter.GetMyGoldCardModelPresenterImpl;
import com.pellevex.anjia.goldcard.view.GetGoldCardTransfersView;
import com.pellevex.anjia.goldcard.view.GetMyGoldCardView;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_gold_card)
public class MyGoldCardActivity extends BaseActivity implements View.OnClickListener ,GetMyGoldCardView,GetGoldCardTransfersView{
	@ViewInject(R.id.civ_my_gold_card)
	private CircularImageView circularImageView;
	@ViewInject(R.id.rl_gold_card_no_find)
	private RelativeLayout rlNoFind;
	@ViewInject(R.id.rv_my_gold)
	private RecyclerView recyclerView;
	@ViewInject(R.id.ll_have)
	private LinearLayout llHave;
	@ViewInject(R.id.ll_none)
	private LinearLayout llNone;
	@ViewInject(R.id.bt_buy)
	private Button btnBuy;
	@ViewInject(R.id.srl_my_gold)
	private SwipeRefreshLayout swipeRefreshLayout;

	@ViewInject(R.id.iv_isvip)
	private ImageView isVip;
	@ViewInject(R.id.tv_my_gold_money)
	private TextView tvMoney;
	@ViewInject(R.id.tv_my_gold_time)
	private TextView tvTime;
	@ViewInject(R.id.tv_my_gold_phone)
	private TextView tvPhone;
	/**
	 * Filled by reqUserInfo in init; when null, the user name line is left unset.
	 */
	private UserDto userDto = null;
	private GetMyGoldCardModelPresenter goldCardModelPresenter = new GetMyGoldCardModelPresenterImpl(this);

	private MyGoldCardAdapter adapter;

	private LinearLayoutManager linearLayoutManager;
	/**
	 * Written in onScrolled and read in onScrollStateChanged to detect that the bottom row is
	 * visible.
	 */
	private int lastVisibleItem;
	/**
	 * The adapter holds this same instance, so it must be changed in place and never reassigned,
	 * or the adapter stops seeing updates.
	 */
	private List<GoldCardTransfersDto> list = null;
	private GetGoldCardTransfersPresenter goldCardTransfersPresenter = new GetGoldCardTransfersPresenterImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(MyGoldCardActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		setTitle("我的停车卡");
		initAvatar();
		list = new ArrayList<GoldCardTransfersDto>();
		userDto = reqUserInfo();
		showProgressDialog("请稍后......");
		goldCardModelPresenter.getMyGoldCard();
		btnBuy.setOnClickListener(this);

		linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpaceItmeDecoration(5));
		adapter = new MyGoldCardAdapter(this,list);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// More is loaded only when scrolling stops with the last row visible, e.g. 20 rows
				// and lastVisibleItem 19 give 19 + 1 == 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
					if (!swipeRefreshLayout.isRefreshing()) {
						// A list with fewer than 20 rows never asks for more, and neither does a
						// scroll during a refresh.
						if(adapter.getItemCount() >= 20)
							goldCardTransfersPresenter.getGoldCardTransfers();
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				// Pull-to-refresh is allowed only while row 0 is fully visible, so dragging down
				// in mid-list scrolls instead of refreshing.
				swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
				// Swipe stays disabled while the request runs; both transfer callbacks enable it
				// again.
				swipeRefreshLayout.setEnabled(false);
				goldCardTransfersPresenter.getGoldCardTransfersRefresh();
			}
		});
	}

	@Override
	public void onClick(View v) {
	 switch (v.getId()){
		 case R.id.bt_buy:
			 // The buy button only closes this screen and returns to the previous one.
			 finish();
			 break;
		 default:break;

	 }

	}

	@Override
	public void getMyGoldCardSuccess(MyGoldCardDto dto) {
		// The "have" layout is shown even for a null dto, in which case the balance and date keep
		// their layout defaults.
		llHave.setVisibility(View.VISIBLE);
		llNone.setVisibility(View.GONE);
		if(dto != null){
			isVip.setVisibility(View.VISIBLE);
			if(StringUtils.hasLength(dto.getBalance())){
				tvMoney.setText(dto.getBalance()+"元");  //当前余额
			}else{
				tvMoney.setText("未知");
			}
			if(dto.getEndDate() != null){
				// The end date is shown as year/month/day with slashes.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String time = sdf.format(dto.getEndDate());
				tvTime.setText(time);
			}else{
				tvTime.setText("未知");
			}
		}
		if(userDto != null){
			tvPhone.setText(userNameFormat());
		}
		// Transfers are first loaded here, so they depend on the card request succeeding.
		goldCardTransfersPresenter.getGoldCardTransfers();
	}

	@Override
	public void getMyGoldCardFailure(String msg) {
		llHave.setVisibility(View.GONE);
		llNone.setVisibility(View.VISIBLE);
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后......");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	/**
	 * Presenter messages are ignored on this screen.
	 */
	@Override
	public void showMsg(String msg) {
	}

	/**
	 * 格式化用户号码
	 */
	private String userNameFormat(){
		// Keeps the first 3 characters and everything from index 7, so indices 3 to 6 become four
		// asterisks, e.g. "12345678901" gives "123****8901"; the name needs at least 7 characters
		// for substring to work.
		StringBuffer sb = new StringBuffer();
		sb.append(userDto.getUserName().substring(0, 3));//截取前3位
		sb.append("****");
		sb.append(userDto.getUserName().substring(7));//截取第7位之后的部分
		return sb.toString();
	}

	private void initAvatar(){
		// Login info is kept in a per-user store named "user_" plus the saved userId, under key
		// "loginInfo"; null means none was saved.
		LoginDto mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "loginInfo", LoginDto.class, null);
		if(mLoginDto != null && StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())){
			String url ;
			// Avatars that already start with "http" are used as they are, and relative paths get
			// the gateway file URL prefix.
			if(mLoginDto.getExtrDatas().getAvatar().startsWith("http")){
				url = mLoginDto.getExtrDatas().getAvatar();
			}else{
				url = Constant.Gateway.FirlUrl + mLoginDto.getExtrDatas().getAvatar();
			}
			// img_head serves as both the placeholder and the error image.
			ImageUtils.loadImage(MyGoldCardActivity.this,url,circularImageView,R.drawable.img_head,R.drawable.img_head);

		}else{
			circularImageView.setImageResource(R.drawable.img_head);
		}
	}

	@Override
	public void getGoldCardTransSuccess(List<GoldCardTransfersDto> dtoList) {
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setRefreshing(false);
		// The list is cleared before adding, so after every success it holds exactly dtoList, for
		// both refresh and load-more.
		if (list != null && list.size() > 0)
			list.clear();
		list.addAll(dtoList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getGoldCardTransFailure(String msg) {
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setRefreshing(false);
		if(StringUtils.hasLength(msg)){
			// Only this exact text counts as end of data and is shown as a toast; any other
			// non-empty message hides the list and shows rlNoFind, and an empty message only
			// resets the refresh state.
			if("没有更多加载了......".equals(msg)){
				showToast(msg);
			}else{
				swipeRefreshLayout.setVisibility(View.GONE);
				rlNoFind.setVisibility(View.VISIBLE);
			}
		}
	}
}
