/*
 * Lists the cities open for one province, chosen on an earlier screen and passed in as extras.
 * onCreate reads the province name and id, and loadCities fetches the cities through
 * WeizhangClient, writes a count line into the tip view and wraps each entry as a CityItem. The
 * list then goes to a CityAdapter, and CityClickListener handles taps on it.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pellevex.anjia.R;
import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CityInfoJson;

import java.util.ArrayList;
import java.util.List;

import cn.velnorex.mobile.pellevex.adapter.CityAdapter;
import cn.velnorex.mobile.pellevex.model.CityItem;
import cn.velnorex.mobile.pellevex.common.ActivityInjector;

public class ActivityCitys extends BaseActivity {

	private ListView listView;

	private CityAdapter adapter;

	private String provinceName;

	/**
	 * Fills the tip view as a side effect, so it must run after setContentView and after
	 * provinceName is set. With 12 cities the tip reads the province name, then 已开通12个城市. A
	 * provinceId that is not an integer string throws NumberFormatException.
	 */
	private List loadCities(String provinceId) {
		List list = new ArrayList();
		List<CityInfoJson> cis = WeizhangClient.a(Integer.parseInt(provinceId));
		findTextView(R.id.list_tip)
				.setText(
						new StringBuilder(String.valueOf(provinceName))
								.append("已开通").append(cis.size())
								.append("个城市, 其它城市将陆续开放").toString());
		for (CityInfoJson c : cis) {
			// The value from c() becomes the item's name and the value from a() its id.
			String cityName = c.c();
			int cityId = c.a();
			CityItem i = new CityItem();
			i.setCityId(cityId);
			i.setCityName(cityName);
			list.add(i);
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_citys);
		ActivityInjector.getInstance().addActivity(this);
		findTextView(R.id.tv_title).setText("选择查询地-城市");
		// The extras must carry both province_name and province_id, and provinceName must be set
		// before loadCities builds the tip.
		Bundle b = this.getIntent().getExtras();
		provinceName = b.getString("province_name");
		String provinceId = b.getString("province_id");
		listView = (ListView) findViewById(R.id.lv_1ist);
		adapter = new CityAdapter(this, loadCities(provinceId));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityClickListener(this));
	}

}
