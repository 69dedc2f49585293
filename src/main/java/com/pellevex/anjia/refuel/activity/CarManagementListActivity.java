/*
 * Lists the licence plates bound to a member and reloads them after an unbind. init attaches
 * CarManagementAdapter to the dtos list and fills that list from the MembersDto passed in the
 * Intent. initData parses the plate string, refills dtos and notifies the adapter. When a child
 * screen returns isSuccess=true, onActivityResult asks ReqMemberInfoPresenter for fresh member
 * info, and getReqMemberInfoSuccess takes the first member and runs initData again.
 */
package com.pellevex.anjia.refuel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.refuel.adapter.CarManagementAdapter;
import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenter;
import com.pellevex.anjia.refuel.presenter.ReqMemberInfoPresenterImpl;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.util.AxdDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_car_management_list)
public class CarManagementListActivity extends BaseActivity implements
		CustomItemClickListener,MembersView {

	@ViewInject(R.id.recycler_view)
	private RecyclerView recycler_view;

	/**
	 * Plate strings shown by the list. The adapter is constructed with this list, and initData
	 * refills it in place before notifying.
	 */
	private List<String> dtos = new ArrayList<>();

	private CarManagementAdapter mAdapter;

	private MembersDto mMembersDto;

	private ReqMemberInfoPresenter mInfoPresenter = new ReqMemberInfoPresenterImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//增加到ACTIVITCY 统一管理列表
		AxdApplication.addActivity(this);
		interceptorUserLogin(CarManagementListActivity.class,savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		setTitle("车辆管理");


		mAdapter = new CarManagementAdapter(this, dtos,this);
		recycler_view.setAdapter(mAdapter);
		recycler_view.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		recycler_view.setItemAnimator(new DefaultItemAnimator());
		recycler_view.addItemDecoration(new SpaceItmeDecoration(2));
		// The MEMBERSDTO extra must be present, because its plate field is read straight away.
		mMembersDto = (MembersDto) getIntent().getSerializableExtra("MEMBERSDTO");
		initData(mMembersDto.getLicensePlateNumber());
		if (dtos.size() == 0) {
		}
	}

	/**
	 * Null or empty input leaves the current list untouched. Only quotes and brackets are
	 * stripped, so spaces survive: an input of ["A1", "B2"] gives "A1" and " B2", and [] gives a
	 * single empty item.
	 */
	private void initData(String licenses) {
		if (!TextUtils.isEmpty(licenses)){
			// licenses is a JSON-like array string, e.g. ["A","B"]
			String[] strs = licenses.replace("\"","").replace("[","").replace("]","").split(",");
			dtos.clear();
			for (int i = 0; i < strs.length; i++) {
				dtos.add(strs[i]);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only a returned isSuccess of true triggers the reload.
		if (data != null && data.getBooleanExtra("isSuccess",false)){
			showProgressDialog("");
			mInfoPresenter.getReqMemberInfo();
		}
	}

	/**
	 * Offers either to close this screen or to open CompleteInformationActivity with
	 * isUploadIdCard=true. Both buttons dismiss the dialog and finish this activity.
	 */
	private void showBindHint() {
		final Dialog bindDialog = AxdDialogUtils.getDialogNotTouchOutside(this,
				R.layout.dialog_cry_two_btn);
		TextView title = (TextView) bindDialog.findViewById(R.id.tv_title);
		TextView content = (TextView) bindDialog.findViewById(R.id.msg_txt);
		Button btn_left = (Button) bindDialog.findViewById(R.id.btn_left);
		Button btn_right = (Button) bindDialog.findViewById(R.id.btn_right);
		title.setText("温馨提示");
		content.setText("您还没有绑定车辆哦~");
		btn_left.setText("再考虑");
		btn_right.setText("去绑定");
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindDialog.dismiss();
				finish();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindDialog.dismiss();
				Intent it = new Intent(CarManagementListActivity.this, CompleteInformationActivity.class);
				it.putExtra("isUploadIdCard",true);
				startActivity(it);
				finish();
			}
		});
		bindDialog.show();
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
	public void getReqMemberInfoSuccess(int totalNum, List<MembersDto> list) {
		// Only the first member in the list is used, so the list is expected to hold at least one
		// entry. That member replaces mMembersDto, and its plate string replaces the displayed
		// list.
		mMembersDto = list.get(0);
		String newLicenseList = list.get(0).getLicensePlateNumber();
		initData(newLicenseList);
	}

	@Override
	public void getReqMemberInfoFailure(String msg) {

	}
}
