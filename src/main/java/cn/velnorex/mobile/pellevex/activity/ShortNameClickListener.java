/*
 * Handles a tap on a province short name in ActivityShortNames. It returns the name to the opening
 * screen as RESULT_OK under short_name and closes the screen.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * 选中省份简称后把 short_name 交回调用的界面并关闭（空白格不响应）
 */
public class ShortNameClickListener implements AdapterView.OnItemClickListener {

	private final ActivityShortNames activity;
	private final ArrayAdapter<String> adapter;

	public ShortNameClickListener(ActivityShortNames activity, ArrayAdapter<String> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name is read from the adapter given at construction, not from parent, so position
		// must index that same adapter.
		String shortName = adapter.getItem(position);
		// A null or empty name marks a blank cell, and tapping one leaves the screen open with no
		// result set.
		if (shortName == null || shortName.length() == 0) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("short_name", shortName);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
