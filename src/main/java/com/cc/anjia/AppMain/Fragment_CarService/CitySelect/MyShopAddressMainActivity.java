/*
 * Lists the user's saved delivery addresses in a swipe-menu list and supports editing, deleting
 * and reloading them. start launches the screen for a result with a needAddress flag; onCreate
 * wires the list's adapter, menu creator and listeners, then fetches the list through
 * loadAddresses. An edit result under request code 100 patches one row in place, while code 101
 * schedules a full reload through the handler.
 */
package com.cc.anjia.AppMain.Fragment_CarService.CitySelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.bean.AddressBean;
import com.cc.anjia.AppMain.Fragment_CarService.swipemenulistview.SwipeMenuListView;
import com.cc.anjia.PublicClass.ActivityStarter;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.net.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopAddressMainActivity extends BaseActivity {
	MyShopAddressMainActivity activity;
	/**
	 * Read from the "needAddress" extra in onCreate; false when the extra is absent.
	 */
	boolean needAddress;
	private LinearLayout backLayout;
	private LinearLayout leftLayout;
	private TextView titleText;
	private TextView descText;
	private SwipeMenuListView addressList;

	AddressListAdapter addressAdapter;

	AddressPresenter request;

	public static void start(Activity activity, boolean b, int requestCode) {
		Intent intent = new Intent(activity, MyShopAddressMainActivity.class);
		intent.putExtra("needAddress", b);
		ActivityStarter.startForResult(activity, intent, requestCode);
	}

	/**
	 * Row index that an edit result under request code 100 overwrites, so it has to point at the
	 * edited row before that result arrives; it starts at 0.
	 */
	int selectedIndex = 0;
	List addresses = new ArrayList();

	/**
	 * position is handed only to DeleteAddressCallback, so the caller's row index reaches the
	 * reply handler unchanged.
	 */
	final void deleteAddress(String documentCode, String userName, String id,
			final int position) {
		String url = ApiConstants.DELETE_ADDRESS_URL;
		HttpRequest.prepare(url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("documentCode", documentCode);
		params.put("userName", userName);
		params.put("id", id);
		HttpRequest.post(null,
				url, params,
				new DeleteAddressCallback(this, position), null);
	}

	private Handler handler = new AddressListHandler(this);

	private View.OnClickListener clickListener = new AddressListClickListener(this);

	/**
	 * Arguments come in documentCode, userName order, the reverse of saveAddress in AddNewAddress.
	 */
	public void loadAddresses(String documentCode, String userName) {
		String url = ApiConstants.ADDRESS_LIST_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("documentCode", documentCode);
		params.put("userName", userName);
		HttpRequest.post(null,
				url, params, new AddressListCallback(this), null);
	}

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				final AddressBean address = (AddressBean) intent
						.getSerializableExtra("DATA");
				if (address != null) {
					Log.e("exampleco", "刷新的数据是：" + address.toString());
					// Replaces the row in place instead of fetching again, so the list shows the
					// returned AddressBean without another request.
					addressAdapter.updateItem(selectedIndex, address);
				}
			} else if (requestCode == 101) {
				// The reload runs 200 ms later on the handler instead of right away inside the
				// result callback.
				handler.postDelayed(new ReloadAddressesRunnable(this), 200);
			}
		}
	}

	@Override
	public void onSetViewParameter(View view) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_address);
		activity = this;
		request = new AddressPresenter();
		descText = (TextView) findViewById(R.id.descText);
		descText.setVisibility(View.VISIBLE);
		descText.setText("管理收货地址 ");
		titleText = (TextView) findViewById(R.id.title1);
		titleText.setBackgroundResource(R.drawable.icon_my_cars_add);

		backLayout = (LinearLayout) findViewById(R.id.back_super);
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backLayout.setOnClickListener(clickListener);
		leftLayout.setOnClickListener(clickListener);

		needAddress = getIntent().getBooleanExtra("needAddress", false);

		addressList = (SwipeMenuListView) findViewById(R.id.listview);
		addressAdapter = new AddressListAdapter(this);

		addressList.setAdapter(addressAdapter);

		AddressMenuCreator menuCreator = new AddressMenuCreator(this);
		addressList.setOnMenuItemClickListener(new AddressMenuItemClickListener(this));
		addressList.setMenuCreator(menuCreator);
		addressList.setOnSwipeListener(new AddressSwipeListener(this));
		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		// Loading is shown before the first fetch, and AddressListCallback takes the reply.
		request.showLoading(activity);
		loadAddresses("123456", "aaaaa");
	}
}
