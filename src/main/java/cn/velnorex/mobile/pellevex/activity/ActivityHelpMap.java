/*
 * Rescue screen in map form, paired with ActivityHelp: it registers, sets the same title, and
 * tapping tv_list goes back to the list form.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityHelpMap extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_help_map);
		findTextView(R.id.tv_title).setText("救援雷达");
	}

	public void onListClick(View v) {
		if (v.getId() == R.id.tv_list) {
			startActivity(new Intent(context, ActivityHelp.class));
			// Closing this screen after the start turns the switch into a replacement, so repeated
			// toggles add no screens.
			onBackPressed();
		}
	}

}
