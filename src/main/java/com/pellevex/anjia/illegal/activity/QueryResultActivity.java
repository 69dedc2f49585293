/*
 * Shows the traffic violations for the license plate passed in the intent, grouped by location
 * name, and lets the user pick which ones to pay. init reads the plate and asks the presenter for
 * details. A successful result builds the parallel lists group_list and item_lists and attaches
 * the inner adapter; a failure message switches the screen to one of three empty-state panels. The
 * adapter reads those activity lists directly and keeps the selection state on each ViolationItem
 * through its isChildShow and isGroupShow flags. Every tap rebuilds payList from those flags and
 * updates the pay button and count, and the pay button sends payList to SubmitOrderActivity.
 */
package com.pellevex.anjia.illegal.activity;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.illegal.presenter.IllegalDetailsPresenter;
import com.pellevex.anjia.illegal.presenter.IllegalDetailsPresenterImpl;
import com.pellevex.anjia.illegal.view.IllegalDetailsView;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyExpandableListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation binds this layout, and each ViewInject field below is filled
 * from a view of that layout.
 */
@ContentView(R.layout.activity_query_error)
public class QueryResultActivity extends BaseActivity implements View.OnClickListener, IllegalDetailsView {
    @ViewInject(R.id.btn_change)
    private Button btnChange;
    @ViewInject(R.id.btn_query_pay)
    private Button btnPay;
    @ViewInject(R.id.query_expandable)
    private MyExpandableListView expandableListView;
    @ViewInject(R.id.ll_no_entry)
    private LinearLayout llNoEntry;
    @ViewInject(R.id.sv_query)
    private ScrollView svQuery;
    @ViewInject(R.id.ll_input_error)
    private LinearLayout llInputError;
    @ViewInject(R.id.ll_no_record)
    private LinearLayout llNoRecord;
    @ViewInject(R.id.tv_number)
    private TextView tvNumber;
    @ViewInject(R.id.rl_query_button)
    private RelativeLayout rlQueryButton;
    /**
     * The presenter gets this activity as its view, so results come back through the
     * IllegalDetailsView methods below.
     */
    private IllegalDetailsPresenter illegalDetailsPresenter = new IllegalDetailsPresenterImpl(this);
    /**
     * Created early but attached to the list only in getIllegalDetailsSuccess, because
     * getGroupCount dereferences group_list, which is null until then.
     */
    private ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(this);
    /**
     * Parallel to group_list: entry i holds the violations for the location name at group_list
     * index i. The adapter reads both by the same position.
     */
    List<List<ViolationItem>> item_lists = new ArrayList<>();
    /**
     * Scratch reference reused by the grouping loop; after that loop it points at the last group's
     * list.
     */
    List<ViolationItem> dtoLists = new ArrayList<ViolationItem>();
    private List<String> group_list;
    /**
     * One toggle for the whole activity, used by the group icon tap: true means the next tap
     * selects the group, false means it clears it.
     */
    private boolean isChildShow = true;
    /**
     * Scratch flag for a child tap: set to true when some item in the tapped group is still
     * unselected.
     */
    private boolean isGroupShow = false;
    private boolean isButtonShow = false;
    /**
     * Location name to its violations, rebuilt on each successful result.
     */
    Map<String, List<ViolationItem>> map;
    /**
     * Formats violation times as year/month/day/hour:minute, with a slash before the time part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
    private String carLicense = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(QueryResultActivity.class, savedInstanceState);
        // Registered here and removed in onDestroy, so the application-wide activity list only
        // holds live instances.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // The plate from the "license" extra is both the screen title and the value license()
        // returns.
        carLicense = getIntent().getStringExtra("license");
        setTitle(carLicense);
        btnChange.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        // Groups are kept expanded and each group row draws its own select icon, so the default
        // expand arrow is removed.
        expandableListView.setGroupIndicator(null);
        // Issued last, after both button listeners are set.
        illegalDetailsPresenter.getIllegalDetails();
    }

    /**
     * Called by the adapter when payList has at least one item; setBtnUnSelect is its counterpart
     * for an empty list.
     */
    public void setBtnSelect() {
        btnPay.setEnabled(true);
        btnPay.setBackgroundResource(R.drawable.register_button_shape);
    }

    public void setBtnUnSelect() {
        btnPay.setEnabled(false);
        btnPay.setBackgroundResource(R.drawable.register_button_un_shape);
    }

    public void setNumbers(int number) {
        // Shows the selected count with the "笔" suffix; for example 3 becomes "3笔".
        tvNumber.setText(number + "笔");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // Opens the add-car screen with isError set and the current plate under
                // "getLicense", then finishes so this result screen is not left behind it.
                Intent intent = new Intent(this, AddCarNewActivity.class);
                intent.putExtra("isError", true);
                intent.putExtra("getLicense", carLicense);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_query_pay:
                // Sends the adapter's current payList to the order screen; the button is enabled
                // through setBtnSelect only when that list is non-empty.
                adapter.setDto();
                break;
        }
    }


    @Override
    public String license() {
        return carLicense;
    }

    @Override
    public void getIllegalDetailsSuccess(List<ViolationItem> list) {
        // Fresh containers on each result, so groups are rebuilt from the new list.
        group_list = new ArrayList<>();
        map = new HashMap<>();
        // group violations by location name
        for (int i = 0; i < list.size(); i++) {
            // Items with a null location name are skipped and never appear in any group.
            if (list.get(i).getLocationName() != null) {
                // The list taken from the map is the same object that is put back, so this branch
                // just appends. For example, items at A, B, A give A with the first and third
                // items and B with the second.
                if (map.containsKey(list.get(i).getLocationName())) {
                    List<ViolationItem> dtoList = map.get(list.get(i).getLocationName());
                    dtoList.add(list.get(i));
                    map.remove(list.get(i).getLocationName());
                    map.put(list.get(i).getLocationName(), dtoList);
                } else {
                    List<ViolationItem> dtoList = new ArrayList<>();
                    dtoList.add(list.get(i));
                    map.put(list.get(i).getLocationName(), dtoList);
                }
            }
        }
        // Group order comes from HashMap iteration, so it does not follow the order of the input
        // list.
        Set<Map.Entry<String, List<ViolationItem>>> entries = map.entrySet();
        if (entries != null) {
            Iterator<Map.Entry<String, List<ViolationItem>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<ViolationItem>> entry = iterator.next();
                group_list.add(entry.getKey());
            }
        }
        // Appends each group's list in group_list order, which keeps item_lists aligned by index
        // with group_list.
        for (int i = 0; i < group_list.size(); i++) {
            dtoLists = map.get(group_list.get(i));
            item_lists.add(dtoLists);
        }
        // Attached only now, once group_list exists.
        expandableListView.setAdapter(adapter);
        for (int i = 0; i < group_list.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // groups always stay expanded
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so the list view never handles it as a
                // collapse.
                return true;
            }
        });
    }

    @Override
    public void getIllegalDetailsFailure(String msg) {
        // A null or empty message changes nothing on screen.
        if (StringUtils.hasLength(msg)) {
            // Exact text matches pick the panel: the unbound-plate message shows llNoEntry, the
            // mismatch message shows llInputError, and any other message shows llNoRecord. Each
            // branch hides the result scroll view and the button bar.
            if ("用户还没有绑定车牌".equals(msg)) {
                llNoEntry.setVisibility(View.VISIBLE);
                llInputError.setVisibility(View.GONE);
                llNoRecord.setVisibility(View.GONE);
                svQuery.setVisibility(View.GONE);
                rlQueryButton.setVisibility(View.GONE);
            } else if ("发动机号或者车架号与车牌不匹配".equals(msg)) {
                llInputError.setVisibility(View.VISIBLE);
                llNoEntry.setVisibility(View.GONE);
                llNoRecord.setVisibility(View.GONE);
                svQuery.setVisibility(View.GONE);
                rlQueryButton.setVisibility(View.GONE);
            } else {
                llNoRecord.setVisibility(View.VISIBLE);
                llInputError.setVisibility(View.GONE);
                llNoEntry.setVisibility(View.GONE);
                svQuery.setVisibility(View.GONE);
                rlQueryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {
        // Shows a modal progress dialog with a please-wait text; hideProgress dismisses it.
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Messages passed here are ignored.
     */
    @Override
    public void showMsg(String msg) {

    }

    /**
     * Inner class, so it reads group_list, item_lists and the selection toggles of the enclosing
     * activity. It calls back through context to update the pay button and the count.
     */
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {
        private QueryResultActivity context;
        /**
         * Violations whose isChildShow is 1, across all groups. After every selection tap it is
         * cleared and refilled from the flags, so it never drifts from them.
         */
        public List<ViolationItem> payList = new ArrayList<>();

        public ExpandableListViewAdapter(QueryResultActivity context) {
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
            // Ids are plain positions, so a child id is only unique within its group.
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
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // View-holder pattern: views are looked up once per inflated row and reused from the
            // tag on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_query_result_group, parent, false);
                groupHolder = new GroupHolder();
                groupHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_group);
                groupHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // Every group except the first gets 50 px of top padding as a gap. Both branches set
            // the padding because rows are recycled.
            if (groupPosition != 0) {
                convertView.setPadding(0, 50, 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            // An empty location name is shown as "未知".
            if (StringUtils.hasLength(group_list.get(groupPosition))) {
                groupHolder.tvName.setText(group_list.get(groupPosition));
            } else {
                groupHolder.tvName.setText("未知");
            }
            // The icon is set once per child, so the last child's isGroupShow decides it. Both tap
            // handlers set isGroupShow to the same value on every child of a group.
            if (item_lists != null && item_lists.size() > 0) {
                for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                    if (groupPosition >= 0 && groupPosition < item_lists.size()) {
                        if (item_lists.get(groupPosition).get(i).getIsGroupShow() == 0) {
                            groupHolder.ivSelect.setImageResource(R.drawable.img_payprder_false);
                        } else {
                            groupHolder.ivSelect.setImageResource(R.drawable.img_payorder_true);
                        }
                    }
                }
            }
            // A new listener is bound on each getGroupView call and captures that call's
            // groupPosition.
            groupHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the toggle is one activity field, taps alternate between select and
                    // clear whatever group is tapped. Tapping group A and then group B clears B.
                    // Selecting marks only items with canProcess 1 for payment, but gives every
                    // item isGroupShow 1 so the group icon shows as checked.
                    if (isChildShow) {
                        isChildShow = false;
                        for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                            if (item_lists.get(groupPosition).get(i).getCanProcess() == 1) {
                                item_lists.get(groupPosition).get(i).setIsChildShow(1);
                            }
                            item_lists.get(groupPosition).get(i).setIsGroupShow(1);
                        }
                        notifyDataSetChanged();
                    } else {
                        isChildShow = true;
                        for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                            item_lists.get(groupPosition).get(i).setIsChildShow(0);
                            item_lists.get(groupPosition).get(i).setIsGroupShow(0);
                        }
                    }
                    // payList is rebuilt from every group, not just the tapped one.
                    if (payList != null && payList.size() > 0) {
                        payList.clear();
                    }
                    for (int i = 0; i < item_lists.size(); i++) {
                        for (int j = 0; j < item_lists.get(i).size(); j++) {
                            if (item_lists.get(i).get(j).getIsChildShow() == 1) {
                                payList.add(item_lists.get(i).get(j));
                            }
                        }
                    }
                    // For example, selecting a group of three items where one has canProcess 0
                    // gives payList two items, enables the button and shows "2笔".
                    if (payList != null && payList.size() > 0) {
                        context.setBtnSelect();
                        notifyDataSetChanged();
                    } else {
                        context.setBtnUnSelect();
                        notifyDataSetChanged();
                    }
                    context.setNumbers(payList.size());
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_query_result_child, parent, false);
                childHolder = new ChildHolder();
                childHolder.cbChild = (ImageView) convertView.findViewById(R.id.cb_query_group);
                childHolder.tvPoints = (TextView) convertView.findViewById(R.id.tv_points);
                childHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                childHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
                childHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                childHolder.tvDescribe = (TextView) convertView.findViewById(R.id.tv_describe);
                childHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                childHolder.llNotSupport = (LinearLayout) convertView.findViewById(R.id.ll_not_support);
                childHolder.viewSelect = convertView.findViewById(R.id.view_select);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // canProcess 0 shows the not-supported panel and hides the checkbox with INVISIBLE,
            // which keeps its space in the row. canProcess 1 shows the checkbox and a status text:
            // "未处理" for status 0 and "已处理" for status 1.
            if (item_lists.get(groupPosition).get(childPosition).getCanProcess() == 0) {
                childHolder.llNotSupport.setVisibility(View.VISIBLE);
                childHolder.tvType.setVisibility(View.GONE);
                childHolder.cbChild.setVisibility(View.INVISIBLE);
            } else if (item_lists.get(groupPosition).get(childPosition).getCanProcess() == 1) {
                childHolder.llNotSupport.setVisibility(View.GONE);
                childHolder.tvType.setVisibility(View.VISIBLE);
                childHolder.cbChild.setVisibility(View.VISIBLE);
                if (item_lists.get(groupPosition).get(childPosition).getStatus() == 0) {
                    childHolder.tvType.setText("未处理");
                } else if (item_lists.get(groupPosition).get(childPosition).getStatus() == 1) {
                    childHolder.tvType.setText("已处理");
                }
            }
            if (item_lists.get(groupPosition).get(childPosition).getFineMarks() != 0) {
                childHolder.tvPoints.setText(item_lists.get(groupPosition).get(childPosition).getFineMarks() + "");
            } else {
                childHolder.tvPoints.setText("0");
            }
            if (item_lists.get(groupPosition).get(childPosition).getFineAmount() != 0) {
                childHolder.tvPrice.setText(item_lists.get(groupPosition).get(childPosition).getFineAmount() + "");
            } else {
                childHolder.tvPrice.setText("0");
            }
            // A null time shows "未知"; otherwise it is formatted with sdf.
            if (item_lists.get(groupPosition).get(childPosition).getTime() != null) {
                childHolder.tvTime.setText(sdf.format(item_lists.get(groupPosition).get(childPosition).getTime()));
            } else {
                childHolder.tvTime.setText("未知");
            }
            if (StringUtils.hasLength(item_lists.get(groupPosition).get(childPosition).getReason())) {
                childHolder.tvDescribe.setText(item_lists.get(groupPosition).get(childPosition).getReason());
            } else {
                childHolder.tvDescribe.setText("未知");
            }
            if (StringUtils.hasLength(item_lists.get(groupPosition).get(childPosition).getLocation())) {
                childHolder.tvAddress.setText(item_lists.get(groupPosition).get(childPosition).getLocation());
            } else {
                childHolder.tvAddress.setText("未知");
            }
            // The checkbox image mirrors the item's isChildShow flag, so redrawing after
            // notifyDataSetChanged shows the current selection.
            if (item_lists.get(groupPosition).get(childPosition).getIsChildShow() == 1) {
                childHolder.cbChild.setImageResource(R.drawable.img_payorder_true);
            } else {
                childHolder.cbChild.setImageResource(R.drawable.img_payprder_false);
            }
            // The tap target is the viewSelect view, not the checkbox image. Deselecting an item
            // unchecks its whole group. Selecting one checks the group only when no sibling is
            // still unselected. For example, in a group of two, selecting the first leaves the
            // group unchecked, and selecting the second then checks it.
            childHolder.viewSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item_lists.get(groupPosition).get(childPosition).getIsChildShow() == 1) {
                        item_lists.get(groupPosition).get(childPosition).setIsChildShow(0);
                        for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                            item_lists.get(groupPosition).get(i).setIsGroupShow(0);
                        }
                    } else {
                        item_lists.get(groupPosition).get(childPosition).setIsChildShow(1);
                        isGroupShow = false;
                        for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                            if (item_lists.get(groupPosition).get(i).getIsChildShow() == 0) {
                                isGroupShow = true;
                                break;
                            }
                        }
                        if (isGroupShow) {
                            for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                                item_lists.get(groupPosition).get(i).setIsGroupShow(0);
                            }
                        } else {
                            for (int i = 0; i < item_lists.get(groupPosition).size(); i++) {
                                item_lists.get(groupPosition).get(i).setIsGroupShow(1);
                            }
                        }
                    }
                    // The rows are redrawn before payList is rebuilt; the rebuild only reads
                    // flags, so the order does not change what is shown.
                    notifyDataSetChanged();
                    if (payList != null && payList.size() > 0) {
                        payList.clear();
                    }
                    for (int i = 0; i < item_lists.size(); i++) {
                        for (int j = 0; j < item_lists.get(i).size(); j++) {
                            if (item_lists.get(i).get(j).getIsChildShow() == 1) {
                                payList.add(item_lists.get(i).get(j));
                            }
                        }
                    }
                    if (payList != null && payList.size() > 0) {
                        context.setBtnSelect();
                    } else {
                        context.setBtnUnSelect();
                    }
                    context.setNumbers(payList.size());
                }
            });
            return convertView;
        }

        /**
         * payList is an ArrayList, which implements Serializable, so the cast lets the whole list
         * travel as one intent extra.
         */
        public void setDto() {
            Intent intent = new Intent(context, SubmitOrderActivity.class);
            intent.putExtra("violationItemList", (Serializable) payList);
            context.startActivity(intent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Cached views of a group row, stored in the row's tag.
         */
        class GroupHolder {
            private ImageView ivSelect;
            private TextView tvName;
        }

        /**
         * Cached views of a child row. viewSelect is the tap target and cbChild only shows the
         * selection state.
         */
        class ChildHolder {
            private ImageView cbChild;
            private TextView tvDescribe;
            private TextView tvAddress;
            private TextView tvType;
            private TextView tvTime;
            private TextView tvPrice;
            private TextView tvPoints;
            private LinearLayout llNotSupport;
            private View viewSelect;
        }
    }


}
