/*
 * Lists entries through HomePropertyAdapter in a ListView, with a footer inflated from
 * layout_property_tail. The footer's ll_rooms area, the room-admin area and the bind button all
 * share one click handler. init() also adds a right-side title action and sets a background image
 * on the banner. onCreate runs BaseActivity's login interceptor and adds the activity to
 * AxdApplication's registry, and onDestroy removes it.
 */
package com.pellevex.anjia.property.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.property.adapter.HomePropertyAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 物业缴费
 */
@ContentView(R.layout.activity_home_property)
public class HomePropertyActivity extends BaseActivity implements View.OnClickListener{


    @ViewInject(R.id.lv_property)
    private ListView mListView;
    @ViewInject(R.id.btn_bind)
    private Button btnBind;
    @ViewInject(R.id.view_spacing)
    View viewSpacing;
    @ViewInject(R.id.ll_administer_room)
    private LinearLayout llAdministerRoom;
    private LinearLayout llRooms;
    @ViewInject(R.id.cb_center)
    private ConvenientBanner convenientBanner;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    private HomePropertyAdapter adapter;
    private View tailView;
    @ViewInject(R.id.rl_no_room)
    private RelativeLayout rlNoRoom;        //未绑定房间
    @ViewInject(R.id.rl_cb)
    private RelativeLayout rlCb;            //集联广告
    @ViewInject(R.id.rl_have_room)
    private RelativeLayout rlHaveRoom;      //绑定了房间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HomePropertyActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("物业缴费");
        setRightTitle("历史订单",new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });

        llAdministerRoom.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        adapter = new HomePropertyAdapter(this);
        mListView.setAdapter(adapter);

        // Inflated with the ListView as parent but not attached, so it gets list layout params.
        // addFooterView then places it below the adapter rows.
        tailView = this.getLayoutInflater().inflate(R.layout.layout_property_tail,mListView,false);
        llRooms = (LinearLayout) tailView.findViewById(R.id.ll_rooms);  //添加多个房间
        llRooms.setOnClickListener(this);
        mListView.addFooterView(tailView);

        //设置集联广告-常规
        convenientBanner.setBackgroundResource(R.drawable.img_property_background);
    }

    @Override
    public void onClick(View v) {
        // Three views share this handler and are told apart by id. ll_rooms can reach it only
        // after init has found it in the footer and set the listener.
        switch (v.getId()){
            case R.id.ll_administer_room:
                break;
            case R.id.btn_bind:
                break;
            case R.id.ll_rooms:
                break;
        }
    }
}
