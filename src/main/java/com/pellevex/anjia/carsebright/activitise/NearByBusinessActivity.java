/*
 * Shows a paged list of nearby service points based on the device location. Each resume or
 * pull-to-refresh clears the list and requests location permissions under code 1. On a grant,
 * startLocation starts the Baidu location client. onReceiveLocation then stores the coordinates
 * and asks the presenter for a page, with the coordinates, page number, page size, type and
 * version exposed through the view getters. The results come back through rendeNearBusinessSuccess
 * or rendeNearBusinessFailuer, and a full page followed by scrolling to the end fetches the next
 * one. The shared state is pageNo, the mBusinessDtos list (which the adapter also holds) and flag,
 * which remembers a permission denial.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.NearByBusinessAdapter;
import com.pellevex.anjia.carsebright.presenter.NearByBusinessPresenter;
import com.pellevex.anjia.carsebright.presenter.NearByBusinessPresenterImpl;
import com.pellevex.anjia.carsebright.view.NearByBusinessView;
import com.pellevex.anjia.dto.BusinessDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.activities.OrderActivity;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.NetUtil;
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

@ContentView(R.layout.activity_nearbuy_business)
public class NearByBusinessActivity extends BaseActivity implements NearByBusinessView, CustomItemClickListener, BDLocationListener {
    /**
     * Built as a field initializer with this activity as its view, so it exists before onCreate
     * runs.
     */
    private final NearByBusinessPresenter presenter = new NearByBusinessPresenterImpl(this);

    @ViewInject(R.id.ll_service_point)
    private RelativeLayout ll_service_point;
    @ViewInject(R.id.tv_no_datas)
    private TextView tv_no_datas;
    @ViewInject(R.id.rl_no_datas)
    private RelativeLayout rl_no_datas;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_order)
    private RelativeLayout rl_order;

    private final String BUSINESS_SERVICE_TYPE = "1";
    /**
     * Kept equal to the literal 20 in the scroll listener's end-of-data test.
     */
    private final int PAGE_SIZE = 20;
    private final String VERSION = "1.0";
    private double latitude;
    private double longitude;
    private List<BusinessDto> mBusinessDtos = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, goes up only after a non-empty page, and is reset to 1
     * on refresh, on resume and by setNoDataView.
     */
    private int pageNo = 1;
    private NearByBusinessAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Updated in onScrolled and read in onScrollStateChanged to detect that the last row is
     * showing.
     */
    private int lastVisibleItem;
    /**
     * True after a location permission denial, so the next onResume opens the settings dialog
     * instead of asking again. It is cleared by a grant or by the dialog's settings button.
     */
    private boolean flag = false;
    private Dialog gotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(NearByBusinessActivity.class, savedInstanceState);
        initUI();
        initEvent();

    }

    private void initEvent() {

        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearByBusinessActivity.this, OrderActivity.class);
                intent.putExtra("orderType", 0);
                intent.putExtra("flag", true);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * 下拉刷新时的回调
             */
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the list first means the reloaded first page
                // replaces the old rows instead of being appended to them.
                pageNo = 1;
                ll_service_point.setVisibility(View.GONE);
                if (null != mBusinessDtos) {
                    mBusinessDtos.clear();
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                initLocation();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the last row is visible, no
                // refresh is running and the previous page held at least 20 rows. For example, a
                // page of 20 allows another load, while a page of 7 marks the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && (mBusinessDtos != null) && !swipeRefreshLayout.isRefreshing() && size >= 20) {
                    initNearBusiness();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // 第一项完全显示时才可以开启刷新
                swipeRefreshLayout.setEnabled((linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0));
            }
        });

        tv_no_datas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // While pressed, the icon is drawn at 1.5 times its minimum size, so a 40x40
                    // drawable is shown at 60x60.
                    case MotionEvent.ACTION_DOWN: {
                        Drawable drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 1.5), (int) (drawable.getMinimumHeight() * 1.5));
                        tv_no_datas.setCompoundDrawables(null, drawable, null, null);
                        break;
                    }
                    // On release, the normal size is restored and the location and permission flow
                    // runs again as a retry.
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_no_datas.setCompoundDrawables(null, drawable, null, null);
                        showProgress();
                        initLocation();
                        break;
                    }
                }
                // Consuming the event ensures this listener also receives ACTION_UP, which
                // triggers the reload.
                return true;
            }
        });
    }

    private void initUI() {
        setTitle("附近服务点");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reset as pull-to-refresh, so returning to the screen always reloads from page 1.
        pageNo = 1;
        ll_service_point.setVisibility(View.GONE);
        if (null != mBusinessDtos) {
            mBusinessDtos.clear();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // After a denial, the app shows the settings dialog instead of asking the system again.
        if (flag) {
            showToPermission("定位授权被拒绝,无法获得您的位置信息,部分功能将不能使用");
        } else {
            showProgress();
            initLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the location client, which belongs to the application and
        // outlives the screen.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

    }

    private void initLocation() {
        // Request code 1 must match the PermissionGrant and PermissionDenied annotations and the
        // generated proxy, which dispatch to startLocation or requestLocationPermissionFailed.
        MPermissions.requestPermissions(NearByBusinessActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to MPermissions is what invokes the proxy callbacks; without it,
        // no grant or denial handler would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed() {
        flag = true;
        setNoDataView("定位授权被拒绝,请前往应用管理授权");
        hideProgress();
    }

    private void initNearBusiness() {
        if (NetUtil.isNetOnline()) {
            presenter.getNearBusiness();
        } else {
            // When offline, no request is made; the spinner is closed and the retry message is
            // shown.
            dismissProgressDialog();
            setNoDataView("获取失败，请检查网络后点击重新加载");
        }
    }

    /**
     * Replaces the list with a tappable message view, resets paging to page 1 and stops any
     * refresh spinner.
     */
    private void setNoDataView(String msg) {
        hideProgress();
        pageNo = 1;
        swipeRefreshLayout.setVisibility(View.GONE);
        rl_no_datas.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        tv_no_datas.setText(msg);
    }

    @PermissionGrant(1)
    public void startLocation() {
        flag = false;
        // The listener registered here receives the fix in onReceiveLocation, which starts the
        // actual data load.
        AxdApplication.getInstance().mLocationClient.start();
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }

    /**
     * Row count of the most recent response (0 for null). The scroll listener uses it to decide
     * whether more pages may exist.
     */
    private int size;

    private void initNearByBusinessView() {
        dismissProgressDialog();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_service_point.setVisibility(View.VISIBLE);
        rl_no_datas.setVisibility(View.GONE);
        // The adapter is created lazily on the first non-empty page and shares mBusinessDtos.
        // Later pages only need addAll plus notifyDataSetChanged.
        if (null == adapter) {
            adapter = new NearByBusinessAdapter(this, mBusinessDtos, this);
            linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    // Keeps the default vertical scrolling of the list.
                    return super.canScrollVertically();
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void rendeNearBusinessSuccess(List<BusinessDto> businessDtos) {
        hideProgress();
        swipeRefreshLayout.setRefreshing(false);
        size = businessDtos == null ? 0 : businessDtos.size();
        if (null == businessDtos || businessDtos.size() == 0) {
            // An empty result on the first page means no service points at all, so the empty view
            // is shown. On a later page it only means the end, so the existing rows stay and a
            // toast is shown.
            if (pageNo <= 1) {
                setNoDataView("附近没有服务点，点击重新加载");
            } else {
                showMsg("没有更多加载了");
            }
        } else {
            mBusinessDtos.addAll(businessDtos);
            // The page number is advanced only after a page is added, so a failed or empty request
            // is retried with the same page number.
            pageNo++;
            initNearByBusinessView();
            ll_service_point.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rendeNearBusinessFailuer(String msg) {
        hideProgress();
        swipeRefreshLayout.setRefreshing(false);
        setNoDataView("获取附近服务点失败，点击重新加载");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against stale positions, for example a click arriving after the list was cleared
        // on refresh.
        if (null == mBusinessDtos || position < 0 || position >= mBusinessDtos.size()) {
            return;
        }
        Intent intent = new Intent(this, CardVolumeActivity.class);
        intent.putExtra("businessDto", mBusinessDtos.get(position));
        // Marks this business as read by storing "read" under its business number key in shared
        // preferences.
        SharedPreferencesUtil.put(AxdApplication.getInstance(), mBusinessDtos.get(position).getBusinessNum(), "read");
        startActivity(intent);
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
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        // Stops location callbacks while the screen is paused. onResume requests permissions and
        // location again.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public double getLat() {
        // Zero until the first location fix arrives.
        return latitude;
    }

    @Override
    public double getLing() {
        return longitude;
    }

    @Override
    public String getBusinessServiceType() {
        return BUSINESS_SERVICE_TYPE;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public int getPageNo() {
        return pageNo;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null location is ignored, so no load is made and the client is left running.
        if (bdLocation != null) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // Stops the client after a fix and before loading, so the list is fetched for this
            // position.
            AxdApplication.getInstance().mLocationClient.stop();
            initNearBusiness();
        }
    }

    private void showToPermission(String msg) {
        // The dialog is built once and reused. Its text and listeners are set only on the first
        // build.
        if (null == gotoDialog) {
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
                    // Flag is cleared before opening app settings, so that returning to the screen
                    // makes onResume request the permissions again.
                    flag = false;
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            });
        }
        gotoDialog.show();
    }
}
