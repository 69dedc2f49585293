/*
 * Fragment showing the user's expired merchant vouchers with pull-to-refresh and load-more, as the
 * view for a MyVouchersPresenter that reads its query values back from it. A refresh runs when the
 * page is both resumed and visible, checked in both onResume and setUserVisibleHint because either
 * event can come second. Each success replaces the shown list, and failures pick their message by
 * comparing the presenter's text.
 */
package com.pellevex.anjia.my.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.MerchanVouchansAdapter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenterImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>================================================</p>
 * <p>已失效的商家代金券：与未使用页同一布局，按状态 2 查询，列表用失效样式（不能导航、领取）</p>
 * <p>================================================</p>
 */
public class HasFailureMerchanVouchanFragment extends BaseFragment implements MyVouchersView, CustomItemClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private RelativeLayout rlNone;
    private TextView tvMsg;
    private MerchanVouchansAdapter adapter;
    private MyVouchersPresenter myVouchersPresenter = new MyVouchersPresenterImpl(this);
    private List<MyVouchersDto> dtoList = new ArrayList<>();
    /**
     * Index of the last visible row, updated on every scroll and read once scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    private View view;
    private UserDto mUserDto = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance and reused on later onCreateView calls, so the adapter and
        // listeners are wired only once.
        if (view == null) {
            view = inflater.inflate(R.layout.merchan_vouchan_fragment, container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page that is also visible refreshes on resume, so a resumed but hidden page does
        // not fetch.
        if (getUserVisibleHint()) {
            myVouchersPresenter.getMyVoucherRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the page becoming visible after it was resumed; when called before the view
        // exists, isResumed() is false, so no fetch touches unbuilt widgets.
        if (isResumed() && isVisibleToUser) {
            myVouchersPresenter.getMyVoucherRefresh();
        }
    }

    private void initView(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_merchan_vouchan);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_merchan_vouchan);
        rlNone = (RelativeLayout) view.findViewById(R.id.rl_none);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        // The 2 passed to the adapter is the same value getStatus returns.
        adapter = new MerchanVouchansAdapter(getActivity(), 2, dtoList, this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Reads the user id, then that user's profile, e.g. id 42 reads file user_42; the result
        // is null when no profile is stored.
        mUserDto = SharedPreferencesUtil.read("user_" + SharedPreferencesUtil.read("AXD", "userId", String.class, ""), "userInfo", UserDto.class, null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling has stopped, the last row is visible
                // (lastVisibleItem + 1 == count), no pull refresh is running and at least 20 rows
                // are shown. E.g. 20 rows with row 19 visible fetches, while a list of 15 rows
                // never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !swipeRefresh.isRefreshing() && adapter.getItemCount() >= 20) {
                    myVouchersPresenter.getMyVoucher();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pulling is allowed only while the first row is fully in view, so pulling down
                // mid-list scrolls instead of refreshing.
                swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled during the request so a second pull cannot start another; both
                // callbacks enable it again.
                swipeRefresh.setEnabled(false);
                myVouchersPresenter.getMyVoucherRefresh();
            }
        });
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> list) {
        // Re-enables pulling and stops the spinner, as the failure callback also does.
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
        rlNone.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.VISIBLE);
        // Clear then addAll keeps the same list object the adapter holds, so the adapter shows the
        // new rows without being rebuilt; each success replaces the whole content.
        dtoList.clear();
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyVouchersFairule(String msg) {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
        // The failure kind comes from the exact message text: the end-of-data text only shows a
        // toast and keeps the list, while the network text and any other text hide the list and
        // show rlNone with different wording.
        if ("没有更多加载了".equals(msg)) {
            showToast(msg);
        } else if ("请检查网络".equals(msg)) {
            swipeRefresh.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("您的网络好像不太给力，请稍后再试");
        } else {
            swipeRefresh.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvMsg.setText("您暂时没有已失效商家代金券的相关信息，请稍后查看");
        }
    }

    @Override
    public String getUserName() {
        return mUserDto == null ? SharedPreferencesUtil.read("AXD", "userId", String.class, "") : mUserDto.getUserName();
    }

    /**
     * 状态 2：已失效（0 未使用，1 已使用）。
     */
    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public int getFeePayStatus() {
        return 1;
    }

    @Override
    public int getVouchersType() {
        // Type 6 is the merchant-voucher code listed in VoucherCountDto.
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

    /**
     * 失效的券不能导航、也不能查看领取条件，点击不做处理。
     */
    @Override
    public void onItemClick(View view, int position) {
    }
}
