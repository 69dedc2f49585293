/*
 * Lists a community's cabinets for a wash package and leads on to opening or booking one. onCreate
 * reads the package, business, whetherKey and phone extras, then initView sets up a RecyclerView
 * over a list shared with the adapter, adds pull-to-refresh, and has the presenter load cabinets.
 * Results come back through notifyDataSetChanged, and onSuccess ends a refresh. intentServiceInfo
 * asks for Bluetooth and location permissions before opening the lock screen. intentOrderInfo
 * shows a dialog that leads either to card purchase or to the service detail.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.SelectCabinetAdapter;
import com.pellevex.anjia.carsebright.presenter.SelectCabinetPresenter;
import com.pellevex.anjia.carsebright.presenter.SelectCabinetPresenterImpl;
import com.pellevex.anjia.carsebright.view.SelectCabinetView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CabinetList;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.dto.SelectCabinetDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.MyWashCardActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.util.selectphoto.ImageItem;
import com.pellevex.anjia.widget.OrderDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择柜子
 */
@ContentView(R.layout.activity_select_cabinet)
public class SelectCabinetActivity extends BaseActivity implements SelectCabinetView,CustomItemClickListener {

    @ViewInject(R.id.rv_select_cabinet)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_select_cabinet_record_list)
    private LinearLayout llParkingList;              //柜子列表布局
    @ViewInject(R.id.tv_select_cabinet_address)
    private TextView tvLocation;
    @ViewInject(R.id.srl_select_cabinet)
    private SwipeRefreshLayout mSwipeRefreshLayout;  //下拉刷新
    private SelectCabinetAdapter mAdapter;           //activity 的适配器
    private SelectCabinetPresenter mSelectCabinetPresenter;
    private LinearLayoutManager layoutManager;       //布局管理
    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;
    /**
     * Declared but never read or written in this class.
     */
    private ArrayList<ImageItem> tempSelectBitmap;

    /**
     * Kept current in onScrolled as the adapter position of the last visible row.
     */
    private int lastVisibleItem;   //最后一个可见的 item
    /**
     * The same list instance is given to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<CabinetList> records = new ArrayList<>();  //绑定数据的集合
    private MyPackagesDto myPackagesDto;  //传入参数
    private BusinessDto mBusinessDto;  //传入参数
    private CabinetEntity mCabinetEntity; //柜子信息
    /**
     * Defaults to 1 when the launching intent has no "whetherKey" extra. It is returned as-is
     * through getWhetherKey.
     */
    private int whetherKey;
    private String phone;//手机号码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SelectCabinetActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
        // The extras are read after the login check and before initView.
        myPackagesDto = (MyPackagesDto)getIntent().getSerializableExtra("myPackagesDto");
        mBusinessDto = (BusinessDto)getIntent().getSerializableExtra("businessDto");
        whetherKey = getIntent().getIntExtra("whetherKey",1);
        phone = getIntent().getStringExtra("phone");
        initView();
    }


    private void initView() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelectCabinetPresenter = new SelectCabinetPresenterImpl(this);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Both the view and the item-click listener are this activity; item taps come back to
        // onItemClick.
        mAdapter = new SelectCabinetAdapter(this,this,records);
        recyclerView.setAdapter(mAdapter);
        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mSwipeRefreshLayout.isRefreshing() == false){
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while row 0 is fully visible. For example, once
                // row 0 is partly scrolled off, the first fully visible row is 1 and the swipe is
                // turned off.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);/*第一个完全可见的条目是不是第0个条目，是为true*/
            }

        });
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Turned off for the duration of the refresh so a second pull cannot start another
                // request. onSuccess turns it back on and stops the spinner.
                mSwipeRefreshLayout.setEnabled(false);
                mSelectCabinetPresenter.refreshCabinetInfo();
            }
        });
       //加载列表
        mSelectCabinetPresenter.loadCabinetInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
    }

    /**
     * Shows a non-empty message, then restores pull-to-refresh after a load or refresh.
     */
    @Override
    public void onSuccess(String msg) {
        if(StringUtils.hasLength(msg)){
            showToast(msg);
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void notifyDataSetChanged(List<CabinetList> cabinetList, SelectCabinetDto listDto) {
        // Clears and refills the list the adapter holds, then notifies it. Assigning a new list
        // here would leave the adapter showing the old one.
        records.clear();
        records.addAll(cabinetList);
        mAdapter.notifyDataSetChanged();
        if (listDto != null){
            // Falls back to "未知" when the community name is null.
            tvLocation.setText(listDto.getExtrDatas().getCommunityName()!=null?listDto.getExtrDatas().getCommunityName():"未知");
        }
    }

    @Override
    public void showCabinetList() {

    }

    @Override
    public void noCabinetList() {

    }

    @Override
    public void intentServiceInfo(CabinetEntity dto) {
        // Keeps the cabinet so requestContactSuccess can pass it on after the asynchronous
        // permission result. It then requests Bluetooth and location permissions under code 2.
        mCabinetEntity = dto;
        MPermissions.requestPermissions(SelectCabinetActivity.this, 2,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls the method annotated with the matching
        // code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestContactSuccess() {
        // Requires API level 18, where Android's Bluetooth Low Energy support starts. The stored
        // cabinet goes to OpenLockActivity under "CabinetEntity".
        if (Build.VERSION.SDK_INT >= 18) {
            Intent intent = new Intent(SelectCabinetActivity.this, OpenLockActivity.class);
            intent.putExtra("CabinetEntity", mCabinetEntity);
            startActivity(intent);
            finish();
        } else {
            showToast("您的系统版本过低,无法使用蓝牙开箱!");
        }
    }

    @PermissionDenied(2)
    public void requestContactFailed() {
        showToast("蓝牙授权被拒绝,无法启用蓝牙开箱,请前往应用管理授权!");
    }

    @Override
    public void intentOrderInfo(final MyOrderDto dto) {
        //弹出dialog
        final OrderDialog cardDialog = OrderDialog.getDialog(SelectCabinetActivity.this);
        Button buttonLeft = (Button) cardDialog.findViewById(R.id.button_orderdialog_left);
        Button buttonRight = (Button) cardDialog.findViewById(R.id.button_orderdialog_right);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到购卡
                Intent intent = new Intent(SelectCabinetActivity.this, CardVolumeActivity.class);
                // Reads the community number from the myPackagesDto extra, so that extra must be
                // present for this button.
                intent.putExtra("communityNumber", myPackagesDto.getCommunityNumber());
                intent.putExtra("businessDto", mBusinessDto);
                startActivity(intent);
                cardDialog.dismiss();
                // Asks the application to clear instances of the wash-card and card-volume
                // screens, then this screen finishes.
                Class<Activity>[] activity = new Class[]{MyWashCardActivity.class,CardVolumeActivity.class};
                AxdApplication.clearSpecifyActivities(activity);
                finish();
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SelectCabinetActivity.this,ServiceDetialActivity.class);
                // The order passed into this method is forwarded to the service detail screen.
                it.putExtra("MyOrderDto",dto);
                startActivity(it);
                cardDialog.dismiss();
                finish();
            }
        });
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.setCancelable(false);
        cardDialog.show();
    }

    @Override
    public String getCommunityNumber() {
        // Always reports community number "0" to the presenter.
        return "0";
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        if (msg != null && msg.length()>0){
            showToast(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the shared records list. Booking is only requested when the cabinet
        // has at least one free box; a count of 0 only shows a message.
        CabinetList cabinetList = records.get(position);
        if (cabinetList.getBoxRemainingCount() > 0){
            mSelectCabinetPresenter.bookingOrder(cabinetList.getCabinetNum(),myPackagesDto);
        }else{
            showMsg("您选择的柜子暂时没有可用位置,请重新选择！");
        }
    }

    @Override
    public String getBusinessNum() {
        // Returns null when no business extra was passed.
        return EmptyUtils.isNotEmpty(mBusinessDto)?mBusinessDto.getBusinessNum():null;
    }

    @Override
    public int getWhetherKey() {
        return whetherKey;
    }

    @Override
    public String getPhone() {
        return phone;
    }
}
