/*
 * Runs a three-level region picker. It loads a top list, then the children of the picked entry,
 * then their children, all from one endpoint, and shows one of three panels at a time. Each
 * response fills a CommonModel list and posts a Handler message, where codes 0 to 2 copy names
 * into the adapter-backed string lists and code 3 shows a retry layout. The shared requestFlag
 * field records the level of the latest request, so that retry, back-key cancel, timeout and
 * failure all act on the matching panel. A final pick, or an empty third level, returns province,
 * city and area models as Serializable extras with RESULT_OK and finishes.
 */
package com.pellevex.anjia.market.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.market.dto.CommonModel;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择
 * 
 */
public class AddressChoose extends BaseActivity implements DialogInterface.OnKeyListener,DialogAsyncTask.RequestTimeOut{
	/**
	 * Holds this activity so the anonymous listeners, the Volley callback and the Handler can pass
	 * it where an Activity or listener is needed, because `this` inside them is the inner object.
	 */
	private AddressChoose instance;
	private LinearLayout backLayout, mLinearLayout1, mLinearLayout2,
			mLinearLayout3;
	private ListView mListView1, mListView2, mListView3;
	private TextView shengTxt2, shengTxt3, shiTxt3, topView3;
	/**
	 * Name lists shown by the three adapters. Each is rebuilt in the Handler in the same order as
	 * its CommonModel list, so a clicked row position indexes straight into the matching model
	 * list.
	 */
	private List<String> sheng = new ArrayList<String>();
	private List<String> shi = new ArrayList<String>();
	private List<String> qu = new ArrayList<String>();
	private ArrayAdapter<String> shengAdapter, shiAdapter, quAdapter;
	private LinearLayout loadFailLayout1,loadFailLayout2,loadFailLayout3;
	private ImageView loadImage1,loadImage2,loadImage3;
	private DialogAsyncTask dialog;
	private TextView title;
	private static String shengStr, shiStr, quStr;
	protected String mCurrentCityName;
	protected String mCurrentCityId;
	protected String mCurrentProviceName;
	protected String mCurrentProviceId;
	protected String mCurrentDistrictName = "";
	protected String mCurrentDistrictId;
	/**
	 * Parsed models for each level. Each list is cleared and refilled by a successful response for
	 * its level, and the two lower lists are also cleared when a higher level is clicked.
	 */
	private ArrayList<CommonModel> provinceModelList = new ArrayList<CommonModel>();
	private ArrayList<CommonModel> cityModelList = new ArrayList<CommonModel>();
	private ArrayList<CommonModel> districtModelList = new ArrayList<CommonModel>();
	/**
	 * Level of the most recent request: 0 for the top list, 1 and 2 for child lists that need
	 * parentId. It is set when a request is sent, not when one completes.
	 */
	private int requestFlag = 0;
	/**
	 * Value of the last clicked level-0 or level-1 entry. The retry branch of the click listener
	 * reuses it to repeat a level 1 or 2 request.
	 */
	private String parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_addresschoose);
		instance = this;
		// Created before any request because the initial load and every level-0 and level-1 click
		// show this progress dialog.
		dialog=new DialogAsyncTask(instance);
		title = (TextView) findViewById(R.id.descText);
		title.setVisibility(View.VISIBLE);
		title.setText("新建收货地址 ");
		backLayout = (LinearLayout) findViewById(R.id.back_super);
		backLayout.setOnClickListener(click);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		mLinearLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		mLinearLayout3 = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);
		//失败加载布局
		loadFailLayout1 = (LinearLayout)findViewById(R.id.loadFailLayout1);
		loadFailLayout2 = (LinearLayout)findViewById(R.id.loadFailLayout2);
		loadFailLayout3 = (LinearLayout)findViewById(R.id.loadFailLayout3);
		//失败加载按钮
		loadImage1 = (ImageView)loadFailLayout1.findViewById(R.id.loadImage);
		loadImage2 = (ImageView)loadFailLayout2.findViewById(R.id.loadImage);
		loadImage3 = (ImageView)loadFailLayout3.findViewById(R.id.loadImage);
		
		// Only the first panel is visible at start. Panel 2 appears on a level-0 click, and panel
		// 3 only once level-2 data arrives.
		mLinearLayout1.setVisibility(View.VISIBLE);
		mLinearLayout2.setVisibility(View.GONE);
		mLinearLayout3.setVisibility(View.GONE);
		shengTxt2 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
		shengTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
		shiTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_shi_3);
		topView3 = (TextView) findViewById(R.id.my_set_adresschoose_textview_3);
		shengAdapter = new ArrayAdapter<String>(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, sheng);
		shiAdapter = new ArrayAdapter<String>(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, shi);
		quAdapter = new ArrayAdapter<String>(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, qu);
		mListView1 = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
		mListView1.setAdapter(shengAdapter);
		mListView2 = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
		mListView2.setAdapter(shiAdapter);
		mListView3 = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
		mListView3.setAdapter(quAdapter);
		shengTxt2.setOnClickListener(click);
		shengTxt3.setOnClickListener(click);
		shiTxt3.setOnClickListener(click);
		loadImage1.setOnClickListener(click);
		loadImage2.setOnClickListener(click);
		loadImage3.setOnClickListener(click);
		
		// A level-0 pick switches to panel 2 at once and empties both lower levels (models, names
		// and adapters) so that entries from an earlier pick are not shown while loading. For
		// example, tapping row 3 uses provinceModelList.get(3).getValue() as parentId for the
		// level-1 request.
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				cityModelList.clear();
				shi.clear();
				shiAdapter.notifyDataSetChanged();
				districtModelList.clear();
				qu.clear();
				quAdapter.notifyDataSetChanged();
				parentId = provinceModelList.get(position).getValue();
				mCurrentProviceName = provinceModelList.get(position).getName();
				mCurrentProviceId = provinceModelList.get(position).getValue();
				shengTxt2.setText(mCurrentProviceName);
				dialog.showMyDialog(instance);
				// Attaches the back-key listener to the dialog so that pressing back while loading
				// goes through onKey below.
				dialog.getAd().setOnKeyListener(instance);
				getProvinceDataList(1, parentId);
			}
		});

		// A level-1 pick clears only the third level and writes both chosen names into panel 3's
		// header texts. The switch to panel 3 is left to Handler case 2, after the response
		// decides whether a third level exists.
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				parentId = cityModelList.get(position).getValue();
				mCurrentCityName = cityModelList.get(position).getName();
				mCurrentCityId = cityModelList.get(position).getValue();
				districtModelList.clear();
				qu.clear();
				quAdapter.notifyDataSetChanged();
				shengTxt3.setText(mCurrentProviceName);
				shiTxt3.setText(mCurrentCityName);
				dialog.showMyDialog(instance);
				dialog.getAd().setOnKeyListener(instance);
				getProvinceDataList(2, parentId);
			}
		});

		// Final pick: packs the stored level-0 and level-1 names and ids together with this row
		// into three CommonModel objects and returns them. It relies on the earlier clicks having
		// set mCurrentProvice* and mCurrentCity*.
		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mCurrentDistrictName = districtModelList.get(position).getName();
				mCurrentDistrictId = districtModelList.get(position).getValue();
				CommonModel province = new CommonModel();
				province.setName(mCurrentProviceName);
				province.setValue(mCurrentProviceId);
				CommonModel city = new CommonModel();
				city.setName(mCurrentCityName);
				city.setValue(mCurrentCityId);
				CommonModel area = new CommonModel();
				area.setName(mCurrentDistrictName);
				area.setValue(mCurrentDistrictId);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("province", province);
				bundle.putSerializable("city", city);
				bundle.putSerializable("area", area);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				ActivityUtil.finish(instance);
			}
		});
		
		// Initial top-level load. The timeout listener is registered only here, and the same
		// DialogAsyncTask is reused for every later request.
		dialog.showMyDialog(instance);
		dialog.getAd().setOnKeyListener(instance);
		dialog.setRequestTimeOutListener(instance);
		getProvinceDataList(0, null);
	}

	/**
	 * Left empty; all setup happens in onCreate.
	 */
	@Override
	protected void init() {
	}
	

	/** 获取省市区列表 */
	private void getProvinceDataList(final int requestFlag, String parentId) {
		// Sends a GET for one level and routes the result to the matching model list and Handler
		// message.
		String url = "https://admin.market.example/ws/address/area.jhtml";
		// Stores the level in the field before sending, so that onKey, requestTimeOut and Handler
		// case 3 know which panel to restore. The parameter shadows the field, so the callback
		// below picks its model list by the level it was started with.
		this.requestFlag = requestFlag;
		Map<String, String> map = new HashMap<String, String>();
		// Only levels 1 and 2 send parentId; level 0 sends an empty parameter map.
		if (requestFlag == 1||requestFlag == 2) {
			map.put("parentId", parentId);
		}
		VolleyUtil.getStringRequestByGet( 0, null, url, map,
				new VolleyUtil.VolleyResponse<String>() {
					@Override
					public void onResponse(String t) {
						// Closes the dialog first, on both the success and failure paths.
						dialog.closeMyDialog();
						// Declared outside the try so that the catch block can toast whatever msg
						// was read before parsing failed.
						String STATUS_MSG = "";
						try {
							JSONObject jsonResult= new JSONObject(t);
							// Expected shape: code, msg and extrDatas, a string holding a JSON
							// object whose "area" field is an array of CommonModel. A missing key
							// makes getString throw JSONException, which leads to message 3.
							String STATUS_CODE = jsonResult.getString("code");
							STATUS_MSG = jsonResult.getString("msg");
							if ("200".equals(STATUS_CODE)) {
								String extrDatas = jsonResult.getString("extrDatas");
								JSONObject jsonObject = new JSONObject(extrDatas);
								String goodlist = jsonObject.getString("area");
								// fastjson maps each array element onto a CommonModel.
								List<CommonModel> bean = com.alibaba.fastjson.JSONObject.parseArray(goodlist, CommonModel.class);
								// The model list is replaced here, while the name list the adapter
								// reads is rebuilt in handleMessage for the same level.
								if (requestFlag == 0) {
									provinceModelList.clear();
									provinceModelList.addAll(bean);
									handler.sendEmptyMessage(0);
								} else if (requestFlag == 1) {
									cityModelList.clear();
									cityModelList.addAll(bean);
									handler.sendEmptyMessage(1);
								} else if (requestFlag == 2) {
									districtModelList.clear();
									districtModelList.addAll(bean);
									handler.sendEmptyMessage(2);
								}
							} else {
								// Any code other than "200" shows the retry layout for the current
								// level and toasts the server's msg.
								handler.sendEmptyMessage(3);
								T.showLong(instance, STATUS_MSG);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(3);
							T.showLong(instance, STATUS_MSG);
							e.printStackTrace();
						}
					}
						@Override
						public void onFail(VolleyError error) {
							dialog.closeMyDialog();
							T.showLong(instance, "链接错误");
							handler.sendEmptyMessage(3);
						}
					}, null);
	}

	
	/**
	 * 处理返回键监听
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on back while the dialog is showing: it dismisses the dialog and shows the
		// retry layout of the level in requestFlag. Returning true consumes the key; any other key
		// returns false so default handling applies.
		if (keyCode==KeyEvent.KEYCODE_BACK&&(this.dialog.getAd().isShowing())){
			this.dialog.getAd().dismiss();
			T.showLong(instance, "请求已被取消.");
			if (requestFlag == 0) {
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				loadFailLayout1.setVisibility(View.VISIBLE);
				loadImage1.setVisibility(View.VISIBLE);
			} else if (requestFlag == 1) {
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				loadImage2.setVisibility(View.VISIBLE);
				loadFailLayout2.setVisibility(View.VISIBLE);
				loadImage2.setVisibility(View.VISIBLE);
			} else if (requestFlag == 2) {
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.VISIBLE);
				loadFailLayout3.setVisibility(View.VISIBLE);
				loadImage3.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}
	

	/**
	 * 交互事件监听
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The two header texts in panels 2 and 3 jump back to an earlier panel without
			// reloading, since its lists still hold data. The three retry images share
			// R.id.loadImage and so land in default, which repeats the last request. For example,
			// after a failed level-1 request with parentId X, it calls getProvinceDataList(1, X).
			switch (v.getId()) {
			case R.id.back_super:
				finish();
				break;
			case R.id.my_set_adresschoose_sheng_2:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_sheng_3:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_3:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			default:
				dialog.showMyDialog(instance);
				if(requestFlag == 0){ //州
					loadFailLayout1.setVisibility(View.GONE);
					getProvinceDataList(0, null);
				}else if(requestFlag == 1){//市
					loadImage2.setVisibility(View.GONE);
					getProvinceDataList(1,parentId);
				}else if(requestFlag == 2){//县
					loadFailLayout3.setVisibility(View.GONE);
					getProvinceDataList(2,parentId);
				}
				break;
			}
		}
	};
	
	/**
	 * 线程间通信
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 0, 1 and 2 are successes for each level and code 3 is a failure. Names are
			// copied in model order so list positions stay aligned.
			switch (msg.what) {
			case 0:
				loadFailLayout1.setVisibility(View.GONE);
				sheng.clear();
				for(CommonModel model:provinceModelList){
					sheng.add(model.getName());
				}
				shengAdapter.notifyDataSetChanged();
				break;
			case 1:
				loadFailLayout2.setVisibility(View.GONE);
				shi.clear();
				for(CommonModel model:cityModelList){
					shi.add(model.getName());
				}
				shiAdapter.notifyDataSetChanged();
				break;
			case 2:
				// An empty third level makes the level-1 pick final. For example, an "area" array
				// of [] gives size 0, and the result carries the province and city with an area
				// whose name and value are "", so the screen finishes without ever showing panel
				// 3.
				if(districtModelList.size()<1){
					mLinearLayout1.setVisibility(View.GONE);
					mLinearLayout2.setVisibility(View.VISIBLE);
					mLinearLayout3.setVisibility(View.GONE);
					CommonModel province = new CommonModel();
					province.setName(mCurrentProviceName);
					province.setValue(mCurrentProviceId);
					CommonModel city = new CommonModel();
					city.setName(mCurrentCityName);
					city.setValue(mCurrentCityId);
					CommonModel area = new CommonModel();
					area.setName("");
					area.setValue("");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("province", province);
					bundle.putSerializable("city", city);
					bundle.putSerializable("area", area);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					ActivityUtil.finish(instance);
				}else{
					// Panel 3 is revealed only here, after its data has arrived, with the prompt
					// text set.
					loadFailLayout3.setVisibility(View.GONE);
					mLinearLayout1.setVisibility(View.GONE);
					mLinearLayout2.setVisibility(View.GONE);
					mLinearLayout3.setVisibility(View.VISIBLE);
					mListView3.setVisibility(View.VISIBLE);
					topView3.setText("请选择  县区/其他...");
					qu.clear();
					for(CommonModel model:districtModelList){
						qu.add(model.getName());
					}
					quAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				// Shows the panel for the failed level together with its load-fail layout, so the
				// user can tap the retry image.
				if(requestFlag == 0){ //州
					mLinearLayout1.setVisibility(View.VISIBLE);
					mLinearLayout2.setVisibility(View.GONE);
					mLinearLayout3.setVisibility(View.GONE);
					loadFailLayout1.setVisibility(View.VISIBLE);
				}else if(requestFlag == 1){//市
					mLinearLayout2.setVisibility(View.VISIBLE);
					mLinearLayout1.setVisibility(View.GONE);
					mLinearLayout3.setVisibility(View.GONE);
					loadImage2.setVisibility(View.VISIBLE);
					loadFailLayout2.setVisibility(View.VISIBLE);
				}else if(requestFlag == 2){//县
					mLinearLayout2.setVisibility(View.GONE);
					mLinearLayout1.setVisibility(View.GONE);
					mLinearLayout3.setVisibility(View.VISIBLE);
					loadFailLayout3.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 请求超时处理
	 */
	@Override
	public void requestTimeOut() {
		// Called through DialogAsyncTask.RequestTimeOut. It shows the same panel and retry layout
		// per level as Handler case 3 and onKey.
		if(requestFlag == 0){ //州
			mLinearLayout1.setVisibility(View.VISIBLE);
			mLinearLayout2.setVisibility(View.GONE);
			mLinearLayout3.setVisibility(View.GONE);
			loadFailLayout1.setVisibility(View.VISIBLE);
			loadImage1.setVisibility(View.VISIBLE);
		}else if(requestFlag == 1){//市
			mLinearLayout2.setVisibility(View.VISIBLE);
			mLinearLayout1.setVisibility(View.GONE);
			mLinearLayout3.setVisibility(View.GONE);
			loadImage2.setVisibility(View.VISIBLE);
			loadFailLayout2.setVisibility(View.VISIBLE);
			loadImage2.setVisibility(View.VISIBLE);
		}else if(requestFlag == 2){//县
			mLinearLayout2.setVisibility(View.GONE);
			mLinearLayout1.setVisibility(View.GONE);
			mLinearLayout3.setVisibility(View.VISIBLE);
			loadFailLayout3.setVisibility(View.VISIBLE);
			loadImage3.setVisibility(View.VISIBLE);
		}
	}
}
