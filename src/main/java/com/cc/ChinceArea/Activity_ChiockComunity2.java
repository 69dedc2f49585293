/*
 * Lets the user pick a province, city, community and small community in turn, with each list
 * loaded by its own HTTP request, then saves the chosen small community for the user. Tapping a
 * level button resets that level and hides the deeper ones before reloading it. Each loader reads
 * the selected entry of the level above through its index field, so that array must be filled and
 * the index valid first. Saving and leaving go through the shared message dialog, and exitMode
 * records which question was asked.
 */
package com.cc.ChinceArea;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pellevex.anjia.R;
import com.cc.Brake.UserSession;
import com.cc.anjia.Pay.Ecc.Activity_Ecc_PayChoiceMode;
import com.cc.anjia.PublicClass.ToastUtil;
import com.cc.base.BaseActivity;
import com.cc.http.HttpRequestTask;

public class Activity_ChiockComunity2 extends BaseActivity
{
	/**
	 * Cities and communities reuse the Province type for their entries.
	 */
	Province[] provinces;
	Province[] cities;
	Province[] communities;
	String[] names;
	SmallCommunity[] smallCommunities;

	ListView listView;
	AreaAdapter adapter;
	
	/**
	 * Selected entry at each level, read by the next level's loader and by the save request.
	 */
	int provinceIndex;
	int cityIndex;
	int communityIndex;
	int smallCommunityIndex;
	/**
	 * A small-community name equal to this counts as unchanged, which blocks both the save request
	 * and the save prompt on back.
	 */
	String lastSmallCommunity = "";

	Button provinceButton, cityButton, communityButton, smallCommunityButton;
	
	/**
	 * Set to exitLeave for the plain leave question, or to exitSaveSmall for the save question.
	 */
	int exitMode;
	final int exitLeave = 1;
	final int exitSaveSmall = 2;
	final int exitSave = 3;
	
	Runnable refreshTask = new RefreshTask(this);
	int clickedId;
	
	void showMessageResource(int resourceId)
	{
		showMessage(getString(resourceId));
	}
	
	void showMessage(String text)
	{
		showDialog(text, Gravity.CENTER);
		// showDialog must already have created messageDialog before both of its buttons get the
		// shared clickListener.
		messageDialog.getLeftButton().setOnClickListener(clickListener);
		messageDialog.getRightButton().setOnClickListener(clickListener);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_chiockcomunity2;
	}
	
	@Override
	public int getTitleId()
	{
		String extra = getIntent().getStringExtra("extra");
		// Besides returning the title, launching with an "extra" string shows a toast at this
		// point.
		if (extra != null)
			ToastUtil.show("添加小区后方可开通ECC");
		return R.string.t318;
	}
	
	
	void loadProvinces()
	{
		new HttpRequestTask(this,
				"http://203.0.113.10:8189/ServiceBackend/province/sellectProvice.do",
				new ProvinceRequest("", "").toParams(),
				new ProvinceCallback(this)).start();
	}
	
	void loadCities()
	{
		// The city request sends the selected province's id, while the community request below
		// sends the selected city's code rather than its id.
		new HttpRequestTask(this,
				"http://203.0.113.10:8189/ServiceBackend/province/sellectProvice.do",
				new ProvinceRequest("", String.valueOf(provinces[provinceIndex].id)).toParams(),
				new CityCallback(this)).start();
	}
	
	void loadCommunities()
	{
		new HttpRequestTask(this,
				"http://203.0.113.10:8189/ServiceBackend/province/sellectProvice.do",
				new ProvinceRequest("", String.valueOf(cities[cityIndex].code)).toParams(),
				new CommunityCallback(this)).start();
	}
	
	void loadSmallCommunities()
	{
		new HttpRequestTask(this,
				"http://203.0.113.10:8189/ServiceBackend/community/sellectCommunity.do",
				new CommunityRequest(String.valueOf(communities[communityIndex].id)).toParams(),
				new SmallCommunityCallback(this)).start();
	}
	
	void refreshList()
	{
		adapter.notifyDataSetInvalidated();
		// refreshTask is posted only when there are names to show; names must not be null here.
		if (names.length > 0)
			listView.post(refreshTask);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.leftLayout)
		{
			boolean ok;
			
			// Saving needs a small community that differs from lastSmallCommunity and is neither
			// blank nor the placeholder prompt. Otherwise the t322 toast appears and nothing is
			// sent.
			ok = smallCommunityButton.getText().toString().equals(lastSmallCommunity) == false;
			ok = ok && smallCommunityButton.getText().toString().equals("") == false;
			ok = ok && smallCommunityButton.getText().toString().equals(getString(R.string.chioce_smallcomunity)) == false;
			if (ok)
			{
				new HttpRequestTask(this,
									"http://203.0.113.10:8189/ServiceBackend/updateUserInfo/userSecCom.do",
									new UserSecRequest(UserSession.getInstance().userId, smallCommunities[smallCommunityIndex].id).toParams(),
									new SaveCallback(this)).start();
			}
			else
				ToastUtil.show(R.string.t322);
			return;
		}
		
		// The tapped level is recorded before its list reloads. Each case resets that button to
		// its prompt and hides every deeper button, so tapping city again hides both community and
		// small community.
		clickedId = v.getId();
		switch (v.getId())
		{
			case R.id.province:
				provinceButton.setText(R.string.chioce_province);
				cityButton.setVisibility(View.GONE);
				communityButton.setVisibility(View.GONE);
				smallCommunityButton.setVisibility(View.GONE);
				loadProvinces();
				break;
			case R.id.city:
				cityButton.setText(R.string.chioce_city);
				communityButton.setVisibility(View.GONE);
				smallCommunityButton.setVisibility(View.GONE);
				loadCities();
				break;
			case R.id.comunity:
				communityButton.setText(R.string.chioce_comunity);
				smallCommunityButton.setVisibility(View.GONE);
				loadCommunities();
				break;
			case R.id.smallcomunity:
				smallCommunityButton.setText(R.string.chioce_smallcomunity);
				loadSmallCommunities();
				break;
		}
		clickedId = v.getId();
	}

	void openPayChoice()
	{
		String extra = getIntent().getStringExtra("extra");
		if (extra != null)
		{
			Intent intent = new Intent(this, Activity_Ecc_PayChoiceMode.class);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// The back key asks whether to save when a changed, real small community is
				// showing, and otherwise asks whether to leave.
				if (smallCommunityButton.getVisibility() == View.VISIBLE
				    &&
				    smallCommunityButton.getText().toString().equals(lastSmallCommunity) == false
				    &&
				    smallCommunityButton.getText().toString().equals("") == false
				    &&
				    smallCommunityButton.getText().toString().equals(getString(R.string.chioce_smallcomunity)) == false)
				{
					exitMode = exitSaveSmall;
					showMessageResource(R.string.if_save_smallcomunity);
					messageDialog.getRightButton().setText("");
					messageDialog.getLeftButton().setText("");
				}
				else
				{
					exitMode = exitLeave;
					showMessageResource(R.string.if_leave);
					messageDialog.getLeftButton().setText("");
					messageDialog.getRightButton().setText("");
				}
				
				break;
		}
		// Returning true for every key consumes back too, so back never closes the activity by
		// itself.
		return true;
	}
	
	View.OnClickListener clickListener = new ClickHandler(this);

	@Override
	public void onSetViewParameter(View v)
	{
		setDialogCallback(new DialogCallback(this));

		findViewById(R.id.upbindsmallconunity).setVisibility(View.GONE);
		
		// on entry the province list is loaded first
		provinceButton = (Button)findViewById(R.id.province);
		provinceButton.setOnClickListener(this);
		cityButton = (Button)findViewById(R.id.city);
		cityButton.setOnClickListener(this);
		communityButton = (Button)findViewById(R.id.comunity);
		communityButton.setOnClickListener(this);
		smallCommunityButton = (Button)findViewById(R.id.smallcomunity);
		smallCommunityButton.setOnClickListener(this);
		
		setActionText(R.string.save);
		
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
		loadProvinces();
	}
}
