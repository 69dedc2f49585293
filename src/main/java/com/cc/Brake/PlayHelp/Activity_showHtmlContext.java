/*
 * Shows a bundled HTML asset in a WebView, taking both the screen title and the file name from the
 * intent's "extra" string.
 */
package com.cc.Brake.PlayHelp;

import android.view.View;
import android.webkit.WebView;

import com.pellevex.anjia.R;
import com.cc.base.BaseActivity;

public class Activity_showHtmlContext extends BaseActivity
{
	@Override
	public int getLayoutId()
	{
		return R.layout.web_view;
	}
	
	@Override
	public int getTitleId()
	{
		return 0;
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	@Override
	public void onSetViewParameter(View v)
	{
		// extra has the form "title/asset file"
		String[] parts = getIntent().getStringExtra("extra").split("/");
		// Anything but exactly two parts loads nothing. For example, "Help/guide.html" sets the
		// title Help and loads guide.html from the app's assets, while "a/b/c" splits into three
		// parts and is ignored.
		if (parts != null && parts.length == 2)
			if (parts[0] != null && parts[1] != null)
			{
				WebView webView;
				
				setTitleText(parts[0]);
				webView = (WebView)findViewById(R.id.webView);
				webView.loadUrl("file:///android_asset/"+parts[1]);
			}
	}
}
