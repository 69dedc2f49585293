/*
 * DialogFragment for picking a province, city and district on three wheels, loading each level
 * from a remote address service through Volley. onActivityCreated binds the views and listeners,
 * then requests provinces. Each reply is parsed, stored in that level's model list and signalled
 * to the Handler, which rebuilds that wheel's adapter. Turning the province wheel requests cities,
 * and turning the city wheel requests districts. A city reply also requests districts for the
 * current city, so one province change cascades down. The chosen names go to CitySelectCallBack on
 * confirm.
 */
package com.pellevex.anjia.market.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.dto.CommonModel;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.wheelview.ArrayWheelAdapter;
import com.pellevex.anjia.market.widget.wheelview.OnWheelChangedListener;
import com.pellevex.anjia.market.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectDialog extends DialogFragment implements View.OnClickListener, OnWheelChangedListener {
	/**
	 * 接口回调
	 */
	private CitySelectCallBack callBack;

	/**
	 * 省的wheelView控件
	 */
	private WheelView mViewProvince;
	/**
	 * wheelView控件，显示市级行政单位信息
	 */
	private WheelView mViewCity;
	/**
	 * wheelView控件，显示地区级行政单位信息
	 */
	private WheelView mViewDistrict;
	/**
	 * 确定按钮
	 */
	private Button mBtnConfirm;

	/**
	 * 省级行政单位数组
	 */
	protected String[] mProvinceDatas;

	/**
	 * 页面的主键对应城市实体子类对象的集合
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * 页面的主键对应地区实体子类对象的集合
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * 城市级行政单位对应的邮政编码的集合
	 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	protected String mCurrentProviceName;// 当前省的名称
	protected String mCurrentCityName;// 当前市的名称
	protected String mCurrentDistrictName = "";// 当前区的名称
	protected String mCurrentZipCode = "";// 当前地区的邮政编码

	private ArrayWheelAdapter areaAdapter;

	private ArrayWheelAdapter cityAdapter;

	private ArrayWheelAdapter provinceAdapter;

	private ArrayList<CommonModel> provinceModelList = new ArrayList<CommonModel>();

	private ArrayList<CommonModel> cityModelList = new ArrayList<CommonModel>();

	private ArrayList<CommonModel> districtModelList = new ArrayList<CommonModel>();

	// 0:初始化查询省列表 1：查询市列表 2：查询区列表 3：查询失败 4：网络访问失败
	private int requestFlag = 0;

	/**
	 * Parent id of the newest city request; a city reply is applied only if its parent id still
	 * equals this, so a reply for an earlier province is dropped.
	 */
	private String cityParentId;

	/**
	 * The same guard for district replies, keyed by the newest city's id.
	 */
	private String districtParentId;

	/**
	 * The callback is set only through this factory; when it is null, confirm neither reports nor
	 * dismisses.
	 */
	public static CitySelectDialog newInstance(CitySelectCallBack callBack) {
		CitySelectDialog citySelectDialog =  new CitySelectDialog();
		citySelectDialog.callBack = callBack;
		return citySelectDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_city_select, container);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are found through getView(), so this must run after onCreateView, and listeners
		// need the wheels found first.
		setUpViews();
		setUpListener();

		// 查询省列表
		getProvinceDataList(0,null);
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No-title and a transparent background are set on the Dialog here, before DialogFragment
        // gives it the content view.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 让对话框没有标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 让对话框的背景色为透明色
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

	/**
	 * 初始化控件
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) getView().findViewById(R.id.id_province);
		mViewCity = (WheelView) getView().findViewById(R.id.id_city);
		mViewDistrict = (WheelView) getView().findViewById(R.id.id_district);
		mBtnConfirm = (Button) getView().findViewById(R.id.btn_confirm);
	}

	/**
	 * 给控件添加监听器
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 设置数据适配器
	 */
	private void setUpData() {
		cityAdapter = new ArrayWheelAdapter(getActivity(), cityModelList);
		areaAdapter = new ArrayWheelAdapter(getActivity(), districtModelList);

		mViewProvince.setViewAdapter(provinceAdapter);
		mViewCity.setViewAdapter(cityAdapter);
		mViewDistrict.setViewAdapter(areaAdapter);

		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Province and city changes start a request for the level below; a district change only
		// records the name at the wheel's current index.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			int pCurrent = mViewDistrict.getCurrentItem();
			mCurrentDistrictName = districtModelList.get(pCurrent).getName();
		}
	}

	private void updateAreas() {
		// Reads the city at the wheel's index, requests its districts and records its name; the
		// index must lie inside cityModelList, which the Handler checks before calling this.
		int pCurrent = mViewCity.getCurrentItem();
		//获取区域父ID 查询下面的区
		String parentId = cityModelList.get(pCurrent).getValue();
		//查询区县级数据
		getProvinceDataList(2,parentId);
		mCurrentCityName=cityModelList.get(pCurrent).getName();
	}

	/**
	 * 更新市级显示信息
	 */
	private void updateCities() {
		// Requests cities for the chosen province and clears the city and district names until the
		// replies refill them through the Handler.
		int pCurrent = mViewProvince.getCurrentItem();
		//获取省份父ID 查询下面的市
		String parentId = provinceModelList.get(pCurrent).getValue();
		//查询市级数据
		getProvinceDataList(1,parentId);
		mCurrentProviceName=provinceModelList.get(pCurrent).getName();
		mCurrentCityName = "";
		mCurrentDistrictName = "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			showSelectedResult();
			break;

		default:
			break;
		}
	}

	/**
	 * 关闭城市选择Dialog
	 */
	private void showSelectedResult() {
		// Province and city names start null and the district name empty, so an early confirm can
		// report those.
		if (callBack != null) {
			callBack.onSuccess(mCurrentProviceName, mCurrentCityName,
					mCurrentDistrictName);
			dismiss();
		}

	}

	/**
	 * 页面调用，在回调函数中得到自己想要的结果
	 */
	public interface CitySelectCallBack {
		public void onSuccess(String provinceName, String cityName,
				String regionName);
	}

	/**
	 * 查询省市区列表
	 * @param requestFlag 0：省 1：市 2：区
	 */
	private void getProvinceDataList(int requestFlag,String parentId) {

		String url = "http://192.168.1.126:8080/arf-web/ws/address/area.jhtml";

		Map<String, String> map = new HashMap<String, String>();
		// Levels 1 and 2 send parentId as a query parameter; level 0 sends none and fetches the
		// top level.
		if(requestFlag==1||requestFlag==2){
			map.put("parentId", parentId);
		}
		// The newest parent id per level is stored before sending, so the reply can tell whether
		// it is still current.
		if(requestFlag==1){
			cityParentId = parentId;
		}else if(requestFlag==2){
			districtParentId = parentId;
		}
		VolleyUtil.getStringRequestByGet(0, null, url,map,
				new VolleyUtil.VolleyResponse<String>() {

					@Override
					public void onResponse(String t) {
						try {
							// A reply is used only when code is "200"; extrDatas is read as text
							// and reparsed, and its area array is parsed with fastjson into
							// CommonModel items.
							JSONObject jsonResult = new JSONObject(t);
							String STATUS_CODE = jsonResult.getString("code");
							if ("200".equals(STATUS_CODE)) {
								String extrDatas = jsonResult
										.getString("extrDatas");
								String goodlist = new JSONObject(extrDatas)
										.getString("area");
								List<CommonModel> bean = com.alibaba.fastjson.JSONObject
										.parseArray(goodlist,
												CommonModel.class);
								// Provinces are appended, which relies on a single load in
								// onActivityCreated. City and district lists are replaced by the
								// reply for the latest request of that level.
								if(requestFlag==0){
									provinceModelList.addAll(bean);
									handler.sendEmptyMessage(0);
								}else if(requestFlag==1 && TextUtils.equals(parentId, cityParentId)){
									cityModelList.clear();
									cityModelList.addAll(bean);
									handler.sendEmptyMessage(1);
								}else if(requestFlag==2 && TextUtils.equals(parentId, districtParentId)){
									districtModelList.clear();
									districtModelList.addAll(bean);
									handler.sendEmptyMessage(2);
								}
								
							} else {
								// Messages 3 and 4 fall into the Handler's default branch, so on
								// failure the wheels keep their old contents.
								handler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and no Handler message is sent.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(VolleyError error) {
						handler.sendEmptyMessage(4);
					}
				}, null);
	}
	
	/**
	 * A Handler made without a Looper binds to the thread that creates the fragment, and the
	 * adapter updates run on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				/**
				 * 基本信息填充
				 */
				provinceAdapter = new ArrayWheelAdapter(
						getActivity(), provinceModelList);
				mViewProvince.setViewAdapter(provinceAdapter);

				// 设置可见条目 : 7项
				mViewProvince.setVisibleItems(7);
				break;
			case 1:
				cityAdapter = new ArrayWheelAdapter(
						getActivity(), cityModelList);
				mViewCity.setViewAdapter(cityAdapter);
				// 设置可见条目 : 7项
				mViewCity.setVisibleItems(7);
				// The wheel index may remain from an earlier, longer list, so the district request
				// is chained only when that index exists in the new city list.
				if (mViewCity.getCurrentItem() < cityModelList.size()) {
					updateAreas();
				}
				break;
			case 2:
				areaAdapter = new ArrayWheelAdapter(
						getActivity(), districtModelList);
				mViewDistrict.setViewAdapter(areaAdapter);
				// 设置可见条目 : 7项
				mViewDistrict.setVisibleItems(7);
				// Takes the district name at the wheel's current index, or clears it past the end;
				// for example, index 5 with a three-item list gives "".
				int dCurrent = mViewDistrict.getCurrentItem();
				mCurrentDistrictName = dCurrent < districtModelList.size()
						? districtModelList.get(dCurrent).getName() : "";
				break;
			default:
				break;
			}
		}
		
	};
}
