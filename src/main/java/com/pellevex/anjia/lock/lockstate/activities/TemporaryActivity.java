/*
 * Shows the temporary password passed as the "cerCode" extra and lets the user send it through an
 * SMS app. When the code is missing or empty, a placeholder is shown and the send button is
 * disabled with a different background.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_temporary_password)
public class TemporaryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_pwd)
    TextView tv_pwd;
    @ViewInject(R.id.btn_ok)
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(TemporaryActivity.class, savedInstanceState);
        initUi();
        initData();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    private void initData() {
        // The same extra is read again in onClick, so the text shown and the text sent always
        // match.
        if (StringUtils.hasLength(getIntent().getStringExtra("cerCode"))){
            tv_pwd.setText(getIntent().getStringExtra("cerCode"));
        }else {
            tv_pwd.setText("未知");
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.button_temporary_shape);
        }
    }

    private void initUi() {
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // "smsto:" with no number opens a messaging app with no recipient; the code goes
                // in as "sms_body" and the user picks who receives it.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", getIntent().getStringExtra("cerCode"));
                startActivity(intent);
                break;
        }
    }
}
