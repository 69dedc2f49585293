/*
 * Shows the progress of one car-wash order, a MyOrderDto passed in the Intent. onCreate reads the
 * order, initView fills the text and photo pagers, and initProcessLine lights the step markers
 * from the package type and status. The service button asks for Bluetooth permission and then
 * opens OpenLockActivity with a CabinetEntity. The phone icon confirms with a dialog and asks for
 * CALL_PHONE before dialling. Permission results return through onRequestPermissionsResult to
 * MPermissions, which calls the annotated methods. At status 0 a cancel title is added, which
 * posts a cancel request; isCancle blocks a second request after success.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.ImageAdapter;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.CarBrighterOrderVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  服务进度详情页
 */
@ContentView(R.layout.activity_service_detial)
public class ServiceDetialActivity extends BaseActivity implements View.OnClickListener , AlertDialog.OnShowingListener{
	@ViewInject(R.id.tv_license)
	TextView tv_license;
	
	/** 保存钥匙的地址*/
	@ViewInject(R.id.tv_service_detial_lock_address)
	private TextView tvLockAddress;
	
	/** 服务电话*/
	@ViewInject(R.id.tv_service_detial_phone)
	private TextView tvPhone;
	
	/** 服务点地址*/
	@ViewInject(R.id.tv_service_detial_address)
	private TextView tvAddress;
	
	/** 助手所在位置*/
	@ViewInject(R.id.tv_service_detial_location)
	private TextView tvLocation;
	
	/** 电话*/
	@ViewInject(R.id.img_phone)
	private ImageView img_phone;
	
	/** 服务按钮*/
	@ViewInject(R.id.button_my_service)
	private Button button_my_service;
	
	/** 我的服务布局*/
	@ViewInject(R.id.rl_my_service)
	private RelativeLayout rl_my_service;

	/**
	 * Shows the order number; initView sets it without a null check.
	 */
	@ViewInject(R.id.tv_order_no)
	private TextView tvOrderNo;
	
	/**
	 * Shows the creation time, or "未知" when the date is null.
	 */
	@ViewInject(R.id.tv_order_time)
	private TextView tvOrderTime;
	
	/** 提交订单到确认订单中间的线*/
	@ViewInject(R.id.service_detial_rect1)
	private LinearLayout llRect1;
	
	/** 确认订单到已保存钥匙中间的线*/
	@ViewInject(R.id.service_detial_rect2)
	private LinearLayout llRect2;
	
	/** 已保存钥匙到开始清洗中间的线*/
	@ViewInject(R.id.service_detial_rect3)
	private LinearLayout llRect3;
	
	/** 开始清洗到结束中间的线*/
	@ViewInject(R.id.service_detial_rect4)
	private LinearLayout llRect4;
	
	/**
	 * Progress track used when the package type contains "OTB"; initProcessLine hides it
	 * otherwise.
	 */
	@ViewInject(R.id.ll_otb_layout)
	private LinearLayout llOTB;
	
	/**
	 * Shorter three-circle track shown for every package type that does not contain "OTB".
	 */
	@ViewInject(R.id.ll_ota_layout)
	private LinearLayout llOTA;
	
	/** 提交订单后面的圆*/
	@ViewInject(R.id.service_detial_circle1)
	private RelativeLayout rlCircle1;
	
	/** 提交订单后面确认订单前面的圆*/
	@ViewInject(R.id.service_detial_circle2)
	private RelativeLayout rlCircle2;
	
	/** 确认订单后面已保存钥匙前面的圆*/
	@ViewInject(R.id.service_detial_circle3)
	private RelativeLayout rlCircle3;
	
	/** 已保存钥匙后面开始清洗前面的圆*/
	@ViewInject(R.id.service_detial_circle4)
	private RelativeLayout rlCircle4;
	
	/** 开始清洗结束实心圆*/
	@ViewInject(R.id.service_detial_circle5)
	private RelativeLayout rlCircle5;
	
	/** 服务点保存钥匙*/
	@ViewInject(R.id.ll_service_detial_sava_key)
	private LinearLayout llSavaKey;
	
	/** 提交订单到确认订单中间的线*/
	@ViewInject(R.id.ota_service_detial_rect1)
	private LinearLayout otAllRect1;
	
	/** 确认订单到已保存钥匙中间的线*/
	@ViewInject(R.id.ota_service_detial_rect2)
	private LinearLayout otAllRect2;
	
	/** 提交订单后面的圆*/
	@ViewInject(R.id.ota_rl_circle1)
	private RelativeLayout otArlCircle1;
	
	/** 确认订单后面已保存钥匙前面的圆*/
	@ViewInject(R.id.ota_rl_circle2)
	private RelativeLayout otArlCircle2;
	
	/** 确认订单后面结束前面的圆*/
	@ViewInject(R.id.ota_rl_circle3)
	private RelativeLayout otArlCircle3;
	
	/**
	 * Set only in onCreate from the "MyOrderDto" extra; every later method reads the order from
	 * here.
	 */
	private MyOrderDto mMyOrderDto;
	
	/** 整个拍照入口部分*/
	@ViewInject(R.id.ll_service_detial_photo)
	private LinearLayout llPhotoZone;
	
	/** 前期处理*/
	@ViewInject(R.id.pre_vp)
	private ViewPager preVP;
	private ImageAdapter preAdapter;
	private JSONArray preJsonArray=new JSONArray();
	
	/** 后期处理*/
	@ViewInject(R.id.afert_vp)
	private ViewPager afterVP;
	private ImageAdapter afterAdapter;
	private JSONArray aftJsonArray=new JSONArray();
	
	/** 前期处理整体*/
	@ViewInject(R.id.ll_pre)
	private LinearLayout ll_pre;
	
	/** 后期处理整体*/
	@ViewInject(R.id.ll_after)
	private LinearLayout ll_after;
	
	/** 前期处理分割线*/
	@ViewInject(R.id.ll_pre2)
	private LinearLayout ll_pre2;
	
	/** 后期处理分割线*/
	@ViewInject(R.id.ll_after2)
	private LinearLayout ll_after2;
	
	/** 状态标识*/
	private int type;
	
	/**
	 * 判断是否已经取消过该订单
	 */
	private boolean isCancle;
	
	/**
	 * The login check and registration with AxdApplication run before the order is read. Without
	 * the extra, initView never runs, so no click listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts each new screen instance with no cancellation recorded.
		isCancle = false;
		interceptorUserLogin(ServiceDetialActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
		mMyOrderDto=(MyOrderDto) getIntent().getSerializableExtra("MyOrderDto");
		if(mMyOrderDto != null){
			initView();
		}
	}
	
	/**
	 * Pairs with addActivity in onCreate so the application's list does not keep a destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	
	/**
	 * Without a package type the screen toasts and calls finish(). finish() only schedules the
	 * close, so the listener and photo steps below still run for that order.
	 */
	private void initView() throws NullPointerException{
		if(mMyOrderDto.getPackageTypeNum() != null){
			if(mMyOrderDto.getLicense()!=null){
				tv_license.setText(mMyOrderDto.getLicense());
			}else{
				tv_license.setText("未知");
			}
			// Called only inside this branch, because initProcessLine calls contains() on the
			// package type.
			initProcessLine();
			/** 填充数据*/
			if(mMyOrderDto.getBusinessPhone()!= null){
				// Appending "" turns the phone value into text.
				tvPhone.setText(mMyOrderDto.getBusinessPhone() + "");
			}else{
				tvPhone.setText("未知");
			}
			if(StringUtils.hasText(mMyOrderDto.getBusinessAddress())){
				tvAddress.setText(mMyOrderDto.getBusinessAddress());
			}else{
				tvAddress.setText("未知");
			}
			// OTA orders hide the key-storage row and its divider. Other orders show cabinet then
			// box, so cabinet 3, box 12 reads "3柜12箱".
			if(mMyOrderDto.getPackageTypeNum().contains("OTA")){
				llSavaKey.setVisibility(View.GONE);
				findViewById(R.id.ll_service_detial_sava_key_line).setVisibility(View.GONE);
			}else{
				tvLockAddress.setText(mMyOrderDto.getCabinetNum()+"柜" + mMyOrderDto.getBoxNum() + "箱");// 保存钥匙地址
			}
			if(StringUtils.hasText(mMyOrderDto.getAddress())){
				tvLocation.setText(mMyOrderDto.getAddress());
			}else{
				tvLocation.setText("未知");
			}
			tvOrderNo.setText(mMyOrderDto.getOrderNo());
			if(mMyOrderDto.getCreateDate() == null){
				tvOrderTime.setText("未知");
			}else{
				// Formats the creation date as year/month/day hour:minute.
				tvOrderTime.setText(DateUtil.coverDateFormat("yyyy/MM/dd HH:mm", mMyOrderDto.getCreateDate()));// 订单创建时间
			}
		}else{
			showToast("未获取到相关信息");
			finish();
		}
		
		
		/** 设置点击*/
		img_phone.setOnClickListener(this);
		button_my_service.setOnClickListener(this);
		
		// The photo zone stays if either picture string is non-empty. Each string is parsed as a
		// JSON array of strings below.
		if((mMyOrderDto.getOrderPrePic()!=null && mMyOrderDto.getOrderPrePic().length() > 0) 
				|| (mMyOrderDto.getOrderAfterPic()!= null && mMyOrderDto.getOrderAfterPic().length()>0) ){
			if(StringUtils.hasLength(mMyOrderDto.getOrderPrePic())){
				final List<String> prePics = JSONArray.parseArray(mMyOrderDto.getOrderPrePic(),String.class);
				// Sets the offscreen limit to the picture count so every page stays built while
				// swiping.
				preVP.setOffscreenPageLimit(prePics.size());
				preVP.setPageMargin(20);
				// Full width, and a height of 235 converted with sp2px.
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DisplayUtil.sp2px(this, 235));
				// One picture gets no margins. Several start with a 30dp right margin to match
				// page 0, so the next page shows at the edge.
				if(prePics.size()==1){
					lp.setMargins(0, 0, 0, 0);
					preVP.setLayoutParams(lp);
				}else{
					lp.setMargins(0, 0, DisplayUtil.dip2px(this, 30), 0);
					preVP.setLayoutParams(lp);
				}
				// On each page change the margins are rebuilt. With 3 pictures, page 0 gets a 30dp
				// right margin, page 2 a 30dp left margin, and page 1 both.
				preVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						// Redraws while scrolling so the neighbouring pages inside the margins
						// repaint.
						preVP.invalidate();
					}

					@Override
					public void onPageSelected(int position) {
						final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								DisplayUtil.sp2px(ServiceDetialActivity.this, 235));
						if(prePics.size()==1){
							lp.setMargins(0, 0, 0, 0);
							preVP.setLayoutParams(lp);
						}else{
							if(position == 0){
								lp.setMargins(0, 0, DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0);
								preVP.setLayoutParams(lp);
							}else if(position == prePics.size()-1){
								lp.setMargins(DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0, 0, 0);
								preVP.setLayoutParams(lp);
							}else{
								lp.setMargins(DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0, 
										DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0);
								preVP.setLayoutParams(lp);
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
				// The adapter is attached after the listener and layout are set, and builds its
				// views from the parsed strings.
				preAdapter = new ImageAdapter();
				preAdapter.initVpViews(this, prePics);
				preVP.setAdapter(preAdapter);
			}else{
				// No "before" pictures: hides that block and its divider.
				ll_pre.setVisibility(View.GONE);
				ll_pre2.setVisibility(View.GONE);
			}
			if(StringUtils.hasLength(mMyOrderDto.getOrderAfterPic())){
				// Same layout and margin rules as the "before" pager, applied to the "after"
				// pictures.
				final List<String> afterPics = JSONArray.parseArray(mMyOrderDto.getOrderAfterPic(),String.class);
				afterVP.setOffscreenPageLimit(afterPics.size());
				afterVP.setPageMargin(20);
				// Made visible here in case the layout starts it hidden.
				afterVP.setVisibility(View.VISIBLE);
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DisplayUtil.sp2px(this, 235));
				if(afterPics.size()==1){
					lp.setMargins(0, 0, 0, 0);
					afterVP.setLayoutParams(lp);
				}else{
					lp.setMargins(0, 0, DisplayUtil.dip2px(this, 30), 0);
					afterVP.setLayoutParams(lp);
				}
				afterVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
						afterVP.invalidate();
					}

					@Override
					public void onPageSelected(int position) {
						final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								DisplayUtil.sp2px(ServiceDetialActivity.this, 235));
						if(afterPics.size()==1){
							lp.setMargins(0, 0, 0, 0);
							afterVP.setLayoutParams(lp);
						}else{
							if(position == 0){
								lp.setMargins(0, 0, DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0);
								afterVP.setLayoutParams(lp);
							}else if(position == afterPics.size()-1){
								lp.setMargins(DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0, 0, 0);
								afterVP.setLayoutParams(lp);
							}else{
								lp.setMargins(DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0, 
										DisplayUtil.dip2px(ServiceDetialActivity.this, 30), 0);
								afterVP.setLayoutParams(lp);
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
				afterAdapter = new ImageAdapter();
				afterAdapter.initVpViews(this, afterPics);
				afterVP.setAdapter(afterAdapter);
				
			}else{
				// No "after" pictures: hides that block and its divider.
				ll_after.setVisibility(View.GONE);
				ll_after2.setVisibility(View.GONE);
			}
			
		}else{
			// Neither picture string has content, so the whole photo zone is hidden.
			llPhotoZone.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * 初始化进度条
	 */
	private void initProcessLine(){
		// For OTB, status 0 and 1 light the first circle and show the store-key button with type
		// 1; status 0 also adds the cancel title. Status 3 lights two circles, 4 lights three, 5
		// lights four with the take-key button and type 2, and 6 lights all five with all four
		// lines. Any other status, 2 included, only disables the key row.
		if(mMyOrderDto.getPackageTypeNum().contains("OTB")){
			llOTB.setVisibility(View.VISIBLE);
			llOTA.setVisibility(View.GONE);
			switch (mMyOrderDto.getStatus()) {
			case 0:
				rl_my_service.setVisibility(View.VISIBLE);
				button_my_service.setText("存钥匙");
				rlCircle1.setVisibility(View.VISIBLE);
				// The key row is enabled only at statuses 0, 1 and 5, the three that show the
				// service button.
				llSavaKey.setEnabled(true);
				setRightTitle("取消订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消订单
						cancleOrder();
					}
				});
				type = 1;
				break;
			case 1:
				rl_my_service.setVisibility(View.VISIBLE);
				button_my_service.setText("存钥匙");
				rlCircle1.setVisibility(View.VISIBLE);
				llSavaKey.setEnabled(true);
				type = 1;
				break;
			case 3:
				rlCircle1.setVisibility(View.VISIBLE);
				rlCircle2.setVisibility(View.VISIBLE);
				llRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llSavaKey.setEnabled(false);
				break;
			case 4:
				rlCircle1.setVisibility(View.VISIBLE);
				rlCircle2.setVisibility(View.VISIBLE);
				rlCircle3.setVisibility(View.VISIBLE);
				llRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect2.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llSavaKey.setEnabled(false);
				break;
			case 5:
				rl_my_service.setVisibility(View.VISIBLE);
				button_my_service.setText("取钥匙");
				rlCircle1.setVisibility(View.VISIBLE);
				rlCircle2.setVisibility(View.VISIBLE);
				rlCircle3.setVisibility(View.VISIBLE);
				rlCircle4.setVisibility(View.VISIBLE);
				llRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect2.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect3.setBackgroundResource(R.drawable.rect_background_with_yellow);
				rlCircle1.setVisibility(View.VISIBLE);
				llSavaKey.setEnabled(true);
				// requestBlueToothSuccess works out its own type from the button text and does not
				// read this field.
				type = 2;
				break;
			case 6:
				rlCircle1.setVisibility(View.VISIBLE);
				rlCircle2.setVisibility(View.VISIBLE);
				rlCircle3.setVisibility(View.VISIBLE);
				rlCircle4.setVisibility(View.VISIBLE);
				rlCircle5.setVisibility(View.VISIBLE);
				llRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect2.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect3.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llRect4.setBackgroundResource(R.drawable.rect_background_with_yellow);
				llSavaKey.setEnabled(false);
				break;
			default:
				llSavaKey.setEnabled(false);
				break;
			}
		}else{
			llOTB.setVisibility(View.GONE);
			llOTA.setVisibility(View.VISIBLE);
			
			// For the non-OTB track, status 0 adds only the cancel title and lights nothing.
			// Status 1 lights the first circle, 4 lights two circles and one line, and 5 to 7
			// light all three circles and both lines. Other statuses leave the track unlit.
			switch (mMyOrderDto.getStatus()) {
			case 0:
				setRightTitle("取消订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消订单
						cancleOrder();
					}
				});
				break;
			case 1:
				otArlCircle1.setVisibility(View.VISIBLE);
				break;
			case 4:
				otArlCircle1.setVisibility(View.VISIBLE);
				otAllRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				otArlCircle2.setVisibility(View.VISIBLE);
				break;
				
			case 5:
			case 6:
			case 7:
				otArlCircle1.setVisibility(View.VISIBLE);
				otAllRect1.setBackgroundResource(R.drawable.rect_background_with_yellow);
				otArlCircle2.setVisibility(View.VISIBLE);
				otAllRect2.setBackgroundResource(R.drawable.rect_background_with_yellow);
				otArlCircle3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Gives this screen its title text.
	 */
	@Override
	protected void init() {
		setTitle("服务进度");
	}
	
	@Override
	public void onClick(View v) {
		// Neither branch below assigns intent, so the startActivity at the end runs only if a
		// branch sets it.
		Intent intent=null;
		switch (v.getId()) {
			case R.id.button_my_service:
				// Request code 2 must match @PermissionGrant(2) and @PermissionDenied(2) and the
				// proxy's case 2, or the result reaches no callback.
				MPermissions.requestPermissions(ServiceDetialActivity.this, 2, Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN);
				break;
			case R.id.img_phone:
				// Without a phone number, this toasts and returns before any dialog is built.
				if(!StringUtils.hasLength(mMyOrderDto.getBusinessPhone())){
					showToast("抱歉该服务点未留下服务电话");
					return;
				}
				AlertDialog alertDialog = new AlertDialog(this).builder();
				alertDialog.setOnShowingListener(this);
				alertDialog.setTitle("提示:")
                    .setMsg("将拨打服务人员电话:"+mMyOrderDto.getBusinessPhone())
                    .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	// Code 1003 routes the result to requestSdcardSuccess or
                                	// requestSdcardFailed.
                                	MPermissions.requestPermissions(ServiceDetialActivity.this,1003,Manifest.permission.CALL_PHONE);
                                }
                            })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
			    break;
			default:
		}
		if(intent != null){
			startActivity(intent);
		}
	}
	
	/**
	 * Runs only on API levels above 17. A button text starting with "取", set at status 5, gives
	 * type 2, otherwise type 1. Cabinet and box are parsed with Integer.parseInt, so text that is
	 * not numeric throws. The order id is used when it converts to a non-zero int; otherwise the
	 * DTO's id is used. finish() after starting OpenLockActivity removes this screen from the back
	 * stack.
	 */
	@PermissionGrant(2)
	public void requestBlueToothSuccess(){
    	if(Build.VERSION.SDK_INT>17){
    		int type = 1;
			if(button_my_service.getText().toString().startsWith("取")){
				type = 2;
			}
			CabinetEntity cabinetEntity = new CabinetEntity(Integer.parseInt(mMyOrderDto.getCabinetNum()),
	    			Integer.parseInt(mMyOrderDto.getBoxNum()), mMyOrderDto.getBluetoothCertificate(), type, 
	    			Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
	    	Intent intent = new Intent(ServiceDetialActivity.this,OpenLockActivity.class);
	    	cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
	    	intent.putExtra("CabinetEntity", cabinetEntity);
	    	startActivity(intent);
	    	finish();
		}else{
			showToast("您的系统版本过低,无法使用蓝牙开箱!");
		}
	}
	
	/**
	 * Runs when Bluetooth permission for request code 2 is refused.
	 */
	@PermissionDenied(2)
	public void requestBlueToothFailed(){
		showToast("蓝牙授权被拒绝,无法启用蓝牙开箱,请前往应用管理授权!");
	}
	
	/**
	 * Runs when CALL_PHONE, request code 1003, is refused.
	 */
	@PermissionDenied(1003)
	public void requestSdcardFailed(){
		showToast("未获取到拨打电话权限");
	}

	/**
	 * Hands the results to MPermissions first, which calls the annotated grant or denied methods
	 * through the proxy. The superclass then gets the same results.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Checks CALL_PHONE again right before starting the call intent, so the call starts only when
	 * that permission is granted.
	 */
	@PermissionGrant(1003)
	public void requestSdcardSuccess(){
		Intent intent=new Intent("android.intent.action.CALL", Uri.parse("tel:" + mMyOrderDto.getBusinessPhone()));
		if (ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
	}
	
	/**
	 * Asks for confirmation first. On yes, and only if no cancel has succeeded yet, it shows
	 * progress, logs an analytics event and posts the order id. A code of 200 sets isCancle and
	 * closes the screen.
	 */
	private void cancleOrder() {
	    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
	        this);
	    builder.setMessage("您确定要" + "取消订单?");
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int which) {
	        // Dismisses the dialog before the request so the progress dialog replaces it.
	        dialog.dismiss();
	        CarBrighterOrderVo vo = new CarBrighterOrderVo(mMyOrderDto.getOrderId());
	        if(!isCancle){
	        	showProgressDialog("取消订单中...");
	        	// Logs a Umeng analytics event for the cancel attempt.
	        	MobclickAgent.onEvent(getApplicationContext(), "car_washing_06");
		        // Turns the vo holding the order id into request params for the cancel endpoint.
		        RequestParams url = HttpUtil.convertVo2Params(vo, "https://admin.example/carbrighter/order/cancelOrder.jhtml");
		        x.http().post(url, new Callback.CommonCallback<String>() {

		          @Override
		          public void onCancelled(Callback.CancelledException cex) {

		          }

		          @Override
		          public void onError(Throwable ex, boolean isOnCallback) {
		            showToast("取消订单失败,请稍后重试");

		          }

		          @Override
		          public void onFinished() {
		            // Runs after both success and error, so the progress dialog is always
		            // dismissed.
		            dismissProgressDialog();
		          }

		          @Override
		          public void onSuccess(String result) {
		            // An empty response shows nothing. Any other response shows the server's
		            // message whatever its code.
		            if (StringUtils.hasLength(result)) {
		              BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
		              if (baseDto.getCode() == 200) {
		            	// Set before finish so a repeat tap on this instance reports that the
		            	// order is already cancelled.
		            	isCancle = true;
		                finish();
		              }
		              showToast(baseDto.getMsg());
		            }
		          }
		        });
	        }else{
	        	showToast("您已取消过该订单!");
	        }
	      }
	    });

		    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		      }
		    });
		    builder.create().show();
  }
	
	/**
	 * Left empty; the phone dialog's showing state changes nothing on this screen.
	 */
	@Override
	public void isShowing(boolean isShowing) {
	}

	
}
