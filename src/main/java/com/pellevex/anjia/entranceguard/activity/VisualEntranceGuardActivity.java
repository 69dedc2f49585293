/*
 * Door-access password screen. It sets the title, adds a "帮助" action that opens a help dialog, and
 * sends clicks on the modify button to this activity's onClick. Like the other guarded screens, it
 * checks login and registers with AxdApplication in onCreate, and unregisters in onDestroy.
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

@ContentView(R.layout.activity_visual_entrance_guard)
public class VisualEntranceGuardActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.tv_information)
    private TextView tvInformation;
    @ViewInject(R.id.tv_community_information)
    private TextView tvCommunityInformation;
    @ViewInject(R.id.btn_modification)
    private Button btnModification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //拦截未登录用户
        interceptorUserLogin(VisualEntranceGuardActivity.class,savedInstanceState);
        AxdApplication.addActivity(VisualEntranceGuardActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(VisualEntranceGuardActivity.this);
    }

    @Override
    protected void init() {
        setTitle("门禁密码");
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHelpHint();
            }
        });
        btnModification.setOnClickListener(this);
    }
    private void showHelpHint(){
        // The help layout is inflated without a parent, because MyBaseDialog receives it as the
        // dialog's own content.
        View view = getLayoutInflater().inflate(R.layout.dialog_entrance_guard_help_hint, null);
        final MyBaseDialog dialog = MyBaseDialog.getDialog(this, view);
        dialog.show();
        // The close icon is looked up inside the inflated dialog view, not in the activity layout.
        ImageView ivClose= (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The anonymous listener uses the final dialog reference to dismiss the same dialog
               // instance.
               dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. For the modify button, the action is chosen by its
        // current trimmed label.
        switch (view.getId()){
            case R.id.btn_modification:
                if("修改".equals(btnModification.getText().toString().trim())){

                }else if("设置".equals(btnModification.getText().toString().trim())){

                }
                break;
        }
    }
}
