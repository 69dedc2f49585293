/*
 * Shows the paid recharge orders for one gas card as a pull-to-refresh list, and lets the user
 * phone a fixed number. init wires a RecyclerView over the list field and a SwipeRefreshLayout.
 * onResume and pull-to-refresh ask the presenter for a fresh load, and scrolling to the end of a
 * list of at least 20 rows asks for more. The presenter reads its query values back through the
 * getReqOilOrder getters and answers through the success and failure callbacks, which stop the
 * refresh spinner and switch between the data and no-data panels. The bottom bar opens a confirm
 * dialog whose OK button requests CALL_PHONE under code 1003.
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
import com.pellevex.anjia.refuel.adapter.RechargeRecordAdapter;
import com.pellevex.anjia.refuel.dto.ReqRechargeOrderDto;
import com.pellevex.anjia.refuel.presenter.ReqRechargeOrderPresenter;
import com.pellevex.anjia.refuel.presenter.ReqRechargeOrderPresenterImpl;
import com.pellevex.anjia.refuel.view.ReqRechargeOrderView;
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
 * 充值记录页面
 */
@ContentView(R.layout.activity_recharge_record)
public class RechargeRecordActivity extends BaseActivity implements ReqRechargeOrderView, View.OnClickListener, AlertDialog.OnShowingListener {

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipe_refresh_layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rlData;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rlNoData;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rlBottom;

    /**
     * The presenter is built with this activity as its view, so its results arrive in the
     * callbacks below.
     */
    private ReqRechargeOrderPresenter orderPresenter = new ReqRechargeOrderPresenterImpl(this);
    /**
     * The list is filled in place and never reassigned; every change is followed by
     * adapter.notifyDataSetChanged().
     */
    private List<ReqRechargeOrderDto> list;
    private RechargeRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set on every scroll in onScrolled and compared with the item count once scrolling stops, to
     * detect that the last row is visible.
     */
    private int lastVisibleItem;

    /**
     * Both values come from the intent extras and are null when the starting screen did not put
     * them.
     */
    private String gasNum;
    private String businessNum;
    private String callPhone = "4000-123456";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RechargeRecordActivity.class,savedInstanceState);
        // Registers this screen with the application-wide registry; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("充值记录");
        rlBottom.setOnClickListener(this);
        gasNum = getIntent().getStringExtra("gasNum");
        businessNum = getIntent().getStringExtra("businessNum");
        list = new ArrayList<>();
        adapter = new RechargeRecordAdapter(RechargeRecordActivity.this,list);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 rows, the last visible position 19 gives 19 + 1 == 20, so a load-more is
                // considered only when the scroll settles on the final row.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
                    // No second request is started while a refresh is running, and a list shorter
                    // than 20 rows never triggers a load-more.
                    if(!mSwipeRefreshLayout.isRefreshing() && adapter.getItemCount()>=20){
                        orderPresenter.getReqRechargeOrder();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while row 0 is fully visible, so a downward
                // swipe in the middle of the list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe stays disabled during the request; both the success and the failure
                // callback enable it again.
                mSwipeRefreshLayout.setEnabled(false);
                orderPresenter.getReqRechargeOrderRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from scratch each time the screen resumes, so a recharge made elsewhere shows up
        // on return.
        orderPresenter.getReqRechargeOrderRefresh();
    }

    @Override
    public String getReqOilOrderGasNum() {
        return gasNum;
    }

    @Override
    public String getReqOilOrderBusinessNum() {
        return businessNum;
    }

    /**
     * Start and end times are always null; the other getters supply the gas number, business
     * number, user name, the type "user" and the status "Pay".
     */
    @Override
    public String getReqOilOrderStartTime() {
        return null;
    }

    @Override
    public String getReqOilOrderEndTime() {
        return null;
    }

    /**
     * userName is not declared in this class and is inherited.
     */
    @Override
    public String getReqOilOrderMemberUserName() {
        return userName;
    }

    @Override
    public String getReqOilOrderType() {
        return "user";
    }

    @Override
    public String getReqOilOrderOrderStatus() {
        return "Pay";
    }

    @Override
    public void getReqRechargeOrderSuccess(List<ReqRechargeOrderDto> dtoList) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        rlNoData.setVisibility(View.GONE);
        rlData.setVisibility(View.VISIBLE);
        // Replaces the whole contents with dtoList rather than appending, so a load-more result is
        // shown the same way as a refresh. dtoList must not be null, because ArrayList.addAll
        // throws on null.
        if(EmptyUtils.isNotEmpty(list)){
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getReqRechargeOrderFailure(String msg) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // A null or empty message only stops the spinner. The exact "no more to load" text shows a
        // toast and keeps the current rows. Any other message hides the rows and shows the no-data
        // panel.
        if(StringUtils.hasLength(msg)){
            if("没有更多加载了".equals(msg)){
                showToast(msg);
            }else{
                rlData.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        }
    }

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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // rl_bottom is the only view that init registers with this listener.
            case R.id.rl_bottom:

                callBusinessPhone();

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets MPermissions dispatch the result first; for code 1003 this ends in
        // requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed(){
        showToast("未获取到拨打电话权限");
    }

    /**
     * Called with code 1003 once CALL_PHONE is granted after the dialog's OK button.
     */
    @PermissionGrant(1003)
    public void requestSdcardSuccess(){
        // With callPhone unchanged, the URI is "tel:4000-123456".
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
        // ACTION_CALL dials at once and needs CALL_PHONE, so the permission is checked again
        // before the intent is started.
        if(ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) ==PackageManager.PERMISSION_GRANTED){
            startActivity(intent);
        }
    }

    /**
     * 拨打商家电话
     */
    public void callBusinessPhone(){
        AlertDialog alertDialog = new AlertDialog(this).builder();
        // Dialog visibility changes go to isShowing, which ignores them.
        alertDialog.setOnShowingListener(this);
        alertDialog
                .setTitle("提示:")
                .setMsg("您将拨打商家电话:" + callPhone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The permission request starts only from the OK button; the cancel button
                        // does nothing.
                        MPermissions.requestPermissions(RechargeRecordActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();

    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
