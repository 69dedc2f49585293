/*
 * Result screen with three panels, of which init shows exactly one according to the int extra
 * reviewType. 0 or a missing extra shows the in-progress panel, 1 success and 2 failure, while any
 * other value leaves the layout's own visibility. The confirm button just finishes the screen.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：加油---->审核结果页面
 */
@ContentView(R.layout.activity_refuel_review)
public class RefuelReviewActivity extends BaseActivity {


    @ViewInject(R.id.ll_review_success)
    private LinearLayout ll_review_success;//审核成功的线性布局
    @ViewInject(R.id.ll_reviewing)
    private LinearLayout ll_reviewing;//审核中的线性布局
    @ViewInject(R.id.ll_review_failure)
    private LinearLayout ll_review_failure;//审核失败的线性布局
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list only tracks live
        // instances.
        AxdApplication.addActivity(RefuelReviewActivity.this);
        //首先检查登录
        interceptorUserLogin(RefuelReviewActivity.class, savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("家加油");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // A missing extra defaults to 0, the in-progress case.
        int reviewType = intent.getIntExtra("reviewType",0);
        switch (reviewType) {
            case 0:
                ll_review_failure.setVisibility(View.GONE);
                ll_review_success.setVisibility(View.GONE);
                ll_reviewing.setVisibility(View.VISIBLE);
                // Only the in-progress case closes the tracked OnlineRegisterActivity and
                // AuditActivity screens; success and failure leave them open.
                AxdApplication.clearSpecifyActivities(new Class[]{OnlineRegisterActivity.class,AuditActivity.class});
                break;
            case 1:
                ll_review_failure.setVisibility(View.GONE);
                ll_review_success.setVisibility(View.VISIBLE);
                ll_reviewing.setVisibility(View.GONE);
                break;
            case 2:
                ll_review_failure.setVisibility(View.VISIBLE);
                ll_review_success.setVisibility(View.GONE);
                ll_reviewing.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
