/*
 * Collects plate, frame code and engine number and checks them locally in a fixed order before
 * calling addNewCar on the presenter. The presenter drives the progress dialog through
 * showProgress and hideProgress and answers with addNewCarSuccess or addNewCarFailure. The error
 * line starts visible when "isError" is set and is shown again for failure code -1.
 */
package com.pellevex.anjia.home.activities.register.addCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.illegal.presenter.AddNewCarPresenter;
import com.pellevex.anjia.illegal.presenter.AddNewCarPresenterImpl;
import com.pellevex.anjia.illegal.view.AddNewCarView;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加（或核对）车辆：车牌号、车架号后 6 位、发动机号，供违章查询等使用。
 * extras: "getLicense" 预填车牌；"isError" 上次核对失败，提示重新填写；
 * "type"="binding" 时成功后把车牌以 "license" 返回给调用者。
 */
@ContentView(R.layout.activity_add_car_new)
public class AddCarNewActivity extends BaseActivity implements AddNewCarView {

    @ViewInject(R.id.et_license)
    private EditText etLicense;
    @ViewInject(R.id.et_car_code)
    private EditText etCarCode;
    @ViewInject(R.id.et_car_engine)
    private EditText etCarEngine;
    @ViewInject(R.id.tv_add_car_error)
    private TextView tvError;
    @ViewInject(R.id.btn_add_car_new_submit)
    private Button btnSubmit;

    private AddNewCarPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AddCarNewActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("添加车辆");
        presenter = new AddNewCarPresenterImpl(this);
        String license = getIntent().getStringExtra("getLicense");
        if (!TextUtils.isEmpty(license)) {
            etLicense.setText(license);
        }
        // A missing extra counts as false, which leaves the error line hidden.
        tvError.setVisibility(getIntent().getBooleanExtra("isError", false) ? View.VISIBLE : View.GONE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate check runs first, so an invalid plate gets its own message even when
                // the other fields are empty too; both other fields must be non-empty after
                // trimming.
                if (!StringUtils.validateCarNumber(getLicense())) {
                    showToast("您输入的车牌不正确，请重新输入!");
                } else if (TextUtils.isEmpty(getCarCode()) || TextUtils.isEmpty(getCarEngine())) {
                    showToast("请填写车架号和发动机号");
                } else {
                    presenter.addNewCar();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public String getCarCode() {
        return etCarCode.getText().toString().trim();
    }

    @Override
    public String getCarEngine() {
        return etCarEngine.getText().toString().trim();
    }

    @Override
    public String getLicense() {
        // Upper-cased, so "ab12345" is both validated and returned to the caller as "AB12345".
        return etLicense.getText().toString().trim().toUpperCase();
    }

    @Override
    public void addNewCarSuccess(String msg) {
        showToast(msg);
        // "binding".equals also handles a missing type. Otherwise the activity closes without
        // setResult, so a caller waiting for a result gets RESULT_CANCELED.
        if ("binding".equals(getIntent().getStringExtra("type"))) {
            Intent data = new Intent();
            data.putExtra("license", getLicense());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void addNewCarFailure(String msg, int code) {
        // -1: 车架号或发动机号核对失败
        if (code == -1) {
            tvError.setVisibility(View.VISIBLE);
        }
        // Any other code only shows the toast and leaves the error line as it was.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        // Progress appears only when the presenter asks for it, not on the submit click itself.
        showProgressDialog("提交中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
