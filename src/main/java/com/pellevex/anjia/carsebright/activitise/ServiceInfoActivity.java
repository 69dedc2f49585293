/*
 * Shows the locker slot in the CabinetEntity passed through the intent and lets the user go on to
 * open it over Bluetooth. Tapping save requests the Bluetooth and location permissions under code
 * 2. onRequestPermissionsResult hands the answer to MPermissions, which calls
 * requestContactSuccess or requestContactFailed through the generated proxy. On success the same
 * entity is forwarded to OpenLockActivity and this page closes.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.CabinetEntity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 服务信息详情页
 */
@ContentView(R.layout.activity_service_info)
public class ServiceInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_service_back)
    private Button btnBack;
    @ViewInject(R.id.btn_service_sava)
    private Button btnSave;
    @ViewInject(R.id.tv_save_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_premium_service_multi)
    private TextView tvNum;
    private CabinetEntity mCabinetEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		interceptorUserLogin(ServiceInfoActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
		// The extra may be missing, so mCabinetEntity can be null. initView then leaves the texts
		// from the layout.
		mCabinetEntity  = (CabinetEntity)getIntent().getSerializableExtra("CabinetEntity");
		initView();
	}

	//初始化
	private void initView() {
		if (mCabinetEntity != null) {
			tvNum.setText(""+mCabinetEntity.getBoxNum() +"");
			// For example, cabinet 3 and box 5 give "存放位置:3柜5箱".
			tvAddress.setText("存放位置:"+ mCabinetEntity.getCabinetNum() + "柜"+ mCabinetEntity.getBoxNum()+"箱");
			// Types other than 1 and 2 keep the button label from the layout.
			switch (mCabinetEntity.getType()) {
				case 1:
					btnSave.setText("去存放");
					break;
				case 2:
					btnSave.setText("去取出");
					break;
			}
		}
		// Listeners are set even without an entity, so save can still start the permission
		// request.
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void init() {
		
		setTitle("服务信息");
	}

	//点击事件
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//返回上一级
		case R.id.btn_service_back:
			
			finish();
			break;
		case R.id.btn_service_sava:
			// Code 2 must match @PermissionGrant(2), @PermissionDenied(2) and case 2 in the proxy,
			// or the result is silently dropped.
			MPermissions.requestPermissions(this, 2, Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
			break;
		}		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwarding is required for the annotated callbacks to fire, because MPermissions only
		// learns the result here.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	//权限申请成功
	@PermissionGrant(2)
	public void requestContactSuccess() {
		// API level 18 is where Android added Bluetooth Low Energy. Older systems only get a
		// toast.
		if(Build.VERSION.SDK_INT >= 18){
			Intent intent = new Intent(ServiceInfoActivity.this,OpenLockActivity.class);
			// Passes the entity on unchanged, null included.
			intent.putExtra("CabinetEntity",mCabinetEntity);
			startActivity(intent);
			// Closing this page means returning from the lock screen skips it.
			finish();
		}else{
			showToast("您的系统版本过低,无法使用蓝牙开箱!");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		AxdApplication.removeActivity(this);
	}

	//权限申请失败
	@PermissionDenied(2)
	public void requestContactFailed() {
		showToast("蓝牙授权被拒绝,无法启用蓝牙开箱,请前往应用管理授权!");
	}

}
