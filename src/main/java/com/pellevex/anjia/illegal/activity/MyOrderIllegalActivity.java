/*
 * Lists the user's orders in a pull-to-refresh RecyclerView, fed by MyOrderIllegalPresenter, which
 * calls back into the MyOrderIllegalView methods here. A refresh is requested on every onResume
 * and on each pull gesture. Reaching the last item once scrolling stops asks for more. When
 * loading fails or returns nothing, the list is swapped for an empty panel whose text explains why
 * and can be tapped to retry. The list field is shared with the adapter, and each success callback
 * replaces its contents.
 */
package com.pellevex.anjia.illegal.activity;

import android.content.Intent;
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
import com.pellevex.anjia.illegal.adapter.MyOrderIllegalAdapter;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.presenter.MyOrderIllegalPresenter;
import com.pellevex.anjia.illegal.presenter.MyOrderIllegalPresenterImpl;
import com.pellevex.anjia.illegal.view.MyOrderIllegalView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单
 */
@ContentView(R.layout.activity_illegal_order)
public class MyOrderIllegalActivity extends BaseActivity implements MyOrderIllegalView, CustomItemClickListener {

    @ViewInject(R.id.srl_illegal_order)
    private SwipeRefreshLayout srl_illegal_order;
    @ViewInject(R.id.rv_illegal_order)
    private RecyclerView rv_illegal_order;
    @ViewInject(R.id.rl_none_illegal_order)
    private RelativeLayout rl_none_illegal_order;
    @ViewInject(R.id.tv_fragment_order)
    private TextView tv_fragment_order;

    private LinearLayoutManager mLinearLayoutManager;
    private MyOrderIllegalAdapter mAdapter;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private List<MyOrderIllegalDto> list = new ArrayList<>();

    /**
     * Written in onScrolled and read when scrolling becomes idle, to tell whether the bottom row
     * is on screen.
     */
    private int mLastVisibleItem;
    /**
     * Built at field initialisation with this activity as its view, so it exists before onCreate
     * or onResume use it.
     */
    private MyOrderIllegalPresenter mPresenter = new MyOrderIllegalPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(MyOrderIllegalActivity.class, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads the orders each time the screen returns to the foreground, for
        // example after coming back from an order's detail page.
        mPresenter.getMyOrderIllegalRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("我的订单");
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyOrderIllegalAdapter(this, list,this);
        rv_illegal_order.setLayoutManager(mLinearLayoutManager);
        rv_illegal_order.setItemAnimator(new DefaultItemAnimator());
        //分割线
        rv_illegal_order.addItemDecoration(new SpaceItmeDecoration(50));
        rv_illegal_order.setAdapter(mAdapter);
        rv_illegal_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only when scrolling has stopped on the last row and no refresh is
                // running. With 10 items, a last visible position of 9 gives 9 + 1 == 10 and
                // triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mAdapter.getItemCount() && !(srl_illegal_order.isRefreshing())) {
                    mPresenter.getMyOrderIllegal();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is allowed only while the first row is fully visible, so pulling
                // down in the middle of the list scrolls instead of refreshing.
                srl_illegal_order.setEnabled(mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true : false);
            }
        });
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled while the request runs to block a second pull; both success and failure
                // callbacks enable it again.
                srl_illegal_order.setEnabled(false);
                mPresenter.getMyOrderIllegalRefresh();
            }
        };
        srl_illegal_order.setOnRefreshListener(listener);
        tv_fragment_order.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the icon is drawn at three quarters of its size as touch feedback, for
                // example 200x160 becomes 150x120. Release restores full size and retries the
                // load.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        Drawable drawable = getResources().getDrawable(R.drawable.img_not_find);
                        drawable.setBounds(0, 0, (drawable.getMinimumWidth() * 3 / 4), (drawable.getMinimumHeight() * 3 / 4));
                        tv_fragment_order.setCompoundDrawables(null, drawable, null, null);
                        break;
                    case MotionEvent.ACTION_UP:// 松开
                        Drawable drawableUP = getResources().getDrawable(R.drawable.img_not_find);
                        drawableUP.setBounds(0, 0, drawableUP.getMinimumWidth(), drawableUP.getMinimumHeight());
                        tv_fragment_order.setCompoundDrawables(null, drawableUP, null, null);
                        initMyOrderIllegal();
                        break;
                }
                // Consuming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming
                // to this listener.
                return true; //注意这里返回true
            }
        });
    }

    /**
     * 获取我的订单数据
     */
    private void initMyOrderIllegal() {
        // When offline no request is made and the empty panel shows a network retry message
        // instead.
        if (NetUtil.isNetOnline()) {
            mPresenter.getMyOrderIllegal();
        } else {
            setNoDataView("获取失败，请检查网络后点击重新加载");
        }
    }

    /**
     * 设置无我的订单数据
     *
     * @param msg 提示信息
     */
    private void setNoDataView(String msg) {
        // Also stops the refresh spinner, so a failed pull does not leave it turning.
        srl_illegal_order.setVisibility(View.GONE);
        rl_none_illegal_order.setVisibility(View.VISIBLE);
        srl_illegal_order.setRefreshing(false);
        tv_fragment_order.setText(msg);
    }

    @Override
    public void getMyOrderIllegalSuccess(List<MyOrderIllegalDto> dtoList) {
        srl_illegal_order.setVisibility(View.VISIBLE);
        rl_none_illegal_order.setVisibility(View.GONE);
        srl_illegal_order.setEnabled(true);
        srl_illegal_order.setRefreshing(false);
        // Contents are cleared and refilled, so whatever list the presenter passes becomes the
        // whole list; nothing is appended here.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(dtoList);
        // The adapter is only created in init, so a callback arriving before that just fills the
        // list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMyOrderIllegalFailure(String msg) {
        srl_illegal_order.setEnabled(true);
        srl_illegal_order.setRefreshing(false);
        // Branches on the exact message text. The end-of-list message keeps the current list and
        // only toasts. The no-data message shows an empty-orders panel. Any other text shows a
        // tap-to-reload panel.
        if ("没有更多加载了......".equals(msg)) {
            srl_illegal_order.setVisibility(View.VISIBLE);
            rl_none_illegal_order.setVisibility(View.GONE);
            showToast(msg);
        } else if ("没有数据".equals(msg)) {
            srl_illegal_order.setVisibility(View.GONE);
            rl_none_illegal_order.setVisibility(View.VISIBLE);
            setNoDataView("你目前还没有违章订单哦！");
        } else {
            srl_illegal_order.setVisibility(View.GONE);
            rl_none_illegal_order.setVisibility(View.VISIBLE);
            setNoDataView("获取订单信息失败，点击重新加载");
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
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
    public void onItemClick(View view, int position) {
        // Guards against empty lists and out-of-range positions before reading the tapped order.
        if (list != null && list.size() > 0){
            if (position > -1 && position < list.size()){
                Intent intent = new Intent(this,IllegalOrderDetailActivity.class);
                // putExtra accepts the DTO directly, so MyOrderIllegalDto is Serializable or
                // Parcelable; the detail screen receives it under "dto".
                intent.putExtra("dto",list.get(position));
                startActivity(intent);
            }
        }
    }
}
