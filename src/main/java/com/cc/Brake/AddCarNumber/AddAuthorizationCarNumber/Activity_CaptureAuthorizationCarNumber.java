/*
 * Reuses the library's capture screen unchanged and only replaces the prompt text above the
 * scanner.
 */
package com.cc.Brake.AddCarNumber.AddAuthorizationCarNumber;

import android.os.Bundle;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.zbar.lib.CaptureActivity;

	public class Activity_CaptureAuthorizationCarNumber extends CaptureActivity{
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			((TextView)findViewById(R.id.text)).setText(R.string.t473);
		}
	}
