/*
 * Receives push broadcasts. When the user opens a notification, it starts the main screen. A
 * custom message goes to handleExtras instead, which reads the message's JSON extra string.
 */
package com.cc.Brake.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pellevex.anjia.home.activities.main.MainUI;

/**
 * 接收推送广播，根据广播动作进入相应的界面
 */
public class  Broad extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if( intent.getAction() != null){

            String action = intent.getAction();

            if( action.equals(JPushInterface.ACTION_MESSAGE_RECEIVED) ){

                handleExtras(intent);

            }else if( action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED) ){

                Intent mIntent = new Intent(context, MainUI.class);
                // A receiver's Context is not an Activity, and starting an activity from such a
                // context needs FLAG_ACTIVITY_NEW_TASK.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(mIntent);
            }
        }

    }

    void handleExtras(Intent intent){

        String jsonExtras = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);

        if(jsonExtras == null){

        }
    }
}
