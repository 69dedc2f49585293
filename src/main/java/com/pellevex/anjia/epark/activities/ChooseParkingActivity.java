/*
 * Lists nearby reservable parking lots, ordered by the user's current position. initView builds
 * the presenter and an adapter over the shared records list, shows a progress dialog and requests
 * location permission with code 1. On grant the application's location client is started, and the
 * first non-null fix is stored, passed to the adapter and used to trigger the presenter's request.
 * The presenter answers through the view callbacks, which replace records, toggle the list and
 * empty panels, and dismiss the dialog. Pull-to-refresh repeats the request using the stored
 * coordinates.
 */
package com.pellevex.anjia.epark.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.ReqParkingRealStatusRecord;
import com.pellevex.anjia.epark.adapter.ChoosePakingRecyclerviewAdapter;
import com.pellevex.anjia.epark.presenter.ChooseParkingPresenter;
import com.pellevex.anjia.epark.presenter.ChooseParkingPresenterImpl;
import com.pellevex.anjia.epark.view.ChooseParkingView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 停车场预定
 */
@ContentView(R.layout.activity_choose_paking)
public class ChooseParkingActivity extends BaseActivity implements ChooseParkingView, View.OnClickListener, CustomItemClickListener {
    /**
     * Created in initView with this activity as its view, so its results come back through the
     * callbacks below.
     */
    private ChooseParkingPresenter mChooseParkingPresenter;

    @ViewInject(R.id.rv_choose_paking)
    private RecyclerView recyclerView;
    @ViewInject(R.id.choosppaking_search)
    private LinearLayout llChooseParking;
    @ViewInject(R.id.ll_back)
    private LinearLayout llBack;
    @ViewInject(R.id.srl_choose_paking)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.iv_delete)
    private ImageView ivDelete;

    @ViewInject(R.id.ll_no_parking_record_list)
    private LinearLayout llNoParkingList;
    @ViewInject(R.id.ll_parking_record_list)
    private LinearLayout llParkingList;
    @ViewInject(R.id.tv_no_data)
    private TextView tv_no_data;
    @ViewInject(R.id.iv_badge)
    ImageView badgeImg;
    @ViewInject(R.id.view_order)//查看订单的Layout
    View viewOorder;
    /**
     * Read on restart only; this activity only ever shows the badge and never hides it again.
     */
    private boolean orderMsg;

    private LinearLayoutManager layoutManager; //布局管理器
    /**
     * Cached in onScrolled so the scroll-state callback can tell when the last row is on screen.
     */
    private int lastVisibleItem;  //最后一个可见view
    private ChoosePakingRecyclerviewAdapter mAdapter;
    private double mLongitude;
    private double mLatitude;
    /**
     * Stays null until the first location fix, and gates pull-to-refresh.
     */
    private BDLocation mBDLocation;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll), not reassigned.
     */
    private List<ReqParkingRealStatusRecord> records = new ArrayList<>();
    @ViewInject(R.id.ll_search)
    private LinearLayout ll_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ChooseParkingActivity.class, savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads key "orderMsg" in store "AXD", defaulting to false when unset.
        orderMsg = SharedPreferencesUtil.read("AXD", "orderMsg", Boolean.class, false);
        if (orderMsg) {
            badgeImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mChooseParkingPresenter = new ChooseParkingPresenterImpl(this);
        llBack.setOnClickListener(this);
        viewOorder.setOnClickListener(this);
        llChooseParking.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChoosePakingRecyclerviewAdapter(this, records, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With 10 items and lastVisibleItem 9, 9 + 1 == 10, so this matches only once
                // scrolling stops at the end of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //滚动到顶部才能下拉刷新
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only loads once a location has arrived, because the request needs
                // coordinates.
                if (mBDLocation != null) {
                    // Emptying the list before the request keeps stale rows from showing while new
                    // data loads.
                    if (records != null) {
                        records.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.setEnabled(mSwipeRefreshLayout.isRefreshing());
                    mChooseParkingPresenter.reqParkingRealStatus();
                } else {
                    // With no location no request is issued, so the spinner is stopped here;
                    // otherwise it would never be cleared.
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }
        });
        // The dialog is dismissed by onSuccess or onFail; the denial path reaches onFail, so it is
        // closed there too.
        showProgressDialog();
        MPermissions.requestPermissions(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @PermissionGrant(1)
    public void requestContactSuccess() {
        // Uses the client held by the application, so this listener must be unregistered and the
        // client stopped when finished.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // If the activity is closing, the fix is discarded and the shared client is
                // released.
                if (isFinishing()) {
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                    AxdApplication.getInstance().mLocationClient.stop();
                } else {
                    // A null fix is ignored and the listener stays registered, waiting for the
                    // next fix.
                    if (bdLocation != null) {
                        mBDLocation = bdLocation;
                        mLatitude = bdLocation.getLatitude();
                        mLongitude = bdLocation.getLongitude();
                        mAdapter.setLatitude(mLatitude);
                        mAdapter.setLongitude(mLongitude);
                        mChooseParkingPresenter.reqParkingRealStatus();
                        // Unregistering after the first usable fix limits automatic loading to one
                        // request; later loads come only from pull-to-refresh.
                        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                        AxdApplication.getInstance().mLocationClient.stop();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches through the generated proxy to the annotated grant and denied
        // methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestContactFailed() {
        AxdDialogUtils.gotoAppPermissionDialog(this, "定位授权被拒绝,无法获得您的位置信息,部分功能将不能使用").show();
        // The "reqErr" sentinel makes onFail show the authorization message in the empty panel.
        onFail("reqErr");
    }

    @Override
    protected void init() {
        setTitle("附近停车场");
    }

    @Override
    public void onClick(View v) {
        // Stays null for back and unknown ids, so no activity is started for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.choosppaking_search:
                intent = new Intent(this, SearchListingsActivity.class);
                break;
            case R.id.view_order:   //跳转到查看订单界面
                intent = new Intent(this, OrderActivity.class);
                intent.putExtra("orderType", 1);
                intent.putExtra("flag", true);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(ChooseParkingActivity.this, SubscribeParkingActivity.class);
        // The position indexes the records list shared with the adapter; the record travels as an
        // intent extra.
        intent.putExtra("ReqParkingRealStatusRecord", records.get(position));
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    @Override
    public void onSuccess(String msg) {
        // Re-enables swipe, which onRefresh may have disabled, and clears the spinner and dialog.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        dismissProgressDialog();
    }

    @Override
    public void onFail(String msg) {
        // Each known message picks its own empty-panel text, "reqErr" picks the authorization
        // text, and anything else gets the generic failure text.
        if ("网络异常,请稍候再试...".equals(msg)) {
            tv_no_data.setText(msg);
        } else if ("没有数据".equals(msg)) {
            tv_no_data.setText("您的周围暂时没有支持预订的停车场!");
        } else if ("reqErr".equals(msg)) {
            tv_no_data.setText("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
        } else {
            tv_no_data.setText("获取停车场信息失败,请稍后重试");
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
        // Every failure hides the list panel, even if records still holds earlier rows.
        llParkingList.setVisibility(View.GONE);
        llNoParkingList.setVisibility(View.VISIBLE);

    }

    @Override
    public void notifyDataSetChanged(List<ReqParkingRealStatusRecord> recordList) {
        // Replacing the contents rather than the list keeps the adapter's reference valid.
        records.clear();
        records.addAll(recordList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showParkingList() {
        llParkingList.setVisibility(View.VISIBLE);
        llNoParkingList.setVisibility(View.GONE);
    }

    @Override
    public void noParkingList() {
        llParkingList.setVisibility(View.GONE);
        llNoParkingList.setVisibility(View.VISIBLE);
    }

    @Override
    public double getLongitude() {
        // Returns 0.0 until a location fix has been stored.
        return mLongitude;
    }

    @Override
    public double getLatiude() {
        return mLatitude;
    }

    @Override
    public String getKeyWords() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
}
