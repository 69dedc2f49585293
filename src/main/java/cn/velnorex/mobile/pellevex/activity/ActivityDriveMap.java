/*
 * Drive screen in map form: it registers with ActivityInjector, shows its layout, and tapping
 * tv_list returns to ActivityDrive.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityDriveMap extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_drive_map);
	}

	public void onListClick(View v) {
		if (v.getId() == R.id.tv_list) {
			startActivity(new Intent(context, ActivityDrive.class));
			// Leaving after the start replaces this screen with ActivityDrive, so the back stack
			// does not grow.
			onBackPressed();
		}
	}

}
