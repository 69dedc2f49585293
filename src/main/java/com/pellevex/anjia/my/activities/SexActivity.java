/*
 * Lets a logged-in user pick a gender by tapping one of two images. init highlights the gender
 * already stored in the cached user info. A tap then does several things and closes the screen: it
 * updates both images, returns the choice to the caller as a result Bundle, passes the new gender
 * to the profile presenter, and rewrites the cached user record. Gender is coded as 0 for the boy
 * image and 1 for the girl image throughout. Progress callbacks from the presenter are skipped
 * once the activity is finishing.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.presenter.MyProfilePresenter;
import com.pellevex.anjia.my.presenter.MyProfilePresenterImpl;
import com.pellevex.anjia.my.view.MyProfileView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.MyProfileVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sex)
public class SexActivity extends BaseActivity implements View.OnClickListener, MyProfileView {
    @ViewInject(R.id.sex_back)
    private LinearLayout llBack;
    @ViewInject(R.id.sex_image_boy)
    private ImageView imageBoy;
    @ViewInject(R.id.sex_image_girl)
    private ImageView imageGirl;
    @ViewInject(R.id.sex_boy_point)
    private ImageView boyPoint;
    @ViewInject(R.id.sex_girl_point)
    private ImageView girlPoint;

    /**
     * The presenter gets this activity as its MyProfileView, so its progress, message and success
     * callbacks come back to the methods at the bottom of this class.
     */
    private MyProfilePresenter myProfilePresenter = new MyProfilePresenterImpl(this);
    private Intent intent;
    private Bundle bundle;
    private MyProfileVo vo;
    private UserDto userDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SexActivity.class, savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list gains and loses this
        // instance together.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        imageBoy.setOnClickListener(this);
        imageGirl.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // reqUserInfo can return null, and a cached user can lack a gender; the check below covers
        // both.
        userDto = reqUserInfo();
        // With no user or no gender, neither option is highlighted and both images keep their
        // layout defaults.
        if (userDto == null || userDto.getGender() == null) {
        } else {
            // getGender is compared with null, so it is a boxed value that unboxes here; any value
            // other than 0 or 1 highlights nothing.
            if (userDto.getGender() == 0) {
                imageBoy.setImageResource(R.drawable.img_boy_true);
                boyPoint.setVisibility(View.VISIBLE);
            } else if (userDto.getGender() == 1) {
                imageGirl.setImageResource(R.drawable.img_girl_true);
                girlPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_back:
                finish();
                break;
            case R.id.sex_image_boy:
                imageBoy.setImageResource(R.drawable.img_boy_true);
                imageGirl.setImageResource(R.drawable.img_girl_false);
                boyPoint.setVisibility(View.VISIBLE);
                girlPoint.setVisibility(View.INVISIBLE);
                // The caller reads the choice from a Bundle stored under key "bundle", whose "sex"
                // entry holds the display label; the result code passed is 0.
                intent = new Intent(this, MyProfileActivity.class);
                bundle = new Bundle();
                bundle.putString("sex", "男");
                intent.putExtra("bundle", bundle);
                setResult(0, intent);
                //调接口修改用户性别
                vo = new MyProfileVo();
                vo.setGender(0);
                // The presenter request starts and the activity finishes right after without
                // waiting, which is why showProgress and hideProgress check isFinishing.
                myProfilePresenter.myProfile(vo);
                if (userDto != null) {
                    userDto.setGender(0);
                    // The cache key is built from the inherited userName, e.g. user "abc" gives
                    // "user_abc", with the record under "userInfo"; this runs only when a cached
                    // user was loaded in init.
                    SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
                }
                finish();
                break;
            // Mirror of the boy branch: girl image and point shown, result label for girl, gender
            // code 1.
            case R.id.sex_image_girl:
                imageGirl.setImageResource(R.drawable.img_girl_true);
                imageBoy.setImageResource(R.drawable.img_boy_false);
                girlPoint.setVisibility(View.VISIBLE);
                boyPoint.setVisibility(View.INVISIBLE);
                intent = new Intent(this, MyProfileActivity.class);
                bundle = new Bundle();
                bundle.putString("sex", "女");
                intent.putExtra("bundle", bundle);
                setResult(0, intent);
                vo = new MyProfileVo();
                vo.setGender(1);
                myProfilePresenter.myProfile(vo);
                if (userDto != null) {
                    userDto.setGender(1);
                    SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
                }
                finish();
                break;
        }
    }

    @Override
    public void showProgress() {
        // onClick has already called finish by the time the presenter reports progress, so no
        // dialog is opened on a closing window.
        if (!isFinishing()) {
            showProgressDialog("");
        }
    }

    @Override
    public void hideProgress() {
        if (!isFinishing()) {
            dismissProgressDialog();
        }
    }

    /**
     * Presenter messages produce no UI here; the result was already handed back in onClick.
     */
    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void setMyProfileSuccess(String msg) {

    }
}
