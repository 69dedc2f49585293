/*
 * Lists the user's unused merchant vouchers with pull-to-refresh and paging, acting as the
 * MyVouchersView for MyVouchersPresenterImpl and as the adapter's item click listener. A refresh
 * runs whenever the fragment is both resumed and visible, and on pull-down. The user name and the
 * fixed values from getStatus, getFeePayStatus, getVouchersType and getVersion are what this view
 * supplies to the presenter. Tapping a row's navigation icon asks for location permissions; once
 * they are granted, a one-shot location listener gets the user's position, reads the merchant list
 * stored on that voucher and opens a map chooser popup. Tapping the receive icon shows the
 * voucher's use rules in a dialog.
 */
package com.pellevex.anjia.my.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.navigation.view.SelectMapPoppupWindow;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.MerchanVouchansAdapter;
import com.pellevex.anjia.my.dto.BusinessVouchersDto;
import com.pellevex.anjia.my.presenter.MyVouchersPresenter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenterImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>================================================</p>
 * <p>商家代金券</p>
 * <p>================================================</p>
 */

public class NoUsedMerchanVouchanFragment extends BaseFragment implements MyVouchersView, CustomItemClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private RelativeLayout rlNone;
    private TextView tvMsg;
    private MerchanVouchansAdapter adapter;
    private MyVouchersPresenter myVouchersPresenter = new MyVouchersPresenterImpl(this);
    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<MyVouchersDto> dtoList = new ArrayList<>();
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    private View view;
    private BaseActivity activity;
    /**
     * Stored user record, read once in initView; null when nothing is stored for the saved user
     * id.
     */
    private UserDto mUserDto = null;
    /**
     * Row clicked last; the location callback reads it when the fix arrives, so a later click on
     * another row changes the navigation target.
     */
    private int position;
    /**
     * User's position from the latest usable location fix, used as the route start in toGo; 0.0
     * until a fix arrives.
     */
    private double lat = 0.0D;
    private double lng = 0.0D;
    /**
     * Listener currently registered with the application's shared location client, or null when
     * none is.
     */
    private BDLocationListener mLocationListener;

    public NoUsedMerchanVouchanFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so initView and listener setup run once per instance; the host
        // activity must be a BaseActivity or the cast throws.
        if (view == null) {
            view = inflater.inflate(R.layout.merchan_vouchan_fragment, container, false);
            activity = (BaseActivity) getActivity();
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes when the fragment is both resumed and visible to the user, whichever becomes
        // true last.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }


    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            myVouchersPresenter.getMyVoucherRefresh();
        }
    }

    private void initView(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_merchan_vouchan);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_merchan_vouchan);
        rlNone = (RelativeLayout) view.findViewById(R.id.rl_none);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        adapter = new MerchanVouchansAdapter(getActivity(), 1, dtoList, this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The user record is looked up under a name built from the saved user id, e.g. a saved id
        // of 42 reads userInfo under "user_42".
        mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for the next page when scrolling stops on the last row, no refresh is
                // running, and at least 20 items are held; e.g. 20 items with last visible index
                // 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !swipeRefresh.isRefreshing() && adapter.getItemCount() >= 20) {
                    myVouchersPresenter.getMyVoucher();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible at the top.
                swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Kept disabled until one of the result callbacks turns it back on, so a second
                // pull cannot overlap.
                swipeRefresh.setEnabled(false);
                myVouchersPresenter.getMyVoucherRefresh();
            }
        });
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> list) {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
        rlNone.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        // The incoming list replaces the current contents, so a next-page result must hold every
        // row to show.
        if (EmptyUtils.isNotEmpty(dtoList)) {
            dtoList.clear();
        }
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyVouchersFairule(String msg) {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
        // Only the end-of-list text keeps the current view and shows a toast; the network text and
        // any other message hide the list and show the empty panel, and any unmatched message is
        // shown as having no vouchers.
        if ("没有更多加载了".equals(msg)) {
            showToast(msg);
        } else if ("请检查网络".equals(msg)) {
            swipeRefresh.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("您的网络好像不太给力，请稍后再试");
        } else {
            swipeRefresh.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("您暂时没有未使用商家代金券的相关信息，请稍后查看");
        }
    }

    @Override
    public String getUserName() {
        // Falls back to the saved user id when no user record was found.
        return mUserDto == null ? SharedPreferencesUtil.read("AXD", "userId", String.class, "") : mUserDto.getUserName();
    }

    /**
     * Fixed query values this view hands out through MyVouchersView.
     */
    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public int getFeePayStatus() {
        return 1;
    }

    @Override
    public int getVouchersType() {
        return 6;
    }

    @Override
    public String getVersion() {
        return "2.0";
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......", getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void onItemClick(View view, int position) {
        /**
         * 导航需要用户位置，先请求定位信息，获取到后再调取导航
         */
        this.position = position;
        // Navigation needs the user's location, so this only asks for permissions; the route is
        // opened from requestContactSuccess after the grant.
        switch (view.getId()) {
            case R.id.iv_navigation:
                //请求位置信息权限
                String[] contacts = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                // Request code 1 ties this request to the @PermissionGrant(1) and
                // @PermissionDenied(1) methods below.
                MPermissions.requestPermissions(this, 1, contacts);
                break;
            case R.id.iv_receive:
                // Shows the clicked voucher's use rules; an empty value makes showCondition
                // display a placeholder.
                showCondition(dtoList.get(position).getUseRules());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which calls the matching method for code 1.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(1)
    public void requestContactSuccess() {
        // Starts the shared location client and drops any listener left from an earlier tap, so
        // repeated taps do not stack listeners.
        AxdApplication.getInstance().mLocationClient.start();
        if (mLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        mLocationListener = new BDLocationListener() {
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix is ignored and a fix with no city only shows a toast; in both cases
                // the listener stays registered and waits for the next fix.
                if (bdLocation != null) {
                    if (StringUtils.hasLength(bdLocation.getCity())) {
                        lat = bdLocation.getLatitude();
                        lng = bdLocation.getLongitude();
                        // The voucher's merchant list is JSON text; only its first entry is used
                        // as the destination.
                        if (StringUtils.hasLength(dtoList.get(position).getList())) {
                            List<BusinessVouchersDto> businessVouchersDtos = JSON.parseArray(dtoList.get(position).getList(), BusinessVouchersDto.class);
                            if (EmptyUtils.isNotEmpty(businessVouchersDtos)) {
                                BusinessVouchersDto businessVouchersDto = businessVouchersDtos.get(0);
                                toGo(businessVouchersDto);
                            } else {
                                showToast("未获取到商家地址，稍后再试！");
                            }
                        } else {
                            showToast("未获取到商家地址，稍后再试！");
                        }

                        // Once a usable fix is handled the listener removes itself and stops the
                        // client, clearing the field only if no newer listener has replaced it.
                        AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(this);
                        AxdApplication.getInstance().mLocationClient.stop();
                        if (mLocationListener == this) {
                            mLocationListener = null;
                        }
                    } else {
                        showToast("无法获取到您的位置，请前往应用管理授权");
                    }
                }
            }
        };
        AxdApplication.getInstance().mLocationClient.registerLocationListener(mLocationListener);
    }

    @Override
    public void onDestroy() {
        // Releases the location listener and stops the shared client if a lookup is still pending,
        // so no callback reaches a destroyed fragment.
        if (mLocationListener != null) {
            AxdApplication.getInstance().mLocationClient.unRegisterLocationListener(mLocationListener);
            AxdApplication.getInstance().mLocationClient.stop();
            mLocationListener = null;
        }
        super.onDestroy();
    }

    @PermissionDenied(1)
    public void requestContactFailed() {
        showToast("定位授权被拒绝,无法获得您的位置信息,请前往应用管理授权!");
    }

    /**
     * 调取导航
     */
    private void toGo(BusinessVouchersDto businessVouchersDto) {
        if (businessVouchersDto != null) {
            String storeAddress = businessVouchersDto.getAddress();
            boolean isAvilible_baidu;
            boolean isAvilible_gaode;

            // Each branch records which of the two map apps is installed; with neither installed
            // it shows a toast and returns without a popup.
            if (Util.isAvilible(getActivity(), "com.baidu.BaiduMap") && Util.isAvilible(getActivity(), "com.autonavi.minimap")) {
                isAvilible_baidu = true;
                isAvilible_gaode = true;
            } else if (Util.isAvilible(getActivity(), "com.baidu.BaiduMap") && !Util.isAvilible(getActivity(), "com.autonavi.minimap")) {
                isAvilible_baidu = true;
                isAvilible_gaode = false;
            } else if (!Util.isAvilible(getActivity(), "com.baidu.BaiduMap") && Util.isAvilible(getActivity(), "com.autonavi.minimap")) {
                isAvilible_baidu = false;
                isAvilible_gaode = true;
            } else {
                showToast("请安装地图");
                return;
            }
            // The merchant's coordinates are stored as text, and Double.valueOf throws if either
            // is not a number; the popup gets both ends of the route and which apps it may offer.
            SelectMapPoppupWindow selectMapPoppupWindow = new SelectMapPoppupWindow(getActivity(), lat, lng, Double.valueOf(businessVouchersDto.getLat()), Double.valueOf(businessVouchersDto.getLng()), storeAddress, isAvilible_baidu, isAvilible_gaode);
            selectMapPoppupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * 展示领取条件弹窗
     */
    private void showCondition(String receiveDescription) {
        final Dialog conDialog = AxdDialogUtils.getDialogNotTouchOutside(getActivity(), R.layout.dialog_receive_condition);
        TextView tv_content = (TextView) conDialog.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(receiveDescription)) {
            tv_content.setText("暂无领取条件");
        } else {
            tv_content.setText(receiveDescription);
        }
        // The button is the dialog's own way to close it.
        Button btn_know = (Button) conDialog.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conDialog.dismiss();
            }
        });
        conDialog.show();
    }


}
