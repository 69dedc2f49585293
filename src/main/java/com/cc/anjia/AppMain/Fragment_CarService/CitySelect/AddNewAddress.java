/*
 * Collects a new delivery address and posts it to the save-address endpoint. onCreate sets its own
 * layout and wires the city field and both title areas to one click listener; the region picked on
 * another screen comes back through onActivityResult under request code 100. submit validates the
 * fields, fills a MyShopAddressBean and hands it to saveAddress, which flattens it into form
 * parameters for HttpRequest, with SaveAddressCallback taking the reply.
 */
package com.cc.anjia.AppMain.Fragment_CarService.CitySelect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.net.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AddNewAddress extends BaseActivity {
	AddNewAddress activity;
	AddressPresenter saveRequest;
	private LinearLayout leftLayout;
	private LinearLayout backLayout;
	private TextView titleText;
	private TextView descText;
	private TextView cityText;
	private CheckBox defaultCheckBox;

	private EditText usernameInput;
	private EditText phoneInput;
	private EditText detailInput;
	private EditText zipcodeInput;

	private AreaInfo province;
	private AreaInfo city;
	private AreaInfo area;
	/**
	 * Sent as areaId; taken from the area, or from the city when the area has no id.
	 */
	private String selectedAreaId;
	private int defaultFlag = 0;
	private String provinceName = "";
	private String cityName = "";
	private String areaName = "";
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
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful result for request code 100 carries the province, city and area
		// AreaInfo extras read below.
		if (resultCode == RESULT_OK && requestCode == 100) {
			Bundle bundles =  intent.getExtras();
			province = (AreaInfo) bundles.get("province");
			city = (AreaInfo) bundles.get("city");
			area = (AreaInfo) bundles.get("area");
			provinceName = province.getName();
			cityName = city.getName();
			areaName = area.getName();
			selectedAreaId = area.getId();
			// Example: if area.getId() returns null and city.getId() returns "310100", the request
			// later sends areaId=310100.
			if(selectedAreaId==null||"".equals(selectedAreaId)){
				selectedAreaId=city.getId();
			}

			// The label joins the three names with single spaces; validateInput only checks that
			// this label is non-empty, so it also serves as the "region chosen" check.
			cityText.setText(new StringBuilder(String.valueOf(provinceName)).append(" ")
					.append(cityName).append(" ").append(areaName).toString());
		}
	}

	@Override
	public void onSetViewParameter(View view) {
	}

	/**
	 * Built in field initializers with this, before onCreate runs, so the listener exists when
	 * onCreate attaches it.
	 */
	Handler handler = new AddNewAddressHandler(this);

	private View.OnClickListener clickListener = new AddNewAddressClickListener(this);

	/**
	 * Needs onCreate to have created saveRequest and bound the views; the loading indicator is
	 * shown only after validation passes, so a failed check leaves no spinner.
	 */
	final void submit() {
		if (!validateInput()) {
			return;
		}
		saveRequest.showLoading(activity);
		if (defaultCheckBox.isChecked()) {
			defaultFlag = 1;
		} else {
			defaultFlag = 0;
		}

		MyShopAddressBean myshopaddress = new MyShopAddressBean();
		myshopaddress.setConsignee(usernameInput.getText().toString());
		myshopaddress.setPhone(phoneInput.getText().toString());
		myshopaddress.setProvince(provinceName);
		myshopaddress.setCity(cityName);
		myshopaddress.setArea(areaName);
		myshopaddress.setAddress(detailInput.getText().toString());
		myshopaddress.setIsDefault(defaultFlag);
		myshopaddress.setZipCode(zipcodeInput.getText().toString());
		
		// Passes fixed user name and document code strings.
		saveAddress("aaaaa", "123456", myshopaddress);
	}

	// 保存地址
	private void saveAddress(String userName, String documentCode,
			final MyShopAddressBean address) {
		String url = ApiConstants.SAVE_ADDRESS_URL;

		Map<String, String> params = new HashMap<String, String>();
		params.put("documentCode", documentCode);
		params.put("userName", userName);
		params.put("consignee", address.getConsignee());
		params.put("phone", address.getPhone());
		// Only the resolved area id is sent; the province, city and area names stored in the bean
		// are not part of the request.
		params.put("areaId", selectedAreaId);
		params.put("address", address.getAddress());
		params.put("zipCode", address.getZipCode());
		// The integer flag is sent as the string "true" or "false".
		if (address.getIsDefault() == 1) {
			params.put("isDefault", "true");
		} else {
			params.put("isDefault", "false");
		}

		HttpRequest.post("saveUserAddressInfo", url, params,
				new SaveAddressCallback(this), null);

	}

	/**
	 * Checks run in screen order and stop at the first failure with one toast; the phone number
	 * must be non-empty and then pass MyApp.isPhoneNumber.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(usernameInput.getText())) {
			ToastUtil.show(this, "请输入收货人姓名");
			return false;
		}
		if (phoneInput.getText().length() == 0) {
			ToastUtil.show(this, "请输入手机号码");
			return false;
		}
		if (!MyApp.isPhoneNumber(phoneInput.getText().toString())) {
			ToastUtil.show(this, "请输入正确的手机号码");
			return false;
		}
		if (TextUtils.isEmpty(cityText.getText())) {
			ToastUtil.show(this, "请选择地址");
			return false;
		}
		if (TextUtils.isEmpty(detailInput.getText())) {
			ToastUtil.show(this, "请输入详细地址");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnew_address);
		activity = this;
		saveRequest = new AddressPresenter();
		descText = (TextView) findViewById(R.id.descText);
		descText.setVisibility(View.VISIBLE);
		descText.setText("新建收货地址 ");
		titleText = (TextView) findViewById(R.id.title1);
		titleText.setText(" 保存 ");
		backLayout = (LinearLayout) findViewById(R.id.back_super);
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
	
		usernameInput = (EditText) findViewById(R.id.address_username);
		phoneInput = (EditText) findViewById(R.id.address_userphone);
		zipcodeInput = (EditText) findViewById(R.id.address_zipcode);
		cityText = (TextView) findViewById(R.id.address_city);
		detailInput = (EditText) findViewById(R.id.address_detail);
		// These four calls turn the detail field into a top-aligned multi-line box that wraps
		// instead of scrolling sideways.
		detailInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		detailInput.setGravity(Gravity.TOP);
		detailInput.setSingleLine(false);
		detailInput.setHorizontallyScrolling(false);
		defaultCheckBox = (CheckBox) findViewById(R.id.img_is_default);

		cityText.setOnClickListener(clickListener);
		backLayout.setOnClickListener(clickListener);
		leftLayout.setOnClickListener(clickListener);

	}
}
