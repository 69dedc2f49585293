/*
 * Supplies notice rows to RollView. getCount and getItem read the list given at construction.
 * getView builds one blank single-line TextView, and setItem writes a notice's title into it, so a
 * single view can be refilled for every notice.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.dto.AdverNotice;

import java.util.List;

/**
 * 首页滚动公告的数据：每条公告显示成一行文字，由 RollView 轮流滚动。
 */
public class JDViewAdapter {
    private List<AdverNotice> mDatas;

    public JDViewAdapter(List<AdverNotice> mDatas) {
        this.mDatas = mDatas;
    }

    public int getCount() {
        // A null list counts as zero items, and RollView then adds no child.
        return mDatas == null ? 0 : mDatas.size();
    }

    public AdverNotice getItem(int position) {
        return mDatas.get(position);
    }

    public View getView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    public void setItem(View view, AdverNotice data) {
        ((TextView) view).setText(data.getTitle());
    }
}
