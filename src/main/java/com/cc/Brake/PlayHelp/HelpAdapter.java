/*
 * Expandable list adapter over a fixed HelpItem array. Each item is one group whose header shows
 * its title and whose single child row shows its content. The rows come from two layouts that must
 * each contain a TextView with id text.
 */
package com.cc.Brake.PlayHelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;

/**
 * 帮助列表：每个条目一组，组标题为问题，展开后只有一行解答
 */
public class HelpAdapter extends BaseExpandableListAdapter {

	HelpItem[] items;
	LayoutInflater inflater;

	public HelpAdapter(HelpItem[] items, Context context) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return items.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, so childPosition is always 0 in the callbacks below.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the content text itself, not the HelpItem.
		return items[groupPosition].content;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which stay stable only while the array is not replaced or reordered;
		// hasStableIds relies on that.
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
		// A recycled view is reused as given; findViewById returns null if the layout lacks the
		// text id, and setText then fails.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_help_title, parent, false);
		((TextView) convertView.findViewById(R.id.text)).setText(items[groupPosition].title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_help_content, parent, false);
		((TextView) convertView.findViewById(R.id.text)).setText(items[groupPosition].content);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answers cannot be selected, so tapping one does nothing; tapping a header expands or
		// collapses its group.
		return false;
	}
}
