/*
 * Two static helpers. One scans every package the package manager reports for an exact name match.
 * The other opens a picker preset to the current time, non-cyclic and cancellable, and hands the
 * chosen date to the callback as a string in the caller's pattern.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 界面工具：判断应用是否安装，弹出时间选择器。
 */
public class Util {

    /** 手机上是否装了包名为 packageName 的应用 */
    public static boolean isAvilible(Context context, String packageName) {
        // Flags 0 asks for no extra package details, since only the name is compared; equals is
        // case-sensitive, and a null packageName matches nothing.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** 弹出时间选择器，选定后按 format 格式化交给 callBack */
    public static void alertTimerPicker(Activity activity, TimePickerView.Type type, final String format,
                                        final TimerPickerCallBack callBack) {
        TimePickerView pvTime = new TimePickerView(activity, type);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A new SimpleDateFormat is built on each selection, so an invalid pattern throws
                // IllegalArgumentException only when the user confirms, not when the picker opens.
                callBack.onTimeSelect(new SimpleDateFormat(format).format(date));
            }
        });
        pvTime.show();
    }

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }
}
