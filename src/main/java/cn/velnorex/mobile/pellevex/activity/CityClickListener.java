/*
 * Handles a tap in the ActivityCitys list. It puts the tapped city's id and name into a result
 * Intent, returns it to the opening screen as RESULT_OK, and closes the list.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velnorex.mobile.pellevex.model.CityItem;

/**
 * 选中城市后把 city_id、city_name 交回调用的界面并关闭城市列表
 */
public class CityClickListener implements AdapterView.OnItemClickListener {

	private final ActivityCitys activity;

	public CityClickListener(ActivityCitys activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object comes from the list's adapter, so that adapter must hold CityItem objects
		// or this cast fails.
		CityItem item = (CityItem) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("city_id", item.getCityId());
		data.putExtra("city_name", item.getCityName());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
