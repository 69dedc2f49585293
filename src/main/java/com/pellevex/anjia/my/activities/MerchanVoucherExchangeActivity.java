/*
 * Shows the usage records of merchant vouchers in a paged, pull-to-refresh list. init wires the
 * RecyclerView to an adapter over dtoList, reads the stored user profile and asks
 * MyVouchersPresenter for the first page. The presenter drives the screen through the
 * MyVouchersView methods: it reads fixed query values and the user name, toggles the progress
 * dialog, and reports either a list or a failure message. Scrolling to the end of a list of at
 * least 20 items requests more, and pulling down requests a refresh.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.adapter.MerchanVoucherExchangeAdapter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenterImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商家代金券使用记录
 */
@ContentView(R.layout.activity_merchan_voucher_exchange)
public class MerchanVoucherExchangeActivity extends BaseActivity implements MyVouchersView {
    @ViewInject(R.id.rv_mer_vou)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_mer_vou)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    @ViewInject(R.id.tv_msg)
    private TextView tvMsg;

    /**
     * Built at field initialisation with this activity as its view. getUserName reads mUserDto,
     * which is only set inside init.
     */
    private MyVouchersPresenter myVouchersPresenter = new MyVouchersPresenterImpl(this);
    private MerchanVoucherExchangeAdapter adapter;
    /**
     * The same list instance is handed to the adapter. getMyVouchersSuccess changes it in place
     * and calls notifyDataSetChanged, so it must never be reassigned.
     */
    private List<MyVouchersDto> dtoList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Written in onScrolled and read in onScrollStateChanged to detect that the last item is on
     * screen.
     */
    private int lastVisibleItem;
    private UserDto mUserDto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MerchanVoucherExchangeActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("使用记录");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MerchanVoucherExchangeAdapter(this, dtoList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        recyclerView.setAdapter(adapter);
        String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        // The profile is stored under "user_" plus the saved userId, and the read yields null when
        // nothing is stored there. getUserName returns this profile's user name (the saved userId
        // without one), so it is read before the first request below.
        mUserDto = SharedPreferencesUtil.read("user_" + userName, "userInfo", UserDto.class, null);
        // Placed after mUserDto is read, so the first request already has the profile's user name
        // available.
        myVouchersPresenter.getMyVoucherRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only when scrolling has stopped on the last item, no refresh is
                // running and at least 20 items are shown. For example, with 20 items,
                // lastVisibleItem 19 gives 19 + 1 == 20 and triggers getMyVoucher, while a list of
                // 15 never loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() &&
                        !swipeRefreshLayout.isRefreshing() && adapter.getItemCount() >= 20) {
                    myVouchersPresenter.getMyVoucher();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first item is fully visible, so
                // pulling down mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled during the request; both getMyVouchersSuccess and getMyVouchersFairule
                // enable it again.
                swipeRefreshLayout.setEnabled(false);
                myVouchersPresenter.getMyVoucherRefresh();
            }
        });

    }

    @Override
    public String getUserName() {
        return mUserDto == null ? SharedPreferencesUtil.read("AXD", "userId", String.class, "") : mUserDto.getUserName();
    }

    /**
     * getStatus, getFeePayStatus, getVouchersType and getVersion return constants, so every
     * request from this screen carries the same values.
     */
    @Override
    public int getStatus() {
        return 1;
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
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> list) {
        // Stops the refresh spinner, hides the empty-state panel and shows the list again, in case
        // an earlier failure swapped them.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        rlNone.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The contents are replaced, not appended: after clear and addAll, dtoList holds exactly
        // the elements of list.
        if (EmptyUtils.isNotEmpty(dtoList)) {
            dtoList.clear();
        }
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyVouchersFairule(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // Branches on the exact message text. The no-more-data message only raises a toast and
        // leaves the list on screen. The network message swaps in the empty panel with a network
        // hint. Any other message shows the empty panel with the no-usage text.
        if ("没有更多加载了".equals(msg)) {
            showToast(msg);
        } else if ("请检查网络".equals(msg)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("您的网络好像不太给力，请稍后再试");
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("还没有商家代金券的使用情况");
        }
    }

    /**
     * Messages sent through showMsg are not displayed on this screen.
     */
    @Override
    public void showMsg(String msg) {

    }
}
