/*
 * Shows the entrance-guard password screen and reacts to its modify/set button. init sets the
 * title, adds a "帮助" title action that opens a help dialog, and routes the button's clicks to
 * onClick. The activity adds itself to AxdApplication's list in onCreate and removes itself in
 * onDestroy, so each instance is listed only while it lives.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.MyBaseDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_online_entrance_guard)
public class OnlineEntranceGuardActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_information)
    private TextView tvInformation;
    @ViewInject(R.id.btn_modification)
    private Button btnModification;
    @ViewInject(R.id.tv_community_information)
    private TextView tvCommunityInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check gets this class and the saved state, so it can refer back to this
        // screen.
        this.interceptorUserLogin(OnlineEntranceGuardActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("门禁密码");
        // The right-title action opens the same help dialog as the password-entry screen.
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpHint();
            }
        });
        btnModification.setOnClickListener(this);
    }

    //帮助提示
    private void showHelpHint() {
        // The help layout is inflated with no parent and its close icon is looked up on that view,
        // not the activity, because the icon lives only in the dialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_entrance_guard_help_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modification:
                // The button's trimmed label, "修改" or "设置", picks the branch, so the label acts as
                // the screen's mode.
                if ("修改".equals(btnModification.getText().toString().trim())) {

                } else if ("设置".equals(btnModification.getText().toString().trim())) {

                }
                break;
            default:
                break;
        }
    }
}
