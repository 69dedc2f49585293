/*
 * Shows a help screen whose six HelpItem entries are displayed in an ExpandableListView through
 * HelpAdapter.
 */
package com.cc.Brake.PlayHelp;

import android.view.View;
import android.widget.ExpandableListView;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;

public class  Activity_BrakeIssueHelp extends BaseActivity
{
	private HelpItem[] helpItems = 	{
									new HelpItem("",""),
									new HelpItem("",""),
									new HelpItem("",""),
									new HelpItem("",""),
									new HelpItem("",""),
									new HelpItem("","")
									};
	
	@Override
	public int getTitleId()
	{
		return R.string.not_backrun;
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_brake_issue_help;
	}
	
	@Override
	public void onClick(View v)
	{
	}
	@Override
	public void onSetViewParameter(View v)
	{
		ExpandableListView list = (ExpandableListView)findViewById(R.id.expandableListView);
		// HelpAdapter is given the fixed array itself together with this activity.
		HelpAdapter ha = new HelpAdapter(helpItems, this); 
		list.setAdapter(ha);
	}
}
