/*
 * Confirmation screen shown after a withdrawal succeeds. Its confirm button just finishes it, and
 * the form that opened it has already finished itself, so the user lands on whatever lies beneath.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_with_draw_success)
public class WithDrawSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_with_draw_success_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void init() {
        setTitle("提现确认");
    }
}
