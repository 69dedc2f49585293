/*
 * Fuel screen in list form: it registers with ActivityInjector, sets the page title, and tapping
 * tv_map opens ActivityOilMap.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityOil extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_oil);
		findTextView(R.id.tv_title).setText("加油");
	}

	public void onMapClick(View v) {
		if (v.getId() == R.id.tv_map) {
			startActivity(new Intent(context, ActivityOilMap.class));
			// Finishing this screen right after the start turns the switch into a swap, so screens
			// never pile up.
			onBackPressed();
		}
	}

}
