/*
 * Lists the car numbers held by CarNumberManager and offers the actions for managing them.
 * onCreate registers a sync-finished receiver and starts SyncCarNumberDataTask, and
 * pull-to-refresh runs the same task again. A long-press records the selected entry and opens an
 * operate dialog whose buttons all return to onClick. The shared dialogMode field decides what the
 * super dialog's OK does: 1 deletes the selected entry locally, 4 stores the typed verify code and
 * starts a BLE or WiFi search service, and 5 closes a hint. A scanned QR result returns through
 * onActivityResult and starts AddAuthorizationTask.
 */
package com.cc.Brake.CarNumberList;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.Activity_ChiockShape;
import com.cc.Brake.AddCarNumber.Activity_AddMainCarNumber;
import com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber.AddAuthorizationTask;
import com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber.AuthorizationListener;
import com.cc.Brake.AddCarNumber.CreateSutbCarNumber.CreateQR.CommonUtils;
import com.cc.Brake.CarNumber;
import com.cc.Brake.CarNumberDbHelper;
import com.cc.Brake.CarNumberList.adapter.CarNumberAdapter;
import com.cc.Brake.CarNumberList.adapter.CarNumberAdapterListener;
import com.cc.Brake.CarNumberList.menu.PopupMenuAdapter;
import com.cc.Brake.CarNumberList.menu.PopupMenuItem;
import com.cc.Brake.CarNumberList.menu.PopupMenuWindow;
import com.cc.Brake.CarNumberManager;
import com.cc.Brake.ManagerService.Service_BLE_addManagerRegis_Search;
import com.cc.Brake.OpertionService.Service_WIFI_search;
import com.cc.Brake.data.VerifyCodeHolder;
import com.cc.Brake.task.SyncCarNumberDataTask;
import com.cc.anjia.PublicClass.AppConfig;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.SelectedCarNumber;
import com.cc.anjia.PublicClass.WifiConfig;
import com.cc.anjia.myControl.DropRefreshListView.DropRefreshListView;
import com.cc.anjia.myControl.DropRefreshListView.OnRefreshListener;
import com.cc.anjia.myControl.SuperDialog;
import com.cc.base.BaseActivity;
import com.cc.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class Activity_CarNumber_List extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AuthorizationListener, CarNumberAdapterListener,
		OnRefreshListener {

	ListView listView;
	CarNumberAdapter adapter;
	DropRefreshListView refreshListView;
	public SuperDialog operateDialog;
	/**
	 * Key of the long-pressed car number, matched against column "h" of table "data" when
	 * deleting.
	 */
	String selectedKey;
	/**
	 * Index into CarNumberManager's list captured at long-press; the delete paths remove the entry
	 * at this index.
	 */
	int selectedPosition;
	/**
	 * Tracks registration so the receiver is only unregistered once registered; Android rejects
	 * unregistering an unknown receiver with IllegalArgumentException.
	 */
	boolean managerRegisReceiverRegistered = false;
	ManagerRegisReceiver managerRegisReceiver;
	private SyncDataReceiver syncReceiver;
	private boolean syncReceiverRegistered = false;
	private EditText verifyCodeEdit;
	/**
	 * True while fewer than five car numbers exist; recomputed by updateAddEnabled on each
	 * onStart.
	 */
	boolean addEnabled = true;
	private Handler handler = new ListHandler(this);

	@Override
	public final int getLayoutId() {
		// The layout and title are set in onCreate through setContentLayout and setTitleText
		// instead, so these return 0.
		return 0;
	}

	@Override
	public final int getTitleResId() {
		return 0;
	}

	@Override
	public final void initView(View view) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarNumberManager.getInstance().getCarNumbers();
		setContentLayout(R.layout.activity_doorlocks);
		setTitleText(R.string.t139);
		TextView titleView = (TextView) getTitleBar().findViewById(R.id.title1);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		titleView.setText(R.string.t386);
		TextView titleTextView = (TextView) findViewById(R.id.activity_title_text);
		titleTextView.setText(MyApp.getResString(R.string.t139));
		TableLayout bottomLayout = (TableLayout) findViewById(R.id.activity_doorlocks_bottom_layout);
		// The bottom action bar of the shared layout is hidden on this screen.
		bottomLayout.setVisibility(View.GONE);
		this.handler.sendEmptyMessage(1);
		// The receiver is registered before the task starts, so it is already listening while the
		// sync runs.
		IntentFilter syncFilter = new IntentFilter(
				"com.cc.Brake.Service_SyncCarNumberData.UP_CARNUMBER_DATA_OK");
		this.syncReceiver = new SyncDataReceiver(this);
		registerReceiver(this.syncReceiver, syncFilter);
		this.syncReceiverRegistered = true;
		
		new SyncCarNumberDataTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flags guard each unregister so that only receivers this activity registered are
		// removed.
		if (this.managerRegisReceiverRegistered)
			unregisterReceiver(this.managerRegisReceiver);
		if (this.syncReceiverRegistered)
			unregisterReceiver(this.syncReceiver);
	}

	@Override
	public final void handleServerCode(String code) {
		// The raw code is always toasted first; listed codes add a mapped message, and 43000 also
		// starts a list refresh.
		ToastUtil.show(code);
		switch (code) {
		case "43000":
			ToastUtil.show(R.string.t451);
			refreshListView.startRefresh();
			break;
		case "43001":
			ToastUtil.show(R.string.t452);
			break;
		case "43002":
			ToastUtil.show(R.string.t453);
			break;
		case "43003":
			ToastUtil.show(R.string.t454);
			break;
		case "43004":
			ToastUtil.show(R.string.t455);
			break;
		case "43005":
			ToastUtil.show(R.string.t456);
			break;
		case "43006":
			ToastUtil.show(R.string.t339);
			break;
		case "43007":
			ToastUtil.show(R.string.t457);
			break;
		case "43008":
			ToastUtil.show(R.string.t458);
			break;
		case "43009":
			ToastUtil.show(R.string.t459);
			break;
		case "43010":
			ToastUtil.show(R.string.t460);
			break;
		case "43011":
			ToastUtil.show(R.string.t461);
			break;
		}
	}

	/**
	 * Removes the row in table "data" whose h equals selectedKey, drops the in-memory entry only
	 * when selectedPosition is still inside the list, closes the helper and database, then reruns
	 * onStart to redraw and recount.
	 */
	public final void deleteSelectedCarNumber() {
		CarNumberDbHelper myDatabaseHelper = new CarNumberDbHelper(this);
		SQLiteDatabase dbWriter = myDatabaseHelper.getWritableDatabase();
		dbWriter.delete("data", "h=?", new String[] { selectedKey });
		if (CarNumberManager.getInstance().getCarNumbers().size() > selectedPosition) {
			CarNumberManager.getInstance().getCarNumbers().remove(selectedPosition);
		}
		CommonUtils.closeQuietly(null, myDatabaseHelper, dbWriter);
		ToastUtil.show(R.string.t194);
		// onStart is called directly here, not by the lifecycle, to invalidate the adapter and
		// update addEnabled.
		onStart();
	}

	final void updateAddEnabled() {
		List carNumbers = CarNumberManager.getInstance().getCarNumbers();
		// With 4 entries this gives true; at 5 or more, false.
		this.addEnabled = (carNumbers.size() < 5);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		int state = refreshListView.state;
		// While the refresh list is being pulled, a long-press does nothing but is still consumed.
		if (state != refreshListView.STATE_PULLING) {
			// WiFi mode keeps only the index in WifiConfig; BLE mode stores the CarNumber object
			// in SelectedCarNumber.
			if (!AppConfig.getInstance().isBleMode())
				WifiConfig.selectedPosition = position;
			else
				SelectedCarNumber.getInstance().carNumber = ((CarNumber) CarNumberManager
						.getInstance().getCarNumbers().get(position));
			// Mode 1 makes the dialog_super_ok case delete the entry selected here.
			this.dialogMode = 1;
			this.selectedPosition = position;
			this.selectedKey = ((CarNumber) CarNumberManager.getInstance().getCarNumbers().get(position)).getKey();
			operateDialog = new SuperDialog(
					this, false);
			operateDialog.setTitleText(MyApp.instance.getResources().getString(
					R.string.operator));
			operateDialog.initLayout();
			// Delete, register, web-delete and edit buttons all route back to onClick by view id.
			View itemView = getLayoutInflater().inflate(
					R.layout.dialog_dele_and_updata_button_item, null);
			itemView.findViewById(R.id.dele).setOnClickListener(this);
			itemView.findViewById(R.id.regis).setOnClickListener(this);
			itemView.findViewById(R.id.webdele).setOnClickListener(this);
			itemView.findViewById(R.id.edit).setOnClickListener(this);
			operateDialog.setBodyView(itemView);
			operateDialog.getOkButton().setOnClickListener(this);
			operateDialog.getCancelButton().setOnClickListener(this);
			operateDialog.show();
		}
		return true;
	}

	@Override
	public final void onRefresh() {
		// Pull-to-refresh reruns the same sync that onCreate starts.
		new SyncCarNumberDataTask().execute();
	}

	final void delayedRefresh() {
		// A new Handler on the calling thread's looper runs RefreshRunnable after 1500 ms.
		new Handler().postDelayed(new RefreshRunnable(this), 1500L);
	}

	@Override
	public void onClick(View v) {
		// 通过反射获取 phone 系统服务
		try {
			Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getServiceMethod = serviceManagerClass.getMethod("getService",
					new Class[] { String.class });
			getServiceMethod.invoke(null,
					new Object[] { "phone" });
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// The switch runs whether or not the reflective lookup above succeeded; its failures are
		// only printed.
		switch (v.getId()) {
		default:
			break;

		case 2:
			startActivity(new Intent(this, Activity_ChiockShape.class));
			break;
		case R.id.leftLayout:
			// The drop-down offers five entries tagged 1, 2, 0, 3 and 4; MenuClickListener
			// receives the picked entry.
			PopupMenuAdapter menuAdapter = new PopupMenuAdapter(
					this);
			PopupMenuWindow menuWindow = new PopupMenuWindow(menuAdapter,
					new PopupMenuItem[] {
							new PopupMenuItem(
									getString(R.string.menu_add_main_carnumber),
									1),
							new PopupMenuItem(
									getString(R.string.menu_add_sutb_carnumber),
									2),
							new PopupMenuItem(
									getString(R.string.t441), 0),
							new PopupMenuItem(
									getString(R.string.menu_create_sutb_carnumber_code),
									3),
							new PopupMenuItem(
									getString(R.string.t463), 4) }, this,
					new MenuClickListener(this));
			menuWindow.showAsDropDown(v);
			break;
		case R.id.dele:
			// Delete (2) and register (1) share one verify-code flow; only AppConfig.operationType
			// differs.
			AppConfig.operationType = 2;
			showVerifyCodeDialog();
			break;
		case R.id.regis:
			AppConfig.operationType = 1;
			showVerifyCodeDialog();
			break;
		case R.id.edit:
			// Opens the add screen with the update extra set to 0.
			Intent intent = new Intent(this,
					Activity_AddMainCarNumber.class)
					.putExtra(
							"com.cc.Brake.Activity_CarNumber_List.INTENT_EXTRA_UPDATA",
							0);
			startActivity(intent);
			break;
		case R.id.webdele:
			// Any open dialog is dismissed before being replaced; OK and cancel here get the
			// web-delete listeners instead of this activity.
			if (dialog != null)
				dialog.dismiss();
			dialog = new SuperDialog(this, false);
			TextView messageView = (TextView) getLayoutInflater().inflate(
					R.layout.dialog_textview, null);
			messageView.setText(R.string.text_2);
			dialog.setBodyView(messageView);
			dialog.show();
			dialog.getOkButton().setOnClickListener(new WebDeleteOkListener(this));
			dialog.getCancelButton().setOnClickListener(new WebDeleteCancelListener(this));
			break;
		// Cancel dismisses both dialogs and, in mode 5, also closes the hint dialog.
		case R.id.dialog_super_off:
			dismissDialogs();
			switch (this.dialogMode) {
			case 5:
				closeHintDialog();
				break;
			}
			break;
		case R.id.dialog_super_ok:
			dismissDialogs();
			switch (this.dialogMode) {
			case 5:
				closeHintDialog();
				break;
			// Mode 1 deletes the selected row from the database and the list, closes both, then
			// reruns onStart.
			case 1: {
				CarNumberDbHelper myDatabaseHelper = new CarNumberDbHelper(
						this);
				SQLiteDatabase dbWriter = myDatabaseHelper.getWritableDatabase();
				dbWriter.delete("data", "h=?", new String[] { selectedKey });
				CarNumberManager.getInstance().getCarNumbers()
						.remove(selectedPosition);
				
				CommonUtils.closeQuietly(null, myDatabaseHelper, dbWriter);
				
				ToastUtil.show(R.string.t194);
				onStart();
				break;
			}
			case 4:
				// The typed code is stored in VerifyCodeHolder before any search service starts.
				VerifyCodeHolder.setCode(verifyCodeEdit
						.getText().toString());
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.cc.SearchAppointBLE.Service_SearchAppointNameBLE_Super.CONNING");
				filter.addAction("com.cc.Brake.Service_addManagerRegis_Conn.CONN_OK");
				filter.addAction("com.cc.Brake.ADDOK");
				filter.addAction("com.cc.Brake.ERR");
				filter.addAction("com.cc.Brake.DELE");
				// Any earlier receiver is dropped first so that only one stays registered and the
				// flag stays correct.
				if (managerRegisReceiverRegistered)
					unregisterReceiver(managerRegisReceiver);
				managerRegisReceiver = new ManagerRegisReceiver(
						this);
				registerReceiver(managerRegisReceiver, filter);
				managerRegisReceiverRegistered = true;
				dialog.dismiss();
				// A fresh dialog marked not cancelable replaces the dismissed one while the
				// loading message shows.
				dialog = new SuperDialog(
						this, false);
				showLoadingDialog(R.string.t277);
				dialog.cancelable = false;
				// WiFi mode sets searchType 1 and starts the WiFi search; BLE mode starts the BLE
				// manager-registration search.
				if (!AppConfig.getInstance().isBleMode()) {
					WifiConfig.searchType = 1;
					startService(new Intent(this,
							Service_WIFI_search.class));
				} else {
					startService(new Intent(this,
							Service_BLE_addManagerRegis_Search.class));
				}
				break;
			}
			break;
		}
	}

	@Override
	public final void promptPassword() {
		// Mode 5 makes both OK and cancel close this hint.
		dialogMode = 5;
		showHintDialog(R.string.t341, Gravity.CENTER);
	}

	/**
	 * 0 at start, 1 after a long-press, 4 for the verify-code dialog, 5 for the password hint;
	 * read by the OK and cancel cases of onClick.
	 */
	private int dialogMode = 0;

	private void showVerifyCodeDialog() {
		dialogMode = 4;
		dialog = new SuperDialog(this, false);
		View view = getLayoutInflater().inflate(R.layout.dialog_out_number,
				null);
		verifyCodeEdit = ((EditText) view.findViewById(R.id.dialog_out_number));
		// The field starts filled and the LengthFilter caps input at 6 characters.
		verifyCodeEdit.setText("123456");
		verifyCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		dialog.setTitleText(MyApp.getResString(R.string.t282));
		dialog.setBodyView(view);
		CommonUtils.setViewSize(view, -1, -1);
		
		// OK and cancel return to onClick, where dialogMode 4 selects the search path.
		CommonUtils.setClickListener(
				new Button[] { dialog.getOkButton(), dialog.getCancelButton() }, this);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply carrying a "result" string is handled; a result that is not JSON
		// or lacks qrCodeIdentifier only shows the t462 toast.
		if ((resultCode == RESULT_OK) && (data.getExtras().getString("result") != null)) {
			String qrCodeIdentifier = null;
			try {
				JSONObject jsonObject = new JSONObject(data.getExtras()
						.getString("result"));
				qrCodeIdentifier = jsonObject.getString("qrCodeIdentifier");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (qrCodeIdentifier != null) {
				AddAuthorizationTask authorizationTask = new AddAuthorizationTask(
						this, qrCodeIdentifier);
				authorizationTask.setListener(this).execute();
			} else {
				ToastUtil.show(R.string.t462);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Invalidating makes the list redraw after a deletion; addEnabled is recounted on every
		// start.
		if (adapter != null)
			adapter.notifyDataSetInvalidated();
		updateAddEnabled();
	}

	/**
	 * Both the operate dialog and the general dialog are closed, each only if it exists.
	 */
	private void dismissDialogs() {
		if (operateDialog != null)
			operateDialog.dismiss();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
