/*
 * Serializable response holder with a message and an integer code whose getter has a side effect.
 * When getCode sees 101 it runs logOut, which starts LoginActivity, wipes the AXD preferences but
 * keeps userId, and passes LoginActivity to AxdApplication.clearAllActivitys.
 */
package com.pellevex.anjia.lock.dto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.io.Serializable;

public class LockBaseDto implements Serializable{
    private String msg;
    private int code;
    /**
     * Leaves code at 0 and msg null until the setters fill them.
     */
    public LockBaseDto() {

    }
    public LockBaseDto(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Because the check sits in the getter, each read of a 101 code runs logOut again and starts
     * another LoginActivity, so a caller reading it twice triggers two logouts.
     */
    public int getCode() {
        // code 101 sends the user back to the login screen
        if (code == 101) {
            logOut(AxdApplication.getInstance());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
    private void logOut(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The context is the application instance, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // userId is read before the wipe so it can be written back afterwards; moving this below
        // the clear would lose it.
        String userName = SharedPreferencesUtil.read("AXD", "userId", String.class,
                "");

        SharedPreferences mEditor = AxdApplication.getInstance().getSharedPreferences("AXD", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the wipe has finished before userId is restored on the
        // next step.
        mEditor.edit().clear().commit();

        SharedPreferencesUtil.write("AXD", "userId",
                userName);

        Class[] activityClass = new Class[]{LoginActivity.class};
        AxdApplication.clearAllActivitys(activityClass);
    }
}
