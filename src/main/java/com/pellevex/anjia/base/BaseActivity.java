/*
 * Base class for the app's screens. onCreate forces portrait, turns off analytics debug mode,
 * binds annotated views through xUtils, hides the action bar and only then calls the subclass's
 * init(). onResume and onPause forward to the JPush and Umeng SDKs, and onResume also warns when
 * there is no network and syncs guidance state. It also offers one reusable loading dialog,
 * helpers that write into the custom title bar views, and interceptorUserLogin, which sends a user
 * with no valid login to LoginActivity.
 */
package com.pellevex.anjia.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.TempConstant;
import com.pellevex.anjia.dto.LoginDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.home.activities.login.LoginActivity;
import com.pellevex.anjia.home.presenter.guide.GetGuidanceStatusPresenter;
import com.pellevex.anjia.home.presenter.guide.GetGuidanceStatusPresenterImpl;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built on the first showLoadingPro call and reused afterwards; set to null when the back key
     * closes it or in onDestroy, so the next show builds a new one.
     */
    public Dialog loadingPro;
    private TextView tvLoadingPro;
    private ImageView ivLoadingPro;
    /**
     * Frame animation taken from the loading image's background; started when the dialog is shown
     * and stopped when it is dismissed.
     */
    private AnimationDrawable mLoadAnim;
    /**
     * Filled only by a successful interceptorUserLogin; stays null in subclasses that never call
     * it.
     */
    protected LoginDto mLoginDto;
    /**
     * Assigned by interceptorUserLogin before any check, so it holds the stored ID even when that
     * method returns false.
     */
    protected String userName;
    /**
     * Extra key under which the target activity class is handed to LoginActivity.
     */
    protected static final String KEY_FORWARD_ACTIVITY = "forward_activity";
    /**
     * Created on the first getGuidanceStatus call and reused for later calls.
     */
    private GetGuidanceStatusPresenter guidePresenter;
    private AppCompatActivity mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);            //屏幕竖向展示
        MobclickAgent.setDebugMode(false);                // 禁止测试模式
        // xUtils binds the annotated layout and views here, before init() runs, so subclasses can
        // use injected fields inside init().
        x.view().inject(this);
        // 隐藏actionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Runs last, so the subclass sees the forced portrait mode, injected views and hidden
        // action bar.
        init();
    }

    /**
     * 初始化指引
     */
    private void initGuide() {
        // Each flag is cleared before its request goes out, so repeated onResume calls send it
        // once. SAVE clears its flag even when no JSON is stored, and then sends nothing.
        if (Constant.isLogin) {
            if (TempConstant.getInstance().isGuideIsNeedRefresh()) {
                TempConstant.getInstance().setGuideIsNeedRefresh(false);
                getGuidanceStatus(null, "SELECT");
            }
            if (TempConstant.getInstance().isGuideIsNeedSave()) {
                TempConstant.getInstance().setGuideIsNeedSave(false);
                if (TempConstant.getInstance().getGuidanceJSONString() != null) {
                    getGuidanceStatus(TempConstant.getInstance().getGuidanceJSONString().toJSONString(), "SAVE");
                }
            }
        }
    }

    /**
     * 获取指引状态
     */
    public void getGuidanceStatus(String guidanceJSONString, String GuidanceOptype) {
        // Builds the presenter lazily, once. Guidance operations go through it: SELECT with a null
        // payload, or SAVE with a JSON string.
        if (guidePresenter == null)
            guidePresenter = new GetGuidanceStatusPresenterImpl();
        guidePresenter.getGuidanceStatus(guidanceJSONString, GuidanceOptype);
    }

    protected abstract void init();

    protected UserDto reqUserInfo() {
        // Two-step lookup: the user ID from the "AXD" preferences, then the UserDto under
        // "userInfo" in the file "user_" + ID (for ID "abc", the file "user_abc"). Returns null
        // when nothing is stored.
        UserDto mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        return mUserDto;
    }

    /**
     * 显示Toast
     *
     * @param content
     */
    public void showToast(String content) {
        // Nothing is shown for text that EmptyUtils.isNotEmpty rejects, so callers can pass a
        // missing message without guarding it.
        if (EmptyUtils.isNotEmpty(content))
            ToastUtils.showToast(content);
    }
    /**
     * 显示Toast
     *
     * @param id
     */
    public void showToast(int id) {
        // Resolves the string resource and goes through the same empty check.
        showToast(getString(id));
    }

    /**
     * 退出Activity
     *
     * @param view
     */
    public void back(View view) {
        // Finishes this activity; the View argument is ignored.
        finish();
    }

    @Override
    public void setTitle(int id) {
        // Writes into the layout's tiele_title TextView instead of the window title, and does
        // nothing when the layout has no such view.
        View view = findViewById(R.id.tiele_title);
        if (view != null) {
            ((TextView) view).setText(id);
        }
    }
    public void setTitle(String title) {
        View view = findViewById(R.id.tiele_title);
        if (view != null) {
            // Titles over 13 characters are cut to 12 plus "...": a 20-character title shows 12
            // characters and the ellipsis, while a 13-character title shows whole.
            if (!TextUtils.isEmpty(title) && title.length() > 13) {
                ((TextView) view).setText(title.substring(0, 12) + "...");
            } else {
                ((TextView) view).setText(title);
            }
        }
    }

    public void setLeftTitle(int id) {
        // Uses the same title_enter view as setRightTitle, so the two overwrite each other's text.
        View view = findViewById(R.id.title_enter);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(id);
        }
    }

    public void setRightTitle(String rightTitle, View.OnClickListener onClickListener) {
        TextView textView = (TextView) findViewById(R.id.title_enter);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(rightTitle);
            // A null listener keeps whatever listener the view already has.
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }

    public void setRightTitle(String rightTitle, View.OnClickListener onClickListener, String color) {
        TextView textView = (TextView) findViewById(R.id.title_enter);
        if (textView != null) {
            // color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else
            // makes it throw IllegalArgumentException.
            textView.setTextColor(Color.parseColor(color));
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(rightTitle);
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }
    public void setRightTitle(String rightTitle, String textColor, View.OnClickListener onClickListener) {
        TextView textView = (TextView) findViewById(R.id.title_enter);
        // Unlike the overload above, this one changes the colour only for non-empty text starting
        // with '#'; other values keep the current colour. Note the different argument order.
        if (textView != null && !TextUtils.isEmpty(textColor) && textColor.charAt(0) == '#'){
            textView.setTextColor(Color.parseColor(textColor));
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(rightTitle);
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }


    /**
     * Public entry point for subclasses; an empty text shows the default loading message.
     */
    public void showProgressDialog(String waitingText) {
        showLoadingPro(waitingText);
    }

    public void dismissProgressDialog() {
        dismissLoadingPro();
    }

    private Dialog processDialog;

    private void showLoadingPro(String waitingText) {
        // The first call builds the dialog and its views; later calls only update the message text
        // on the existing dialog.
        if (loadingPro == null) {
            View dialogView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_loading, null);
            tvLoadingPro = (TextView) dialogView.findViewById(R.id.tv_loading_msg);
            ivLoadingPro = (ImageView) dialogView.findViewById(R.id.img_loading);
            ivLoadingPro.setBackgroundResource(R.drawable.loading_progress_anim);
            // The cast requires loading_progress_anim to be an animation drawable, and the
            // animation runs on the image's background.
            mLoadAnim = (AnimationDrawable) ivLoadingPro.getBackground();
            if (TextUtils.isEmpty(waitingText)) {
                tvLoadingPro.setText("加载中...");
            } else {
                tvLoadingPro.setText(waitingText);
            }

            loadingPro = new Dialog(BaseActivity.this, R.style.loading_pro_dialog_style);
            loadingPro.setContentView(dialogView);
            // The back key can cancel the dialog, but a touch outside it cannot.
            loadingPro.setCancelable(true);
            loadingPro.setCanceledOnTouchOutside(false);
            loadingPro.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            // Back dismisses the dialog and drops the reference, so the next show rebuilds it,
            // then calls the dialogOnKeyBack hook. Returning false for every key leaves the event
            // to the dialog's normal handling.
            loadingPro.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (loadingPro != null) {
                                loadingPro.dismiss();
                                loadingPro = null;
                            }
                            dialogOnKeyBack();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            if (TextUtils.isEmpty(waitingText)) {
                tvLoadingPro.setText("加载中...");
            } else {
                tvLoadingPro.setText(waitingText);
            }

        }
        // Shows only when the dialog is not already visible and the activity is not finishing, so
        // no window is opened for a closing screen. The animation starts only on a fresh show.
        if (!loadingPro.isShowing() && !isFinishing()) {
            loadingPro.show();
            mLoadAnim.start();
        }
    }

    //关闭dialog
    private void dismissLoadingPro() {
        // Does nothing when the dialog was never built or is already hidden. The Dialog object is
        // kept for reuse; only the back-key path and onDestroy clear it.
        if (loadingPro != null && loadingPro.isShowing()) {
            if (mLoadAnim != null && mLoadAnim.isRunning()) {
                mLoadAnim.stop();
            }
            loadingPro.dismiss();
        }
    }

    /**
     * dialog onkeydown监听
     */
    public void dialogOnKeyBack() {

    }

    /**
     * Any of three checks failing sends the user to LoginActivity: the offline flag, an empty user
     * name, or no stored login info. The offline flag defaults to true, so a missing preference
     * counts as offline. The intent's extras, the saved bundle and the target class under
     * KEY_FORWARD_ACTIVITY go along, and this activity finishes. true means userName and mLoginDto
     * are loaded.
     */
    protected boolean interceptorUserLogin(Class<?> clazz, Bundle savedBundle) {
        // Intent extras and savedBundle are merged, with savedBundle winning on duplicate keys.
        // The merged bundle is what every redirect below copies.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (savedBundle != null) extras.putAll(savedBundle);
            savedBundle = extras;
        }
        userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        boolean isLeft = SharedPreferencesUtil.read("AXD", "isle", Boolean.class, true);
        if (isLeft) {//离线
            // Each redirect copies the merged bundle, adds the target class under
            // KEY_FORWARD_ACTIVITY and finishes this activity. The caller should stop its setup
            // when false comes back.
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (savedBundle != null) {
                bundle.putAll(savedBundle);
            }
            bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return false;
        }
        if (!StringUtils.hasLength(userName)) {//未登录
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (savedBundle != null) {
                bundle.putAll(savedBundle);
            }
            bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return false;
        }
        // Login info lives per user in the preferences file "user_" + userName, under "loginInfo",
        // the same file naming reqUserInfo uses.
        mLoginDto = SharedPreferencesUtil.read("user_" + userName, "loginInfo", LoginDto.class, null);
        if (mLoginDto == null) {//登录信息为空
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            if (savedBundle != null) {
                bundle.putAll(savedBundle);
            }
            bundle.putSerializable(KEY_FORWARD_ACTIVITY, clazz);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog if it is showing, then drops the drawable callback and images and nulls
        // the fields so the views and animation are not kept alive.
        dismissProgressDialog();
        if (ivLoadingPro != null) {
            Drawable tem = ivLoadingPro.getDrawable();
            if (tem != null) {
                tem.setCallback(null);
            }
            ivLoadingPro.setImageDrawable(null);
            ivLoadingPro.setBackgroundDrawable(null);
            ivLoadingPro = null;
            tvLoadingPro = null;
        }
        mLoadAnim = null;
        loadingPro = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng are told about resume and pause in pairs; onPause makes the matching
        // calls.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        //若无网络状态下进入该Activity，提示去开启网络
        if (!NetUtil.isNetOnline()) {
            showToast("您已经进入没有网络的空间啦!~");
        }
        // The guidance sync runs on every resume but sends a request only when a TempConstant flag
        // is set.
        initGuide();

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * 获取应用程序的信息
     *
     * @return
     */
    protected PackageInfo getPackageInfo(Context context) {
        // Returns null when the lookup throws; the exception is only printed. GET_CONFIGURATIONS
        // also fills the configuration info.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
