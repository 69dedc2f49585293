/*
 * Shows the protocol layout and sets its title text. Unlike the repair screens, it runs no login
 * check and does not register with AxdApplication's activity list.
 */
package com.pellevex.anjia.home.activities.onekeyfix;

import android.os.Bundle;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_protocol)
public class ProtocolActivity extends BaseActivity {
	@ViewInject(R.id.tiele_title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		title.setText("ECC协议");
	}
}
