/*
 * Beauty screen in list form: onCreate registers it with ActivityInjector and sets the page title,
 * and tapping tv_map opens ActivityBeautyMap.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityBeauty extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_beauty);
		findTextView(R.id.tv_title).setText("美容");
	}

	public void onMapClick(View v) {
		if (v.getId() == R.id.tv_map) {
			startActivity(new Intent(context, ActivityBeautyMap.class));
			// Closing this screen after starting the map form swaps the two, so toggling between
			// list and map never stacks screens.
			onBackPressed();
		}
	}

}
