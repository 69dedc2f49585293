/*
 * Splash step that opens ActivityHome at once and then finishes, so pressing back from home does
 * not return here.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pellevex.anjia.R;

public class ActivityWelcome extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_welcome);
		startActivity(new Intent(context, ActivityHome.class));
		finish();
	}

}
