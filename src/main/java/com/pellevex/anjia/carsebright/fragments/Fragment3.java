/*
 * Shows the paged usage records of one package, fetched through MyOrderPresenter the first time
 * the fragment is both resumed and visible to the user. Two RefreshLayouts take turns on screen:
 * widget1 holds the list and supports pull-to-refresh and load-more, and widget2 is the empty
 * state, which only supports refresh. Each request sends pageSize with the current pageNo and the
 * package id. The presenter answers through setCardUseInfos or showMsg, which append rows or roll
 * pageNo back, then swap the layouts with show or hide. setActivity and setPackagesDto must be
 * called before the first load, since the progress dialog goes through the activity and the
 * request reads packagesDto.
 */
package com.pellevex.anjia.carsebright.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.activitise.CarsebrightWelcomeActivity;
import com.pellevex.anjia.carsebright.activitise.MyListView;
import com.pellevex.anjia.carsebright.adapter.MyListViewFragmentAdapter;
import com.pellevex.anjia.carsebright.view.CardUseInfoView;
import com.pellevex.anjia.carsebright.view.RefreshLayout;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.my.presenter.MyOrderPresenter;
import com.pellevex.anjia.my.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.vo.MyOrderVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用详情
 */
public class Fragment3 extends BaseFragment implements CardUseInfoView {
    private MyListView mylistView;
    private RefreshLayout swipe_refresh_widget1;//有数据，有记录
    private RefreshLayout swipe_refresh_widget2;//无记录
    /**
     * A refresh replaces this reference with a new list. The adapter only receives the new
     * reference in setCardUseInfos, so the old rows stay on screen until a non-empty result
     * arrives.
     */
    private List<MyOrderDto> list = new ArrayList<>();// 存储列表(默认是第一页数据)
    private MyListViewFragmentAdapter adapter;
    /**
     * Page numbers start at 1. Load-more increments this before requesting, and an empty or failed
     * later page decrements it, so it points at the last page that loaded.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private BaseActivity activity;
    private MyPackagesDto packagesDto;
    /**
     * Set to true by refresh and load-more. While it is true, show and hide also stop the refresh
     * spinners.
     */
    private boolean isLoading = false;
    /**
     * Built with this fragment as its view, so the presenter's callbacks arrive at the methods
     * below.
     */
    private final MyOrderPresenter presenter = new MyOrderPresenterImpl(this);

    public void setActivity(CarsebrightWelcomeActivity activity) {
        this.activity = activity;
    }

    public void setPackagesDto(MyPackagesDto packagesDto) {
        this.packagesDto = packagesDto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment3, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mylistView = (MyListView) view.findViewById(R.id.listView_fragment3);
        swipe_refresh_widget1 = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget1);
        swipe_refresh_widget2 = (RefreshLayout) view.findViewById(R.id.swipe_refresh_widget2);
        initRefreshLayout();

        adapter = new MyListViewFragmentAdapter(getActivity(), list);
        mylistView.setAdapter(adapter);


    }

    /**
     * Needs packagesDto to be set; its id limits the query to that one package record.
     */
    private void getUseS(int pageSize, int pagNo) {
        MyOrderVo vo = new MyOrderVo(null, pageSize, pagNo);
        vo.setPackageRecordId(packagesDto.getId());
        presenter.getCardUseInfos(vo);

    }

    private void initRefreshLayout() {
        swipe_refresh_widget1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoading = true;
                // Resetting to page 1 and a fresh list makes the next result replace the old rows
                // instead of being appended to them.
                pageNo = 1;
                list = new ArrayList<>();
                getUseS(pageSize, pageNo);
                // Clears the end-of-list flag that a previously empty or failed later page set.
                swipe_refresh_widget1.setBottomNull(false);
            }
        });
        swipe_refresh_widget1.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page advance and the request run only after a 1500 ms delay.
                swipe_refresh_widget1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        pageNo++;
                        getUseS(pageSize, pageNo);
                    }
                }, 1500);
            }
        });
        swipe_refresh_widget2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the list layout, the empty-state layout checks for an active network
                // first. Without one it shows a toast and stops its indicators without making a
                // request.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    isLoading = true;
                    pageNo = 1;
                    list = new ArrayList<>();
                    getUseS(pageSize, pageNo);
                } else {
                    showToast("当前无网络连接");
                    swipe_refresh_widget2.setRefreshing(false);
                    swipe_refresh_widget2.setLoading(false);
                }
            }
        });
        // Passes the page size of 10 to the list layout.
        swipe_refresh_widget1.setListSize(pageSize);
    }

    @Override
    public void setCardUseInfos(List<MyOrderDto> orders) {
        hideProgress();
        // A non-empty page is appended and the list is shown. An empty later page rolls the page
        // back: if page 3 is empty, pageNo returns to 2, so the next load-more asks for page 3
        // again. An empty first page switches to the empty state.
        if (orders != null && orders.size() > 0) {
            show();
            // isInit only becomes true after a non-empty page arrives. If the first result is
            // empty, the next time the fragment becomes visible it fetches again.
            isInit = true;
            list.addAll(orders);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        } else if (pageNo > 1) {
            pageNo--;
            show();
            swipe_refresh_widget1.setBottomNull(true);
        } else {
            hide();
        }
    }

    @Override
    public void showProgress() {
        activity.showProgressDialog("正在加载");
    }

    @Override
    public void hideProgress() {
        activity.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        hideProgress();
        // A failed later page rolls pageNo back and marks the bottom as reached. A failure on page
        // 1 shows the empty state instead. The message is shown as a toast in both cases.
        if (pageNo > 1) {
            pageNo--;
            if (isLoading) {
                swipe_refresh_widget1.setRefreshing(false);
                swipe_refresh_widget1.setLoading(false);
            }
            swipe_refresh_widget1.setBottomNull(true);
        } else {
            hide();
        }
        showToast(msg);
    }

    /**
     * Stops both layouts' indicators and swaps to the empty state only if the list is currently
     * visible.
     */
    void hide() {
        if (isLoading) swipe_refresh_widget1.setRefreshing(false);
        swipe_refresh_widget1.setLoading(false);
        if (isLoading) swipe_refresh_widget2.setRefreshing(false);
        swipe_refresh_widget2.setLoading(false);
        if (swipe_refresh_widget1.getVisibility() == View.VISIBLE) {
            swipe_refresh_widget1.setVisibility(View.GONE);
            swipe_refresh_widget2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of hide: stops the indicators and brings the list back only if it is currently gone.
     */
    void show() {
        if (isLoading) swipe_refresh_widget1.setRefreshing(false);
        swipe_refresh_widget1.setLoading(false);
        if (isLoading) swipe_refresh_widget2.setRefreshing(false);
        swipe_refresh_widget2.setLoading(false);
        if (swipe_refresh_widget1.getVisibility() == View.GONE) {
            swipe_refresh_widget1.setVisibility(View.VISIBLE);
            swipe_refresh_widget2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment is resumed, such as on a tab switch; before resume, onResume
        // makes the same check instead.
        if (this.isResumed()) {
            onVisibilityChanged(isVisibleToUser, true);
        }
    }

    // Activity resume时会调用
    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) { //判断如果此时该Fragment可见
            onVisibilityChanged(true, false);
        }
    }


    /**
     * Declared here but written in setCardUseInfos, which sets it after the first non-empty page.
     */
    private boolean isInit = false;

    /**
     * Fragment 是否被设置为可见 在此进行网络请求刷新数据
     **/
    public void onVisibilityChanged(boolean isVisible, boolean isHappenedInSetUserVisibleHintMethod) {
        // The progress dialog opens before the request and is closed by whichever presenter
        // callback answers.
        if (isVisible && !isInit) {
            // 已被显示且还没有拉取过数据，此时开始拉取
            showProgress();
            getUseS(pageSize, pageNo);
        }
    }
}
