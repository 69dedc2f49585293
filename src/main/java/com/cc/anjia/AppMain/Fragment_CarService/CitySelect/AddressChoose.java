/*
 * Drives a three-level region picker, each level shown in its own ListView inside its own panel.
 * onCreate binds each list to an ArrayAdapter over a backing data list, shows only the first panel
 * and requests the top level with loadAreas(0, null). Replies reach AreaListCallback tagged with
 * the level type, and each list has its own item click listener to carry the selection forward.
 * The header text views and the back area share one click listener.
 */
package com.cc.anjia.AppMain.Fragment_CarService.CitySelect;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ApiConstants;
import com.cc.anjia.PublicClass.HttpRequest;
import com.cc.anjia.net.AddressPresenter;
import com.cc.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//地址选择
public class AddressChoose extends BaseActivity {
	AddressChoose activity;

	private LinearLayout backLayout;
	private TextView descText;

	LinearLayout provinceLayout;
	LinearLayout cityLayout;
	LinearLayout areaLayout;

	TextView provinceText;

	TextView cityText;
	TextView areaText;
	TextView streetText;

	ArrayList provinceItems = new ArrayList<>();
	ArrayList cityItems = new ArrayList<>();
	ArrayList areaItems = new ArrayList<>();
	private ListView provinceList;
	private ListView cityList;
	ListView areaList;

	/**
	 * Each adapter below keeps a reference to its list, so filling a list and notifying its
	 * adapter refreshes the matching ListView without replacing the adapter.
	 */
	List provinceData = new ArrayList();
	ArrayAdapter provinceAdapter;

	List cityData = new ArrayList();
	ArrayAdapter cityAdapter;

	List areaData = new ArrayList();
	ArrayAdapter areaAdapter;

	AddressPresenter request;

	protected String selectedProvince;
	protected String selectedCity;

	protected String selectedArea;
	protected String selectedStreet;
	protected String currentName = "";
	protected String selectedCode;
	private int level = 0;

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void onSetViewParameter(View view) {
	}

	/**
	 * Created in field initializers with this, so both exist before onCreate attaches them to
	 * views.
	 */
	Handler handler = new AddressChooseHandler(this);

	View.OnClickListener clickListener = new AddressChooseClickListener(this);

	/**
	 * Type 0 fetches the top level with no parentId; types 1 and 2 add parentId to ask for the
	 * children of a chosen parent, and any other type sends an empty parameter map. Example:
	 * loadAreas(1, "110000") posts parentId=110000 and AreaListCallback is built with type 1.
	 */
	private void loadAreas(int type, String parentId) {

		String url = ApiConstants.AREA_LIST_URL;
		Map<String, String> params = new HashMap<String, String>();
		if (type == 1 || type == 2) {
			params.put("parentId", parentId);
		}
		HttpRequest.post(null,
				url, params, new AreaListCallback(this, type), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_addresschoose);
		activity = this;
		request = new AddressPresenter();

		descText = (TextView) findViewById(R.id.descText);
		descText.setVisibility(View.VISIBLE);
		descText.setText("新建收货地址 ");

		backLayout = (LinearLayout) findViewById(R.id.back_super);

		backLayout.setOnClickListener(clickListener);

		provinceLayout = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		cityLayout = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		areaLayout = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);

		// Only the first panel starts visible; the second and third panels are hidden here.
		provinceLayout.setVisibility(View.VISIBLE);
		cityLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);

		provinceText = (TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
		cityText = (TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
		areaText = (TextView) findViewById(R.id.my_set_adresschoose_shi_3);
		streetText = (TextView) findViewById(R.id.my_set_adresschoose_textview_3);

		provinceAdapter = new ArrayAdapter(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, provinceData);

		cityAdapter = new ArrayAdapter(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, cityData);

		areaAdapter = new ArrayAdapter(this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview, areaData);

		provinceList = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
		provinceList.setAdapter(provinceAdapter);

		cityList = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
		cityList.setAdapter(cityAdapter);

		areaList = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
		areaList.setAdapter(areaAdapter);

		provinceText.setOnClickListener(clickListener);
		cityText.setOnClickListener(clickListener);
		areaText.setOnClickListener(clickListener);

		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
		cityList.setOnItemClickListener(new CityItemClickListener(this));
		areaList.setOnItemClickListener(new AreaItemClickListener(this));

		// The loading indicator is shown before the first request; the top-level call passes a
		// null parentId, which loadAreas does not put into the map for type 0.
		request.showLoading(activity);
		loadAreas(0, null);

	}

	@Override
	public void onClick(View v) {
	}

}
