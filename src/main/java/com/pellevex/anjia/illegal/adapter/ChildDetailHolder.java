/*
 * Holds the time, description and address views of a detail row.
 */
package com.pellevex.anjia.illegal.adapter;

import android.widget.TextView;

class ChildDetailHolder {
	public TextView tv_time;// 时间
	public TextView tv_desc;// 描述
	public TextView tv_adress;// 地址
}
