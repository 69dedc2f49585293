/*
 * Repair screen in list form: it registers, sets the page title, and tapping tv_map opens
 * ActivityMaintainMap.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityMaintain extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_maintain);
		findTextView(R.id.tv_title).setText("维修");
	}

	public void onMapClick(View v) {
		if (v.getId() == R.id.tv_map) {
			startActivity(new Intent(context, ActivityMaintainMap.class));
			// Closing this screen after starting the map form means list and map replace each
			// other rather than stacking.
			onBackPressed();
		}
	}

}
