/*
 * Shows blocked visitors in a ListView, one row each with an avatar, name, date and a cancel
 * button. Rows are recycled through convertView, and a ViewHolder is stored in the tag so the view
 * lookups run only once per inflated row. A tap on the cancel button reports the row position to
 * the CancelListener. The screen that owns the list handles the unblocking and any refresh.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.entranceguard.dto.RecordsDto;
import com.pellevex.anjia.util.ImageUtils;
import com.pellevex.anjia.widget.CircularImageView;

import java.util.List;

/**
 * 被挡访客（黑名单）列表的适配器，每行有"取消拉黑"按钮。
 */
public class RefuscedAdapter extends BaseAdapter {
    private Context context;
    private List<RecordsDto> recordsDtos;
    private CancelListener cancelListener;

    public RefuscedAdapter(Context context, List<RecordsDto> recordsDtos, CancelListener cancelListener) {
        this.context = context;
        this.recordsDtos = recordsDtos;
        this.cancelListener = cancelListener;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getItem and getView are never called with the list
        // missing.
        return recordsDtos == null ? 0 : recordsDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return recordsDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated only when there is no view to recycle. Otherwise the views cached
        // in the tag are reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_refuscedd, null);
            vh = new ViewHolder();
            vh.iv_head = (CircularImageView) convertView.findViewById(R.id.iv_head);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            vh.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RecordsDto dto = recordsDtos.get(position);
        // TextUtils.isEmpty covers both null and "", so a visitor without a nickname shows "访客"
        // and a missing date shows an empty string.
        vh.tv_name.setText(TextUtils.isEmpty(dto.getNickname()) ? "访客" : dto.getNickname());
        vh.tv_date.setText(TextUtils.isEmpty(dto.getApplyDate()) ? "" : dto.getApplyDate());
        // The listener is replaced on each getView call. A recycled row then cancels the visitor
        // it now shows, not the one it showed before.
        vh.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.cancel(position);
                }
            }
        });
        // Both drawable arguments are img_head, so whichever fallback ImageUtils uses, the row
        // shows the default head image.
        ImageUtils.loadImage(context, dto.getAvatarUrl(), vh.iv_head, R.drawable.img_head, R.drawable.img_head);
        return convertView;
    }

    /**
     * Holds the four child views of one row and is stored in the row's tag.
     */
    class ViewHolder {
        CircularImageView iv_head;
        TextView tv_name, tv_date, tv_cancel;
    }

    public interface CancelListener {
        void cancel(int position);
    }
}
