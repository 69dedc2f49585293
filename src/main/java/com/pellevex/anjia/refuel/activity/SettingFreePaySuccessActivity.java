/*
 * Final confirmation page after password-free payment is set up, whose single button simply closes
 * it.
 */
package com.pellevex.anjia.refuel.activity;

import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 免密设置成功
 */

@ContentView(R.layout.activity_settingfreepaysuccess)
public class SettingFreePaySuccessActivity extends BaseActivity {

    @ViewInject(R.id.btn_next)
    private Button btn_next;

    @Override
    protected void init() {
        setTitle("设置免密支付");
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen is finished, since the two earlier steps were already closed on
                // success.
                finish();
            }
        });
    }
}
