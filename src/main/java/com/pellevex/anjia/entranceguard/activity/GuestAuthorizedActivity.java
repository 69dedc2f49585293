/*
 * Shows a temporary door password for the room described by the intent extras and lets the user
 * share it by WeChat, QQ or SMS. Each resume asks SendAccessBarcodePresenter for a password, and
 * the presenter answers through the SendAccessBarcodeView callbacks. A success stores the dto
 * whose share link and password the later shares use. A tap on a share row first requests external
 * storage write permission with code 1004, and the tapped view is kept in a field so the grant
 * callback can replay the click. Share outcomes arrive on umShareListener, whose cancel case reads
 * the result code saved in onActivityResult.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.dto.SendAccessBarcodeDto;
import com.pellevex.anjia.entranceguard.presenter.SendAccessBarcodePresenter;
import com.pellevex.anjia.entranceguard.presenter.SendAccessBarcodePresenterImpl;
import com.pellevex.anjia.entranceguard.view.SendAccessBarcodeView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class GuestAuthorizedActivity extends BaseActivity implements View.OnClickListener,SendAccessBarcodeView {

    private LinearLayout ll_share_wx ;
    private LinearLayout ll_share_qq ;
    private LinearLayout ll_share_msg;

    /**
     * The presenter is built with this activity as its view, so its callbacks land in the view
     * methods below.
     */
    private SendAccessBarcodePresenter mPresenter = new SendAccessBarcodePresenterImpl(this);
    private TextView tv_pwd;
    private String comunityName;
    private String building;
    private String unit;
    private String room;
    private TextView tv_community_unit;
    private String roomNumber;
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        //拦截用户未登录
        interceptorUserLogin(GuestAuthorizedActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Any of these extras can be null, and concatenating null gives the text null, so the
        // branches below turn blank community, building, unit and room into empty strings before
        // they are joined into the label.
        comunityName = getIntent().getStringExtra("comunityName");
        building = getIntent().getStringExtra("building");
        unit = getIntent().getStringExtra("unit");
        room = getIntent().getStringExtra("room");
        roomNumber = getIntent().getStringExtra("roomNumber");
        userType = getIntent().getStringExtra("userType");

        if(EmptyUtils.isNotEmpty(comunityName)){
            comunityName = comunityName;
        }else{
            comunityName = "";
        }
        if(EmptyUtils.isNotEmpty(building)){
            building = "" + building ;
        }else {
            building = "";
        }
        if(EmptyUtils.isNotEmpty(unit)){
            unit = "" + unit;
        }else {
            unit = "";
        }
        if(EmptyUtils.isNotEmpty(room)){
            room = room;
        }else {
            room = "";
        }
        // Views are looked up only after setContentView. All three share rows use this activity as
        // their click listener, and they are told apart later, by id, in onClickEvent.
        setContentView(R.layout.activity_guest_authorized_pwd);
        ll_share_wx = (LinearLayout) findViewById(R.id.ll_share_wx);
        ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
        ll_share_msg = (LinearLayout) findViewById(R.id.ll_share_msg);
        tv_community_unit = (TextView) findViewById(R.id.tv_community_unit);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        ll_share_wx.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_msg.setOnClickListener(this);
        setTitle("邀请来访");
        // The parts are joined with no separators, e.g. community A, building 3, unit 2 and room
        // 201 give A32201.
        tv_community_unit.setText(comunityName+building+unit+room);
    }

    private void showHelpDialog(){
        final Dialog helpDialog = AxdDialogUtils.getDialog(GuestAuthorizedActivity.this, R.layout.dialog_guest_help);
        Button btn_confirm = (Button) helpDialog.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });
        helpDialog.show();
    }

    @Override
    public void onClick(View v) {
        view = v;
        // The click is not handled here. The view is saved and the permission request with code
        // 1004 runs first; only a grant reaches onClickEvent through requestRecordSuccess, while a
        // denial shows a toast and drops the click.
        MPermissions.requestPermissions(this, 1004, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onClickEvent(View v){
        switch (v.getId()){
            case R.id.ll_share_wx:
                Constant.WxCofig.IS_WX_SHARE=true;
                shareToApp("WECHAT");
                MobclickAgent.onEvent(getApplicationContext(), "click_temporary_visitor_book_wenxin");
                break;
            case R.id.ll_share_qq:
                shareToApp("QICQ");
                MobclickAgent.onEvent(getApplicationContext(), "click_temporary_visitor_book_qq");
                break;
            case R.id.ll_share_msg:
                shareMsg();
                MobclickAgent.onEvent(getApplicationContext(), "click_temporary_visitor_book_qq");
                break;
        }
    }

    private void shareMsg(){
        // An empty password label means no successful password response has filled it yet, so
        // nothing is sent.
        if (TextUtils.isEmpty(tv_pwd.getText().toString()))
            showMsg("获取分享信息失败");
        else {
            // ACTION_SENDTO with an smsto: URI and no number opens an SMS app with the body filled
            // in and the recipient left for the user to pick.
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            String msgBody = "【安心点】临时门禁密码：\n"+tv_pwd.getText().toString()+"，仅限"+tv_community_unit.getText().toString()+"\n的大门与本楼栋的门禁机上各使用一次，并且在 1小时 内有效。";
            intent.putExtra("sms_body", msgBody);
            startActivity(intent);
        }
    }

    /**
     * Holds the last tapped share row between the permission request and its grant callback.
     */
    private View  view;
    @PermissionDenied(1004)
    public void requestRecordFailed() {
        showToast("未获取到读取SD卡权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to MPermissions is what reaches the 1004 grant or denial handler;
        // without this call neither of them runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1004)
    public void requestRecordSuccess() {
        // Replays the click saved in onClick, now that write access to storage is granted.
        onClickEvent(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a share app or the SMS screen, so a new
        // password request goes out each time the screen comes back.
        mPresenter.sendAccessBarcode();
    }

    private SendAccessBarcodeDto dto;
    private String sendType;
    @Override
    public String getSendType() {
        // Until shareToApp stores a platform, the send type reads as WECHAT.
        return sendType==null ?"WECHAT":sendType;
    }

    @Override
    public String getUserType() {
        // Returns 1 when the userType extra is missing, empty or the literal text null, and 0 for
        // anything else, e.g. null gives 1 and 2 gives 0.
        return TextUtils.isEmpty(userType) || userType.equals("null") ? "1" : "0";
    }

    @Override
    public void sendAccessBarcodeSuccess(SendAccessBarcodeDto dto) {
        // A null dto or one without a password leaves the previous dto and label unchanged;
        // otherwise the password is shown with a trailing #, e.g. 4821 becomes 4821#.
        if(EmptyUtils.isNotEmpty(dto) && EmptyUtils.isNotEmpty(dto.getAccessTempPasswd())){
            this.dto = dto;
            tv_pwd.setText(dto.getAccessTempPasswd()+"#");
        }
    }

    @Override
    public void sendAccessBarcodeFailure(String msg) {
        showToast(msg);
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

    private UMWeb web;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            AxdDialogUtils.getDialog(GuestAuthorizedActivity.this, R.layout.dialog_share_success).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's text decides the toast: text containing the not-installed phrase
            // becomes a missing-app message, anything else a share-failed message, and for
            // platforms other than QQ and WeChat the raw text is shown.
            String msg = ""+t;
            if(msg.contains("没有安装应用")){
                if(platform == SHARE_MEDIA.QQ){
                    msg="您尚未安装QQ，无法分享";
                }else if(platform == SHARE_MEDIA.WEIXIN){
                    msg="您尚未安装微信，无法分享";
                }
            }else{
                if(platform == SHARE_MEDIA.QQ){
                    msg="QQ分享失败";
                }else if(platform == SHARE_MEDIA.WEIXIN){
                    msg="微信分享失败";
                }
            }
            ToastUtils.showToast(msg);
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // resultCode is the value last stored by onActivityResult; 0 is RESULT_CANCELED, and
            // only 0 or 1 shows the failure dialog on cancel.
            if(resultCode == 1 || resultCode==0){
                AxdDialogUtils.getDialog(GuestAuthorizedActivity.this, R.layout.dialog_share_failure).show();
            }
        }
    };
    private void shareToApp(String type){
        sendType = type;
        // dto is set only by a successful password response, so before one arrives the share stops
        // with a toast.
        if(dto!=null){
            web = new UMWeb(dto.getShareUrl());
            web.setTitle("安心点门禁钥匙"+"\n");
            web.setThumb(new UMImage(this, R.drawable.ic_share_logo));
            web.setDescription("安心进楼，方便无忧");
            ShareAction sa = new ShareAction(this);
            // QICQ maps to QQ and WECHAT to WeChat; no other type sets a platform, and
            // onClickEvent passes only these two.
            if("QICQ".equals(sendType)){
                sa.setPlatform(SHARE_MEDIA.QQ);
            }else if("WECHAT".equals(sendType)){
                sa.setPlatform(SHARE_MEDIA.WEIXIN);
            }
            sa.withMedia(web).setCallback(umShareListener).share();
        }else{
            ToastUtils.showToast("获取分享信息失败");
        }
    }

    private int resultCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is stored before the share SDK gets the result, so any listener callback raised
        // during that call reads this value.
        this.resultCode = resultCode;
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public String getRoomNumber() {
        return roomNumber;
    }


    @Override
    public String getAccessUserId() {
        return getIntent().getStringExtra("accessUserId");
    }
}
