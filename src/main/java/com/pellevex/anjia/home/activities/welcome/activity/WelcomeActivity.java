/*
 * Splash screen that shows for one second, then opens either MainUI or, on first launch, the
 * introduction. Meanwhile it asks the presenter for the service address, restores the login flag
 * from shared preferences, and if logged in starts the car, user and smart-device requests. The
 * version-info callbacks from WelcomeView do nothing.
 */
package com.pellevex.anjia.home.activities.welcome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.VersionDto;
import com.pellevex.anjia.home.activities.main.MainUI;
import com.pellevex.anjia.home.activities.welcome.view.WelcomeView;
import com.pellevex.anjia.home.presenter.getbasicinfo.GetBasicInfoPresenterImpl;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity implements WelcomeView {

    /**
     * Becomes true once "info/into" has been written, which happens when the introduction is first
     * opened.
     */
    private boolean flag = false;
    /**
     * Created with this activity as its view, when the instance is constructed.
     */
    private GetBasicInfoPresenterImpl mPresenter = new GetBasicInfoPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**
         * 读取sharedPreference里面的是否已经进入过Activity的标识
         * */
        flag = SharedPreferencesUtil.read("info", "into", Boolean.class, false);
        mPresenter.reqServiceAddress();
        // 登录状态随 AXD/isle 保存（登录写 false，退出写 true），新启动时由此恢复
        Constant.isLogin = !SharedPreferencesUtil.read("AXD", "isle", Boolean.class, true);

        if(Constant.isLogin){
            // These requests run only when logged in, and the delayed switch below does not wait
            // for them.
            mPresenter.reqUserCarInfo();
            mPresenter.reqUserInfo();
            mPresenter.reqSmartDevice();
        }

        Handler handler = new Handler();
        // The Handler is created on the main thread, so the switch runs there after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag){
                    Intent intent = new Intent(WelcomeActivity.this, MainUI.class);
                    startActivity(intent);
                    finish();
                }else {
                    // "into" is written only when leaving for the introduction, so if the app
                    // closes during the one-second wait, the introduction shows again on the next
                    // launch.
                    SharedPreferencesUtil.write("info", "into", true);
                    Intent intent2 = new Intent(WelcomeActivity.this, GreetActivity.class);
                    startActivity(intent2);
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onGetVersionInfoSuccess(VersionDto dto) {

    }

    @Override
    public void onGetVersionInfoFailure(String msg, Throwable throwable) {

    }

}
