/*
 * Lists the user's unused vouchers in a vertical RecyclerView, with a fallback layout shown when
 * loading fails. getMyVoucher is called once, when the view is first created. The MyVouchersView
 * getters return the user name and fixed values: status 0, fee pay status 1, voucher type 0 and
 * version "2.0". The success callback appends the results to the list the adapter holds and
 * refreshes it.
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
import com.pellevex.anjia.my.adapter.NoUsedMyVouchersAdapter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenter;
import com.pellevex.anjia.my.presenter.MyVouchersPresenterImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NotUsedFragment extends BaseFragment implements MyVouchersView {

    private View view;
    private BaseActivity activity;
    private MyVouchersPresenter myVouchersPresenter = new MyVouchersPresenterImpl(this);
    private RecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter, so adding to it and calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<MyVouchersDto> dtoList = new ArrayList<>();
    private NoUsedMyVouchersAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout rlShow;
    private UserDto mUserDto = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, initView runs, and the voucher request is sent, only once
        // per fragment instance.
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
        adapter = new NoUsedMyVouchersAdapter(activity, dtoList);
        recyclerView.setAdapter(adapter);

        // The user is read before getMyVoucher so that getUserName can return the stored name.
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
        mUserDto = SharedPreferencesUtil.read("user_" + userId, "userInfo", UserDto.class, null);
        myVouchersPresenter.getMyVoucher();
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> list) {
        recyclerView.setVisibility(View.VISIBLE);
        rlShow.setVisibility(View.GONE);
        // Results are appended without clearing, so any later success adds rows after the existing
        // ones.
        dtoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyVouchersFairule(String msg) {
        recyclerView.setVisibility(View.GONE);
        rlShow.setVisibility(View.VISIBLE);
    }

    @Override
    public String getUserName() {
        // Falls back to the stored user id when there is no stored user record; with neither
        // stored, it returns the empty default.
        return mUserDto == null ? SharedPreferencesUtil.read("AXD", "userId", String.class, "") : mUserDto.getUserName();
    }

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

    @Override
    public void showMsg(String msg) {

    }


}
