/*
 * Response envelope that xUtils parses with BaseJsonParser. It holds a status code, a message, the
 * server time and a typed payload. Setting the server time stores the device-to-server clock gap
 * in Constant.currentUTC8Time. Reading a code of 201 triggers a logout broadcast. That broadcast
 * is sent only when a stored user exists and Constant.isLogin is true.
 */
package com.pellevex.anjia.base;

import android.content.Context;
import android.content.Intent;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.http.annotation.HttpResponse;

/**
 * 新的后台返回结果
 *
 * @param <T>
 */
@HttpResponse(parser = BaseJsonParser.class)
public class NewBaseDto<T> implements Serializable {
    private int code;
    private String msg;
    private String serverCurrentTime;
    private T extrDatas;
    /**
     * Transient, so it is not serialized and a deserialized copy can send the logout broadcast
     * again.
     */
    private transient boolean loggedOut;

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
        if(StringUtils.hasLength(serverCurrentTime)){
           // Stores only the size of the gap, not its sign. Example: device clock 1,000,500 ms and
           // server time 1,000,000 ms give 500.
           Constant.currentUTC8Time= Math.abs(System.currentTimeMillis()-new Date(serverCurrentTime).getTime());
            LogUtil.e(Constant.currentUTC8Time+"");
        }
    }

    public int getCode() {
        // Reading a 201 sends the logout broadcast, once per result.
        if (code == 201 && !loggedOut) {
            loggedOut = true;
            logOut(AxdApplication.getInstance());
        }
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getExtrDatas() {
        return extrDatas;
    }

    public void setExtrDatas(T extrDatas) {
        this.extrDatas = extrDatas;
    }

    /**
     * 退出登录帮助方法
     */
    private void logOut(Context context) {
        // Same per-user "userInfo" lookup as reqUserInfo in BaseAutoLayoutActivity.
        UserDto userDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD",
                "userId", String.class, ""), "userInfo", UserDto.class,null);
        if (userDto != null && Constant.isLogin) {
            Intent msgIntent = new Intent("com.pellevex.anjia.HomeFragment.Loginout");
            // The server's msg travels with the broadcast under the "msg" extra.
            msgIntent.putExtra("msg", msg);
            context.sendBroadcast(msgIntent);
        }
    }

    @Override
    public String toString() {
        return "NewBaseDto{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", serverCurrentTime='" + serverCurrentTime + '\'' +
                ", extrDatas=" + extrDatas +
                '}';
    }
}
