/*
 * Shows the user's lock authorization records in a scrolling list driven by a push-message
 * presenter. Every resume and every pull-to-refresh call the presenter's refresh, while scrolling
 * to the last row calls its paging fetch. Results arrive through getPushMessageSuccess or
 * getPushMessageFailure, which switch between the list and an empty-state panel. The list field is
 * both the adapter's data and the source for item clicks, which open the message detail screen.
 */
package com.pellevex.anjia.lock.lockmanage.activities;

import android.content.Intent;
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
import com.pellevex.anjia.home.activities.msg.MsgDetailActivity;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.lock.lockmanage.adapter.AuthorizationRecordAdapter;
import com.pellevex.anjia.lock.lockmanage.presenter.GetPushMessagePresenter;
import com.pellevex.anjia.lock.lockmanage.presenter.GetPushMessagePresenterImpl;
import com.pellevex.anjia.lock.lockmanage.view.GetPushMessageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 授权列表
 */
@ContentView(R.layout.activity_authorization_recode)
public class AuthorizationRecordActivity extends BaseActivity implements CustomItemClickListener, GetPushMessageView {

    @ViewInject(R.id.srl_record)
    private SwipeRefreshLayout srl_record;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_no_record)
    private TextView tv_no_record;
    @ViewInject(R.id.rl_no_record)
    private RelativeLayout rl_no_record;

    private AuthorizationRecordAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<GetPushMessageDto> list = new ArrayList<>();
    private int mLastVisibleItem;
    private GetPushMessagePresenter mPushMessagePresenter;

    /**
     * The presenter is built in the constructor with this activity as its view, so it exists
     * before any lifecycle callback fires.
     */
    public AuthorizationRecordActivity() {
        this.mPushMessagePresenter = new GetPushMessagePresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AuthorizationRecordActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("授权记录");
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter receives the same list instance that the callbacks later clear and fill, so
        // notifyDataSetChanged alone redraws it.
        mAdapter = new AuthorizationRecordAdapter(this, list, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling stops on the last row, no refresh is
                // running, and the list holds at least one page. Example: page size 10, 10 items,
                // last visible position 9 gives 9 + 1 == 10 and 10 <= 10, so a fetch starts; with
                // 7 items the last check fails and nothing is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mLastVisibleItem + 1 == mAdapter.getItemCount() &&
                        !srl_record.isRefreshing() &&
                        mPushMessagePresenter.getPageSize() <= mAdapter.getItemCount()) {
                    mPushMessagePresenter.getPushMessage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position for the idle check above, and enables
                // pull-to-refresh only while the first row is fully visible, so dragging down
                // mid-list scrolls instead of refreshing.
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                srl_record.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        srl_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped and the gesture disabled right away; both are turned back
                // on in the success or failure callback.
                srl_record.setEnabled(false);
                srl_record.setRefreshing(false);
                mPushMessagePresenter.getPushMessageRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first, so returning from the detail screen
        // reloads the records.
        srl_record.setRefreshing(true);
        mPushMessagePresenter.getPushMessageRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent it = new Intent(this, MsgDetailActivity.class);
        // Position indexes the list directly, so it must match the adapter's rows; the record
        // travels as an extra together with a flag marking it as an authorization record.
        it.putExtra("GetPushMessageDto", list.get(position));
        it.putExtra("isAuthorizationRecord", true);
        startActivity(it);
    }

    @Override
    public void getPushMessageSuccess(List<GetPushMessageDto> dtos) {
        srl_record.setEnabled(true);
        srl_record.setRefreshing(false);
        srl_record.setVisibility(View.VISIBLE);
        rl_no_record.setVisibility(View.GONE);
        // Existing rows are dropped and replaced with the returned list, whether the call came
        // from a refresh or a page fetch.
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(dtos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPushMessageFailure(String msg) {
        srl_record.setEnabled(true);
        srl_record.setRefreshing(false);
        srl_record.setVisibility(View.GONE);
        rl_no_record.setVisibility(View.VISIBLE);
        // The message text picks the display: a network message is shown as is, no data shows an
        // empty-records note, no more pages only toasts and keeps the list visible, and anything
        // else shows a generic failure note.
        if ("网络异常,请稍候再试...".equals(msg)) {
            tv_no_record.setText(msg);
        } else if ("没有数据".equals(msg)) {
            tv_no_record.setText("您目前还没有授权记录哦！");
        } else if ("没有更多加载了......".equals(msg)) {
            showToast("没有更多加载了......");
            srl_record.setVisibility(View.VISIBLE);
            rl_no_record.setVisibility(View.GONE);
        }else {
            tv_no_record.setText("获取授权记录失败，请稍后再试");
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
}
