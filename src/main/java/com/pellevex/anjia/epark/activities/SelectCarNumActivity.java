/*
 * Lists the cars saved in the local database and returns the one the user picks. onCreate loads
 * every BrakeStatus row into a vertical RecyclerView through ChooseCarAdapter, with this activity
 * as the item click listener. onItemClick records the tapped row's plate number, and the confirm
 * button sends it back with result code 1000 under "license".
 */
package com.pellevex.anjia.epark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.epark.adapter.ChooseCarAdapter;
import com.pellevex.anjia.home.BrakeStatus;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.StringUtils;

import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择车牌界面
 */
@ContentView(R.layout.activity_select_car)
public class SelectCarNumActivity extends BaseActivity implements CustomItemClickListener {
    @ViewInject(R.id.rl_my_cars)
    private LinearLayout rlMyCars;
    @ViewInject(R.id.rl_my_cars_record_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.btn_select_car)
    RelativeLayout selectCarBtn;//确定按钮
    private List<BrakeStatus> mBrakeStatuses;
    private ChooseCarAdapter mChooseCarAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private String license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the query throws DbException, the list stays unset and the RecyclerView gets no
            // adapter, so there are no rows to tap.
            mBrakeStatuses = AxdApplication.DB.selector(BrakeStatus.class).findAll();
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mChooseCarAdapter = new ChooseCarAdapter(this, mBrakeStatuses, this);
            //为recyclerView设置适配器
            recyclerView.setAdapter(mChooseCarAdapter);
        } catch (DbException e) {
            e.printStackTrace();
        }

        selectCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // license is set only by onItemClick, and the last tapped row wins.
                if (StringUtils.hasLength(license)) {
                    setResult(1000, new Intent().putExtra("license", license));
                    finish();
                } else {
                    showToast("请选择车辆!");
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitle("选择车辆");

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list that was passed to the adapter, so it maps straight to
        // the tapped row.
        license = mBrakeStatuses.get(position).getLicense_plate_number();
    }
}
