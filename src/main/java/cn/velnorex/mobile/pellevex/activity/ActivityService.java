/*
 * Service hub: onCreate registers the screen and sets its title, and onMenuClick maps five menu
 * rows to the help, beauty, drive, maintain and oil screens.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityService extends BaseActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_service);
		findTextView(R.id.tv_title).setText("车宝服务");
	}

	/**
	 * Unknown ids reach default and do nothing. This hub stays open beneath the screen it starts,
	 * so back returns here.
	 */
	public void onMenuClick(View v) {
		switch (v.getId()) {
		case R.id.rl_dljy:
			startActivity(new Intent(context, ActivityHelp.class));
			break;
		case R.id.rl_qcmr:
			startActivity(new Intent(context, ActivityBeauty.class));
			break;
		case R.id.rl_djfw:
			startActivity(new Intent(context, ActivityDrive.class));
			break;
		case R.id.rl_qcwx:
			startActivity(new Intent(context, ActivityMaintain.class));
			break;
		case R.id.rl_jy:
			startActivity(new Intent(context, ActivityOil.class));
			break;
		default:
			break;
		}
	}

}
