/*
 * Lets the user edit an address, prefilled from the launching intent's "address" extra. A delete
 * icon is kept visible only while the field has text. Complete checks the input and sends it in a
 * MyProfileVo through MyProfilePresenter. On success the activity returns result code 2 with the
 * new address, updates the cached user profile, and finishes.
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
import com.pellevex.anjia.vo.MyProfileVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址页面
 *
 */
@ContentView(R.layout.activity_my_address)
public class MyAddressActivity extends BaseActivity implements View.OnClickListener,MyProfileView {
    @ViewInject(R.id.my_address_complete)
    private TextView tvComplete;
    @ViewInject(R.id.my_address_back)
    private LinearLayout llBack;
    @ViewInject(R.id.image_delete)
    private ImageView imageDelete;
    @ViewInject(R.id.rl_delete)
    private RelativeLayout rlDelete;
    @ViewInject(R.id.et_address)
    private EditText etAddress;
    /**
     * Created with this activity as its MyProfileView, so results arrive in setMyProfileSuccess,
     * showMsg and the progress methods.
     */
    private MyProfilePresenter myProfilePresenter=new MyProfilePresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyAddressActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        llBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        // When the extra is absent, the field keeps whatever text the layout gives it.
        String address = getIntent().getStringExtra("address");
        if(address!=null) {
            etAddress.setText(address);
        }
        // Puts the cursor after any prefilled text.
        etAddress.setSelection(etAddress.getText().length());
        // An empty field starts with the delete icon hidden; otherwise the layout's visibility
        // stands until the first text change.
        if (etAddress.getText().toString().length()<=0){
            imageDelete.setVisibility(View.GONE);
        }
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is visible exactly when the field is non-empty; the visibility checks
                // skip setting a state the view already has.
                if(etAddress.length()>0){
                    if(imageDelete.getVisibility()==View.GONE) {
                        imageDelete.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(imageDelete.getVisibility()==View.VISIBLE){
                        imageDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_address_back:
                finish();
                break;
            case R.id.my_address_complete:
                // Only ASCII spaces are removed, and only for the check. "   " is rejected, while
                // " a b " is sent as typed, spaces included; a tab alone passes the check.
                if(TextUtils.isEmpty(etAddress.getText().toString().replaceAll(" ", ""))){
                    showToast("请输入正确地址");
                }else{
                    MyProfileVo vo=new MyProfileVo();
                    vo.setAddress(etAddress.getText().toString());
                    myProfilePresenter.myProfile(vo);
                }
                break;
            case R.id.rl_delete:
                // Clearing the text also fires afterTextChanged; the icon is hidden here directly
                // as well.
                etAddress.setText("");
                imageDelete.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void setMyProfileSuccess(String msg) {
        // The address goes into a Bundle stored under the "bundle" extra, returned with result
        // code 2, and is read from the field as it stands when the success callback runs.
        Intent intent=new Intent(this,MyProfileActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("address",etAddress.getText().toString());
        intent.putExtra("bundle",bundle);
        setResult(2,intent);
        // The refreshed profile is written back under "user_" plus userName, the same key format
        // used for reading the profile elsewhere; when reqUserInfo returns null, nothing is
        // written.
        UserDto userDto=reqUserInfo();
        if (userDto != null) {
            userDto.setAddress(etAddress.getText().toString());
            SharedPreferencesUtil.write("user_"+userName, "userInfo", userDto);
        }
        finish();
    }

    @Override
    public void showProgress() {
        // Presenter callbacks can arrive after finish has been called, so the dialog is neither
        // shown nor dismissed once the activity is finishing.
        if(!isFinishing()) {
            showProgressDialog("");
        }
    }

    @Override
    public void hideProgress() {
        if(!isFinishing()) {
            dismissProgressDialog();
        }
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
