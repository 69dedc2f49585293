/*
 * Shows the cars stored in the local xUtils database and returns the one the user taps to the
 * caller. init builds a vertical list whose adapter holds the same list object that loadUserCar
 * fills, so adding rows and notifying the adapter is enough to show them. A tap puts the chosen
 * car on the launching Intent as "userCarDto" and finishes with RESULT_OK.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.ChooseCarAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_lisence)
public class ChooseLisenceActivity extends BaseActivity implements CustomItemClickListener {

    @ViewInject(R.id.rv_choose_car)
    private RecyclerView rvChooseLicense;
    private LinearLayoutManager layoutManager;
    private ChooseCarAdapter adapter;
    /**
     * Shared with the adapter by reference and only ever appended to, so a clicked position
     * indexes it directly.
     */
    private List<UserCarDto> userCarList = new ArrayList<UserCarDto>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ChooseLisenceActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("选择车牌");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new ChooseCarAdapter(userCarList, ChooseLisenceActivity.this, this);
        rvChooseLicense.setLayoutManager(layoutManager);
        rvChooseLicense.setItemAnimator(new DefaultItemAnimator());
        rvChooseLicense.setAdapter(adapter);
        loadUserCar();
    }

    private void loadUserCar() {
        try {
            // Reads every stored car synchronously on the calling thread.
            Selector<UserCarDto> selector = AxdApplication.DB.selector(UserCarDto.class);
            List<UserCarDto> queryList = selector.findAll();
            // With no cars there is nothing to choose, so the screen closes after asking the user
            // to bind a plate.
            if(queryList==null || queryList.size()<=0){
                showToast("您还未绑定车牌，请绑定车牌");
                finish();
            }else{
                this.userCarList.addAll(queryList);
                adapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            // If the query fails, the screen stays open with an empty list.
            showToast("查询车牌信息失败，请稍后再试");
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        UserCarDto userCarDto = this.userCarList.get(position);
        // Reuses the Intent that started this screen, so any extras the caller put there come back
        // with the result.
        Intent intent = getIntent().putExtra("userCarDto", userCarDto);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static  class ChooseLisenceType{
        public static  final int CAR_BRIGHT = 2;
        public static  final int CREATE_LICENSE_AUTH_QRCODE = 5;  //选择授权二维码车牌
    }

}
