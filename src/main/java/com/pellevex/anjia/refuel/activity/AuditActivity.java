/*
 * Shows the outcome of a membership review and lets the user act on it. onCreate reads a status
 * code and a MembersDto from the launching Intent and makes one of three panels visible: pending,
 * approved (with the business name, address and phone) or rejected (with the review reason and,
 * for one rejection kind, a resubmit button). Tapping the phone row opens a confirm dialog, and
 * its OK button asks for CALL_PHONE under request code 1003. The result comes back through
 * onRequestPermissionsResult and MPermissions to requestSdcardSuccess or requestSdcardFailed. The
 * phone field is shared state: onCreate sets it and phone() later dials it.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.vo.UploadDataVo;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_audit)
public class AuditActivity extends BaseActivity implements
		View.OnClickListener, AlertDialog.OnShowingListener {

	@ViewInject(R.id.rl_through)
	private RelativeLayout rlThrough;

	@ViewInject(R.id.rl_through_success)
	private RelativeLayout rlThroughSuccess;

	@ViewInject(R.id.tv_audit_address)
	private TextView tvAddress;

	@ViewInject(R.id.tv_audit_location)
	private TextView tvLocation;

	@ViewInject(R.id.tv_phone)
	private TextView tvPhone;

	@ViewInject(R.id.rl_through_failure)
	private RelativeLayout rlThroughFailure;

	@ViewInject(R.id.tv_cause)
	private TextView tvCause;

	@ViewInject(R.id.btn_through_failure)
	private Button btnThroughFailure;

	@ViewInject(R.id.ll_phone)
	private LinearLayout llPhone;

	/**
	 * Review state from the STATUES extra: 1 is pending, 2 approved and 3 rejected. It is 0 when
	 * the extra is absent, and then onCreate changes no panel's visibility.
	 */
	private int statues = 0;

	private MembersDto mMembersDto;

	private UserDto userDto;

	private String communityName;

	/**
	 * The number that is shown and dialled. It starts as the default and onCreate replaces it with
	 * the business phone when the member has one.
	 */
	private String phone = "4000-123456";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		interceptorUserLogin(AuditActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);

		statues = getIntent().getIntExtra("STATUES", 0);
		mMembersDto = (MembersDto) getIntent().getSerializableExtra("MEMBERSDTO");

		if (statues == 1) {
			setTitle("等待审核");
			rlThrough.setVisibility(View.VISIBLE);
			rlThroughSuccess.setVisibility(View.GONE);
			rlThroughFailure.setVisibility(View.GONE);
		} else if(statues == 2) {
			setTitle("审核通过");
			rlThroughSuccess.setVisibility(View.VISIBLE);
			rlThrough.setVisibility(View.GONE);
			rlThroughFailure.setVisibility(View.GONE);
			// The approved branch reads mMembersDto directly, so a status of 2 expects the
			// MEMBERSDTO extra to be present.
			tvAddress.setText("请前往"+mMembersDto.getBusinessName()+"处办理签");
			tvLocation.setText(mMembersDto.getBusinessAddress());
			// An empty or missing business phone falls back to the default. The same value is
			// stored in phone, so the dialog and the call match what is displayed.
			if (StringUtils.hasLength(mMembersDto.getBusinessPhone())){
				tvPhone.setText(mMembersDto.getBusinessPhone());

				phone = mMembersDto.getBusinessPhone();
			}else {
				tvPhone.setText("4000-123456");
				phone = "4000-123456";
			}
		} else if(statues == 3) {
			setTitle("审核不通过");
			rlThroughFailure.setVisibility(View.VISIBLE);
			rlThrough.setVisibility(View.GONE);
			rlThroughSuccess.setVisibility(View.GONE);
			// The member status picks which review result to show. Status 4 uses the first review
			// and shows the resubmit button, while 7 uses the second review and 9 the line data
			// result, both hiding it. Any other status leaves the reason text and the button as
			// laid out.
			if (mMembersDto.getMemberStatus() == 4){
				if (StringUtils.hasLength(mMembersDto.getFirstReviewResult())){
					// The reason is prefixed with "1.", so a result of "blurred photo" shows as
					// "1.blurred photo". An empty result leaves the text unchanged.
					tvCause.setText("1."+mMembersDto.getFirstReviewResult());
				}
				btnThroughFailure.setVisibility(View.VISIBLE);
			}else if (mMembersDto.getMemberStatus() == 7){
				if (StringUtils.hasLength(mMembersDto.getSecondReviewResult())){
					tvCause.setText("1."+mMembersDto.getSecondReviewResult());
				}
				btnThroughFailure.setVisibility(View.GONE);
			}else if (mMembersDto.getMemberStatus() == 9){
				if (StringUtils.hasLength(mMembersDto.getLineDataResult())){
					tvCause.setText("1."+mMembersDto.getLineDataResult());
				}
				btnThroughFailure.setVisibility(View.GONE);
			}
		}

		// communityName becomes the user's community name or an empty string, and it stays null
		// when no user info is returned.
		userDto = reqUserInfo();
		if (userDto != null){
			if (StringUtils.hasLength(userDto.getCommunity_name())){
				communityName = userDto.getCommunity_name();
			}else {
				communityName = "";
			}
		}



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		btnThroughFailure.setOnClickListener(this);
		llPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_through_failure:
				// Resubmission opens VerifiedRealNameActivity with the member's gas number,
				// business number and community name. It also passes an UploadDataVo pre-filled
				// with the name, ID card and recommender from the rejected application.
				Intent intent = new Intent(this,VerifiedRealNameActivity.class);
				intent.putExtra("gasNum", mMembersDto.getGasNum());
				intent.putExtra("businessNum", mMembersDto.getBusinessNum());
				intent.putExtra("communityName", mMembersDto.getCommunityName());
				UploadDataVo vo = new UploadDataVo();
				vo.setRealName(mMembersDto.getRealName());
				vo.setIdcard(mMembersDto.getIdCard());
				vo.setRecommend(mMembersDto.getRecommend());

				intent.putExtra("UploadDataVo", vo);
				startActivity(intent);
				break;
			case R.id.ll_phone:
				callBusinessPhone(phone);
				break;
		}
	}

	/**
	 * Only the confirm button continues toward a call, by requesting CALL_PHONE with code 1003;
	 * cancelling just closes the dialog. The phone argument is used only in the message, while
	 * phone() later dials the phone field, which is the value onClick passes here.
	 */
	public void callBusinessPhone(String phone) {
		AlertDialog alertDialog = new AlertDialog(this).builder();
		alertDialog.setOnShowingListener(this);
		alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MPermissions.requestPermissions(AuditActivity.this, 1003,
								Manifest.permission.CALL_PHONE);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	@Override
	public void isShowing(boolean shows) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to MPermissions, which dispatches code 1003 to the @PermissionGrant or
		// @PermissionDenied method below.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@PermissionDenied(1003)
	public void requestSdcardFailed() {
		showToast("未获取到拨打电话权限");
	}

	@PermissionGrant(1003)
	public void requestSdcardSuccess() {
		phone();

	}

	/**
	 * Builds an ACTION_CALL intent for the phone field and re-checks CALL_PHONE before starting
	 * it, because starting ACTION_CALL without that permission throws a SecurityException. If the
	 * permission is not granted, the method returns without dialling.
	 */
	private void phone() {
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		startActivity(intent);
	}

}
