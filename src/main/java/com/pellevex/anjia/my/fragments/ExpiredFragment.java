/*
 * Fragment listing the user's expired vouchers in a vertical RecyclerView, acting as the view for
 * a MyVouchersPresenter that reads its query values (user name, status, fee-pay status, type,
 * version) back from this fragment. The first onCreateView inflates the layout, wires the list and
 * calls getMyVoucher once; success appends results to the shared list and shows it, and failure
 * swaps in the rlShow placeholder.
 */
package com.pellevex.anjia.my.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.my.adapter.ExpiredMyVouchersAdapter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenterImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已失效的代金券（VoucherCardActivity 的第二页）：与 NotUsedFragment 相同，只是按状态 2 查询，
 * 用失效样式显示。
 */
public class ExpiredFragment extends BaseFragment implements MyVouchersView {

    private View view;
    private BaseActivity activity;
    private MyVouchersPresenter myVouchersPresenter = new MyVouchersPresenterImpl(this);
    private RecyclerView recyclerView;
    private List<MyVouchersDto> dtoList = new ArrayList<>();
    private ExpiredMyVouchersAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rlShow;
    private UserDto mUserDto = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so setup and the first fetch run only
        // the first time this instance builds a view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_voucher_card, container, false);
            activity = (BaseActivity) getActivity();
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.voucher_recyclerview);
        rlShow = (RelativeLayout) view.findViewById(R.id.rl_voucher);

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ExpiredMyVouchersAdapter(activity, dtoList);
        recyclerView.setAdapter(adapter);

        // The stored user id is also the suffix of the per-user preferences file, e.g. id 42 reads
        // user_42; a missing profile leaves mUserDto null.
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        mUserDto = SharedPreferencesUtil.read("user_" + userId, "userInfo", UserDto.class, null);
        // Runs only after the adapter is attached, since the success callback writes into dtoList
        // and notifies adapter.
        myVouchersPresenter.getMyVoucher();
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> list) {
        recyclerView.setVisibility(View.VISIBLE);
        rlShow.setVisibility(View.GONE);
        // Results are appended rather than replacing, so each success grows the list; dtoList is
        // the same object the adapter displays.
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyVouchersFairule(String msg) {
        // Any failure hides the list, including rows already loaded, and msg itself is not shown.
        recyclerView.setVisibility(View.GONE);
        rlShow.setVisibility(View.VISIBLE);
    }

    @Override
    public String getUserName() {
        // Falls back to the raw stored user id when no saved profile was found.
        return mUserDto == null ? SharedPreferencesUtil.read("AXD", "userId", String.class, "") : mUserDto.getUserName();
    }

    /**
     * 状态 2：已失效（0 未使用，1 已使用）。
     */
    @Override
    public int getStatus() {
        return 2;
    }



    /**
     * Fixed query values the presenter reads: fee-pay status 1, voucher type 0 and version 2.0 go
     * unchanged on every call.
     */
    @Override
    public int getFeePayStatus() {
        return 1;
    }

    @Override
    public int getVouchersType() {
        return 0;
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

    /**
     * Presenter messages are ignored; only the failure callback changes the screen.
     */
    @Override
    public void showMsg(String msg) {

    }


}
