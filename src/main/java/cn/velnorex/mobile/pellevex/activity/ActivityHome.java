/*
 * Home menu that sends taps to the offence lookup, insurance and service screens. It extends plain
 * Activity and, unlike most screens here, does not register with ActivityInjector.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.activity.CarOffenceFindActivity;

public class ActivityHome extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_home);
	}

	/**
	 * Ids other than the three menu rows are ignored. The public single-View signature fits a
	 * layout onClick handler, and home stays open beneath whatever it starts.
	 */
	public void onMenuClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weizhang:
			startActivity(new Intent(context, CarOffenceFindActivity.class));
			break;
		case R.id.rl_chaoshi:
			startActivity(new Intent(context, ActivityInsurance.class));
			break;
		case R.id.rl_fuwu:
			startActivity(new Intent(context, ActivityService.class));
			break;
		default:
			break;
		}
	}

}
