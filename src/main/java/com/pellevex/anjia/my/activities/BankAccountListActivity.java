/*
 * Lists the user's bank accounts in a RecyclerView and reloads them through the withdraw presenter
 * on every resume and on pull-to-refresh. With the isWithDraw extra set, tapping a row hands its
 * bank number to WithDrawDepositActivity and closes this screen. Otherwise a tap records the row
 * position and opens a delete popup; confirming posts a delete request and reloads the accounts on
 * success. A failure or an empty account list closes the screen.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BankAccount;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.BankAccountAdapter;
import com.pellevex.anjia.my.presenter.WithDrawPresenter;
import com.pellevex.anjia.my.presenter.WithDrawPresenterImpl;
import com.pellevex.anjia.my.view.BankAccountView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bank_account_list)
public class BankAccountListActivity extends BaseActivity implements BankAccountView, CustomItemClickListener, DeleteCardPoppupWindow.DleteCardListener {
    @ViewInject(R.id.rv_bank_account)
    private RecyclerView recyclerView;

    @ViewInject(R.id.srl_bank_account)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private int lastVisibleItem;
    private BankAccountAdapter mAdapter;
    private WithDrawPresenter mWithDrawPresenter = new WithDrawPresenterImpl(this);
    private List<BankAccount> records = new ArrayList<>();
    private View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BankAccountAdapter(records, this, this);
        recyclerView.setAdapter(mAdapter);
        // The refresh layout stays disabled until onSuccess or onFail re-enables it, so two pulls
        // cannot overlap. This path calls refreshBankAccount, while resume and delete reload
        // through getBankAccount.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setEnabled(false);
                mWithDrawPresenter.refreshBankAccount();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Stale rows are removed and the adapter told before the reload, so old accounts are not
        // shown while loading.
        if (records != null && records.size() > 0) {
            records.clear();
            mAdapter.notifyDataSetChanged();
        }
        mWithDrawPresenter.getBankAccount();
    }

    @Override
    protected void init() {
        parentView = getWindow().getDecorView();
        // The isWithDraw extra picks the mode. One mode chooses an account for a withdrawal; the
        // other manages accounts, and its right title opens BindingBankAccount.
        if (getIntent().getBooleanExtra("isWithDraw", false)) {
            setTitle("选择账户");
        } else {
            setTitle("银行账户");
            setRightTitle("添加账户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BankAccountListActivity.this, BindingBankAccount.class));
                }
            });
        }
    }

    @Override
    public void onSuccess(String msg) {
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFail(String msg) {
        // finish only schedules the close, so the toast and the refresh-layout reset below still
        // run.
        finish();
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void notifyDataSetChanged(List<BankAccount> list) {
        // A null or empty list closes the screen instead of showing an empty list.
        if (!EmptyUtils.isNotEmpty(list)) {
            finish();
            return;
        }
        if (records != null && records.size() > 0) {
            records.clear();
        }
        records.addAll(list);
        mAdapter.notifyDataSetChanged();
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
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getIntent().getBooleanExtra("isWithDraw", false)) {
            BankAccount bankAccount = records.get(position);
            Intent intent = new Intent(this, WithDrawDepositActivity.class);
            intent.putExtra("bankNumber", bankAccount.getBankNumber());
            // basicAccount is copied straight from this activity's own intent to the next one.
            intent.putExtra("basicAccount", getIntent().getStringExtra("basicAccount"));
            startActivity(intent);
            finish();
        } else {
            // Saved for deleteCard, which runs when the popup is confirmed and deletes the account
            // at this index of records.
            this.position = position;
            DeleteCardPoppupWindow deleteCardPoppupWindow = new DeleteCardPoppupWindow(this, this);
            deleteCardPoppupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    private int position;

    @Override
    public void deleteCard() {
        showProgressDialog("正在解除绑定...");
        delete(records.get(position).getBankNumber(), "3");
    }

    private void delete(String bankNumber, String type) {
        // Posts the bank number and type to the delete endpoint. An empty body or a request error
        // shows a generic failure toast. Every one of these paths dismisses the progress dialog
        // that deleteCard opened.
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.service.example/memberAccount/order/delBankAccount.jhtml");
        params.addBodyParameter("bankNumber", bankNumber);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    showToast("解除绑定失败");
                    dismissProgressDialog();
                } else {
                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                    // The body is parsed into BaseDto only when it is non-empty. Only code 200
                    // counts as success and reloads the accounts; any other code shows the
                    // server's message.
                    if (baseDto.getCode() == 200) {
                        mWithDrawPresenter.getBankAccount();
                        dismissProgressDialog();
                    } else {
                        showToast(baseDto.getMsg());
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("解除绑定失败");
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
