/*
 * Shows nearby service points as a paged, pull-to-refresh list, and lets the user start online
 * registration at a point or call it. Each load first requests location permission with code 1. On
 * grant, the shared location client is started and this activity receives the fix; the fix stops
 * the client and asks the presenter for a page. The presenter reads coordinates, page number and
 * page size back through the view getters. It answers through rendeNearBusinessSuccess or
 * rendeNearBusinessFailuer, which append rows and advance pageNo, or else switch to the no-data
 * panel. Calling a point goes through a confirm dialog and a CALL_PHONE request with code 1003,
 * and callPhone carries the number between the two steps.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.presenter.NearByBusinessPresenter;
import com.pellevex.anjia.carsebright.presenter.NearByBusinessPresenterImpl;
import com.pellevex.anjia.carsebright.view.NearByBusinessView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.refuel.adapter.OnlineRegisterAdapter;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.AlertDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_online_register)
public class OnlineRegisterActivity extends BaseActivity implements CustomItemClickListener, NearByBusinessView, BDLocationListener, AlertDialog.OnShowingListener {

    @ViewInject(R.id.online_srl)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.online_rv)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.ll_refresh)
    private LinearLayout llRefresh;
    @ViewInject(R.id.tv_assest_manager)
    private TextView tvHint;
    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rlNoData;
    private Dialog gotoDialog;

    /**
     * Built with this activity as its view, so results come back through the NearByBusinessView
     * callbacks below.
     */
    private final NearByBusinessPresenter presenter = new NearByBusinessPresenterImpl(this);
    /**
     * Set when the user confirms the call dialog and read later by phone() once the permission
     * result arrives.
     */
    private String callPhone;

    /**
     * Sent to the presenter through getBusinessServiceType.
     */
    private final String BUSINESS_SERVICE_TYPE = "3";
    /**
     * Also the load-more threshold: a page with fewer rows than this is treated as the last one.
     */
    private final int PAGE_SIZE = 20;
    private final String VERSION = "1.0";
    /**
     * The same list instance is handed to the adapter in init(), so clear/addAll followed by
     * notifyDataSetChanged updates the screen. Replacing the reference would detach the adapter.
     */
    private List<BusinessDto> mBusinessDtos = new ArrayList<>();
    /**
     * 1-based page index sent to the presenter. It is incremented only after a non-empty page and
     * reset to 1 by refresh, resume and the no-data view.
     */
    private int pageNo = 1;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    private OnlineRegisterAdapter mAdapter;
    private double latitude;
    private double longitude;
    /**
     * True after location permission was denied; onResume then offers the settings dialog instead
     * of requesting permission again.
     */
    private boolean flag = false;
    /**
     * Row count of the last page received, or 0 for a null or empty page. For example, 20 rows
     * allow another load-more, while 13 rows stop it.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OnlineRegisterActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        // Only listeners are attached here; the first load is started by onResume.
        initEvent();
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1. Rows are cleared and the adapter is notified
                // before the new location request, which ends in a fresh fetch.
                pageNo = 1;
                if (mBusinessDtos != null) {
                    mBusinessDtos.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                initLocation();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling has stopped, the last row is visible and no
                // pull-to-refresh is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mBusinessDtos != null
                        && !mSwipeRefreshLayout.isRefreshing()) {
                    // Fetches the next page (pageNo was already advanced) only if the previous
                    // page was full.
                    if (size >= PAGE_SIZE) {
                        initNearBusiness();
                        // Paging shows the progress dialog instead, so the swipe spinner is turned
                        // off.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible. A downward
                // swipe mid-list therefore scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        // Tapping the no-data panel reloads exactly like a pull-to-refresh.
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                if (mBusinessDtos != null) {
                    mBusinessDtos.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                initLocation();
            }
        });

    }

    private void initLocation() {
        // Code 1 matches the @PermissionGrant(1) and @PermissionDenied(1) handlers, which the
        // permission proxy calls.
        MPermissions.requestPermissions(OnlineRegisterActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions so the annotated grant or denied handler for the
        // request code runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        // Setting flag makes the next onResume show the go-to-settings dialog instead of asking
        // again.
        flag = true;
        setNoDataView("定位授权被拒绝,请前往应用管理授权");
        hideProgress();
    }

    @PermissionGrant(1)
    public void startLocation() {
        flag = false;
        // The client is started and this activity registered as listener, so onReceiveLocation
        // triggers the fetch.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, including a return from the settings screen or the
        // registration screen.
        pageNo = 1;
        if (mBusinessDtos != null) {
            mBusinessDtos.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (flag) {
            showToPermission("定位授权被拒绝,无法获得您的位置信息,部分功能将不能使用");
        } else {
            showProgress();
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        // The listener is removed while paused so fixes are not handled in the background. The
        // next permission grant registers it again.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
    }


    //获取附近服务点
    private void initNearBusiness() {
        showProgress();
        presenter.getNearBusiness();
    }

    private void setNoDataView(String msg) {
        hideProgress();
        // Resets pageNo so the following successful load starts again at page 1.
        pageNo=1;
        mSwipeRefreshLayout.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        tvHint.setText(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("在线注册");
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter shares mBusinessDtos and reports row clicks back to onItemClick.
        mAdapter = new OnlineRegisterAdapter(this, this, mBusinessDtos);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.btn_online:
                // The bounds check guards against a position that no longer exists after the list
                // has been cleared for a reload.
                if (position >= 0 && position <= mBusinessDtos.size() - 1) {
                    Intent intent = new Intent(this, VerifiedRealNameActivity.class);
                    intent.putExtra("gasNum", mBusinessDtos.get(position).getGasNum());
                    intent.putExtra("businessNum",mBusinessDtos.get(position).getBusinessNum());
                    intent.putExtra("communityName",mBusinessDtos.get(position).getCommunityName());
                    // Passes on the UploadDataVo extra this activity itself was started with.
                    intent.putExtra("UploadDataVo",getIntent().getSerializableExtra("UploadDataVo"));
                    startActivity(intent);

                }
                break;
            case R.id.ll_phone:
                if (position >= 0 && position <= mBusinessDtos.size() - 1) {
                    // Prefers the business phone, falls back to the contact phone, and shows a
                    // message when neither has text.
                    if (StringUtils.hasLength(mBusinessDtos.get(position).getBusinessPhone())) {
                        callBusinessPhone(mBusinessDtos.get(position).getBusinessPhone());
                    } else if (StringUtils.hasLength(mBusinessDtos.get(position).getBusinessContactPhone())) {
                        callBusinessPhone(mBusinessDtos.get(position).getBusinessContactPhone());
                    } else {
                        showMsg("暂无商家联系方式");
                    }
                }
                break;
        }
    }

    /**
     * Handles the outcome of the CALL_PHONE request made with code 1003 from the call dialog.
     */
    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        showToast("未获取到拨打电话权限");
    }

    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        phone();
    }

    private void phone() {
        if (!TextUtils.isEmpty(callPhone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
            // Checked again before ACTION_CALL, because starting that intent without CALL_PHONE
            // throws a SecurityException.
            int checkCallPhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            showMsg("获取电话号码失败");
        }
    }

    //给商家打电话
    public void callBusinessPhone(final String phone) {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("您将拨打商家电话:" + phone)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the number before requesting permission, because the grant
                        // handler reaches phone() without any arguments.
                        callPhone = phone;
                        MPermissions.requestPermissions(OnlineRegisterActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    //纬度
    @Override
    public double getLat() {
        return latitude;
    }

    //经度
    @Override
    public double getLing() {
        return longitude;
    }

    @Override
    public String getBusinessServiceType() {
        return BUSINESS_SERVICE_TYPE;
    }

    //每页的业务点个数
    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    //第几页
    @Override
    public int getPageNo() {
        return pageNo;
    }

    //版本号
    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void rendeNearBusinessSuccess(List<BusinessDto> businessDtos) {
        hideProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        // Size is recorded before the empty check, so a null or empty page sets it to 0 and stops
        // further load-more.
        size = businessDtos != null ? businessDtos.size() : 0;
        if (businessDtos != null && businessDtos.size() != 0) {
            mBusinessDtos.addAll(businessDtos);
            // After a first page of 20 rows, pageNo becomes 2 for the next request.
            pageNo++;
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty first page switches to the no-data panel. An empty later page only shows a
            // toast and keeps the rows already loaded.
            if (pageNo <= 1) {
                setNoDataView("附近没有服务点，点击重新加载");
            } else {
                showMsg("没有更多加载了");
            }
        }
    }

    @Override
    public void rendeNearBusinessFailuer(String msg) {
        hideProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        // A failure on any page hides the list and resets pageNo. The rows stay in mBusinessDtos
        // until the next refresh clears them.
        setNoDataView("获取附近服务点失败，点击重新加载");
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
        showToast(msg);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each non-null fix stores the coordinates for getLat/getLing and stops the client, so one
        // permission grant yields one fetch.
        if (bdLocation != null) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            AxdApplication.getInstance().mLocationClient.stop();
            initNearBusiness();
        }
    }


    private void showToPermission(String msg) {
        // The dialog is built once and reused, so the message text set here is the one from the
        // first call.
        if (gotoDialog == null) {
            gotoDialog = AxdDialogUtils.getDialogNotTouchOutside(this, R.layout.dialog_goto_app_permission);
            TextView tv_content = (TextView) gotoDialog.findViewById(R.id.tv_content);
            Button btn_left = (Button) gotoDialog.findViewById(R.id.btn_left);
            Button btn_right = (Button) gotoDialog.findViewById(R.id.btn_right);
            tv_content.setText(msg);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDialog.dismiss();
                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDialog.dismiss();
                    // flag is cleared before the settings screen opens, so the resume on return
                    // retries location. Tapping the left button leaves flag set, and the dialog
                    // shows again on the next resume.
                    flag = false;
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            });
        }
        gotoDialog.show();
    }

    @Override
    public void isShowing(boolean isShowing) {
    }
}
