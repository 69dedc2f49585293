/*
 * Lets a user book a car wash for the package passed in the "MyPackagesDto" extra. Three fragment
 * pages sit in a ViewPager kept in step with two radio groups. The first page, Fragment1, is
 * shared state: the location fix, a picked address and the submit check all read or write it
 * through list.get(0). Submit asks for confirmation, then requests READ_PHONE_STATE under code
 * 1001; on a grant the order is posted and the result shown. The location client is started once,
 * stopped after the first fix, and its listener is removed in onDestroy.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.FragmentsAdapter;
import com.pellevex.anjia.carsebright.fragments.Fragment1;
import com.pellevex.anjia.carsebright.fragments.Fragment2;
import com.pellevex.anjia.carsebright.fragments.Fragment3;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CarBrighterOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.activities.MyCardActivity;
import com.pellevex.anjia.my.activities.MyOrderActivity;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CarBrighterOrderVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_carsebright_welcome)
public class CarsebrightWelcomeActivity extends BaseActivity implements AlertDialog.OnShowingListener{

	@ViewInject(R.id.viewPager_center)
	ViewPager viewPager;
	
	@ViewInject(R.id.radioGroup_Top)
	RadioGroup radioTop;
	
	@ViewInject(R.id.radioGroup_bottom)
	RadioGroup radioBottom;

	@ViewInject(R.id.carsebright_back)
	TextView textBack;
	
	@ViewInject(R.id.btn_carsbright_sumbit)
	private Button btnSumbit;
	
	@ViewInject(R.id.to_mycards_activity)
	private ImageView toMycardsImg;
	
	/**
	 * The three pages in pager order; index 0 is always a Fragment1, and the location listener,
	 * submit and onActivityResult all cast it.
	 */
	List<Fragment> list;

	/**
	 * Last full address string from the location client; a local of the same name in
	 * onActivityResult shadows it.
	 */
	private String address;
	
	/**
	 * The package being booked; it is handed to Fragment1 and Fragment3, and location fixes and
	 * address picks overwrite its business address.
	 */
	private MyPackagesDto mMyPackagesDto;

	private BDLocationListener mLocationListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.interceptorUserLogin(CarsebrightWelcomeActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
		// Read before init() so the fragments built there receive the package; init must also run
		// before initLocation because the listener reads list.get(0).
		mMyPackagesDto = (MyPackagesDto) getIntent().getSerializableExtra("MyPackagesDto");
		init();
		initLocation();
	}
	private void initLocation() {
		// The client is started before the listener is registered; the first non-null fix stops it
		// again, so normally one fix is used per opening of the screen.
		AxdApplication.getInstance().mLocationClient.start();
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null != location) {
					address = location.getAddrStr();
					((Fragment1)list.get(0)).setLatitude(location.getLatitude());
					((Fragment1)list.get(0)).setLongitude(location.getLongitude());
					if (null != address) {
						// Keeps only the part after the first "市", e.g. "AB市CD路8号" becomes
						// "CD路8号"; if the character is absent, indexOf gives -1 and substring(0)
						// keeps the whole string.
						mMyPackagesDto.setBusinessAddress(address.substring(address.indexOf("市")+1));
					}
					((Fragment1)list.get(0)).setmMyPackagesDto(mMyPackagesDto);
					AxdApplication.getInstance().mLocationClient.stop();
				}
			
			}
		};
		AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener);
	}
	@Override
	protected void init() {
		list = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MyPackagesDtoS", mMyPackagesDto);
		Fragment1 fragment1 = new Fragment1();
		fragment1.setArguments(bundle);
		list.add(fragment1);
		list.add(new Fragment2());
		Fragment3 fragment3 = new Fragment3();
		fragment3.setPackagesDto(mMyPackagesDto);
		fragment3.setActivity(this);
		list.add(fragment3);
		// Both clicks run before any listener is attached, so they only check the first tab in
		// each group and do not move the pager.
		radioTop.getChildAt(0).performClick();
		radioBottom.getChildAt(0).performClick();
		viewPager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), list));
		// Swiping keeps both groups on the matching tab; checking radioTop also fires its listener
		// below, which asks the pager for the page it is already on.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioTop.check(R.id.radioTop1);
					radioBottom.check(R.id.radioBottom1);
					break;
				case 1:
					radioTop.check(R.id.radioTop2);
					radioBottom.check(R.id.radioBottom2);
					break;
				case 2:
					radioTop.check(R.id.radioTop3);
					radioBottom.check(R.id.radioBottom3);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// Only the top group drives the pager; the bottom group has no listener here and just
		// mirrors the current page.
		radioTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioTop1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.radioTop2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.radioTop3:
					viewPager.setCurrentItem(2);
					break;
				}
			}
		});
		textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSumbit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting needs a non-empty address in Fragment1; otherwise only a toast is
				// shown.
				if (((Fragment1)list.get(0)).getAddress().length()>0) {
					AlertDialog alertDialog = new AlertDialog(CarsebrightWelcomeActivity.this).builder();
					alertDialog.setOnShowingListener(CarsebrightWelcomeActivity.this);
					alertDialog.setTitle("提示:").setMsg("下单前请确认您的车辆位置")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The answer arrives in onRequestPermissionsResult, which
									// passes it to MPermissions and so on to requestContactSuccess
									// or requestContactFailed.
									MPermissions.requestPermissions(CarsebrightWelcomeActivity.this,
											1001, Manifest.permission.READ_PHONE_STATE);
								}
							}).setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
				}else {
					showToast("请填写洗车位置");
				}
			}
		});
		toMycardsImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CarsebrightWelcomeActivity.this,MyCardActivity.class));
			}
		});
	}

	@PermissionGrant(1001)
	public void requestContactSuccess() {
		placeOrder();
	}
	private void placeOrder() {
		// The user record is stored under a key built from the saved user id; for example, id "42"
		// reads key "user_42".
		UserDto mUserDto = SharedPreferencesUtil.read(
				"user_"+SharedPreferencesUtil.read("AXD", "userId", String.class, ""),
				"userInfo", UserDto.class, null);
		final TelephonyManager tm = (TelephonyManager) getSystemService(
				TELEPHONY_SERVICE);
		// Reading the device id needs READ_PHONE_STATE, which is why the order is placed only from
		// the permission-grant callback.
		final String DEVICE_ID = tm.getDeviceId();
		showProgressDialog("提交订单中...");
		int feePayType = 6;
		// The order draws on three sources: licence and package id from the package, community
		// number from the stored user, and the address from Fragment1.
		CarBrighterOrderVo carBrighterOrderVo = new CarBrighterOrderVo(
				mMyPackagesDto.getLicense(), mUserDto.getCommunity_number(), feePayType,DEVICE_ID,
				SharedPreferencesUtil.read("AXD", "userId", String.class, ""),mMyPackagesDto.getId(),((Fragment1)list.get(0)).getAddress());
		RequestParams params = HttpUtil.newConvertVo2Params(carBrighterOrderVo,"https://admin.carwash.example/carbrighter/order/bookingOrder.jhtml");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// An empty response body is ignored, so the only visible effect is the progress
				// dialog closing in onFinished.
				if (StringUtils.hasLength(result)) {
					final CarBrighterOrderDto carBrighterOrderDto = JSON.parseObject(result,
					CarBrighterOrderDto.class);
					if (carBrighterOrderDto.getCode() == 200) {
						AlertDialog alertDialog = new AlertDialog(CarsebrightWelcomeActivity.this).builder();
						alertDialog.setOnShowingListener(CarsebrightWelcomeActivity.this);
						alertDialog .setTitle("提示:")
							.setMsg("恭喜您,下单成功")
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Only packages whose type number starts with "OTA" go on to
									// the order list, but confirming always closes this screen.
									if (mMyPackagesDto.getPackageTypeNum().startsWith("OTA")) {
										startActivity(new Intent(getApplicationContext(),MyOrderActivity.class));
									}
									finish();
								}
							});
						// Checks the type number of the order the server returned, not of
						// mMyPackagesDto; "OTB" orders get a second button that leads to storing
						// the key in a cabinet.
						if (carBrighterOrderDto.getExtrDatas().getOrder().getPackageTypeNum().contains("OTB")) {
							alertDialog.setNegativeButton("去存钥匙", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(CarsebrightWelcomeActivity.this, ServiceInfoActivity.class);
										// Cabinet and box numbers arrive as strings and are parsed
										// to int; a non-numeric value throws, is caught below, and
										// leaves the user on this screen.
										intent.putExtra("CabinetEntity",
												new CabinetEntity(Integer.parseInt(
														carBrighterOrderDto.getExtrDatas().getOrder().getCabinetNum()),
														Integer.parseInt(carBrighterOrderDto.getExtrDatas().getOrder().getBoxNum()),
														carBrighterOrderDto.getExtrDatas().getOrder().getBluetoothCertificate(),
														1,
														carBrighterOrderDto.getExtrDatas().getOrder().getOrderId(),
														mMyPackagesDto.getBusinessAddress()));
										startActivity(intent);
										finish();
									}catch (Exception e){
										e.printStackTrace();
									}

								}
							});
						}
						alertDialog.show();
					}else {
						// Any code other than 200 shows the server's message as a toast and no
						// dialog.
						showToast(carBrighterOrderDto.getMsg());
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.d(ex.getMessage());
				showToast("下单失败,请检查网络后重试");
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onFinished() {
				// Closes the dialog from showProgressDialog whether the request succeeded, failed
				// or was cancelled.
				dismissProgressDialog();
			}
		});
	}

	@PermissionDenied(1001)
	public void requestContactFailed() {
		showToast("申请读取手机状态被拒绝，无法生成凭证码,请前往应用管理授权!");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// MPermissions gets the result first so it can dispatch code 1001 to the annotated
		// methods.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: any screen returning result 2 with an "address"
		// extra updates the package, trimmed after "市" as in the location listener.
		switch (resultCode) {
			case 2:
				String address = data.getStringExtra("address");
				mMyPackagesDto.setBusinessAddress(address.substring(address.indexOf("市")+1));
				((Fragment1)list.get(0)).setmMyPackagesDto(mMyPackagesDto);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void isShowing(boolean state) {
	}

	@Override
	protected void onDestroy() {
		if (mLocationListener != null) {
			// Removes this activity's listener from the application-wide client, which stays alive
			// after the activity is gone.
			AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
		}
		super.onDestroy();
	}
}
