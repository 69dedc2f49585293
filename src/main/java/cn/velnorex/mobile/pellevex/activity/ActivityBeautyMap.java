/*
 * Beauty screen in map form, the counterpart of ActivityBeauty: it registers itself, sets the same
 * title, and tapping tv_list opens the list form again.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityBeautyMap extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_beauty_map);
		findTextView(R.id.tv_title).setText("美容");
	}

	public void onListClick(View v) {
		if (v.getId() == R.id.tv_list) {
			startActivity(new Intent(context, ActivityBeauty.class));
			// Leaving here after starting the list form means only one of the pair is open at a
			// time, however often the user toggles.
			onBackPressed();
		}
	}

}
