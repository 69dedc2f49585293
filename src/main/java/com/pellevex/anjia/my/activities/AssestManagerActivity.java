/*
 * Lists wallet transfer records from the server, ten per request. Pulling down reloads page one
 * and scrolling to the end loads the next page. Every load goes through loadRecords, guarded by
 * the loading flag so only one request runs at a time; onFinished clears the flag and stops the
 * progress dialog and refresh spinner. pageNo is the next page to ask for: it advances only when a
 * page returns records and is reset to 1 by a refresh, and page 1 replaces the list while later
 * pages append to it.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.dto.RAccountTransferRecord;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.AssestManagerRecordAdapter;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资产记录：钱包的收支明细，10 条一页，下拉刷新、滑到底加载下一页。
 */
@ContentView(R.layout.activity_assest_manager)
public class AssestManagerActivity extends BaseActivity implements CustomItemClickListener {

    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.srl_assest_manager)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.rv_assest_manager)
    private RecyclerView recyclerView;
    @ViewInject(R.id.rl_assest_manager_none)
    private RelativeLayout rlNone;

    private List<RAccountTransferRecord> records = new ArrayList<>();
    private AssestManagerRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the last visible row; it is updated on every scroll and read when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /** 下一次请求的页码 */
    private int pageNo = 1;
    /** 是否有请求尚未返回 */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("资产记录");
        adapter = new AssestManagerRecordAdapter(this, this, records);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops on the last row, the list holds at least a
                // full page and no refresh is running. For example, with 10 records the last
                // position is 9, and 9 + 1 == 10 triggers the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && adapter.getItemCount() >= PAGE_SIZE && !swipeRefreshLayout.isRefreshing()) {
                    loadRecords();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is running, the spinner is stopped at once and pageNo is left
                // alone, so a refresh cannot reset the page under a request already on its way.
                if (loading) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Resetting to 1 makes the response replace the list rather than append to it.
                pageNo = 1;
                loadRecords();
            }
        });
        // The progress dialog for the first load is dismissed in onFinished.
        showProgressDialog("");
        loadRecords();
    }

    private void loadRecords() {
        // Blocks overlapping requests; only onFinished clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        // The request starts from an empty BaseVo converted by HttpUtil; the page number and size
        // are added as body fields.
        RequestParams params = HttpUtil.convertVo2Params(new BaseVo(), "https://admin.wallet-service.example/memberAccount/order/getAccountTransferRecords.jhtml");
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto dto = JSON.parseObject(result, BaseDto.class);
                // A missing body or any code other than 200 shows a message and keeps the current
                // list and pageNo.
                if (dto == null || dto.getCode() != 200) {
                    showToast(dto == null ? "未获取到相关数据，请稍后再试" : dto.getMsg());
                    showRecords();
                    return;
                }
                JSONObject extrDatas = dto.getExtrDatas(JSONObject.class);
                // Records come from the "records" field of extrDatas; a missing extrDatas gives no
                // list.
                List<RAccountTransferRecord> list = extrDatas == null ? null
                        : JSON.parseArray(extrDatas.getString("records"), RAccountTransferRecord.class);
                // Page 1 clears the list before adding, so a refresh replaces the old records. It
                // clears even when page 1 comes back empty, which then shows the empty view.
                if (pageNo == 1) {
                    records.clear();
                }
                // pageNo advances only when records arrived, so an empty page is asked for again
                // next time. For a later page, an empty result only shows a toast.
                if (list != null && !list.isEmpty()) {
                    records.addAll(list);
                    pageNo++;
                } else if (pageNo > 1) {
                    showToast("没有更多加载了");
                }
                showRecords();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error leaves the records and pageNo unchanged.
                showToast("网络异常,请稍后再试");
                showRecords();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the flag, the dialog and the spinner are
                // reset on either path.
                loading = false;
                dismissProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showRecords() {
        adapter.notifyDataSetChanged();
        // The empty view is shown only when no records are held.
        rlNone.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
