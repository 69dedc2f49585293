/*
 * Lists fuel orders for one station and business in a pull-to-refresh list, and offers a call to
 * the business. It differs from the consumption-record screen only in title, layout, adapter and a
 * null order status. The presenter pulls its query values through the ReqOilOrderView getters and
 * answers through getReqOilOrderSuccess or getReqOilOrderFailure, which stop the spinner and
 * choose between the data and no-data layouts. Every resume and pull-down reloads the list, and
 * reaching the end of 20 or more rows asks for more. Tapping the bottom bar leads through a
 * confirm dialog to a CALL_PHONE request under code 1003.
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
import com.pellevex.anjia.refuel.adapter.RefulOrderRecordAdapter;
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
 * description: 自助加油订单 页面(额外实现AlertDialog.OnShowingListener，{@link AlertDialog})
 */
@ContentView(R.layout.activity_reful_order_record)
public class RefulOrderRecordActivity extends BaseActivity implements ReqOilOrderView, View.OnClickListener,AlertDialog.OnShowingListener {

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
    private RefulOrderRecordAdapter adapter;//RefulOrderRecordAdapter对象
    /**
     * Last visible adapter position. Every scroll updates it, and the idle check uses it to see
     * whether the final row is visible.
     */
    private int lastVisibleItem;//可见项目

    /**
     * Created during construction with this activity as its view, so it is ready before onCreate
     * runs.
     */
    private ReqOilOrderPresenter reqOilOrderPresenter = new ReqOilOrderPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RefulOrderRecordActivity.class, savedInstanceState);
        // Adds this activity to the application-wide list; the removal in onDestroy must stay
        // paired with it.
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
        setTitle("自助加油订单");
        rlBottom.setOnClickListener(this);
        // Station and business numbers from the launching Intent stay null if those extras are
        // missing. The presenter later reads them through the getters.
        gasNum = getIntent().getStringExtra("gasNum");
        businessNum = getIntent().getStringExtra("businessNum");

        // This same instance is passed to the adapter, so it must be changed in place and followed
        // by notifyDataSetChanged, never replaced.
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new RefulOrderRecordAdapter(this, list);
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
                    // Requests more only when scrolling has stopped, the final row is visible, no
                    // refresh is running and there are at least 20 rows. For example, 25 rows with
                    // lastVisibleItem 24 triggers the request, but an 8-row list never does.
                    reqOilOrderPresenter.getReqOilOrder();
                }
            }

            /*
             * 当RecyclerView 滑动时的事件回调
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while row 0 is fully visible, so dragging
                // down in mid-list does not reload. A result of -1, meaning no row is fully
                // visible, disables it as well.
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
                // Turned off during the reload to block a second pull; the success and failure
                // callbacks turn it back on.
                mSwipeRefreshLayout.setEnabled(false);
                reqOilOrderPresenter.getReqOilOrderRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs a full reload each time the screen resumes, including after the dialer returns.
        super.onResume();
        //获取加油订单
        reqOilOrderPresenter.getReqOilOrderRefresh();
    }

    /**
     * Backing rows for the adapter, created in init.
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
     * Both time bounds are returned as null.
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
        // Type is fixed to "user", and the order-status getter below returns null.
        return "user";
    }

    @Override
    public String getReqOilOrderOrderStatus() {
        return null;
    }

    @Override
    public void getReqOilOrderSuccess(Double totalOilOrderAmount,
                                      Double oilOrderAmount, Integer oilOrderCount,
                                      Double supplyOilAmount,
                                      List<ReqOilOrderDto> dtoList) {
        // Each success, refresh or load-more, re-enables pull-to-refresh, hides the spinner and
        // shows the data layout. The totals are ignored.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        rlNoData.setVisibility(View.GONE);
        rlData.setVisibility(View.VISIBLE);
        // Clearing first leaves the list equal to dtoList; for example, 20 old rows plus a 5-row
        // answer gives 5 rows.
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getReqOilOrderFailure(String msg) {
        // A null or empty msg only resets the spinner. The no-more-data text is toasted and the
        // rows stay, and any other text switches to the no-data layout.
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

    /*
    * 展示对话框
    */
    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }

    /**
     * Only the bottom bar is wired to this listener; it opens the call dialog.
     */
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
        // MPermissions gets the result first so the handlers annotated with 1003 run, then the
        // base class does.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // Reached through the permission proxy when CALL_PHONE is denied for code 1003.
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        // ACTION_CALL dials directly, so the permission is checked again; without it the intent is
        // not started.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }
    //拨打电话
    private String callPhone = "4000-123456";
    /**
     * Builds the confirm dialog showing the number. OK asks MPermissions for CALL_PHONE with code
     * 1003, and Cancel has an empty handler.
     */
    public void callBusinessPhone() {
        AlertDialog alertDialog = new AlertDialog(RefulOrderRecordActivity.this).builder();
        alertDialog.setOnShowingListener(RefulOrderRecordActivity.this);
        alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + callPhone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPermissions.requestPermissions(RefulOrderRecordActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Receives the dialog's showing state from the listener set in callBusinessPhone and ignores
     * it.
     */
    @Override
    public void isShowing(boolean isShowing) {
    }



}
