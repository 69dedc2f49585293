/*
 * Offers three phone options, and each must be confirmed in a message dialog before dialling.
 * onSetViewParameter wires the buttons to onClick, where a tap records the option in
 * selectedOption and shows its prompt. The dialog's confirm then dials the matching number and
 * closes the screen.
 */
package cn.velnorex.mobile.pellevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.pellevex.anjia.R;
import com.cc.base.BaseTitleActivity;

public class ActivityInsurance extends BaseTitleActivity
{
	/**
	 * 0 means nothing has been picked; the value carries the choice from the option tap to the
	 * later confirm tap.
	 */
	int selectedOption=0;
	final int firstOption=1;
	final int secondOption=2;
	final int thirdOption=3;
	

	@Override
	public void onSetViewParameter(View view)
	{
		findViewById(R.id.button0).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_insurance;
	}

	@Override
	public int getTitleRes()
	{
		return R.string.t285;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.button0:
			selectedOption=firstOption;
			showMessageDialog(R.string.t416,Gravity.CENTER);
			break;
		case R.id.button1:
			selectedOption=secondOption;
			showMessageDialog(R.string.t417,Gravity.CENTER);
			break;
			
		case R.id.button2:
			selectedOption=thirdOption;
			showMessageDialog(R.string.t418,Gravity.CENTER);
			break;
			
		case R.id.dialog_super_off:
			dismissMessageDialog();
			break;
			
		case R.id.dialog_super_ok:
			// For example, button1 stores 2, so confirm dials the second number. If the value is
			// still 0, no call is made, but the dialog is still dismissed and the screen still
			// finishes.
			switch (selectedOption) {
			case firstOption:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4008-000-000")));
				break;
			case secondOption:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "10108888")));
				break;
			case thirdOption:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4008-777-777")));
				break;

			default:
				break;
			}
			dismissMessageDialog();
			finish();
			break;

		default:
			break;
		}
	}

}
