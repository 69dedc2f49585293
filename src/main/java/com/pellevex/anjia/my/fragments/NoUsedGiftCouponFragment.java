/*
 * Shows the user's unused gift coupons in a pull-to-refresh list with paging, acting as the
 * FindGiftView that FindGiftPresenterImpl calls back. A refresh is requested whenever the fragment
 * is both resumed and visible, on pull-down, and on tapping the empty-state panel. Reaching the
 * bottom after a full page asks for the next page. Both kinds of request end in one of two
 * callbacks: findGiftSuccess refills the dtos list the adapter reads, and findGiftFailure picks an
 * empty-state message by matching the error text. The pull gesture is disabled while a refresh
 * runs and re-enabled by either callback.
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
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.FindGiftDto;
import com.pellevex.anjia.my.adapter.GiftCouponAdapter;
import com.pellevex.anjia.my.presenter.FindGiftPresenter;
import com.pellevex.anjia.my.presenter.FindGiftPresenterImpl;
import com.pellevex.anjia.my.view.FindGiftView;

import java.util.ArrayList;
import java.util.List;

public class NoUsedGiftCouponFragment extends BaseFragment implements FindGiftView {
    private RecyclerView rvGift;
    private SwipeRefreshLayout srlGiftCoupon;
    private RelativeLayout rlGift;
    private TextView tvContent;
    private View view;
    private GiftCouponAdapter mGiftAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created with this fragment as its view, so presenter callbacks land on the methods below.
     */
    private FindGiftPresenter mFindGiftPresenter = new FindGiftPresenterImpl(this);
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<FindGiftDto> dtos = new ArrayList<>();
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int mLastVisibleItem;
    /**
     * Status sent with every gift request, both refresh and next page.
     */
    protected String status = "UNUSED";
    /**
     * Handed to the adapter once in initView, so changing it afterwards does not reach the
     * adapter.
     */
    protected boolean canUse=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initView and its listeners run only
        // once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_no_used_gift_coupon, container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this refreshes only when the fragment is both resumed
        // and shown to the user, whichever of the two becomes true last.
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
            mFindGiftPresenter.findGiftRefresh(status);
        }
    }

    private void initView(View view) {
        rvGift = (RecyclerView) view.findViewById(R.id.rv_gift_coupon);
        rlGift = (RelativeLayout) view.findViewById(R.id.rl_no_datas);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        srlGiftCoupon = (SwipeRefreshLayout) view.findViewById(R.id.srl_gift_coupon);
        mGiftAdapter = new GiftCouponAdapter(getActivity(), dtos,canUse);
        rvGift.setAdapter(mGiftAdapter);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvGift.setLayoutManager(mLinearLayoutManager);
        rvGift.setItemAnimator(new DefaultItemAnimator());
        rvGift.addItemDecoration(new SpaceItmeDecoration(2));
        mGiftAdapter.notifyDataSetChanged();
        rlGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFindGiftPresenter.findGiftRefresh(status);
            }
        });
        rvGift.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops on the last row, no refresh is
                // running, and at least one full page is held; e.g. with a page size of 10 and 10
                // items, last visible index 9 gives 9 + 1 == 10 and calls findGift.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mGiftAdapter.getItemCount()
                        && !srlGiftCoupon.isRefreshing() && mGiftAdapter.getItemCount() >= mFindGiftPresenter.getPageSize()) {
                    mFindGiftPresenter.findGift(status);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while the first row is fully visible, so pulling
                // down mid-list scrolls instead of refreshing.
                srlGiftCoupon.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stays disabled until a success or failure callback re-enables it, so a second
                // pull cannot start another refresh meanwhile.
                srlGiftCoupon.setEnabled(false);
                mFindGiftPresenter.findGiftRefresh(status);
            }
        };
        srlGiftCoupon.setOnRefreshListener(listener);
    }

    @Override
    public String getUsername() {
        // Empty string when no user info is stored.
        return getUserInfo() == null ? "" : getUserInfo().getUserName();
    }

    @Override
    public void findGiftSuccess(List<FindGiftDto> dtoList) {
        srlGiftCoupon.setEnabled(true);
        srlGiftCoupon.setRefreshing(false);
        srlGiftCoupon.setVisibility(View.VISIBLE);
        rlGift.setVisibility(View.GONE);
        // The received list replaces everything shown, so a next-page result must carry the whole
        // list, not only the new page.
        if (dtos != null && dtos.size() > 0) {
            dtos.clear();
        }
        dtos.addAll(dtoList);
        mGiftAdapter.notifyDataSetChanged();
    }

    @Override
    public void findGiftFailure(String msg) {
        srlGiftCoupon.setEnabled(true);
        srlGiftCoupon.setRefreshing(false);
        // Only this exact end-of-list text keeps the list visible and shows a toast; every other
        // message hides the list and shows the empty panel.
        if ("没有更多加载了......".equals(msg)) {
            srlGiftCoupon.setVisibility(View.VISIBLE);
            rlGift.setVisibility(View.GONE);
            showToast(msg);
        } else {
            srlGiftCoupon.setVisibility(View.GONE);
            rlGift.setVisibility(View.VISIBLE);
            if ("没有礼品券".equals(msg)) {
                tvContent.setText("抱歉，您暂时没有可使用的礼品券哦！");
            } else if ("网络连接失败，请检查网络".equals(msg)) {
                tvContent.setText("网络异常，请检查网络后点击重试");
                rlGift.setEnabled(true);
            } else {
                tvContent.setText("获取礼品券信息失败，请稍候再试");
                rlGift.setEnabled(false);
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("", getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
}
