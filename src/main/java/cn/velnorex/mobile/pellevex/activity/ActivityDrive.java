/*
 * Drive screen with a list tab and a map tab that switch in place rather than opening another
 * screen. onCreate caches both tab labels and both icons, and onTabsClick restyles them so that
 * only the tapped tab looks selected.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityDrive extends BaseActivity {

	private Context context;

	private ImageView listIcon;

	private ImageView mapIcon;

	private TextView listTab;

	private TextView mapTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		ActivityInjector.getInstance().addActivity(this);
		setContentView(R.layout.activity_drive);
		listIcon = findImageView(R.id.iv_list);
		mapIcon = findImageView(R.id.iv_map);
		listTab = findTextView(R.id.tv_list);
		mapTab = findTextView(R.id.tv_map);
	}

	/**
	 * Each branch sets all six properties, so the result does not depend on the earlier state.
	 * Tapping tv_map shows only the map icon and gives the map tab the right-rounded background
	 * and white text. It clears the list tab's background with resource 0 and colours its text
	 * rgb(251, 69, 31). Other ids do nothing.
	 */
	public void onTabsClick(View v) {
		if (v.getId() == R.id.tv_map) {
			listIcon.setVisibility(View.GONE);
			mapIcon.setVisibility(View.VISIBLE);
			mapTab.setBackgroundResource(R.drawable.bg_rect_circle_tab_right);
			listTab.setBackgroundResource(0);
			mapTab.setTextColor(Color.WHITE);
			listTab.setTextColor(Color.rgb(251, 69, 31));
		} else if (v.getId() == R.id.tv_list) {
			listIcon.setVisibility(View.VISIBLE);
			mapIcon.setVisibility(View.GONE);
			listTab.setBackgroundResource(R.drawable.bg_rect_circle_tab_left);
			mapTab.setBackgroundResource(0);
			listTab.setTextColor(Color.WHITE);
			mapTab.setTextColor(Color.rgb(251, 69, 31));
		}
	}

}
