/*
 * Base screen whose helpers look up a view by id and return it already cast to TextView or
 * ImageView.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 车宝服务各界面的基类：按 id 找文字和图片控件
 */
public class BaseActivity extends Activity {

	/**
	 * The cast throws ClassCastException if the id belongs to a view of another type.
	 */
	protected TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	protected ImageView findImageView(int id) {
		return (ImageView) findViewById(id);
	}
}
