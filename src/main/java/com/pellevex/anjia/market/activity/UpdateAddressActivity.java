/*
 * Edits one existing shipping address. On creation it reads the address id and a display area name
 * from the launching intent, shows a progress dialog and fetches the record. A success fills the
 * form; any other code, a parse error or a network failure shows a message and closes the screen.
 * Tapping the region field opens AddressChoose with request code 100, and its reply replaces
 * areaId and the region text. Tapping the save layout validates the form, sends the update, and on
 * code 200 returns an address bean under "DATA" before finishing.
 */
package com.pellevex.anjia.market.activity;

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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.CommonModel;
import com.pellevex.anjia.market.dto.ShopAddressBean;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.CitySelectDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressActivity extends BaseActivity {

	private LinearLayout backLayout;
    private LinearLayout leftLayout;
    private TextView title;
    private TextView title1;

	private CitySelectDialog cityDialog;

	private EditText edt_username;// 用户名
	private EditText edt_userphone;// 用户电话
	private EditText edt_zipcode;// 邮政编码
	private EditText edt_detail;// 详细地址
	private TextView tv_city;

	private TextView tv_remove_default;
	private UpdateAddressActivity instance;
	private CheckBox img_default;// 默认地址
	/**
	 * Address id from the intent extra "id". It is sent with both requests, and Integer.valueOf
	 * parses it on save, so it must be a decimal integer string.
	 */
	private String id;
	/**
	 * Area id sent on save. The fetched record sets it, and each region pick in onActivityResult
	 * overwrites it, so the last of the two wins.
	 */
	private String areaId ;
	/**
	 * Region text shown after the fetch. It comes from the intent, not from the fetched record.
	 */
	private String areaName;
	/**
	 * Built during save from the form values and sent back to the caller only when the update
	 * returns code 200.
	 */
	private ShopAddressBean bean;
	/**
	 * Names of the picked province, city and area. They start empty and are set only by a region
	 * pick.
	 */
	private String province = "";
	private String city = "";
	private String area = "";

	/**
	 * Progress dialog. It is shown before each request and closed in that request's success and
	 * failure callbacks.
	 */
	private DialogAsyncTask dialog;

	/**
	 * Objects returned by the region picker. Each one supplies a name, and its value is used as an
	 * area id.
	 */
	private CommonModel provinceObj;
	private CommonModel cityObj;
	private CommonModel areaObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_address);
		instance = this;
		dialog = new DialogAsyncTask(instance);
		id = this.getIntent().getStringExtra("id");
		areaName = this.getIntent().getStringExtra("areaName");
		title = (TextView) findViewById(R.id.descText);
		title.setVisibility(View.VISIBLE);
        title.setText("修改收货地址 ");
        
        title1 = (TextView) findViewById(R.id.title1);
        title1.setText(" 保存 ");
        
        backLayout = (LinearLayout) findViewById(R.id.back_super);
        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        
        backLayout.setOnClickListener(listener);
        leftLayout.setOnClickListener(listener);

		edt_username = (EditText)findViewById(R.id.edt_username);
		edt_userphone = (EditText)findViewById(R.id.edt_userphone);
		edt_zipcode = (EditText) findViewById(R.id.edt_zipcode);
		tv_city = (TextView) findViewById(R.id.tv_city);
		edt_detail = (EditText) findViewById(R.id.edt_detail);
		// Lets the detail field wrap over several lines with text starting at the top.
		edt_detail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行
		edt_detail.setGravity(Gravity.TOP);
		edt_detail.setSingleLine(false);
		edt_detail.setHorizontallyScrolling(false);
		img_default = (CheckBox) findViewById(R.id.img_default);
		tv_remove_default = (TextView) findViewById(R.id.tv_remove_default);
		tv_remove_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 must match the check in onActivityResult, or the picked region
				// is ignored.
				ActivityUtil.startnewActivityForResult(instance, new Intent(instance,AddressChoose.class),100);
			}
		});
		
		String documentCode = UserData.getObject().documentCode;
		String userName = UserData.getObject().account;
		// The dialog goes up before the fetch so the form is not edited while the record loads.
		dialog.showMyDialog(instance);
		getuseradrlistById(documentCode,userName,id);
	}

	@Override
	protected void init() {

	}
	/**
	 * The back layout closes the screen without saving. The leftLayout, titled "保存", runs
	 * validation and then the update request.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_super:
                finish();
                break;
            case R.id.leftLayout:
                String documentCode = UserData.getObject().documentCode;
                String userName = UserData.getObject().account;
                updateUserAdr(documentCode,userName,id);
                break;
            }
        }
    };
	//网络请求获得值
	
	public void getuseradrlistById(String documentCode,String userName,String id) {
		// Sends the user's documentCode, account name and the address id to load that one address.
		String url = "https://shop.example/ws/address/edit.jhtml";
		Map<String, String> volleyMap = new HashMap<>();
		volleyMap.put("documentCode", documentCode);
		volleyMap.put("userName",userName);
		volleyMap.put("id", id);
		VolleyUtil.getStringRequestByGet(Request.Method.GET, null, url,
				volleyMap, new VolleyUtil.VolleyResponse<String>() {
					@Override
					public void onResponse(String t) {
						// Closed first, so the dialog disappears whether the body parses or not.
						dialog.closeMyDialog();
						String STATUS_MSG = "";
						try {
							JSONObject jsonResult = new JSONObject(t);
							// getString throws JSONException when a key is missing. For example,
							// {"code":"200"} with no "msg" reaches the catch, shows an empty
							// message and finishes.
							String STATUS_CODE = jsonResult.getString("code");
							STATUS_MSG = jsonResult.getString("msg");
							if(STATUS_CODE.equals("200")){
								String extrDatas = jsonResult.getString("extrDatas");
								// The JSON string in extrDatas is mapped onto ShopAddressBean by
								// fastjson.
								ShopAddressBean bean2 = com.alibaba.fastjson.JSONObject.parseObject(extrDatas,ShopAddressBean.class);
								setTextView(bean2);
							}else{
								T.showLong(instance,STATUS_MSG);
								instance.finish();
							}
						}catch(JSONException e){
							e.printStackTrace();
							T.showLong(instance, STATUS_MSG);
							instance.finish();
						}
					}

					@Override
					public void onFail(VolleyError error) {
						// Without a loaded record there is nothing to edit, so a network failure
						// also closes the screen.
						T.showLong(instance, "网络错误");
						dialog.closeMyDialog();
						instance.finish();
					}
				}, null);
	}
	public void setTextView(ShopAddressBean bean2){
		edt_username.setText(bean2.getConsignee());
		edt_userphone.setText(bean2.getPhone());
		edt_zipcode.setText(bean2.getZipCode());
		tv_city.setText(areaName);
		edt_detail.setText(bean2.getAddress());
		// Kept as a string because the update request sends it in the same string map.
		areaId = bean2.getAreaId() + "";
		if(bean2.getIsDefault()){
			img_default.setChecked(true);
		}else{
			img_default.setChecked(false);
		}
	}

	private void updateUserAdr(String documentCode,String userName,String id) {
		// When modify returns false, it has already shown the reason, and no dialog or request
		// follows.
		if (modify()){
			dialog.showMyDialog(instance);
			String consignee = edt_username.getText().toString().trim();
			String phone = edt_userphone.getText().toString().trim();
			String address = edt_detail.getText().toString().trim();
			String zipCode = edt_zipcode.getText().toString().trim();
			
			bean = new ShopAddressBean();
			bean.setConsignee(consignee);
			bean.setPhone(phone);
			bean.setAreaName(tv_city.getText().toString().trim());
			bean.setAddress(address);
			// Throws NumberFormatException if id is not an integer string, for example "12a".
			bean.setId(Integer.valueOf(id));


			String url = "https://shop.example/ws/address/update.jhtml";
			Map<String, String> volleyMap = new HashMap<>();
			volleyMap.put("documentCode", documentCode);
			volleyMap.put("userName",userName);
			volleyMap.put("id",id);
			volleyMap.put("consignee",consignee);
			volleyMap.put("phone",phone);
			volleyMap.put("areaId",areaId);
			volleyMap.put("address",address);
			volleyMap.put("zipCode",zipCode);
			// The server receives the checkbox state as the text "true" or "false", and the
			// returned bean gets the same flag.
			if(img_default.isChecked()){
				volleyMap.put("isDefault","true");
				bean.setIsDefault(true);
			}else{
				volleyMap.put("isDefault","false");
				bean.setIsDefault(false);
			}
			VolleyUtil.getStringRequestByGet(Request.Method.GET, "updateUserAdr",
					url, volleyMap, new VolleyUtil.VolleyResponse<String>() {
						@Override
						public void onResponse(String t) {
							dialog.closeMyDialog();
							String STATUS_MSG = "";
							try {
								JSONObject jsonResult = new JSONObject(t);
								String STATUS_CODE = jsonResult.getString("code");
								STATUS_MSG = jsonResult.getString("msg");
								// Only code 200 returns data and closes the screen. Other codes
								// just show the message, so the user can correct the form and save
								// again.
								if ("200".equals(STATUS_CODE)) {
									T.showLong(instance, STATUS_MSG);
									Intent intent = new Intent();
									intent.putExtra("DATA", bean);
									setResult(RESULT_OK, intent);
									ActivityUtil.finish(instance);
								}else{
									T.showLong(instance, STATUS_MSG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								T.showLong(instance, STATUS_MSG);
							}
						}

						@Override
						public void onFail(VolleyError error) {
							T.showLong(instance, "网络错误");
							dialog.closeMyDialog();
						}
					}, null);	
		}
	}

	/**
	 * Runs the checks in order and shows only the first failure. For example, a name with an empty
	 * phone shows "请输入手机号码" and skips the mobile-format, zip code, region and detail checks. It
	 * returns true only when every check passes.
	 */
	private boolean modify() {
        boolean flag = false;
        if(TextUtils.isEmpty(edt_username.getText())){
			T.showLong(this, "请输入收货人姓名");
		}else if(edt_userphone.getText().length() == 0 ){
		    T.showLong(this, "请输入手机号码");
		}else if(!StringUtils.validateMobileNumber(edt_userphone.getText().toString())){
			T.showLong(this, "请输入正确的手机号码");
		}else if(edt_zipcode.getText().length() == 0 ){
		    T.showLong(this, "请输入邮政编号");
		}else if(!StringUtils.hasLength(edt_zipcode.getText().toString())){
			T.showLong(this, "请输入正确的邮政编号");
		}else if (TextUtils.isEmpty(tv_city.getText())) {
			T.showLong(this, "请选择地址");
		}else if (TextUtils.isEmpty(edt_detail.getText())){
			T.showLong(this, "请输入详细地址");
		} else
			flag = true;
		return flag;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100：城市地址
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			Bundle bundle = data.getExtras();
			provinceObj = (CommonModel) bundle.get("province");
			cityObj = (CommonModel) bundle.get("city");
			areaObj = (CommonModel) bundle.get("area");
			province = provinceObj.getName();
			city = cityObj.getName();
			area = areaObj.getName();
			// Falls back to the city's value when the area value is null or empty, so some area id
			// is still sent.
			areaId = areaObj.getValue();
			if(areaId == null || "".equals(areaId)){
				areaId = cityObj.getValue();
			}
			// Joins the three names with single spaces, for example "A B C", and that text is also
			// copied into the returned bean on save.
			tv_city.setText(province + " " + city + " " + area);
		}
	}

}
