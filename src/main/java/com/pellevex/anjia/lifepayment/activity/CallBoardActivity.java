/*
 * Shows a pull-to-refresh list of notices for the current community, with data supplied by a
 * FindNoticePresenter that calls back into this activity through FindNoticeView. init sets up the
 * RecyclerView and asks for the first page. Scrolling to the end asks for more, and pulling down
 * asks for a refresh. Each success callback replaces the shared list and notifies the adapter.
 * Failure messages are matched against string resources to choose between a toast and the empty
 * view, and tapping an item opens NoticeDetailActivity with that notice.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.lifepayment.adapter.CallBoardAdapter;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.presenter.FindNoticePresenter;
import com.pellevex.anjia.lifepayment.presenter.FindNoticePresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindNoticeView;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_call_board)
public class CallBoardActivity extends BaseActivity implements CustomItemClickListener,FindNoticeView {

    @ViewInject(R.id.srl_has_data)
    private SwipeRefreshLayout srl_has_data;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.tv_no_data)
    private TextView tv_no_data;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<FindNoticeDto> list = new ArrayList<FindNoticeDto>();
    private CallBoardAdapter mAdapter;

    /**
     * Last visible adapter position, updated on every scroll and read when scrolling stops to
     * detect the end of the list.
     */
    private int mLastVisibleItem;

    private FindNoticePresenter mNoticePresenter = new FindNoticePresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // The return value is ignored here; list setup and the first request happen in init.
        interceptorUserLogin(CallBoardActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("公告板");
        initView();
        mNoticePresenter.findNotice();
    }

    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //新建适配器mAdapter
        mAdapter = new CallBoardAdapter(this, list,this);
        // The adapter gets this activity as its CustomItemClickListener, which routes taps to
        // onItemClick.
        recycler_view.setAdapter(mAdapter);  //设置适配器mAdapter
        recycler_view.setLayoutManager(mLinearLayoutManager);  //设置线性LayoutManager
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addItemDecoration(new SpaceItmeDecoration(2));

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last item is on screen and no
                // refresh is in progress. The item count must also be at least the presenter's
                // page size: with a page size of 10, 10 items loads more, while 7 items means a
                // short page and nothing is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItem + 1) == mAdapter.getItemCount()
                        && !srl_has_data.isRefreshing()) {
                    //滚动停止且已到最后一项时，加载更多
                    if (mNoticePresenter.getPageSize() <= mAdapter.getItemCount()) {
                        mNoticePresenter.findNotice();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                //当第一个完全显示时 允许刷新
                srl_has_data.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

        });

        srl_has_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping is disabled and the spinner hidden at once; the success or failure
                // callback re-enables swiping when the request ends.
                srl_has_data.setEnabled(false);
                srl_has_data.setRefreshing(false);
                mNoticePresenter.findNoticeRefresh();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent it = new Intent(this,NoticeDetailActivity.class);
        // Passes the tapped notice itself from the shared list under the key "FindNoticeDto".
        it.putExtra("FindNoticeDto",list.get(position));
        startActivity(it);
    }

    @Override
    public String getCommunityNumber() {
        // With no current community selected, an empty community number is sent rather than null.
        return Constant.currentCommunity == null ? "" : Constant.currentCommunity.getCommunityNumber();
    }

    @Override
    public void findNoticeSuccess(List<FindNoticeDto> dtos) {
        srl_has_data.setEnabled(true);
        srl_has_data.setRefreshing(false);
        srl_has_data.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        // Whether the result is a refresh or another page, the list ends up holding only the
        // latest dtos.
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(dtos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void findNoticeFailure(String msg) {
        srl_has_data.setEnabled(true);
        srl_has_data.setRefreshing(false);
        // A "no more" message keeps the existing list on screen and only shows a toast. Any other
        // message hides the list and shows the empty view with either the no-notices text or a
        // generic failure text.
        if (getResources().getString(R.string.req_no_more).equals(msg)) {
            srl_has_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            showToast(msg);
        } else {
            srl_has_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
            if (getResources().getString(R.string.req_no_data).equals(msg)) {
                tv_no_data.setText("暂无公告信息");
            } else {
                tv_no_data.setText("获取公告信息失败，请稍后再试");
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("加载中...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }
}
