/*
 * Shows the current user's expired wash cards grouped by merchant in an expandable list, or an
 * empty-state layout when there are none. onCreateView inflates once and loads the stored user.
 * onResume and setUserVisibleHint both lead to onVisibilityChanged, which asks the presenter for
 * cards only when the page is both resumed and visible. The presenter answers through
 * getCardSuccess or getCardFail. getCardSuccess rebuilds the shared group_list and item_lists and
 * installs a fresh adapter that reads those two lists directly, so they must stay index-aligned.
 */
package com.pellevex.anjia.my.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.presenter.MyCardsPresenter;
import com.pellevex.anjia.my.presenter.MyCardsPresenterImpl;
import com.pellevex.anjia.my.view.MyCardView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 已失效的洗车卡（MyWashCardActivity 的第二页）：按卡状态 1 查询，和未使用页一样按商家分组显示，
 * 失效的卡不能再预约。
 */
public class HasFailureWashCardFragment extends BaseFragment implements MyCardView {

    /**
     * Cached root view, so a re-created view hierarchy reuses the same inflated layout and found
     * widgets instead of inflating again.
     */
    private View view;
    private ExpandableListView expandableListView;
    private RelativeLayout llNoUsed;
    /**
     * Stored user, which may be null if nothing was saved; onVisibilityChanged checks it before
     * querying.
     */
    private UserDto mUserDto;
    private MyCardsPresenter myCardsPresenter = new MyCardsPresenterImpl(this);
    /**
     * Group titles are merchant names, and the name at index i labels the cards in item_lists at
     * index i.
     */
    private List<String> group_list = new ArrayList<>();
    private List<List<MyPackagesDto>> item_lists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and widget lookups run only the first time; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_no_used_wash_card, container, false);
            // The user record is stored under a key built from the saved user id, e.g. id 42 is
            // read from "user_42".
            String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
            mUserDto = SharedPreferencesUtil.read("user_" + userId, "userInfo", UserDto.class, null);
            expandableListView = (ExpandableListView) view.findViewById(R.id.no_used_expandable);
            llNoUsed = (RelativeLayout) view.findViewById(R.id.rl_no_used);
            // A null indicator hides the default expand arrow, because getGroupView draws its own
            // up or down image.
            expandableListView.setGroupIndicator(null);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a page that was already marked visible before it resumed; setUserVisibleHint
        // covers the opposite order.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once resumed, so the widgets and user from onCreateView already exist; before
        // that, onResume makes the call.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void onVisibilityChanged(boolean isVisible) {
        // Queries on every change to visible, so switching back to this page reloads the list; no
        // request is sent without a user name.
        if (isVisible && EmptyUtils.isNotEmpty(mUserDto) && StringUtils.hasLength(mUserDto.getUserName())) {
            myCardsPresenter.getMyCards(mUserDto.getUserName(), 1, 1);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......", getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }

    /**
     * 按商家名分组（没有商家名的卡不显示），组的顺序按卡第一次出现的顺序。
     */
    @Override
    public void getCardSuccess(List<MyPackagesDto> myPackagesDtos) {
        // LinkedHashMap keeps merchants in first-seen order, and its keySet and values iterate in
        // that same order, so the two lists copied below stay paired.
        Map<String, List<MyPackagesDto>> map = new LinkedHashMap<>();
        for (MyPackagesDto dto : myPackagesDtos) {
            if (dto.getBusinessName() == null) {
                continue;
            }
            if (!map.containsKey(dto.getBusinessName())) {
                map.put(dto.getBusinessName(), new ArrayList<MyPackagesDto>());
            }
            map.get(dto.getBusinessName()).add(dto);
        }
        group_list = new ArrayList<>(map.keySet());
        item_lists = new ArrayList<>(map.values());
        // When no card has a merchant name, including an empty result, the empty layout is shown
        // instead of the list.
        if (group_list.isEmpty()) {
            getCardFail(null);
            return;
        }
        expandableListView.setVisibility(View.VISIBLE);
        llNoUsed.setVisibility(View.GONE);
        // A new adapter is set each time so the list reflects the freshly replaced lists, and the
        // first merchant is opened by default.
        expandableListView.setAdapter(new ExpandableListViewAdapter(getActivity()));
        expandableListView.expandGroup(0);
    }

    @Override
    public void getCardFail(String msg) {
        expandableListView.setVisibility(View.GONE);
        llNoUsed.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the fragment's group_list and item_lists. Ids are plain positions, which holds only
     * because the lists are replaced together with a new adapter.
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;

        ExpandableListViewAdapter(Context context) {
            this.context = context;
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

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wash_card_group_item, parent, false);
            }
            ImageView imageGroup = (ImageView) convertView.findViewById(R.id.image_wash_card_group);
            // The arrow points up when the group is expanded and down when it is collapsed; the
            // count beside the name is the group's card total, e.g. "(3)".
            imageGroup.setImageResource(isExpanded ? R.drawable.img_wash_card_up : R.drawable.img_wash_card_down);
            ((TextView) convertView.findViewById(R.id.tv_wash_card_group_name)).setText(group_list.get(groupPosition));
            ((TextView) convertView.findViewById(R.id.tv_wash_card_group_number)).setText("(" + item_lists.get(groupPosition).size() + ")");
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wash_card_child_item, parent, false);
            }
            MyPackagesDto dto = item_lists.get(groupPosition).get(childPosition);
            TextView tvCardName = (TextView) convertView.findViewById(R.id.wash_card_name);
            TextView tvCardNumber = (TextView) convertView.findViewById(R.id.tv_card_number);
            TextView tvCardAllNumber = (TextView) convertView.findViewById(R.id.tv_card_all_number);
            TextView tvTime = (TextView) convertView.findViewById(R.id.used_card_time);
            tvCardName.setText(dto.getPackageName() != null ? dto.getPackageName() : "未知类型卡券");
            // Remaining uses are total minus used, e.g. times 10 and usedTimes 3 show "7" and
            // "(10)"; a total of 0 is shown as unknown rather than as a count.
            if (dto.getTimes() != 0) {
                tvCardNumber.setText("" + (dto.getTimes() - dto.getUsedTimes()));
                tvCardAllNumber.setText("(" + dto.getTimes() + ")");
            } else {
                tvCardNumber.setText("?");
                tvCardAllNumber.setText("(??)");
            }
            // endTimeNum is taken as seconds and multiplied by 1000 into Date's milliseconds, then
            // formatted in the device's default time zone; null or 0 shows the unknown-time text.
            if (dto.getEndTimeNum() != null && dto.getEndTimeNum() != 0) {
                tvTime.setText(new SimpleDateFormat("yyyy/MM/dd").format(new Date(dto.getEndTimeNum() * 1000)));
            } else {
                tvTime.setText("未知时间");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected, so tapping a card does nothing.
            return false;
        }
    }
}
