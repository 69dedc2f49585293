/*
 * Shows the user's expired card packages grouped by business name in a two-level expandable list.
 * onCreate shows a progress dialog and asks the presenter for the cards. The presenter answers
 * through getCardSuccess or getCardFail, and both close that dialog and switch between the list
 * layout and the empty-data layout. getCardSuccess builds group_list and the parallel item_lists,
 * which the inner adapter reads by group index, and it keeps at most one group expanded at a time.
 * The buy button opens CardVolumeActivity.
 */
package com.pellevex.anjia.carsebright.activitise;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.presenter.MyCardsPresenter;
import com.pellevex.anjia.my.presenter.MyCardsPresenterImpl;
import com.pellevex.anjia.my.view.MyCardView;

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
 * 失效卡券
 */

@ContentView(R.layout.activity_failurecard)
public class FailureCardActivity extends BaseActivity implements View.OnClickListener,MyCardView{


    @ViewInject(R.id.ll_failurecard)  //失效卡卷列表
    LinearLayout ll_failurecard;
    @ViewInject(R.id.button_failure) //购买卡卷
    Button buyButton;

    @ViewInject(R.id.faliurecard_explandableListView)     //外层供货商列表
    ExpandableListView expandableListView;
    @ViewInject(R.id.ll_none_data_fragment)
    RelativeLayout ll_none_data_fragment;
    /**
     * Business names in display order; the adapter uses their positions as group positions.
     */
    private List<String> group_list;
    /**
     * Groups cards by business name while getCardSuccess runs; group_list and item_lists are then
     * built from its keys and values.
     */
    Map<String, List<MyPackagesDto>> map;
    /**
     * Holds whichever group list was copied into item_lists last.
     */
    List<MyPackagesDto> dtoLists = new ArrayList<MyPackagesDto>();
    MyCardsPresenter myCardsPresenter = new MyCardsPresenterImpl(this);
    /**
     * Entry i holds the cards for group_list entry i, so the two lists must stay the same length
     * and in the same order for getChildrenCount and getChild to match getGroupView.
     */
    List<List<MyPackagesDto>> item_lists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the login check before reqUserInfo reads the user whose cards are requested.
        interceptorUserLogin(FailureCardActivity.class,savedInstanceState);
        // This dialog is closed only by getCardSuccess or getCardFail, since showProgress and
        // hideProgress here do nothing.
        showProgressDialog("请稍后......");
        UserDto userDto=reqUserInfo();
        myCardsPresenter.getMyCards(userDto.getUserName(),1,1);
        // Paired with removeActivity in onDestroy so the application's activity list drops this
        // screen when it is destroyed.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("失效卡券");
        buyButton.setOnClickListener(this);
        // Removes the default expand arrow; getGroupView draws its own up or down image instead.
        expandableListView.setGroupIndicator(null);  //去掉图标

    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_failure:
                intent = new Intent(this, CardVolumeActivity.class);
                break;
        }
        // intent stays null for any view id other than the buy button, so other clicks start
        // nothing.
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void getCardSuccess(List<MyPackagesDto> myPackagesDtos) {
        dismissProgressDialog();
        // Hides the empty-data view even when the returned list is empty, so an empty result shows
        // an empty expandable list.
        ll_none_data_fragment.setVisibility(View.GONE);
        ll_failurecard.setVisibility(View.VISIBLE);
        group_list = new ArrayList<String>();
        map = new HashMap<>();
        // Groups cards by business name; for names A, B, A the map ends as A with the first and
        // third cards and B with the second.
        for (int i = 0; i < myPackagesDtos.size(); i++) {
            // Cards with a null business name are left out of every group.
            if (myPackagesDtos.get(i).getBusinessName() != null) {
                /*将businessName相同的放在同一个供货商中*/
                if (map.containsKey(myPackagesDtos.get(i).getBusinessName())) {
                    List<MyPackagesDto> dtoList = map.get(myPackagesDtos.get(i).getBusinessName());
                    dtoList.add(myPackagesDtos.get(i));
                    map.remove(myPackagesDtos.get(i).getBusinessName());
                    map.put(myPackagesDtos.get(i).getBusinessName(), dtoList);
                    dtoList = new ArrayList<MyPackagesDto>();
                } else {
                    List<MyPackagesDto> dtoList = new ArrayList<MyPackagesDto>();
                    dtoList.add(myPackagesDtos.get(i));
                    map.put(myPackagesDtos.get(i).getBusinessName(), dtoList);
                }
            }
        }
        /*供应商分为一组，下拉后显示所属的卡卷*/
        Set<Map.Entry<String, List<MyPackagesDto>>> entries = map.entrySet();
        if (entries != null) {
            Iterator<Map.Entry<String, List<MyPackagesDto>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<MyPackagesDto>> entry = iterator.next();
                group_list.add(entry.getKey());
            }
        }
        // Looks up each group's card list by name so item_lists lines up index for index with
        // group_list.
        for (int i = 0; i < group_list.size(); i++) {
            dtoLists = map.get(group_list.get(i));
            item_lists.add(dtoLists);
        }
        // The adapter reads group_list and item_lists directly from the activity instead of taking
        // copies.
        final MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(FailureCardActivity.this);
        expandableListView.setAdapter(adapter);
        /*每次只能展开一组*/
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every group except the one just expanded, so only one group is open at
                // a time.
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j != groupPosition) {
                        expandableListView.collapseGroup(j);
                    }
                }
            }
        });
        // Opens the first group by default; the guard avoids expanding position 0 when no group
        // exists.
        if (!group_list.isEmpty()) {
            expandableListView.expandGroup(0);
        }

    }

    @Override
    public void getCardFail(String msg) {
        // Swaps the list for the empty-data layout; the message text is not shown.
        dismissProgressDialog();
        ll_failurecard.setVisibility(View.GONE);
        ll_none_data_fragment.setVisibility(View.VISIBLE);
    }

    /**
     * 供应商外部容器适配器
     */

    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;

        public MyExpandableListViewAdapter(Context context) {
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
            // Positions serve as ids, which hasStableIds reports as stable.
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
            GroupHolder holder;
            // Inflates and caches the child views in a holder on first use, then reuses a recycled
            // row's holder to skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.failure_card_group, null);
                holder = new GroupHolder();
                holder.txt = (TextView) convertView
                        .findViewById(R.id.communityName);
                holder.communityNumber_failure = (TextView) convertView
                        .findViewById(R.id.communityNumber_failure);
                holder.expandablelistview_failure_top_right = (ImageView) convertView
                        .findViewById(R.id.expandablelistview_failure_top_right);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // Shows the business name followed by a fixed suffix.
            holder.txt.setText(group_list.get(groupPosition) + "服务点卡券");
            // Shows the group's card count in brackets, for example "(3)" for three cards.
            holder.communityNumber_failure.setText("(" + item_lists.get(groupPosition).size() + ")");
            // Picks the down image for a collapsed group and the up image for an expanded one.
            if (!isExpanded) {
                holder.expandablelistview_failure_top_right
                        .setBackgroundResource(R.drawable.img_down_my_card);
            } else {
                holder.expandablelistview_failure_top_right
                        .setBackgroundResource(R.drawable.img_up_my_card);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.failure_card_item, null);
                holder = new ItemHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.card_type_mycards);
                holder.times = (TextView) convertView.findViewById(R.id.time_mycards);
                holder.rl_mycards_layout = (RelativeLayout) convertView.findViewById(R.id.rl_mycards_layout);
                holder.availableNumber_mycards = (TextView) convertView.findViewById(R.id.availableNumber_mycards);
                holder.allNumber_mycards = (TextView) convertView.findViewById(R.id.allNumber_mycards);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // A null package name falls back to a placeholder label.
            if (item_lists.get(groupPosition).get(childPosition).getPackageName() != null) {
                holder.txt.setText(item_lists.get(groupPosition).get(childPosition).getPackageName());
            } else {
                holder.txt.setText("未知类型卡券");
            }
            // endTimeNum is in seconds and is multiplied by 1000 for Date's milliseconds; for
            // example 60 becomes 60000. Zero shows a placeholder text instead.
            if (item_lists.get(groupPosition).get(childPosition).getEndTimeNum()!=0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Long lon=item_lists.get(groupPosition).get(childPosition).getEndTimeNum();
                Date date=new Date(lon*1000);
                String time=sdf.format(date);
                holder.times.setText(time);
            } else {
                holder.times.setText("未知时间");
            }
            // Shows the used count as text by appending an empty string.
            holder.availableNumber_mycards.setText(item_lists.get(groupPosition).get(childPosition).getUsedTimes() + "");
           // A card whose used count equals its total count, for example 5 of 5, gets the used-up
           // background; 3 of 5 gets the normal one.
           if (item_lists.get(groupPosition).get(childPosition).getTimes()==item_lists.get(groupPosition).get(childPosition).getUsedTimes()){
               holder.rl_mycards_layout.setBackgroundResource(R.drawable.img_failure_item_background_isused);
           }else{
               holder.rl_mycards_layout.setBackgroundResource(R.drawable.img_failure_item_background);

           }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /*各个组的属性*/
        class GroupHolder {
            public TextView txt;
            public TextView communityNumber_failure;
            public ImageView expandablelistview_failure_top_right;


        }

        /* 各个item的属性*/
        class ItemHolder {
            public TextView txt;
            public TextView times;
            public TextView availableNumber_mycards;
            public TextView allNumber_mycards;
            public RelativeLayout rl_mycards_layout;  //卡卷每一项的布局
        }


    }

    /**
     * Progress is shown and dismissed directly in onCreate and the card callbacks, so these
     * presenter hooks do nothing here.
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
}
