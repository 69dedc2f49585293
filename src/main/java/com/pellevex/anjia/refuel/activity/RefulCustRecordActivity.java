/*
 * Shows a pull-to-refresh list of fuel orders for one station and business, and lets the user
 * phone the business. The presenter reads its query values back through the ReqOilOrderView
 * getters. It reports through getReqOilOrderSuccess or getReqOilOrderFailure, which stop the
 * spinner and switch between the data and no-data layouts. A full reload runs on every resume and
 * on each pull-down, and scrolling to the end of a list of at least 20 rows asks for more. The
 * bottom bar opens a confirm dialog that requests CALL_PHONE under code 1003, and MPermissions
 * routes the answer to requestSdcardSuccess or requestSdcardFailed.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.refuel.adapter.RefulCustRecordAdapter;
import com.pellevex.anjia.refuel.dto.ReqOilOrderDto;
import com.pellevex.anjia.refuel.presenter.ReqOilOrderPresenter;
import com.pellevex.anjia.refuel.presenter.ReqOilOrderPresenterImpl;
import com.pellevex.anjia.refuel.view.ReqOilOrderView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 消费记录 页面(额外实现AlertDialog.OnShowingListener，{@link AlertDialog})
 */
@ContentView(R.layout.activity_reful_cust_record)
public class RefulCustRecordActivity extends BaseActivity implements ReqOilOrderView, View.OnClickListener,AlertDialog.OnShowingListener {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;//RecyclerView对象
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;//SwipeRefreshLayout对象
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rlBottom;//底部专线按钮
    @ViewInject(R.id.rl_data)
    private RelativeLayout rlData;//有数据显示
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rlNoData;//无数据显示

    private LinearLayoutManager layoutManager;//LinearLayoutManager对象
    private RefulCustRecordAdapter adapter;//RefulCustRecordAdapter对象
    /**
     * Last visible adapter position. It is updated on every scroll and read when scrolling stops,
     * to tell whether the final row is on screen.
     */
    private int lastVisibleItem;//可见项目

    /**
     * Built at construction with this activity as its view, so it already exists when the first
     * lifecycle callback uses it.
     */
    private ReqOilOrderPresenter reqOilOrderPresenter = new ReqOilOrderPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefulCustRecordActivity.class, savedInstanceState);
        // Registers with the application-wide activity list; onDestroy removes it again, so the
        // two calls must stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        //设置标题
        setTitle("消费记录");
        // Station and business numbers come from the launching Intent and stay null when the
        // extras are absent. The presenter reads them later through the getters.
        gasNum = getIntent().getStringExtra("gasNum");
        businessNum = getIntent().getStringExtra("businessNum");
        rlBottom.setOnClickListener(this);//底部按钮
        // The adapter is handed this same list instance, so callbacks must change it in place and
        // then call notifyDataSetChanged rather than assign a new list.
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RefulCustRecordAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /*
             * 当RecyclerView 滑动停止后的事件回调
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState == RecyclerView.SCROLL_STATE_IDLE 表示滚动停止
                //(lastVisibleItem + 1) == adapter.getItemCount()，表示滚动到底部
                //!mSwipeRefreshLayout.isRefreshing() 主要判断当前是否在刷新数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() &&
                        !mSwipeRefreshLayout.isRefreshing() && adapter.getItemCount() >= 20) {
                    // Loads more only when scrolling has stopped, the final row is visible, no
                    // refresh is running and at least 20 rows exist. For example, with 20 rows and
                    // lastVisibleItem 19, 19 + 1 == 20 triggers the load, while a 15-row list
                    // never does.
                    reqOilOrderPresenter.getReqOilOrder();
                }
            }

            /*
             * 当RecyclerView 滑动时的事件回调
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while position 0 is fully visible, so a downward
                // drag in mid-list cannot start a reload. findFirstCompletelyVisibleItemPosition
                // returns -1 when no row is fully visible, which also disables it.
                super.onScrolled(recyclerView, dx, dy);
                //获得当前最后一个可见position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //当前第一个完全可见position等于0时才启用手势刷新
                //启用手势刷新(位于RecyclerView的第一项的时候)
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled while the reload runs so a second pull cannot start another one; both
                // result callbacks enable it again.
                mSwipeRefreshLayout.setEnabled(false);
                reqOilOrderPresenter.getReqOilOrderRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so returning from the dialer or another screen also refreshes
        // the list.
        super.onResume();
        //获取加油订单
        reqOilOrderPresenter.getReqOilOrderRefresh();
    }

    /**
     * Rows shown by the adapter; created in init.
     */
    private List<ReqOilOrderDto> list;


    private String gasNum;

    private String businessNum;

    @Override
    public String getReqOilOrderGasNum() {
        return gasNum;
    }

    @Override
    public String getReqOilOrderBusinessNum() {

        return businessNum;
    }

    /**
     * No start or end time is supplied; both time getters return null.
     */
    @Override
    public String getReqOilOrderStartTime() {
        return null;
    }

    @Override
    public String getReqOilOrderEndTime() {

        return null;
    }

    @Override
    public String getReqOilOrderMemberUserName() {

        // Returns the inherited userName field.
        return userName;
    }

    @Override
    public String getReqOilOrderType() {
        // Fixed query values: type "user" here and order status "Pay" in the next getter.
        return "user";
    }

    @Override
    public String getReqOilOrderOrderStatus() {
        return "Pay";
    }

    @Override
    public void getReqOilOrderSuccess(Double totalOilOrderAmount,
                                      Double oilOrderAmount, Integer oilOrderCount,
                                      Double supplyOilAmount,
                                      List<ReqOilOrderDto> dtoList) {
        // Any success, whether from a refresh or a load-more, re-enables pull-to-refresh, stops
        // the spinner and shows the data layout. The four totals are ignored.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        rlNoData.setVisibility(View.GONE);
        rlData.setVisibility(View.VISIBLE);
        // The list is cleared before addAll, so it holds exactly dtoList afterwards; for example,
        // 20 old rows and 5 returned rows leave 5.
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getReqOilOrderFailure(String msg) {
        // A null or empty msg only resets the spinner. The no-more-data message becomes a toast
        // and keeps the current rows, and any other message switches to the no-data layout.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (StringUtils.hasLength(msg)) {
            if ("没有更多加载了".equals(msg)) {
                showToast(msg);
            } else {
                rlData.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress() {
        // Presenter progress maps to the base progress dialog, and showMsg below ignores its
        // message.
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_bottom:
                callBusinessPhone();
                break;
            default:
                break;
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MPermissions first so the handlers annotated with 1003 run, then to
        // the base class.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached through the permission proxy when CALL_PHONE is denied for code 1003.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        // Checks CALL_PHONE again before starting ACTION_CALL, which places the call directly. If
        // the permission is not granted, nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
    /**
     * Used both in the dialog text and in the tel: URI.
     */
    private String callPhone = "4000-123456";
    public void callBusinessPhone() {
        // Shows a confirm dialog with the number. OK requests CALL_PHONE under code 1003, whose
        // result reaches requestSdcardSuccess or requestSdcardFailed; Cancel runs no code of its
        // own.
        AlertDialog alertDialog = new AlertDialog(RefulCustRecordActivity.this).builder();
        alertDialog.setOnShowingListener(RefulCustRecordActivity.this);
        alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + callPhone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissions.requestPermissions(RefulCustRecordActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * OnShowingListener callback registered in callBusinessPhone; it ignores the state.
     */
    @Override
    public void isShowing(boolean isShowing) {
    }

}
