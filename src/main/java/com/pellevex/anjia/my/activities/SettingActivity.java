/*
 * Drives the settings screen: it wires click and toggle listeners, asks the presenter for version
 * info, and sets the two notification toggles from cached user info. A toggle click goes to the
 * presenter, whose success or failure callback sets the toggle and stores its state under the AXD
 * keys PUSH_MSG_STATUS and SHORT_MSG_STATUS. Update checks use getVersionType to remember whether
 * the first version fetch succeeded, so a click either checks at once or refetches and checks when
 * the result arrives. Starting a download needs storage permission under request code 1004, which
 * the generated proxy routes back to requestContactSuccess or requestContactFailed. Logout calls
 * the presenter, then after two seconds wipes local preferences, database tables and static login
 * state.
 */
package com.pellevex.anjia.my.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.AdvertiseDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.dto.msgDto.MsgDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.dto.usercar.UserDevolutionCar;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.adapter.UpdateDescriptionAdapter;
import com.pellevex.anjia.home.service.FileUtils;
import com.pellevex.anjia.home.service.UpdateService;
import com.pellevex.anjia.jpush.JpushRegisAlias;
import com.pellevex.anjia.listeners.CustomPackageItemClickListener;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.my.presenter.SettingPresenter;
import com.pellevex.anjia.my.presenter.SettingPresenterImpl;
import com.pellevex.anjia.my.view.SettingView;
import com.pellevex.anjia.service.UDPService;
import com.pellevex.anjia.util.CleanMessageUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.voice.activity.DeviceListActivity;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.OneLight;
import com.pellevex.anjia.widget.PlaneUpgradeDialog;
import com.pellevex.anjia.widget.WebviewActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类说明：设置页
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements SettingView, View.OnClickListener, CompoundButton.OnCheckedChangeListener , CustomPackageItemClickListener {

    @ViewInject(R.id.btn_setting_exit)
    private Button btnExit;
    @ViewInject(R.id.tv_current_version)
    private TextView tvCurrentVersion;
    @ViewInject(R.id.rl_current_version_area)
    private RelativeLayout currentVersion_area;
    @ViewInject(R.id.rl_help_area)
    private RelativeLayout help_area;
    @ViewInject(R.id.toggleButton_shot_message)
    ToggleButton btn_short_msg;
    @ViewInject(R.id.toggleButton_push_msg)
    ToggleButton btn_push_msg;


    @ViewInject(R.id.rl_modify_pwd)
    RelativeLayout rlModifyPwd;
    @ViewInject(R.id.tv_current_cache)
    TextView tvCurrentCache;
    @ViewInject(R.id.rl_feed_back)
    RelativeLayout rl_feed_back;
    @ViewInject(R.id.tiele_title)
    TextView title_center;
    @ViewInject(R.id.rl_check_update)
    RelativeLayout rl_check_update;
    @ViewInject(R.id.tv_check_update)
    TextView tv_check_update;
    @ViewInject(R.id.rl_voice)
    RelativeLayout rl_voice;
    private AlertDialog alertDialog;

    /**
     * Set by onCheckedChanged and returned through the SettingView getters
     * isCheckedShortMsgNotification and isCheckedmsgPush.
     */
    private boolean isCheckedShortMsgNotication;
    private boolean isCheckedmsgPush;
    private SettingPresenter settingPresenter;
    /**
     * Filled in init; its versionName feeds the version label and the up-to-date label in
     * checkUpdate.
     */
    private PackageInfo pi;
    /**
     * Built lazily by showClearDialog on first use and reused on later clicks.
     */
    private AlertDialog clearDialog;
    /**
     * Last result passed to getVersionInfoSuccess; requestContactSuccess reads its download URL,
     * and that path is only reachable from the dialog that checkUpdate shows.
     */
    private VersionDto versionDto;
    private PlaneUpgradeDialog upDateDialog;
    /**
     * Update notes parsed in checkUpdate; keeps an earlier value when a new result has none, and
     * showUpdateDialog replaces an empty list with one placeholder entry.
     */
    List<String> descriptionList;
    private final int GET_SUCCESS=1,GET_FAILURE=2,ONE_MORE=3;//1为首次获取版本信息成功，2为首次获取版本信息失败，3为再次获取版本信息
    /**
     * Starts at 0, before any fetch result. At 0 or GET_FAILURE a click sets ONE_MORE and
     * refetches. A later success then runs checkUpdate without setting GET_SUCCESS, so each
     * following click refetches again.
     */
    private int getVersionType=0;
    //是否开启短信通知
    String isSendMessage;
    //是否开启推送消息
    String isSendPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in the application's activity list so that logout's clearAllActivitys can
        // reach it; onDestroy removes it again.
        AxdApplication.addActivity(this);
        interceptorUserLogin(SettingActivity.class,savedInstanceState);
    }
    @Override
    protected void init(){
        title_center.setText("设置");
        btnExit.setOnClickListener(this);
        btn_short_msg.setOnCheckedChangeListener(this);
        btn_push_msg.setOnCheckedChangeListener(this);
        btn_push_msg.setOnClickListener(this);
        btn_short_msg.setOnClickListener(this);
        currentVersion_area.setOnClickListener(this);
        help_area.setOnClickListener(this);
        rlModifyPwd.setOnClickListener(this);
        rl_feed_back.setOnClickListener(this);

        // Created before the first version fetch; every click handler and the logout dialog call
        // through it.
        settingPresenter=new SettingPresenterImpl(this);
        rl_voice.setOnClickListener(this);
        rl_check_update.setOnClickListener(this);
        // First fetch runs with getVersionType still 0, so its success records GET_SUCCESS and
        // only updates the label.
        settingPresenter.getVersionInfo();
        // The checked-change listener is already attached, so the setChecked calls made here also
        // update the two flags.
        getUserInfoFromServer();
        pi = getPackageInfo(getApplicationContext());
        if (pi != null) {
            tvCurrentVersion.setText("安心点用户版v" + pi.versionName);
        }
        // The cache size lookup may throw; a failure only leaves the cache label as it was.
        try {
            tvCurrentCache.setText(CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each flag holds the opposite of its toggle: a checked toggle sets false and an unchecked
        // one sets true. For example, checking push gives isCheckedmsgPush false.
        switch (buttonView.getId()){
            case R.id.toggleButton_push_msg:
                //推送消息通知
                if(btn_push_msg.isChecked()){
                    isCheckedmsgPush=false;
                }else {
                    isCheckedmsgPush=true;
                }
                break;
            case R.id.toggleButton_shot_message:
                //推送短信通知
                if(btn_short_msg.isChecked()){
                    isCheckedShortMsgNotication=false;
                }else {
                    isCheckedShortMsgNotication=true;
                }
                break;

        }
    }

    @Override
    public boolean isCheckedShortMsgNotification() {
        return this.isCheckedShortMsgNotication;
    }

    @Override
    public boolean isCheckedmsgPush() {
        return this.isCheckedmsgPush;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_exit:
                showLeftDialog();
                break;
            // Both rows run the same update check.
            case R.id.rl_check_update:
            case R.id.rl_current_version_area://检查更新
            // A stored successful fetch is checked now. Otherwise ONE_MORE is marked and a refetch
            // is made, so getVersionInfoSuccess runs checkUpdate when the result arrives.
            if(getVersionType==1){
                checkUpdate();
            }else {
                getVersionType=ONE_MORE;
                settingPresenter.getVersionInfo();
            }
            break;

            case R.id.rl_feed_back://使用帮助
                // Opens a page bundled in the app's assets in the in-app web view, titled through
                // the title_name extra.
                Intent intent = new Intent(this,WebviewActivity.class);
                intent.putExtra("title_name","使用帮助");
                intent.putExtra("webview_url","file:///android_asset/userhelp.html");
                startActivity(intent);
                break;
            case R.id.rl_help_area:
                // Opens an external web page in a browser activity, started as a new task.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.rl_modify_pwd://修改密码
                // ForgetPwdActivity is reused here with a title extra, so the same screen serves
                // the password change.
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                intent1.putExtra("title","修改密码");
                startActivity(intent1);
                break;
            case R.id.rl_voice:
                Intent intent2 = new Intent(this, DeviceListActivity.class);
                startActivity(intent2);
                break;
            // By the time onClick runs, the toggle has already flipped and onCheckedChanged has
            // set the flag, so the presenter call sees the new choice. The matching success or
            // failure callback closes the progress dialog.
            case R.id.toggleButton_push_msg: {
                //推送消息通知
                showProgressDialog("");
                settingPresenter.pushMsg();
                break;
            }
            case R.id.toggleButton_shot_message:
                //推送短信通知
                showProgressDialog("");
                settingPresenter.NoticeShortMsg();
                break;
        }
    }
    private void checkUpdate() {
        // The update dialog opens only when a version result exists and NetUtil.isNeedUpdate
        // accepts it. Otherwise the user is told the app is current, and the label shows the
        // installed version.
        if(EmptyUtils.isNotEmpty(versionDto)&&NetUtil.isNeedUpdate(versionDto)){
            //设置描述文件
            if(EmptyUtils.isNotEmpty(versionDto)&& EmptyUtils.isNotEmpty(versionDto.getDescriptionList())){
                // The description arrives as JSON array text and is parsed into a list of strings.
                descriptionList = JSON.parseArray(versionDto.getDescriptionList(),String.class);
            }
            tv_check_update.setText("v"+versionDto.getAndroidCurrentVersion());
            showUpdateDialog();
        }else {
            showToast("您安装的已是最新版本,无需更新啦~");
            tv_check_update.setText("v"+pi.versionName);
        }
    }

    /**
     * Bound through the xUtils Event annotation rather than setOnClickListener; only the
     * clear-cache row routes here.
     */
    @Event(value = { R.id.rl_clear_cache}, type = View.OnClickListener.class)
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache:
                showClearDialog();
                break;
        }
    }

    private void showUpdateDialog(){
        // A null or empty list becomes a single placeholder entry, so the list never renders
        // blank.
        if (!EmptyUtils.isNotEmpty(descriptionList)){
            descriptionList = new ArrayList<>();
            descriptionList.add("无升级信息");
        }
        // A new dialog is fetched on each call and made non-cancelable. It closes only through the
        // delete view, or in requestContactSuccess once storage is available.
        upDateDialog=PlaneUpgradeDialog.getDialog(this);
        upDateDialog.setCancelable(false);
        RecyclerView myRecyclerView = (RecyclerView) upDateDialog.findViewById(R.id.rv_update_description);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerView.scrollToPosition(0);
        UpdateDescriptionAdapter updateDescriptionAdapter = new UpdateDescriptionAdapter(this,descriptionList,this);
        myRecyclerView.setAdapter(updateDescriptionAdapter);
        View viewDelete = upDateDialog.findViewById(R.id.view_delete);
        Button btnPlaneUpgrade = (Button) upDateDialog.findViewById(R.id.btn_plane_upgrade);
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDateDialog.dismiss();
            }
        });
        btnPlaneUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests both storage permissions under code 1004. The result comes back through
                // onRequestPermissionsResult and the generated proxy.
                MPermissions.requestPermissions(SettingActivity.this,1004, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

            }
        });

        upDateDialog.show();
    }
    /**
     * 退出登录弹框
     */
    private void showLeftDialog() {
        // A new dialog is built on every exit click.
        alertDialog=new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
            @Override
            public void isShowing(boolean isShowing) {

            }
        });
        alertDialog.setTitle("提示").setMsg("退出登录").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("退出中，请稍候!");
                // The logout request is sent first; its callbacks close the progress dialog. The
                // local cleanup below runs after a fixed 2000 ms, whatever the server answers.
                settingPresenter.logOut();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The local_open_lock_pwd value is read before the AXD preferences are
                            // cleared and written back afterwards, so that one value survives the
                            // clear.
                            String macString = SharedPreferencesUtil.read("AXD", "local_open_lock_pwd", String.class, "");
                            getSharedPreferences("AXD", Context.MODE_PRIVATE).edit().clear().commit();
                            SharedPreferencesUtil.write("AXD", "local_open_lock_pwd", macString);
                            // The per-user preferences file is named from userName, so this must
                            // run before userName is set to null further down.
                            getSharedPreferences("user_" + userName, Context.MODE_PRIVATE).edit().clear().commit();
                            SharedPreferencesUtil.write("AXD", "isle", true);
                            // A DbException from any table drop skips all the remaining cleanup,
                            // including finish.
                            AxdApplication.DB.dropTable(AdvertiseDto.class);
                            AxdApplication.DB.dropTable(UserCarDto.class);
                            AxdApplication.DB.dropTable(UserDevolutionCar.class);
                            AxdApplication.DB.dropTable(MsgDto.class);

                            stopService(new Intent(SettingActivity.this, UDPService.class));

                            // Static state shared across screens is reset here, so other screens
                            // see a logged-out user.
                            TempConstant.setInstance(null);
                            Constant.isLogin=false;
                            UserData.d=null;

                            // The last user id is written back under userId, the key
                            // getUserInfoFromServer uses to find the per-user file.
                            if(EmptyUtils.isNotEmpty(userName)){
                                SharedPreferencesUtil.write("AXD","userId",userName);
                            }

                            userName=null;
                            mLoginDto=null;
                            Constant.NOWPAGE=null;
                            finish();
                            // LoginActivity and MainUI are passed to clearAllActivitys. The loop
                            // then searches runActivities for a MainUI instance, resets its lock
                            // view and bar, and stops at the first match.
                            Class<?>[] activityClass = {LoginActivity.class, MainUI.class};
                            AxdApplication.clearAllActivitys(activityClass);
                            if (EmptyUtils.isNotEmpty(AxdApplication.runActivities)) {
                                for (int i = 0; i < AxdApplication.runActivities.size(); i++) {
                                    if (AxdApplication.runActivities.get(i) instanceof MainUI) {
                                        ((OneLight) AxdApplication.runActivities.get(i).findViewById(R.id.lock_main_ui)).closeBrakeSucess();
                                        ((MainUI) AxdApplication.runActivities.get(i)).closeBar();
                                        break;
                                    }
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void openPushSuccess(String msg) {
        dismissProgressDialog();
        // A null or empty msg only closes the progress dialog.
        if(msg!=null&& !msg.equals("")) {
            // Code 31002 stops push, stores false and unchecks the toggle. Code 31003 resumes
            // push, stores true and checks it. Code 31001 and any other code change nothing.
            // setChecked also fires onCheckedChanged, so the flag follows.
            switch (msg) {
                case "31002":
                    JPushInterface.stopPush(this);
                    SharedPreferencesUtil.write("AXD", "PUSH_MSG_STATUS", false);
                    btn_push_msg.setChecked(false);
                    break;
                case "31003":
                    JPushInterface.resumePush(this);
                    SharedPreferencesUtil.write("AXD", "PUSH_MSG_STATUS", true);
                    btn_push_msg.setChecked(true);
                    break;
                case "31001":
                    break;
            }
        }
    }

    @Override
    public void openPushFail(String msg) {
        dismissProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Resets the toggle to the last stored state, defaulting to false, which reverses the flip
        // made by the user's tap.
        btn_push_msg.setChecked(SharedPreferencesUtil.read("AXD", "PUSH_MSG_STATUS", Boolean.class, false));

    }

    @Override
    public void openNoticeSuccess(String msg) {
        dismissProgressDialog();
        if(msg!=null&& !msg.equals("")) {
            // Uses the same codes as openPushSuccess, but only the stored SHORT_MSG_STATUS and the
            // toggle change; the push service is not called.
            switch (msg) {
                case "31002":
                    SharedPreferencesUtil.write("AXD", "SHORT_MSG_STATUS", false);
                    btn_short_msg.setChecked(false);
                    break;
                case "31003":
                    btn_short_msg.setChecked(true);
                    SharedPreferencesUtil.write("AXD", "SHORT_MSG_STATUS", true);
                    break;
                case "31001":
                    break;
            }
        }
    }

    @Override
    public void openNoticeFail(String msg) {
        dismissProgressDialog();
        Toast.makeText(this,msg , Toast.LENGTH_SHORT).show();
        // Resets the toggle to the stored short-message state, defaulting to false.
        btn_short_msg.setChecked(SharedPreferencesUtil.read("AXD", "SHORT_MSG_STATUS", Boolean.class, false));
    }

    @Override
    public void getVersionInfoSuccess(VersionDto versionDto) {
        this.versionDto=versionDto;
        // A pending click (ONE_MORE) runs checkUpdate at once. Otherwise the fetch is recorded as
        // GET_SUCCESS, and the label shows the server version when one is present.
        if(getVersionType==ONE_MORE){
            checkUpdate();
        }else {
            getVersionType=GET_SUCCESS;
            if(versionDto!=null&& !TextUtils.isEmpty(versionDto.getAndroidCurrentVersion())){
                tv_check_update.setText("v"+versionDto.getAndroidCurrentVersion());
            }
        }
    }

    @Override
    public void getVersionInfoFail(String msg) {
        // After a failure, the next click refetches instead of checking.
        getVersionType=GET_FAILURE;
        Toast.makeText(this,msg , Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    @Override
    public void getHelpInfoSuccess(String msg) {
        dismissProgressDialog();
        Intent about = new Intent(this,AboutActivity.class);
        // The text returned by the presenter is handed to AboutActivity as the content extra.
        about.putExtra("content",msg);
        startActivity(about);
    }

    @Override
    public void getHelpInfoFail(String msg) {
        Toast.makeText(this,msg , Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void toastLogoutSuccess(String msg) {
        // Unregisters the push alias once the server confirms logout. Depending on response time,
        // this may run before or after the delayed local cleanup.
        JpushRegisAlias alias = new JpushRegisAlias(AxdApplication.getInstance());
        alias.unRegis();
        dismissProgressDialog();
        showToast("注销成功！");
    }

    @Override
    public void toastLogoutFailure(String msg) {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the generated proxy, which calls the method
        // annotated for code 1004.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @PermissionGrant(1004)
    public void requestContactSuccess() {
        // External storage must be mounted; otherwise only a toast is shown and the update dialog
        // stays open.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String downurl = versionDto.getAndroidDownloadurl();
            // The cache file name is the last path segment of the download URL. For example, a URL
            // ending in /app-2.apk maps to app-2.apk in the disk cache directory.
            File apkPath = FileUtils.getDiskCacheDir(AxdApplication.getInstance(), downurl.split("/")[downurl.split("/").length - 1]);
            // An existing, non-empty file is installed directly only if it has this app's package
            // name and signatures. Anything else starts a fresh download through UpdateService
            // with the URL as the downurl extra.
            if (apkPath.exists() && apkPath.length() > 0 && hasSameSignerAsApp(apkPath))
            {
                Uri uri = Uri.fromFile(apkPath);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(installIntent);
            } else
            {
                Intent updateIntent = new Intent(this, UpdateService.class);
                updateIntent.putExtra("downurl", versionDto.getAndroidDownloadurl());
                startService(updateIntent);
            }
            // Dismissed in both branches once storage is available.
            upDateDialog.dismiss();
        } else
        {
            showToast("SD卡不可用，请插入SD卡");
        }
    }
    private boolean hasSameSignerAsApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Archives that cannot be read, have no signatures or carry another package name are
        // rejected before any comparison.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order, so the
            // same signers in a different order count as different.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    @PermissionDenied(1004)
    public void requestContactFailed() {
        showToast("访问存储授权被拒绝,系统无法为您下载更新,请前往应用管理授权!");
    }
    public void  getUserInfoFromServer(){
        // Reads the cached UserDto locally from the file named user_ plus the stored userId; no
        // network call is made here.
        UserDto mUserDto= SharedPreferencesUtil.read("user_"+SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class,null);
        if(mUserDto!=null){
          isSendMessage=  mUserDto.getIsSendMessage();
            isSendPush=  mUserDto.getIsSendPush();
            // For both settings, "1" unchecks the toggle and stores false, while "0" checks it and
            // stores true. Null or any other value leaves that toggle and its stored status
            // unchanged.
            if("1".equals(isSendMessage)){
                btn_short_msg.setChecked(false);
                SharedPreferencesUtil.write("AXD", "SHORT_MSG_STATUS", false);
            }else if("0".equals(isSendMessage)){
                btn_short_msg.setChecked(true);
                SharedPreferencesUtil.write("AXD", "SHORT_MSG_STATUS", true);
            }

            if("1".equals(isSendPush)){
                btn_push_msg.setChecked(false);
                SharedPreferencesUtil.write("AXD", "PUSH_MSG_STATUS", false);
            }else if("0".equals(isSendPush)){
                btn_push_msg.setChecked(true);
                SharedPreferencesUtil.write("AXD", "PUSH_MSG_STATUS", true);
            }
        }

    }
    @Override
    public void onItemsClick(View view, int position) {

    }
    private void showClearDialog(){
        if (clearDialog==null){
            clearDialog=new AlertDialog(this).builder();
            clearDialog.setCancelable(false);
            clearDialog.setTitle("提示").setMsg("是否清除缓存?").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the cache and blanks the size label rather than recomputing it.
                    CleanMessageUtil.clearAllCache(getApplicationContext());
                    showToast("操作成功");
                    tvCurrentCache.setText("");
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        clearDialog.show();
    }
}
