/*
 * Reuses the MipcaActivityCapture scanner with its own title. When a code is decoded, it returns
 * the text to the calling activity as the "data" extra with RESULT_OK and closes.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.widget.zxing.view.MipcaActivityCapture;

import org.xutils.view.annotation.ContentView;

/**
 * 扫描二维码（优惠券、车辆授权码）：识别到的文字放在 extras 的 "data" 里返回给调用方。
 */
@ContentView(R.layout.activity_scan_auth_license)
public class ScanQRCodeToAddAuthLicenseActivity extends MipcaActivityCapture {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // super.init() runs first so the capture screen's own setup still happens before the title
        // is set.
        super.init();
        setTitle("扫描二维码");
    }

    @Override
    public void onDecode(String text) {
        // Sets the parent's resultString and isResult fields before returning the text.
        resultString = text;
        isResult = true;
        Bundle bundle = new Bundle();
        bundle.putString("data", text);
        // The caller reads the decoded text from the result intent's extras under "data".
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
