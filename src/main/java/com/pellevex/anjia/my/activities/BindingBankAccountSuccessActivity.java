/*
 * Shows the success screen for binding a bank card, registering with AxdApplication in onCreate
 * and unregistering in onDestroy. The confirm button passes this class, VeruficationPwdAcitivty
 * and BindingBankAccount to AxdApplication.clearSpecifyActivities. That covers this screen, the
 * verification screen and the card-entry screen that started it.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bing_bank_account_success)
public class BindingBankAccountSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(BindingBankAccountSuccessActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);

        findViewById(R.id.btn_binding_account_success_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The array names every screen class of the binding steps, so adding a new step to
                // that sequence means adding its class here.
                AxdApplication.clearSpecifyActivities(new Class[]{BindingBankAccountSuccessActivity.class,
                        VeruficationPwdAcitivty.class, BindingBankAccount.class});
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("绑定成功");
    }

}
