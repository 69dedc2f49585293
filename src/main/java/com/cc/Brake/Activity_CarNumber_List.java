/*
 * Car number list screen: shows the stored car numbers in a pull-to-refresh list, and a long press
 * on a row opens an operation dialog whose buttons all route back into onClick. onItemLongClick
 * records the chosen row in selectedPosition, carNumber and selectedItem and sets operationMode.
 * The shared OK button then branches on operationMode to delete the row from the local database
 * and shared list, to send a lock or unlock request, or to start a BLE or Wi-Fi search service
 * after the six-digit number dialog. The upload and device-event receivers are tracked by flags so
 * onDestroy unregisters only those that were registered.
 */
package com.cc.Brake;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.Activity_AddMainCarNumber;
import com.cc.Brake.ManagerService.Service_BLE_addManagerRegis_Search;
import com.cc.Brake.OpertionService.OperationServiceHelper;
import com.cc.Brake.OpertionService.Service_WIFI_search;
import com.cc.Brake.data.BrakeSync;
import com.cc.Brake.net.SyncHelper;
import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.ImageSaver;
import com.cc.anjia.PublicClass.LinkHelper;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.ParamBuilder;
import com.cc.anjia.PublicClass.PullableListView;
import com.cc.anjia.PublicClass.StartupHelper;
import com.cc.anjia.PublicClass.StorageUtil;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.PublicClass.WifiOperationState;
import com.cc.anjia.myControl.CarNumberListView;
import com.cc.anjia.myControl.CustomDialog;
import com.cc.anjia.util.ClickBinder;
import com.cc.anjia.util.CryptoUtil;
import com.cc.anjia.util.ViewLayoutUtil;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;
import com.cc.menu.MenuCallback;
import com.cc.menu.MenuDialog;
import com.cc.menu.MenuItem;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

//===========车牌列表
public class Activity_CarNumber_List extends BaseActivity implements AdapterView.OnItemLongClickListener{
	
	CarNumberListView refreshView;//下拉刷新View
	CarNumberAdapter carNumberAdapter;//车牌列表的适配器
	public PullableListView listView;//车牌列表
	public final int requestScan = 1;//二维码扫描请求
	public final int requestPhoto = 2;//保存相片请求
	public final int requestPick = 3;
	public final int requestSettings = 4;
	final int actionAdd = 6;//添加车牌
	public final int actionLock = 7;
	public final int actionUnlock = 8;
	/**
	 * Read by the OK branch in onClick: defaultMode is set on long press and 4 by
	 * showOutNumberDialog, while actionAdd, actionLock and actionUnlock select the add screen, a
	 * lock request or an unlock request.
	 */
	public int operationMode = 0;//当前对话框的操作
	public final int defaultMode = 1;
	public final int secondaryMode = 2;
	public final int tertiaryMode = 3;
	public CustomDialog operationDialog;
	/**
	 * Set on long press; used as the value matched against column h when deleting and as the image
	 * file name in deleteCarNumber.
	 */
	String carNumber;//车牌号
	int selectedPosition;
	BrakeInfo selectedItem;
	EditText lockNumberInput;
	/**
	 * Holds the state passed to the last createSaveLockRequest call, 3 for lock or 1 for unlock.
	 */
	int requestType;
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so these flags guard every unregister call.
	 */
	boolean deleteReceiverRegistered = false, uploadReceiverRegistered = false;
	UploadReceiver uploadReceiver;
	DeleteReceiver deleteReceiver;

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deleteReceiverRegistered)
			this.unregisterReceiver(deleteReceiver);
		if (uploadReceiverRegistered)
			this.unregisterReceiver(uploadReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_carnumber);
		setTitle(R.string.t139);
		
		// The title bar text view is turned into a "+" label, while taps on leftLayout open the
		// drop-down menu in onClick.
		TextView textView = (TextView) getTitleBar().findViewById(R.id.title1);

		findViewById(R.id.leftLayout).setOnClickListener(this);
		textView.setText("  +  ");
		((TextView)findViewById(R.id.activity_title_text)).setText(MyApp.getResources(R.string.t139));//设置标题
		((TableLayout)findViewById(R.id.activity_doorlocks_bottom_layout)).setVisibility(View.GONE);//隐藏底部layout

		refreshView = (CarNumberListView) findViewById(R.id.refresh_view);
		refreshView.setOnRefreshListener(new RefreshListener(this));//下拉刷新
		listView = (PullableListView) findViewById(R.id.content_view);//车牌List
		listView.setAdapter(carNumberAdapter = new CarNumberAdapter(this));//加载车牌列表适配器
		listView.setOnItemLongClickListener(this);//车牌列表单个元素长按点击事件
		
		// The upload OK/NG receiver is registered before the sync starts, so results of the sync
		// begun on the next lines can reach it.
		IntentFilter filters = new IntentFilter(
				"com.cc.Brake.Service_SyncCarNumberData.UP_CARNUMBER_DATA_OK");
		filters.addAction("com.cc.Brake.Service_SyncCarNumberData.UP_CARNUMBER_DATA_NG");
		this.registerReceiver(uploadReceiver = new UploadReceiver(this), filters);
		uploadReceiverRegistered = true;
		new SyncHelper().sync();
	}

	@Override
	public void onSetViewParameter(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A view whose id is the literal 2 opens Activity_ChiockShape.
		case 2:
			startActivity(new Intent(Activity_CarNumber_List.this,
					Activity_ChiockShape.class));
			break;
		case R.id.leftLayout:
			// Each menu entry carries an id (1, 2, 3, 0, 4, 8); MenuListener handles the choice
			// and MenuCallback is built with 5.
			MenuDialog menuDialog = new MenuDialog(new MenuCallback(this, 5),
					new MenuItem[] {
							new MenuItem(
									getString(R.string.menu_add_main_carnumber),
									1),
							new MenuItem(
									getString(R.string.menu_add_sutb_carnumber),
									2),
							new MenuItem(
									getString(R.string.menu_create_sutb_carnumber_code),
									3),
							new MenuItem(getString(R.string.shape_setting), 0),
							new MenuItem(getString(R.string.not_backrun), 4),
							new MenuItem(getString(R.string.common_problem), 8)},
					this, new MenuListener(this));
			menuDialog.showAsDropDown(v);
			break;
		case R.id.edit:
			// Opens the add screen with the update extra set to 0.
			startActivity(new Intent(Activity_CarNumber_List.this,
					Activity_AddMainCarNumber.class).putExtra(
					"com.cc.Brake.Activity_CarNumber_List.INTENT_EXTRA_UPDATA", 0));
			break;
		case R.id.dele:
			// The delete button stores operation type 2 and the register button type 1; both then
			// show the same number dialog, which sets operationMode to 4.
			AppPrefs.operationType = 2;
			showOutNumberDialog();
			break;
		case R.id.regis:
			AppPrefs.operationType = 1;
			showOutNumberDialog();
			break;
		case R.id.webdele:
			// Any open dialog is dismissed before the field is replaced, so only one confirmation
			// dialog is shown; OK goes to DeleteConfirmListener, cancel to NegativeListener.
			if (dialog != null)
				dialog.dismiss();
			dialog = new CustomDialog(this, false);
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.dialog_textview, null);
			textView.setText(R.string.text_2);
			dialog.setBodyView(textView);
			dialog.show();
			dialog.getOkButton().setOnClickListener(
					new DeleteConfirmListener(Activity_CarNumber_List.this));
			dialog.getOffButton().setOnClickListener(
					new NegativeListener(Activity_CarNumber_List.this));
			break;
		case R.id.dialog_super_off:
			// Cancel only closes both dialogs; the mode switch has no case that acts.
			dismissDialogs();
			switch (operationMode) {
			default:
				break;
			}
			break;
		case R.id.dialog_super_ok:
			// Both dialogs are closed before the branch runs, so each branch starts with no dialog
			// on screen.
			dismissDialogs();
			switch (operationMode) {
			case actionAdd:
				startActivity(new Intent(Activity_CarNumber_List.this,
						Activity_AddMainCarNumber.class));
				break;
			case actionLock:
				// The request task is only built by createSaveLockRequest; start() sends it, with
				// state 3 for lock and 1 for unlock.
				createSaveLockRequest(3).start();
				break;
			case actionUnlock:
				createSaveLockRequest(1).start();
				break;
			case defaultMode:
				// Deletes every row of table data whose column h equals carNumber, drops the same
				// index from the shared list, closes helper and database, then re-runs onStart.
				CarDbHelper carDbHelper = new CarDbHelper(this);
				SQLiteDatabase db = carDbHelper.getWritableDatabase();
				db.delete(
						"data",
						"h=?",
						new String[] { carNumber });
				AppState.getInstance().getCarNumbers()
						.remove(selectedPosition);
				CryptoUtil.close(null, carDbHelper, db);
				ToastUtil.show(R.string.t194);
				onStart();
				break;
			case 4:
				// The six-digit input becomes the password, then deleteReceiver listens for
				// connecting, connected, added, error and delete broadcasts from the search
				// services started below.
				BrakeSync.setPassword(lockNumberInput.getText().toString());
				IntentFilter intentFilter = new IntentFilter();
				intentFilter
						.addAction("com.cc.SearchAppointBLE.Service_SearchAppointNameBLE_Super.CONNING");
				intentFilter
						.addAction("com.cc.Brake.Service_addManagerRegis_Conn.CONN_OK");
				intentFilter
						.addAction("com.cc.Brake.ADDOK");

				intentFilter
						.addAction("com.cc.Brake.ERR");
				intentFilter
						.addAction("com.cc.Brake.DELE");
				// Any earlier deleteReceiver is unregistered first, so only one instance is
				// registered at a time.
				if (deleteReceiverRegistered)
					unregisterReceiver(deleteReceiver);
				registerReceiver(deleteReceiver = new DeleteReceiver(this),
						intentFilter);
				deleteReceiverRegistered = true;
				// The prompt dialog is swapped for a fresh CustomDialog before showProgress, and
				// autoDismiss is cleared on it.
				dialog.dismiss();
				dialog = new CustomDialog(this, false);
				showProgress(R.string.t277);
				dialog.autoDismiss = false;
				// Without BLE support the Wi-Fi search service runs with pendingType 1; otherwise
				// the BLE search service runs.
				if (!AppPrefs.getBluetoothConfig().isBleSupported()) {// ble not
																		// supported
					WifiOperationState.pendingType = 1;
					Intent intent = new Intent(this, Service_WIFI_search.class);
					startService(intent);
				} else {// ble supported

					Intent service = new Intent(this,
							Service_BLE_addManagerRegis_Search.class);
					startService(service);
				}
				break;

			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK)
			return;
		String result;
		JSONObject jsonObject;
		switch (requestCode) {
		// The scan result is JSON whose qrCodeIdentifier field holds a second JSON string; that
		// string is parsed, other_user_name is added, and the body is posted. Example:
		// {"qrCodeIdentifier":"{\"k\":1}"} gives {"k":1,"other_user_name":<current user>}. A
		// failure in either parse shows t462.
		case requestScan:
			if (data.getExtras() == null)
				return;
			result = data.getExtras().getString("result");
			if (result == null)
				return;
			jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
				result = jsonObject.getString("qrCodeIdentifier");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			if (result != null) {
				// Reset to null so a failed second parse leaves null and leads to the t462 toast
				// instead of posting the outer object.
				jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					jsonObject.put("other_user_name", AppState.getInstance().userName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonObject == null) {
					ToastUtil.show(R.string.t462);
					break;
				}
				new HttpRequestTask(this,
						"http://203.0.113.10:8189/ExampleBackstage/devolutionLicense/devolutionLicense.do",
						jsonObject.toString().getBytes(),
						new DevolutionCallback(this)).start();
			} else {
				ToastUtil.show(R.string.t462);
			}
			break;
		// The camera bitmap in extra "data" is saved as <adapter carNumber>.jpg in the image
		// directory; if saving throws, the partly written file is deleted.
		case requestPhoto:
			if (data != null && data.getExtras() != null
					&& data.getExtras().get("data") != null) {
				File file = null;
				try {
					file = new File(StorageUtil.getImageDir(), carNumberAdapter.carNumber
							+ ".jpg");
					new ImageSaver().save((Bitmap) data.getExtras().get("data"),
							file);
				} catch (Exception e) {
					e.printStackTrace();
					if (file != null && file.exists()) {
						file.delete();
					}
					break;
				}
			}
			break;
		// The intent built from the adapter's imagePath is started with requestPhoto, so its
		// result comes back through the photo branch above; creation is tried twice before the
		// error toast.
		case requestPick:
			// Holds the same monitor as refreshAdapter, so the adapter's imagePath is read without
			// a refresh running at the same time.
			synchronized (carNumberAdapter) {
				try {
					startActivityForResult(
							new LinkHelper().createIntent(carNumberAdapter.imagePath),
							requestPhoto);
				} catch (Exception e) {
					try {
						startActivityForResult(
								new LinkHelper().createIntent(carNumberAdapter.imagePath),
								requestPhoto);
					} catch (Exception e2) {
						ToastUtil.show(R.string.get_err);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Sets operationMode to 4 so the OK button leads to the password and search branch; the input
	 * starts as 123456 and accepts at most 6 characters.
	 */
	void showOutNumberDialog() {
		operationMode = 4;
		dialog = new CustomDialog(this, false);
		View mView = getLayoutInflater().inflate(
				R.layout.dialog_out_number, null);
		lockNumberInput = (EditText) mView
				.findViewById(R.id.dialog_out_number);
		lockNumberInput.setText("123456");
		lockNumberInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						6) });
		dialog.setTitleText(MyApp.getResources(R.string.t282));
		dialog.setBodyView(mView);
		ViewLayoutUtil.setSize(mView, -1, -1);

		// OK and cancel are bound to this activity, so both come back through onClick's
		// dialog_super_ok and dialog_super_off cases.
		ClickBinder.bind(
				new Button[] { dialog.getOkButton(), dialog.getOffButton() }, this);
		dialog.show();
	}
	
	/**
	 * Either dialog may be null or already closed; both are null-checked before dismiss.
	 */
	void dismissDialogs() {
		if (operationDialog != null)
			operationDialog.dismiss();
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Stores the state and returns an unstarted request whose JSON body holds user_name,
	 * documentCode and extrDatas with commderParameter = state, timeoutPeriod 10, times 1 and a
	 * one-item list with the adapter's car number; LockCallback receives the reply.
	 */
	com.cc.http.HttpRequestTask createSaveLockRequest(int state) {
		this.requestType = state;
		return new com.cc.http.HttpRequestTask(
				this,
				"http://203.0.113.10:8189/ExampleBackstage/lockLicesnePlate/savelockLicensePlate.do",
				new ParamBuilder()
						.put("user_name", AppState.getInstance().userName)
						.put("documentCode", AppState.getInstance().documentCode)
						.put("extrDatas",
								new ParamBuilder()
										.put("commderParameter",
												Integer.valueOf(state))
										.put("timeoutPeriod", Integer.valueOf(10))
										.put("times", Integer.valueOf(1))
										.put("list",
												new JSONArray()
														.put(carNumberAdapter.carNumber)))
						.toString().getBytes(), new LockCallback(this));
	}

	/**
	 * Invalidates the list under the adapter's monitor; does nothing before the adapter is
	 * created.
	 */
	void refreshAdapter() {
		if (carNumberAdapter != null)
			synchronized (carNumberAdapter) {
				carNumberAdapter.notifyDataSetInvalidated();
			}
	}

	/**
	 * new Handler() binds to the calling thread's looper, so RefreshRunnable runs on that thread
	 * 1500 ms later.
	 */
	void scheduleRefresh() {
		new Handler().postDelayed(new RefreshRunnable(this), 1500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAdapter();
	}

	/**
	 * Removes the selected car number from the database, removes the shared list entry only when
	 * selectedPosition is still in range, resets OperationServiceHelper, deletes <carNumber>.jpg
	 * from the image directory, then refreshes the list and closes the operation dialog.
	 */
	public void deleteCarNumber() {
		CarDbHelper carDbHelper = new CarDbHelper(this);
		SQLiteDatabase db = carDbHelper.getWritableDatabase();
		db.delete("data", "h=?", new String[] { carNumber });
		if (AppState.getInstance().getCarNumbers().size() > selectedPosition) {
			AppState.getInstance().getCarNumbers().remove(selectedPosition);
		}
		OperationServiceHelper.reset();
		CryptoUtil.close(null, carDbHelper, db);
		File file = new File(StorageUtil.getImageDir(), carNumber + ".jpg");
		file.delete();
		ToastUtil.show(R.string.t194);
		refreshAdapter();
		if (operationDialog != null) {
			operationDialog.dismiss();
		}
	}
	
	/**
	 * With BLE support the chosen item goes to StartupHelper.selectedCarNumber; otherwise only its
	 * position goes to WifiOperationState.pendingPosition.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppPrefs.getBluetoothConfig()
				.isBleSupported())
			// bule support
			StartupHelper.getInstance().selectedCarNumber = (BrakeInfo) AppState.getInstance().getCarNumbers()
				.get(position);
		else// blue is not support
			WifiOperationState.pendingPosition = position;
		// defaultMode makes the dialog's plain OK button take the local delete branch in onClick.
		operationMode = defaultMode;
		selectedPosition = position;
		carNumber = ((BrakeInfo) AppState.getInstance().getCarNumbers()
				.get(position)).getCarNumber();
		selectedItem = ((BrakeInfo) AppState.getInstance().getCarNumbers()
				.get(position));
		operationDialog = new CustomDialog(this, false);
		operationDialog
				.setTitleText(MyApp.instance.getResources()
						.getString(R.string.operator));
		operationDialog.prepareLayout();
		View v = getLayoutInflater().inflate(
				R.layout.dialog_dele_and_updata_button_item, null);
		// The four action buttons and OK/cancel all use this activity as listener, so every choice
		// is handled by onClick.
		v.findViewById(R.id.dele).setOnClickListener(this);
		v.findViewById(R.id.regis).setOnClickListener(this);
		v.findViewById(R.id.webdele).setOnClickListener(this);
		v.findViewById(R.id.edit).setOnClickListener(this);
		operationDialog.setBodyView(v);
		operationDialog.getOkButton().setOnClickListener(this);
		operationDialog.getOffButton().setOnClickListener(this);
		operationDialog.setCancelable(true);
		operationDialog.show();
		// Returning true consumes the long press so no normal item click follows.
		return true;
	}
}
