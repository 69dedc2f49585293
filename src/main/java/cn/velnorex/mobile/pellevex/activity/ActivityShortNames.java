/*
 * Shows a grid of 32 entries, 31 one-character province abbreviations plus a trailing empty
 * string, from which the user picks the plate's region. ShortNameClickListener receives the
 * adapter, so it can read the entry at the tapped position.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pellevex.anjia.R;

/**
 * <p>
 * 功能说明：选择省份名简称
 * </p>
 */
public class ActivityShortNames extends BaseActivity {

	private GridView gridView;

	private String[] provinceShortNames() {
		String[] shortNames = { "京", "津", "沪", "川", "鄂", "甘", "赣", "桂", "贵",
				"黑", "吉", "冀", "晋", "辽", "鲁", "蒙", "闽", "宁", "青", "琼", "陕",
				"苏", "皖", "湘", "新", "渝", "豫", "粤", "云", "藏", "浙", "" };
		return shortNames;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shortnames);
		findTextView(R.id.tv_title).setText("选择车牌所在地");
		gridView = (GridView) findViewById(R.id.gv_1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_shortname, provinceShortNames());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ShortNameClickListener(this,
				adapter));
	}

}
