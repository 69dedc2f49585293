/*
 * Shows a product's introduction as HTML in a WebView inside a tab. onCreateView reads the
 * introduction from the application-wide good bean, wraps any non-empty text in a page whose
 * script stretches every image to full width, and loads that page at once. loadData can later
 * reload the same stored page, or reveal the prompt text when there is nothing to show.
 */
package com.pellevex.anjia.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

public class CarGoodsDetailTab1Fragment extends Fragment{

    /**
     * Stays null when no good bean was available at view creation; loadData checks for this before
     * touching it.
     */
    private WebView webView;
    private TextView promptTv;
    /**
     * Holds the wrapped HTML page built in onCreateView, or an empty string when the introduction
     * was missing, empty or the text null.
     */
    private String data;
    View promptLayout;
    public CarGoodsDetailTab1Fragment() {
        // Required empty public constructor
    }

    public static CarGoodsDetailTab1Fragment newInstance(String data) {
        CarGoodsDetailTab1Fragment fragment = new CarGoodsDetailTab1Fragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_goods_detail_tab1, container, false);
		// Everything below needs the application's good bean. Without it the views are never
		// looked up, webView stays null and the inflated layout is returned unfilled.
		if( AxdApplication.getInstance().getGoodBean()!=null){
			 webView = (WebView) view.findViewById(R.id.webview);
			 promptTv = (TextView) view.findViewById(R.id.promptTv);
			 data= AxdApplication.getInstance().getGoodBean().getIntroduction();
			 // Null, the empty string and the literal text null all count as no introduction, so
			 // an introduction reading null becomes an empty page instead of showing the word.
			 if(data!=null&&!"".equals(data)&&!"null".equals(data)){
                 // Wraps the introduction in a full page. The trailing script runs after the body
                 // and sets width 100% and display block on each img, replacing any inline style,
                 // so large images shrink to the WebView width instead of overflowing.
                 data="<html > <head> </head> <body width = '100%' padding=\"0px\"  margin=\"0px\">"+
                          "<div width = '100%' align=\"center\"  margin=\"0px\">"+ data + "</div>"+
                         "</body>  " +
                                 "<script>    var imgs = document.getElementsByTagName('img');     if(imgs && imgs.length > 0){      for(var i=0;i<imgs.length;i++){          var img = imgs[i];          img.setAttribute('width','100%');      img.setAttribute('style','display:block');       }     }  </script> " +
                                "</html>";
			 }else{
				 data="";  			 
			 }		
			 // Runs even for an empty page, so the WebView is configured and cleared either way;
			 // the prompt text is not revealed here.
			 initWebViewData(data);

		}

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Configures the WebView, then loads data. Wide viewport ends up enabled because the later
     * setUseWideViewPort(true) overrides the earlier false, and zoom stays off.
     */
    @SuppressLint("SetJavaScriptEnabled")
	private void initWebViewData(String data) {
		//初始化webView
	            webView.getSettings().setDefaultTextEncodingName("UTF-8");
	            webView.getSettings().setBuiltInZoomControls(false);
	            webView.getSettings().setUseWideViewPort(false);
	            webView.getSettings().setDisplayZoomControls(false);
	            //支持使用js
				webView.getSettings().setJavaScriptEnabled(true);
	            WebSettings webSettings = webView.getSettings();
				// LOAD_NO_CACHE makes the WebView load resources from the network each time
				// instead of from its cache.
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				//设置在WebView内部是否使用内置放大机制
				webSettings.setBuiltInZoomControls(false);
				//支持缩放
				webSettings.setSupportZoom(false);
				//设置是否使用其宽视角模式
				webSettings.setUseWideViewPort(true);
				//设置WebView是否以概览模式载入页面，即缩放页面宽度以适应屏幕
				webSettings.setLoadWithOverviewMode(true);
				webView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so the WebView's own long-press
						// handling, such as text selection, does not start.
						return true;
					}
				});
				//WebViewClient就是帮助WebView处理各种通知、请求事件的
				webView.setWebViewClient(new CustomWebViewClient());
	             // With about:blank as the base URL, relative image or link paths in the
	             // introduction have no site to resolve against, so only absolute URLs load.
	             webView.loadDataWithBaseURL( "about:blank",data, "text/html", "utf-8", null);
	}

	
    /**
     * Reloads the stored page if one was built, otherwise reveals promptTv. It does nothing before
     * onCreateView or when the good bean was absent, because webView is then null.
     */
    public void loadData() {
    	if(webView!=null){
    		if(data!=null&&!"".equals(data)&&!"null".equals(data)){
        		webView.loadDataWithBaseURL( "about:blank",data, "text/html", "utf-8", null);
            }else{
            	promptTv.setVisibility(View.VISIBLE);
            }
    	}
    	

    }
	
    
}
