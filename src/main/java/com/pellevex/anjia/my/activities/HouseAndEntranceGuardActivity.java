/*
 * Shows the user's bound rooms as swipeable pages under a tab strip of room names, and lets the
 * user bind a new room, unbind or delete a binding, or dial the property phone. Loading goes
 * through the rooms presenter: onResume fetches whenever the static Constant.isNeedRefresh flag is
 * set, and init sets it, so the first resume loads. Success rebuilds the pager and indicator from
 * a re-sorted list, and failure swaps in an empty-state panel. Unbinding stores the chosen bound
 * number in mBoundNumber, exposes it through getBoundNumber and getBoundNumbers, and reloads on
 * success. Dialing needs the CALL_PHONE permission under request code 1003, resolved through
 * MPermissions.
 */
package com.pellevex.anjia.my.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.dto.NewRoomsDto;
import com.pellevex.anjia.community.presenter.GetNewMyRoomsPresenter;
import com.pellevex.anjia.community.presenter.GetNewMyRoomsPresenterImpl;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenter;
import com.pellevex.anjia.community.presenter.UnbindRoomPresenterImpl;
import com.pellevex.anjia.community.view.GetNewMyRoomsView;
import com.pellevex.anjia.community.view.UnbindRoomView;
import com.pellevex.anjia.my.adapter.HouseAndEntranceGuardAdapter;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenter;
import com.pellevex.anjia.my.presenter.UnBindTenementPresenterImpl;
import com.pellevex.anjia.my.view.UnBindTenementView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CustomViewPager;
import com.pellevex.anjia.widget.VpSwipeRefreshLayout;
import com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Also acts as the Comparator that orders rooms by bound date, newest first, when a load succeeds.
 */
@ContentView(R.layout.activity_house_and_entrance_guard)
public class HouseAndEntranceGuardActivity extends BaseActivity
		implements UnbindRoomView, UnBindTenementView, GetNewMyRoomsView, Comparator<NewRoomsDto> {
	@ViewInject(R.id.srl_has_data)
	private VpSwipeRefreshLayout srl_has_data;// 获取数据成功
	@ViewInject(R.id.ll_no_data)
	private LinearLayout ll_no_data;// 获取数据失败
	@ViewInject(R.id.magic_indicator)
	private MagicIndicator magic_indicator;
	@ViewInject(R.id.view_pager)
	private CustomViewPager view_pager;
	@ViewInject(R.id.rl_cover)
	private RelativeLayout rl_cover;
	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	@ViewInject(R.id.btn_bind_room)
	private TextView btn_bind_room;
	@ViewInject(R.id.ll_has_data)
	private LinearLayout ll_has_data;
	/**
	 * Index of the page on screen; it survives reloads, so the same page is reselected if it still
	 * exists.
	 */
	private int curIndex = 0;
	
	private HouseAndEntranceGuardAdapter mAdapter;
	
	private GetNewMyRoomsPresenter mNewMyRoomsPresenter = new GetNewMyRoomsPresenterImpl(this);

	/**
	 * Number that phone() dials; the CALL dialog sets it before requesting permission, so the
	 * grant callback dials what the user confirmed.
	 */
	private String phoneNum = "4000-000000";
	/**
	 * Set only when the user confirms DELETE or UNBIND; null until then.
	 */
	private String mBoundNumber = null;// 解绑时对应的房间号
	private UnbindRoomPresenter mUnbindRoomPresenter = new UnbindRoomPresenterImpl(this);
	/**
	 * Action types for showActionDialog; DELETE and UNBIND share one confirm path.
	 */
	public static final int DELETE = 0;
	public static final int UNBIND = 1;
	public static final int CALL = 2;
	private UnBindTenementPresenter mUnBindTenementPresenter = new UnBindTenementPresenterImpl(this);
	
	/**
	 * Preferences file that holds the one-time guide-cover flag.
	 */
	private final String SP_KEY = "HouseAndEntranceGuardActivity";

	/**
	 * Rooms in display order; index i is pager page i, tab i and key i of the label map.
	 */
	private List<NewRoomsDto> dtoList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AxdApplication.addActivity(this);
		interceptorUserLogin(HouseAndEntranceGuardActivity.class, savedInstanceState);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before fetching, so later resumes do not refetch; because it is a
		// shared static, anything that sets it makes the next resume here reload.
		if (Constant.isNeedRefresh) {
			Constant.isNeedRefresh = false;
			showProgress();
			mNewMyRoomsPresenter.getRooms();
		}
	}
	
	@Override
	protected void init() {
		setTitle("房屋门禁");
		// Makes the next onResume perform the first load.
		Constant.isNeedRefresh = true;
		initListener();
		// Created once; each successful load refills it through setData.
		mAdapter = new HouseAndEntranceGuardAdapter(this,view_pager);
	}
	
	private void initListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rl_cover.setVisibility(View.GONE);
			}
		});
		setRightTitle("新增房屋", "#FC8D68", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getApplicationContext(),"click_houses_binding_newhouse");
				Intent intent = new Intent(HouseAndEntranceGuardActivity.this,BindRoomActivity.class);
				intent.putExtra("isNewBind", true);
				// Clears the shared IS_LOCATION flag before opening BindRoomActivity, as the
				// empty-state bind button also does.
				Constant.SharedPreferences.IS_LOCATION = false;
				startActivity(intent);
			}
		});
		btn_bind_room.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HouseAndEntranceGuardActivity.this,BindRoomActivity.class);
				it.putExtra("isNewBind",true);
				Constant.SharedPreferences.IS_LOCATION = false;
				HouseAndEntranceGuardActivity.this.startActivity(it);
			}
		});
		// Consuming every touch stops the guide overlay from passing taps to the pager underneath
		// until confirm hides it.
		rl_cover.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		srl_has_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The swipe spinner is hidden and the gesture disabled while the progress dialog
				// covers the fetch; both load callbacks re-enable it.
				srl_has_data.setEnabled(false);
				srl_has_data.setRefreshing(false);
				showProgress();
				mNewMyRoomsPresenter.getRooms();
			}
		});
	}
	
	@Override
	public void showProgress() {
		showProgressDialog("");
	}
	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}
	@Override
	public void showMsg(String msg) {
		showToast(msg);
	}
	@Override
	public String getStatus() {
		return null;
	}
	@Override
	public String getVer() {
		return "4.0";
	}
	
	@Override
	public void getNewMyRoomsSuccess(int maxTenementsCount, int refuseCount, int unverifiedAccessCard,
									 boolean isNewRequestFirst, int verifiedAccessCardTotal, int passCount, List<NewRoomsDto> list) {
		ll_has_data.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.GONE);
		srl_has_data.setEnabled(true);
		srl_has_data.setRefreshing(false);
		srl_has_data.setVisibility(View.VISIBLE);
		hideProgress();
		if (dtoList.size() > 0) {
			dtoList.clear();
		}
		// The guide cover appears at most once: only with more than one room and while the stored
		// flag still reads its default true, and the flag is written false before it is shown.
		if (list.size() > 1 && SharedPreferencesUtil.read(SP_KEY, "isFirstEnterHouseEg", Boolean.class,true)) {
			SharedPreferencesUtil.write(SP_KEY, "isFirstEnterHouseEg", false);
			rl_cover.setVisibility(View.VISIBLE);
		}
		List<NewRoomsDto> audit = new ArrayList<>();
		List<NewRoomsDto> pass = new ArrayList<>();
		List<NewRoomsDto> noPass = new ArrayList<>();
		// Status 0 goes to audit, 1 to pass, any other value to noPass; only audit and noPass are
		// sorted by compare, so pass keeps server order.
		for (NewRoomsDto dto : list) {
			if (dto.getStatus() == 0) {
				audit.add(dto);
			} else if (dto.getStatus() == 1) {
				pass.add(dto);
			} else {
				noPass.add(dto);
			}
		}
		if (audit.size() > 0){
			Collections.sort(audit,this);
		}
		if (noPass.size() > 0){
			Collections.sort(noPass,this);
		}
		// Final order is noPass, then audit, then pass; statuses [1, 0, 2] become [2, 0, 1].
		dtoList.addAll(noPass);
		dtoList.addAll(audit);
		dtoList.addAll(pass);
		
		// Maps each page index to labels of the features whose flag is 0; a room with receiveVisit
		// 0 and accessCard 0, others non-zero, gets ["接受来访", "门禁卡"].
		final Map<Integer, List<String>> mapList = new LinkedHashMap<>();
		if (dtoList != null && dtoList.size() > 0) {
			for (int i=0;i<dtoList.size();i++){
				List<String> listName = new ArrayList<>();
				if (dtoList.get(i).getReceiveVisit() == 0) {
					listName.add("接受来访");
				}
				if (dtoList.get(i).getInviteVisit() == 0) {
					listName.add("邀请来访");
				}
				if (dtoList.get(i).getAccessCard() == 0) {
					listName.add("门禁卡");
				}
				// For access type 2 the password label depends on visualAccessPass, for any other
				// type on accessPass.
				if (dtoList.get(i).getCommunityAccessType() == 2) {
					if (dtoList.get(i).getVisualAccessPass() == 0) {
						listName.add("门禁密码");
					}
				} else {
					if (dtoList.get(i).getAccessPass() == 0) {
						listName.add("门禁密码");
					}
				}
				if (dtoList.get(i).getAccessDevices() == 0) {
					listName.add("门禁设备");
				}
				mapList.put(i,listName);
			}
		}
		mAdapter.setData(dtoList,mapList);
		// Setting the adapter again on every success makes the pager rebuild its pages from the
		// new data.
		view_pager.setAdapter(mAdapter);
		// Each reload replaces the previous listener; resetHeight resizes the pager to fit the
		// selected page.
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				curIndex = position;
				view_pager.resetHeight(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Sizes the pager for the first page explicitly, because the listener is not called for
		// the page shown after setAdapter.
		view_pager.resetHeight(0);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setSkimOver(true);
		// Half the screen width as padding on each side, 540 px on a 1080 px screen, leaves room
		// to scroll the first and last titles to the middle.
		int screenW = UIUtil.getScreenWidth(this)/2;
		commonNavigator.setRightPadding(screenW);
		commonNavigator.setLeftPadding(screenW);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Reads dtoList live, so the tab count matches the pager only while the list is
				// not changed without rebuilding the navigator.
				return dtoList == null ? 0 : dtoList.size();
			}
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
				simplePagerTitleView.setText(dtoList.get(index).getRoom());
				simplePagerTitleView.setTextSize(12);
				simplePagerTitleView.setNormalColor(Color.parseColor("#F6C9BC"));
				simplePagerTitleView.setSelectedColor(Color.parseColor("#F97952"));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						curIndex = index;
						// Keeps curIndex in step with a tab tap as well as a swipe.
						view_pager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}
			@Override
			public IPagerIndicator getIndicator(Context context) {
				BezierPagerIndicator indicator = new BezierPagerIndicator(context);
				indicator.setColors(Color.parseColor("#F97952"));
				return indicator;
			}
		});
		magic_indicator.setNavigator(commonNavigator);
		// Ties the tab strip's scrolling and selection to the pager.
		ViewPagerHelper.bind(magic_indicator, view_pager);
		view_pager.invalidate();
		// Reselects the previous page only if it still exists; with curIndex 2 and a reload of two
		// rooms, setCurrentItem is skipped and curIndex stays 2.
		if (dtoList.size() > curIndex) {
			view_pager.setCurrentItem(curIndex);
		}
	}
	
	@Override
	public void getNewMyRoomsFailure(String msg) {
		hideProgress();
		ll_has_data.setVisibility(View.GONE);
		ll_no_data.setVisibility(View.VISIBLE);
		srl_has_data.setEnabled(true);
		srl_has_data.setRefreshing(false);
		srl_has_data.setVisibility(View.GONE);
		// The exact message "没有数据" counts as having no rooms and shows the bind prompt and button;
		// any other message is shown as is, without the button.
		if ("没有数据".equals(msg)) {
			tv_hint.setText("绑定房屋才能获得开启门禁与缴纳物业费等权限哦！");
			btn_bind_room.setVisibility(View.VISIBLE);
		} else {
			tv_hint.setText(msg);
			btn_bind_room.setVisibility(View.GONE);
		}
	}

	public void showActionDialog(final int type, final NewRoomsDto dto) {
		final AlertDialog dialog = new AlertDialog(this);
		dialog.builder();
		String msg = null;
		switch (type) {
			case DELETE:
				msg = "是否删除本次绑定房屋申请？";
				break;
			case UNBIND:
				msg = "是否取消绑定本房屋？";
				break;
			case CALL:
				// An empty property phone falls back to 4000-000000; phoneNum is stored now for
				// phone().
				if (TextUtils.isEmpty(dto.getPropertyOfficePhone())){
					phoneNum = "4000-000000";
					msg = "是否确定拨打物业电话？"+"\n"+"4000-000000";
				}else {
					phoneNum = dto.getPropertyOfficePhone();
					msg = "是否确定拨打物业电话？"+"\n"+dto.getPropertyOfficePhone();
				}
				break;
		}
		dialog.setMsg(msg);
		dialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
			@Override
			public void isShowing(boolean isShowing) {
			}
		});
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismissDialog();
			}
		});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// mBoundNumber is set before either presenter is called so its getter returns this
				// room; userType -1 goes through room unbinding, any other value through tenant
				// unbinding.
				dialog.dismissDialog();
				switch (type){
					case DELETE:
					case UNBIND:
						mBoundNumber = dto.getBoundNumber();
						if (dto.getUserType() == -1) {
							mUnbindRoomPresenter.unbindRoom();
						} else {
							mUnBindTenementPresenter.unBind();
						}
						break;
					case CALL:
						// Dialing waits for the permission result, which reaches
						// requestSdcardSuccess or requestSdcardFailed through the proxy.
						MPermissions.requestPermissions(HouseAndEntranceGuardActivity.this,
								1003,
								"android.permission.CALL_PHONE");
						break;
				}
			}
		});
		// Back dismisses the dialog, but a tap outside it does not.
		dialog.setCancelable(true).setCanceledOnTouchOutside(false).show();
	}

	@PermissionDenied(1003)
	public void requestSdcardFailed() {
		showToast("未获取到拨打电话权限");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions runs first so the annotated 1003 grant or denial method is invoked.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@PermissionGrant(1003)
	public void requestSdcardSuccess() {
		phone();
	}
	/**
	 * ACTION_DIAL opens the dialer with phoneNum filled in and places no call itself.
	 */
	private void phone() {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	public String getBoundNumber() {
		return mBoundNumber;
	}

	@Override
	public void unbindRoomSuccess(String msg) {
		// Reloads so the unbound room disappears; the load callbacks hide the progress dialog.
		showProgress();
		mNewMyRoomsPresenter.getRooms();
		showToast(msg);
	}

	@Override
	public void unbindRoomFailure(String msg) {
		showToast(msg);
	}

	@Override
	public void unBindTenementSuccess(String msg) {
		showProgress();
		mNewMyRoomsPresenter.getRooms();
		showToast(msg);
	}

	@Override
	public void unBindTenementFailure(String msg) {
		showToast(msg);
	}

	@Override
	public String getBoundNumbers() {
		return mBoundNumber;
	}

	@Override
	public String getVersion() {
		return "2.0";
	}

	@Override
	public int compare(NewRoomsDto lhs, NewRoomsDto rhs) {
		if (lhs.getBoundDate() == null || rhs.getBoundDate() == null) {
			return 0;
		}
		return -lhs.getBoundDate().compareTo(rhs.getBoundDate());
	}
}
