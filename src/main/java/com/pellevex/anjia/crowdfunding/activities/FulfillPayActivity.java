/*
 * Shows a payment-complete screen: an image scaled to the display and a line naming the shop or
 * community whose partner the user has become. init reads the screen size into MAX_WIDTH and
 * MAX_HEIGHT before calling compressImageFromFile, which divides by them to get the sample size,
 * so that order must stay. The name comes from the first source found, in this order: a
 * PayShopOrderDto extra, a ReqUnpaidOpenShopOrderDto extra, then the stored user info. The back
 * and close text views both open MainUI and finish this screen.
 */
package com.pellevex.anjia.crowdfunding.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.main.MainUI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fulfill_pay)
public class FulfillPayActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.fulfill_img)
	ImageView fulfillImg;
	@ViewInject(R.id.fulfill_txt)
	TextView fulfillTxt;
	@ViewInject(R.id.fulfill_back)
	TextView fulfill_back;
	@ViewInject(R.id.close_textview)
	TextView close_textview;
	/**
	 * Screen size in pixels, set in init before the image is decoded.
	 */
	private int MAX_WIDTH;
	private int MAX_HEIGHT;
	/**
	 * Intent extra under "extrData"; when present it wins over ext and the user info.
	 */
	private PayShopOrderDto.ExtrDatas extrData;
	private ReqUnpaidOpenShopOrderDto.ExtrDatas ext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(FulfillPayActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	//从资源读取图片并按屏幕尺寸压缩，返回bitmap用于显示
	private Bitmap compressImageFromFile() {
		// The first decode, with inJustDecodeBounds set, only fills outWidth and outHeight. The
		// bitmap it returns is not used, and the second decode replaces it.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_fulfill_pay, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = MAX_HEIGHT;
		float ww = MAX_WIDTH;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;
		// Only the longer side is compared with the screen. Example: a 2160×1080 image on a
		// 1080-pixel-wide screen gives be = 2160/1080 = 2, so the image is decoded at half size. A
		// square image, or one that already fits, keeps be = 1. The decoder rounds inSampleSize
		// down to a power of two, so be = 3 still decodes at half size.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_fulfill_pay, newOpts);
		return bitmap;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		MAX_WIDTH = outMetrics.widthPixels;
		MAX_HEIGHT = outMetrics.heightPixels;
		fulfillImg.setImageBitmap(compressImageFromFile());
		close_textview.setOnClickListener(this);
		fulfill_back.setOnClickListener(this);
		Intent intent=getIntent();
		extrData = (PayShopOrderDto.ExtrDatas)intent.getSerializableExtra("extrData");
		// If all three sources are null, the text view is not set here.
		if(extrData!=null){
			fulfillTxt.setText("成为"+extrData.getShop_name()+"服务店合伙人!");
		}else{
			ext=(ReqUnpaidOpenShopOrderDto.ExtrDatas)intent.getSerializableExtra("extr");
			if(ext!=null){
				fulfillTxt.setText("成为"+ext.getCommunity_name()+"服务店合伙人!");
			}else{
				UserDto userDto=reqUserInfo();
				if(userDto!=null){
					fulfillTxt.setText("成为"+userDto.getCommunity_name()+"服务店合伙人!");
				}
			}

		}
	}
	@Override
	public void onClick(View v) {
		// Both ids lead to the same result. For any other view the intent stays null, so nothing
		// is started.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.fulfill_back:
			intent = new Intent(this,MainUI.class);
			finish();
			break;

		case R.id.close_textview:
			intent = new Intent(this,MainUI.class);
			finish();
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
}
