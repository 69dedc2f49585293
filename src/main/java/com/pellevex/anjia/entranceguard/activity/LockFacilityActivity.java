/*
 * Shows a list of entrance-guard devices handed over by the starting screen. init reads two
 * serialized lists from the intent extras under the keys "SmartAccessDto" and "UserAccessListDto".
 * The first one that has items fills the RecyclerView through its own adapter, and the
 * "SmartAccessDto" list is preferred. When neither list has items, the empty-state layout is shown
 * instead. onCreate runs the login check and registers the screen with the application's activity
 * list, and onDestroy removes it.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.LockFacilityAdapter;
import com.pellevex.anjia.entranceguard.adapter.LockFacilityWifiAdapter;
import com.pellevex.anjia.entranceguard.dto.SmartAccessDto;
import com.pellevex.anjia.entranceguard.dto.UserAccessListDto;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 门禁设备
 */
@ContentView(R.layout.activity_lock_facility)
public class LockFacilityActivity extends BaseActivity{

    @ViewInject(R.id.rv_lock_facility)
    private RecyclerView recyclerView;//门禁设备List
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;//无数据


    /**
     * Set only when the "SmartAccessDto" extra has items; in the "UserAccessListDto" case
     * wifiAdapter is set instead, so after init at most one of the two adapters exists.
     */
    private LockFacilityAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<SmartAccessDto> list ;
    private List<UserAccessListDto> dtoList;
    private LockFacilityWifiAdapter wifiAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(LockFacilityActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("门禁设备");
        list = new ArrayList<>();
        // The ArrayList created on the line above is replaced by whatever the extra holds, which
        // is null when the caller did not put that key.
        list = (List<SmartAccessDto>) getIntent().getSerializableExtra("SmartAccessDto");
        dtoList = (List<UserAccessListDto>) getIntent().getSerializableExtra("UserAccessListDto");
        // When both extras have items, the smart-access list wins and dtoList is not shown.
        if (EmptyUtils.isNotEmpty(list)&&list.size()>=0) {
            rlNone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new LockFacilityAdapter(this,list);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }else if (EmptyUtils.isNotEmpty(dtoList)&&dtoList.size()>=0){
            rlNone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            wifiAdapter = new LockFacilityWifiAdapter(this,dtoList);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(wifiAdapter);
        }else {
            rlNone.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
