/*
 * Final success screen of the refuel-card password flow. It offers either to leave the flow or to
 * go on and set the free-payment amount. The boolean "flag" extra, passed along from the start of
 * the flow, decides where the next button goes. The app-wide activity list kept by AxdApplication
 * is trimmed so earlier screens do not stay behind this one.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置成功界面
 */
@ContentView(R.layout.activity_setrefuelcardpasswordthree)
public class SetRefuelCardPassworThreedActivity extends BaseActivity{

    @ViewInject(R.id.btn_next)
    private Button btn_next;
    @ViewInject(R.id.tv_set_free_count)
    private TextView tv_set_free_count;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;

    @Override
    protected void init() {
        AxdApplication.addActivity(this);
        setTitle("设置油卡密码");
        iv_right.setVisibility(View.VISIBLE);

        // Clears any open-card success screen as soon as this screen shows. The flag branch below
        // repeats the same call.
        AxdApplication.clearSpecifyActivities(new Class[]{OpenCardSuccessActivity.class});
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetRefuelCardPassworThreedActivity.this, HomeRefuelActivity.class);
                // With flag true, it opens HomeRefuelActivity carrying location and handleAdvImgs.
                // Otherwise it closes the safe-center and refuel-manager screens and simply
                // finishes without opening anything.
                if (getIntent().getBooleanExtra("flag", false)) {
                    AxdApplication.clearSpecifyActivities(new Class[]{OpenCardSuccessActivity.class});
                    intent.putExtra("location", getIntent().getStringExtra("location"));
                    intent.putExtra("handleAdvImgs", getIntent().getStringArrayExtra("handleAdvImgs"));
                    startActivity(intent);
                    finish();
                } else {
                    AxdApplication.clearSpecifyActivities(new Class[]{SafeCenterActivity.class, RefuelManagerActivity.class});
                    finish();
                }
            }
        });
        tv_set_free_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-count screen receives only gasNum and businessNum. The other incoming
                // extras stop here.
                finish();
                Intent intent = new Intent(SetRefuelCardPassworThreedActivity.this,SettingFreeCountActivity.class);
                intent.putExtra("gasNum",getIntent().getStringExtra("gasNum"));
                intent.putExtra("businessNum",getIntent().getStringExtra("businessNum"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
