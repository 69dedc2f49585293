/*
 * Shows the cars stored in the local xUtils database as a vertical list and sends the user to the
 * add-car screen, either empty from the button or with the tapped car's plate number. When the
 * intent carries no "title" extra, the user's bound community is checked first, and a dialog
 * offers to go and bind one. init builds the list after loading the stored cars once, and the
 * activity closes itself when the table is empty. Every route out to another screen also finishes
 * this one.
 */
package com.pellevex.anjia.illegal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.dto.usercar.UserCarDto;
import com.pellevex.anjia.home.activities.register.addCar.AddCarNewActivity;
import com.pellevex.anjia.home.activities.register.selectcell.SelectCell2Activity;
import com.pellevex.anjia.illegal.adapter.MyCarIllegalAdapter;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_car_illegal)
public class MyCarIllegalActivity extends BaseActivity implements View.OnClickListener, CustomItemClickListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private MyCarIllegalAdapter mAdapter;
    @ViewInject(R.id.btn_login_submit)
    private Button btn_login_submit;//添加车辆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyCarIllegalActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * Shared by the adapter, getMyCarDate (which fills it) and onItemClick (which bounds-checks
     * taps against its size).
     */
    List<UserCarDto> userCarDtos = new ArrayList<>();//我的车辆集合

    @Override
    protected void init() {
        // A missing or empty "title" extra means the default title plus the community check; a
        // caller-supplied title skips the check entirely.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            this.setTitle("我的车辆");
            checkCommunity();
        } else {
            this.setTitle(getIntent().getStringExtra("title"));
        }
        btn_login_submit.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list is still empty here; getMyCarDate fills it afterwards, which is why
        // notifyDataSetChanged is called at the end of init.
        mAdapter = new MyCarIllegalAdapter(this, userCarDtos, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        getMyCarDate();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit://添加车辆
                Intent it = new Intent(MyCarIllegalActivity.this, AddCarNewActivity.class);
                startActivity(it);
                // Finishing after launching the add-car screen means going back from it does not
                // return to this list.
                finish();
                break;
        }

    }

    /**
     * Does nothing when reqUserInfo returns null. Otherwise a null or empty community name both
     * count as unbound and show a dialog. Confirm opens cell selection and closes this screen,
     * while cancel just closes it.
     */
    private void checkCommunity() {
        UserDto userDto = reqUserInfo();
        if (userDto != null) {
            String community_name = null;
            if (userDto.getCommunity_name() != null) {
                community_name = userDto.getCommunity_name();
            }
            // The empty branch is the bound case; only the else branch acts.
            if (!"".equals(community_name) && community_name != null) {
            } else {
                final AlertDialog alertDialog = new AlertDialog(this).builder();
                alertDialog.setOnShowingListener(new AlertDialog.OnShowingListener() {
                    @Override
                    public void isShowing(boolean showing) {

                    }
                });
                alertDialog.setTitle("提示")
                        .setMsg("您还没有绑定小区，请先去绑定小区！")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismissDialog();
                                Intent intent = new Intent(MyCarIllegalActivity.this, SelectCell2Activity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Runs findAll up to three times against the same selector. A null or empty result finishes
     * the activity, since there is nothing to show. On DbException the trace is printed, the list
     * stays empty and the screen stays open.
     */
    private void getMyCarDate() {
        try {
            Selector<UserCarDto> selector = AxdApplication.DB.selector(UserCarDto.class);
            if (selector.findAll() != null && selector.findAll().size() > 0) {
                userCarDtos.addAll(selector.findAll());
            } else {
                finish();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rejects positions outside the list, so a stale or negative adapter position cannot reach
        // get().
        if (position > -1 && position < userCarDtos.size()) {
            Intent intent = new Intent(this, AddCarNewActivity.class);
            String getLicense = userCarDtos.get(position).getLicense_plate_number();
            intent.putExtra("getLicense", getLicense);
            startActivity(intent);
            finish();
        }
    }

}
