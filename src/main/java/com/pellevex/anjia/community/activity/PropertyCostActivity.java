/*
 * Lists the user's unpaid property bills grouped by community in an always-expanded list, lets the
 * user select bills one by one, per community or all at once, shows a running total, and passes
 * the selected bills to a pay screen or an agency-pay screen. Each onResume asks the presenter for
 * bills. getMyBillsSuccess groups them by community number into group_list and the parallel
 * item_lists, which the inner adapter reads directly. getMyBillsFailure instead picks one of
 * several empty-state panels by the message text. Selection state lives on each MyBillDto as
 * isChildShow/isGroupShow (1 selected, 0 not), and every click rebuilds the adapter's payList from
 * those flags and recomputes the total.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.dto.MyBillDto;
import com.pellevex.anjia.community.dto.OtherFeeDto;
import com.pellevex.anjia.community.presenter.GetMyBillPresenter;
import com.pellevex.anjia.community.presenter.GetMyBillPresenterImpl;
import com.pellevex.anjia.community.view.GetMyBillView;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyExpandableListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 物业费页面
 *
 */
@ContentView(R.layout.activity_property_cost)
public class PropertyCostActivity extends BaseActivity implements GetMyBillView, View.OnClickListener {
	@ViewInject(R.id.property_expandable)
	private MyExpandableListView expandableListView; //可伸缩的ExpandableListView
	@ViewInject(R.id.iv_all)
	private ImageView ivAll; //全选按钮
	@ViewInject(R.id.tv_all_price)
	private TextView tvAllPrice; //全部的价格
	@ViewInject(R.id.btn_behalf)
	private Button btnBehalf; //代缴
	@ViewInject(R.id.btn_to_pay)
	private Button btnToPay; //去支付
	@ViewInject(R.id.sv_property)
	private ScrollView svProperty; //有物业费时展示出ExpandableListView的ScollView
	@ViewInject(R.id.ll_property_cost_bottom)
	private RelativeLayout rlBottom; //有物业费时显示出底部的全选,代缴,去付款等栏位
	@ViewInject(R.id.rl_property_none)
	private RelativeLayout rlPropertyNo; //没有绑定房间时的页面
	@ViewInject(R.id.btn_login)
	private Button btnLogin; //登陆的按钮
	@ViewInject(R.id.btn_manage_room)
	private Button btnManageRoom; //管理房间的按钮
	@ViewInject(R.id.btn_bound_room)
	private Button btnBoundRoom; //绑定房间的按钮
	@ViewInject(R.id.rl_no_login)
	private RelativeLayout rlNoLogin; //没有登录时显示的页面
	@ViewInject(R.id.tv_fragment_order)
	private TextView tvHint; //提示信息的TextView
	@ViewInject(R.id.btn_manage_rooms)
	private Button btnManageRooms; //管理房间的按钮
	@ViewInject(R.id.rl_none)
	private RelativeLayout rlNone; //没有物业费
	@ViewInject(R.id.ll_refresh)
	private LinearLayout llRefresh; //刷新
	@ViewInject(R.id.tv_property_type)
	private TextView tvPropertyType; //提示文字

	/**
	 * Built in init and attached to the list in getMyBillsSuccess; the select-all, agency-pay and
	 * pay buttons all delegate to it.
	 */
	private ExpandableListViewAdapter adapter=null;
	/**
	 * Reassigned to each community's bill list while getMyBillsSuccess fills item_lists.
	 */
	private List<MyBillDto> dtoLists=new ArrayList<MyBillDto>();
	/**
	 * One bill list per group, in the same order as group_list; the adapter indexes it by group
	 * and child position. It is cleared and refilled on every successful load.
	 */
	List<List<MyBillDto>> item_lists=new ArrayList<List<MyBillDto>>();
	/**
	 * The presenter is given this activity as its view, so results come back through
	 * getMyBillsSuccess, getMyBillsFailure and the progress callbacks.
	 */
	private GetMyBillPresenter getMyBillPresenter=new GetMyBillPresenterImpl(this);
	/**
	 * Bills keyed by community number; rebuilt from scratch on each successful load.
	 */
	private Map<String,List<MyBillDto>> map;
	/**
	 * Group keys in the HashMap's iteration order, so group order is not the order the server
	 * sent.
	 */
	private List<String> group_list;
	private boolean isChildShow=true;
	private boolean isBehalf=false;
	/**
	 * Scratch flag used by the adapter: it is set true when at least one bill is still unselected,
	 * so true leads to the select-all icon being shown unchecked.
	 */
	private boolean isSelectAll=false;
	/**
	 * Scratch flag for the child click handler: true when some bill in the clicked group is still
	 * unselected.
	 */
	private boolean isGroupShow=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this class and the saved state to the base class's login check before registering
		// with the application's activity list; onDestroy removes it again.
		interceptorUserLogin(PropertyCostActivity.class, savedInstanceState);
		AxdApplication.addActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AxdApplication.removeActivity(this);
	}
	@Override
	protected void init() {
		setTitle("物业费");
		setRightTitle("历史账单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PropertyCostActivity.this, HistoryBillActivity.class);
				startActivity(intent);
			}
		});
		btnManageRoom.setOnClickListener(this);
		btnBoundRoom.setOnClickListener(this);
		ivAll.setOnClickListener(this);
		btnBehalf.setOnClickListener(this);
		btnToPay.setOnClickListener(this);
		llRefresh.setOnClickListener(this);
		btnManageRooms.setOnClickListener(this);
		adapter=new ExpandableListViewAdapter(this);
		// A null indicator hides the default expand arrow; groups cannot collapse anyway, because
		// the click listener set on each load consumes group clicks.
		expandableListView.setGroupIndicator(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so the list is fresh after coming back from a
		// pay or room screen. Results arrive through the view callbacks below.
		getMyBillPresenter.getMyBill();
	}


	/**
	 * Reads the activity's group_list and item_lists directly rather than holding its own copy, so
	 * it must only be attached after getMyBillsSuccess has filled them. payList holds the bills
	 * currently selected and is rebuilt from the flags before every use. price is the sum of extra
	 * fees, money the sum of totalFee, and prices the combined amount sent to the payment screens.
	 */
	class ExpandableListViewAdapter extends BaseExpandableListAdapter{
		private PropertyCostActivity context;
		private List<MyBillDto> payList=new ArrayList<MyBillDto>();
		/**
		 * Running sum of every otherFee entry of the selected bills; reset to zero before each
		 * recomputation.
		 */
		private BigDecimal price=new BigDecimal("0");
		/**
		 * Running sum of the selected bills' totalFee; it starts from the first bill, so it is
		 * only meaningful when payList is non-empty.
		 */
		private BigDecimal money=new BigDecimal("0");
		/**
		 * Total handed to BillAgencyPayActivity or PayPropertyManagementActivity; it is only
		 * updated when payList is non-empty.
		 */
		private double prices=0.0;
		public ExpandableListViewAdapter(PropertyCostActivity context) {
			this.context = context;
		}
		class GroupHolder{
			private ImageView ivGroupSelect;
			private TextView tvGroupCommunityName;
		}
		class ChildHolder{
			private ImageView ivSelectChild;
			private ImageView ivRight;
			private LinearLayout llShildBehalf;
			private TextView tvChildName;
			private TextView tvChildRooms;
			private TextView tvChildMonth;
			private TextView tvChildPrice;
			private TextView tvChildPayMent;
			private TextView tvTimeType;
			private LinearLayout llChildPayMent;
			private LinearLayout llDetail;
		}
		@Override
		public int getGroupCount() {
			// One group per community number.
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
			// Ids are plain positions; hasStableIds returns true although positions are reused for
			// different bills after a reload.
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
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder groupHolder=null;
			if(convertView==null){
				convertView= LayoutInflater.from(context).inflate(R.layout.layout_property_group,parent, false);
				groupHolder=new GroupHolder();
				groupHolder.ivGroupSelect=(ImageView)convertView.findViewById(R.id.iv_group_select);
				groupHolder.tvGroupCommunityName=(TextView)convertView.findViewById(R.id.tv_group_community_name);
				convertView.setTag(groupHolder);
			}else{
				groupHolder=(GroupHolder)convertView.getTag();
			}
			if (groupPosition==0){
				convertView.setPadding(0,0,0,0);

			}else{
				convertView.setPadding(0,50,0,0);
			}
			// The title comes from the first bill of the group. The checkbox icon follows
			// isGroupShow, and because the click handlers set that flag on every bill of a group
			// together, all bills agree.
			if (item_lists!=null&&item_lists.size()>0) {
				for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
					if (groupPosition>=0&&groupPosition < item_lists.size()) {
						groupHolder.tvGroupCommunityName.setText(item_lists.get(groupPosition).get(0).getCommunityName());
					}
				}
				for (int i=0;i<item_lists.get(groupPosition).size();i++) {
					if(groupPosition>=0&&groupPosition < item_lists.size()) {
						if (item_lists.get(groupPosition).get(i).getIsGroupShow()==0) {
							groupHolder.ivGroupSelect.setImageResource(R.drawable.img_payprder_false);
						} else {
							groupHolder.ivGroupSelect.setImageResource(R.drawable.img_payorder_true);
						}
					}
				}
			}
			// Flips each bill of this group on its own isGroupShow: a bill marked 1 gets both
			// flags cleared, any other bill gets both set. Since the group shares one value, the
			// whole group toggles.
			groupHolder.ivGroupSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i=0;i<item_lists.get(groupPosition).size();i++){
						if(item_lists.get(groupPosition).get(i).getIsGroupShow()==1){
							item_lists.get(groupPosition).get(i).setIsChildShow(0);
							item_lists.get(groupPosition).get(i).setIsGroupShow(0);
						}else{
							item_lists.get(groupPosition).get(i).setIsChildShow(1);
							item_lists.get(groupPosition).get(i).setIsGroupShow(1);
						}
					}
					// Rebuilds payList from every group's isChildShow flags, not just this
					// group's.
					if (payList!=null&&payList.size()>0){
						payList.clear();
					}
					for (int i = 0; i < item_lists.size(); i++) {
						for (int j = 0; j < item_lists.get(i).size(); j++) {
							if (item_lists.get(i).get(j).getIsChildShow() == 1) {
								payList.add(item_lists.get(i).get(j));
							}
						}
					}
					// Concatenates the otherFee JSON arrays of all selected bills. The first
					// bill's null result is replaced by an empty list so that addAll on later
					// bills has a target.
					if (payList!=null&&payList.size()>0) {
						List<OtherFeeDto> otherFee=new ArrayList<OtherFeeDto>();
						List<OtherFeeDto> other=new ArrayList<OtherFeeDto>();
						for (int i = 0; i < payList.size(); i++) {
							if (i==0){
								otherFee=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
								if (otherFee==null){ otherFee=new ArrayList<OtherFeeDto>(); }
							}else{
								other=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
								if (other!=null&&other.size()>0){
									otherFee.addAll(other);
								}
							}
						}
						// Reset so fees from an earlier click are not carried over when no
						// selected bill has extra fees.
						price=new BigDecimal("0");
						if (otherFee!=null&&otherFee.size()>0){
							for (int i = 0; i <otherFee.size() ; i++) {
								// Example: bills with totalFee 100 and 50, the first with fees
								// "10" and "5.5": price becomes 15.5, money 150, and the label
								// shows 165.5元.
								if (i==0){
									price=new BigDecimal(otherFee.get(0).getFee());
								}else{
									price=price.add(new BigDecimal(otherFee.get(i).getFee()));
								}
							}
						}
						for (int i = 0; i < payList.size(); i++) {
							if (i==0){
								money = new BigDecimal(payList.get(i).getTotalFee());
							}else{
								money = money.add(new BigDecimal(payList.get(i).getTotalFee()));
							}
						}
						context.setPrice(money.add(price).doubleValue());
					} else {
						context.setPrice(0);
						context.setUnSelectAll();
					}
					if (payList!=null&&payList.size()>0){
						context.selectButton();
						adapter.notifyDataSetChanged();
					}else{
						context.unSelectButton();
						adapter.notifyDataSetChanged();
					}
					// Recomputes the select-all icon: it is checked only if no bill anywhere has
					// isChildShow 0.
					isSelectAll=false;
					for (int i = 0; i < item_lists.size(); i++) {
						for (int j = 0; j < item_lists.get(i).size(); j++) {
							if (item_lists.get(i).get(j).getIsChildShow()==0) {
								isSelectAll=true;
							}
						}
					}
					if (isSelectAll){
						context.setUnSelectAll();
					}else{
						context.setSelectAll();
					}
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder=null;
			if(convertView==null){
				convertView= LayoutInflater.from(context).inflate(R.layout.layout_property_child,parent, false);
				childHolder=new ChildHolder();
				childHolder.ivSelectChild=(ImageView)convertView.findViewById(R.id.iv_select_child);
				childHolder.ivRight=(ImageView)convertView.findViewById(R.id.iv_right);
				childHolder.llShildBehalf=(LinearLayout) convertView.findViewById(R.id.ll_child_behalf);
				childHolder.tvChildName=(TextView)convertView.findViewById(R.id.tv_child_name);
				childHolder.tvChildRooms=(TextView)convertView.findViewById(R.id.tv_child_rooms);
				childHolder.tvChildMonth=(TextView)convertView.findViewById(R.id.tv_child_month);
				childHolder.tvChildPrice=(TextView)convertView.findViewById(R.id.tv_child_price);
				childHolder.tvChildPayMent=(TextView)convertView.findViewById(R.id.tv_child_payment);
				childHolder.llChildPayMent=(LinearLayout) convertView.findViewById(R.id.ll_child_payment);
				childHolder.tvTimeType=(TextView)convertView.findViewById(R.id.tv_time_type);
				childHolder.llDetail=(LinearLayout)convertView.findViewById(R.id.ll_detail);
				convertView.setTag(childHolder);
			}else{
				childHolder=(ChildHolder)convertView.getTag();
			}

			final MyBillDto billDto = item_lists.get(groupPosition).get(childPosition);
			if (billDto.getIsChildShow()==1) {
				childHolder.ivSelectChild.setImageResource(R.drawable.img_payorder_true);
			} else {
				childHolder.ivSelectChild.setImageResource(R.drawable.img_payprder_false);
			}
			// Agent flag 0 shows the arrow and hides the agency badge, flag 1 does the reverse,
			// and any other value leaves both views as they are.
			if (billDto.getAgentFlag() == 0){
				childHolder.ivRight.setVisibility(View.VISIBLE);
				childHolder.llShildBehalf.setVisibility(View.GONE);
			}else if(billDto.getAgentFlag() == 1){
				childHolder.ivRight.setVisibility(View.GONE);
				childHolder.llShildBehalf.setVisibility(View.VISIBLE);
			}else if(billDto.getAgentFlag() == 2){
			}
			if (StringUtils.hasLength(billDto.getHouseHolder())) {
				childHolder.tvChildName.setText(billDto.getHouseHolder());
			} else {
				childHolder.tvChildName.setText("未知");
			}
			// Joins building, unit, floor and room, skipping empty parts and "无"; e.g. building
			// "3栋", unit "无", floor "", room "502" gives "3栋502". A missing building shows "未知"
			// whatever the other parts hold.
			String room="";
			if (TextUtils.isEmpty(billDto.getBuilding())) {
				room="未知";
			} else {
				room= billDto.getBuilding();
				if(!TextUtils.isEmpty(billDto.getUnit()) && !"无".equals(billDto.getUnit())){
					room+=billDto.getUnit();
				}
				if(!TextUtils.isEmpty(billDto.getFloor()) && !"无".equals(billDto.getFloor())){
					room+=billDto.getFloor();
				}
				if(!TextUtils.isEmpty(billDto.getRoom()) && !"无".equals(billDto.getRoom())){
					room+=billDto.getRoom();
				}
			}
			childHolder.tvChildRooms.setText(room);
			if (StringUtils.hasLength(billDto.getBillName())) {
				childHolder.tvChildMonth.setText(billDto.getBillName());
			} else {
				childHolder.tvChildMonth.setText("未知");
			}
			if (billDto.getTotalFee() != 0) {
				childHolder.tvChildPrice.setText(billDto.getTotalFee()+"元");
			} else {
				childHolder.tvChildPrice.setText("0元");
			}
			// Billing period 0, 1 and 2 choose the month, quarter and year label.
			if (billDto.getBillingPeriod()==0){
				childHolder.tvTimeType.setText("月    份：");
			}else if (billDto.getBillingPeriod()==1){
				childHolder.tvTimeType.setText("季    度：");
			}else if(billDto.getBillingPeriod()==2){
				childHolder.tvTimeType.setText("年    份：");
			}
			// Sums this bill's extra fees, counting empty fee strings as "0", and shows the sum in
			// the payment row; the row is hidden when the bill has no extra fees.
			List<OtherFeeDto> otherFee=JSON.parseArray(billDto.getOtherFee(),OtherFeeDto.class);
			if (otherFee!=null&&otherFee.size()>0) {
				BigDecimal price=null;
				for (int i = 0; i < otherFee.size(); i++) {
					if (i == 0) {
						price = new BigDecimal(StringUtils.hasLength(otherFee.get(0).getFee()) ? otherFee.get(0).getFee() : "0");
					} else {
						price = price.add(new BigDecimal(StringUtils.hasLength(otherFee.get(i).getFee()) ? otherFee.get(i).getFee() : "0"));
					}
				}
				childHolder.llChildPayMent.setVisibility(View.VISIBLE);
				childHolder.tvChildPayMent.setText(price.doubleValue()+"元");
			}else{
				childHolder.llChildPayMent.setVisibility(View.GONE);
			}
			// Selecting a bill marks its whole group as selected only when no sibling is left
			// unselected; deselecting a bill always clears the group flag of every sibling. This
			// keeps the group checkbox in line with its children.
			childHolder.ivSelectChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item_lists.get(groupPosition).get(childPosition).getIsChildShow()!=1) {
						item_lists.get(groupPosition).get(childPosition).setIsChildShow(1);
						isGroupShow=false;
						for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
							if (item_lists.get(groupPosition).get(i).getIsChildShow()==0){
								isGroupShow=true;
								break;
							}
						}
						if (isGroupShow){
							for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
								item_lists.get(groupPosition).get(i).setIsGroupShow(0);
							}
						}else{
							for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
								item_lists.get(groupPosition).get(i).setIsGroupShow(1);
							}
						}
					} else {
						item_lists.get(groupPosition).get(childPosition).setIsChildShow(0);
						for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
							item_lists.get(groupPosition).get(i).setIsGroupShow(0);
						}
					}
					adapter.notifyDataSetChanged();
					// Same total recomputation as the group handler, except that empty fee strings
					// count as zero here.
					if (payList!=null&&payList.size()>0){
						payList.clear();
					}
					for (int i = 0; i < item_lists.size(); i++) {
						for (int j = 0; j < item_lists.get(i).size(); j++) {
							if (item_lists.get(i).get(j).getIsChildShow() == 1) {
								payList.add(item_lists.get(i).get(j));
							}
						}
					}
					if (payList!=null&&payList.size()>0) {
						List<OtherFeeDto> otherFee=new ArrayList<OtherFeeDto>();
						List<OtherFeeDto> other=new ArrayList<OtherFeeDto>();
						for (int i = 0; i < payList.size(); i++) {
							if (i==0){
								otherFee=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
								if (otherFee==null){ otherFee=new ArrayList<OtherFeeDto>(); }
							}else{
								other=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
								if (other!=null&&other.size()>0){
									otherFee.addAll(other);
								}
							}
						}
						price=new BigDecimal("0");
						if (otherFee!=null&&otherFee.size()>0){
							for (int i = 0; i <otherFee.size() ; i++) {
								if (i==0){
									if (StringUtils.hasLength(otherFee.get(0).getFee())) {
										price=new BigDecimal(otherFee.get(0).getFee());
									}else {
										price=new BigDecimal("0");
									}
								}else{
									if (StringUtils.hasLength(otherFee.get(i).getFee())) {
										price=price.add(new BigDecimal(otherFee.get(i).getFee()));
									}else {
										price=price.add(new BigDecimal("0"));
									}
								}
							}
						}
						for (int i = 0; i < payList.size(); i++) {
							if (i==0){
								money = new BigDecimal(payList.get(i).getTotalFee());
							}else{
								money = money.add(new BigDecimal(payList.get(i).getTotalFee()));
							}
						}
						context.setPrice(money.add(price).doubleValue());
					} else {
						context.setPrice(0);
						context.setUnSelectAll();
					}
					if (payList!=null&&payList.size()>0){
						context.selectButton();
						adapter.notifyDataSetChanged();
					}else{
						context.unSelectButton();
						adapter.notifyDataSetChanged();
					}
					isSelectAll=false;
					for (int i = 0; i < item_lists.size(); i++) {
						for (int j = 0; j < item_lists.get(i).size(); j++) {
							if (item_lists.get(i).get(j).getIsChildShow()==0) {
								isSelectAll=true;
							}
						}
					}
					if (isSelectAll){
						context.setUnSelectAll();
					}else{
						context.setSelectAll();
					}
					adapter.notifyDataSetChanged();
				}
			});
			// Opens the detail screen for this bill; putting the DTO as an extra means MyBillDto
			// is serializable or parcelable.
			childHolder.llDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, PayBillDetailsActivity.class);
					// Reads the bill from item_lists at click time by position, not the billDto
					// captured when the row was bound.
					intent.putExtra("billDto", item_lists.get(groupPosition).get(childPosition));
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * 代缴
		 */
		public void toBehalf(){
			// Collects the selected bills. If any of them already has agent flag 1, only a toast
			// is shown and nothing is started.
			if (payList!=null&&payList.size()>0){
				payList.clear();
			}
			for (int i = 0; i < item_lists.size(); i++) {
				for (int j = 0; j < item_lists.get(i).size(); j++) {
					if (item_lists.get(i).get(j).getIsChildShow() == 1) {
						payList.add(item_lists.get(i).get(j));
					}
				}
			}
			isBehalf=false;
			for (int i=0;i<payList.size();i++){
				if (payList.get(i).getAgentFlag()==1){
					isBehalf=true;
					break;
				}
			}
			if (isBehalf){
				Toast.makeText(context, "所选账单只能被代缴一次", Toast.LENGTH_LONG).show();
			}else{
				// Same total as the click handlers. When payList is empty, prices keeps its value
				// from an earlier call.
				if (payList!=null&&payList.size()>0) {
					List<OtherFeeDto> otherFee=new ArrayList<OtherFeeDto>();
					List<OtherFeeDto> other=new ArrayList<OtherFeeDto>();
					for (int i = 0; i < payList.size(); i++) {
						if (i==0){
							otherFee=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
							if (otherFee==null){ otherFee=new ArrayList<OtherFeeDto>(); }
						}else{
							other=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
							if (other!=null&&other.size()>0){
								otherFee.addAll(other);
							}
						}
					}
					price=new BigDecimal("0");
					if (otherFee!=null&&otherFee.size()>0){
						for (int i = 0; i <otherFee.size() ; i++) {
							if (i==0){
								price=new BigDecimal(otherFee.get(0).getFee());
							}else{
								price=price.add(new BigDecimal(otherFee.get(i).getFee()));
							}
						}
					}
					for (int i = 0; i < payList.size(); i++) {
						if (i==0){
							money = new BigDecimal(payList.get(i).getTotalFee());
						}else{
							money = money.add(new BigDecimal(payList.get(i).getTotalFee()));
						}
					}
					prices=money.add(price).doubleValue();
				}
				// Stores each bill's own grand total in allPrice for the next screen; e.g.
				// totalFee 100 with fees "10" and "5.5" gives 115.5, and a bill with no fees gets
				// just its totalFee.
				for (int i = 0; i < payList.size(); i++) {
					MyBillDto dto=payList.get(i);
					BigDecimal bigPrice=null;
					List<OtherFeeDto> otherFeeDto=JSON.parseArray(dto.getOtherFee(),OtherFeeDto.class);
					if (otherFeeDto!=null&&otherFeeDto.size()>0){
						for (int j = 0; j <otherFeeDto.size() ; j++) {
							if (j==0){
								bigPrice=new BigDecimal(otherFeeDto.get(j).getFee());
							}else{
								bigPrice=bigPrice.add(new BigDecimal(otherFeeDto.get(j).getFee()));
							}
						}
					}
					if (bigPrice!=null) {
						dto.setAllPrice(bigPrice.add(new BigDecimal(dto.getTotalFee())).doubleValue());
					}else{
						dto.setAllPrice(new BigDecimal(dto.getTotalFee()).doubleValue());
					}
				}
				Intent intent=new Intent(context, BillAgencyPayActivity.class);
				// The adapter's own payList is sent; the cast picks the Serializable overload of
				// putExtra, and prices is sent alongside it.
				intent.putExtra("payList", (Serializable)payList);
				intent.putExtra("price",prices);
				context.startActivity(intent);
			}
		}

		/**
		 * 去付款
		 */
		public void toPay(){
			if (payList!=null&&payList.size()>0){
				payList.clear();
			}
			for (int i = 0; i < item_lists.size(); i++) {
				for (int j = 0; j < item_lists.get(i).size(); j++) {
					if (item_lists.get(i).get(j).getIsChildShow() == 1) {
						payList.add(item_lists.get(i).get(j));
					}
				}
			}
			if (payList!=null&&payList.size()>0) {
				List<OtherFeeDto> otherFee=new ArrayList<OtherFeeDto>();
				List<OtherFeeDto> other=new ArrayList<OtherFeeDto>();
				for (int i = 0; i < payList.size(); i++) {
					if (i==0){
						otherFee=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
						if (otherFee==null){ otherFee=new ArrayList<OtherFeeDto>(); }
					}else{
						other=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
						if (other!=null&&other.size()>0){
							otherFee.addAll(other);
						}
					}
				}
				price=new BigDecimal("0");
				if (otherFee!=null&&otherFee.size()>0){
					for (int i = 0; i <otherFee.size() ; i++) {
						if (i==0){
							price=new BigDecimal(otherFee.get(0).getFee());
						}else{
							price=price.add(new BigDecimal(otherFee.get(i).getFee()));
						}
					}
				}
				for (int i = 0; i < payList.size(); i++) {
					if (i==0){
						money = new BigDecimal(payList.get(i).getTotalFee());
					}else{
						money = money.add(new BigDecimal(payList.get(i).getTotalFee()));
					}
				}
				prices=money.add(price).doubleValue();
			}
			for (int i = 0; i < payList.size(); i++) {
				MyBillDto dto=payList.get(i);
				BigDecimal bigPrice=null;
				List<OtherFeeDto> otherFeeDto=JSON.parseArray(dto.getOtherFee(),OtherFeeDto.class);
				if (otherFeeDto!=null&&otherFeeDto.size()>0){
					for (int j = 0; j <otherFeeDto.size() ; j++) {
						if (j==0){
							bigPrice=new BigDecimal(otherFeeDto.get(j).getFee());
						}else{
							bigPrice=bigPrice.add(new BigDecimal(otherFeeDto.get(j).getFee()));
						}
					}
				}
				if (bigPrice!=null) {
					dto.setAllPrice(bigPrice.add(new BigDecimal(dto.getTotalFee())).doubleValue());
				}else{
					dto.setAllPrice(new BigDecimal(dto.getTotalFee()).doubleValue());
				}
			}
			Intent intent=new Intent(context, PayPropertyManagementActivity.class);
			intent.putExtra("payList", (Serializable)payList);
			intent.putExtra("price",prices);
			context.startActivity(intent);
		}

		/**
		 * 全选
		 */
		public void selectAll(){
			isSelectAll=false;
			for (int i=0;i<item_lists.size();i++){
				for (int j=0;j<item_lists.get(i).size();j++){
					if (item_lists.get(i).get(j).getIsChildShow()==0){
						isSelectAll=true;
					}
				}
			}
			if (isSelectAll){
				for (int i=0;i<item_lists.size();i++){
					for (int j=0;j<item_lists.get(i).size();j++){
						item_lists.get(i).get(j).setIsGroupShow(1);
						item_lists.get(i).get(j).setIsChildShow(1);
					}
				}
				context.setSelectAll();
			}else{
				for (int i=0;i<item_lists.size();i++){
					for (int j=0;j<item_lists.get(i).size();j++){
						item_lists.get(i).get(j).setIsGroupShow(0);
						item_lists.get(i).get(j).setIsChildShow(0);
					}
				}
				context.setUnSelectAll();
			}
			if (payList!=null&&payList.size()>0){
				payList.clear();
			}
			for (int i = 0; i < item_lists.size(); i++) {
				for (int j = 0; j < item_lists.get(i).size(); j++) {
					if (item_lists.get(i).get(j).getIsChildShow() == 1) {
						payList.add(item_lists.get(i).get(j));
					}
				}
			}
			if (payList!=null&&payList.size()>0) {
				List<OtherFeeDto> otherFee=new ArrayList<OtherFeeDto>();
				List<OtherFeeDto> other=new ArrayList<OtherFeeDto>();
				for (int i = 0; i < payList.size(); i++) {
					if (i==0){
						otherFee=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
						if (otherFee==null){ otherFee=new ArrayList<OtherFeeDto>(); }
					}else{
						other=JSON.parseArray(payList.get(i).getOtherFee(),OtherFeeDto.class);
						if (other!=null&&other.size()>0){
							otherFee.addAll(other);
						}
					}
				}
				price=new BigDecimal("0");
				if (otherFee!=null&&otherFee.size()>0){
					for (int i = 0; i <otherFee.size() ; i++) {
						if (i==0){
							price=new BigDecimal(otherFee.get(0).getFee());
						}else{
							price=price.add(new BigDecimal(otherFee.get(i).getFee()));
						}
					}
				}
				for (int i = 0; i < payList.size(); i++) {
					if (i==0){
						money = new BigDecimal(payList.get(i).getTotalFee());
					}else{
						money = money.add(new BigDecimal(payList.get(i).getTotalFee()));
					}
				}
				context.setPrice(money.add(price).doubleValue());
			} else {
				context.setPrice(0);
			}

			// Enables or disables the pay buttons to match the new selection, then redraws the
			// rows so their checkboxes show the changed flags.
			if (payList!=null&&payList.size()>0){
				context.selectButton();
				notifyDataSetChanged();
			}else{
				context.unSelectButton();
				notifyDataSetChanged();
			}
			notifyDataSetChanged();
		}
	}
	@Override
	public void getMyBillsSuccess(List<MyBillDto> list) {
		svProperty.setVisibility(View.VISIBLE);
		rlBottom.setVisibility(View.VISIBLE);
		rlPropertyNo.setVisibility(View.GONE);
		rlNoLogin.setVisibility(View.GONE);
		rlNone.setVisibility(View.GONE);
		unSelectButton();
		ivAll.setImageResource(R.drawable.img_payprder_false);
		tvAllPrice.setText("0元");
		group_list= new ArrayList<String>();
		List<MyBillDto> item_list=new ArrayList<MyBillDto>();
		map=new HashMap<String, List<MyBillDto>>();
		// Bills with a null community number are dropped. Others are appended to their community's
		// list, so bills within a group keep the server's order.
		for(int i=0;i<list.size();i++){
			if (list.get(i).getCommunityNumber()==null){

			}else{
				if (map.containsKey(list.get(i).getCommunityNumber())){
					List<MyBillDto> list_i=map.get(list.get(i).getCommunityNumber());
					list_i.add(list.get(i));
					map.remove(list.get(i).getCommunityNumber());
					map.put(list.get(i).getCommunityNumber(),list_i);
					item_list=new ArrayList<MyBillDto>();
				}else{
					List<MyBillDto> list_j=new ArrayList<>();
					list_j.add(list.get(i));
					map.put(list.get(i).getCommunityNumber(),list_j);
				}
			}
		}
		int size=map.size();
		if (group_list!=null&&group_list.size()>0){
			group_list.clear();
		}
		// group_list takes the map's keys and item_lists the matching bill lists in the same
		// order, which keeps group index i pointing at the same community in both.
		Set<Map.Entry<String, List<MyBillDto>>> entries = map.entrySet();
		if (entries!=null) {
			for (Iterator<Map.Entry<String, List<MyBillDto>>> it = entries.iterator(); it.hasNext(); ) {
				Map.Entry<String, List<MyBillDto>> entry = it.next();
				group_list.add(entry.getKey());
			}
		}
		if (item_lists!=null&&item_lists.size()>0){
			item_lists.clear();
		}
		for (int j=0;j<group_list.size();j++) {
			dtoLists=map.get(group_list.get(j));
			item_lists.add(dtoLists);
		}
		// Setting the adapter again after the data changes makes the list re-read the counts; each
		// group is then expanded.
		expandableListView.setAdapter(adapter);
		for (int j=0; j<group_list.size(); j++){
			expandableListView.expandGroup(j);
		}
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so groups stay expanded.
				return true;
			}
		});
	}

	@Override
	public void getMyBillsFailure(String msg) {
		if ("用户未绑定房间或房间未验证".equals(msg)){
			svProperty.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			rlPropertyNo.setVisibility(View.VISIBLE);
			rlNoLogin.setVisibility(View.GONE);
			rlNone.setVisibility(View.GONE);
			tvHint.setText("您还没绑定房间哦，先去绑定吧！");
			btnBoundRoom.setText("绑定房间");
		}else if("物业已上传房间".equals(msg)){
			svProperty.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			rlPropertyNo.setVisibility(View.VISIBLE);
			rlNoLogin.setVisibility(View.GONE);
			rlNone.setVisibility(View.GONE);
			tvHint.setText("您的房屋正在审核中");
			btnBoundRoom.setText("管理房间");
		}else if("还没有需要支付的物业费哦".equals(msg)){
			tvPropertyType.setText("还没有需要支付的物业费哦！");
			llRefresh.setEnabled(false);
			svProperty.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			rlPropertyNo.setVisibility(View.GONE);
			rlNoLogin.setVisibility(View.GONE);
			rlNone.setVisibility(View.VISIBLE);
		}else if("网络异常".equals(msg)){
			tvPropertyType.setText("网络异常，请检查网络后点击重试");
			llRefresh.setEnabled(true);
			svProperty.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			rlPropertyNo.setVisibility(View.GONE);
			rlNoLogin.setVisibility(View.GONE);
			rlNone.setVisibility(View.VISIBLE);
		}else{
			tvPropertyType.setText("未获取到数据，请稍后再试......");
			llRefresh.setEnabled(false);
			svProperty.setVisibility(View.GONE);
			rlBottom.setVisibility(View.GONE);
			rlPropertyNo.setVisibility(View.GONE);
			rlNoLogin.setVisibility(View.GONE);
			rlNone.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog("请稍后");
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showMsg(String msg) {

	}

	public void selectButton(){
		// Enables both action buttons with the active background; called whenever payList is
		// non-empty.
		btnBehalf.setEnabled(true);
		btnBehalf.setBackgroundResource(R.drawable.register_button_shape);
		btnToPay.setEnabled(true);
		btnToPay.setBackgroundResource(R.drawable.register_button_shape);
	}
	public void unSelectButton(){
		btnBehalf.setEnabled(false);
		btnBehalf.setBackgroundResource(R.drawable.register_button);
		btnToPay.setEnabled(false);
		btnToPay.setBackgroundResource(R.drawable.register_button);
	}

	public void setPrice(double price){
		// Shows the double as text followed by 元, e.g. 165.5 becomes "165.5元".
		tvAllPrice.setText(price+"元");
	}
	public double getPrice(){
		// Parses the label back by stripping 元; this depends on the label still being in the
		// format setPrice writes, or Double.valueOf throws.
		return Double.valueOf(tvAllPrice.getText().toString().replace("元",""));
	}
	public void setSelectAll(){
		ivAll.setImageResource(R.drawable.img_payorder_true);
	}
	public void setUnSelectAll(){
		ivAll.setImageResource(R.drawable.img_payprder_false);
	}

	@Override
	public void onClick(View v) {
		// Routes every registered click. The room button opens binding or room management
		// according to the text getMyBillsFailure set on it, and the refresh row asks the
		// presenter to reload.
		switch (v.getId()){
			case R.id.iv_all:
				adapter.selectAll();
				break;
			case R.id.btn_behalf:
				adapter.toBehalf();
				break;
			case R.id.btn_to_pay:
				adapter.toPay();
				break;
			case R.id.btn_manage_room:
				Intent intent=new Intent(this,HouseAndEntranceGuardActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_bound_room:
				if("绑定房间".equals(btnBoundRoom.getText().toString().trim())){
					startActivity(new Intent(this,BindRoomActivity.class));
				}else if("管理房间".equals(btnBoundRoom.getText().toString().trim())){
					startActivity(new Intent(this,HouseAndEntranceGuardActivity.class));
				}
				break;
			case R.id.ll_refresh:
				getMyBillPresenter.getMyBillHistoryRefresh();
				break;
			case R.id.btn_manage_rooms:
				Intent intent1=new Intent(this,HouseAndEntranceGuardActivity.class);
				startActivity(intent1);
				break;
		}
	}
}
