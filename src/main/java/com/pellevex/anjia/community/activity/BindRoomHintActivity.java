/*
 * Shows the outcome of a room-binding request from the audit flags in the starting Intent. It
 * closes at once when both audits are approved, and otherwise explains whose approval is still
 * pending. The button click either returns to MainUI on its first tab or opens MyHouseActivity,
 * and this screen finishes either way. The back button and the back key log the same analytics
 * event before leaving.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.my.activities.MyHouseActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定房屋
 */
@ContentView(R.layout.activity_bind_room_hint)
public class BindRoomHintActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.btn_bind_room_user)
	private Button btn_bind_room;
	@ViewInject(R.id.hint_tv)
	private TextView hintTv;
	private int propertyAudit;
	private int bindHouseholderAudit;
	private String userType;
	private String houseHolderPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding-flow screens listed here are passed to clearSpecifyActivities before this
		// screen adds itself to the same registry that onDestroy removes it from.
		AxdApplication.clearSpecifyActivities(
				new Class<?>[]{BindRoomActivity.class, InputHouseHolderPhoneActivity.class, MyHouseActivity.class});
		AxdApplication.addActivity(this);
		// The hint and the title are set only when the login check returns true.
		if(interceptorUserLogin(BindRoomHintActivity.class, savedInstanceState)){
			initUserHint();
			setTitle("绑定房屋");
		}
	}
	
	@Override
	protected void init() {
	}
	
	@Override
	public void back(View view) {
		super.back(view);
		MobclickAgent.onEvent(getApplicationContext(), "click_binding_rooms_save_success_back");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 按下返回键，进行统计分析,自定义事件
				MobclickAgent.onEvent(getApplicationContext(), "click_binding_rooms_save_success_back");
				// The back key is passed on to super after logging, so this screen can be left.
				result = super.onKeyDown(keyCode, event);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		
		return result;
	}
	
	/**
	 * 初始化用户提示
	 */
	private void initUserHint() {
		btn_bind_room.setOnClickListener(this);
		// A missing extra defaults to 1, so an Intent without audit flags counts as fully approved
		// and takes the success path below.
		propertyAudit = getIntent().getIntExtra("propertyAudit",1);
		bindHouseholderAudit = getIntent().getIntExtra("bindHouseholderAudit", 1);
		userType = getIntent().getStringExtra("userType");
		houseHolderPhone = getIntent().getStringExtra("houseHolderPhone");
		// Branch order matters. The fully approved case is checked first, then any houseHolder
		// user is handled by phone presence alone, ignoring the flags, and only other users reach
		// the flag combinations. Example: propertyAudit 0 and bindHouseholderAudit 1 for a
		// non-householder shows the wait-for-property hint. Flag values other than 0 or 1 match
		// nothing and leave the layout's text.
		if(propertyAudit == 1&&bindHouseholderAudit == 1){
			showToast("绑定成功");
			finish();
		}else if("houseHolder".equals(userType)){
			if(EmptyUtils.isNotEmpty(houseHolderPhone)){
				hintTv.setText("请耐心等待物业审核，待物业同意后，您就可以使用安心点打开小区门禁了!");
			}else{
				hintTv.setText("暂无您的资料，请联系物业登记以便身份及时审核！");
			}
		}else if(propertyAudit == 0&&bindHouseholderAudit == 1){
			hintTv.setText("请耐心等待物业审核，待物业同意后，您就可以使用安心点打开小区门禁了!");
		}else if(propertyAudit == 1&&bindHouseholderAudit == 0){
			hintTv.setText("请耐心等待业主审核，待业主同意后，您就可以使用安心点打开小区门禁了!");
		}else if(propertyAudit == 0&&bindHouseholderAudit == 0){
			hintTv.setText("请耐心等待业主/物业审核，待业主/物业同意后，您就可以使用安心点打开小区门禁了!");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AxdApplication.removeActivity(this);
	}

	/**
	 * 绑定/跳转
	 */
	@Override
	public void onClick(View v) {
		Intent it; 
		// The admin-button branch hands MainUI to clearAllActivitys and opens MainUI with
		// showWhichTab 0. Any other clicked view logs the finish event and opens MyHouseActivity.
		if(v.getId()==R.id.btn_bind_room_admin){
			AxdApplication.clearAllActivitys(
					new Class<?>[]{MainUI.class});
			it = new Intent(BindRoomHintActivity.this, MainUI.class);
			it.putExtra("showWhichTab", 0);
			startActivity(it);
		} else {
			MobclickAgent.onEvent(getApplicationContext(), "click_binding_rooms_save_success_finish");
			startActivity(new Intent(BindRoomHintActivity.this, MyHouseActivity.class));
		}
		
		// Runs after either branch, so this screen does not stay under the screen it opened.
		finish();
	}
}
