/*
 * Feeds an ExpandableListView from a list of violation records, with one group per record and
 * exactly one child under each group. The group row shows the record's penalty points, fine and
 * service amount, plus an arrow image that follows the expanded state. The child row shows the
 * same record's formatted time, reason and location. Both row builders reuse convertView by
 * keeping the found views in a holder stored as the view's tag. The list is kept by reference and
 * its size is read on every call, so changes to it appear on the next redraw.
 */
package com.pellevex.anjia.illegal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.illegal.dto.ViolationItem;
import com.pellevex.anjia.util.DateUtil;

import java.util.List;

public class SubmitOrderAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Backs both levels: group i and its single child both read element i. It must be non-null,
     * because getGroupCount calls size() on it directly.
     */
    List<ViolationItem> violationItems;

    public SubmitOrderAdapter(Context context, List<ViolationItem> violationItems) {
        this.context = context;
        this.violationItems = violationItems;
    }

    @Override
    public int getGroupCount() {
        return violationItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has a single child, which is a detail panel for the same record rather than
        // a separate item.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return violationItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child resolves to the same record as its group; childPosition is ignored because
        // position 0 is the only one.
        return violationItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child position, which is always 0 here; getCombinedChildId mixes
        // in the group id so children of different groups get different ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 一级列表展示标题方法
     *
     * @param groupPosition   组在列表中选择的位置
     * @param isExpanded      true if the group is expanded, false otherwise.
     *                        用于判断该组是否现在展开
     * @param convertView     convertView参数用于将之前加载好的布局进行缓存重用
     * @param viewGroup       用作填充Item布局
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder groupView;
        // A null convertView means a fresh row: inflate the layout, look up each view once and
        // cache the views in the tag. A recycled row takes its holder straight from the tag and
        // skips findViewById.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submit_group, null);
            groupView = new GroupHolder();
            groupView.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            groupView.tv_fine = (TextView) convertView.findViewById(R.id.tv_fine);
            groupView.tv_serviceCharge = (TextView) convertView.findViewById(R.id.tv_serviceCharge);
            groupView.iv_buttom_back= (ImageView) convertView.findViewById(R.id.iv_buttom_back);
            convertView.setTag(groupView);
        }else {
            groupView = (GroupHolder) convertView.getTag();
        }
        // Appending "" turns each value into text, so setText receives a CharSequence.
        groupView.tv_score.setText(violationItems.get(groupPosition).getFineMarks()+"");
        groupView.tv_fine.setText(violationItems.get(groupPosition).getFineAmount()+"");
        groupView.tv_serviceCharge.setText(violationItems.get(groupPosition).getServiceAmount()+"");
        // Recycled rows keep their last image, so both branches set it: the down arrow when
        // collapsed and the up arrow when expanded.
        if (!isExpanded){
            groupView.iv_buttom_back.setImageResource(R.drawable.img_buttom_back);
        }else {
            groupView.iv_buttom_back.setImageResource(R.drawable.img_buttom_back_up);
        }
        return convertView;
    }

    /**
     * 二级列表展示内容的方法
     *
     * @param groupPosition 组在列表中选择的位置
     * @param childPosition 子项在列表组中选择的位置
     * @param isLastChild   true if the child is the last child within the group
     *                      用于判断该子项是否是分组中的最后一项
     * @param convertView 同上
     * @param parent      同上
     * @return
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildDetailHolder childDetailHolder;
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_submit_child, null);
            childDetailHolder = new ChildDetailHolder();
            childDetailHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            childDetailHolder.tv_desc= (TextView) convertView.findViewById(R.id.tv_desc);
            childDetailHolder.tv_adress= (TextView) convertView.findViewById(R.id.tv_adress);
            convertView.setTag(childDetailHolder);
        }else {
            childDetailHolder = (ChildDetailHolder) convertView.getTag();
        }
        // Reformats the record's time to the year/month/day hour:minute pattern before adding the
        // label.
        String time = DateUtil.coverDateFormat("yyyy/MM/dd HH:mm",violationItems.get(groupPosition).getTime());
        childDetailHolder.tv_time.setText("时间:"+time);
        childDetailHolder.tv_desc.setText("描述:"+violationItems.get(groupPosition).getReason());
        childDetailHolder.tv_adress.setText("地点:"+violationItems.get(groupPosition).getLocation());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Makes child rows selectable, so the list delivers child clicks.
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask about each item instead of treating every row as
        // enabled.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * 一级列表点击后回调的方法
     * @param groupPosition
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    /**
     * 一级列表关闭时回调方法
     * @param groupPosition
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Defers to the base implementation, which packs the group id and child id into one long.
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }


}
