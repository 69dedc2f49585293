/*
 * Builds a dialog in a custom style whose content is a list of service cars fed by the given
 * adapter.
 */
package com.pellevex.anjia.carsebright.activitise.selectcardialoglist;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pellevex.anjia.R;

// 自定义Dialog类
public class ServiceDialog extends Dialog {

	public ServiceDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static ServiceDialog getDialog(Context content,ServiceCarAdapter adapter) {
		ServiceDialog cardDialog = new ServiceDialog(content);
		LinearLayout vg=new LinearLayout(content);
		// With a non-null root and no attach flag, inflate attaches the layout to vg and returns
		// vg, so the lookup and setContentView both act on that wrapper.
		View view = LayoutInflater.from(content).inflate(R.layout.layout_select_servicecar,vg);
		ListView listView=(ListView) view.findViewById(R.id.mycar_listView);
		listView.setAdapter(adapter);
		cardDialog.setContentView(view);
		return cardDialog;
	}

}
