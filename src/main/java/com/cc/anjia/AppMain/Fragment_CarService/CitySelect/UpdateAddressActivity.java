/*
 * Lets the user edit one saved delivery address. onCreate wires the form and calls loadAddress,
 * whose response goes to LoadCallback, and showAddress copies an AddressInfo into the form fields.
 * Tapping the region text starts CityClickListener, and a result with request code 100 comes back
 * through onActivityResult to replace the region text and areaId. submitUpdate validates the form,
 * then posts every field plus areaId to the update endpoint through UpdateCallback. areaId is the
 * state these paths share: showAddress or the region result writes it, and only the update request
 * reads it.
 */
package com.cc.anjia.AppMain.Fragment_CarService.CitySelect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.Fragment_CarService.bean.AddressBean;
import com.cc.anjia.AppMain.Fragment_CarService.bean.AddressInfo;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.PublicClass.MyApp;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.presenter.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改地址 activity
 **/
public class UpdateAddressActivity extends BaseActivity{
	/**
	 * Reference to this activity, handed to the listeners and presenter built in onCreate.
	 */
	UpdateAddressActivity activity;
	private TextView descText, titleText, removeDefaultText;
	private LinearLayout backSuperLayout, leftLayout;
	private EditText nameEdit,phoneEdit,zipEdit,detailEdit;
	private TextView cityText;
	private CheckBox defaultCheck;
	/**
	 * Region label read from the launching intent; showAddress shows it in cityText instead of any
	 * value from the loaded address.
	 */
	private String areaName;//地区
	/**
	 * Id of the address being edited; it is sent with both requests and must parse as an int in
	 * submitUpdate.
	 */
	String addressId;
	AddressBean address;
	AddressPresenter presenter;
	private AreaInfo province;
	private AreaInfo city;
	private AreaInfo area;
	private String provinceName = "";
	private String cityName = "";
	private String districtName = "";
	/**
	 * Region id sent as "areaId"; it stays null until showAddress or a region result sets it.
	 */
	private String areaId;

	private View.OnClickListener clickListener = new AddressClickListener(this);
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getExtraLayoutId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View arg0) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_address);
		activity=this;
		presenter=new AddressPresenter();
		// Both extras are read before the views exist, so loadAddress below already has the id.
		addressId=getIntent().getStringExtra("");
		areaName=getIntent().getStringExtra("areaName");
		descText = (TextView) findViewById(R.id.descText);
		descText.setVisibility(View.VISIBLE);
		descText.setText("修改收货地址 ");
		titleText = (TextView) findViewById(R.id.title1);
		titleText.setText("");

		backSuperLayout = (LinearLayout) findViewById(R.id.back_super);
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);

		backSuperLayout.setOnClickListener(clickListener);
		leftLayout.setOnClickListener(clickListener);
		
		nameEdit=(EditText) findViewById(R.id.edt_username);
		phoneEdit=(EditText) findViewById(R.id.edt_userphone);
		zipEdit=(EditText) findViewById(R.id.edt_zipcode);
		cityText=(TextView) findViewById(R.id.tv_city);
		detailEdit=(EditText) findViewById(R.id.edt_detail);
		// These four calls turn the detail field into a wrapping multi-line box whose text starts
		// at the top.
		detailEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		detailEdit.setGravity(Gravity.TOP);
		detailEdit.setSingleLine(false);
		detailEdit.setHorizontallyScrolling(false);
		defaultCheck=(CheckBox) findViewById(R.id.img_default);
		removeDefaultText=(TextView) findViewById(R.id.tv_remove_default);
		removeDefaultText.setOnClickListener(new RemoveDefaultListener(activity));
		cityText.setOnClickListener(new CityClickListener(activity));
		presenter.showLoading(activity);
		// The form is filled only after the detail request answers; until then every field is
		// empty.
		loadAddress("123456", "aaaaa",addressId);
	}
	

	/**
	 * 提交修改
	 */
	final void submitUpdate(String merchantCode, String cid,String addressId) {
		// Nothing is sent when a field is missing, because validateInput has already shown the
		// matching toast and returned false.
		if (validateInput()) {
			presenter.showLoading(activity);
			String name = nameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String detail = detailEdit.getText().toString().trim();
			String zipcode = zipEdit.getText().toString().trim();
			address = new AddressBean();
			address.setConsignee(name);
			address.setPhone(phone);
			address.setAreaName(cityText.getText().toString().trim());
			address.setAddress(detail);
			// Integer.valueOf throws NumberFormatException for a null or non-numeric id, so a bad
			// extra fails here before any request is made.
			address.setId(Integer.valueOf(addressId));
			String url = ApiConstants.UPDATE_ADDRESS_URL;
			Map<String, String> map = new HashMap<String, String>();
			map.put("documentCode",merchantCode);
			map.put("userName",cid);
			map.put("", addressId);
			map.put("consignee",name);
			map.put("phone",phone);
			// Null if neither showAddress nor the region result has run yet.
			map.put("areaId",areaId);
			map.put("address",detail);
			map.put("zipCode",zipcode);
			// The checkbox state goes into the request as the text "true" or "false" and also into
			// the local bean.
			if (defaultCheck.isChecked()) {
				map.put("isDefault","true");
				address.setDefault(true);
			}else {
				map.put("isDefault","false");
				address.setDefault(false);
			}
			HttpRequest.send("updateUserAdr", url, map,
					new UpdateCallback(this), null);
		}

	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first problem, showing one toast and
	 * returning false; for example, a name of "Li" with an empty phone shows "请输入手机号码" and the
	 * later checks never run.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(nameEdit.getText())) {
			ToastUtil.show(this, "请输入收货人姓名");
		}else if(phoneEdit.getText().length()==0){
			ToastUtil.show(this, "请输入手机号码");
		}else if(!MyApp.isMobileNumber(phoneEdit.getText().toString())){
			ToastUtil.show(this, "请输入正确的手机号码");
		}else if(TextUtils.isEmpty(cityText.getText())){
			ToastUtil.show(this, "");
		}else if (TextUtils.isEmpty(detailEdit.getText())) {
			ToastUtil.show(this, "请输入详细地址");
		}else {
			return true;
		}
		return false;
	}
	
	
	public void showAddress(AddressInfo info) {
		nameEdit.setText(info.getConsignee());
		phoneEdit.setText(info.getPhone());
		zipEdit.setText(info.getZipCode());
		cityText.setText(areaName);
		detailEdit.setText(info.getAddress());
		// Appending an empty string turns whatever getAreaId returns into the String kept in
		// areaId.
		areaId=info.getAreaId()+"";
		if (info.isDefault()) {
			defaultCheck.setChecked(true);
		}else {
			defaultCheck.setChecked(false);
		}
	}
	/**
	 * 加载地址
	 */
	public void loadAddress(String merchantCode, String cid, String addressId) {
		String url = ApiConstants.ADDRESS_DETAIL_URL;
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", merchantCode);
		map.put("userName", cid);
		map.put("", addressId);
		HttpRequest.send(null, url, map, new LoadCallback(this), null);
	}
	
	/**
	 * Only a successful result with request code 100 is handled; a cancelled pick leaves the old
	 * region text and areaId in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				// The result extras must hold province, city and area; if one is missing, the
				// getName calls below throw.
				Bundle bundle = data.getExtras();
				province = (AreaInfo) bundle.get("province");
				city = (AreaInfo) bundle.get("city");
				area = (AreaInfo) bundle.get("area");
				provinceName = province.getName();
				cityName = city.getName();
				districtName = area.getName();
				areaId=area.getId();
				// When the picked district has no id, the city id is sent instead, so a pick whose
				// city has an id never leaves areaId empty.
				if (areaId == null||"".equals(areaId)) {
					areaId=city.getId();
				}
				// Names are joined with single spaces, e.g. province "P", city "C" and district
				// "D" show as "P C D".
				cityText.setText(provinceName+" "+cityName+" "+districtName);
			}
		}
	}
}
