/*
 * Reuses the send-success screen and adds a line telling the user which phone number the bill was
 * sent to.
 */
package com.pellevex.anjia.community.activity;

import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.property.activity.ActingCaptureSuccessActivity;

/**
 * 代缴账单发送成功：沿用“发送成功”页面，并显示账单发送到的手机号（extra "phone"）
 */
public class PaySuccessCommunityActivity extends ActingCaptureSuccessActivity {

    @Override
    protected void init() {
        // Base setup must run first; a missing "phone" extra leaves the number blank.
        super.init();
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_phone)).setText("账单已发送至" + (phone == null ? "" : phone) + "，等待对方支付");
    }
}
