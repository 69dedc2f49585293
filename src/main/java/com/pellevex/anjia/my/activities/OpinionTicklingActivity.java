/*
 * Runs the help-and-feedback screen: it shows an H5 page in a WebView and offers two ways to reach
 * support. The call row opens a dialog that requests permission 1003; the grant opens the dialer.
 * The chat row runs a chain in order: getCustomerId stores the assigned agent, talk builds the
 * user's IM identity, getRongCloudToken fetches a signed token, and talkToCustomer connects and
 * opens a private chat. portraitUri, set in onCreate, is shared by the IM user info provider and
 * the token request.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.vo.TalkVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.CustomerDto;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.TalkDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.BaseVo;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.security.MessageDigest;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 帮助与反馈
 */
@ContentView(R.layout.activity_opinion_tickling)
public class OpinionTicklingActivity extends BaseActivity implements AlertDialog.OnShowingListener,View.OnClickListener {
    @ViewInject(R.id.rl_contact_severice)
    private RelativeLayout rlContactSeverice;
    @ViewInject(R.id.rl_call_severice)
    private RelativeLayout rlCallSeverice;
    @ViewInject(R.id.webView)
    private WebView webView;
    /**
     * Avatar URL of the logged-in user, set once in onCreate and sent both to the token request
     * and to the user info provider.
     */
    String portraitUri;
    /**
     * Set by getCustomerId from the agent's phone and used as the chat target id, so it must be
     * filled before talkToCustomer runs.
     */
    String customerPhone;
    /**
     * Agent from the distribution reply; its full name becomes the chat title.
     */
    CustomerDto customerDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OpinionTicklingActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        // Reads the current user id from the AXD preferences, then the login info saved under
        // "user_" plus that id; null when nothing is stored.
        LoginDto mLoginDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "loginInfo", LoginDto.class, null);
        // An avatar starting with "http" is used as is; any other value is taken as a path and
        // prefixed with the gateway base URL, e.g. "/a.png" becomes FirlUrl + "/a.png".
        if (EmptyUtils.isNotEmpty(mLoginDto)) {if(EmptyUtils.isNotEmpty( mLoginDto.getExtrDatas().getAvatar())&& mLoginDto.getExtrDatas().getAvatar().startsWith("http")){
            portraitUri=mLoginDto.getExtrDatas().getAvatar();
        }else{portraitUri=Constant.Gateway.FirlUrl+mLoginDto.getExtrDatas().getAvatar();}}
        // Answers only for the current user's own user name and returns null for other ids; the
        // nickname falls back to "未知昵称" when no user info is loaded.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                if (reqUserInfo() != null && !userId.equals(reqUserInfo().getUserName())) return null;
                return new UserInfo(userId, reqUserInfo()==null?"未知昵称":reqUserInfo().getNickname(), Uri.parse(portraitUri));
            }
        }, true);
    }

    @Override
    protected void init() {
        setRightTitle("意见反馈", "#F97952", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpinionTicklingActivity.this, CommiteOpinionActivity.class));
            }
        });
        setTitle("帮助与反馈");
        rlContactSeverice.setOnClickListener(this);
        rlCallSeverice.setOnClickListener(this);
        initWebView();
    }

    private void initWebView() {
        //拼接出要访问的路径
        String fileUrl = Constant.Gateway.FirlUrl+"/arf.uploads/h5/bind-room/index.html";
        //支持js脚本
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        //加载数据
        webView.loadUrl(fileUrl);
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }
    //调起聊天界面
    private void talk() {
        // A present user info without a user name aborts with a toast and closes the dialog. A
        // missing nickname falls back to the user name.
        TalkVo talkVo;
        String IMUserName=null,IMUserNickName=null;
        if (EmptyUtils.isNotEmpty(reqUserInfo())){
             IMUserName=reqUserInfo().getUserName();
            if(!EmptyUtils.isNotEmpty(IMUserName)){dismissProgressDialog();showToast("连接客服失败");return;}
             IMUserNickName=reqUserInfo().getNickname()==null?IMUserName:reqUserInfo().getNickname();
        }
        talkVo = new TalkVo(IMUserName, IMUserNickName, portraitUri);
        getRongCloudToken(talkVo.getUserName(), talkVo.getName(), talkVo.getPortraitUri());
    }
    /**
     * Starts the chat chain. It posts the common BaseVo parameters plus version "1.0". Only a 200
     * code with a non-empty agent phone stores the agent and goes on to talk().
     */
    private void getCustomerId() {
        showProgressDialog("正在连接客服");
        BaseVo baseVo=new BaseVo();
        String url="https://admin.service.example/rongcloud/api/distributionCustomer.jhtml";
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, url);
        requestParams.addBodyParameter("version","1.0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    //解析数据
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
                    if (baseDto.getCode() == 200) {
                        customerDto =jsonObject.toJavaObject(CustomerDto.class);
                        if(EmptyUtils.isNotEmpty(customerDto)&& EmptyUtils.isNotEmpty(customerDto.getPhone())){customerPhone=customerDto.getPhone();
                        talk();}
                        else dismissProgressDialog();
                    }
                    else dismissProgressDialog();
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure ends the chain here with a toast; cancellation only closes the
                // dialog.
                dismissProgressDialog();
                showToast("连接客服失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Connects the IM client with the fetched token and, on success, opens a private chat with the
     * agent phone as target and the agent's full name as title.
     */
    private void talkToCustomer(TalkDto talkDto, String customerPhone) {
        // Connects only in the app's main process, where the current process name equals the
        // package name; in any other process nothing happens.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))){
            //设置token
            RongIM.connect(talkDto.getToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(String userid) {
                    dismissProgressDialog();
                    RongIM.getInstance().startPrivateChat(OpinionTicklingActivity.this, customerPhone, customerDto.getFullName());
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    dismissProgressDialog();
                    showToast("连接客服失败");
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    /**
     * ACTION_DIAL opens the dialer with the hotline filled in; the user still places the call.
     */
    private void phone() {
        //设置了Intent的action为:android.intent.action.DIAL
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000-123456");
        //设置拨打的号码，就是上面的data变量
        intent.setData(data);
        //开启意图
        startActivity(intent);
    }
    @Override
    public void isShowing(boolean isShowing) {
    }
    /**
     * Reached through the permission proxy when request 1003, the CALL_PHONE request from
     * showDialog, is denied.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches code 1003 through the generated proxy to the annotated grant or
        // denial method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    /**
     * Fetches an IM token for the given user. The request is authenticated by the App-Key,
     * Timestamp, Nonce and Signature headers, where Signature is sha1(secret + nonce + timestamp).
     * The three header values must be exactly the strings that were hashed.
     */
    public void getRongCloudToken(String userId,String name,String portraitUri){
        //appkey
        String App_Key = "YOUR_APP_KEY";
        //secret
        String App_Secret = "YOUR_APP_SECRET";
        //获取Token的地址
        String url = "https://api.cn.ronghub.com/user/getToken.json";
        //时间戳
        String Timestamp = String.valueOf(System.currentTimeMillis()/1000);
        //随机数
        String Nonce = String.valueOf(Math.floor(Math.random()*1000000));
        //签名
        String Signature = sha1(App_Secret+Nonce+Timestamp);
        //xutils的请求参数
        RequestParams rp = new RequestParams();
        //添加请求头参数
        rp.setHeader("App-Key", App_Key);
        // Timestamp is in whole seconds, e.g. 1500 ms gives "1".
        rp.setHeader("Timestamp", Timestamp);
        // Nonce comes from a floored double, so its text keeps ".0": a random 0.1234567 gives
        // "123456.0", and the signature is computed over that same text.
        rp.setHeader("Nonce", Nonce);
        rp.setHeader("Signature",Signature);
        rp.setHeader("Content-Type","application/x-www-form-urlencoded");
        //设置请求路径
        rp.setUri(url);
        //添加参数
        rp.addBodyParameter("portraitUri", portraitUri);
        rp.addBodyParameter("userId", userId);
        rp.addBodyParameter("name", name);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the reply into TalkDto and passes its token on with the agent phone
                // stored earlier.
                TalkDto talkDto = JSON.parseObject(result.toString(), TalkDto.class);
                talkToCustomer(talkDto,customerPhone);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                showToast("连接客服失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Hex-encodes the SHA-1 digest of the default-charset bytes. Each signed byte is shifted into
     * 0..255 and padded to two digits, e.g. -1 gives "ff" and 10 gives "0a", so the 20-byte digest
     * yields 40 characters.
     */
    private static String sha1(String data)
    {
        StringBuffer buf =new StringBuffer();
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(data.getBytes());
            byte[] bits = md.digest();
            for(int i = 0; i < bits.length; i++)
            {
                int a = bits[i];
                if(a < 0)
                    a += 256;
                if(a < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(a));
            }
        }catch(Exception e)
        { }
        return buf.toString();
    }
    /**
     * Confirming asks for CALL_PHONE under code 1003, whose result returns through
     * onRequestPermissionsResult; cancelling only closes the dialog.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setOnShowingListener(this);
        dialog.setTitle("4000-123456");
        dialog.setMsg("服务时间为：7x24小时，0:00-24:00");
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MPermissions.requestPermissions(OpinionTicklingActivity.this, 1003, "android.permission.CALL_PHONE");
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        // The call row goes through the dialog and permission request; the contact row starts the
        // chat chain.
        switch (v.getId()){
            case R.id.rl_call_severice:showDialog();break;
            case R.id.rl_contact_severice:
                getCustomerId();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
