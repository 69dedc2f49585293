/*
 * Shows a help page in a WebView and offers a call to a service line. The communityAccessType
 * extra picks the page. Tapping rl_connect opens a dialog whose call button requests CALL_PHONE
 * under request code 1003. The result comes back through the annotated grant and denied methods,
 * and a grant opens the dialer.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_entrance_guard_helper)
public class MyEntranceGuardHelperActivity extends BaseActivity implements AlertDialog.OnShowingListener{
    @ViewInject(R.id.rl_connect)
    LinearLayout rl_connect;
    @ViewInject(R.id.helper_web_view)
    WebView mWbeView ;

    private int communityAccessType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("帮助");
        // JavaScript is enabled so that the loaded H5 page can run its scripts.
        mWbeView.getSettings().setJavaScriptEnabled(true);
        // 0 is both the default when the extra is missing and the value for the bind-room page,
        // and 1 selects the door-access page. Any other value leaves fileUrl null.
        communityAccessType=getIntent().getIntExtra("communityAccessType",0);
        String fileUrl=null;
        if(communityAccessType==0){
            fileUrl= Constant.Gateway.FirlUrl+"/arf.uploads/h5/bind-room-more/index.html";
        }else if(communityAccessType==1){
            fileUrl=Constant.Gateway.FirlUrl+"/arf.uploads/h5/menjin/index.html";
        }
        mWbeView.loadUrl(fileUrl);
        rl_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    final AlertDialog dialog = new AlertDialog(MyEntranceGuardHelperActivity.this).builder();
                    // The activity receives the dialog's showing changes, but isShowing has an
                    // empty body, so they have no effect.
                    dialog.setOnShowingListener(MyEntranceGuardHelperActivity.this);
                    dialog.setTitle("4000-000000");
                    dialog.setMsg("服务时间为：7x24小时，0:00-24:00");
                    dialog.setPositiveButton("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Code 1003 must match the values in @PermissionGrant and
                            // @PermissionDenied below, or the proxy's switch calls neither method.
                            // The dialog is not dismissed here; only the cancel button closes it.
                            MPermissions.requestPermissions(MyEntranceGuardHelperActivity.this,1003, Manifest.permission.CALL_PHONE);
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    });
                    dialog.show();
            }
        });
    }


    @Override
    public void isShowing(boolean isShowing) {
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // On denial the user gets a toast only; nothing is dialed.
        showToast("未获取到拨打电话权限");
    }
    private void phone(){
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000-000000");
        intent.setData(data);
        startActivity(intent);
    }

}
