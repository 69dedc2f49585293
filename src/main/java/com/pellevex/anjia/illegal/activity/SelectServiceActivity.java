/*
 * Finds the device position and lists nearby service points, then returns the one the user taps to
 * the calling screen. Each location cycle starts on resume, on pull-to-refresh or on a tap on
 * rl_reflesh. It clears the list, resets flag and asks for both location permissions under request
 * code 1, and the permission proxy then calls startLocation or requestLocationPermissionFailed.
 * The first non-null Baidu fix stores latitude and longitude and triggers one presenter refresh.
 * The presenter reads the position back through getLocation and answers with rendeServiceSuccess
 * or rendeServiceFailuer. Scrolling to the last row asks the presenter for the next page.
 */
package com.pellevex.anjia.illegal.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.illegal.adapter.NearServiceAdapter;
import com.pellevex.anjia.illegal.dto.NearServiceDto;
import com.pellevex.anjia.illegal.presenter.SelectServicePresenter;
import com.pellevex.anjia.illegal.presenter.SelectServicePresenterImpl;
import com.pellevex.anjia.illegal.view.SelectServiceView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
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
 * Implements SelectServiceView so the presenter can read the position from this screen and push
 * results or errors back into it.
 */
@ContentView(R.layout.activity_select_service)
public class SelectServiceActivity extends BaseActivity implements CustomItemClickListener,SelectServiceView,View.OnClickListener{

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;

    /**
     * Rows shown so far. It is cleared at the start of every location cycle and extended by each
     * successful page, and whether it is empty decides between the no-more toast and the no-data
     * view on failure.
     */
    private List<NearServiceDto> mNearServiceDtoList;
    private LinearLayoutManager linearLayoutManager;
    private NearServiceAdapter nearServiceAdapter;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem;

    /**
     * Passed to setResult as the result code, together with the chosen NearServiceDto under the
     * extra key narServiceDto.
     */
    public static final int SELECT_SERVICE = 101;

    private double latitude;
    private double longitude;
    private boolean flag;//是否定位过

    /**
     * Built with this activity as its view, so the presenter's callbacks land in the methods
     * below.
     */
    private SelectServicePresenter selectServicePresenter = new SelectServicePresenterImpl(this);

    private RelativeLayout rl_reflesh;

    /**
     * Set on denial and stops onResume from asking again; it is cleared on a grant and by a tap on
     * rl_reflesh.
     */
    private boolean locationDenied;

    /**
     * Listener currently registered with the shared location client, or null once it has had a fix
     * or the activity is destroyed.
     */
    private BDLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's activity list; onDestroy removes it again.
        AxdApplication.addActivity(this);
        interceptorUserLogin(SelectServiceActivity.class,savedInstanceState);
        initUi();
        initEvent();
    }


    private void initEvent(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the old rows so the new fix starts from an empty list, and resetting
                // flag lets the next fix call getData.
                if (mNearServiceDtoList != null){
                    mNearServiceDtoList.clear();
                }
                flag = false;
                initLocation();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while position 0 is fully visible, so swiping
                // down in the middle of the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last adapter item visible. For
                // example, with 11 items and last visible position 10, 10 + 1 == 11 triggers the
                // load. Nothing is fetched while a refresh runs or while the list is empty, so
                // paging never starts before a first page arrives.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == nearServiceAdapter.getItemCount()) {
                    if (mNearServiceDtoList !=null && !swipeRefreshLayout.isRefreshing()) {
                        if (EmptyUtils.isNotEmpty(mNearServiceDtoList)){
                            selectServicePresenter.downLoad();
                        }
                    }
                }
            }
        });
    }
    private void initUi() {
        setTitle("选择服务点");
        mNearServiceDtoList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        nearServiceAdapter = new NearServiceAdapter();
        recyclerView.setAdapter(nearServiceAdapter);
        // The header added here holds rl_reflesh, whose click starts a fresh location cycle.
        setHeader(recyclerView);
        nearServiceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent();
                // The adapter hands the row's data back as Object, so it is cast before being put
                // into the result intent.
                NearServiceDto narServiceDto = (NearServiceDto) data;
                intent.putExtra("narServiceDto",narServiceDto);
                setResult(SELECT_SERVICE, intent);
                finish();
            }
        });
    }

    private void setHeader(RecyclerView view) {
        // Inflated with the RecyclerView as parent but not attached, so its layout params fit the
        // list while the adapter decides where it appears.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_head, view, false);
        rl_reflesh = (RelativeLayout) header.findViewById(R.id.rl_reflesh);
        rl_reflesh.setOnClickListener(this);
        nearServiceAdapter.setHeaderView(header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is located again on every resume, including returns from other screens,
        // unless the location permission was denied.
        if (!locationDenied) {
            if (mNearServiceDtoList != null){
                mNearServiceDtoList.clear();
            }
            flag = false;
            showProgress();
            initLocation();
        }
    }

    @Override
    protected void init() {

    }

    private void getData() {
        selectServicePresenter.reflesh();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Asks for coarse and fine location under request code 1; the answer comes back through
     * onRequestPermissionsResult.
     */
    private void initLocation() {
        MPermissions.requestPermissions(SelectServiceActivity.this, 1,Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result through the permission proxy to startLocation or
        // requestLocationPermissionFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed(){
        // Blocks the automatic retry in onResume, so the screen stays on the no-data view until
        // the user taps rl_reflesh.
        locationDenied = true;
        setNoDataView();
    }

    private void setNoDataView() {
        hideProgress();
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        // Looks up an rl_reflesh view through the activity's view hierarchy and attaches the same
        // click handler, so a retry can be started from the no-data screen.
        rl_reflesh = (RelativeLayout)findViewById(R.id.rl_reflesh);
        rl_reflesh.setOnClickListener(this);
    }

    private void setHasDataView() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
    }

    @PermissionGrant(1)
    public void startLocation(){
        // Each grant replaces the listener. A listener removes itself and stops the client
        // after its first non-null fix. A null fix leaves both running until onDestroy.
        locationDenied = false;
        if (mLocationListener != null) {
            // Drops the previous cycle's listener before a new one is registered, so the client
            // never notifies two listeners from this activity.
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        AxdApplication.getInstance().mLocationClient.start();
        mLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    SelectServiceActivity.this.latitude = bdLocation.getLatitude();
                    SelectServiceActivity.this.longitude = bdLocation.getLongitude();
                    AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);// 注销掉监听
                    // Clears the field only if it still points at this listener; a newer listener
                    // registered by a later grant must stay referenced so onDestroy can remove it.
                    if (mLocationListener == this) {
                        mLocationListener = null;
                    }
                    AxdApplication.getInstance().mLocationClient.stop();
                    // Makes getData run at most once between resets, even if more fixes arrive.
                    if (!flag){
                        flag = true;
                        getData();//定位成功后进行网络请求
                    }
                }
            }
        };
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getLocation() {
        // Formats the position for the presenter: latitude 31.2 and longitude 121.5 give
        // "31.2,121.5". Before any fix, both values are 0.0.
        return latitude + "," + longitude;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public String getSearchRadius() {
        return null;
    }

    @Override
    public void rendeServiceSuccess(List<NearServiceDto> nearServiceDtos) {
        swipeRefreshLayout.setRefreshing(false);
        // Appends the new page to the kept list and hands the whole list to the adapter, then
        // shows the list and hides the no-data view.
        mNearServiceDtoList.addAll(nearServiceDtos);
        nearServiceAdapter.addDatas(mNearServiceDtoList);
        setHasDataView();
    }

    @Override
    public void rendeServiceFailuer(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // A failure with rows already shown is treated as the end of paging and keeps the list.
        // With no rows, it shows the message and switches to the no-data view.
        if (EmptyUtils.isNotEmpty(mNearServiceDtoList)){
            showMsg("没有更多加载了");
        }else{
            showMsg(msg);
            setNoDataView();
        }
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_reflesh:
                // A manual retry also clears locationDenied, so later resumes locate again.
                locationDenied = false;
                flag = false;
                showProgress();
                initLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is still set only if no fix arrived, so the client is stopped here only in
        // that case; after a fix, the listener has already stopped it.
        if (mLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mLocationListener = null;
        }
        AxdApplication.removeActivity(this);
    }
}
