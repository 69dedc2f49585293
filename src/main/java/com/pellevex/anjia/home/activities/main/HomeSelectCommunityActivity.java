/*
 * Shows a list of residential communities for the user to pick, loaded by the stored or chosen
 * city or after a location fix. onResume always starts a search in city mode. The location button
 * asks for permissions through MPermissions, and a granted result starts the application-wide
 * location client. Its listener clears cityCode, turns isLocation on and searches again. The
 * presenter reads getCityNo and getGeo back from this activity and answers through
 * searchCommunitiesSuccess or locationCommunitiesSuccess, and each acts only in its matching mode.
 * Picking an item saves it as the current community and closes the screen.
 */
package com.pellevex.anjia.home.activities.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.SelectCityActivity;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenterImpl;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.home.adapter.HomeSelectCommunityAdapter;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择小区界面
 *
 */
@ContentView(R.layout.activity_home_select_community)
public class HomeSelectCommunityActivity extends BaseActivity implements AlertDialog.OnShowingListener,View.OnClickListener,SearchCommunityView,CustomItemClickListener {
	@ViewInject(R.id.rv_community)
	RecyclerView mRecyclerView;
	@ViewInject(R.id.ll_location)
	LinearLayout ll_location;
	@ViewInject(R.id.ll_none)
	LinearLayout ll_none;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_city_name)
	TextView tv_city_name;
	/**
	 * The adapter is built over the same list instance, so clearing and refilling list and then
	 * calling notifyDataSetChanged refreshes the screen; list must not be reassigned after init.
	 */
	public HomeSelectCommunityAdapter adapter;
	public LinearLayoutManager layoutManager;
	public List<CommunitiesDto> list;
	/**
	 * Coordinates of the last location fix; both stay 0.0 until one arrives, so getGeo returns
	 * "0.0,0.0" before that.
	 */
	public double latitude;
	public double longitude;
	public String callPhone = "4000-123456";
	//城市名称
	public String cityName = null;
	//城市编号
	public String cityCode = null;
	/**
	 * Built with this activity as its view, so its results come back through the
	 * SearchCommunityView methods below.
	 */
	public SearchCommunityPresenter mSearchCommunityPresenter = new SearchCommunityPresenterImpl(this);
	//是否开启定位
	public boolean isLocation = false;
	/**
	 * City values read in init, kept so showHintDialog can roll back to them when a newly picked
	 * city has no communities.
	 */
	public String oldCityName = null;
	public String oldCityCode = null;
	/**
	 * Set when a city comes back from SelectCityActivity; the next empty city search then shows
	 * the hint dialog once instead of the empty view.
	 */
	public boolean isAgain = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//验证登录
		interceptorUserLogin(HomeSelectCommunityActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
		// The location client belongs to the application, so the listener, which touches this
		// activity's views, is unregistered and the client stopped here.
		AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mBDAbstractLocationListener);
		AxdApplication.getInstance().mLocationClient.stop();
	}

	@Override
	protected void init() {
		setTitle("选择小区");
		setRightTitle("切换城市","#F97952", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HomeSelectCommunityActivity.this, SelectCityActivity.class);
				intent.putExtra("flag",true);
				// Request code 0 is the one matched in onActivityResult.
				startActivityForResult(intent,0);
			}
		});
		list = new ArrayList<CommunitiesDto>();
		// cityName falls back to an empty string but cityCode to null, so with nothing stored
		// getCityNo returns null.
		cityName = SharedPreferencesUtil.read("AXD", "cityName", String.class, "");
		cityCode = SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
		oldCityName = cityName;
		oldCityCode = cityCode;
		if (StringUtils.hasLength(cityName)){
			tv_city_name.setText(cityName);
		}
		ll_location.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		adapter = new HomeSelectCommunityAdapter(this, list,this);
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
	}


	/**
	 * Android6.0权限申请
	 */
	private void initLocation() {
		showProgressDialog("");
		// Request code 1 ties the outcome to startLocation or requestLocationPermissionFailed
		// through the permission proxy. The dialog shown above is dismissed by hideProgress on
		// denial, or when a location arrives.
		MPermissions.requestPermissions(HomeSelectCommunityActivity.this,1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	@PermissionDenied(1)
	public void requestLocationPermissionFailed() {
		showMsg("获取定位权限失败");
		hideProgress();
	}
	@PermissionGrant(1)
	public void startLocation() {
		// Stopping before starting restarts the client if an earlier request left it running.
		AxdApplication.getInstance().mLocationClient.stop();
		AxdApplication.getInstance().mLocationClient.start();
		AxdApplication.getInstance().mLocationClient.registerLocationListener(mBDAbstractLocationListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen goes back to city mode and searches again. This also uses a
		// city set in onActivityResult, since that runs before onResume.
		isLocation = false;
		showProgress();
		mSearchCommunityPresenter.searchCommunity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 0 and non-null data is taken. An empty name leaves
		// the label unchanged, but cityCode still takes the extra.
		if (requestCode == 0 && resultCode == 0 && data != null){
			cityName = data.getStringExtra("cityName");
			cityCode = data.getStringExtra("cityCode");
			isAgain = true;
			if (StringUtils.hasLength(cityName)){
				tv_city_name.setText(cityName);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions dispatches the result to the @PermissionGrant or @PermissionDenied method
		// for this request code.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	private BDAbstractLocationListener mBDAbstractLocationListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			dismissProgressDialog();
			// The dialog is dismissed even for a null location, which then changes nothing else.
			if (bdLocation == null) {
			} else {
				AxdApplication.getInstance().mLocationClient.stop();
				latitude = bdLocation.getLatitude();
				longitude = bdLocation.getLongitude();
				if (bdLocation.getCity() != null) {
					// Every 市 character is removed from the city name before it is shown.
					tv_city_name.setText(bdLocation.getCity().replace("市","").trim());
				}
				// With cityCode cleared, getCityNo returns null for this search. isLocation routes
				// the answer to locationCommunitiesSuccess, and searchCommunitiesSuccess ignores
				// it.
				cityCode = null;
				isLocation = true;
				showProgress();
				mSearchCommunityPresenter.searchCommunity();
			}
		}
	};
	@PermissionDenied(1003)
	public void requestSdcardFailed() {
		showToast("未获取到拨打电话权限");
	}

	@PermissionGrant(1003)
	public void requestSdcardSuccess() {
		phone();
	}
	/**
	 * 已有拨打电话权限时直接拨打
	 */
	private void phone() {
		// For example, callPhone "123" gives "tel:123". The call starts only if CALL_PHONE is
		// granted; otherwise the method returns without doing anything.
		String CallPhoneName = "tel:" + callPhone;
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(CallPhoneName));
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		startActivity(intent);
	}
	/**
	 * 打电话--AlertDialog
	 */
	public void callBusinessPhone(final String phone) {
		AlertDialog dialog = new AlertDialog(this).builder();
		dialog.setOnShowingListener(this);
		dialog.setTitle("4000-123456")
				.setMsg("服务时间：7X24小时，0:00-24:00")
				.setPositiveButton("呼叫", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the number for phone() and asks for CALL_PHONE under code 1003. A
						// grant leads through requestSdcardSuccess to phone().
						callPhone = phone;
						MPermissions.requestPermissions(HomeSelectCommunityActivity.this,1003, Manifest.permission.CALL_PHONE);
						return;
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	/**
	 * Dialog显示隐藏
	 */
	@Override
	public void isShowing(boolean isShowing) {
		if (isShowing){
		}else{
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_location:
				initLocation();
				break;
			case R.id.tv_phone:
				callBusinessPhone(callPhone);
				break;
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {

	}

	@Override
	public void recommendCommunitiesSuccess(List<CommunitiesDto> recommendCommunities) {

	}

	@Override
	public void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities) {
		// City results are dropped while in location mode, so they never replace the location
		// list.
		if (!isLocation) {
			if (EmptyUtils.isNotEmpty(searchCommunities)) {
				mRecyclerView.setVisibility(View.VISIBLE);
				ll_none.setVisibility(View.GONE);
				if (list != null) {
					list.clear();
				}
				list.addAll(searchCommunities);
				adapter.notifyDataSetChanged();
			} else {
				// An empty result right after a city was picked shows the rollback hint once;
				// otherwise the empty view replaces the list.
				if (isAgain){
					showHintDialog(cityName);
					isAgain = false;
				}else {
					mRecyclerView.setVisibility(View.GONE);
					ll_none.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void locationCommunitiesSuccess(List<CommunitiesDto> locationCommunities) {
		// Mirrors searchCommunitiesSuccess, acting only in location mode and without the rollback
		// hint.
		if (isLocation) {
			if (EmptyUtils.isNotEmpty(locationCommunities)) {
				mRecyclerView.setVisibility(View.VISIBLE);
				ll_none.setVisibility(View.GONE);
				if (list != null) {
					list.clear();
				}
				list.addAll(locationCommunities);
				adapter.notifyDataSetChanged();
			} else {
				mRecyclerView.setVisibility(View.GONE);
				ll_none.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void searchCommunityFailuer(String msg) {
		// A failure shows the empty view in either mode, and the adapter keeps its old items.
		mRecyclerView.setVisibility(View.GONE);
		ll_none.setVisibility(View.VISIBLE);
	}

	@Override
	public String getCityNo() {
		return cityCode;
	}

	@Override
	public String getKeyword() {
		return null;
	}

	@Override
	public String getGeo() {
		// Latitude comes first, then a comma, then longitude, e.g. 30.25 and 120.16 give
		// "30.25,120.16".
		return latitude+","+longitude;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions outside the current list are ignored.
		if (position > -1 && position < list.size()){
			GetCommunitiesDto.PropertyCommunityListBean dto = new GetCommunitiesDto.PropertyCommunityListBean();
			// Name and number are copied only when non-empty. cityCode is whatever the last mode
			// left, which is null after a location search.
			if (StringUtils.hasLength(list.get(position).getCommunityNumber())) {
				dto.setCommunityNumber(list.get(position).getCommunityNumber());
			}
			if (StringUtils.hasLength(list.get(position).getCommunityName())) {
				dto.setCommunityName(list.get(position).getCommunityName());
			}
			dto.setCityno(cityCode);
			// Saved under the user name with the key "communities_bean", and also set on
			// Constant.communityListBean, before the screen closes.
			SharedPreferencesUtil.write(new BaseVo().getUserName(),"communities_bean",dto);
			Constant.communityListBean = dto;
			finish();
		}
	}

	public void showHintDialog(String name){
		String[] title = {"提示", "当前选择城市（"+name+")未开通小区，为您展示原城市小区"};
		DialogUtils.showSimpleDialog(HomeSelectCommunityActivity.this, title, new String[]{"确定" }, new DialogUtils.OnBtnClickListener() {
			@Override
			public void onBtnClick(View v) {
				DialogUtils.dismiss();
				// Restores the city read in init, writes it back under the same preference keys
				// init reads, and searches again with it.
				cityCode = oldCityCode;
				cityName = oldCityName;
				SharedPreferencesUtil.write("AXD","cityName",cityName);
				SharedPreferencesUtil.write("AXD","cityNo",cityCode);
				tv_city_name.setText(oldCityName);
				showProgress();
				mSearchCommunityPresenter.searchCommunity();
			}
		});
	}
}
