/*
 * Shows the signed-in user's rooms in a pull-to-refresh list and loads them through
 * GetMyRoomsPresenter, which answers through getMyRoomSuccess or getMyRoomFailure. A load starts
 * on every resume, on a swipe refresh, on a tap of the refresh icon or the message row, and when
 * scrolling stops at the end of a list of at least 10 items. Success refills the one list shared
 * with the adapter and shows it. Failure hides the list and shows the empty panel with a message.
 * A click on the title_enter view opens BindRoomActivity, and the adapter can switch the screen to
 * the empty panel through setNone.
 */
package com.pellevex.anjia.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.community.adapter.RoomManagerAdapter;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenter;
import com.pellevex.anjia.community.presenter.GetMyRoomsPresenterImpl;
import com.pellevex.anjia.community.view.GetMyRoomsView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_room_manager)
public class RoomManagerActivity extends BaseActivity implements View.OnClickListener,GetMyRoomsView,RoomManagerAdapter.OnSetNoneListener{
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    @ViewInject(R.id.ll_suggest_msg)
    private LinearLayout llSuggest;
    @ViewInject(R.id.iv_refresh)
    private ImageView ivRefresh;
    @ViewInject(R.id.tv_suggest_msg)
    private TextView tvSuggest;


    private RoomManagerAdapter adapter;
    /**
     * The same list object is handed to the adapter in init, so callbacks change it in place
     * rather than replacing it, or the adapter would keep showing stale data.
     */
    private List<MyRoomsDto> list;

    /**
     * Set in onScrolled and read when scrolling stops, to tell whether the last row is on screen.
     */
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;

    /**
     * Built in a field initializer with this passed in, so it exists before onCreate and init run.
     */
    private GetMyRoomsPresenter getMyRoomsPresenter = new GetMyRoomsPresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(RoomManagerActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("管理房间");
        setRightTitle("绑定房间", this);
        list = new ArrayList<>();
        ivRefresh.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
        adapter = new RoomManagerAdapter(this, list,this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reload when scrolling stops at the last item of a list with at least 10 entries
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !swipeRefreshLayout.isRefreshing() && adapter.getItemCount() >= 10) {
                    // With 12 rooms the last position is 11, and 11 + 1 == 12 triggers this; with
                    // 9 rooms nothing fires even at the bottom. getMyRooms takes no page argument
                    // and success replaces the whole list, so this refetches rather than appends.
                    getMyRoomsPresenter.getMyRooms();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only while item 0 is fully visible, so a downward pull in
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stays disabled during the request until getMyRoomSuccess or getMyRoomFailure
                // turns it back on, so further pulls start no extra loads meanwhile.
                swipeRefreshLayout.setEnabled(false);
                getMyRoomsPresenter.getMyRooms();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first display and the return from BindRoomActivity, so a newly bound
        // room shows up.
        getMyRoomsPresenter.getMyRooms();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_enter:
                startActivity(new Intent(this, BindRoomActivity.class));
                break;
            case R.id.iv_refresh:
            case R.id.ll_suggest_msg:
                getMyRoomsPresenter.getMyRooms();
                break;
        }
    }

    public void showPro(){
        showProgressDialog("请稍后......");
    }

    public void dissPro(){
        dismissProgressDialog();
    }

    @Override
    public void getMyRoomSuccess(List<MyRoomsDto> dtoList) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        rlNone.setVisibility(View.GONE);
        // The list is set in init and is not null here; an empty dtoList still hides the empty
        // panel and leaves an empty list on screen.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getMyRoomFailure(String msg) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
        // The message is matched exactly; only the network-error text leaves llSuggest enabled so
        // a tap retries, while the other cases disable it and leave ivRefresh as the way to
        // reload.
        if ("网络异常".equals(msg)) {
            tvSuggest.setText("网络异常，请检查网络后点击重试");
            llSuggest.setEnabled(true);
        } else if ("没有数据".equals(msg)) {
            tvSuggest.setText("暂无绑定房屋信息，请先绑定房屋");
            llSuggest.setEnabled(false);
        } else {
            tvSuggest.setText("oops，没有房屋信息，请刷新试试");
            llSuggest.setEnabled(false);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后......");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void setNone() {
        swipeRefreshLayout.setVisibility(View.GONE);
        rlNone.setVisibility(View.VISIBLE);
    }
}
