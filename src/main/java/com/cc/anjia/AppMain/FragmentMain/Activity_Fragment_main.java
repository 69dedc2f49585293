/*
 * Hosts the app's four-tab main screen: tab clicks recolour the tab bar and swap a lazily created
 * fragment into the content area. The screen also drives a shared confirmation dialog:
 * dialogAction is set before showSuperDialog and read when its buttons reach onClick, to start an
 * update download, install it, log out or go to the background. onCreate registers one receiver
 * for update, logout, connectivity and download broadcasts and starts three repeating timers,
 * which onDestroy cancels. onResume checks for a pending install, and clearData wipes cached data
 * on logout.
 */
package com.cc.anjia.AppMain.FragmentMain;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeInfo;
import com.cc.Brake.JPush.PushManager;
import com.cc.Brake.LllegalQuery.CacheCleaner;
import com.cc.Brake.core.PasswordChecker;
import com.cc.Brake.core.TaskRunner;
import com.cc.anjia.AppMain.Fragment_Account.AccountFragment;
import com.cc.anjia.AppMain.Fragment_CarService.CarServiceFragment;
import com.cc.anjia.AppMain.Fragment_Smarthome;
import com.cc.anjia.AppMain.Home.HomeFragment;
import com.cc.anjia.Login.Activity_Login;
import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.LinkHelper;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.StorageUtil;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.util.NetUtil;
import com.cc.base.BaseActivity3;
import com.cc.connect.LoginGuard;
import com.cc.location.LocationTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class Activity_Fragment_main extends BaseActivity3 implements View.OnClickListener {
	LinearLayout tab0;
	LinearLayout tab1;
	LinearLayout tab2;
	LinearLayout tab3;
	public Timer timer;
	Timer backgroundTimer;
	Timer periodicTimer;
	ImageView tabIcon0;
	ImageView tabIcon1;
	ImageView tabIcon2;
	ImageView tabIcon3;
	TextView tabText0;
	TextView tabText1;
	TextView tabText2;
	TextView tabText3;
	/**
	 * Colour for the selected tab's icon and text; tabColor is the colour for every unselected
	 * tab.
	 */
	int textColorActive;
	int tabColor;
	public HomeFragment homeFragment;
	public CarServiceFragment carServiceFragment;
	public Fragment_Smarthome smarthomeFragment;
	public AccountFragment accountFragment;

	Context context = null;

	ActivityReceiver activityReceiver;
	/**
	 * Tells the dialog buttons in onClick which action to run; set it before each showSuperDialog
	 * call.
	 */
	public int dialogAction;
	final int ACTION_DOWNLOAD = 2;
	final int ACTION_INSTALL = 3;
	public final int ACTION_LOGOUT = 4;
	final int ACTION_EXIT = 6;

	View rootView;
	View connStateView;// 网络未连接提示
	boolean receiverRegistered = false;

	boolean resumed = false;

	/**
	 * Set once enqueue succeeds, so later onResume calls skip checkPendingInstall and do not offer
	 * an install while this screen's download is queued.
	 */
	boolean downloadStarted = false;

	/**
	 * Set when the user confirms exit, so the next onResume switches back to the home tab.
	 */
	boolean minimizeOnResume = false;

	/**
	 * Starts a TaskRunner for each unfinished BrakeInfo and numbers them 1, 2, 3… in list order,
	 * skipping finished entries. For example, with entries done, not done, not done, the runners
	 * get numbers 1 and 2. The list's lock is held for the whole loop, so other code that locks it
	 * cannot change it midway.
	 */
	public static void startPendingTasks() {
		synchronized (AppState.getInstance().getBrakeList()) {
			int taskId = 0;
			for (BrakeInfo info : (ArrayList<BrakeInfo>) AppState.getInstance().getBrakeList()) {
				if (!info.isDone()) {
					taskId++;
					new TaskRunner(info.getId(), taskId).execute();
				}
			}
		}
	}

	/**
	 * Null callbacks are never added here; addCallback is the filtered entry point, but the list
	 * is public.
	 */
	public ArrayList<Callback> callbacks = new ArrayList<Callback>();

	void setConnStateVisibility(int visibility) {
		if (connStateView != null)
			connStateView.setVisibility(visibility);
	}

	public void addCallback(Callback callback) {
		if (callback != null)
			callbacks.add(callback);
	}

	/**
	 * Builds a throwaway View carrying tab 1's id so the normal tab-click path selects the car
	 * service page and creates carServiceFragment. The same view is then given the service id and
	 * passed to that fragment's listener. The order matters: the fragment field is null until
	 * selectPage(1) has run.
	 */
	public void openServiceItem(int id) {
		// 选中车管家选项卡
		View otherView = new View(this);
		otherView.setId(R.id.activity_fragment_main_1);
		onClick(otherView);
		// 选择服务
		otherView.setId(id);
		carServiceFragment.serviceClickListener.onClick(otherView);
	}

	/**
	 * If the second call on the transaction throws, the error is printed and the method returns
	 * without the final call on the manager.
	 */
	void showFragment(Fragment fragment) {
		FragmentManager fragmentManager = e();
		FragmentTransaction transaction = fragmentManager.a();
		transaction.a(R.id.activity_fragment_main_layout, fragment);
		try {
			transaction.a();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		fragmentManager.b();
	}

	/**
	 * Creates each page's fragment on first use and reuses it after that, so a page keeps its
	 * instance across tab switches. Indexes outside 0–3 do nothing.
	 */
	void selectPage(int index) {
		switch (index) {
		case 0:
			if (homeFragment == null)
				homeFragment = new HomeFragment();
			showFragment(homeFragment);
			break;

		case 1:
			if (carServiceFragment == null)
				carServiceFragment = new CarServiceFragment();
			showFragment(carServiceFragment);
			break;
		case 2:
			if (smarthomeFragment == null)
				smarthomeFragment = new Fragment_Smarthome();
			showFragment(smarthomeFragment);
			break;
		case 3:
			if (accountFragment == null)
				accountFragment = new AccountFragment();
			showFragment(accountFragment);

		default:
			break;
		}
	}

	/**
	 * The hint shows both when there is no active network and when the active network is not
	 * connected, and hides only when it is connected.
	 */
	void updateNetworkState() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info != null) {
			if (info.isConnected())
				setConnStateVisibility(View.GONE);
			else
				setConnStateVisibility(View.VISIBLE);
		} else
			setConnStateVisibility(View.VISIBLE);
	}

	/**
	 * A non-empty expired password means the session expired while the app was in the background.
	 * If it matches the saved login password, the user is logged out and sent to the login screen.
	 * Otherwise the marker is just cleared, so either way it is handled only once.
	 */
	void checkSessionExpired() {
		if (!AppState.getInstance().getExpiredPassword().equals("")) {// 在后台时session过期
			if (PasswordChecker.matches(AppState.getInstance().getExpiredPassword(),
					AppPrefs.getInstance().password)) {
				// 密码与当前登录密码一致，注销
				AppState.getInstance().setExpiredPassword("");
				logout();
				Intent intent = new Intent(this, Activity_Login.class);
				startActivity(intent);
			} else {
				// 直接清除掉
				AppState.getInstance().setExpiredPassword("");
			}
		}
	}

	public void logout() {
		clearData();
		sendBroadcast(new Intent("com.cc.anjia.Fragment_Account.EXIT"));
	}

	/**
	 * Pending install is stored as "id/password". For example, "12/abc" gives download id 12 and
	 * password "abc". If the password matches the current one, the install dialog opens and the
	 * method returns. A mismatch clears the record. An empty record, or one without exactly two
	 * parts, falls through to the login check.
	 */
	public void checkPendingInstall() {
		if (downloadStarted)
			return;
		if (!AppState.getInstance().getPendingInstall().equals("")) {
			String[] info = AppState.getInstance().getPendingInstall().split("/");
			if (info.length == 2) {
				int id = Integer.parseInt(info[0]);
				String password = info[1];
				if (PasswordChecker.matches(
						AppPrefs.getInstance().password, password)) {
					dialogAction = ACTION_INSTALL;
					// The id goes to both AppPrefs and the receiver, because the dialog's OK
					// handler installs from activityReceiver.downloadId.
					AppPrefs.downloadId = id;
					activityReceiver.downloadId = id;
					showSuperDialog(R.string.t426, Gravity.CENTER);
					return;
				}
				AppState.getInstance().setPendingInstall(null, null);// 清除缓存
				return;
			}
		}
		LoginGuard.getInstance().check(this);
	}

	/**
	 * Cancels any earlier polling timer first so repeated calls never run two pollers. The first
	 * run is immediate, then every 10 s.
	 */
	public void startPolling() {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new PollingTask(this), 0, 10000);
	}

	/**
	 * Runs immediately, then every 3000 ms (3 s), until onDestroy cancels backgroundTimer.
	 */
	void startBackgroundCheck() {
		Timer timer = backgroundTimer = new Timer();
		BackgroundCheckTask backgroundCheckTask = new BackgroundCheckTask(this);
		timer.schedule(backgroundCheckTask, 0, 3000);
	}

	void startPeriodicTask() {
		Timer timer = periodicTimer = new Timer();
		PeriodicTask task = new PeriodicTask(this);
		timer.schedule(task, 0, 180000);// 3分钟
	}

	/**
	 * Must run after the two tab colours are read in onCreate, because it paints tab 0 as selected
	 * before showing the home page.
	 */
	void initViews() {
		rootView = getLayoutInflater().inflate(R.layout.activity_fragment_main,
				null);
		setContentView(rootView);
		tab0 = (LinearLayout) findViewById(R.id.activity_fragment_main_0);
		tab1 = (LinearLayout) findViewById(R.id.activity_fragment_main_1);
		tab2 = (LinearLayout) findViewById(R.id.activity_fragment_main_2);
		tab3 = (LinearLayout) findViewById(R.id.activity_fragment_main_3);
		tab3.setOnClickListener(this);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tabIcon0 = (ImageView) findViewById(R.id.activity_fragment_main_image0);
		tabIcon1 = (ImageView) findViewById(R.id.activity_fragment_main_image1);
		tabIcon2 = (ImageView) findViewById(R.id.activity_fragment_main_image2);
		tabIcon3 = (ImageView) findViewById(R.id.activity_fragment_main_image3);
		tabText0 = (TextView) findViewById(R.id.activity_fragment_main_text0);
		tabText1 = (TextView) findViewById(R.id.activity_fragment_main_text1);
		tabText2 = (TextView) findViewById(R.id.activity_fragment_main_text2);
		tabText3 = (TextView) findViewById(R.id.activity_fragment_main_text3);
		connStateView = findViewById(R.id.conn_state);
		connStateView.setOnClickListener(this);
		connStateView.setVisibility(View.GONE);
		tabIcon0.setColorFilter(textColorActive);
		tabText0.setTextColor(textColorActive);
		selectPage(0);// 首页被选中
	}

	/**
	 * 结束掉当前所有Activity，跳转到登录界面
	 */
	void forceLogout() {
		// Cancels notification id 0 before broadcasting EXIT and opening the login screen.
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(0);
		sendBroadcast(new Intent("com.cc.anjia.Fragment_Account.EXIT"));
		startActivity(new Intent(this, Activity_Login.class));
	}

	/**
	 * Handles real clicks and the synthetic views built in openServiceItem and onResume. Dialog
	 * buttons branch on dialogAction.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_super_ok:
			superDialog.dismiss();
			switch (dialogAction) {
			case ACTION_DOWNLOAD:
				startDownload();
				ToastUtil.show(R.string.t273);
				break;
			case ACTION_LOGOUT:
				forceLogout();
				break;
			case ACTION_INSTALL:
				try {
					activityReceiver.installApk(activityReceiver.downloadId);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("\u6253\u5f00\u5b89\u88c5\u9875\u9762\u5931\u8d25");
					AppState.getInstance().setPendingInstall(null, null);
				}
				// Reset so a later OK press cannot repeat the install.
				dialogAction = 0;
				break;
			case ACTION_EXIT:
				// Sends the task to the background rather than finishing; minimizeOnResume makes
				// the return land on the home tab.
				moveTaskToBack(true);// 退回后台
				minimizeOnResume = true;
				break;
			case 5:
				ToastUtil.show(R.string.t467);
				break;
			default:
				break;
			}
			break;
		case R.id.dialog_super_off:
			// The cancel button acts only for logout, which is carried out on either button.
			superDialog.dismiss();
			switch (dialogAction) {
			case ACTION_LOGOUT:
				forceLogout();
				break;
			case 5:
				ToastUtil.show(R.string.t467);
				break;
			default:
				break;
			}
			break;
		case R.id.conn_state:
			startActivity(new Intent(new LinkHelper().getSettingsAction()));
			break;
		case R.id.activity_fragment_main_0:
			tabIcon3.setColorFilter(tabColor);
			tabIcon0.setColorFilter(textColorActive);
			tabIcon1.setColorFilter(tabColor);
			tabIcon2.setColorFilter(tabColor);
			tabText0.setTextColor(textColorActive);
			tabText1.setTextColor(tabColor);
			tabText2.setTextColor(tabColor);
			tabText3.setTextColor(tabColor);
			selectPage(0);
			break;
		case R.id.activity_fragment_main_1:
			tabIcon3.setColorFilter(tabColor);
			tabIcon0.setColorFilter(tabColor);
			tabIcon1.setColorFilter(textColorActive);
			tabIcon2.setColorFilter(tabColor);
			tabText0.setTextColor(tabColor);
			tabText1.setTextColor(textColorActive);
			tabText2.setTextColor(tabColor);
			tabText3.setTextColor(tabColor);
			selectPage(1);
			break;
		case R.id.activity_fragment_main_2:
			// Tabs 2 and 3 switch only when NetUtil.isRestricted is false; otherwise the click
			// leaves the tab bar unchanged. Tabs 0 and 1 always switch.
			if (NetUtil.isRestricted(context)) {
				break;
			} else {
				tabIcon3.setColorFilter(tabColor);
				tabIcon0.setColorFilter(tabColor);
				tabIcon1.setColorFilter(tabColor);
				tabIcon2.setColorFilter(textColorActive);
				tabText0.setTextColor(tabColor);
				tabText1.setTextColor(tabColor);
				tabText2.setTextColor(textColorActive);
				tabText3.setTextColor(tabColor);
				selectPage(2);
				break;
			}

		case R.id.activity_fragment_main_3:
			if (NetUtil.isRestricted(context)) {
				break;
			} else {
				tabIcon3.setColorFilter(textColorActive);
				tabIcon0.setColorFilter(tabColor);
				tabIcon1.setColorFilter(tabColor);
				tabIcon2.setColorFilter(tabColor);
				tabText0.setTextColor(tabColor);
				tabText1.setTextColor(tabColor);
				tabText2.setTextColor(tabColor);
				tabText3.setTextColor(textColorActive);
				selectPage(3);
				break;
			}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppState.getInstance().userId.equals("")){

			Intent intent = new Intent();
			intent.setClass(Activity_Fragment_main.this, Activity_Login.class);
			startActivity(intent);
		}
		textColorActive = getResources().getColor(R.color.text_back);
		tabColor = getResources().getColor(R.color.tabimage_color);
		context = this;
		initViews();
		updateNetworkState();// 检查网络连接状态
		// One receiver covers update notices, logout, connectivity changes, download completion
		// and the other custom actions.
		IntentFilter filter = new IntentFilter(
				"com.cc.Brake.Service_AppUpdata.UpDatahin");// 升级的广播
		filter.addAction("com.cc.anjia.Fragment_Account.EXIT");// 个人账户退出登录的广播
		filter.addAction("PostunLockTheCarNumber");
		filter.addAction("com.cc.Brake.AcyncTask.VANTAGES_CHANGE");
		// 网络连接改变的广播
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.cc.anjia.PublicClass.Service_Shape.BROAD_KILLHLEP");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction("BROAD_GETFAIL");
		filter.addAction("BROAD_GETOK");
		filter.addAction("BROAD_TIMEOUT");
		filter.addAction("LOGO_SUCCESS");
		filter.addAction("OFFLINE_NOTIFY");
		activityReceiver = new ActivityReceiver(this);
		registerReceiver(activityReceiver, filter);
		// Lets onDestroy unregister only a receiver that was actually registered.
		receiverRegistered = true;
		startBackgroundCheck();
		startPolling();
		startPeriodicTask();
		// Runs after the receiver and timers are set up, because logging out broadcasts EXIT.
		checkSessionExpired();// 检测之前后台Session是否过期
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(activityReceiver);
		}
		if (timer != null)
			timer.cancel();
		if (backgroundTimer != null)
			backgroundTimer.cancel();
		if (periodicTimer != null)
			periodicTimer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			dialogAction = ACTION_EXIT;
			showSuperDialog(R.string.is_exit, Gravity.CENTER);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (minimizeOnResume) {
			minimizeOnResume = false;
			View v = new View(this);
			v.setId(R.id.activity_fragment_main_0);
			onClick(v);
		}
		resumed = true;
		AppPrefs.getInstance().setAppVisible(true);
		checkPendingInstall();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
	}

	// 清空私有数据
	public void clearData() {
		// 清空缓存目录
		File[] files = new File(StorageUtil.getCacheDir()).listFiles();
		for (File f : files) {
			f.delete();
		}
		new PushManager(MyApp.instance).stop();
		CacheCleaner.clear();
		NetUtil.clear(this);
		sendBroadcast(new Intent("com.cc.anjia.Fragment_Account.EXIT"));
	}

	/**
	 * An unparsable update URL makes the Request constructor throw; a toast is shown and nothing
	 * is enqueued.
	 */
	void startDownload() {
		DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(AppState.getInstance().updateUrl);
		DownloadManager.Request req;
		try {
			req = new DownloadManager.Request(uri);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "\u4e0b\u8f7d\u53c2\u6570\u51fa\u9519\uff01\u4e0b\u8f7d\u5df2\u7ec8\u6b62", Toast.LENGTH_LONG).show();
			return;
		}
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		req.setVisibleInDownloadsUi(false);
		// 启动下载
		AppPrefs.downloadId = dm.enqueue(req);
		downloadStarted = true;
	}

	/**
	 * Shows a "locating" toast, then starts a LocationTask with true.
	 */
	public void startLocation() {
		ToastUtil.show(R.string.location_locationstart);
		new LocationTask(true).start();
	}

	public void openCarCosmetology() {
		openServiceItem(R.id.carCosmetology);
	}

	public void openRoadHelp() {
		openServiceItem(R.id.roadHelp);
	}

}
