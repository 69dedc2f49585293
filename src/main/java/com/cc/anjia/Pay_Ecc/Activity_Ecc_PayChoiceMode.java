/*
 * Lists three ECC payment modes and routes to the chosen one after a confirmation dialog. initView
 * builds the rows from PayMode items and gives each row its list index as its view id. A row tap
 * (ids 0 to 2) shows a dialog and sets selectedId to 10, 11 or 12. The dialog's OK then opens
 * Activity_OutInfo with that id, or the WeChat page for 12, and finishes.
 */
package com.cc.anjia.Pay_Ecc;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.Pay_Ecc.model.PayMode;
import com.cc.base.BaseActivity;

import java.util.ArrayList;

public class Activity_Ecc_PayChoiceMode extends BaseActivity
{
	private ArrayList items = new ArrayList();

	@Override
	public int getLayoutId()
	{
		return R.layout.scrollview_layout;
	}

	@Override
	public int getTitleId()
	{
		return R.string.t374;
	}

	@Override
	public void initView(View v)
	{
		// 每项占用两个连续的字符串资源
		for (int i = 0, p = 0; i < 6; i += 2, p++)
		{
			items.add(new PayMode(
					i + 2131362290,
					i + 2131362290 + 1,
					2130837569 + p));
		}
		ViewGroup viewgroup = ((ViewGroup) findViewById(R.id.scrollViewLayout));
		for (int p = 0; p < items.size(); ++p)
		{
			View.OnClickListener l = this;

			View viewObj = getLayoutInflater().inflate(
					R.layout.item_layout_ecc_chiocemode,
					null);
			((ImageView) viewObj.findViewById(R.id.image)).setImageResource(((PayMode) items
					.get(p)).getIconId());
			((TextView) viewObj.findViewById(R.id.text0)).setText(((PayMode) items
					.get(p)).getTitle());
			((TextView) viewObj.findViewById(R.id.text1)).setText(((PayMode) items
					.get(p)).getDescription());
			// The row index becomes the view id, so onClick's cases 0, 1 and 2 match the rows in
			// order.
			viewObj.setId(p);
			viewObj.setOnClickListener(l);
			viewgroup.addView(viewObj);
		}
		// The footer text is appended after all rows.
		ViewGroup viewgroup1 = ((ViewGroup) findViewById(R.id.scrollViewLayout));
		View viewObj1 = getLayoutInflater().inflate(
				R.layout.ecc_pay_text,
				null);
		viewgroup1.addView(viewObj1);
	}

	/**
	 * Starts at 0, so pressing OK before any row tap starts nothing and only dismisses and
	 * finishes. Cancel keeps the last choice.
	 */
	private int selectedId = 0;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_super_ok:
				switch (selectedId)
				{
					case 10:
						startActivity(new Intent(this, Activity_OutInfo.class).putExtra("EXTRA_ID", selectedId));
						break;
					case 11:
						startActivity(new Intent(this, Activity_OutInfo.class).putExtra("EXTRA_ID", selectedId));
						break;
					case 12:
						startActivity(new Intent(this, Activity_Pay_weixin_ECC.class));
						break;
					default:
						break;
				}
				dismissMessageDialog();
				finish();
				break;
			case R.id.dialog_super_off:
				dismissMessageDialog();
				break;
			case 0:
				showMessageDialog(R.string.t376, Gravity.LEFT);
				selectedId = 10;
				break;
			case 1:
				showMessageDialog(R.string.t375, Gravity.LEFT);
				selectedId = 11;
				break;
			case 2:
				showMessageDialog(R.string.t377, Gravity.LEFT);
				selectedId = 12;
				break;
			default:
				break;
		}

	}
}
