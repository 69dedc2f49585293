/*
 * Lets the user pick a community, starting from the device's location. init requests location
 * permission with code 1, and a grant starts the shared location client with this activity as its
 * listener. The first non-null fix sets the city title, stops the client, starts a community
 * search and asks for a city code, whose success runs the search again. Presenter callbacks refill
 * two lists in place and notify the adapter built over each. Choosing an item stores it in
 * Constant.communityDto, then closes this screen and any open search or all-community screens.
 */
package com.pellevex.anjia.community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.community.adapter.SelectCommunityAdapter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenter;
import com.pellevex.anjia.community.presenter.SearchCommunityPresenterImpl;
import com.pellevex.anjia.community.view.SearchCommunityView;
import com.pellevex.anjia.dto.CommunitiesDto;
import com.pellevex.anjia.lock.installment.presenter.GetCityCodePresenterImpl;
import com.pellevex.anjia.lock.installment.view.GetCityCodeView;
import com.pellevex.anjia.widget.MyRecyclerView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_community)
public class SelectCommunityActivity extends BaseActivity implements View.OnClickListener,
        SelectCommunityAdapter.CustomItemClickListener,SearchCommunityView,BDLocationListener,GetCityCodeView{
    /**
     * Built at field initialisation with this activity as its view, so it reads getGeo, getCityNo
     * and getKeyword from here when searching.
     */
    private SearchCommunityPresenter mSearchCommunityPresenter = new SearchCommunityPresenterImpl(this);
    @ViewInject(R.id.location_recycler_view)
    private MyRecyclerView locationRecyclerView;
    @ViewInject(R.id.use_recycler_view)
    private MyRecyclerView useRecyclerView;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    private SelectCommunityAdapter recommendAdapter,locationAdapter;
    @ViewInject(R.id.search_layout)
    private LinearLayout searchLayout;
    @ViewInject(R.id.look_all_community_tv)
    private TextView lookAllCommunityTv;
    /**
     * Both lists are cleared and refilled rather than replaced, so each keeps being the same
     * object handed to its adapter in init.
     */
    private List<CommunitiesDto> recommendCommunities = new ArrayList<>();
    private List<CommunitiesDto> locationCommunities = new ArrayList<>();
    /**
     * Both stay 0 until the first fix, so getGeo returns "0.0,0.0" if it is read earlier.
     */
    private double latitude,longitude;
    private GetCityCodePresenterImpl getCityCodePresenterImpl;
    /**
     * Stays null until getCityCodeSuccess, so tapping "look all" before then sends a null cityNo
     * extra.
     */
    private String cityNo;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(SelectCommunityActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the unregister and stop from onReceiveLocation, which covers the case where the
        // screen closes before any fix arrives.
        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
        AxdApplication.getInstance().mLocationClient.stop();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        // Shows the progress dialog before asking for permission. The dialog is dismissed by a
        // list result, a denied permission or a city-code failure.
        this.initLocation();
        setRightTitle("切换城市",this);
        searchLayout.setOnClickListener(this);
        lookAllCommunityTv.setOnClickListener(this);
        // A single animator instance is shared by both recycler views.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        locationRecyclerView.setItemAnimator(animator);
        useRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        useRecyclerView.setItemAnimator(animator);
        recommendAdapter = new SelectCommunityAdapter(this,this,R.layout.layout_name_item,recommendCommunities);
        locationAdapter = new SelectCommunityAdapter(this,this,R.layout.layout_name_item,locationCommunities);
        locationRecyclerView.setAdapter(locationAdapter);
        useRecyclerView.setAdapter(recommendAdapter);
        Constant.SharedPreferences.IS_LOCATION = true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.look_all_community_tv:
                    Intent intent = new Intent(this,AllCommunityActivity.class);
                    intent.putExtra("cityNo",cityNo);
                    intent.putExtra("city",city);
                    startActivity(intent);
                break;
            case R.id.search_layout:
                // The analytics event is logged only when AxdApplication.instanceClass reports
                // BindRoomActivity. The search screen opens either way.
                if(AxdApplication.instanceClass(BindRoomActivity.class)){
                    MobclickAgent.onEvent(getApplicationContext(),"click_binding_rooms_community_search");

                }
                startActivity(new Intent(this,SearchCommunityActivity.class));
                break;
            // The right title set in init with this as listener is handled here and opens the city
            // picker.
            case R.id.title_enter:
                startActivity(new Intent(this,SelectCityActivity.class));
                break;
            default:
                break;
        }
    }

    private void initLocation() {
        this.showProgressDialog("");
        // Request code 1 must match the @PermissionGrant(1) and @PermissionDenied(1) annotations
        // below and the proxy's case 1.
        MPermissions.requestPermissions(SelectCommunityActivity.this, 1, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls startLocation or
        // requestLocationPermissionFailed through the proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionDenied(1)
    public void requestLocationPermissionFailed(){
        showMsg("获取定位权限失败");
        // Closes the dialog from initLocation. No location or search follows on this path.
        hideProgress();
    }

    @PermissionGrant(1)
    public void startLocation(){
        AxdApplication.getInstance().mLocationClient.start();
        // The listener holds this activity until onReceiveLocation unregisters it after the first
        // fix, or onDestroy does.
        AxdApplication.getInstance().mLocationClient.registerLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix is ignored, so the client keeps running and the listener stays registered
        // until a real fix or onDestroy.
        if (bdLocation != null) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            city = bdLocation.getCity();
            this.setTitle(bdLocation.getCity());
            lookAllCommunityTv.setText("查看"+bdLocation.getCity()+"所有的小区>>");
            // Unregistering after the first fix means one round of searches runs per screen, not
            // one per location update.
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
            AxdApplication.getInstance().mLocationClient.stop();
            // This first search runs as soon as coordinates exist, and getCityCodeSuccess runs a
            // second one after the city code arrives.
            mSearchCommunityPresenter.searchCommunity();
            getCityCodePresenterImpl = new GetCityCodePresenterImpl(this,String.valueOf(latitude),String.valueOf(longitude));
            getCityCodePresenterImpl.getCityCode();
        }
    }

    @Override
    public void recommendCommunitiesSuccess(List<CommunitiesDto> dtos) {
        this.dismissProgressDialog();
        // The size check only skips clear on an empty list. With 3 old items and 5 new ones, the
        // list ends with exactly the 5 new ones.
        if (recommendCommunities.size() > 0)
            recommendCommunities.clear();
        recommendCommunities.addAll(dtos);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchCommunitiesSuccess(List<CommunitiesDto> searchCommunities) {

    }

    @Override
    public void locationCommunitiesSuccess(List<CommunitiesDto> dtos) {
        this.dismissProgressDialog();
        if (locationCommunities.size() > 0)
            locationCommunities.clear();
        locationCommunities.addAll(dtos);
        locationAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchCommunityFailuer(String msg) {
            showToast(msg);
    }

    @Override
    public String getCityNo() {
        return null;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public String getGeo() {
        // Joins latitude and longitude with a comma, so 31.2 and 121.5 give "31.2,121.5".
        return latitude+","+longitude;
    }

    @Override
    public void showProgress() {
        this.showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        this.showToast(msg);
    }

    @Override
    public void onItemClick(CommunitiesDto communitiesDto) {
        // The selection is passed on through a static field, not a result intent.
        Constant.communityDto = communitiesDto;
        finish();
        // Closes any open search and all-community screens too, so the user returns to whatever
        // opened the selection flow.
        AxdApplication.clearSpecifyActivities(new Class[]{SearchCommunityActivity.class,AllCommunityActivity.class});

    }

    @Override
    public void getCityCodeSuccess(String cityCode) {
        // Drops the last two characters and appends "00", so "310115" becomes "310100". A code
        // shorter than two characters makes substring throw.
        cityNo = cityCode.substring(0,cityCode.length() - 2)+"00";
        mSearchCommunityPresenter.searchCommunity();
    }

    @Override
    public void getCityCodeFailure(String msg) {
        hideProgress();
        showMsg(msg);
    }
}
