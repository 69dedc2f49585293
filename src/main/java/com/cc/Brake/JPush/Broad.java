package com.cc.Brake.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.b.f;

import com.cc.anjia.AppMain.FragmentMain.Activity_Fragment_main;

/**
 * 接收推送广播，根据广播动作进入相应的界面
 */
public class  Broad extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if( intent.getAction() != null){

            String action = intent.getAction();

            Activity_Fragment_main.onPushReceived();

            if( action.equals(f.f) ){

                handleExtras(intent);

            }else if( action.equals(f.h_2) ){

                Intent mIntent = new Intent(context, Activity_Fragment_main.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(mIntent);
            }
        }

    }

    void handleExtras(Intent intent){

        String jsonExtras = intent.getExtras().getString(f.u);

        if(jsonExtras == null){

        }
    }
}
