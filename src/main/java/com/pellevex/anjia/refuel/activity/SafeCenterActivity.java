/*
 * Shows a menu of four rows, each opening another screen with values taken from this activity's
 * own launching Intent. init registers the activity with the application list, sets the title,
 * wires all four rows to onClick, and reads the station number, business number and a MembersDto
 * from the extras. onDestroy unregisters the activity. onClick maps each row id to its target
 * activity.
 */
package com.pellevex.anjia.refuel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.dto.MembersDto;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 安全中心页面
 */
@ContentView(R.layout.activity_safe_center)
public class SafeCenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_set_free_pwd)
    private RelativeLayout rl_set_free_pwd;//设置免密支付
    @ViewInject(R.id.rl_update_pwd)
    private RelativeLayout rl_update_pwd;//修改支付密码
    @ViewInject(R.id.rl_loss)
    private RelativeLayout rl_loss;//挂失加气卡
    @ViewInject(R.id.rL_forget)
    private RelativeLayout rL_forget;//忘记密码

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Registered in init and removed in onDestroy; the two calls must stay paired.
        AxdApplication.addActivity(this);
        setTitle("安全中心");
        rl_loss.setOnClickListener(this);//挂失加气卡点击事件
        rl_update_pwd.setOnClickListener(this);//修改支付密码点击事件
        rl_set_free_pwd.setOnClickListener(this);//设置免密支付点击事件
        rL_forget.setOnClickListener(this);//忘记密码点击事件
        mGasNum = getIntent().getStringExtra("gasNum");
        mBusinessNum = getIntent().getStringExtra("businessNum");
        // The Serializable extra is cast directly, and a missing extra leaves mMembersDto null.
        mMembersDto = (MembersDto) getIntent().getSerializableExtra("membersDto");
    }

    private MembersDto mMembersDto;
    private String mBusinessNum;
    private String mGasNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rL_forget://忘记密码点击事件
                // The forgot-password and change-password rows both open
                // SetRefuelCardPassworOnedActivity with identical gasNum and businessNum extras.
                // These values are read again from this activity's Intent, so the target screen
                // cannot tell the two rows apart by its extras.
                Intent it_for_get = new Intent(SafeCenterActivity.this, SetRefuelCardPassworOnedActivity.class);
                it_for_get.putExtra("gasNum", getIntent().getStringExtra("gasNum"));
                it_for_get.putExtra("businessNum", getIntent().getStringExtra("businessNum"));
                startActivity(it_for_get);
                break;
            case R.id.rl_loss://挂失加气卡点击事件
                Intent it_loss = new Intent(SafeCenterActivity.this, RefuelLossActivity.class);
                // Forwarded under the key "mMembersDto", not the "membersDto" key it was read
                // with, so the receiving screen must use this key.
                it_loss.putExtra("mMembersDto", mMembersDto);
                startActivity(it_loss);
                break;
            case R.id.rl_set_free_pwd://设置免密支付点击事件
                Intent it_free_pwd = new Intent(SafeCenterActivity.this, FreePayActivity.class);
                // Free-pay setup receives the same two numbers, again read from this activity's
                // Intent.
                it_free_pwd.putExtra("gasNum", getIntent().getStringExtra("gasNum"));
                it_free_pwd.putExtra("businessNum", getIntent().getStringExtra("businessNum"));
                startActivity(it_free_pwd);
                break;
            case R.id.rl_update_pwd://修改支付密码点击事件
                Intent it_update_pwd = new Intent(SafeCenterActivity.this, SetRefuelCardPassworOnedActivity.class);
                it_update_pwd.putExtra("gasNum", getIntent().getStringExtra("gasNum"));
                it_update_pwd.putExtra("businessNum", getIntent().getStringExtra("businessNum"));
                startActivity(it_update_pwd);
                break;
        }
    }

}
