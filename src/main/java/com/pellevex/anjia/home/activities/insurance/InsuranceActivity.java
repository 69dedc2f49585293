/*
 * Lets a user apply for car insurance with a photo of the vehicle licence. The photo is picked in
 * UpdateInsuranceActivity and comes back through the static Bimp.tempSelectBitmap list, which
 * onResume shows. The submit button sends the application through InsurancePresenter. A successful
 * reply opens WriteCompleteActivity with the returned login name and response time.
 */
package com.pellevex.anjia.home.activities.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.presenter.insurance.InsurancePresenter;
import com.pellevex.anjia.home.presenter.insurance.InsurancePresenterImpl;
import com.pellevex.anjia.home.view.InsuranceView;
import com.pellevex.anjia.util.selectphoto.Bimp;
import com.pellevex.anjia.vo.InsuranceVo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险申请：上传行驶证照片（UpdateInsuranceActivity 拍照或选图），提交后由工作人员联系
 * （WriteCompleteActivity 显示联系电话和时间）。
 */
@ContentView(R.layout.activity_insurance)
public class InsuranceActivity extends BaseActivity implements InsuranceView, View.OnClickListener {

    @ViewInject(R.id.iv_insurance_license)
    private ImageView ivLicense;
    @ViewInject(R.id.btn_upload_license)
    private Button btnUpload;
    @ViewInject(R.id.btn_insurance_submit)
    private Button btnSubmit;

    private InsurancePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the login interception with this class and the saved state before the activity adds
        // itself to the application list.
        interceptorUserLogin(InsuranceActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("车险申请");
        presenter = new InsurancePresenterImpl(this);
        btnUpload.setOnClickListener(this);
        ivLicense.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已选的行驶证照片
        if (Bimp.tempSelectBitmap.size() > 0) {
            // Checked on every resume, so returning from the photo screen shows the first selected
            // bitmap at once; with nothing selected, the placeholder licence image comes back.
            ivLicense.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
        } else {
            ivLicense.setImageResource(R.drawable.img_insurance_license);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the upload button and the photo itself open the picker screen.
            case R.id.btn_upload_license:
            case R.id.iv_insurance_license:
                startActivity(new Intent(this, UpdateInsuranceActivity.class));
                break;
            case R.id.btn_insurance_submit:
                // The dialog stays up until one of the two presenter callbacks dismisses it.
                showProgressDialog("提交中...");
                presenter.reqApplication(new InsuranceVo());
                break;
        }
    }

    @Override
    public void addInsuranceSuccess(String loginName, String responseTime) {
        dismissProgressDialog();
        // This screen stays in the back stack beneath the completion screen.
        Intent intent = new Intent(this, WriteCompleteActivity.class);
        intent.putExtra("loginName", loginName);
        intent.putExtra("responseTime", responseTime);
        startActivity(intent);
    }

    @Override
    public void addInsuranceFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
