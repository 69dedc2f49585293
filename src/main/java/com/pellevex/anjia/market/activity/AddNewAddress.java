/*
 * Lets the user enter a new shipping address and saves it to the shop server. Tapping the city
 * field opens AddressChoose with request code 100, and its reply fills province, city, area and
 * areaId. Tapping leftLayout runs modify, builds a MyShopAddressBean and sends it through
 * VolleyUtil with the stored account and documentCode. Each reply becomes a Message for handler,
 * which shows a toast and, for code "200", sets RESULT_OK and finishes.
 */
package com.pellevex.anjia.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.CommonModel;
import com.pellevex.anjia.market.dto.MyShopAddressBean;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.util.VolleyUtil.VolleyResponse;
import com.pellevex.anjia.market.widget.CitySelectDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.pellevex.anjia.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址
 */
public class AddNewAddress extends BaseActivity {
	private TextView title, title1, title0_super, address_city;
	/**
	 * 1 when the default checkbox is ticked at save time, else 0; sent as isDefault "true" or
	 * "false".
	 */
	private int defaul_t = 0;
	private ImageView right_icon;
	private LinearLayout backLayout, leftLayout;
	private EditText address_detail, address_username, address_userphone,
			address_zipcode;
	private AddNewAddress instance;
	/**
	 * Province, city and area names, empty until a choice comes back from AddressChoose.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	private CommonModel provinceObj, cityObj, areaObj;
	private CheckBox img_is_default;
	private CitySelectDialog cityDialog;
	/**
	 * Progress dialog shown while the save request runs and closed in both callbacks.
	 */
	private DialogAsyncTask dialog;
	/**
	 * Server id of the chosen area, or of the city when the area has none; the only location value
	 * the request sends.
	 */
	private String areaId;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnew_address);
		instance = this;
		dialog = new DialogAsyncTask(instance);
		title = ((TextView) this.findViewById(R.id.descText));
		title.setVisibility(View.VISIBLE);
		title.setText("返回 ");
		title1 = ((TextView) this.findViewById(R.id.title1));
		title1.setText(" 保存 ");

		title0_super = ((TextView) this.findViewById(R.id.title0_super));
		title0_super.setText("新建收货地址");
		backLayout = (LinearLayout) this.findViewById(R.id.back_super);
		leftLayout = (LinearLayout) this.findViewById(R.id.leftLayout);
		right_icon = (ImageView) this.findViewById(R.id.right_icon);
		right_icon.setVisibility(View.GONE);

		address_username = (EditText) this.findViewById(R.id.address_username);
		address_userphone = (EditText) this.findViewById(R.id.address_userphone);
		address_zipcode = (EditText) this.findViewById(R.id.address_zipcode);
		address_city = (TextView) this.findViewById(R.id.address_city);
		address_detail = (EditText) this.findViewById(R.id.address_detail);
		// Lets the detail field wrap over several lines, with text starting at the top.
		address_detail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		address_detail.setGravity(Gravity.TOP);
		address_detail.setSingleLine(false);
		address_detail.setHorizontallyScrolling(false);

		img_is_default = (CheckBox) this.findViewById(R.id.img_is_default);

		address_city.setOnClickListener(listener);
		backLayout.setOnClickListener(listener);
		leftLayout.setOnClickListener(listener);
 
	}

	/**
	 * All setup happens in onCreate; init does nothing here.
	 */
	@Override
	protected void init() {
	}

	/**
	 * When modify fails, only its toast appears and nothing is sent.
	 */
	private void saveUserAdr() {
		if (modify()) {
			dialog.showMyDialog(instance);
			if (img_is_default.isChecked()) {
				defaul_t = 1;// 默认地址
			} else {
				defaul_t = 0;
			}

			MyShopAddressBean bean = new MyShopAddressBean();
			bean.setCONTACT(address_username.getText().toString());
			bean.setPHONE(address_userphone.getText().toString());
			bean.setPROVINCE(province);
			bean.setCITY(city);
			bean.setRANGE(area);
			bean.setADDRESS(address_detail.getText().toString());
			bean.setIS_DEFAULT(defaul_t);
			bean.setZIPCODE(address_zipcode.getText().toString());

			String documentCode = UserData.getObject().documentCode;
			String userName = UserData.getObject().account;

			saveUserAddressInfo(userName, documentCode, bean);
		}
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_super:
				finish();

				break;
			case R.id.address_city:
				// 跳转到地址选择
				ActivityUtil.startnewActivityForResult(AddNewAddress.this, new Intent(AddNewAddress.this,AddressChoose.class), 100);
				break;
			case R.id.leftLayout:
				saveUserAdr();
				break;
			}
		}
	};
	/**
	 * 验证用户的输入
	 * 
	 * @return 输入是否有效
	 */
	private boolean modify() {
		// Checks run in order, and only the first failing one shows its toast. For example, an
		// empty name and an empty phone give only the name message.
		boolean flag = false;
		if (TextUtils.isEmpty(address_username.getText())) {
			T.showLong(this, "请输入收货人姓名");
			
		} else if (address_userphone.getText().length() == 0) {
			T.showLong(this, "请输入手机号码");
			
		} else if (!StringUtils.validateMobileNumber(address_userphone.getText()
				.toString())) {
			T.showLong(this, "请输入正确的手机号码");
			
		} else if (address_zipcode.getText().length() == 0) {
			T.showLong(this, "请输入邮政编号");
			
		} else if (!StringUtils.hasLength(address_zipcode.getText()
				.toString())) {
			T.showLong(this, "请输入正确的邮政编号");
			
		} else if (TextUtils.isEmpty(address_city.getText())) {
			T.showLong(this, "请选择地址");
			
		} else if (TextUtils.isEmpty(address_detail.getText())) {
			T.showLong(this, "请输入详细地址");
			
		} else {
			flag = true;
		}
		return flag;
	}
	/**
	 * 地址选择的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice or another request code keeps the earlier selection.
		if (resultCode == RESULT_OK && requestCode == 100) {
			Bundle bundle = data.getExtras();

			provinceObj = (CommonModel) bundle.get("province");
			cityObj = (CommonModel) bundle.get("city");
			areaObj = (CommonModel) bundle.get("area");

			province = provinceObj.getName();
			city = cityObj.getName();
			area = areaObj.getName();
			areaId = areaObj.getValue();
			// For example, if the area's value is "", areaId falls back to the city's value.
			if (areaId==null||"".equals(areaId)) {
				areaId = cityObj.getValue();
			}
			// The label is set only here, so modify's city check passes only after a choice has
			// come back.
			address_city.setText(province + " " + city + " " + area);
		}
	}
	/**
	 * 
	 * 新建收货地址
	 * 
	 * @param userName
	 *            用户名
	 * @param documentCode
	 *            用户唯一code
	 * @param bean
	 *            用户新填写的用户信息地址
	 */
	private void saveUserAddressInfo(String userName, String documentCode,
			MyShopAddressBean bean) {
		String url = "https://admin.shop.example/ws/address/save.jhtml";
		Map<String, String> map = new HashMap<String, String>();
		map.put("documentCode", documentCode);
		map.put("userName", userName);
		map.put("consignee", bean.getCONTACT());
		map.put("phone", bean.getPHONE());
		// The province, city and area names stored in the bean are not sent; only areaId is.
		map.put("areaId", areaId);
		map.put("address", bean.getADDRESS());
		map.put("zipCode",bean.getZIPCODE());
		if (bean.getIS_DEFAULT() == 1) {
			 map.put("isDefault","true");
		}else {
			 map.put("isDefault","false");
		}
		
		VolleyUtil.getStringRequestByGet(
				0,
				"saveUserAddressInfo", url, map,
				new VolleyResponse<String>() {
					@Override
					public void onResponse(String t) {
						// The dialog closes before parsing, so it also closes when the reply is
						// not valid JSON.
						dialog.closeMyDialog();
						JSONObject jsonResult;
						try {
							jsonResult = new JSONObject(t);
							String STATUS_CODE = jsonResult.getString("code");
							// Code "200" gives what 0 and any other code gives what 1, both with
							// the server's msg. If "code" or "msg" is missing, the JSONException
							// path sends what 2.
							if ("200".equals(STATUS_CODE)) {
								String msg = jsonResult.getString("msg");
								Message message = new Message();
								message.obj = msg;
								message.what = 0;
								handler.sendMessage(message);
							} else {
								String msg = jsonResult.getString("msg");
								Message message = new Message();
								message.obj = msg;
								message.what = 1;
								handler.sendMessage(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}

					@Override
					public void onFail(VolleyError error) {
						// what 2 means the request failed or its reply was unreadable, with no server message.
						handler.sendEmptyMessage(2);
						dialog.closeMyDialog();
					}
				}, null);
	}

	/**
	 * Created with no looper argument while the activity is constructed, so it is bound to that
	 * thread's looper, where the toasts and finish run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				T.showLong(instance, msg.obj.toString());
				Intent intent = new Intent();
				// Tells the launching screen a new address was saved; the empty intent carries no
				// data.
				setResult(RESULT_OK, intent);
				ActivityUtil.finish(instance);
				break;
			case 1:
				T.showLong(instance, msg.obj.toString());
				break;
			case 2:
				T.showLong(instance, "网络错误");
				break;
			}
		};

	};

}
