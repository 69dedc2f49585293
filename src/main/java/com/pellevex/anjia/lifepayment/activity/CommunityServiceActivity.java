/*
 * Lists community repair requests, with pull-to-refresh, load-more on scroll and a dropdown that
 * filters by status. onCreate builds everything through initView only when the login check passes.
 * Results come back through the FindRepairListView callbacks, and a non-empty result is appended
 * to mCommunityServiceDtoList, which the adapter displays. Pull-to-refresh and every filter choice
 * clear the list before calling refreshCommunityServices. Reaching the end of a list of at least
 * 20 rows calls addCommunityServices, and the current filter is exposed through getStatus. Tapping
 * a row opens its detail screen by id, and the add button opens the new-repair screen.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lifepayment.adapter.CommunityServiceAdapter;
import com.pellevex.anjia.lifepayment.dto.CommunityRepairDto;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenter;
import com.pellevex.anjia.lifepayment.presenter.RepairControlPresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindRepairListView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_community_service)
public class CommunityServiceActivity extends BaseActivity implements CustomItemClickListener, View.OnClickListener, FindRepairListView {
    /**
     * 小区服务Adapter
     */
    private CommunityServiceAdapter communityServiceAdapter;
    /**
     * recyclerView
     */
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * 上下拉、刷新
     */
    @ViewInject(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 控制小区服务业务逻辑类
     */
    public RepairControlPresenter communityServicePresenter;
    /**
     * 小区服务列表集合
     */
    private List<CommunityRepairDto> mCommunityServiceDtoList;
    /**
     * 暂无数据提示
     */
    @ViewInject(R.id.rl_none_data)
    public RelativeLayout rl_none_data;
    /**
     * LayoutManager
     */
    private LinearLayoutManager layoutManager;
    /**
     * 最后一个可见条目
     */
    private int lastVisibleItem;
    /**
     * The dropdown of status options. Tapping rl_title shows or hides it, and choosing an option
     * hides it again.
     */
    @ViewInject(R.id.ll_container)
    private LinearLayout ll_container;
    /**
     * Points down while the dropdown is hidden and up while it is open.
     */
    @ViewInject(R.id.iv_buttom_arrow)
    private ImageView iv_buttom_arrow;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;
    /**
     * The five options set status to 0–4 in onClick and are recoloured by setTopTitleColor.
     */
    @ViewInject(R.id.tv_all)
    public TextView tv_all;
    @ViewInject(R.id.tv_waite_confirmed)
    public TextView tv_waite_confirmed;
    @ViewInject(R.id.tv_operating)
    public TextView tv_operating;
    @ViewInject(R.id.tv_has_operated)
    public TextView tv_has_operated;
    @ViewInject(R.id.tv_has_comment)
    public TextView tv_has_comment;
    /**
     * 状态（0全部，1待确认,2处理中，3处理完成，4已评价）
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // initView runs only when interceptorUserLogin returns true. Otherwise the presenter,
        // adapter and listeners are never created. init is empty, so all setup lives here.
        if (interceptorUserLogin(CommunityServiceActivity.class, savedInstanceState)) {
            initView();
        }
    }

    @Override
    protected void init() {

    }

    private void getData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Event(value = {R.id.add_repair_iv})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.add_repair_iv:
                startActivity(new Intent(this, TheRepairActivity.class));
                break;
        }
    }


    private void initView() {
        setTitle("小区报修");
        // The presenter receives this activity as its FindRepairListView.
        communityServicePresenter = new RepairControlPresenterImpl(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The list is created once and handed to the adapter. Later code only clears it or appends
        // to it.
        mCommunityServiceDtoList = new ArrayList<>();
        communityServiceAdapter = new CommunityServiceAdapter(this, mCommunityServiceDtoList, this);
        recyclerView.setAdapter(communityServiceAdapter);
        rl_title.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_waite_confirmed.setOnClickListener(this);
        tv_operating.setOnClickListener(this);
        tv_has_operated.setOnClickListener(this);
        tv_has_comment.setOnClickListener(this);
        /**
         * 设置下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before the reload because the success callback appends. Without
                // the clear, the refreshed page would pile onto the old rows.
                if (mCommunityServiceDtoList != null)
                    mCommunityServiceDtoList.clear();
                communityServiceAdapter.notifyDataSetChanged();
                communityServicePresenter.refreshCommunityServices();
            }
        });
        /**
         * 监听滚动事件
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs four things: scrolling has stopped, at least 20 rows are loaded,
                // the last visible row is the last row, and no refresh is running. With 20 rows
                // and last visible index 19, 19+1 equals the count of 20, so more are requested. A
                // list of 12 rows never asks for more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 1) >= 20
                        && lastVisibleItem + 1 == communityServiceAdapter.getItemCount()
                        && !swipeRefreshLayout.isRefreshing()) {
                    /**
                     * 当前状态为停止滑动状态SCROLL_STATE_IDLE时，我们去检测lastVisibleItem变量的值，
                     * 如果发现它的值加1等于Adapter中的元素的总个数，就说明RecyclerView中的所有元素全部显示出来了
                     * 不在刷新状态
                     */
                    communityServicePresenter.addCommunityServices();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断recyclerView是否滑动到最底部
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-down is enabled only while row 0 is fully visible, so dragging down in the
                // middle of the list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        /**
         * 设置正在刷新
         */
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        communityServicePresenter.refreshCommunityServices();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a null list or a position outside it, for example a tap that arrives
        // after the list was cleared.
        if (mCommunityServiceDtoList == null)
            return;
        if (position < 0 || position >= mCommunityServiceDtoList.size())
            return;
        Intent intent = new Intent(this, TheRepairDetailActivity.class);
        // The detail screen receives the row's id under the "id" extra.
        intent.putExtra("id", mCommunityServiceDtoList.get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                showOrDissTop();
                break;
            case R.id.tv_all:
                status = 0;
                break;
            case R.id.tv_waite_confirmed:
                status = 1;
                break;
            case R.id.tv_operating:
                status = 2;
                break;
            case R.id.tv_has_operated:
                status = 3;
                break;
            case R.id.tv_has_comment:
                status = 4;
                break;

        }
        // Choosing any option, including the current one, clears the rows, reloads with the new
        // status, closes the dropdown and recolours the options.
        if (v.getId() != R.id.rl_title) {
            if (mCommunityServiceDtoList != null)
                mCommunityServiceDtoList.clear();
            communityServiceAdapter.notifyDataSetChanged();
            communityServicePresenter.refreshCommunityServices();
            ll_container.setVisibility(View.GONE);
            iv_buttom_arrow.setImageResource(R.drawable.image_arrow_buttom);
            setTopTitleColor();
        }

    }

    /**
     * 显示或隐藏顶部选项
     */
    private void showOrDissTop() {
        // VISIBLE is 0, while INVISIBLE (4) and GONE (8) are greater, so any hidden state opens
        // the dropdown.
        if (ll_container.getVisibility() > View.VISIBLE) {
            ll_container.setVisibility(View.VISIBLE);
            iv_buttom_arrow.setImageResource(R.drawable.image_arrow_up);
            // The options are recoloured only when the dropdown opens, so the current status shows
            // highlighted.
            setTopTitleColor();
        } else {
            ll_container.setVisibility(View.GONE);
            iv_buttom_arrow.setImageResource(R.drawable.image_arrow_buttom);
        }
    }

    private void setTopTitleColor() {
        // The option that matches status gets one colour and the other four get another. A status
        // outside 0–4 leaves the colours unchanged.
        switch (status) {
            case 0:
                tv_all.setTextColor(Color.parseColor("#FC8D68"));
                tv_waite_confirmed.setTextColor(Color.parseColor("#434343"));
                tv_operating.setTextColor(Color.parseColor("#434343"));
                tv_has_operated.setTextColor(Color.parseColor("#434343"));
                tv_has_comment.setTextColor(Color.parseColor("#434343"));
                break;
            case 1:
                tv_all.setTextColor(Color.parseColor("#434343"));
                tv_waite_confirmed.setTextColor(Color.parseColor("#FC8D68"));
                tv_operating.setTextColor(Color.parseColor("#434343"));
                tv_has_operated.setTextColor(Color.parseColor("#434343"));
                tv_has_comment.setTextColor(Color.parseColor("#434343"));
                break;
            case 2:
                tv_all.setTextColor(Color.parseColor("#434343"));
                tv_waite_confirmed.setTextColor(Color.parseColor("#434343"));
                tv_operating.setTextColor(Color.parseColor("#FC8D68"));
                tv_has_operated.setTextColor(Color.parseColor("#434343"));
                tv_has_comment.setTextColor(Color.parseColor("#434343"));
                break;
            case 3:
                tv_all.setTextColor(Color.parseColor("#434343"));
                tv_waite_confirmed.setTextColor(Color.parseColor("#434343"));
                tv_operating.setTextColor(Color.parseColor("#434343"));
                tv_has_operated.setTextColor(Color.parseColor("#FC8D68"));
                tv_has_comment.setTextColor(Color.parseColor("#434343"));
                break;
            case 4:
                tv_all.setTextColor(Color.parseColor("#434343"));
                tv_waite_confirmed.setTextColor(Color.parseColor("#434343"));
                tv_operating.setTextColor(Color.parseColor("#434343"));
                tv_has_operated.setTextColor(Color.parseColor("#434343"));
                tv_has_comment.setTextColor(Color.parseColor("#FC8D68"));
                break;
        }
    }

    @Override
    public void onGetCommunityServicesSuccess(List<CommunityRepairDto> communityServiceDtoList) {
        // The spinner is stopped in a posted Runnable, like where it was started, so the change
        // runs on the view's queue.
        dismissProgressDialog();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        rl_none_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // A non-empty page is appended. An empty page with rows already shown only toasts that
        // there is no more. An empty page with no rows shows the empty layout in place of the
        // list.
        if (EmptyUtils.isNotEmpty(communityServiceDtoList)) {
            mCommunityServiceDtoList.addAll(communityServiceDtoList);
            communityServiceAdapter.notifyDataSetChanged();
        } else if (EmptyUtils.isNotEmpty(mCommunityServiceDtoList)) {
            showMsg("没有更多加载了");
        } else {
            rl_none_data.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetCommunityServicesFailuer(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // A failure hides the list and shows the empty layout even when rows were already loaded.
        rl_none_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onGetCommunityServicesNoData(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The no-data callback only stops loading and shows the message. Rows and layout
        // visibility stay as they were.
        showMsg(msg);
    }

    @Override
    public int getStatus() {
        // Returns the filter chosen in onClick, 0 until an option is picked.
        return status;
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
