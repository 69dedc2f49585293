/*
 * Repair screen in map form, counterpart of ActivityMaintain: it registers, sets the same title,
 * and tapping tv_list returns to the list form.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityMaintainMap extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_maintain_map);
		findTextView(R.id.tv_title).setText("维修");
	}

	public void onListClick(View v) {
		if (v.getId() == R.id.tv_list) {
			startActivity(new Intent(context, ActivityMaintain.class));
			// Leaving once the list form starts keeps just one of the two screens open across
			// repeated switches.
			onBackPressed();
		}
	}

}
