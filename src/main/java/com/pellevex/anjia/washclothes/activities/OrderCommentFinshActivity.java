/*
 * Shows a finished laundry order. init reads the WashClothesOrderDto passed as the "washOrder"
 * intent extra and fills the header, order fields and a five-star rating from it. initOrder then
 * parses the order's item JSON and groups the items by super category into the parallel lists
 * group and child, which the inner adapter reads to draw expanded groups that ignore taps. Tapping
 * the phone row opens a confirmation dialog and then requests CALL_PHONE with code 1003. The
 * permission result comes back through MPermissions to requestSdcardSuccess or
 * requestSdcardFailed, and only success goes on to dial the stored phone number.
 */
package com.pellevex.anjia.washclothes.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ItemsDto;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.MyExpandableListView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wash_order_comment_fnish)
public class OrderCommentFinshActivity extends BaseActivity implements AlertDialog.OnShowingListener, View.OnClickListener {

	@ViewInject(R.id.tiele_title)
	private TextView tiele_title;
	@ViewInject(R.id.imageFirst)
	private ImageView imageFirst;
	@ViewInject(R.id.imageTwo)
	private ImageView imageTwo;
	@ViewInject(R.id.imageThree)
	private ImageView imageThree;
	@ViewInject(R.id.imageFour)
	private ImageView imageFour;
	@ViewInject(R.id.imageFive)
	private ImageView imageFive;
	@ViewInject(R.id.iv_top)
	private ImageView iv_top;
	@ViewInject(R.id.rl_top_bg)
	private RelativeLayout rl_top_bg;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	@ViewInject(R.id.el_order)
	private MyExpandableListView expandableListView;

	@ViewInject(R.id.tv_order)
	private TextView tvOrder;
	@ViewInject(R.id.tv_order_balance)
	private TextView tvPrice;
	@ViewInject(R.id.tv_order_adress)
	private TextView tvAddress;
	@ViewInject(R.id.tv_order_time)
	private TextView tvCreatTime;
	@ViewInject(R.id.tv_getwash_time)
	private TextView tvGetWashTime;
	@ViewInject(R.id.tv_order_name)
	private TextView tvName;
	@ViewInject(R.id.tv_order_phone)
	private TextView tvPhone;
	@ViewInject(R.id.tvAppraise)
	private TextView tvAppraise;
	@ViewInject(R.id.iv_on_off)
	private ImageView imageOff;


	@ViewInject(R.id.rl_my_order)
	private RelativeLayout rlMyOrder;
	@ViewInject(R.id.rl_tell_phone)
	private RelativeLayout rlTellPhone;

	/**
	 * The order passed in the intent; when it is null, the order fields keep their layout text and
	 * the item lists stay empty.
	 */
	private WashClothesOrderDto dto;
	/**
	 * Formats the creation and completion dates as year/month/day/hour:minute, separated by
	 * slashes.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
	/**
	 * Set by the phone-row click just before the permission request, and read later by phone()
	 * once the permission is granted.
	 */
	private String phone;
	/**
	 * Only values 0 to 5 change the star images; any other value leaves the images from the
	 * layout.
	 */
	private int score = 0;
	/**
	 * Parallel with child: group.get(i) is a category name and child.get(i) holds that category's
	 * items, and the adapter relies on both having the same size and order.
	 */
	private List<String> group = new ArrayList<>();
	private List<List<ItemsDto>> child = new ArrayList<>();
	private List<ItemsDto> itemsDtoList = new ArrayList<>();
	/**
	 * Being a HashMap, it does not keep the order in which categories first appear in the items.
	 */
	Map<String, List<ItemsDto>> map;//key:衣物大类名称；value：该类衣物列表
	/**
	 * Only holds the list most recently looked up while child is built.
	 */
	private List<ItemsDto> dtoLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interceptorUserLogin(OrderCommentFinshActivity.class, savedInstanceState);
		// Registered here and removed in onDestroy, so the two calls stay paired.
		AxdApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}

	@Override
	protected void init() {
		tiele_title.setText("订单详情");
		tv_status.setText("已完成");
		iv_top.setImageResource(R.drawable.image_wash_top_finsh);
		rl_top_bg.setBackgroundResource(R.color.color_finish);

		rlMyOrder.setOnClickListener(this);

		// A missing extra gives null, which skips all field filling below and leaves initOrder
		// with nothing to group.
		dto = (WashClothesOrderDto) getIntent().getSerializableExtra("washOrder");

		if (dto != null) {

			if (dto.getOutTradeNo() != null) {
				// Drops the first four characters, e.g. "ABCD1234" shows as "1234"; a value
				// shorter than four characters would throw StringIndexOutOfBoundsException.
				tvOrder.setText(dto.getOutTradeNo().toString().substring(4));
			} else {
				tvOrder.setText("未知");
			}
			if (dto.getAddress() != null) {
				tvAddress.setText(dto.getAddress());
			} else {
				tvAddress.setText("未知");
			}
			if (dto.getCreateDate() != null) {
				tvCreatTime.setText(sdf.format(dto.getCreateDate()));
			} else {
				tvCreatTime.setText("未知");
			}
			if (dto.getTotalFee() != null) {
				tvPrice.setText(dto.getTotalFee());
			} else {
				tvPrice.setText("未知");
			}
			if (dto.getBusinessCompleteDate() != null) {
				tvGetWashTime.setText(sdf.format(dto.getBusinessCompleteDate()));
			} else {
				tvGetWashTime.setText("未知");
			}
			// Name and phone fall back to "未知" whenever StringUtils.hasLength rejects them, not
			// only when they are null.
			if (StringUtils.hasLength(dto.getUserRealName())) {
				tvName.setText(dto.getUserRealName());
			} else {
				tvName.setText("未知");
			}
			if (StringUtils.hasLength(dto.getUserPhone())) {
				tvPhone.setText(dto.getUserPhone());
			} else {
				tvPhone.setText("未知");
			}
			// The first score stars get image_comment and the rest get image_commenting, e.g. a
			// score of 3 fills stars one to three and leaves four and five unfilled.
			score = dto.getGradeScore();
			if (score == 0) {
				imageFirst.setImageResource(R.drawable.image_commenting);
				imageTwo.setImageResource(R.drawable.image_commenting);
				imageThree.setImageResource(R.drawable.image_commenting);
				imageFour.setImageResource(R.drawable.image_commenting);
				imageFive.setImageResource(R.drawable.image_commenting);
			} else if (score == 1) {
				imageFirst.setImageResource(R.drawable.image_comment);
				imageTwo.setImageResource(R.drawable.image_commenting);
				imageThree.setImageResource(R.drawable.image_commenting);
				imageFour.setImageResource(R.drawable.image_commenting);
				imageFive.setImageResource(R.drawable.image_commenting);
			} else if (score == 2) {
				imageFirst.setImageResource(R.drawable.image_comment);
				imageTwo.setImageResource(R.drawable.image_comment);
				imageThree.setImageResource(R.drawable.image_commenting);
				imageFour.setImageResource(R.drawable.image_commenting);
				imageFive.setImageResource(R.drawable.image_commenting);
			} else if (score == 3) {
				imageFirst.setImageResource(R.drawable.image_comment);
				imageTwo.setImageResource(R.drawable.image_comment);
				imageThree.setImageResource(R.drawable.image_comment);
				imageFour.setImageResource(R.drawable.image_commenting);
				imageFive.setImageResource(R.drawable.image_commenting);
			} else if (score == 4) {
				imageFirst.setImageResource(R.drawable.image_comment);
				imageTwo.setImageResource(R.drawable.image_comment);
				imageThree.setImageResource(R.drawable.image_comment);
				imageFour.setImageResource(R.drawable.image_comment);
				imageFive.setImageResource(R.drawable.image_commenting);
			} else if (score == 5) {
				imageFirst.setImageResource(R.drawable.image_comment);
				imageTwo.setImageResource(R.drawable.image_comment);
				imageThree.setImageResource(R.drawable.image_comment);
				imageFour.setImageResource(R.drawable.image_comment);
				imageFive.setImageResource(R.drawable.image_comment);
			}

			if (dto.getGradeRemark() != null) {
				tvAppraise.setText(dto.getGradeRemark());
			} else {
				tvAppraise.setText(dto.getGradeRemark());
			}
		}

		rlTellPhone.setOnClickListener(this);

		// Must run before the adapter is built and the groups are expanded, because both read
		// group and child.
		initOrder();

		MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
		expandableListView.setGroupIndicator(null);// 去掉默认带的箭头

		// Expanding needs the adapter already set, and every group index is expanded so all items
		// show at once.
		expandableListView.setAdapter(adapter);// 设置按组列出数据
		// 初始化，将ExpandableListView以展开的方式显示
		for (int i = 0; i < group.size(); i++)
			expandableListView.expandGroup(i);

		// 当组被选择的时候触发
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition,
					long childPosition) {
				// Returning true consumes the click, so a tapped group never collapses.
				return true;
			}
		});
	}

	private void initOrder() {
		if (dto != null) {
			// A null result or an empty list skips all grouping and leaves group and child empty.
			itemsDtoList = JSON.parseArray(dto.getLaundryOrderItems(), ItemsDto.class);
			map = new HashMap<>();
			List<ItemsDto> mList = new ArrayList<>();
			if (itemsDtoList != null && itemsDtoList.size() > 0) {
				for (int i = 0; i < itemsDtoList.size(); i++) {
					// Items with no super category are left out of the map and never appear in the
					// list.
					if (itemsDtoList.get(i).getSuperCategoryName() != null) {
						// An existing category gets the item appended to its list; the remove and
						// put only store the same list again. E.g. shirt A, shoe B, shirt C give
						// shirts [A, C] and shoes [B].
						if (map.containsKey(itemsDtoList.get(i).getSuperCategoryName())) {
							List<ItemsDto> dtoList = map.get(itemsDtoList.get(i).getSuperCategoryName());
							dtoList.add(itemsDtoList.get(i));
							map.remove(itemsDtoList.get(i).getSuperCategoryName());
							map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
							dtoList = new ArrayList<>();
						} else {
							List<ItemsDto> dtoList = new ArrayList<>();
							dtoList.add(itemsDtoList.get(i));
							map.put(itemsDtoList.get(i).getSuperCategoryName(), dtoList);
						}
					}
				}

				// 遍历map
				Set<Map.Entry<String, List<ItemsDto>>> entries = map.entrySet();
				if (entries != null) {
					Iterator<Map.Entry<String, List<ItemsDto>>> iterator = entries.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, List<ItemsDto>> entry = iterator.next();
						// Group order follows the map's iteration order, not the order of the
						// items.
						group.add(entry.getKey());
					}
				}

				// child is filled in the same order as group, so each index pairs a name with its
				// items.
				for (int i = 0; i < group.size(); i++) {
					dtoLists = map.get(group.get(i));
					child.add(dtoLists);
				}
			}
		}
	}

	@PermissionDenied(1003)
	public void requestSdcardFailed() {
		// Runs when the CALL_PHONE request with code 1003 is denied.
		showToast("未获取到拨打电话权限");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to MPermissions, which dispatches through the proxy to the methods
		// annotated with code 1003.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@PermissionGrant(1003)
	public void requestSdcardSuccess() {
		// Runs when the CALL_PHONE request with code 1003 is granted.
		phone();
	}

	private void phone() {
		// phone is only set by the phone-row click, so reaching here without that click shows the
		// failure toast.
		if (!TextUtils.isEmpty(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			// ACTION_CALL needs CALL_PHONE, so the call starts only when the permission is
			// currently granted; otherwise nothing happens and no message is shown.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				startActivity(intent);
			}
		}else {
			showToast("获取电话号码失败");
		}
	}

	@Override
	public void isShowing(boolean isShowing) {

	}

	@Override
	public void onClick(View view) {
		// Handles two rows: rl_my_order toggles the item list and rl_tell_phone starts the call
		// flow.
		switch (view.getId()) {
			case R.id.rl_my_order:
				// Hides or shows the whole item list and swaps the arrow icon to match its new
				// state.
				if (expandableListView.getVisibility() == View.VISIBLE) {
					expandableListView.setVisibility(View.GONE);
					imageOff.setImageResource(R.drawable.image_close_orders);
				} else {
					expandableListView.setVisibility(View.VISIBLE);
					imageOff.setImageResource(R.drawable.image_openorders);
				}
				break;

			case R.id.rl_tell_phone:
				// With no order there is no number to call, so the click does nothing.
				if (dto != null) {
					if (dto.getBusinessPhone() != null) {
					phone = dto.getBusinessPhone();
				} else {
					// Used when the order carries no business phone, so the dialog always has a
					// number to show.
					phone = "4000-000000";
				}
				AlertDialog alertDialog = new AlertDialog(this).builder();
				alertDialog.setOnShowingListener(this);
				alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Code 1003 must match the @PermissionGrant and @PermissionDenied values
						// and the proxy's switch cases, or the result reaches no handler.
						MPermissions.requestPermissions(OrderCommentFinshActivity.this, 1003, Manifest.permission.CALL_PHONE);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancel runs no action here.
						return;
					}
				}).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the activity's group and child lists directly, so both must be filled before the list
	 * asks for views.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		private Context context;

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return group.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Expects child to hold an entry for every group index; it will as long as initOrder
			// builds the two lists together.
			return child.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
			GroupHolder groupHolder = null;
			// A fresh view gets a holder stored in its tag, and a recycled view reuses that
			// holder, which saves repeated findViewById calls.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.order_waite_group, viewGroup, false);
				groupHolder = new GroupHolder();
				groupHolder.tvCoding = (TextView) view.findViewById(R.id.tv_group_coding);

				view.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) view.getTag();
			}
			groupHolder.tvCoding.setText(group.get(groupPosition));

			return view;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
			ChildHolder childHodler = null;
			View childView = view;
			if (view == null) {
				childView = LayoutInflater.from(context).inflate(R.layout.order_waite_child, viewGroup, false);
				childHodler = new ChildHolder();
				childHodler.tvClothes = (TextView) childView.findViewById(R.id.tv_child_clothes);
				childHodler.tvNumber = (TextView) childView.findViewById(R.id.tv_child_number);
				childView.setTag(childHodler);
			} else {
				childHodler = (ChildHolder) childView.getTag();
			}

			String price ;
			String caegoryName;

			if (child.get(groupPosition).get(childPosition).getPrice() != null) {
				price = child.get(groupPosition).get(childPosition).getPrice();
			} else {
				price = "未知";
			}

			if (child.get(groupPosition).get(childPosition).getCategoryName() != null) {
				caegoryName = child.get(groupPosition).get(childPosition).getCategoryName();
			} else {
				caegoryName = "未知";
			}

			// Joins price, the currency sign and the category, e.g. price "15" and category "衬衫"
			// show as "15元衬衫".
			childHodler.tvClothes.setText(price + "元" + caegoryName);
			// Shows the item count with a piece suffix, e.g. a count of 2 shows "2件".
			childHodler.tvNumber.setText(child.get(groupPosition).get(childPosition).getItemsCount() + "件");


			return childView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children can't be selected, so taps on item rows do nothing.
			return false;
		}

		class GroupHolder {
			private TextView tvCoding;
		}

		class ChildHolder {
			private TextView tvClothes;
			private TextView tvNumber;
		}
	}

}
