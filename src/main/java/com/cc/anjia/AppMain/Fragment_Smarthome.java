/*
 * Home tab fragment whose content is assembled in code. Four inflated layouts are stacked into
 * scrollViewLayout, and a custom title bar holding the city and title text replaces the default
 * title. Each time the fragment is shown, both texts switch to the loading string and a
 * DataLoadThread runs DataLoadRunnable. When the fragment is hidden, the pull-to-refresh view is
 * reset. Every registered click only shows a toast.
 */
package com.cc.anjia.AppMain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.cc.anjia.AppMain.FragmentMain.DataLoadThread;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.anjia.myControl.CarNumberListView;
import com.cc.base.BaseFragment;
import com.cc.callback.ResultCallback;

public class Fragment_Smarthome extends BaseFragment{

	TextView cityView, titleView;
	ResultCallback refreshCallback;
	CarNumberListView refreshView;

	public Fragment_Smarthome()
	{
		refreshCallback = new DataCallback(this);
	}

	void startDataLoad()
	{
		(new DataLoadThread(new DataLoadRunnable(this))).start();
	}

	/**
	 * Null, empty and the literal text "null" all blank the city label, so a value of "null" is
	 * never displayed.
	 */
	void setCityText(String text)
	{
		if(text != null && !text.equals("") && !text.equals("null"))
			cityView.setText(text);
		else
			cityView.setText("");
	}

	void setTitleText(String titleText)
	{
		titleView.setText(titleText);
	}

	void showLoadingText()
	{
		String loadingText = getResString(R.string.get_ing);
		setCityText(loadingText);
		setTitleText(loadingText);
	}

	@Override
	public int getLayoutId(){

		return R.layout.scrollview_layout_for_fragment_account;
	}

	@Override
	public int getTitleId(){

		return 0;
	}

	@Override
	public void onClick(View view){
		ToastUtil.show(R.string.t467);
	}

	@Override
	public void onSetViewParameter(View view){

		final ViewGroup frameLayout = (ViewGroup)view.findViewById(R.id.scrollViewLayout);
		frameLayout.setOnClickListener(this);
		
		// With a non-null root, inflate attaches the layout to that new RelativeLayout and returns
		// the wrapper, so topView is the RelativeLayout and the findViewById calls below search
		// inside it.
		View topView = getOwnerActivity().getLayoutInflater().inflate(R.layout.fragment_smarthome_toplayout, new RelativeLayout(getOwnerActivity()));
		// With a null root, the layout's own root layout attributes are dropped and the view gets
		// default parameters when it is added to frameLayout.
		View centerView = getOwnerActivity().getLayoutInflater().inflate(R.layout.fragment_smarthome_centerlayout, null);
		
		View centerBottomView = getOwnerActivity().getLayoutInflater().inflate(R.layout.fragment_smarthome_bottomlayout_cc, null);
		TextView dis = (TextView)centerBottomView.findViewById(R.id.distance);
		dis.setText("<0.7km");
		
		// The same layout is inflated again as a separate instance, so these lookups set the
		// second card's own image and texts.
		View bodferView = getOwnerActivity().getLayoutInflater().inflate(R.layout.fragment_smarthome_bottomlayout_cc, null);
		ImageView img = (ImageView)bodferView.findViewById(R.id.image);
		img.setBackgroundResource(R.drawable.fragment_home_bottom0);
		TextView titleV = (TextView)bodferView.findViewById(R.id.name);
		titleV.setText("智能扫地机器人");
		TextView price = (TextView)bodferView.findViewById(R.id.pirce);
		price.setText("3999元");
		TextView comment = (TextView)bodferView.findViewById(R.id.number);
		comment.setText("1021评价");
		TextView distance = (TextView)bodferView.findViewById(R.id.distance);
		distance.setText("<0.5km");
		
		frameLayout.addView(topView);
		frameLayout.addView(centerView);
		frameLayout.addView(centerBottomView);
		frameLayout.addView(bodferView);
		
		View titleView0 = getOwnerActivity().getLayoutInflater().inflate(R.layout.title_text_and_image, new RelativeLayout(getOwnerActivity()));
		cityView = (TextView)titleView0.findViewById(R.id.city);
		titleView = (TextView)titleView0.findViewById(R.id.title);
		// These title settings last only until onShow, where showLoadingText overwrites the title
		// with the loading string.
		titleView0.findViewById(R.id.title).setVisibility(View.VISIBLE);
		((TextView)titleView0.findViewById(R.id.title)).setText(R.string.t292);
		setTitleView(titleView0);
		titleView0.setOnClickListener(this);
		
		topView.findViewById(R.id.layout_end).setOnClickListener(this);
		topView.findViewById(R.id.layout_doorlock).setOnClickListener(this);
		topView.findViewById(R.id.layout_cu).setOnClickListener(this);
		refreshView = (CarNumberListView)findView(R.id.refresh_view);
		refreshView.setOnRefreshListener(new PullRefreshListener(this));
	}

	@Override
	public void onShow()
	{
		super.onShow();
		showLoadingText();
		startDataLoad();
	}

	@Override
	public void onHide()
	{
		super.onHide();
		// Resetting the refresh view is guarded, so any exception here is printed and the hide
		// still completes.
		try
		{
			if(refreshView != null)
			{
				refreshView.pullDistance = 0.0F;
				refreshView.setState(1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
