/*
 * Lets the user pick car numbers to lock or unlock. Check states sit in checkedStates, parallel to
 * the shared car number list; the confirm button copies the checked numbers into selectedNumbers
 * and opens a lock/unlock dialog. With exactly one car number the window is made fully transparent
 * and that dialog opens at once in stateConfirm. The dialog answer sets choice, and refreshList
 * hands off to LockHandler with message 1; onResult wraps each server reply in a LockResult sent
 * to the same handler.
 */
package com.cc.Brake;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pellevex.anjia.R;
import com.cc.Brake.net.ResultCallback;
import com.cc.anjia.PublicClass.ParamBuilder;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.task.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.ArrayList;

/**
 * 锁定车牌
 * 选择车牌页面
 */
public class Activity_ChioceLockCarNumber extends BaseActivity implements
		ResultCallback {

	String title;
	ArrayList carNumbers;
	BaseAdapter listAdapter;
	/**
	 * One flag per entry of carNumbers, same index; sized in onSetViewParameter.
	 */
	boolean[] checkedStates;
	boolean allSelected = false;
	ArrayList selectedNumbers = new ArrayList();
	ArrayList lockedNumbers = new ArrayList();

	int choice, pendingState = 0, maxCount = 5;
	int choiceYes = 1;
	int choiceNo = 2;
	final int stateChoose = 1;
	final int stateOperate = 2;
	final int stateConfirm = 3;
	Handler handler = new LockHandler(this);

	@Override
	public int getLayoutId() {
		return R.layout.activity_chiocklockcarnumber;
	}

	@Override
	public int getTitleResId() {
		return R.string.please_chiocelock_carnumber;
	}

	@Override
	public void onSetViewParameter(View v) {
		setRightButtonText(R.string.confirm);
		findViewById(R.id.allChoice).setOnClickListener(this);
		findViewById(R.id.counterChoice).setOnClickListener(this);
		carNumbers = AppState.getInstance().getCarNumbers();
		// A single car number skips the list: the transparent window shows only the lock/unlock
		// dialog, and keepOpen is set on it.
		if (carNumbers.size() == 1) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.0f;
			getWindow().setAttributes(lp);
			dialogState = stateConfirm;
			showDialog(R.string.lockcarnumber_prompr, Gravity.CENTER);
			dialog.getOkButton().setText("锁定");
			dialog.getOffButton().setText("解锁");
			dialog.keepOpen = true;
		}
		checkedStates = new boolean[carNumbers.size()];

		ListView listView = (ListView) findViewById(R.id.listView);

		listView.setAdapter(listAdapter = new LockAdapter(this));
	}

	@Override
	public void onClick(View v) {
		int i;
		switch (v.getId()) {
		case R.id.allChoice:
			// Sets every flag to the opposite of allSelected, then flips it, so repeated taps
			// alternate between select all and select none.
			if (allSelected) {
				for (i = 0; i < checkedStates.length; i++) {
					checkedStates[i] = false;
				}
			} else {
				for (i = 0; i < checkedStates.length; i++) {
					checkedStates[i] = true;
				}
			}
			allSelected = !allSelected;
			break;

		case R.id.counterChoice:
			// Inverts each flag; for example true,false,true becomes false,true,false.
			for (i = 0; i < checkedStates.length; i++) {
				checkedStates[i] = (checkedStates[i]) ? false : true;
			}
			break;
		// Copies the checked numbers in list order, then returns before the list redraw at the
		// end.
		case R.id.leftLayout:
			for (i = 0; i < checkedStates.length; i++) {
				if (!checkedStates[i])
					continue;
				selectedNumbers.add(((BrakeInfo) carNumbers.get(i))
						.getCarNumber());
			}
			this.dialogState = this.stateOperate;
			showDialog(R.string.please_choice_oper, Gravity.CENTER);
			dialog.getOkButton().setText("锁定");
			dialog.getOffButton().setText("解锁");
			return;
		// Cancel, labelled unlock, sets choiceNo; in the single-number case the only car number is
		// added first.
		case R.id.dialog_super_off:
			dismissDialog();
			switch (dialogState) {
			case stateChoose:
				if (carNumbers.size() == 1) {
					this.finish();
				}
				break;
			case stateOperate:
				choice = choiceNo;
				refreshList();
				break;
			case stateConfirm:
				selectedNumbers.add(((BrakeInfo) carNumbers.get(0))
						.getCarNumber());
				choice = choiceNo;
				refreshList();
				break;
			}

			return;
		// OK, labelled lock, sets choiceYes; the branches mirror those of cancel.
		case R.id.dialog_super_ok:
			dismissDialog();
			switch (dialogState) {
			case stateChoose:
				if (carNumbers.size() == 1) {
					this.finish();
				}
				break;
			case stateOperate:
				choice = choiceYes;
				refreshList();
				break;
			case stateConfirm:
				selectedNumbers.add(((BrakeInfo) carNumbers.get(0))
						.getCarNumber());
				choice = choiceYes;
				refreshList();
				break;
			}
			return;
		}
		// Only the select-all and invert cases reach here, so the list redraws with the new flags.
		listAdapter.notifyDataSetInvalidated();
	}

	void refreshList() {
		// pendingState is reset to 0 before LockHandler receives message 1.
		pendingState = 0;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Posts user_name, documentCode, lock_state and license_plate; this activity receives the
	 * reply through onResult.
	 */
	void lockCarNumber(String carNumber, int operationType) {
		new AddressPresenter(
				this,
				"http://203.0.113.10:8189/ExampleBackstage/lockLicesnePlate/savelockLicensePlate.do",
				new ParamBuilder().put("user_name", AppState.getInstance().userName)
						.put("documentCode", AppState.getInstance().documentCode)
						.put("lock_state", Integer.valueOf(operationType))
						.put("license_plate", carNumber).toString().getBytes(),
				this).execute();
	}

	@Override
	public boolean onResult(String result) {
		Message message = new Message();
		message.what = 1;
		message.obj = new LockResult(
				this,
				title,
				((result.equals("")) ? "获取失败"
						: result));
		handler.sendMessage(message);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With a single car number the back key only finishes the screen and shows an empty
			// toast; otherwise the default handling runs.
			if (carNumbers.size() == 1) {
				finish();
				ToastUtil.showText("");
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
