/*
 * Shows the user's exchange records in a pull-to-refresh list backed by a presenter. init creates
 * the shared list, requests the first data and wires up the list, scroll paging and refresh. The
 * presenter answers through getExchangeRecordSuccess or getExchangeRecordFailure, which fill the
 * list or switch between the list, an error panel with tap-to-retry, and an empty-record panel.
 * The swipe layout is disabled while a refresh runs and is re-enabled by either callback.
 */
package com.pellevex.anjia.goldcard.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.goldcard.adapter.ExchangeRecordAdapter;
import com.pellevex.anjia.goldcard.dto.ExchangeRecordDto;
import com.pellevex.anjia.goldcard.presenter.ExchangeRecordPresenter;
import com.pellevex.anjia.goldcard.presenter.ExchangeRecordPresenterImpl;
import com.pellevex.anjia.goldcard.view.ExchangeRecordView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：兑换记录
 */
@ContentView(R.layout.activity_exchange_recode)
public class ExchangeRecordActivity extends BaseActivity implements ExchangeRecordView,CustomItemClickListener {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_exchange_record)
    private SwipeRefreshLayout srl_exchange_record;


    private ExchangeRecordAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index of the last visible row, updated on every scroll and read when scrolling stops to
     * decide on paging.
     */
    private int mLastVisibleItem;
    @ViewInject(R.id.rl_no_datas)
    private RelativeLayout rl_no_datas;
    @ViewInject(R.id.tv_no_datas)
    private TextView tv_no_datas;
    @ViewInject(R.id.rl_no_exchange_record)
    private RelativeLayout rl_no_exchange_record;
    /**
     * Created at construction with this activity as its view; results come back through the
     * ExchangeRecordView methods below.
     */
    private ExchangeRecordPresenter mPresenter = new ExchangeRecordPresenterImpl(this);
    private List<ExchangeRecordDto> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ExchangeRecordActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        this.setTitle("兑换记录");
        // Must exist before initEvent, because the adapter is built around this same list instance
        // and the callbacks refill it in place.
        list = new ArrayList<>();
        showProgressDialog("请稍后......");
        // The request starts before initEvent creates the adapter, which is why the success
        // callback checks mAdapter for null.
        mPresenter.getExchangeRecord();
        initEvent();
    }

    //设置界面和滚动
    private void initEvent() {
        srl_exchange_record.setVisibility(View.VISIBLE);
        rl_no_datas.setVisibility(View.GONE);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ExchangeRecordAdapter(this, list, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for more only when scrolling has stopped on the final row, no refresh is
                // running and at least one page is loaded: with a page size of 10 and 10 rows,
                // last visible index 9 gives 9 + 1 == 10 and triggers a request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisibleItem + 1 == mAdapter.getItemCount() && !srl_exchange_record.isRefreshing()
                        && mAdapter.getItemCount() >= mPresenter.getPageSize()) {
                    mPresenter.getExchangeRecord();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while the first row is fully visible, so dragging
                // down mid-list scrolls instead.
                srl_exchange_record.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        srl_exchange_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks a second pull until a success or failure callback re-enables it.
                srl_exchange_record.setEnabled(false);
                mPresenter.getExchangeRecordRefresh();
            }
        });

        //设置点击获取数据
        tv_no_datas.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable drawable = null;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing enlarges the icon to 1.5 times its minimum size, e.g. 40×40
                        // becomes 60×60; releasing restores it and retries.
                        drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, (int)(drawable.getMinimumWidth()*1.5),(int)( drawable.getMinimumHeight()*1.5));
                        tv_no_datas.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case MotionEvent.ACTION_UP:
                        drawable = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_no_datas.setCompoundDrawables(null, drawable, null, null);
                        initExchangeRecord();
                        break;
                }
                // Consuming every event keeps ACTION_UP coming to this listener, and that is where
                // the retry happens.
                return true;
            }
        });
    }

    private void initExchangeRecord(){
        // When offline, the request is skipped and the error panel shows a network hint instead.
        if(NetUtil.isNetOnline()){
            mPresenter.getExchangeRecord();
        }else{
            setNoDataView("获取失败，请检查网络后点击重新加载");
        }
    }

    //没有记录时 设置显示
    private void setNoDataView(String msg) {
        // Error state with retry text; the refresh spinner is stopped too so it does not keep
        // turning behind the hidden list.
        srl_exchange_record.setVisibility(View.GONE);
        rl_no_datas.setVisibility(View.VISIBLE);
        srl_exchange_record.setRefreshing(false);
        tv_no_datas.setText(msg);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void getExchangeRecordSuccess(List<ExchangeRecordDto> exchangeRecordDtos) {
        // Either callback re-enables the swipe layout that onRefresh disabled.
        srl_exchange_record.setEnabled(true);
        srl_exchange_record.setRefreshing(false);
        srl_exchange_record.setVisibility(View.VISIBLE);
        rl_no_datas.setVisibility(View.GONE);
        if(null != list && list.size() > 0) {
            list.clear();//刷新全部数据
        }
        list.addAll(exchangeRecordDtos);
        if(null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getExchangeRecordFailure(String msg) {
        srl_exchange_record.setEnabled(true);
        srl_exchange_record.setRefreshing(false);
        // The branch depends on the exact message text from the presenter: the end-of-data text
        // keeps the current list and only shows a toast, the no-data text shows the empty-record
        // panel, and any other text shows the retry panel.
        if("没有更多加载了......".equals(msg)){
            srl_exchange_record.setVisibility(View.VISIBLE);
            rl_no_datas.setVisibility(View.GONE);
            rl_no_exchange_record.setVisibility(View.GONE);
            showToast(msg);
        }else if("没有数据".equals(msg)){
            srl_exchange_record.setVisibility(View.GONE);
            rl_no_datas.setVisibility(View.GONE);
            rl_no_exchange_record.setVisibility(View.VISIBLE);
        }else {
            srl_exchange_record.setVisibility(View.GONE);
            rl_no_datas.setVisibility(View.VISIBLE);
            rl_no_exchange_record.setVisibility(View.GONE);
            setNoDataView("获取兑换信息失败，点击重新加载");
        }
    }
    @Override
    public void showProgress() {
        // Uses an empty message, unlike the "请稍后......" text shown from init.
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
    @Override
    protected void onPause() {
        super.onPause();
        //界面停止的时候隐藏对话框
        dismissProgressDialog();
    }

}
