/*
 * Builds one ViewPager page per bound room, showing the room's community and address, an
 * access-period line, an audit overlay, up to five feature tiles and up to four member avatars.
 * setData does all the work up front. It inflates every page and picks what is visible from the
 * room's user type and its first sub-user's status. It then writes tile labels from mapList, wires
 * the click handlers and stores the page in viewList, whose index equals the room index. The
 * PagerAdapter overrides only attach and detach those prebuilt views. Click handlers read the
 * label a tile ended up showing and route to the matching activity, dialog or toast on the host
 * activity.
 */
package com.pellevex.anjia.my.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.community.activity.BindRoomActivity;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.NewRoomsDto;
import com.pellevex.anjia.community.dto.SubUserDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.entranceguard.activity.AcceptVisitActivity;
import com.pellevex.anjia.entranceguard.activity.AddEntityCardActivity;
import com.pellevex.anjia.entranceguard.activity.EntranceGuardListActivity;
import com.pellevex.anjia.entranceguard.activity.GuestAuthorizedActivity;
import com.pellevex.anjia.entranceguard.activity.LockFacilityActivity;
import com.pellevex.anjia.entranceguard.activity.MyEntranceGuardHelperActivity;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.my.activities.AddResidentsActivity;
import com.pellevex.anjia.my.activities.AllMemberActivity;
import com.pellevex.anjia.my.activities.GainResidentsCodeActivity;
import com.pellevex.anjia.my.activities.HouseAndEntranceGuardActivity;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.pellevex.anjia.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Pages are not built on demand: setData must run before the pager asks for items, and until then
 * getCount reports zero pages.
 */
public class HouseAndEntranceGuardAdapter extends PagerAdapter {
	/**
	 * One inflated page per room, appended in the same order as roomsDtos, so pager position i is
	 * room i; setData clears it before rebuilding.
	 */
	private List<View> viewList = new ArrayList<>();
	/**
	 * Kept from the last setData call so click handlers can look their room up again by the
	 * captured index x1 when they work out the room number.
	 */
	private List<NewRoomsDto> roomsDtos;

	/**
	 * Holds the page currently being built inside the setData loop; each pass overwrites it before
	 * the finished page is appended to viewList.
	 */
	private View view;
	/**
	 * Host screen: the inflater context, the starter of every target activity, and the owner of
	 * showActionDialog and showToast used by the handlers.
	 */
	private HouseAndEntranceGuardActivity mActivity;
	/**
	 * Receives every page together with its index through setObjectForPosition while setData
	 * builds the pages.
	 */
	private CustomViewPager cvp;
	/**
	 * Logged-in user record read once at construction; it can be null when nothing was stored, and
	 * loadImage checks for that before reading the avatar.
	 */
	private LoginDto mLoginDto;
	/**
	 * Tile labels per room, keyed by the room's index in roomsDtos; label j of a room's list fills
	 * tile slot j.
	 */
	private Map<Integer,List<String>> mapList;

	/**
	 * Keeps the host and pager, then loads the stored login record so loadImage can fall back to
	 * the current user's avatar.
	 */
	public HouseAndEntranceGuardAdapter(HouseAndEntranceGuardActivity mActivity,CustomViewPager cvp) {
		super();
		this.mActivity = mActivity;
		this.cvp = cvp;
		// The current user's id from the AXD preferences, with an empty default; the 继续绑定 handler
		// reads the same value again as its phone extra.
		String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
		// The id names the per-user preference store that holds loginInfo; the null default leaves
		// mLoginDto null when nothing was saved there.
		mLoginDto = SharedPreferencesUtil.read("user_"+userName, "loginInfo", LoginDto.class, null);
	}

	/**
	 * Rebuilds every page from scratch for the given rooms. The loop reads the first sub-user of
	 * each room and the mapList entry for each room index, so both must be present for every room.
	 * Example: three rooms give three pages, and a later call with two rooms clears viewList
	 * first, so getCount then returns two.
	 */
	public void setData(List<NewRoomsDto> roomsDtos,Map<Integer,List<String>> mapList) {
		// Clearing first keeps pages from an earlier call out of the list; otherwise they would
		// sit ahead of the new ones and shift every position away from its room index.
		if (viewList.size() > 0) {
			viewList.clear();
		}
		this.roomsDtos = roomsDtos;
		this.mapList = mapList;

		// One pass per room; pages are appended in loop order, so the loop index is also the
		// page's pager position.
		for (int i = 0; i < roomsDtos.size(); i++) {
			final NewRoomsDto nowRoomDto = roomsDtos.get(i);
			final List<SubUserDto> list = nowRoomDto.getSubUserDtoList();
			// The first sub-user drives the page state: its status selects the audit branch and,
			// for user types other than -1, its propertyAudit flag selects the pending message.
			SubUserDto dto = list.get(0);
			// This room's tile labels; their count decides how many tile slots and rows are shown
			// in the status branches below.
			final List<String> listName = mapList.get(i);
			final List<SmartAccessDto> curAccessList;
			// Uses the room's access devices only when the list passes both emptiness checks, and
			// a new empty list otherwise, so curAccessList is non-null in every branch and handler
			// below. An empty list leads to the tv_no_eg message when approved and to 未查询到门禁设备
			// toasts on tile clicks.
			if(EmptyUtils.isNotEmpty(nowRoomDto.getSmartAccessDtoList())&&nowRoomDto.getSmartAccessDtoList().size()>0) {
				curAccessList = nowRoomDto.getSmartAccessDtoList();
			}else {
				curAccessList = new ArrayList<>();
			}

			// Inflated with no parent so the pager can attach it later in instantiateItem; each
			// room gets its own view tree, so the views captured by this page's handlers belong to
			// this room alone.
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_house_and_entrance_guard,null,false);
			// Hands the page and its index to the pager before it is filled in.
			cvp.setObjectForPosition(view, i);
			// Final copy of the loop index for the handlers, which use it to read this room again
			// from roomsDtos.
			final int x1 = i;

			TextView tv_community_name = (TextView) view.findViewById(R.id.tv_community_name);
			TextView tv_room = (TextView) view.findViewById(R.id.tv_room);
			ImageView iv_help = (ImageView) view.findViewById(R.id.iv_help);
			final ImageView iv_invite_visit = (ImageView) view.findViewById(R.id.iv_invite_visit);
			ImageView iv_entrance_guard_card = (ImageView) view.findViewById(R.id.iv_entrance_guard_card);
			ImageView iv_entrance_guard_pwd = (ImageView) view.findViewById(R.id.iv_entrance_guard_pwd);
			ImageView iv_entrance_guard_device = (ImageView) view.findViewById(R.id.iv_entrance_guard_device);
			LinearLayout ll_list1 = (LinearLayout) view.findViewById(R.id.ll_list1);
			LinearLayout ll_list2 = (LinearLayout) view.findViewById(R.id.ll_list2);
			TextView tv_invite_visit = (TextView) view.findViewById(R.id.tv_invite_visit);
			ImageView iv_visiting = (ImageView) view.findViewById(R.id.iv_visiting);
			ImageView iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
			TextView tv_visiting = (TextView) view.findViewById(R.id.tv_visiting);
			TextView tv_entrance_guard_card = (TextView) view.findViewById(R.id.tv_entrance_guard_card);
			TextView tv_entrance_guard_pwd = (TextView) view.findViewById(R.id.tv_entrance_guard_pwd);
			TextView tv_entrance_guard_device = (TextView) view.findViewById(R.id.tv_entrance_guard_device);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			TextView tv_no_eg = (TextView) view.findViewById(R.id.tv_no_eg);
			TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
			TextView tv_status = (TextView) view.findViewById(R.id.tv_status);

			// Tile slots in label order, label 0 to label 4: rl_accept_visit, rl_invite_visit,
			// rl_entrance_guard_card, rl_entrance_guard_pwd, rl_entrance_guard_device. Slot names
			// do not fix content; each slot shows whatever label listName has at its position, and
			// its icon and click target follow that label.
			RelativeLayout rl_accept_visit = (RelativeLayout) view.findViewById(R.id.rl_accept_visit);
			RelativeLayout rl_invite_visit = (RelativeLayout) view.findViewById(R.id.rl_invite_visit);
			RelativeLayout rl_entrance_guard_card = (RelativeLayout) view.findViewById(R.id.rl_entrance_guard_card);
			RelativeLayout rl_entrance_guard_pwd = (RelativeLayout) view.findViewById(R.id.rl_entrance_guard_pwd);
			RelativeLayout rl_entrance_guard_device = (RelativeLayout) view.findViewById(R.id.rl_entrance_guard_device);
			ImageView view1 = (ImageView) view.findViewById(R.id.iv_point1);
			ImageView view2 = (ImageView) view.findViewById(R.id.iv_point2);
			ImageView view3 = (ImageView) view.findViewById(R.id.iv_point3);
			ImageView view4 = (ImageView) view.findViewById(R.id.iv_point4);

			// Four member slots, each with a name, an avatar and a status badge, filled from the
			// first four sub-users after the status switch.
			TextView tv_member1 = (TextView) view.findViewById(R.id.tv_member1);
			TextView tv_member2 = (TextView) view.findViewById(R.id.tv_member2);
			TextView tv_member3 = (TextView) view.findViewById(R.id.tv_member3);
			TextView tv_member4 = (TextView) view.findViewById(R.id.tv_member4);
			TextView tv_status_hint1 = (TextView) view.findViewById(R.id.tv_status_hint1);
			TextView tv_status_hint2 = (TextView) view.findViewById(R.id.tv_status_hint2);
			TextView tv_status_hint3 = (TextView) view.findViewById(R.id.tv_status_hint3);
			TextView tv_status_hint4 = (TextView) view.findViewById(R.id.tv_status_hint4);

			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_avatar);
			LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
			final LinearLayout ll_member1 = (LinearLayout) view.findViewById(R.id.ll_member1);
			final LinearLayout ll_member2 = (LinearLayout) view.findViewById(R.id.ll_member2);
			final LinearLayout ll_member3 = (LinearLayout) view.findViewById(R.id.ll_member3);
			final LinearLayout ll_member4 = (LinearLayout) view.findViewById(R.id.ll_member4);

			ImageView civ_member1 = (ImageView) view.findViewById(R.id.civ_member1);
			ImageView civ_member2 = (ImageView) view.findViewById(R.id.civ_member2);
			ImageView civ_member3 = (ImageView) view.findViewById(R.id.civ_member3);
			ImageView civ_member4 = (ImageView) view.findViewById(R.id.civ_member4);

			// view_cover and rl_audit make up the audit overlay raised for statuses other than
			// approved; view_all and the avatars open the member list once a branch enables them.
			View view_cover = view.findViewById(R.id.view_cover);
			View view_all = view.findViewById(R.id.view_all);
			final RelativeLayout rl_audit = (RelativeLayout) view.findViewById(R.id.rl_audit);
			final Button btn_left = (Button) view.findViewById(R.id.btn_left);
			final Button btn_right = (Button) view.findViewById(R.id.btn_right);

			tv_community_name.setText(nowRoomDto.getCommunityName());
			tv_room.setText(nowRoomDto.getRoomInformation());

			// Stays null unless the room has a non-empty accessId; the tile handlers send it as
			// the accessUserId extra.
			String accessId = null ;
			if (StringUtils.hasLength(nowRoomDto.getAccessId())) {
				accessId = nowRoomDto.getAccessId();
			}

			//期限
			if (nowRoomDto.getCommunityAccessType() == 0||nowRoomDto.getCommunityAccessType() == 3) {
				// Access types 0 and 3 show the authorization end date formatted yyyy/MM/dd, and a
				// date that formats to the literal compared here reads as 永久. A null end date
				// hides the line, type 1 always shows 期限：永久, and any other type leaves tv_date as
				// the layout sets it. The status switch below may still overwrite or hide this
				// line.
				if (nowRoomDto.getAuthorizeEndDate() != null) {
					tv_date.setVisibility(View.VISIBLE);
					String strDate = "期限：";
					strDate += "2099/12/31".equals(DateUtil.coverDateFormat("yyyy/MM/dd",nowRoomDto.getAuthorizeEndDate()))?"永久":DateUtil.coverDateFormat("yyyy/MM/dd",nowRoomDto.getAuthorizeEndDate());
					tv_date.setText(strDate);
				}else {
					tv_date.setVisibility(View.GONE);
				}
			}else if (nowRoomDto.getCommunityAccessType() == 1) {
				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText("期限：永久");
			}

			//审核状态
			final int status = list.get(0).getStatus();
			// Baseline before the status switch: overlay hidden, avatars and view_all disabled,
			// add and view-all entries hidden, left button shown, both tile rows shown. Each
			// branch below turns on only what its state needs, and statuses with no matching case
			// keep this baseline.
			rl_audit.setVisibility(View.GONE);
			// A disabled view still takes the touch but does not run its OnClickListener, so the
			// avatars open the member list only after an approved branch re-enables them.
			civ_member1.setEnabled(false);
			civ_member2.setEnabled(false);
			civ_member3.setEnabled(false);
			civ_member4.setEnabled(false);
			tv_all.setVisibility(View.GONE);
			ll_add.setVisibility(View.GONE);
			btn_left.setVisibility(View.VISIBLE);
			ll_list1.setVisibility(View.VISIBLE);
			ll_list2.setVisibility(View.VISIBLE);
			view_all.setEnabled(false);


			// User type -1 and every other type get separate switches. Both read status 0 as
			// pending, 1 as approved and 2 as rejected. They differ in the pending message, in who
			// gets the member controls when approved, and in what statuses -1, 3 and 4 display.
			if (nowRoomDto.getUserType() == -1) {
				switch (status) {
					case 0://待审核
						// tv_date now carries the audit text in place of the period line set
						// above.
						tv_date.setText("审核中");
						tv_date.setVisibility(View.VISIBLE);
						view_cover.setVisibility(View.VISIBLE);
						rl_audit.setVisibility(View.VISIBLE);

						tv_status.setText("物业审核中");
						// With no property phone there is nothing to call, so only the right
						// button remains and it carries 取消. Otherwise left is 取消 and right is
						// 联系物业. Either 取消 reaches the UNBIND dialog through the click handlers.
						if (TextUtils.isEmpty(nowRoomDto.getPropertyOfficePhone())) {
							//1、物业没有配置电话，没有联系物业按钮
							btn_left.setVisibility(View.GONE);
							btn_right.setText("取消");
						} else {
							btn_left.setVisibility(View.VISIBLE);
							btn_left.setText("取消");
							btn_right.setText("联系物业");
						}

						// Up to four labels use one row, with slots shown from the left for as
						// many labels as there are. Example: labels [门禁卡, 门禁密码] show the first two
						// slots with those texts and icons and hide slots three and four. An empty
						// label list leaves the single row shown with no slot settings changed.
						if (listName.size() <= 4) {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.GONE);
							// A single label goes into the first slot. Its icon is chosen by
							// comparing the label with the five known texts, and an unknown text
							// keeps the layout's icon.
							if (listName.size() == 1) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.GONE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								if ("接受来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
								}
							} else if (listName.size() == 2) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));

							// Icon j follows label j: indexes 0 to 4 map to the five slot icons in
							// order, and each icon is picked from the label's text, not from the
							// slot.
							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}

									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 3) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j == 0) {
										view = iv_visiting;
									} else if (j == 1) {
										view = iv_invite_visit;
									} else if (j == 2) {
										view = iv_entrance_guard_card;
									} else if (j == 3) {
										view = iv_entrance_guard_pwd;
									} else if (j == 4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 4) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));
								tv_entrance_guard_pwd.setText(listName.get(3));
								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j==0) {
										view = iv_visiting;
									}else if (j==1) {
										view = iv_invite_visit;
									}else if (j==2) {
										view = iv_entrance_guard_card;
									}else if (j==3) {
										view = iv_entrance_guard_pwd;
									}else if (j==4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							}
						} else {
							// More than four labels show both rows and all five slots, filled from
							// labels 0 to 4, so this path reads at least five labels.
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.VISIBLE);
							rl_accept_visit.setVisibility(View.VISIBLE);
							rl_invite_visit.setVisibility(View.VISIBLE);
							rl_entrance_guard_card.setVisibility(View.VISIBLE);
							rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
							rl_entrance_guard_device.setVisibility(View.VISIBLE);

							tv_visiting.setText(listName.get(0));
							tv_invite_visit.setText(listName.get(1));
							tv_entrance_guard_card.setText(listName.get(2));
							tv_entrance_guard_pwd.setText(listName.get(3));
							tv_entrance_guard_device.setText(listName.get(4));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}
								if ("接受来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_device);
								}
							}
						}
						break;
					// Approved with type -1: avatars and view_all are enabled on every such page,
					// the overlay is removed, and the add-resident entry appears only while
					// getHouseholdsAdded() is 0.
					case 1://通过
						civ_member1.setEnabled(true);
						civ_member2.setEnabled(true);
						civ_member3.setEnabled(true);
						civ_member4.setEnabled(true);
						view_cover.setVisibility(View.GONE);
						if (nowRoomDto.getHouseholdsAdded() == 0) {
							ll_add.setVisibility(View.VISIBLE);
						}
						tv_all.setVisibility(View.VISIBLE);
						view_all.setEnabled(true);
						//门禁控制
						if (curAccessList.size() == 0) {
							ll_list1.setVisibility(View.GONE);
							ll_list2.setVisibility(View.GONE);
							tv_no_eg.setVisibility(View.VISIBLE);
							tv_date.setVisibility(View.GONE);
						} else {
							tv_no_eg.setVisibility(View.GONE);
							tv_date.setVisibility(View.VISIBLE);
							// Devices exist but there are no labels: both rows are hidden and only
							// the period line remains.
							if (listName.size() == 0) {
								ll_list1.setVisibility(View.GONE);
								ll_list2.setVisibility(View.GONE);
							} else {
								//层级控制
								if (listName.size() <= 4) {
									ll_list1.setVisibility(View.VISIBLE);
									ll_list2.setVisibility(View.GONE);
									if (listName.size() == 1) {
										rl_accept_visit.setVisibility(View.VISIBLE);
										rl_invite_visit.setVisibility(View.GONE);
										rl_entrance_guard_card.setVisibility(View.GONE);
										rl_entrance_guard_pwd.setVisibility(View.GONE);

										tv_visiting.setText(listName.get(0));
										if ("接受来访".equals(listName.get(0))) {
											iv_visiting.setImageResource(R.drawable.img_accept_visit);
										} else if ("邀请来访".equals(listName.get(0))) {
											iv_visiting.setImageResource(R.drawable.img_invite_visit);
										} else if ("门禁卡".equals(listName.get(0))) {
											iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);
										} else if ("门禁密码".equals(listName.get(0))) {
											iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);
										} else if ("门禁设备".equals(listName.get(0))) {
											iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
										}
									} else if (listName.size() == 2) {
										rl_accept_visit.setVisibility(View.VISIBLE);
										rl_invite_visit.setVisibility(View.VISIBLE);
										rl_entrance_guard_card.setVisibility(View.GONE);
										rl_entrance_guard_pwd.setVisibility(View.GONE);

										tv_visiting.setText(listName.get(0));
										tv_invite_visit.setText(listName.get(1));

										for (int j = 0; j < listName.size(); j++) {
											ImageView iv = null;
											if (j==0){
												iv = iv_visiting;
											}else if (j==1){
												iv = iv_invite_visit;
											}else if (j==2){
												iv = iv_entrance_guard_card;
											}else if (j==3){
												iv = iv_entrance_guard_pwd;
											}else if (j==4){
												iv = iv_entrance_guard_device;
											}
											if ("接受来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_accept_visit);
											} else if ("邀请来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_invite_visit);
											} else if ("门禁卡".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_card);
											} else if ("门禁密码".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_pwd);
											} else if ("门禁设备".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_device);
											}
										}
									} else if (listName.size() == 3) {
										rl_accept_visit.setVisibility(View.VISIBLE);
										rl_invite_visit.setVisibility(View.VISIBLE);
										rl_entrance_guard_card.setVisibility(View.VISIBLE);
										rl_entrance_guard_pwd.setVisibility(View.GONE);

										tv_visiting.setText(listName.get(0));
										tv_invite_visit.setText(listName.get(1));
										tv_entrance_guard_card.setText(listName.get(2));

										for (int j = 0; j < listName.size(); j++) {
											ImageView iv = null;
											if (j==0){
												iv = iv_visiting;
											}else if (j==1){
												iv = iv_invite_visit;
											}else if (j==2){
												iv = iv_entrance_guard_card;
											}else if (j==3){
												iv = iv_entrance_guard_pwd;
											}else if (j==4){
												iv = iv_entrance_guard_device;
											}
											if ("接受来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_accept_visit);
											} else if ("邀请来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_invite_visit);
											} else if ("门禁卡".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_card);
											} else if ("门禁密码".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_pwd);
											} else if ("门禁设备".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_device);
											}
										}
									} else if (listName.size() == 4) {
										rl_accept_visit.setVisibility(View.VISIBLE);
										rl_invite_visit.setVisibility(View.VISIBLE);
										rl_entrance_guard_card.setVisibility(View.VISIBLE);
										rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

										tv_visiting.setText(listName.get(0));
										tv_invite_visit.setText(listName.get(1));
										tv_entrance_guard_card.setText(listName.get(2));
										tv_entrance_guard_pwd.setText(listName.get(3));

										for (int j = 0; j < listName.size(); j++) {
											ImageView iv = null;
											if (j==0){
												iv = iv_visiting;
											}else if (j==1){
												iv = iv_invite_visit;
											}else if (j==2){
												iv = iv_entrance_guard_card;
											}else if (j==3){
												iv = iv_entrance_guard_pwd;
											}else if (j==4){
												iv = iv_entrance_guard_device;
											}
											if ("接受来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_accept_visit);
											} else if ("邀请来访".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_invite_visit);
											} else if ("门禁卡".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_card);
											} else if ("门禁密码".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_pwd);
											} else if ("门禁设备".equals(listName.get(j))) {
												iv.setImageResource(R.drawable.img_entrance_guard_device);
											}
										}
									}
								} else {
									ll_list1.setVisibility(View.VISIBLE);
									ll_list2.setVisibility(View.VISIBLE);
									rl_accept_visit.setVisibility(View.VISIBLE);
									rl_invite_visit.setVisibility(View.VISIBLE);
									rl_entrance_guard_card.setVisibility(View.VISIBLE);
									rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
									rl_entrance_guard_device.setVisibility(View.VISIBLE);

									tv_visiting.setText(listName.get(0));
									tv_invite_visit.setText(listName.get(1));
									tv_entrance_guard_card.setText(listName.get(2));
									tv_entrance_guard_pwd.setText(listName.get(3));
									tv_entrance_guard_device.setText(listName.get(4));

									for (int j = 0; j < listName.size(); j++) {
										ImageView iv = null;
										if (j==0){
											iv = iv_visiting;
										}else if (j==1){
											iv = iv_invite_visit;
										}else if (j==2){
											iv = iv_entrance_guard_card;
										}else if (j==3){
											iv = iv_entrance_guard_pwd;
										}else if (j==4){
											iv = iv_entrance_guard_device;
										}
										if ("接受来访".equals(listName.get(j))) {
											iv.setImageResource(R.drawable.img_accept_visit);
										} else if ("邀请来访".equals(listName.get(j))) {
											iv.setImageResource(R.drawable.img_invite_visit);
										} else if ("门禁卡".equals(listName.get(j))) {
											iv.setImageResource(R.drawable.img_entrance_guard_card);
										} else if ("门禁密码".equals(listName.get(j))) {
											iv.setImageResource(R.drawable.img_entrance_guard_pwd);
										} else if ("门禁设备".equals(listName.get(j))) {
											iv.setImageResource(R.drawable.img_entrance_guard_device);
										}
									}
								}
							}
						}
						break;
					// Statuses -1, 3 and 4 with type -1 only raise the overlay; tv_status and the
					// buttons keep the layout's texts, and the tiles are not touched.
					case -1:
					case 3:
					case 4:
						view_cover.setVisibility(View.VISIBLE);
						rl_audit.setVisibility(View.VISIBLE);
						break;
					// Rejected: the overlay reads 物业审核未通过. Left becomes 删除, which opens the DELETE
					// dialog, and right becomes 重新绑定, which opens BindRoomActivity for this room.
					case 2://物业不通过
						view_cover.setVisibility(View.VISIBLE);
						rl_audit.setVisibility(View.VISIBLE);

						tv_status.setText("物业审核未通过");
						btn_left.setText("删除");
						btn_right.setText("重新绑定");

						// The tiles stay visible under the overlay, laid out by the same
						// label-count rules as the pending case.
						if (listName.size() <= 4) {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.GONE);
							if (listName.size() == 1) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.GONE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								if ("接受来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
								}
							} else if (listName.size() == 2) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));

								for (int j = 0; j < listName.size(); j++) {
									ImageView iv = null;
									if (j==0){
										iv = iv_visiting;
									}else if (j==1){
										iv = iv_invite_visit;
									}else if (j==2){
										iv = iv_entrance_guard_card;
									}else if (j==3){
										iv = iv_entrance_guard_pwd;
									}else if (j==4){
										iv = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 3) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));

								for (int j = 0; j < listName.size(); j++) {
									ImageView iv = null;
									if (j==0){
										iv = iv_visiting;
									}else if (j==1){
										iv = iv_invite_visit;
									}else if (j==2){
										iv = iv_entrance_guard_card;
									}else if (j==3){
										iv = iv_entrance_guard_pwd;
									}else if (j==4){
										iv = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 4) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));
								tv_entrance_guard_pwd.setText(listName.get(3));

								for (int j = 0; j < listName.size(); j++) {
									ImageView iv = null;
									if (j==0){
										iv = iv_visiting;
									}else if (j==1){
										iv = iv_invite_visit;
									}else if (j==2){
										iv = iv_entrance_guard_card;
									}else if (j==3){
										iv = iv_entrance_guard_pwd;
									}else if (j==4){
										iv = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										iv.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							}
						} else {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.VISIBLE);
							rl_accept_visit.setVisibility(View.VISIBLE);
							rl_invite_visit.setVisibility(View.VISIBLE);
							rl_entrance_guard_card.setVisibility(View.VISIBLE);
							rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
							rl_entrance_guard_device.setVisibility(View.VISIBLE);

							tv_visiting.setText(listName.get(0));
							tv_invite_visit.setText(listName.get(1));
							tv_entrance_guard_card.setText(listName.get(2));
							tv_entrance_guard_pwd.setText(listName.get(3));
							tv_entrance_guard_device.setText(listName.get(4));

							for (int j = 0; j < listName.size(); j++) {
								ImageView iv = null;
								if (j==0){
									iv = iv_visiting;
								}else if (j==1){
									iv = iv_invite_visit;
								}else if (j==2){
									iv = iv_entrance_guard_card;
								}else if (j==3){
									iv = iv_entrance_guard_pwd;
								}else if (j==4){
									iv = iv_entrance_guard_device;
								}
								if ("接受来访".equals(listName.get(j))) {
									iv.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(j))) {
									iv.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(j))) {
									iv.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(j))) {
									iv.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(j))) {
									iv.setImageResource(R.drawable.img_entrance_guard_device);
								}
							}
						}
						break;
					default:
						break;
				}
			} else {
				// Every user type other than -1. Here the member controls depend on user type 4
				// once approved, and a pending binding shows either a property or a householder
				// audit.
				switch (status) {
					case 0://待审核
						tv_date.setText("审核中");
						tv_date.setVisibility(View.VISIBLE);
						// propertyAudit 1 on the first sub-user gives the same overlay and buttons
						// as the -1 pending case. Any other value shows 住户审核中 with 取消 and 继续绑定,
						// and 继续绑定 opens the resident-code screen.
						if (dto.getPropertyAudit()==1) {
							view_cover.setVisibility(View.VISIBLE);
							rl_audit.setVisibility(View.VISIBLE);

							tv_status.setText("物业审核中");
							if (TextUtils.isEmpty(nowRoomDto.getPropertyOfficePhone())) {
								//1、物业没有配置电话，没有联系物业按钮
								btn_left.setVisibility(View.GONE);
								btn_right.setText("取消");
							} else {
								btn_left.setVisibility(View.VISIBLE);
								btn_left.setText("取消");
								btn_right.setText("联系物业");
							}
						} else {
							view_cover.setVisibility(View.VISIBLE);
							rl_audit.setVisibility(View.VISIBLE);

							tv_status.setText("住户审核中");
							btn_left.setText("取消");
							btn_right.setText("继续绑定");
						}
						// Tile layout follows the same label-count rules, regardless of which
						// pending message was chosen.
						if (listName.size() <= 4) {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.GONE);
							if (listName.size() == 1) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.GONE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								if ("接受来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
								}
							} else if (listName.size() == 2) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}

									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 3) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j == 0) {
										view = iv_visiting;
									} else if (j == 1) {
										view = iv_invite_visit;
									} else if (j == 2) {
										view = iv_entrance_guard_card;
									} else if (j == 3) {
										view = iv_entrance_guard_pwd;
									} else if (j == 4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 4) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));
								tv_entrance_guard_pwd.setText(listName.get(3));
								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j==0) {
										view = iv_visiting;
									}else if (j==1) {
										view = iv_invite_visit;
									}else if (j==2) {
										view = iv_entrance_guard_card;
									}else if (j==3) {
										view = iv_entrance_guard_pwd;
									}else if (j==4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							}
						} else {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.VISIBLE);
							rl_accept_visit.setVisibility(View.VISIBLE);
							rl_invite_visit.setVisibility(View.VISIBLE);
							rl_entrance_guard_card.setVisibility(View.VISIBLE);
							rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
							rl_entrance_guard_device.setVisibility(View.VISIBLE);

							tv_visiting.setText(listName.get(0));
							tv_invite_visit.setText(listName.get(1));
							tv_entrance_guard_card.setText(listName.get(2));
							tv_entrance_guard_pwd.setText(listName.get(3));
							tv_entrance_guard_device.setText(listName.get(4));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								}else if (j==4) {
									view = iv_entrance_guard_device;
								}
								if ("接受来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_device);
								}
							}
						}
						break;
					// Approved for a non -1 type: avatars are enabled and the overlay is removed
					// for every user type. Only type 4 also gets tv_all and view_all, plus the
					// add-resident entry while getHouseholdsAdded() is 0.
					case 1://通过
						civ_member1.setEnabled(true);
						civ_member2.setEnabled(true);
						civ_member3.setEnabled(true);
						civ_member4.setEnabled(true);
						view_cover.setVisibility(View.GONE);
						if (nowRoomDto.getUserType() == 4) {
							tv_all.setVisibility(View.VISIBLE);
							if (nowRoomDto.getHouseholdsAdded() == 0) {
								ll_add.setVisibility(View.VISIBLE);
							}
							view_all.setEnabled(true);
						}
						//门禁控制
						if (curAccessList.size() == 0) {
							// Same device gate as the -1 approved case: no devices hides both rows
							// and the period line and shows tv_no_eg.
							ll_list1.setVisibility(View.GONE);
							ll_list2.setVisibility(View.GONE);
							tv_no_eg.setVisibility(View.VISIBLE);
							tv_date.setVisibility(View.GONE);
						} else {
							tv_no_eg.setVisibility(View.GONE);
							tv_date.setVisibility(View.VISIBLE);
							// Unlike the -1 approved case there is no separate zero-label check.
							// An empty label list takes this branch, shows the single row and
							// leaves the slots as the layout defines them.
							if (listName.size() <= 4) {
								ll_list1.setVisibility(View.VISIBLE);
								ll_list2.setVisibility(View.GONE);
								if (listName.size() == 1) {
									rl_accept_visit.setVisibility(View.VISIBLE);
									rl_invite_visit.setVisibility(View.GONE);
									rl_entrance_guard_card.setVisibility(View.GONE);
									rl_entrance_guard_pwd.setVisibility(View.GONE);

									tv_visiting.setText(listName.get(0));
									if ("接受来访".equals(listName.get(0))) {
										iv_visiting.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(0))) {
										iv_visiting.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(0))) {
										iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(0))) {
										iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(0))) {
										iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
									}
								} else if (listName.size() == 2) {
									rl_accept_visit.setVisibility(View.VISIBLE);
									rl_invite_visit.setVisibility(View.VISIBLE);
									rl_entrance_guard_card.setVisibility(View.GONE);
									rl_entrance_guard_pwd.setVisibility(View.GONE);

									tv_visiting.setText(listName.get(0));
									tv_invite_visit.setText(listName.get(1));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}

									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 3) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j == 0) {
										view = iv_visiting;
									} else if (j == 1) {
										view = iv_invite_visit;
									} else if (j == 2) {
										view = iv_entrance_guard_card;
									} else if (j == 3) {
										view = iv_entrance_guard_pwd;
									} else if (j == 4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							} else if (listName.size() == 4) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));
								tv_entrance_guard_pwd.setText(listName.get(3));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j==0) {
										view = iv_visiting;
									}else if (j==1) {
										view = iv_invite_visit;
									}else if (j==2) {
										view = iv_entrance_guard_card;
									}else if (j==3) {
										view = iv_entrance_guard_pwd;
									}else if (j==4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							}
						} else {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.VISIBLE);
							rl_accept_visit.setVisibility(View.VISIBLE);
							rl_invite_visit.setVisibility(View.VISIBLE);
							rl_entrance_guard_card.setVisibility(View.VISIBLE);
							rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
							rl_entrance_guard_device.setVisibility(View.VISIBLE);

							tv_visiting.setText(listName.get(0));
							tv_invite_visit.setText(listName.get(1));
							tv_entrance_guard_card.setText(listName.get(2));
							tv_entrance_guard_pwd.setText(listName.get(3));
							tv_entrance_guard_device.setText(listName.get(4));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}
								if ("接受来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_device);
								}
							}
						}
					}
					break;
					// Statuses -1 and 4 change nothing, so the page keeps the baseline: no
					// overlay, avatars disabled, tiles as the layout defines them.
					case -1:
					case 4:
						break;
					// Status 3 raises the overlay without changing its texts or buttons.
					case 3:
						view_cover.setVisibility(View.VISIBLE);
						rl_audit.setVisibility(View.VISIBLE);
						break;
					// Rejected for other types, with the same texts and buttons as the -1 rejected
					// case. The overlay is raised again after the tile setup for every label
					// count, so it shows even when no inner case matched.
					case 2://驳回
						tv_status.setText("物业审核未通过");
						btn_left.setText("删除");
						btn_right.setText("重新绑定");

						if (listName.size() <= 4) {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.GONE);
							if (listName.size() == 1) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.GONE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								if ("接受来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_accept_visit);

									// In the one-label case the overlay is raised inside each
									// known-label branch. An unknown label still gets it from the
									// shared lines after the count chain.
									view_cover.setVisibility(View.VISIBLE);
									rl_audit.setVisibility(View.VISIBLE);
								} else if ("邀请来访".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_invite_visit);

									view_cover.setVisibility(View.VISIBLE);
									rl_audit.setVisibility(View.VISIBLE);
								} else if ("门禁卡".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_card);

									view_cover.setVisibility(View.VISIBLE);
									rl_audit.setVisibility(View.VISIBLE);
								} else if ("门禁密码".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_pwd);

									view_cover.setVisibility(View.VISIBLE);
									rl_audit.setVisibility(View.VISIBLE);
								} else if ("门禁设备".equals(listName.get(0))) {
									iv_visiting.setImageResource(R.drawable.img_entrance_guard_device);
									view_cover.setVisibility(View.VISIBLE);
									rl_audit.setVisibility(View.VISIBLE);
								}
							} else if (listName.size() == 2) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.GONE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}

									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}

								view_cover.setVisibility(View.VISIBLE);
								rl_audit.setVisibility(View.VISIBLE);
							} else if (listName.size() == 3) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.GONE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j == 0) {
										view = iv_visiting;
									} else if (j == 1) {
										view = iv_invite_visit;
									} else if (j == 2) {
										view = iv_entrance_guard_card;
									} else if (j == 3) {
										view = iv_entrance_guard_pwd;
									} else if (j == 4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}

								view_cover.setVisibility(View.VISIBLE);
								rl_audit.setVisibility(View.VISIBLE);
							} else if (listName.size() == 4) {
								rl_accept_visit.setVisibility(View.VISIBLE);
								rl_invite_visit.setVisibility(View.VISIBLE);
								rl_entrance_guard_card.setVisibility(View.VISIBLE);
								rl_entrance_guard_pwd.setVisibility(View.VISIBLE);

								tv_visiting.setText(listName.get(0));
								tv_invite_visit.setText(listName.get(1));
								tv_entrance_guard_card.setText(listName.get(2));
								tv_entrance_guard_pwd.setText(listName.get(3));

								for (int j = 0; j < listName.size(); j++) {
									ImageView view = null;
									if (j == 0) {
										view = iv_visiting;
									} else if (j == 1) {
										view = iv_invite_visit;
									} else if (j == 2) {
										view = iv_entrance_guard_card;
									} else if (j == 3) {
										view = iv_entrance_guard_pwd;
									} else if (j == 4) {
										view = iv_entrance_guard_device;
									}
									if ("接受来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_accept_visit);
									} else if ("邀请来访".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_invite_visit);
									} else if ("门禁卡".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_card);
									} else if ("门禁密码".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_pwd);
									} else if ("门禁设备".equals(listName.get(j))) {
										view.setImageResource(R.drawable.img_entrance_guard_device);
									}
								}
							}
							// Raised here as well, so a label count that matched none of the inner
							// cases, such as zero, still ends with the overlay shown.
							view_cover.setVisibility(View.VISIBLE);
							rl_audit.setVisibility(View.VISIBLE);
						} else {
							ll_list1.setVisibility(View.VISIBLE);
							ll_list2.setVisibility(View.VISIBLE);
							rl_accept_visit.setVisibility(View.VISIBLE);
							rl_invite_visit.setVisibility(View.VISIBLE);
							rl_entrance_guard_card.setVisibility(View.VISIBLE);
							rl_entrance_guard_pwd.setVisibility(View.VISIBLE);
							rl_entrance_guard_device.setVisibility(View.VISIBLE);

							tv_visiting.setText(listName.get(0));
							tv_invite_visit.setText(listName.get(1));
							tv_entrance_guard_card.setText(listName.get(2));
							tv_entrance_guard_pwd.setText(listName.get(3));
							tv_entrance_guard_device.setText(listName.get(4));

							for (int j = 0; j < listName.size(); j++) {
								ImageView view = null;
								if (j == 0) {
									view = iv_visiting;
								} else if (j == 1) {
									view = iv_invite_visit;
								} else if (j == 2) {
									view = iv_entrance_guard_card;
								} else if (j == 3) {
									view = iv_entrance_guard_pwd;
								} else if (j == 4) {
									view = iv_entrance_guard_device;
								}
								if ("接受来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_accept_visit);
								} else if ("邀请来访".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_invite_visit);
								} else if ("门禁卡".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_card);
								} else if ("门禁密码".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_pwd);
								} else if ("门禁设备".equals(listName.get(j))) {
									view.setImageResource(R.drawable.img_entrance_guard_device);
								}
							}
							view_cover.setVisibility(View.VISIBLE);
							rl_audit.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
			}

			// This runs after the status switch has written listName into tv_visiting, so it tests
			// the label the first tile ends up showing. The red point then shows only when
			// getGuestRecordNum() is above zero.
			if ("接受来访".equals(tv_visiting.getText().toString().trim())) {
				if (nowRoomDto.getGuestRecordNum()>0) {
					iv_red_point.setVisibility(View.VISIBLE);
				}else {
					iv_red_point.setVisibility(View.GONE);
				}
			}

			// view_all and the four avatars all open the same member list for this room; they
			// react only once an approved branch has enabled them.
			view_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpAllMember(nowRoomDto,nowRoomDto.getRoomInformation());
				}
			});
			civ_member1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpAllMember(nowRoomDto,nowRoomDto.getRoomInformation());
				}
			});
			civ_member2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpAllMember(nowRoomDto,nowRoomDto.getRoomInformation());
				}
			});
			civ_member3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpAllMember(nowRoomDto,nowRoomDto.getRoomInformation());
				}
			});
			civ_member4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpAllMember(nowRoomDto,nowRoomDto.getRoomInformation());
				}
			});

			//管理按钮事件
			btn_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (btn_left.getText().toString().trim()){
						case "取消":
							mActivity.showActionDialog(HouseAndEntranceGuardActivity.UNBIND,nowRoomDto);
							break;
						case "删除":
							mActivity.showActionDialog(HouseAndEntranceGuardActivity.DELETE,nowRoomDto);
							break;
					}
				}
			});
			// The right button says 取消 only when the property office has no phone number and
			// btn_left is hidden. It then opens the same cancel dialog. 联系物业 opens the CALL dialog. Only
			// the two binding labels start an activity, and `it` stays null for the dialog cases.
			btn_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = null;
					switch (btn_right.getText().toString().trim()){
						case "联系物业":
							mActivity.showActionDialog(HouseAndEntranceGuardActivity.CALL,nowRoomDto);
							break;
						case "继续绑定":
							// The resident-code screen gets the extras BindRoomActivity gives it,
							// from the room whose binding waits for the householder's code.
							it = new Intent(mActivity, GainResidentsCodeActivity.class);
							it.putExtra("boundNumber", nowRoomDto.getBoundNumber());
							it.putExtra("realName", nowRoomDto.getRealName());
							// The phone extra is the stored userId, read from preferences at click
							// time rather than taken from the room.
							it.putExtra("phone", SharedPreferencesUtil.read("AXD", "userId", String.class, ""));
							it.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
							it.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							it.putExtra("auditorType", "Owner_Audit");
							it.putExtra("phoneList", new ArrayList<String>(Collections.singletonList(nowRoomDto.getHouseHolderPhone())));
							it.putExtra("communityName", nowRoomDto.getCommunityName());
							it.putExtra("roomInformation", nowRoomDto.getRoomInformation());
							it.putExtra("propertyOfficePhone", nowRoomDto.getPropertyOfficePhone());
							break;
						case "重新绑定":
							// 重新绑定 copies this room's community and address fields into a new
							// MyRoomsDto and passes it as roomDto, so the bind screen starts from
							// the same room.
							it = new Intent(mActivity,BindRoomActivity.class);
							MyRoomsDto roomsDto = new MyRoomsDto();
							roomsDto.setRoomNumber(nowRoomDto.getRoomNumber());
							roomsDto.setCommunityNumber(nowRoomDto.getCommunityNumber());
							roomsDto.setCommunityName(nowRoomDto.getCommunityName());
							roomsDto.setRealName(nowRoomDto.getRealName());
							roomsDto.setPropertyOfficePhone(nowRoomDto.getPropertyOfficePhone());
							roomsDto.setUnit(nowRoomDto.getUnit());
							roomsDto.setBuilding(nowRoomDto.getBuilding());
							roomsDto.setFloor(nowRoomDto.getFloor());
							roomsDto.setRoom(nowRoomDto.getRoom());
							roomsDto.setRoomNumber(nowRoomDto.getRoomNumber());
							it.putExtra("roomDto",roomsDto);
							break;
						case "取消":
							mActivity.showActionDialog(HouseAndEntranceGuardActivity.UNBIND,nowRoomDto);
							break;
					}
					if(it!=null) {
						mActivity.startActivity(it);
					}
				}
			});

			//我的门禁的帮助
			iv_help.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MyEntranceGuardHelperActivity.class);
					intent.putExtra("communityAccessType",nowRoomDto.getCommunityAccessType());
					mActivity.startActivity(intent);
				}
			});

			// Final copy of accessId for the tile handlers; it is null when the room had no
			// accessId.
			final String finalAccessId = accessId;
			// Each tile routes by the text its own label shows, because listName may put any
			// feature in any slot. Example: labels [门禁密码, 接受来访] make this first slot start the
			// password flow and the second slot open AcceptVisitActivity. The visit and password
			// branches check for devices and toast 未查询到门禁设备 when there are none. jumpEntityCard
			// makes that check itself, and jumpEntranceGuardDevice opens the device list whatever
			// its size.
			rl_accept_visit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("接受来访".equals(tv_visiting.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, AcceptVisitActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							// User type -1 goes out as an empty string, and any other type as its
							// decimal text.
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							intent.putExtra("roomBoundNumber", nowRoomDto.getBoundNumber());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							mActivity.startActivity(intent);
						}
					} else if ("邀请来访".equals(tv_visiting.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							// The guest screen receives the access id, the room's address parts,
							// its access type and the user type.
							Intent intent = new Intent(mActivity, GuestAuthorizedActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							intent.putExtra("comunityName", nowRoomDto.getCommunityName());
							intent.putExtra("building", nowRoomDto.getBuilding());
							intent.putExtra("unit", nowRoomDto.getUnit());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							intent.putExtra("room",nowRoomDto.getRoom());
							intent.putExtra("communityAccessType",nowRoomDto.getCommunityAccessType());

							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							mActivity.startActivity(intent);
						}
					} else if ("门禁卡".equals(tv_visiting.getText().toString().trim())) {
						jumpEntityCard(curAccessList,nowRoomDto,x1);
					} else if ("门禁密码".equals(tv_visiting.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							// Password setup needs a device with accessType 1. The first such
							// device sets roomNum to this room's room value, read again from
							// roomsDtos by x1. Example: device types [2, 1] set roomNum at k=1,
							// while [2, 2], or an empty room value, leave it empty and show the
							// 大门门禁不能设置密码 toast.
							String roomNum = null;
							for(int k=0;curAccessList!=null && k<curAccessList.size();k++){
								if(curAccessList.get(k).getAccessType() == 1 &&  TextUtils.isEmpty(roomNum)){
									roomNum = roomsDtos.get(x1).getRoom();
								}
							}
							if(TextUtils.isEmpty(roomNum)){
								ToastUtils.showToast("大门门禁不能设置密码!");
							}else {
								// A room without a roomIndex stops here with the 缺失房间绑定信息 toast
								// instead of opening the list screen.
								if(!EmptyUtils.isNotEmpty(nowRoomDto.getRoomIndex())){
									ToastUtils.showToast("缺失房间绑定信息，请联系物业或者客服!");
								}else {
									// The list screen receives the whole device list and a title
									// joined from community, building, unit, floor and roomNum
									// with no separators. The analytics event is logged right
									// after the screen is started.
									Intent intent = new Intent(mActivity, EntranceGuardListActivity.class);
									intent.putExtra("roomIndex", nowRoomDto.getRoomIndex());
									intent.putExtra("roomNum", nowRoomDto.getRoomNumber());
									intent.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
									intent.putExtra("AccessManagements", (Serializable) curAccessList);
									intent.putExtra("community_name", nowRoomDto.getCommunityName() + nowRoomDto.getBuilding() + nowRoomDto.getUnit() + nowRoomDto.getFloor() +roomNum );
									mActivity.startActivity(intent);
									MobclickAgent.onEvent(mActivity, "click_entrance_guard_password");
								}
							}
						}
					} else if ("门禁设备".equals(tv_visiting.getText().toString().trim())) {
						jumpEntranceGuardDevice(curAccessList,nowRoomDto.getCommunityAccessType());
					}
				}
			});

			// Same routing as the first slot, keyed on the text of tv_invite_visit.
			rl_invite_visit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("接受来访".equals(tv_invite_visit.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, AcceptVisitActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							intent.putExtra("roomBoundNumber", nowRoomDto.getBoundNumber());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							mActivity.startActivity(intent);
						}
					} else if ("邀请来访".equals(tv_invite_visit.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, GuestAuthorizedActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							intent.putExtra("comunityName", nowRoomDto.getCommunityName());
							intent.putExtra("building", nowRoomDto.getBuilding());
							intent.putExtra("unit", nowRoomDto.getUnit());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							intent.putExtra("room",nowRoomDto.getRoom());
							intent.putExtra("communityAccessType",nowRoomDto.getCommunityAccessType());
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							mActivity.startActivity(intent);
						}
					} else if ("门禁卡".equals(tv_invite_visit.getText().toString().trim())) {
						jumpEntityCard(curAccessList,nowRoomDto,x1);
					} else if ("门禁密码".equals(tv_invite_visit.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							String roomNum = null;
							for(int k=0;curAccessList!=null && k<curAccessList.size();k++){
								if(curAccessList.get(k).getAccessType() == 1 &&  TextUtils.isEmpty(roomNum)){
									roomNum = roomsDtos.get(x1).getRoom();
								}
							}
							if(TextUtils.isEmpty(roomNum)){
								ToastUtils.showToast("大门门禁不能设置密码!");
							}else {
								if(!EmptyUtils.isNotEmpty(nowRoomDto.getRoomIndex())){
									ToastUtils.showToast("缺失房间绑定信息，请联系物业或者客服!");
								}else {
									Intent intent = new Intent(mActivity, EntranceGuardListActivity.class);
									intent.putExtra("roomIndex", nowRoomDto.getRoomIndex());
									intent.putExtra("roomNum", nowRoomDto.getRoomNumber());
									intent.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
									intent.putExtra("AccessManagements", (Serializable) curAccessList);
									intent.putExtra("community_name", nowRoomDto.getCommunityName() + nowRoomDto.getBuilding() + nowRoomDto.getUnit() + nowRoomDto.getFloor() + roomNum);
									mActivity.startActivity(intent);
									MobclickAgent.onEvent(mActivity, "click_entrance_guard_password");
								}
							}
						}
					} else if ("门禁设备".equals(tv_invite_visit.getText().toString().trim())) {
						jumpEntranceGuardDevice(curAccessList,nowRoomDto.getCommunityAccessType());
					}
				}
			});

			// Same routing as the first slot, keyed on the text of tv_entrance_guard_card.
			rl_entrance_guard_card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("接受来访".equals(tv_entrance_guard_card.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, AcceptVisitActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							intent.putExtra("roomBoundNumber", nowRoomDto.getBoundNumber());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							mActivity.startActivity(intent);
						}
					} else if ("邀请来访".equals(tv_entrance_guard_card.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, GuestAuthorizedActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							intent.putExtra("comunityName", nowRoomDto.getCommunityName());
							intent.putExtra("building", nowRoomDto.getBuilding());
							intent.putExtra("unit", nowRoomDto.getUnit());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							intent.putExtra("room",nowRoomDto.getRoom());
							intent.putExtra("communityAccessType",nowRoomDto.getCommunityAccessType());
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							mActivity.startActivity(intent);
						}
					} else if ("门禁卡".equals(tv_entrance_guard_card.getText().toString().trim())) {
						jumpEntityCard(curAccessList,nowRoomDto,x1);
					} else if ("门禁密码".equals(tv_entrance_guard_card.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							String roomNum = null;
							for(int k=0;curAccessList!=null && k<curAccessList.size();k++){
								if(curAccessList.get(k).getAccessType() == 1 &&  TextUtils.isEmpty(roomNum)){
									roomNum = roomsDtos.get(x1).getRoom();
								}
							}
							if(TextUtils.isEmpty(roomNum)){
								ToastUtils.showToast("大门门禁不能设置密码!");
							}else {
								if(!EmptyUtils.isNotEmpty(nowRoomDto.getRoomIndex())){
									ToastUtils.showToast("缺失房间绑定信息，请联系物业或者客服!");
								}else {
									Intent intent = new Intent(mActivity, EntranceGuardListActivity.class);
									intent.putExtra("roomIndex", nowRoomDto.getRoomIndex());
									intent.putExtra("roomNum", nowRoomDto.getRoomNumber());
									intent.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
									intent.putExtra("AccessManagements", (Serializable) curAccessList);
									intent.putExtra("community_name", nowRoomDto.getCommunityName() + nowRoomDto.getBuilding() + nowRoomDto.getUnit() + nowRoomDto.getFloor() + roomNum );
									mActivity.startActivity(intent);
									MobclickAgent.onEvent(mActivity, "click_entrance_guard_password");
								}
							}
						}
					} else if ("门禁设备".equals(tv_entrance_guard_card.getText().toString().trim())) {
						jumpEntranceGuardDevice(curAccessList,nowRoomDto.getCommunityAccessType());
					}
				}
			});

			// Same routing as the first slot, keyed on the text of tv_entrance_guard_pwd.
			rl_entrance_guard_pwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("接受来访".equals(tv_entrance_guard_pwd.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, AcceptVisitActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							intent.putExtra("roomBoundNumber", nowRoomDto.getBoundNumber());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							mActivity.startActivity(intent);
						}
					} else if ("邀请来访".equals(tv_entrance_guard_pwd.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							Intent intent = new Intent(mActivity, GuestAuthorizedActivity.class);
							intent.putExtra("accessUserId", finalAccessId);
							intent.putExtra("comunityName", nowRoomDto.getCommunityName());
							intent.putExtra("building", nowRoomDto.getBuilding());
							intent.putExtra("unit", nowRoomDto.getUnit());
							intent.putExtra("roomNumber", nowRoomDto.getRoomNumber());
							intent.putExtra("room",nowRoomDto.getRoom());
							intent.putExtra("communityAccessType",nowRoomDto.getCommunityAccessType());
							if (nowRoomDto.getUserType() == -1) {
								intent.putExtra("userType", "");
							} else {
								intent.putExtra("userType", String.valueOf(nowRoomDto.getUserType()));
							}
							mActivity.startActivity(intent);
						}
					} else if ("门禁卡".equals(tv_entrance_guard_pwd.getText().toString().trim())) {
						jumpEntityCard(curAccessList,nowRoomDto,x1);
					} else if ("门禁密码".equals(tv_entrance_guard_pwd.getText().toString().trim())) {
						if (curAccessList.size() == 0) {
							mActivity.showToast("未查询到门禁设备");
						} else {
							String roomNum = null;
							for(int k=0;curAccessList!=null && k<curAccessList.size();k++){
								if(curAccessList.get(k).getAccessType() == 1 &&  TextUtils.isEmpty(roomNum)){
									roomNum = roomsDtos.get(x1).getRoom();
								}
							}
							if(TextUtils.isEmpty(roomNum)){
								ToastUtils.showToast("大门门禁不能设置密码!");
							}else {
								if(!EmptyUtils.isNotEmpty(nowRoomDto.getRoomIndex())){
									ToastUtils.showToast("缺失房间绑定信息，请联系物业或者客服!");
								}else {
									Intent intent = new Intent(mActivity, EntranceGuardListActivity.class);
									intent.putExtra("roomIndex", nowRoomDto.getRoomIndex());
									intent.putExtra("roomNum", nowRoomDto.getRoomNumber());
									intent.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
									intent.putExtra("AccessManagements", (Serializable) curAccessList);
									intent.putExtra("community_name", nowRoomDto.getCommunityName() + nowRoomDto.getBuilding() + nowRoomDto.getUnit() + nowRoomDto.getFloor() + roomNum );
									mActivity.startActivity(intent);
									MobclickAgent.onEvent(mActivity, "click_entrance_guard_password");
								}
							}
						}
					} else if ("门禁设备".equals(tv_entrance_guard_pwd.getText().toString().trim())) {
						jumpEntranceGuardDevice(curAccessList,nowRoomDto.getCommunityAccessType());
					}
				}
			});

			// The fifth slot ignores its label and always opens the device list, even when the
			// room has no devices.
			rl_entrance_guard_device.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpEntranceGuardDevice(curAccessList,nowRoomDto.getCommunityAccessType());
				}
			});

			// Setting a listener makes the cover clickable, so it consumes taps and the tiles
			// beneath it do not react while the overlay is up.
			view_cover.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//遮罩处点击无效果
				}
			});

			// Member slots follow the first four sub-users in list order, and any further
			// sub-users are not shown on the page. setStatusHint adds each member's audit badge.
			if (list.size() >= 4) {
				ll_member1.setVisibility(View.VISIBLE);
				ll_member2.setVisibility(View.VISIBLE);
				ll_member3.setVisibility(View.VISIBLE);
				ll_member4.setVisibility(View.VISIBLE);

				// List index k fills slot k+1; the order of these calls does not affect the
				// result.
				loadImage(list.get(3), civ_member4);
				loadImage(list.get(2), civ_member3);
				loadImage(list.get(1), civ_member2);
				loadImage(list.get(0), civ_member1);

				tv_member4.setText(list.get(3).getRealName());
				tv_member3.setText(list.get(2).getRealName());
				tv_member2.setText(list.get(1).getRealName());
				tv_member1.setText(list.get(0).getRealName());

				setStatusHint(tv_status_hint1, list.get(0));
				setStatusHint(tv_status_hint2, list.get(1));
				setStatusHint(tv_status_hint3, list.get(2));
				setStatusHint(tv_status_hint4, list.get(3));
			} else {
				// The cases have no break and fall through: a count of 3 fills slots 3, 2 and 1,
				// and a count of 2 fills slots 2 and 1. Slots above the count keep the layout's
				// visibility.
				switch (list.size()) {
					case 3:
						loadImage(list.get(2), civ_member3);
						tv_member3.setText(list.get(2).getRealName());
						ll_member3.setVisibility(View.VISIBLE);

						setStatusHint(tv_status_hint3, list.get(2));
					case 2:
						loadImage(list.get(1), civ_member2);
						tv_member2.setText(list.get(1).getRealName());
						ll_member2.setVisibility(View.VISIBLE);

						setStatusHint(tv_status_hint2, list.get(1));
					case 1:
						loadImage(list.get(0), civ_member1);
						tv_member1.setText(list.get(0).getRealName());
						ll_member1.setVisibility(View.VISIBLE);

						setStatusHint(tv_status_hint1, list.get(0));
					default:
						break;
				}
			}

			// Opens the add-resident screen for this room's community and room number; the entry
			// is visible only where an approved branch showed it.
			ll_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mActivity, AddResidentsActivity.class);
					it.putExtra("communityNumber", nowRoomDto.getCommunityNumber());
					it.putExtra("roomNumber", nowRoomDto.getRoomNumber());
					mActivity.startActivity(it);
				}
			});
			ll_member1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			ll_member2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			ll_member3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			ll_member4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Appended last, so the page's position in viewList equals i.
			viewList.add(view);


		}
	}

	/**
	 * Opens the device list with a copy of the room's devices. The copy is an ArrayList, which
	 * implements Serializable, so the list can go into the extra whatever List type was passed in.
	 * The community access type goes along unchanged.
	 */
	private void jumpEntranceGuardDevice(List<SmartAccessDto> curAccessList,int communityAccessType) {
		List<SmartAccessDto> dtos = new ArrayList<>();
		for (int j = 0;j<curAccessList.size(); j++) {
			dtos.add(curAccessList.get(j));
		}
		Intent intent = new Intent(mActivity, LockFacilityActivity.class);
		intent.putExtra("SmartAccessDto", (Serializable) dtos);
		intent.putExtra("communityAccessType",communityAccessType);
		mActivity.startActivity(intent);
	}

	/**
	 * Opens the card screen only when some device has accessType 1 and this room has a non-empty
	 * room value, found the same way as in the password flow; otherwise a toast explains why.
	 * Access types 0, 2 and 3 send the binding, room, community, device list, building-unit list
	 * and user type. Type 1 sends only the room number, and any other type sends just the type.
	 */
	private void jumpEntityCard(List<SmartAccessDto> curAccessList,NewRoomsDto dto,int x1) {
		if (curAccessList.size() == 0) {
			mActivity.showToast("未查询到门禁设备");
		} else {
			String roomNum = null;
			for(int k=0;curAccessList!=null && k<curAccessList.size();k++){
				if(curAccessList.get(k).getAccessType() == 1 &&  TextUtils.isEmpty(roomNum)){
					roomNum = roomsDtos.get(x1).getRoom();
				}
			}
			if(TextUtils.isEmpty(roomNum)){
				ToastUtils.showToast("大门门禁不能添加门禁卡!");
			}else {
				Intent intent = new Intent(mActivity, AddEntityCardActivity.class);
				intent.putExtra("communityAccessType", dto.getCommunityAccessType());
				if (dto.getCommunityAccessType() == 0||dto.getCommunityAccessType() == 2||dto.getCommunityAccessType()==3) {
					intent.putExtra("boundNumber", dto.getBoundNumber());
					intent.putExtra("roomNumber", dto.getRoomNumber());
					intent.putExtra("communityNumber", dto.getCommunityNumber());
					intent.putExtra("communityName", dto.getCommunityName());
					intent.putExtra("AccessManagements", (Serializable) curAccessList);
					// roomList holds building,unit pairs of the accessType 1 devices, built by
					// getBuildingUnitList.
					intent.putExtra("roomList", (Serializable) getBuildingUnitList(curAccessList));
					intent.putExtra("userType", String.valueOf(dto.getUserType()));
				} else if (dto.getCommunityAccessType() == 1) {
					intent.putExtra("roomNumber", dto.getRoomNumber());
				}
				// The analytics event uses the application context and is logged before the card
				// screen starts.
				MobclickAgent.onEvent(mActivity.getApplicationContext(), "click_entrance_guard_card_click");
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Sets one member's badge: 待审核 for status 0 and 审核不通过 for status 2, each with its own
	 * background. For user type -1, statuses -1, 1, 3 and 4 hide the badge. For other types only 1
	 * and 3 hide it, so -1 and 4 keep it visible with the layout's text. Unlisted statuses also
	 * leave it visible and unchanged.
	 */
	private void setStatusHint(TextView tvHint,SubUserDto dto) {
		int status = dto.getStatus();
		// Shown first so each call starts from a visible badge, and only the hiding cases turn it
		// off.
		tvHint.setVisibility(View.VISIBLE);

		// Integer.valueOf(-1).equals compares by value and is false for a null userType, so a
		// member without a type takes the second switch.
		if (Integer.valueOf(-1).equals(dto.getUserType())){
			switch (status){
				case 0://待审核
					tvHint.setText("待审核");
					tvHint.setBackgroundResource(R.drawable.shape_color4990e2_radius4dp_bg);
					break;
				case -1:
				case 1://通过
				case 3:
				case 4:
					tvHint.setVisibility(View.GONE);
					break;
				case 2://驳回
					tvHint.setText("审核不通过");
					tvHint.setBackgroundResource(R.drawable.shape_colorfec05c_radius4dp_bg);
					break;
				default:
					break;
			}
		}else {
			switch (status) {
				case 0://待审核
					tvHint.setText("待审核");
					tvHint.setBackgroundResource(R.drawable.shape_color4990e2_radius4dp_bg);
					break;
				case 1://通过
				case 3:
					tvHint.setVisibility(View.GONE);
					break;
				case 2://驳回
					tvHint.setText("审核不通过");
					tvHint.setBackgroundResource(R.drawable.shape_colorfec05c_radius4dp_bg);
					break;
			}
		}
	}

	/**
	 * Picks an avatar for one member. A URL containing :// is used as is, and any other path is
	 * prefixed with Constant.Gateway.FirlUrl, so avatar/1.png becomes FirlUrl followed by
	 * avatar/1.png. Without an avatar, a member whose userType is null gets the logged-in user's
	 * avatar by the same rule, and every other member gets img_head. ImageUtils is given img_head
	 * for both of its drawable arguments.
	 */
	private void loadImage(SubUserDto roomsDto, ImageView civ) {
		if (StringUtils.hasLength(roomsDto.getAvatarUrl())) {
			String url;
			if (roomsDto.getAvatarUrl().contains("://")) {
				url = roomsDto.getAvatarUrl();
			} else {
				url = Constant.Gateway.FirlUrl + roomsDto.getAvatarUrl();
			}
			ImageUtils.loadImage(mActivity,url,civ,R.drawable.img_head,R.drawable.img_head);
		}else{
			String currentUserIconUrl = null;
			// mLoginDto is null when no login record was stored, so it is checked before its
			// avatar is read.
			if(mLoginDto!=null&& StringUtils.hasLength(mLoginDto.getExtrDatas().getAvatar())){
				currentUserIconUrl = mLoginDto.getExtrDatas().getAvatar();
			}
			if(roomsDto.getUserType()==null&&StringUtils.hasLength(currentUserIconUrl)){
				String s = currentUserIconUrl.contains("://") ? currentUserIconUrl : Constant.Gateway.FirlUrl + currentUserIconUrl;
				ImageUtils.loadImage(mActivity, s, civ, R.drawable.img_head, R.drawable.img_head);
			}else{
				civ.setImageResource(R.drawable.img_head);
			}
		}
	}

	/**
	 * One page per room from the last setData call.
	 */
	@Override
	public int getCount() {
		return viewList.size();
	}

	/**
	 * Pages are their own keys: instantiateItem returns the same view it adds.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Views are prebuilt, so this only attaches the stored view for the position and returns it as
	 * the key.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	/**
	 * Only detaches the view; it stays in viewList and is attached again if the pager comes back
	 * to that position.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Reporting every item as gone makes the pager drop and re-instantiate all pages on
	 * notifyDataSetChanged. This is needed because setData replaces every view object instead of
	 * updating the old ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Returns building,unit strings for devices with accessType 1, in list order and keeping
	 * duplicates. Example: building 3 and unit 2 give 3,2. When EmptyUtils.isNotEmpty rejects the
	 * list, the result is an empty list.
	 */
	private List<String> getBuildingUnitList(List<SmartAccessDto> list){
		List<String> roomList = new ArrayList<>();
		if(EmptyUtils.isNotEmpty(list)){
			for(int i=0;i<list.size();i++){
				if(list.get(i).getAccessType() == 1){
					roomList.add(list.get(i).getBuilding()+","+list.get(i).getUnit());
				}
			}
		}
		return roomList;
	}
	/**
	 * Opens the member list for a room. roomInformation is a separate argument, and every caller
	 * here passes the room's own getRoomInformation().
	 */
	private void jumpAllMember(NewRoomsDto dto,String roomInformation) {
		Intent it = new Intent(mActivity,AllMemberActivity.class);
		it.putExtra("roomNumber", dto.getRoomNumber());
		it.putExtra("communityName", dto.getCommunityName());
		it.putExtra("communityNumber", dto.getCommunityNumber());
		it.putExtra("roomInformation", roomInformation);
		mActivity.startActivity(it);
	}
}
