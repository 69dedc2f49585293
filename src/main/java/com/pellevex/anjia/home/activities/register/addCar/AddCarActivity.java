/*
 * Adds a car by plate number only. init pre-fills the plate with the province abbreviation from
 * the intent, and the submit button shows progress and calls addCar, with getCar supplying the
 * entered plate. On success the local car list is rechecked and the screen closes. On failure the
 * message is shown and the form stays open.
 */
package com.pellevex.anjia.home.activities.register.addCar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.register.addcar.AddCarPersenter;
import com.pellevex.anjia.home.presenter.register.addcar.AddCarPersenterImpl;
import com.pellevex.anjia.home.view.AddCarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加车牌：只填车牌号（extra "abbreviation" 为定位得到的省份简称，预先填入），
 * 成功后刷新本地车辆并返回。
 */
@ContentView(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity implements AddCarView {

    @ViewInject(R.id.et_car_number)
    private EditText etCarNumber;
    @ViewInject(R.id.btn_add_car_submit)
    private Button btnSubmit;

    private AddCarPersenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AddCarActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("添加车辆");
        presenter = new AddCarPersenterImpl(this, null);
        String abbreviation = getIntent().getStringExtra("abbreviation");
        if (!TextUtils.isEmpty(abbreviation)) {
            etCarNumber.setText(abbreviation);
            // Puts the cursor after the prefix; a one-character abbreviation leaves it at position
            // 1, so typing continues the plate.
            etCarNumber.setSelection(abbreviation.length());
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No local validation runs before addCar.
                showProgressDialog("提交中...");
                presenter.addCar();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * This screen asks for no frame or engine number, so both getters return an empty string.
     */
    @Override
    public String getFrame() {
        return "";
    }

    @Override
    public String getEngine() {
        return "";
    }

    @Override
    public String getCar() {
        return etCarNumber.getText().toString().trim();
    }

    @Override
    public void addSuccess() {
        dismissProgressDialog();
        showToast("添加成功");
        // 刷新本地保存的车辆
        presenter.checkCar();
        // Runs right after checkCar is started, so the refresh is kicked off while this activity
        // still exists.
        finish();
    }

    @Override
    public void AddFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
