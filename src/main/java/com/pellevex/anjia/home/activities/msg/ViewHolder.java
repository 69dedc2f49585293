/*
 * Holds the child views of one message row, looked up once from the inflated row so the adapter
 * can rebind them on reuse without searching the view tree again.
 */
package com.pellevex.anjia.home.activities.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;

class ViewHolder {
    ImageView image_msg;
    TextView time_msg;
    TextView msg_content;
    TextView isRead;
    TextView msgTitle;
    TextView msg_detail;
    public ViewHolder(View view) {
        image_msg = (ImageView) view.findViewById(R.id.image_msg);
        time_msg = (TextView) view.findViewById(R.id.time_msg);
        msg_content = (TextView) view.findViewById(R.id.msg_content);
        msg_detail = (TextView) view.findViewById(R.id.msg_detail);
        isRead = (TextView)view.findViewById(R.id.tv_isRead);
        msgTitle = (TextView) view.findViewById(R.id.msg_title);
    }
}
