/*
 * Lists which WeChat, QQ and Weibo logins are linked to the account and lets the user bind or
 * unbind each one. init asks the query presenter for the current links, and queryThirdPartySuccess
 * fills in the labels, the isXBind flags and the stored open ids. A tap picks mOperateType from
 * the matching flag. Binding runs UMeng authorization, and mAuthListener fills mOpenId and the
 * profile fields. Unbinding takes the stored id and asks for confirmation in a dialog. Both paths
 * end in bindThirdParty, which reads these fields back through the view getters; on success the
 * links are queried again.
 */
package com.pellevex.anjia.my.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BindThirdPartyDto;
import com.pellevex.anjia.home.dto.ThirdPartyDto;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.BindThirdPartyPresenterImpl;
import com.pellevex.anjia.home.presenter.login.QueryThirdPartyPresenter;
import com.pellevex.anjia.home.presenter.login.QueryThirdPartyPresenterImpl;
import com.pellevex.anjia.home.view.BindThirdPartyView;
import com.pellevex.anjia.home.view.QueryThirdPartyView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_security_account)
public class SecurityAccountActivity extends BaseActivity implements View.OnClickListener,
        BindThirdPartyView, QueryThirdPartyView {

    @ViewInject(R.id.ll_wx_login)
    private RelativeLayout mLlWxLogin;
    @ViewInject(R.id.ll_qq_login)
    private RelativeLayout mLlQqLogin;
    @ViewInject(R.id.ll_wb_login)
    private RelativeLayout mLlWbLogin;
    @ViewInject(R.id.ll_phone_login)
    private RelativeLayout mLlPhoneLogin;
    @ViewInject(R.id.tv_wx)
    private TextView mTvWx;
    @ViewInject(R.id.tv_qq)
    private TextView mTvQq;
    @ViewInject(R.id.tv_wb)
    private TextView mTvWb;
    @ViewInject(R.id.tv_phone)
    private TextView mTvPhone;

    /**
     * These are the ids the server last reported for each linked account, or null when that
     * account is not linked. An unbind request sends the matching one as mOpenId.
     */
    private String wxOpenid, qqOpenid, wbOpenid;
    /**
     * Only queryThirdPartySuccess sets these flags, and onClick uses them to choose between Bind
     * and Unbundled.
     */
    private boolean isWXBind = false, isQQBind = false, isWBBind = false; // 标志位，判断账号是否绑定
    private String mOpenId, mUnionid, mNickName, mPhoto; //用于绑定时向服务器请求参数
    private String mOperateType; //用于标识当前操作类型 Bind、Unbundled
    private String mAccountMarked; //用于标识微信、QQ、微博操作 wechat、qq、weibo

    /**
     * Text for the dialogs: a platform name such as 微信 for the unbind prompt, or, for dialogType
     * 3, the server text after "##".
     */
    private String type; // 弹窗提示

    /**
     * Both presenters take this activity as their view and read their request values through the
     * getters below.
     */
    private BindThirdPartyPresenter mBindThirdPartyPresenter = new BindThirdPartyPresenterImpl(this);
    private QueryThirdPartyPresenter mQueryThirdPartyPresenter = new QueryThirdPartyPresenterImpl(this);

    private SHARE_MEDIA mSMedia;
    /**
     * onClick acts only when the count is 1 after incrementing. Resume, offline taps, showing a
     * dialog and every bind result set it back to 0. After a cancelled or failed authorization,
     * only onResume resets it.
     */
    private int clickCount = 0; //防止重复点击
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AxdApplication.addActivity(this);

        interceptorUserLogin(SecurityAccountActivity.class, savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes taps possible again.
        clickCount=0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Until this query returns, every flag is false, so a tap would start a Bind.
        mQueryThirdPartyPresenter.queryThirdPartys();
        setTitle("账号安全");
        initListener();
    }

    private void initListener() {
        mLlPhoneLogin.setOnClickListener(this);
        mLlWxLogin.setOnClickListener(this);
        mLlQqLogin.setOnClickListener(this);
        mLlWbLogin.setOnClickListener(this);
    }

    UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WeChat supplies openid and unionid. QQ and Weibo use uid as the open id and have no
            // union id.
            if (platform==SHARE_MEDIA.WEIXIN){
                mOpenId=data.get("openid");
                mUnionid=data.get("unionid");
            }else {
                mOpenId=data.get("uid");
                mUnionid=null;
            }
            mNickName=data.get("name");
            mPhoto=data.get("iconurl");
            // mOperateType is still "Bind" at this point. The presenter pulls these values through
            // getOpenId, getNickName and the other getters.
            mBindThirdPartyPresenter.bindThirdParty();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Concatenation turns a null t into "null", so the contains check needs no null test.
            // Only the not-installed error shows a toast: WeChat gets the replacement text, and
            // the other platforms show the raw exception string.
            String s = t + "";
            if (s.contains("没有安装应用")) {
                if (platform==SHARE_MEDIA.WEIXIN){
                    s = "您尚未安装微信,请安装后再试";
                }
                ToastUtils.showToast(s);
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void onClick(View v) {
        // The network check runs before counting, so an offline tap does not use up the one
        // allowed tap.
        if (!NetUtil.isNetOnline()) {
            showToast("请检查网络后再试");
            clickCount = 0;
            return;
        }
        clickCount++;
        // Further taps are ignored until something sets clickCount back to 0.
        if (clickCount <= 1) {
            switch (v.getId()) {
                case R.id.ll_phone_login:
                    // The phone row only shows the one-button dialog; it starts no bind or unbind.
                    showUnbind(true);
                    break;
                case R.id.ll_wx_login:
                    // The shared WeChat flags are set before authorizing, and nothing in this
                    // class clears them.
                    Constant.WxCofig.IS_WX_LOGIN = true;
                    Constant.WxCofig.IS_WX_SHARE = true;
                    mSMedia=SHARE_MEDIA.WEIXIN;
                    mOperateType = isWXBind ? "Unbundled" : "Bind";
                    otherLogin("wechat");
                    break;
                case R.id.ll_qq_login:
                    mSMedia=SHARE_MEDIA.QQ;
                    mOperateType = isQQBind ? "Unbundled" : "Bind";
                    otherLogin("qq");
                    break;
                case R.id.ll_wb_login:
                    mSMedia=SHARE_MEDIA.SINA;
                    mOperateType = isWBBind ? "Unbundled" : "Bind";
                    otherLogin("weibo");
                    break;
                default:
                    break;
            }
        }
    }

    private void otherLogin(String loginType) {
        mAccountMarked = loginType;
        // Clearing these first keeps values from an earlier attempt out of the new request.
        mOpenId = null;
        mUnionid = null;
        mNickName = null;
        mPhoto = null;
        if("Bind".equals(mOperateType)) {
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);//设置登录之后拿到用户信息
            UMShareAPI.get(this).setShareConfig(config);
            UMShareAPI.get(this).getPlatformInfo(SecurityAccountActivity.this, mSMedia, mAuthListener);
        }else {
            // loginType is always one of the three values passed by onClick, so there is no
            // default case.
            switch (loginType) {
                case "wechat":
                    mOpenId = wxOpenid;
                    type = "微信";
                    break;
                case "qq":
                    mOpenId = qqOpenid;
                    type = "QQ";
                    break;
                case "weibo":
                    mOpenId = wbOpenid;
                    type = "微博";
                    break;
            }
            // The dialog asks "确定解除<type>账号绑定？". Confirming sends bindThirdParty with mOperateType
            // "Unbundled" and the stored id.
            showTwoBtn(2);
        }
    }

    /**
     * 弹出两个按钮的弹窗（type=1:注销帐号，type=2:解除绑定，type=3:仅提示信息）
     */
    private void showTwoBtn(final int dialogType) {
        // Showing a dialog ends the current tap, so further taps are accepted again.
        clickCount=0;
        final Dialog twoBtnDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_query_lwhite_rno);
        TextView tv_msg = (TextView) twoBtnDialog.findViewById(R.id.tv_msg);

        switch (dialogType) {
            case 1:
                tv_msg.setText("确定注销当前的" + type + "账号？");
                break;
            case 2:
                tv_msg.setText("确定解除" + type + "账号绑定？");
                break;
            case 3:
                tv_msg.setText(type);
                break;
        }

        Button cancelBtn = (Button) twoBtnDialog.findViewById(R.id.btn_left);
        Button confirmBtn = (Button) twoBtnDialog.findViewById(R.id.btn_right);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoBtnDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoBtnDialog.dismiss();
                // Types 1 and 2 send the request on confirm. Type 3 is only a notice, so confirm
                // just closes it.
                if (dialogType < 3){
                    mBindThirdPartyPresenter.bindThirdParty();
                }
            }
        });
        twoBtnDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs these results to finish the authorization started by getPlatformInfo
        // and call mAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * true reveals the left button and its container, false reveals the right ones. In both cases
     * the button only dismisses the dialog.
     */
    private void showUnbind(boolean flag) {
        clickCount=0;
        final Dialog unbind= AxdDialogUtils.getDialog(this,R.layout.dialog_one_btn_query);

        if (flag) {
            Button btn_left= (Button) unbind.findViewById(R.id.btn_left);
            LinearLayout ll_left= (LinearLayout) unbind.findViewById(R.id.ll_left);
            btn_left.setVisibility(View.VISIBLE);
            ll_left.setVisibility(View.VISIBLE);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbind.dismiss();
                }
            });
        }else {
            Button btn_right= (Button) unbind.findViewById(R.id.btn_right);
            TextView tv_right= (TextView) unbind.findViewById(R.id.tv_right);
            btn_right.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbind.dismiss();
                }
            });
        }
        unbind.show();
    }

    @Override
    public String getOperateType() {
        return mOperateType;
    }

    @Override
    public String getOpenId() {
        return mOpenId;
    }

    @Override
    public String getUnionid() {
        return mUnionid;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getPhoto() {
        return mPhoto;
    }

    @Override
    public String getAccountMarked() {
        return mAccountMarked;
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void bindThirdPartySuccess(BindThirdPartyDto dto) {
        clickCount=0;
        // Querying again refreshes the flags and stored ids, so the next tap chooses the right
        // operation.
        mQueryThirdPartyPresenter.queryThirdPartys();
        if (mOperateType.equals("Bind")) {
            showToast("绑定成功");
        } else if (mOperateType.equals("Unbundled")) {
            showToast("解绑成功");
        }
    }

    @Override
    public void bindThirdPartyFailure(String msg) {
        clickCount=0;
        // A failure of the form "10001##abc" shows "abc", the part between the first and second
        // "##", in a notice dialog. Any other message becomes a toast.
        if (msg.contains("10001##")) {
            type = msg.split("##")[1];
            showTwoBtn(3);
        }else {
            showToast(msg);
        }
    }

    @Override
    public void queryThirdPartySuccess(ThirdPartyDto dto) {
        mTvPhone.setText(dto.getUserName());
        // An id that is null or empty counts as not bound, and the label then reads 未绑定.
        isWXBind = !TextUtils.isEmpty(dto.getWxOpenId());
        isQQBind = !TextUtils.isEmpty(dto.getQqOpenId());
        isWBBind = !TextUtils.isEmpty(dto.getWeiboUid());
        wxOpenid = isWXBind ? dto.getWxOpenId() : null;
        qqOpenid = isQQBind ? dto.getQqOpenId() : null;
        wbOpenid = isWBBind ? dto.getWeiboUid() : null;
        mTvQq.setText(isQQBind ? dto.getQqNickName() : "未绑定");
        mTvWx.setText(isWXBind ? dto.getWxNickName() : "未绑定");
        mTvWb.setText(isWBBind ? dto.getWeiboNickName() : "未绑定");
    }

    @Override
    public void queryThirdPartyFailure(String msg) {
        showToast(msg);
    }

}
