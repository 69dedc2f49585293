/*
 * Shows the temporary code from the "cerCode" extra followed by "#" and lets the user pass it to
 * an SMS app; with no code it shows a placeholder and disables the button.
 */
package com.pellevex.anjia.lock.lockmanage.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BleBaseActivity;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_temporary_password)
public class TemporaryActivity extends BleBaseActivity {
    private TextView tvPwd;
    private Button button;
    private  String cerCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ininView();
    }
    private void ininView(){
        cerCode= getIntent().getStringExtra("cerCode");
        tvPwd= (TextView) findViewById(R.id.tv_pwd);
        button= (Button) findViewById(R.id.btn_ok);
        // A null or empty extra takes the else branch, which also swaps in the disabled button
        // background.
        if (StringUtils.hasLength(cerCode)) {
            tvPwd.setText(cerCode+"#");
        }else{
            tvPwd.setText("未知");
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.button_temporary_shape);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "smsto:" has no recipient, so the SMS app asks the user for one.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // The message body is the bare code, without the "#" shown on screen.
                intent.putExtra("sms_body", cerCode);
                startActivity(intent);
            }
        });
    }
}
