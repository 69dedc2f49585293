/*
 * Lets the user pick a province, city, community and small community from four spinners and saves
 * the chosen path to the server. Provinces come from a cached file when it exists, otherwise from
 * a ProvinceTask. fillSpinner and showSmallCommunities attach an ItemSelectedListener tagged with
 * each spinner's id. restoreSavedSelection reselects a stored path level by level, and onClick
 * sends the current path through a NetTask with a SaveCallback.
 */
package com.cc.Brake;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.Brake.AddCarNumber.CreateSutbCarNumber.CreateQR.CommunityData;
import com.cc.util.ToastUtil;
import com.cc.base.BaseActivity;

import java.io.File;

import net.sourceforge.simcpux.Area;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChiockComunity extends BaseActivity {
	Spinner provinceSpinner,citySpinner,communitySpinner;
	private Spinner smallCommunitySpinner;
	/**
	 * Each array runs parallel to its spinner: item i shows element i, so a selected position
	 * indexes the array directly.
	 */
	Area[] provinces,cities,communities;
	SmallCommunity[] smallCommunities;
	private ProvinceTask provinceTask;
	CityTask cityTask;
	CommunityTask communityTask;
	SmallCommunityTask smallCommunityTask;
	private boolean dataLoaded=false;
	/**
	 * Positions in provinces, cities and communities that onClick reads to build the saved path.
	 */
	int provinceIndex,cityIndex,communityIndex;

	/**
	 * One label per Area, kept in order, so that spinner position i matches list[i].
	 */
	final void fillSpinner(Spinner spinner,Area[] list){
		int size=list.length;
		String[] items=new String[size];
		for(int i=0;i<size;i++)
			items[i]=list[i].name;
		ArrayAdapter<String> itemAdapter =new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.spinnerItemtext, items);
		spinner.setAdapter(itemAdapter);
		spinner.setOnItemSelectedListener(new ItemSelectedListener(this, spinner.getId()));
	}
	/**
	 * Expects a JSON array of objects with four string fields. A missing key throws JSONException
	 * and leaves null entries from that index onward.
	 */
	final void parseSmallCommunities(String text) throws JSONException {
		JSONArray jsonArray=new JSONArray(text);
		int size=jsonArray.length();
		smallCommunities=new SmallCommunity[size];
		for(int i=0;i<size;i++){
			JSONObject jsonObject=jsonArray.getJSONObject(i);
			smallCommunities[i]=new SmallCommunity(this, jsonObject.getString("property_number"), jsonObject.getString("communityName"),
					jsonObject.getString("community_number"), jsonObject.getString("description"));
		}
	}
	/**
	 * Labels are property numbers, except that an entry whose number is "38001" shows the
	 * no-community text instead.
	 */
	final void showSmallCommunities(){
		int size=smallCommunities.length;
		String[] items;
		if(size!=0){
			items=new String[size];
			for(int i=0;i<size;i++)
				if(smallCommunities[i].propertyNumber.equals("38001"))
					items[i]="该区下没有小区";
				else
					items[i]=smallCommunities[i].propertyNumber;
		}else{
			// An empty result still shows one placeholder item, while smallCommunities stays at
			// length zero; onClick checks that length before saving.
			items=new String[]{"该区下没有小区"};
		}
		ArrayAdapter<String> itemAdapter =new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.spinnerItemtext, items);
		smallCommunitySpinner.setAdapter(itemAdapter);
		smallCommunitySpinner.setOnItemSelectedListener(new ItemSelectedListener(this, smallCommunitySpinner.getId()));
		// Saving is refused until this point is reached.
		dataLoaded=true;
	}
	/**
	 * The saved value is split on "/" and matched by name, one level at a time. A deeper level is
	 * tried only when the level above matched. For example, with "A/B/C/P/N", if "B" is not among
	 * the cities, the community and small-community spinners are left as they are. An empty value
	 * means nothing was saved.
	 */
	final void restoreSavedSelection(){
		if(!Session.get().savedCommunity.equals("")){
			String[] info=Session.get().savedCommunity.split("/");
			boolean notExist=true;
			for(int i=0;i<provinces.length;i++){
				if(info[0].equals(provinces[i].name)){
					provinceSpinner.setSelection(i);
					notExist=false;
					break;
				}
			}
			if(!notExist){
				notExist=true;
				for(int i=0;i<cities.length;i++){
					if(info[1].equals(cities[i].name)){
						citySpinner.setSelection(i);
						notExist=false;
						break;
					}
				}
				if(!notExist){
					notExist=true;
					for(int i=0;i<communities.length;i++){
						if(info[2].equals(communities[i].name)){
							communitySpinner.setSelection(i);
							notExist=false;
							break;
						}
					}
					if(!notExist){
						for(int i=0;i<smallCommunities.length;i++){
							if(info[3].equals(smallCommunities[i].propertyNumber)){
								smallCommunitySpinner.setSelection(i);
								break;
							}
						}
					}
				}
			}
		}
	}
	@Override
	public final int getRightResId() {
		return 0;
	}
	@Override
	public final int getLeftResId() {
		return 0;
	}

	@Override
	public final void setupView(View v) {
		
	}

	@Override
	 public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftLayout:
			// dataLoaded is tested first so that smallCommunities is never read while it may still
			// be unset.
			if(!dataLoaded||smallCommunities.length==0)
				ToastUtil.show(R.string.t358);
			else{
				int smallIndex=smallCommunitySpinner.getSelectedItemPosition();
				// Builds five "/"-separated fields,
				// province/city/community/propertyNumber/communityName. restoreSavedSelection
				// matches only the first four.
				String data=provinces[provinceIndex].name+"/"+cities[cityIndex].name+"/"+communities[communityIndex].name+"/"
						+smallCommunities[smallIndex].propertyNumber+"/"+smallCommunities[smallIndex].communityName;
				new NetTask(Activity_ChiockComunity.this, "http://203.0.113.10:8189/Backstage/updateUserInfo/userSecCom.do")
				.setCallback(new SaveCallback(Activity_ChiockComunity.this, data)).execute();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chiockcomunity);
		setTitleText(R.string.t318);
		findViewById(R.id.leftLayout).setOnClickListener(this);
		TextView tv=(TextView)findViewById(R.id.title1);
		tv.setText(R.string.save);
		provinceSpinner=(Spinner)findViewById(R.id.sp_province);
		citySpinner=(Spinner)findViewById(R.id.sp_city);
		communitySpinner=(Spinner)findViewById(R.id.sp_comunity);
		smallCommunitySpinner=(Spinner)findViewById(R.id.sp_smallComunity);
		// The presence of the cache file decides whether provinces are parsed locally or fetched
		// over the network.
		File cacheF=new File(getCacheDir(), "comunityAllData.ini");
		if(cacheF.exists()){
			provinces=CommunityData.parseAreas(CommunityData.readCache(this));
			fillSpinner(provinceSpinner, provinces);
		}else{
			provinceTask=new ProvinceTask(this, this, "http://203.0.113.10:8189/Backstage/province/sellectProvice.do");
			provinceTask.execute();
		}
	}
}
