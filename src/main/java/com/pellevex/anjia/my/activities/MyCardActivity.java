/*
 * Shows the signed-in user's packages grouped by business name in an expandable list, and lets a
 * package be used through a car-location screen. onCreate asks MyCardsPresenter for the cards, and
 * the presenter answers through getCardSuccess or getCardFail. getCardSuccess fills group_list and
 * item_lists, which the inner adapter reads by position. Tapping a child's button records that
 * package in myPackagesDto and asks CardVolumePresenter for its community. The reply,
 * renderCommunityAndLicence, reads myPackagesDto back and starts CarLocationActivity, so the field
 * must be set before the request goes out.
 */
package com.pellevex.anjia.my.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.CarLocationActivity;
import com.pellevex.anjia.carsebright.activitise.CardVolumeActivity;
import com.pellevex.anjia.carsebright.activitise.FailureCardActivity;
import com.pellevex.anjia.carsebright.activitise.PackageRecordsetActivity;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenter;
import com.pellevex.anjia.carsebright.presenter.CardVolumePresenterImpl;
import com.pellevex.anjia.carsebright.view.CardVolumeView;
import com.pellevex.anjia.carsebright.vo.CommunityAndLicenceVo;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CommunityDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.PointsDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.VoucherDto;
import com.pellevex.anjia.dto.VouchersListDto;
import com.pellevex.anjia.my.presenter.MyCardsPresenter;
import com.pellevex.anjia.my.presenter.MyCardsPresenterImpl;
import com.pellevex.anjia.my.view.MyCardView;
import com.pellevex.anjia.widget.MyExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 我的卡券
 */
@ContentView(R.layout.activity_card)
public class MyCardActivity extends BaseActivity implements View.OnClickListener,MyCardView {


	/**
	 * Both failure layouts lead to the same FailureCardActivity in onClick.
	 */
	@ViewInject(R.id.rl_failure_mycard)
	RelativeLayout rl_failure_mycard;//失效卡券按钮

	@ViewInject(R.id.rl_failure_mycards)
	RelativeLayout rl_failure_mycards;//失效卡券按钮


	@ViewInject(R.id.button_my_card)
	Button buyCard;//购买按钮

	@ViewInject(R.id.myExplandableListView)
	MyExpandableListView expandableListView;


	@ViewInject(R.id.scrollView_card)
	ScrollView scrollView_card;

	@ViewInject(R.id.ll_none_data_fragment)
	RelativeLayout ll_none_data_fragment;


	/**
	 * Scratch holder reused while building item_lists; it ends up pointing at the last group's
	 * list.
	 */
	List<MyPackagesDto> dtoLists = new ArrayList<>();
	MyCardsPresenter myCardsPresenter = new MyCardsPresenterImpl(this);

	
	/**
	 * Business names used as group titles. This stays null until getCardSuccess runs, so the
	 * adapter is only created after it is filled.
	 */
	private List<String> group_list;
	/**
	 * One child list per group, in the same order as group_list, because the adapter pairs
	 * group_list.get(i) with item_lists.get(i).
	 */
	List<List<MyPackagesDto>> item_lists = new ArrayList<>(); //子项目的内容集合
	private CommunityDto communityDto = new CommunityDto();
	/**
	 * Plate numbers from the latest community reply, split on commas; licenseList holds the same
	 * values as an ArrayList so they can go into an Intent.
	 */
	private String[] licenses ;
	ArrayList<String> licenseList = new ArrayList<>();
	Map<String,List<MyPackagesDto>> map;
	/**
	 * The package whose button was tapped last, kept so the asynchronous community reply knows
	 * which package to forward.
	 */
	MyPackagesDto myPackagesDto = new MyPackagesDto();
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(MyCardActivity.class,savedInstanceState);
		AxdApplication.addActivity(this);
		// With no user info, no request is sent and no dialog is shown, so the screen keeps its
		// initial layout.
		UserDto userDto = reqUserInfo();
		if(userDto !=null){
			myCardsPresenter.getMyCards(userDto.getUserName(), 0, 1);
			showProgressDialog("请稍后......");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		//初始化界面以及布局
		setTitle("我的卡券");
		// Removes the default expand arrow because getGroupView draws its own up/down image.
		expandableListView.setGroupIndicator(null);

		setRightTitle("使用记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCardActivity.this,PackageRecordsetActivity.class));
			}
		});
		buyCard.setOnClickListener(this);

		rl_failure_mycard.setOnClickListener(this);
		rl_failure_mycards.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.button_my_card:
			// When the caller started this screen with the extra "flag" true, the buy button just
			// closes it and returns there. Otherwise it opens CardVolumeActivity.
			flag = getIntent().getBooleanExtra("flag",false);
			if(flag){
				finish();
			}else{
				intent = new Intent(this,CardVolumeActivity.class);
			}
			break;
			case R.id.rl_failure_mycards:
				intent = new Intent(this, FailureCardActivity.class);
				break;
		case R.id.rl_failure_mycard:
			intent = new Intent(this, FailureCardActivity.class);
			break;
		default:
			break;
		}
		// The intent stays null after finish() or for an unknown id, so nothing is started.
		if(intent != null){
			startActivity(intent);
		}
	}


	/**
	 * These MyCardView callbacks do nothing; progress is shown with showProgressDialog and
	 * dismissProgressDialog instead.
	 */
	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void showMsg(String msg) {

	}

	@Override
	public void getCardSuccess(List<MyPackagesDto> myPackagesDtos) {
		// Closes the dialog opened in onCreate and swaps the empty-data layout for the list.
		dismissProgressDialog();
		ll_none_data_fragment.setVisibility(View.GONE);
		scrollView_card.setVisibility(View.VISIBLE);

		 group_list = new ArrayList<String>(); //存放组名
		map = new HashMap<String,List<MyPackagesDto>>();
		// Groups packages by business name. Packages with a null name are dropped, and a repeated
		// name adds the package to that name's existing list.
		for (int i = 0; i < myPackagesDtos.size(); i++) {
				if(myPackagesDtos.get(i).getBusinessName() != null){

					if(map.containsKey(myPackagesDtos.get(i).getBusinessName())){
							List<MyPackagesDto> dtoList2 = map.get(myPackagesDtos.get(i).getBusinessName());
						dtoList2.add(myPackagesDtos.get(i));
							map.remove(myPackagesDtos.get(i).getBusinessName());
						map.put(myPackagesDtos.get(i).getBusinessName(),dtoList2);
					}else{
						List<MyPackagesDto> dtoList2 = new ArrayList<>();
						dtoList2.add(myPackagesDtos.get(i));
					map.put(myPackagesDtos.get(i).getBusinessName(),dtoList2);
					}

				}
			
		}

		// Group order follows HashMap iteration, so it is not sorted and not the order the server
		// sent.
		Set<Map.Entry<String, List<MyPackagesDto>>> entries = map.entrySet();
		if (entries != null) {
			Iterator<Map.Entry<String, List<MyPackagesDto>>> iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<MyPackagesDto>> entry = iterator.next();
				group_list.add(entry.getKey());
			}
		}

		for (int i = 0; i <group_list.size(); i++) {
			dtoLists = map.get(group_list.get(i));
			item_lists.add(dtoLists);
		}




		MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				//如果打开，在打开的同时关闭以打开的
				int count = expandableListView.getExpandableListAdapter().getGroupCount();
				for (int i = 0; i <count; i++) {
					if (i != groupPosition) {
						expandableListView.collapseGroup(i);
					}
				}
			}

		});

		// Opens the first group when the list is shown.
		expandableListView.expandGroup(0);


	}

	@Override
	public void getCardFail(String msg) {
		dismissProgressDialog();
		// Any failure shows the empty-data layout and hides the list.
		ll_none_data_fragment.setVisibility(View.VISIBLE);
		scrollView_card.setVisibility(View.GONE);
	}


	/**
	 * Adapter over the activity's group_list and item_lists. It also serves as the view for
	 * CardVolumePresenter so that tapping a child can look up the package's community.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter implements CardVolumeView {
		private Context context;
		private final CardVolumePresenter presenter;
		
		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
			presenter = new CardVolumePresenterImpl(this);
		}

		@Override
		public int getGroupCount() {
			return group_list.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return item_lists.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group_list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return item_lists.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are just positions, which stay valid because the lists are not changed while the
		 * adapter is attached.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			// Recycled rows carry their GroupHolder in the tag, so views are looked up only on
			// first inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.expandablelistview_group, null);
				groupHolder = new GroupHolder();
				groupHolder.txt = (TextView) convertView.findViewById(R.id.expandablelistview_communityName);
				groupHolder.number = (TextView) convertView.findViewById(R.id.expandablelistview_communityNumber);
				groupHolder.img = (ImageView) convertView.findViewById(R.id.expandablelistview_top_right);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// The arrow image shows the group's state: down when collapsed, up when expanded.
			if (!isExpanded) {
				groupHolder.img.setBackgroundResource(R.drawable.img_down_my_card);
			} else {
				groupHolder.img.setBackgroundResource(R.drawable.img_up_my_card);
			}

			groupHolder.txt.setText(group_list.get(groupPosition)+"服务点卡券");
			int itemNumber = item_lists.get(groupPosition).size();
			// The count is the group's package total, e.g. three packages show "(3)".
			groupHolder.number.setText("(" + itemNumber + ")");
			return convertView;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ItemHolder itemHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.expandablelistview_item, null);
				itemHolder = new ItemHolder();
				itemHolder.txt = (TextView) convertView.findViewById(R.id.expandablelistview_item_card_type);
				itemHolder.useNumber = (TextView) convertView.findViewById(R.id.expandablelistview_item_availableNumber_mycards);
				itemHolder.allNumber = (TextView) convertView.findViewById(R.id.expandablelistview_item_allNumber_mycards);
				itemHolder.times = (TextView) convertView.findViewById(R.id.expandablelistview_item_time_mycards);
				itemHolder.button_expandablelistview_item = (Button) convertView.findViewById(R.id.button_expandablelistview_item);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			// A business number of "0" gives the button a different background and disables it.
			// Both branches set the state because the row view may be recycled from another
			// package.
			if ("0".equals(item_lists.get(groupPosition).get(childPosition).getBusinessNum())) {
				itemHolder.button_expandablelistview_item.setBackgroundResource(R.drawable.register_radius_button);
				itemHolder.button_expandablelistview_item.setEnabled(false);
			} else {
				itemHolder.button_expandablelistview_item.setBackgroundResource(R.drawable.button_shape);
				itemHolder.button_expandablelistview_item.setEnabled(true);
			}

			if (item_lists.get(groupPosition).get(childPosition).getPackageName() != null) {
				itemHolder.txt.setText(item_lists.get(groupPosition).get(childPosition).getPackageName());
			} else {
				itemHolder.txt.setText("未知类型卡券");
			}

			// Remaining uses = times − usedTimes, e.g. times 10 and usedTimes 3 show "7" and
			// "(10)". A times value of 0 shows question marks instead.
			if (item_lists.get(groupPosition).get(childPosition).getTimes() != 0) {
				itemHolder.useNumber.setText((item_lists.get(groupPosition).get(childPosition).getTimes() - item_lists.get(groupPosition).get(childPosition).getUsedTimes()) + "");
				itemHolder.allNumber.setText("(" + item_lists.get(groupPosition).get(childPosition).getTimes() + ")");


			} else {
				itemHolder.useNumber.setText("?");
				itemHolder.allNumber.setText("(??)");
			}
			// The null test comes first so the boxed Long is not unboxed when null. The seconds
			// value is multiplied by 1000 for Date's milliseconds and formatted as year/month/day.
			if (item_lists.get(groupPosition).get(childPosition).getEndTimeNum() != null && item_lists.get(groupPosition).get(childPosition).getEndTimeNum() != 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				Long lon = item_lists.get(groupPosition).get(childPosition).getEndTimeNum();
				// end time is in seconds
				Date date = new Date(lon * 1000);
				String time = sdf.format(date);
				itemHolder.times.setText(time);
			} else {
				itemHolder.times.setText("未知时间");
			}

			// The listener is set again on every bind because a recycled row must act on its new
			// positions, which the final parameters capture.
			itemHolder.button_expandablelistview_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgressDialog("请稍后");
					// Must be stored before the request, because renderCommunityAndLicence reads
					// this field when the reply comes back.
					myPackagesDto = item_lists.get(groupPosition).get(childPosition);
					CommunityAndLicenceVo vo = new CommunityAndLicenceVo();
					// The package's parking id is sent as the community number. When it is null,
					// the request goes out without one.
					if (item_lists.get(groupPosition).get(childPosition).getParkingId() != null) {
						vo.setCommunityNumber(item_lists.get(groupPosition).get(childPosition).getParkingId());
					}
					vo.setVersion("1.0");
					presenter.getCommunityAndLicence(vo);
				}
			});


			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupHolder {
			public TextView txt;
			public TextView number;
			public ImageView img;
		}

		class ItemHolder {
			public TextView txt;
			public TextView allNumber;
			public TextView useNumber;
			public TextView times;
			Button button_expandablelistview_item;
		}

		
		/**
		 * Only renderCommunityAndLicence does anything; the other CardVolumeView callbacks are
		 * left empty on this screen.
		 */
		@Override
		public void showPackageView() {
		}
		@Override
		public void hidPackageView() {
		}
		@Override
		public void renderCardVolumesView(
				List<MyPackagesDto> myPackagesDtoListyPackagesDto,
				int totalNum) {
		}
		@Override
		public void renderCardWashesView(
				List<MyPackagesDto> myPackagesDtoListyPackagesDto,
				BusinessDto businessDto,
				List<VouchersListDto> vouchersList, List<PointsDto> points, List<VoucherDto> voucher) {
		}
		@Override
		public void renderCommunityAndLicence(
				List<CommunityDto> communityAndLicenceDtos,
				int totalNum,int code) {
			dismissProgressDialog();
			// An empty reply shows a toast and does not navigate. Otherwise only the first
			// community is used.
			if(communityAndLicenceDtos.size()>0){
				communityDto = communityAndLicenceDtos.get(0);
				licenseList.clear();
				if(communityDto.getLicensePlateNumber()!=null){
					// Plates arrive comma-separated, e.g. "A1,B2" gives two entries, and the first
					// one becomes the package's license.
					licenses = communityDto.getLicensePlateNumber().split(",");
					for (int i = 0; i < licenses.length; i++) {
						licenseList.add(licenses[i]);
					}
					myPackagesDto.setLicense(licenses[0]);
				}

				String community_number = communityDto.getCommunity_number();

				Intent intent1 = new Intent(MyCardActivity.this,CarLocationActivity.class);
				intent1.putExtra("myPackagesDto",myPackagesDto);
				intent1.putExtra("communityNumber",community_number);
				// The plate list is attached only when the count is not one, e.g. "A1,B2" sends
				// both, while "A1" sends none beyond the license already set on the package.
				if(licenses != null && licenses.length != 1){
					intent1.putExtra("licenses", licenseList);
				}

				startActivity(intent1);
			}else{
				showToast("该小区没有绑定车牌");
			}
		}
		@Override
		public void showProgress() {

		}
		@Override
		public void hideProgress() {

		}
		@Override
		public void showMsg(String msg) {

		}
	}
}
