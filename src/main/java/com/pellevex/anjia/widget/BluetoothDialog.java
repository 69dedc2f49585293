/*
 * Three static prompts ask the user to turn Bluetooth on. show uses this package's AlertDialog
 * builder, while showMain uses a fixed layout and showBluetooth uses the slot-card hint layout
 * with caller text, both built through AxdDialogUtils. In every prompt, the open choice launches
 * the system Bluetooth settings screen and logs the MobclickAgent event ending in _01, and the
 * cancel choice logs the event ending in _02.
 */
package com.pellevex.anjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.umeng.analytics.MobclickAgent;

public class BluetoothDialog {
    public static void show(final Context context) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.builder();
        dialog.setTitle("温馨提示");
        dialog.setMsg("蓝牙设备已关闭，是否现在打开？");
        dialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean is) {
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_02");
            }
        });
        dialog.setPositiveButton("打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Bluetooth settings screen rather than switching Bluetooth on
                // directly.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(intent);
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_01");
            }
        });
        dialog.show();
    }
    /**
     * The dialog is shown before its buttons are looked up, so that it has been created and its
     * views exist when findViewById runs.
     */
    public static void showMain(final Context context){
        final Dialog dialog = AxdDialogUtils.getDialogNotTouchOutside(context, R.layout.dialog_blute_open_);
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_02");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the prompt is gone when the user comes back from the
                // settings screen.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(intent);
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_01");
            }
        });
    }


    /**
     * costent is the message text; the slot-card hint layout is reused, with its status image
     * swapped to the Bluetooth icon.
     */
    public static void showBluetooth(final Context context,String costent) {
        final Dialog slotCardDialog = AxdDialogUtils.getDialogNotTouchOutside(context, R.layout.dialog_slot_card_hint);
        slotCardDialog.show();
        TextView slotCardcontent = (TextView) slotCardDialog.findViewById(R.id.tv_content);
        Button slotCardCancelBtn = (Button) slotCardDialog.findViewById(R.id.btn_left);
        Button slotCardConfirmBtn = (Button) slotCardDialog.findViewById(R.id.btn_right);
        ImageView status=(ImageView) slotCardDialog.findViewById(R.id.status);
        status.setImageResource(R.drawable.img_blue_tooth);
        slotCardcontent.setText(costent);
        slotCardCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slotCardDialog.dismiss();
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_02");
            }
        });
        slotCardConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this variant, the settings screen is launched first and the dialog is
                // dismissed after it.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(intent);
                slotCardDialog.dismiss();
                MobclickAgent.onEvent(context.getApplicationContext(),"click_is_open_bluetooth_01");
            }
        });
    }
}
