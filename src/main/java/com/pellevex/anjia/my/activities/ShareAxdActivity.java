/*
 * Shows a QR code for the download page and shares that page as a web link to QQ, WeChat friends
 * or WeChat Moments through the Umeng share library. Each tap first requests write-storage
 * permission under code 1004. The tapped view is kept in a field so the grant callback can resume
 * with it, and onClickEvent maps its id to a platform key that shareToApp turns into a
 * ShareAction. The share listener reports the outcome with a dialog or a toast, and
 * onActivityResult must forward to UMShareAPI so the platform result reaches that listener.
 */
package com.pellevex.anjia.my.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.CreateQrCode;
import com.pellevex.anjia.util.ToastUtils;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：分享安心点页面
 */
@ContentView(R.layout.activity_share_axd)
public class ShareAxdActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_share_qq)
    private LinearLayout llShareQQ;
    @ViewInject(R.id.ll_share_wx)
    private LinearLayout llShareWeiXin;
    @ViewInject(R.id.ll_share_wx_penyouquan)
    private LinearLayout llShareWeiXinPenYouQuan;
    @ViewInject(R.id.iv_share_axd_qrcode)
    private ImageView ivQrCode;
    /**
     * The same address is encoded in the QR code and used as the shared web link.
     */
    private final String DOWNLOAD_AXD_URL = "https://app.example/resources/access_card_download/download.html";
    private UMWeb web;
    /**
     * Last result code seen in onActivityResult; onCancel reads it to decide whether to show the
     * failure dialog.
     */
    private int resultCode;
    /**
     * The view last tapped, kept because the permission grant arrives later through
     * requestRecordSuccess without any view argument.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        setTitle("分享安心点");
        // The QR bitmap is 200dp square converted to pixels, e.g. 400 by 400 px on a screen with
        // density 2.
        ivQrCode.setImageBitmap(CreateQrCode.createStringQrBitmap(DOWNLOAD_AXD_URL, DensityUtil.dip2px(200), DensityUtil.dip2px(200)));
        llShareQQ.setOnClickListener(this);
        llShareWeiXin.setOnClickListener(this);
        llShareWeiXinPenYouQuan.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View view) {
        this.view = view;
        // The result returns through onRequestPermissionsResult, then the permission proxy, then
        // requestRecordSuccess or requestRecordFailed.
        MPermissions.requestPermissions(this, 1004, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @PermissionDenied(1004)
    public void requestRecordFailed() {
        showToast("未获取到读取SD卡权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This forwarding is what lets the annotated grant and denial methods run at all.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1004)
    public void requestRecordSuccess() {
        // Replays the stored tap now that storage permission is granted.
        onClickEvent(view);
    }

    //不同平台的分享响应
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_share_qq:
                shareToApp("QICQ");
                break;
            case R.id.ll_share_wx:
                // This static flag is set only for WeChat friends, not for Moments.
                Constant.WxCofig.IS_WX_SHARE = true;
                shareToApp("WECHAT");
                break;
            case R.id.ll_share_wx_penyouquan:
                shareToApp("PENYOUQUAN");
                break;
        }
    }

    //分享QQ 微信 微信朋友圈
    private void shareToApp(String type) {
        // A fresh UMWeb is built for each share with a fixed title, description and logo
        // thumbnail.
        web = new UMWeb(DOWNLOAD_AXD_URL);
        web.setTitle("下载安心点\n");
        web.setDescription("安心点下载地址");
        web.setThumb(new UMImage(this, R.drawable.ic_share_logo));
        ShareAction sa = new ShareAction(this);
        if ("QICQ".equals(type)) {
            sa.setPlatform(SHARE_MEDIA.QQ);//设置平台qq好友
        } else if ("WECHAT".equals(type)) {
            sa.setPlatform(SHARE_MEDIA.WEIXIN);//微信好友
        } else if ("PENYOUQUAN".equals(type)) {
            sa.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);//微信朋友圈
        }
        // umShareListener receives the outcome of this share.
        sa.withMedia(web).setCallback(umShareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored before forwarding to UMShareAPI, so onCancel sees this value if the cancel
        // callback fires from the forwarded result.
        this.resultCode = resultCode;
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            AxdDialogUtils.getDialog(ShareAxdActivity.this, R.layout.dialog_share_success).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String error = t + "";
            // The error text is the Throwable's string form, which is "null" when t is null; if it
            // contains the library's not-installed phrase, the toast names the missing app.
            if (error.contains("没有安装应用")) {
                if (platform == SHARE_MEDIA.QQ) {
                    error = "您尚未安装QQ，无法分享";
                } else if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    error = "您尚未安装微信，无法分享";
                }
            } else {
                // Other failures get a generic text for QQ and WeChat friends; a WeChat Moments
                // failure falls through and shows the raw error text.
                if (platform == SHARE_MEDIA.QQ) {
                    error = "QQ分享失败";
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    error = "微信分享失败";
                }
            }

            ToastUtils.showToast(error);
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The failure dialog appears only when the last activity result code was nonzero; with
            // 0 nothing is shown.
            if (resultCode != 0) {
                AxdDialogUtils.getDialog(ShareAxdActivity.this, R.layout.dialog_share_failure).show();
            }
        }
    };
}
