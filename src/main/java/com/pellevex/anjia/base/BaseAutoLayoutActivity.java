/*
 * Abstract base screen: onCreate locks portrait, logs a device-info JSON, injects xUtils views,
 * hides the action bar and only then calls the subclass's init(). The title-bar helpers look up
 * views by id and do nothing when the current layout lacks them. A loading dialog with a frame
 * animation is built on first use by showProgressDialog, reused afterwards, hidden by
 * dismissProgressDialog and released in onDestroy. interceptorUserLogin checks stored login state
 * and sends the user to LoginActivity when it fails. onResume and onPause forward to JPush and
 * Umeng in matching pairs.
 */
package com.pellevex.anjia.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

@Deprecated
public abstract class BaseAutoLayoutActivity extends AutoLayoutActivity {
    /**
     * Key under which interceptorUserLogin stores the requested screen class in the extras handed
     * to LoginActivity.
     */
    protected static final String KEY_FORWARD_ACTIVITY = "forward_activity";
    private AppCompatActivity mContext = this;
    /**
     * loadingPro is created lazily by showLoadingPro. It is set back to null by the dialog's
     * back-key handler and by onDestroy.
     */
    private Dialog loadingPro,processDialog;
    /**
     * Frame animation taken from ivLoadingPro's background; started when the dialog is shown and
     * stopped when it is dismissed.
     */
    private AnimationDrawable mLoadAnim;
    private TextView tvLoadingPro;
    private ImageView ivLoadingPro;
    /**
     * userName receives the stored userId, and mLoginDto the stored login record, only while
     * interceptorUserLogin runs.
     */
    protected String userName;
    protected LoginDto mLoginDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.d(getDeviceInfo(this));
        MobclickAgent.setDebugMode(false);
        // Injection happens before init(), so fields bound by xUtils view annotations are already
        // set by the time subclasses run their setup.
        x.view().inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        init();
    }
    protected UserDto reqUserInfo(){
        // Two-step lookup: the userId is read from the "AXD" preferences, then "userInfo" is read
        // from the per-user preferences named "user_" plus that id (id "42" reads "user_42").
        // Returns null when no record is stored.
        UserDto mUserDto=SharedPreferencesUtil.read("user_"+SharedPreferencesUtil.read("AXD","userId",String.class,""),"userInfo",UserDto.class,null);
        return mUserDto;
    }


    protected void showToast(String content){
        ToastUtils.showToast(content);
    }

    protected void showToast(int id){
        showToast(getString(id));
    }

    /**
     * 标题栏上返回按钮
     * @param view
     */
    public void back(View view){
        finish();
    }

    /**
     * Overrides Activity.setTitle so the text goes to the layout's own title TextView instead of
     * the window title.
     */
    @Override
    public void setTitle(int id) {
        View view = findViewById(R.id.tiele_title);
        if(view!=null){
            ((TextView)view).setText(id);
        }
    }
    public void setTitle(String title) {
        View view = findViewById(R.id.tiele_title);
        if(view!=null){
            ((TextView)view).setText(title);
        }
    }

    public void setLeftTitle(int id) {
        // Uses the same title_enter view as setRightTitle, so whichever of the two runs last sets
        // the text.
        View view = findViewById(R.id.title_enter);
        if(view!=null){
            view.setVisibility(View.VISIBLE);
            ((TextView)view).setText(id);
        }
    }

    public void setRightTitle(String rightTitle, View.OnClickListener onClickListener) {
        TextView textView = (TextView) findViewById(R.id.title_enter);
        if(textView!=null){
            textView.setVisibility(View.VISIBLE);
            textView.setText(rightTitle);
            // A null listener leaves any earlier click listener in place.
            if (onClickListener != null){
                textView.setOnClickListener(onClickListener);
            }
        }
    }

    public void showProgressDialog(String waitingText) {
        showLoadingPro(waitingText);
    }

    public void dismissProgressDialog() {
        dismissLoadingPro();
    }

    private void showLoadingPro(String waitingText) {
        // The dialog is built once. The waiting text is applied only at creation, so later calls
        // keep the first text until the dialog is dropped and rebuilt.
        if (loadingPro == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            tvLoadingPro = (TextView) dialogView.findViewById(R.id.tv_loading_msg);
            ivLoadingPro = (ImageView) dialogView.findViewById(R.id.img_loading);
            ivLoadingPro.setBackgroundResource(R.drawable.loading_progress_anim);
            mLoadAnim = (AnimationDrawable) ivLoadingPro.getBackground();
            if(TextUtils.isEmpty(waitingText)) {
                tvLoadingPro.setText("加载中...");
            } else {
                tvLoadingPro.setText(waitingText);
            }
            loadingPro = new Dialog(this, R.style.loading_pro_dialog_style);
            loadingPro.setContentView(dialogView);
            // The back key can cancel the dialog, but a touch outside it cannot.
            loadingPro.setCancelable(true);
            loadingPro.setCanceledOnTouchOutside(false);
            loadingPro.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            // Back dismisses the dialog and drops the reference, so the next show builds a fresh
            // dialog. Returning false leaves the key event unconsumed.
            loadingPro.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (loadingPro != null) {
                                loadingPro.dismiss();
                                loadingPro = null;
                            }
                            break;
                    }
                    return false;
                }
            });
        }

        // Skipped while the dialog is already showing, so repeated calls do not restart the
        // animation. Also skipped while the activity is finishing.
        if (!loadingPro.isShowing() && !isFinishing()) {
            loadingPro.show();
            mLoadAnim.start();
        }
    }

    private void dismissLoadingPro() {
        // Does nothing when the dialog was never created or is already hidden.
        if(loadingPro != null && loadingPro.isShowing()){
            if (mLoadAnim != null && mLoadAnim.isRunning()) {
                mLoadAnim.stop();
            }
            loadingPro.dismiss();
        }
    }

    /**
     * Returns true only when a login record exists for the stored user. Otherwise it opens
     * LoginActivity with the intent's extras, savedBundle and clazz under KEY_FORWARD_ACTIVITY,
     * finishes this screen and returns false. Callers should stop when it returns false.
     */
    protected boolean interceptorUserLogin(Class<?> clazz, Bundle savedBundle) {
        // Intent extras are merged with savedBundle, and savedBundle wins on duplicate keys. The
        // merged bundle is what gets forwarded to login.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (savedBundle != null) extras.putAll(savedBundle);
            savedBundle = extras;
        }
        userName = SharedPreferencesUtil.read("AXD", "userId", String.class,"");
        // The "isle" flag defaults to true, so with no stored flag the user is always sent to
        // login.
        boolean isLeft = SharedPreferencesUtil.read("AXD", "isle", Boolean.class, true);
        boolean isbleLeftLegl = true;
        Intent intent;
        // Three checks each route to login: the flag is set, the userName is empty, or no
        // loginInfo record exists. Example: isle false, userId "42" and a loginInfo record under
        // "user_42" returns true and fills mLoginDto.
        if (isLeft) {
            intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (null != savedBundle) {
                bundle.putAll(savedBundle);
            }
            bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            isbleLeftLegl = false;
        } else if (!StringUtils.hasLength(userName)) {
            intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (null != savedBundle) {
                bundle.putAll(savedBundle);
            }
            bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);

            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            isbleLeftLegl = false;
        } else {
            mLoginDto = SharedPreferencesUtil.read("user_" + userName,"loginInfo", LoginDto.class,null);
            if (mLoginDto == null) {
                intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                if (null != savedBundle) {
                    bundle.putAll(savedBundle);
                }
                bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                isbleLeftLegl = false;
            } else {
                isbleLeftLegl = true;
            }
        }
        return isbleLeftLegl;
    }

    /**
     * Called at the end of onCreate, after view injection and after the action bar is hidden.
     */
    protected abstract void init();

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the JPush and Umeng pause calls in onPause.
        JPushInterface.onResume(this);
        // 统计时长
        MobclickAgent.onResume(this);
        // The offline toast is shown again on every resume while there is no network.
        if (!NetUtil.isNetOnline()) {
            showToast("您已经进入没有网络的空间啦!~");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and closes the dialog before the view references below are cleared.
        dismissProgressDialog();
        if(null!=ivLoadingPro){
            // The drawable's callback is detached, and both image and background are cleared, so
            // the animation drawable stops referring to this view.
            Drawable tem=ivLoadingPro.getDrawable();
            if(null!=tem){
                tem.setCallback(null);
            }
            ivLoadingPro.setImageDrawable(null);
            ivLoadingPro.setBackgroundDrawable(null);
            ivLoadingPro=null;
            tvLoadingPro=null;
        }	
        mLoadAnim=null;
        loadingPro=null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * 判断权限
     * @param context
     * @param permission
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 this uses checkSelfPermission. Earlier versions ask PackageManager about
        // this app's own package.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 获取设备信息
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        // Builds JSON with "mac" and "device_id". Any exception is printed and the method returns
        // null.
        try{
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;
            // The telephony device id is read only when READ_PHONE_STATE is granted.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // Fallback chain: telephony device id first, then the Wi-Fi MAC, then ANDROID_ID.
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            if( TextUtils.isEmpty(device_id) ){
                device_id =  android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    protected PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the lookup throws.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }
}
