/*
 * Lists the violation records held in the shared QueryCache singleton for the queried plate. The
 * title shows the plate and the record count. Below it is either the empty-result view or a list
 * whose item taps are handled by ResultListItemClickListener.
 */
package com.cc.Brake.LllegalQuery;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.pellevex.adapter.ViolationAdapter;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查询结果
 *
 */
public class ActivityResult extends BaseActivity{

	/**
	 * Assigned inline from QueryCache when the adapter is built, so it stays null when there are
	 * no records.
	 */
	ArrayList results;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_result;
	}

	@Override
	public int getTitleRes() {
		return R.string.query_lllerge_result;
	}

	@Override
	public void onSetViewParameter(View contentView) {
	
		((TextView)findViewById(R.id.result_title)).setText(QueryCache.getInstance().getPlateNumber()+"(共"+QueryCache.getInstance().getRecords().size()+"条记录)");
		
		if( QueryCache.getInstance().getRecords().size() == 0 ){
			findViewById(R.id.result_list).setVisibility(View.GONE);
			findViewById(R.id.result_null).setVisibility(View.VISIBLE);
		}else{
			ListView lv = (ListView)findViewById(R.id.result_list);
			lv.setAdapter(new ViolationAdapter(this,results = QueryCache.getInstance().getRecords()));
			lv.setOnItemClickListener(new ResultListItemClickListener(this));
		}

	}

	@Override
	public void onClick(View v) {

	}
}
