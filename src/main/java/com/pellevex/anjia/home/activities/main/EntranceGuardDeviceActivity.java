/*
 * Activity that lists door-access devices from the shared Constant.allSortDtos list and opens a
 * chosen door by one of three routes. On create it requests location and Wi-Fi permissions under
 * code 1009. It binds the list to a RecyclerView adapter that reports clicks back here, and hands
 * the same list to an OpertaionBlueTooth helper whose lifecycle follows the activity's. A click
 * shows an "opening" dialog, then starts a remote call through RemoteOpenModelImpl2 or a local
 * open through the helper. Each success, failure or timeout callback replaces the dialog content
 * with a result state and dismisses it two seconds later; one lazily created dialog is reused for
 * every state.
 */
package com.pellevex.anjia.home.activities.main;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.entranceguard.model.RemoteOpenDoorModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModel;
import com.pellevex.anjia.entranceguard.model.RemoteOpenModelImpl2;
import com.pellevex.anjia.home.adapter.EntranceGuardDeviceAdapter;
import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.listeners.OpenAccessByWifiListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.OpertaionBlueTooth;
import com.pellevex.anjia.util.ToastUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 门禁设备
 */
@ContentView(R.layout.activity_entrance_guard_device)
public class EntranceGuardDeviceActivity extends BaseActivity implements CustomItemClickListener
        , OpenAccessByWifiListener, RemoteOpenModel.RemoteOpenListener, RemoteOpenDoorModel.RemoteOpenDoorListener {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    private List<AllBottomPopDtos> dtos;
    private LinearLayoutManager mLinearLayoutManager;
    private EntranceGuardDeviceAdapter mAdapter;
    //远程开门
    private RemoteOpenModelImpl2 mRemoteOpenModelImpl2 = new RemoteOpenModelImpl2(this);
    /**
     * Serves offline devices whose authencate access type is 1, and reports back through the
     * listener set at the end of onCreate.
     */
    private OpertaionBlueTooth mOpertaionBlueTooth = new OpertaionBlueTooth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(EntranceGuardDeviceActivity.class,savedInstanceState);
        // The permission request starts before the list check; its result comes back through the
        // generated proxy to the two annotated methods below.
        getAccessPermission();
        // Only a non-null, non-empty shared list is taken; otherwise a toast is shown and finish()
        // is requested.
        if (Constant.allSortDtos != null && Constant.allSortDtos.size() > 0) {
            dtos = Constant.allSortDtos;
        } else {
            showToast("暂无设备数据");
            finish();
        }
        //适配器初始
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter reports item clicks to onItemClick on this activity.
        mAdapter = new EntranceGuardDeviceAdapter(this, dtos, this);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new SpaceItmeDecoration(2));
        // The helper gets the same list the adapter shows, then this activity as its Wi-Fi
        // listener.
        mOpertaionBlueTooth.onCreate(dtos);
        mOpertaionBlueTooth.setWifiListener(this);
    }

    private void getAccessPermission() {
        // Code 1009 must match the @PermissionGrant and @PermissionDenied values and the proxy's
        // switch, or results are dropped.
        MPermissions.requestPermissions(this, 1009, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
    }

    @PermissionDenied(1009)
    public void getAccessPermissionFailuer() {
        ToastUtils.showToast("未获取到WIFI相关权限");
    }

    /**
     * A grant needs no action, because opening only starts on a click.
     */
    @PermissionGrant(1009)
    public void getAccessPermissionSuccess() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mOpertaionBlueTooth.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOpertaionBlueTooth.onResuem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOpertaionBlueTooth.onDestroy();
        // Dismissing a visible dialog here keeps it from outliving the activity window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Clears the shared list when finishing, so a later launch sees only a list that its caller sets again.
        if (isFinishing()) {
            Constant.allSortDtos = null;
        }
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("门禁设备");
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes dtos directly, which matches the adapter because both use the same
        // list.
        AllBottomPopDtos allBottomPopDtos = dtos.get(position);
        // Type 2 shows the animated "opening" state before any route starts; the result callbacks
        // later overwrite it.
        showProcessDialog(2);
        // Routing: an online device goes to remoteOpen with its access number. Offline with type 0
        // goes to remoteOpenDoor with the access number and Bluetooth MAC. Offline with type 1
        // goes to the helper. Any other type, such as 2, turns straight into the failure dialog
        // through remoteOpenError(null).
        if (allBottomPopDtos.isOnline()) {
            mRemoteOpenModelImpl2.remoteOpen(allBottomPopDtos.getAccessNumber());
        } else {
            LogUtil.e("点击事件触发...");
            if (allBottomPopDtos.getAuthencateAccessType() == 0) {
                mRemoteOpenModelImpl2.remoteOpenDoor(allBottomPopDtos.getAccessNumber(), allBottomPopDtos.getBluetoothMac(), this);
            } else if (allBottomPopDtos.getAuthencateAccessType() == 1) {
                mOpertaionBlueTooth.openEntranceGuard(allBottomPopDtos);
            } else {
                remoteOpenError(null);
            }
        }
    }

    /**
     * Search results are not used by this screen.
     */
    @Override
    public void searchResult(List<AllBottomPopDtos> results) {

    }

    @Override
    public void searchTimeout() {
        // The dialog change goes through runOnUiThread and the dismiss through a main-looper
        // Handler, so both run on the UI thread whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 3 shows that this door device is not connected.
                showProcessDialog(3);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed but kept, so the next showProcessDialog call reuses it.
                mDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void openAccessByWifiSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProcessDialog(0);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void openAccessByWifiFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProcessDialog(1);
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void remoteOpenSuccess(BaseDto baseDto) {
        showProcessDialog(0);
        // new Handler() binds to the calling thread's looper, and the dialog is updated directly,
        // so this path expects to be called on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void remoteOpenTimeOut(String msg) {
        // A timeout shows the same failure state as an error; msg is not displayed.
        showProcessDialog(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void remoteOpenError(String msg) {
        // Also reached from onItemClick with a null msg, which is safe here because msg is never
        // read.
        showProcessDialog(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);
    }

    private Dialog mDialog;
    private ImageView iv_hint;
    private TextView tv_hint;
    private AnimationDrawable mLoadAnim;

    /**
     * 展示开门Dialog
     */
    private void showProcessDialog(int type) {
        // Reset on each call so only type 2 starts an animation; otherwise a stale loading
        // drawable from an earlier call would be restarted.
        mLoadAnim = null;
        // Created once, with its two views looked up once and reused for all later states.
        if (mDialog == null) {
            mDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_main_bottom_device);
            iv_hint = (ImageView) mDialog.findViewById(R.id.iv_hint);
            tv_hint = (TextView) mDialog.findViewById(R.id.tv_hint);
        }
        // 0 success, 1 failure, 2 opening, 3 not connected; any other value keeps the previous
        // text and icon.
        switch (type) {
            case 0:
                tv_hint.setText("开门成功");
                iv_hint.setImageResource(R.drawable.img_white_right_coarse);
                break;
            case 1:
                tv_hint.setText("开门失败,稍后再试");
                iv_hint.setImageResource(R.drawable.img_white_close_coarse);
                break;
            case 2:
                tv_hint.setText("开门中");
                iv_hint.setImageResource(R.drawable.loading_anim);
                // The loading_anim drawable is cast to AnimationDrawable so it can be started
                // after the dialog shows.
                mLoadAnim = (AnimationDrawable) iv_hint.getDrawable();
                break;
            case 3:
                tv_hint.setText("未连接该门禁设备");
                iv_hint.setImageResource(R.drawable.img_white_close_coarse);
                break;
        }
        // Repeated calls while visible only swap the text and icon. Nothing is shown once the
        // activity is finishing, and dim amount 0 leaves the screen behind undimmed.
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.getWindow().setDimAmount(0);
            mDialog.show();
        }
        if (mLoadAnim != null) {
            mLoadAnim.start();
        }
    }

    @Override
    public void remoteOpenDoorSuccess(BaseDto baseDto) {
        // The door-listener callbacks delegate to the remote-open handlers, so both remote APIs
        // produce identical dialogs and timings.
        remoteOpenSuccess(baseDto);
    }

    @Override
    public void remoteOpenDoorFailuer(String msg) {
        remoteOpenError(msg);
    }

    @Override
    public void remoteOpenDoorTimeOut(String msg) {
        remoteOpenTimeOut(msg);
    }
}
