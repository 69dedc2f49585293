/*
 * Holds one process-wide instance whose creation triggers sign-in to RongIM. A signed request to
 * the RongCloud token endpoint fetches a user token for the given member, and that token is then
 * used to connect the IM client. If the token request or the connection fails, destoryRongIm runs,
 * which disconnects and clears the instance so that the next getStartRongIMModel call starts over.
 */
package com.pellevex.anjia.axdhelp.model;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.dto.TalkDto;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.security.MessageDigest;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartRongIMModelImpl {

    private static StartRongIMModelImpl startRongIMModel;

    private StartRongIMModelImpl() {
    }

    /**
     * Double-checked locking means the token fetch runs only when the instance is created, so the
     * member arguments are ignored until destoryRongIm clears it. Returning an instance does not
     * mean the connection has succeeded.
     */
    public static StartRongIMModelImpl getStartRongIMModel(final String memberId,final String memberName,final String headPic) {
        if (startRongIMModel == null) {
            synchronized (StartRongIMModelImpl.class) {
                if (startRongIMModel == null) {
                    startRongIMModel = new StartRongIMModelImpl();
                    getRongCloudToken(memberId,memberName,headPic);
                }
            }
        }
        return startRongIMModel;
    }
    /**
     * Clearing the field lets the next getStartRongIMModel call create a new instance and repeat
     * the token fetch and connect.
     */
    public static void destoryRongIm(){
        RongIM.getInstance().disconnect();
        startRongIMModel = null;
    }

    private static void getRongCloudToken(final String memberId,final String memberName,final String headPic){
        String url = "https://api.cn.ronghub.com/user/getToken.json";
        String App_Key="YOUR_APP_KEY";
        String App_Secret="YOUR_APP_SECRET";
        final String portraitUri=headPic;
        final String userId=memberId;
        final String name=memberName;
        String Timestamp=String.valueOf(System.currentTimeMillis() / 1000);
        // Nonce comes from a double, so it keeps a decimal part: a random value of 0.1234567 gives
        // "123456.0". Timestamp is in whole seconds.
        String Nonce =  String.valueOf(Math.floor(Math.random()*1000000));
        // The signature hashes the secret, the nonce and the timestamp, concatenated in that
        // order.
        String Signature = sha1(App_Secret+Nonce+Timestamp);

        RequestParams requestParams = new RequestParams();
        requestParams.setHeader("App-Key",App_Key);
        requestParams.setHeader("Timestamp",Timestamp);
        requestParams.setHeader("Nonce",Nonce);
        requestParams.setHeader("Signature",Signature);
        requestParams.setHeader("Content-Type","application/x-www-form-urlencoded");
        requestParams.setUri(url);
        requestParams.addBodyParameter("portraitUri",headPic);
        requestParams.addBodyParameter("userId",memberId);
        requestParams.addBodyParameter("name",memberName);
        // The provider is registered before the request is sent. It answers only for the member id
        // captured here and returns null for every other id.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String memberId) {
                if (memberId != null && memberId.equals(userId)) {
                    return new UserInfo(  memberId, name, Uri.parse(portraitUri != null ? portraitUri : ""));
                }
                return null;
            }
        },true);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TalkDto talkDto = JSON.parseObject(s.toString(), TalkDto.class);
                talkToCustomer(talkDto);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                destoryRongIm();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void talkToCustomer(TalkDto talkDto) {
        // The connect runs only when the current process name equals the package name, so other
        // processes of the app skip it.
        if (AxdApplication.getInstance().getApplicationInfo().packageName
                .equals(SystemUtils.getCurProcessName(AxdApplication.getInstance().getApplicationContext()))) {
            RongIM.connect(talkDto.getToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String userid) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    destoryRongIm();
                }
            });
        }
    }
    /**
     * Returns the SHA-1 digest as lowercase hex, two characters per byte. For example, byte -5
     * becomes 251 and prints as "fb", and byte 10 prints as "0a". If an exception occurs, whatever
     * was built so far is returned.
     */
    private static String sha1(String data) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(data.getBytes());
            byte[] bits = md.digest();
            for(int i=0;i<bits.length;i++){
                int a = bits[i];
                if(a<0) a+=256;
                if(a<16) buf.append("0");
                buf.append(Integer.toHexString(a));
            }
        } catch (Exception e) {
        }
        return buf.toString();
    }
}
