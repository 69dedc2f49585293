/*
 * Lists items from the express-list presenter for the saved city, with pull-to-refresh and
 * load-more. On creation it sends a refresh request when the network is online and shows an error
 * panel when it is not. Reaching the end of a list of at least 20 items asks for more. Each
 * success replaces the whole list. Failures either toast the no-more message or swap the list for
 * a panel whose text depends on the message. Tapping a row opens the detail screen with that
 * item's id.
 */
package com.pellevex.anjia.home.activities.express;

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
import com.pellevex.anjia.dto.LettersDto;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenter;
import com.pellevex.anjia.home.presenter.express.GetExpressListPresenterImpl;
import com.pellevex.anjia.home.view.GetExpressListView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.NetUtil;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_express_list)
public class ExpressListActivity extends BaseActivity implements CustomItemClickListener, GetExpressListView {
    @ViewInject(R.id.rv_express)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_express)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initView and handed to the adapter, so the adapter reads this same instance.
     */
    private List<LettersDto> list = null;
    private GetExpressListPresenter listPresenter;
    private LinearLayoutManager linearLayoutManager;
    private ExpressListAdapter adapter;
    //最后一个可见条目的位置
    private int lastVisibleItem;
    @ViewInject(R.id.rl_no_find)
    private RelativeLayout rlNone;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;


    public ExpressListActivity() {
        // The presenter is built in the constructor with this activity as its view, before
        // onCreate injects any views.
        listPresenter = new GetExpressListPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ExpressListActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ExpressListAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动状态变化时
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, no refresh is running and the list
                // holds at least 20 items. For example, with 20 items the last visible position
                // must be 19, since 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE//是不是静止
                        && lastVisibleItem + 1 == adapter.getItemCount() && !swipeRefreshLayout.isRefreshing() && adapter.getItemCount() >= 20) {
                    listPresenter.getExpressList();
                }
            }

            //滑动时执行
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);//只有第一个条目完全可见时才允许下拉刷新
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setEnabled(false);//刷新时不可以再刷新了
                // Swipe stays disabled until success or failure turns it back on.
                listPresenter.getExpressListRefresh();
            }
        });
        // Offline at start, no request is sent and the no-data panel shows the network message
        // instead.
        if (!NetUtil.isNetOnline()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            rlNone.setVisibility(View.VISIBLE);
            tvTitle.setText("获取失败，请检查网络后重试");
        } else {
            listPresenter.getExpressListRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("安心快报");
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against stale positions, such as -1 from a row being removed, or a tap while the
        // list is empty.
        if (list != null && list.size() > 0 && position > -1 && position < list.size()) {
            Intent intent = new Intent(this, ExpressListDetailActivity.class);
            intent.putExtra("id", list.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public String cityCode() {
        // Reads "cityNo" from the "AXD" preferences, null when it was never saved.
        return SharedPreferencesUtil.read("AXD", "cityNo", String.class, null);
    }

    @Override
    public void success(List<LettersDto> dtoList) {
        // Undoes any earlier failure panel and ends the refresh spinner before the new data is
        // shown.
        rlNone.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        // Clearing first means every success replaces the list instead of appending to it.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(String msg) {
        // The spinner is always stopped and swipe re-enabled; an empty or null message leaves the
        // panels as they are.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        if (StringUtils.hasLength(msg)) {
            // The exact text decides the outcome: the no-more message only toasts and keeps the
            // list, the network message shows the network panel, and any other text shows the
            // no-data panel.
            if ("没有更多加载了~".equals(msg)) {
                showToast(msg);
            } else {
                if ("请检查网络".equals(msg)) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlNone.setVisibility(View.VISIBLE);
                    tvTitle.setText("获取失败，请检查网络后重试");
                } else {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    rlNone.setVisibility(View.VISIBLE);
                    tvTitle.setText("没发现数据，看看其它的吧！");
                }
            }
        }
    }
}
