/*
 * Holds the marks, fine, service-charge and bottom-icon views of a group row.
 */
package com.pellevex.anjia.illegal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
	public TextView tv_score;// 扣分
	public TextView tv_fine;// 罚款
	public TextView tv_serviceCharge;// 服务费
	public ImageView iv_buttom_back;// 底下的图标
}
