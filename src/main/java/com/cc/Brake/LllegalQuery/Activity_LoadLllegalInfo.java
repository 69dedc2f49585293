/*
 * Shows one violation record as six title and value rows inflated into a scroll layout. The record
 * arrives as the serializable Intent extra "extra". A missing field shows a failure placeholder,
 * and the handling-status row is colored blue when handled and red otherwise.
 */
package com.cc.Brake.LllegalQuery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;

import java.util.ArrayList;

/******
 *
 * 显示一条违章记录的详情
 *
 */
public class Activity_LoadLllegalInfo extends BaseActivity{

	@Override
	public int getLayoutId() {
		return R.layout.scrollview_layout;
	}
	
	@Override
	public int getTitleRes() {
		return R.string.t498;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onSetViewParameter(View contentView) {
		
		ViolationRecord record = null;
		
		try{
			// A wrong extra type throws here, so the screen shows a toast and finishes.
			record = (ViolationRecord) getIntent().getSerializableExtra("extra");
		}catch(final Exception ex){
			ex.printStackTrace();
			ToastUtil.show(R.string.getdata_exception);
			this.finish();
			return;
		}

		//违章地点，违章事件，违章时间，罚款金额，扣分情况，处理情况
		ArrayList<InfoRow> values = new ArrayList<InfoRow>();
		
		values.add( new InfoRow(this, "违章地点", record.location==null?"获取失败":record.location ) );
		values.add( new InfoRow(this, "违章事件", record.reason==null?"获取失败":record.reason ) );
		values.add( new InfoRow(this, "违章时间", record.time==null?"获取失败":record.time ) );
		values.add( new InfoRow(this, "罚款金额", record.fine==null?"获取失败":record.fine ) );
		values.add( new InfoRow(this, "扣分情况", record.degree==null?"获取失败":record.degree ) );
		values.add( new InfoRow(this, "处理情况", record.status!=null? record.status:"获取失败" ) );
		
		ViewGroup root = (ViewGroup) findViewById(R.id.scrollViewLayout);
		int idx = 0;
		for( InfoRow iftr : values ){
			// idx counts rows from 1, so 6 is the sixth entry added above, the handling-status
			// row. Reordering values changes which row gets colored.
			idx ++ ;
			// With a non-null root, inflate attaches the row to that new RelativeLayout and
			// returns the wrapper. The lookups below run on the wrapper, and the wrapper is added
			// to root.
			View v = getLayoutInflater().inflate(R.layout.activity_loadlllegalinfo, new RelativeLayout(this));
			((TextView) v.findViewById(R.id.itemhead)).setText(iftr.title);
			
			TextView content = (TextView) v.findViewById(R.id.context);
			
			/*处理情况着色显示 */
			if( idx == 6 && record.status != null ){
				// This compares against the exact text set by ActivityViolation's parser.
				// 0xff0000ff is opaque blue and 0xffff0000 is opaque red in ARGB.
				if( record.status.equals("已经处理") )
					content.setTextColor(0xff0000ff);
				else
					content.setTextColor(0xffff0000);
			}
			
			content.setText(iftr.value);
			
			root.addView(v);
		}
	}
}
