/*
 * Shows the refuel details screen for submitting an order. onCreate runs the login check through
 * interceptorUserLogin, registers the activity with AxdApplication and reads a
 * GetMemberWaitForPaidOrderDto from the launching intent. onDestroy removes the activity from that
 * registry again. init sets the title, adds a "使用帮助" action that opens a help dialog, and fills
 * the grid through RefuelDetailsSubmitAdapter.
 */
package com.pellevex.anjia.refuel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.view.MyGridView;
import com.pellevex.anjia.refuel.adapter.RefuelDetailsSubmitAdapter;
import com.pellevex.anjia.refuel.dto.GetMemberWaitForPaidOrderDto;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 加油详情提交订单页面
 */
@ContentView(R.layout.activity_refuel_details_submit)
public class RefuelDetailsSubmitActivity extends BaseActivity{

    @ViewInject(R.id.iv_refuel_head)
    private ImageView iv_refuel_head;
    @ViewInject(R.id.tv_community_name)
    private TextView tv_community_name;
    @ViewInject(R.id.tv_community_address)
    private TextView tv_community_address;
    @ViewInject(R.id.mgv_reful)
    private MyGridView mgvReful;
    @ViewInject(R.id.tv_oil_type)
    private TextView tv_oil_type;

    private RefuelDetailsSubmitAdapter adapter;
    private GetMemberWaitForPaidOrderDto dto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefuelDetailsSubmitActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // The extra is read under the key "GetMemberWaitForPaidOrderDto". getSerializableExtra
        // returns null when the intent does not carry it, so dto can be null here.
        dto = (GetMemberWaitForPaidOrderDto) getIntent()
                .getSerializableExtra("GetMemberWaitForPaidOrderDto");
        initView();
    }

    private void initView(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call pairs with addActivity in onCreate, so the application-level registry does not
        // keep this destroyed activity.
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("加油详情");
        setRightTitle("使用帮助", "#FC8D68", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQueryFailure();
            }
        });
        // The adapter backing the grid gets a list of three identical "1" strings.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("1");
        list.add("1");
        adapter = new RefuelDetailsSubmitAdapter(this,list);
        mgvReful.setAdapter(adapter);
    }
    /**
     * 使用帮助
     */
    private void showQueryFailure(){
        // The dialog layout is inflated with no parent and without attaching, because the view is
        // handed to MyBaseDialog rather than added to this activity's layout.
        View view =  getLayoutInflater().inflate(R.layout.dialog_query_failure,null,false);
        final MyBaseDialog dialog =MyBaseDialog.getDialog(this,view);
        dialog.show();
        // btn_ok is looked up in the dialog's inflated view, not the activity content. The dialog
        // is captured as final so the click listener can dismiss it.
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
