/*
 * Popup that lists plate numbers read from the UserCarDto rows in the local database through
 * AxdApplication.DB. Tapping one opens CardPayActivity with the package, its business name and
 * that plate, then closes the popup. The list is read once in the constructor, so cars added while
 * it is open do not appear. On every dismissal the host window's alpha goes back to 1; this class
 * only restores alpha and never lowers it.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.carsebright.activitise.CardPayActivity;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买套餐时选车牌：列出本机保存的车辆，选中后带着套餐和车牌去支付页；关闭时恢复页面亮度。
 */
public class ChoiceLicensePopupWindow extends PopupWindow {

    public ChoiceLicensePopupWindow(final Activity activity, final MyPackagesDto myPackagesDto) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_choice_license, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent background drawable set, focus and outside touch let a tap outside
        // the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        final List<String> licenses = new ArrayList<>();
        try {
            // A null result is treated as no cars, and a DbException is only printed, which also
            // leaves the list empty.
            List<UserCarDto> cars = AxdApplication.DB.selector(UserCarDto.class).findAll();
            if (cars != null) {
                for (UserCarDto car : cars) {
                    licenses.add(car.getLicense_plate_number());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_license);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_license_empty);
        // The empty hint shows only when no plate was loaded.
        tvEmpty.setVisibility(licenses.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, licenses));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The payment page gets three extras under the keys myPackagesDto, businessesName
                // and LICENSE. position indexes licenses directly because the adapter was built on
                // that same list.
                Intent intent = new Intent(activity, CardPayActivity.class);
                intent.putExtra("myPackagesDto", myPackagesDto);
                intent.putExtra("businessesName", myPackagesDto.getBusinessName());
                intent.putExtra("LICENSE", licenses.get(position));
                activity.startActivity(intent);
                // Dismissing after starting the activity also runs the alpha reset below.
                dismiss();
            }
        });
        view.findViewById(R.id.tv_license_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity on every dismissal path: item tap, cancel, outside
                // tap or back.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }
}
