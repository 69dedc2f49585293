/*
 * Shows one screen for editing either the user's nickname or real name, picked by the boolean
 * "flag" intent extra. init loads the cached user and pre-fills the field. Tapping complete checks
 * the text and passes a MyProfileVo to the profile presenter. On setMyProfileSuccess, the new
 * value goes back to the caller as a result, is written into the cached user and saved to shared
 * preferences, and the screen closes.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.presenter.MyProfilePresenter;
import com.pellevex.anjia.my.presenter.MyProfilePresenterImpl;
import com.pellevex.anjia.my.view.MyProfileView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.MyProfileVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils supplies the layout from ContentView and fills each ViewInject field from its view id, so
 * there are no findViewById calls here.
 */
@ContentView(R.layout.activity_set_name)
public class SetNameActivity extends BaseActivity implements View.OnClickListener, MyProfileView {
    @ViewInject(R.id.set_name_back)
    private LinearLayout llBack;
    @ViewInject(R.id.set_name_complete)
    private TextView tvComplete;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.image_delete)
    private ImageView imageDelete;
    @ViewInject(R.id.rl_delete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    /**
     * May be null. Every read below checks it, so a missing cached user only skips pre-filling and
     * cache updates.
     */
    private UserDto userDto;

    /**
     * Receives this activity as its MyProfileView, which is where the progress, message and
     * success methods below come from.
     */
    private MyProfilePresenter myProfilePresenter = new MyProfilePresenterImpl(this);
    // true ：昵称  false  ： 名称
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SetNameActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        userDto = reqUserInfo();
        llBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        // A missing extra defaults to false, so the screen opens in real-name mode.
        flag = getIntent().getBooleanExtra("flag", false);
        if (userDto != null) {
            if (flag) {
                tvTitle.setText("昵称");
                etName.setHint("请输入您的昵称");
                if (StringUtils.hasLength(userDto.getNickname())) {
                    etName.setText(userDto.getNickname());
                }
            } else {
                tvTitle.setText("姓名");
                etName.setHint("请输入您的姓名");
                if (StringUtils.hasLength(userDto.getRealName())) {
                    etName.setText(userDto.getRealName());
                }
            }
        }
        // Puts the cursor after any pre-filled text; on an empty field this is position 0.
        etName.setSelection(etName.getText().length());
        // Sets the delete icon's starting state only. After this, afterTextChanged keeps it in
        // step with the text.
        if (etName.getText().toString().length() <= 0) {
            imageDelete.setVisibility(View.GONE);
        }
        //文字改变监听
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes visibility only when the state actually flips, e.g. typing a first
                // character shows the icon and deleting the last one hides it.
                if (etName.length() > 0) {
                    if (imageDelete.getVisibility() == View.GONE) {
                        imageDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (imageDelete.getVisibility() == View.VISIBLE) {
                        imageDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_name_back:
                finish();
                break;
            case R.id.set_name_complete:
                // Spaces are stripped only for this check, so "   " is rejected. A value like "
                // Tom " passes and is sent with its spaces, because the untrimmed text is used
                // below.
                if (TextUtils.isEmpty(etName.getText().toString().replaceAll(" ",""))) {
                    if (flag) {
                        showToast("请输入正确的昵称");
                    } else {
                        showToast("请输入正确的姓名");
                    }
                } else {
                    // Only the field for the current mode is set, so the request carries either a
                    // nickname or a real name, never both.
                    MyProfileVo vo = new MyProfileVo();
                    if (flag) {
                        vo.setNickname(etName.getText().toString());
                    } else {
                        vo.setRealName(etName.getText().toString());
                    }
                    myProfilePresenter.myProfile(vo);
                }
                break;
            case R.id.rl_delete:
                etName.setText("");
                imageDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        // Skips the dialog once the activity is finishing, so a late presenter callback does not
        // try to show it on a closing screen.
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

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    /**
     * Reads the field at callback time, so whatever it holds then is what gets returned and
     * cached.
     */
    @Override
    public void setMyProfileSuccess(String msg) {
        Intent intent = new Intent(this, MyProfileActivity.class);
        Bundle bundle = new Bundle();
        if (flag) {
            bundle.putString("nickname", etName.getText().toString());
            intent.putExtra("bundle", bundle);
            // Nickname mode returns result code 1 with key "nickname"; real-name mode returns code
            // 3 with key "name". Both are wrapped in the "bundle" extra.
            this.setResult(1, intent);
            if (userDto != null) {
                userDto.setNickname(etName.getText().toString());
            }
        } else {
            bundle.putString("name", etName.getText().toString());
            intent.putExtra("bundle", bundle);
            this.setResult(3, intent);
            if (userDto != null) {
                userDto.setRealName(etName.getText().toString());
            }
        }
        //把个人信息数据缓存到本地
        if (userDto != null) {
            // Stored under the preferences name "user_" plus userName with the key "userInfo",
            // replacing the earlier cached user.
            SharedPreferencesUtil.write("user_" + userName, "userInfo", userDto);
        }
        finish();
    }
}
