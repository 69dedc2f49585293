/*
 * Collects name, ID number, phone and address for an ECC mode. Once the fields pass length checks,
 * it shows a message chosen by the EXTRA_ID sent from the mode list. Either dialog button then
 * closes the screen.
 */
package com.cc.anjia.Pay_Ecc;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;
import com.cc.util.ToastUtil;

public class Activity_OutInfo extends BaseActivity
{
	/**
	 * Returns 0; onCreate sets the layout and title itself.
	 */
	@Override
	public int getLayoutId()
	{
		return 0;
	}

	@Override
	public int getTitleId()
	{
		return 0;
	}

	@Override
	public void initView(View v)
	{

	}

	private EditText edit_id;
	private EditText edit_name, edit_pn, edit_address;// 名字 手机 地址

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_outinfo);

		setTitleText(R.string.t378);

		this.edit_id = ((EditText) findViewById(R.id.edit_id));
		this.edit_name = ((EditText) findViewById(R.id.edit_name));
		this.edit_pn = ((EditText) findViewById(R.id.edit_pn));
		this.edit_address = ((EditText) findViewById(R.id.edit_address));
		findViewById(R.id.botton_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.dialog_super_ok:
				dismissMessageDialog();
				finish();
				break;
			case R.id.dialog_super_off:
				dismissMessageDialog();
				finish();
				break;
			case R.id.botton_next:
				// Checks run in the order name, ID, phone, address. The first failure shows its
				// toast and stops, so each tap reports one problem. The ID must be exactly 18
				// characters and the phone exactly 11.
				if (edit_name.length() <= 0)
				{
					ToastUtil.show(R.string.t380);
					break;
				}
				if (edit_id.length() != 18)
				{
					ToastUtil.show(R.string.t379);
					break;
				}
				if (edit_pn.length() != 11)
				{
					ToastUtil.show(R.string.t156);
					break;
				}
				if (edit_address.length() == 0)
				{
					ToastUtil.show(R.string.t381);
					break;
				}
				// Only 10 and 11 show a dialog; a missing extra reads as -1 and shows nothing.
				switch (getIntent().getIntExtra("EXTRA_ID", -1))
				{
					case 10:
						showMessageDialog(R.string.t382, Gravity.LEFT);
						break;
					case 11:
						showMessageDialog(R.string.t383, Gravity.LEFT);
						break;
					default:
						break;
				}
			default:
				break;
		}
	}
}
