/*
 * Detail screen that shows a ListView filled by ActingCaptureDetailsAdapter, with an inflated
 * header row above the adapter rows. Both action buttons go to this activity's click handler.
 * init() uses the @ViewInject fields directly, so BaseActivity must inject them before calling it.
 * onCreate runs BaseActivity's login interceptor and adds the activity to AxdApplication's
 * registry. onDestroy removes it again.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.property.adapter.ActingCaptureDetailsAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 代缴详情
 */
@ContentView(R.layout.activity_acting_capture_details)
public class ActingCaptureDetailsActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.list_view)
    private ListView mListView;
    @ViewInject(R.id.btn_refuse)
    private Button btnRefuse;
    @ViewInject(R.id.btn_pay)
    private Button btnPay;
    @ViewInject(R.id.tv_giving_money)
    private TextView tvGivingMoney;     //返现
    @ViewInject(R.id.tv_pay_money)
    private TextView tvPayMoney;        //瀚云币支付
    @ViewInject(R.id.tv_all_money)
    private TextView tvAllMoney;        //总金额

    private ActingCaptureDetailsAdapter adapter;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ActingCaptureDetailsActivity.class,savedInstanceState);
        // Paired with removeActivity in onDestroy, so the registry holds the activity only while
        // it is alive.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("代缴详情");
        btnRefuse.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        adapter = new ActingCaptureDetailsAdapter(this);
        mListView.setAdapter(adapter);

        // Passing the ListView as parent with attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView then places it above the adapter rows.
        headView = this.getLayoutInflater().inflate(R.layout.layout_property_head_view,mListView,false);
        mListView.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        switch (v.getId()){
            case R.id.btn_refuse:   //拒绝代缴
                break;
            case R.id.btn_pay:      //马上支付
                break;
        }
    }
}
