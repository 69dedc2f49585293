/*
 * Shows the user's usage records in a paged RecyclerView with pull-to-refresh and loading of the
 * next page on reaching the end. Each request wraps a page size of 10 and a page number in a
 * MyOrderVo for the presenter, which answers through setMyCards. setMyCards appends each page to
 * dtoList, which the MyCardAdapter shares, and advances pageNo so the next end-of-list scroll asks
 * for the following page. An empty first page replaces the list with the empty-data layout, and a
 * refresh resets pageNo to 1 and clears the list before fetching again.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.my.adapter.MyCardAdapter;
import com.pellevex.anjia.my.presenter.MyOrderPresenter;
import com.pellevex.anjia.my.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.my.view.MyCardsView;
import com.pellevex.anjia.vo.MyOrderVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @name 使用记录
 */
@ContentView(R.layout.activity_package_recordset)
public class PackageRecordsetActivity extends BaseActivity implements MyCardsView {
    // 每页加载条数
    private static final int pageSize = 10;

    // 适配器
    private MyCardAdapter adapter = null;
    /**
     * The same list instance the adapter displays; it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MyOrderDto> dtoList;
    private final MyOrderPresenter presenter = new MyOrderPresenterImpl(this);

    @ViewInject(R.id.recordset_list_View)
    private RecyclerView recordsetList;
    @ViewInject(R.id.ll_tv_package)
    RelativeLayout ll_tv_package;

    @ViewInject(R.id.srl_my_entrepreneurship)
    private SwipeRefreshLayout srlEntrepreneurship;

    private LinearLayoutManager linearLayoutManager;

    // 滑动的最后一条索引
    private int lastVisibleItem;
    // 第几页
    private int pageNo = 1;
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(PackageRecordsetActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        initView();
        if (dtoList != null && dtoList.size() > 0) {
            dtoList.clear();
        }
        // Asks for page 1 while pageNo is still 1, so setMyCards treats the answer as the first
        // page.
        getMyCardS(pageSize, 1);
    }

    private void getMyCardS(int pageSize, int pagNo) {
        // The first constructor argument is passed as null; only page size and page number are set
        // here.
        MyOrderVo myOrderVo = new MyOrderVo(null, pageSize, pagNo);
        presenter.getMyCardS(myOrderVo);

    }

    @Override
    protected void init() {
        setTitle("使用记录");
    }

    private void initView() {
        dtoList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MyCardAdapter(dtoList, this);
        srlEntrepreneurship.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the shared list so setMyCards rebuilds it from
                // scratch.
                pageNo = 1;
                dtoList.clear();
                adapter.notifyDataSetChanged();
                srlEntrepreneurship.setEnabled(srlEntrepreneurship.isRefreshing());
                getMyCardS(pageSize, pageNo);
            }
        });
        recordsetList.setLayoutManager(linearLayoutManager);
        recordsetList.setItemAnimator(new DefaultItemAnimator());
        recordsetList.addItemDecoration(new SpaceItmeDecoration(50));
        recordsetList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when scrolling stops with the adapter's last item visible; with
                // 10 items that means lastVisibleItem is 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //如果最后一个可见的item是适配器的最后一个item则加载更多
                    if (!srlEntrepreneurship.isRefreshing()) {
                        getMyCardS(pageSize, pageNo);
                        srlEntrepreneurship.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position for the idle check in onScrollStateChanged,
                // and allows pull-to-refresh only while the first item is fully visible at the
                // top.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                srlEntrepreneurship.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        recordsetList.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void setMyCards(List<MyOrderDto> myOrderDtos, int totalpages) {
        // First page with 10 records: pageNo goes from 1 to 2 and the records are appended, so the
        // next end-of-list scroll asks for page 2. A later empty page leaves pageNo at 2 and shows
        // the no-more message. An empty first page, with pageNo still 1, falls to the else branch.
        if (myOrderDtos != null && myOrderDtos.size() > 0 || pageNo > 1) {
            pageNo++;
            if (myOrderDtos != null && myOrderDtos.size() == 0) {
                pageNo--;
                showMsg("没有更多加载了");
            } else {
                dtoList.addAll(myOrderDtos);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Hides the refresh layout, and with it the list, and shows the empty-data view.
            srlEntrepreneurship.setVisibility(View.GONE);
            ll_tv_package.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing()) {
            showProgressDialog("");
        }
    }

    @Override
    public void hideProgress() {
        // Ends both the progress dialog and any pull-to-refresh spinner; any exception is printed
        // and not rethrown.
        try {
            dismissProgressDialog();
            srlEntrepreneurship.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMsg(String msg) {
        super.showToast(msg);
    }
}
