/*
 * Lists the user's car-wash orders in a paged RecyclerView with pull-to-refresh and load-more on
 * scroll, and routes row and button taps to the detail, open-lock, comment or cancel screens.
 * Pages are requested through MyOrderPresenter.getOrderInfos(pageNo), and results come back to
 * getOrderSuccess or getOrderFailure. Those callbacks advance pageNo, fill the orders list shared
 * with the adapter, and switch between the list and an empty-state layout. The fields pageNo,
 * isNotMore and isRefresh coordinate the two paths: a refresh resets the first two, and load-more
 * runs only when neither isNotMore nor isRefresh blocks it. Cancelling goes through a lazily built
 * dialog and PackageOrderPresenter, and its success triggers a full refresh.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.adapter.CarWashOrderAdapter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenterImpl;
import com.pellevex.anjia.carsebright.view.CancelOderView;
import com.pellevex.anjia.carsebright.view.CarWashOrderView;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.presenter.MyOrderPresenter;
import com.pellevex.anjia.my.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 点滴洗
 * 点滴洗订单管理
 */
@ContentView(R.layout.activity_car_wash_order)
public class CarWashOrderActivity extends BaseActivity implements CarWashOrderView, CustomItemClickListener
        , View.OnClickListener, CancelOderView {

    private CarWashOrderAdapter orderAdapter;
    /**
     * The same list instance is given to the adapter. It is cleared when page 1 arrives and
     * appended to for later pages, and the position field indexes into it.
     */
    private List<MyOrderDto> orders = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private MyOrderPresenter presenter = new MyOrderPresenterImpl(this);
    /**
     * Holds the next page to request, not the last one loaded. It is raised only after a non-empty
     * page, so after pages 1 and 2 have loaded it is 3.
     */
    private int pageNo = 1;//默认请求页
    /**
     * Set when a page after the first comes back empty, and cleared by a refresh; while set,
     * reaching the bottom only shows a message.
     */
    private boolean isNotMore = false;
    /**
     * Set while a load-more request is in flight so repeated idle scrolls do not send it twice;
     * closeRefresh clears it on both success and failure.
     */
    private boolean isRefresh = false;
    private int lastVisibleItem;
    private MyBaseDialog cancelDialog;
    private PackageOrderPresenter orderPresenter;
    /**
     * Index of the last tapped row; the cancel dialog's confirm button uses it to pick the order
     * to cancel.
     */
    private int position;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout refreshLayout;

    /**
     * Empty-state layout shown in place of the list when page 1 is empty or fails; it shares the
     * same refresh listener.
     */
    @ViewInject(R.id.no_info_refresh)
    private SwipeRefreshLayout noInfoRefresh;
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AxdApplication.addActivity(this);
        this.interceptorUserLogin(CarWashOrderActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so later resumes do not reload again unless the
        // flag is set anew.
        if (Constant.CONTROL_RESULT) {
            Constant.CONTROL_RESULT = false;
            onRefresh();
        }
    }

    @Override
    protected void init() {
        setTitle("点滴洗订单");
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both makes getOrderSuccess treat the reply as page 1, clearing the old
                // rows instead of appending to them.
                isNotMore = false;
                pageNo = 1;
                presenter.getOrderInfos(pageNo);
            }
        };

        // The activity is passed as the item click listener, so row and button taps arrive in
        // onItemClick.
        orderAdapter = new CarWashOrderAdapter(this, orders, this);
        noInfoRefresh.setOnRefreshListener(listener);
        refreshLayout.setOnRefreshListener(listener);
        recyclerView.setAdapter(orderAdapter);
        initView();
        onRefresh();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Lists with fewer than ten items never trigger load-more.
                if (orderAdapter.getItemCount() >= 10) {
                    // 滚动到底自动加载
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == orderAdapter.getItemCount()
                            && !refreshLayout.isRefreshing()) {
                        if (isNotMore) {
                            showMsg("没有更多加载了");
                        } else {
                            if (!isRefresh) {
                                isRefresh = true;
                                showProgress();
                                // No increment is needed here because getOrderSuccess already
                                // moved pageNo to the next page.
                                presenter.getOrderInfos(pageNo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible, so swiping
                // down in the middle of the list scrolls it instead.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    /**
     * execute SwipeRefreshLayout#onRefresh
     */
    private void onRefresh() {
        // setRefreshing does not call the listener, so the spinner is posted to run after layout
        // and the listener is called directly to start the load.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                          @Override
                          public void run() {
                              refreshLayout.setRefreshing(true);
                          }
                      }
            );
            listener.onRefresh();
        }
    }

    // 关闭下拉刷新
    private void closeRefresh() {
        // Clears the load-more guard and stops every progress indicator, whichever path started
        // the request.
        isRefresh = false;
        dismissProgressDialog();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                          @Override
                          public void run() {
                              refreshLayout.setRefreshing(false);
                          }
                      }
            );
        }
        if (noInfoRefresh.isRefreshing()) {
            noInfoRefresh.post(new Runnable() {
                          @Override
                          public void run() {
                              noInfoRefresh.setRefreshing(false);
                          }
                      }
            );
        }
    }

    private void open() {
        // The visibility checks make repeated calls no-ops; open and close only swap which layout
        // is shown.
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
            noInfoRefresh.setVisibility(View.GONE);
        }
    }

    private void close() {
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
            noInfoRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Null or empty messages, such as from a failure with no text, are dropped instead of
        // showing a blank toast.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void getOrderSuccess(List<MyOrderDto> orders) {
        // Spinners stop first so they end even when the page is empty.
        closeRefresh();
        if (EmptyUtils.isNotEmpty(orders)) {
            open();
            // 下拉刷新，理应清空数据
            if (this.pageNo == 1) {
                this.orders.clear();
            }
            // The page number grows only for a non-empty reply, so an empty or failed page is
            // requested again next time.
            this.pageNo += 1;
            this.orders.addAll(orders);
            orderAdapter.updateData(this.orders);
        } else {
            // An empty first page means there are no orders and shows the empty state; an empty
            // later page marks the end of the list.
            if (this.pageNo == 1) {
                close();
            } else {
                showMsg("没有更多数据了");
                isNotMore = true;
            }
        }
    }

    @Override
    public void getOrderFailure(String msg) {
        closeRefresh();
        showMsg(msg);
        // A failed later page keeps the current rows and leaves pageNo unchanged, so the next
        // scroll to the bottom retries it.
        if (pageNo == 1) {
            close();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MyOrderDto mMyOrderDto = orders.get(position);
        Intent it = null;
        // Saved for onClick, which cancels the order at this index after the dialog is confirmed.
        this.position = position;
        switch (view.getId()) {
            // Any view id other than the two buttons, such as the row itself, opens a detail
            // screen; order type 3 selects the self-help detail screen.
            default:
                if (mMyOrderDto.getOrderType() != null && mMyOrderDto.getOrderType() == 3) {
                    it = new Intent(CarWashOrderActivity.this, SelfHelpWashOrderDetailActivity.class);
                } else {
                    it = new Intent(CarWashOrderActivity.this, CarWashOrderDetailActivity.class);
                }
                it.putExtra("MyOrderDto", orders.get(position));
                break;
            case R.id.order_btn2:
                //验证参数信息准确性
                if (mMyOrderDto.getCabinetNum() != null && mMyOrderDto.getBoxNum() != null) {
                    // Both numbers are parsed with Integer.parseInt, which throws on non-numeric
                    // text; only null is checked first. The fourth argument is 1 here and for
                    // storing keys, and 2 for fetching them. When the order id's int value is 0,
                    // getId() is used instead.
                    CabinetEntity cabinetEntity = new CabinetEntity(
                            Integer.parseInt(mMyOrderDto.getCabinetNum()),
                            Integer.parseInt(mMyOrderDto.getBoxNum()),
                            mMyOrderDto.getBluetoothCertificate(),
                            1,
                            Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                    it = new Intent(this, OpenLockActivity.class);
                    cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                    it.putExtra("CabinetEntity", cabinetEntity);
                } else {
                    showMsg("存放的位置有误,无法完成拿取");
                    return;
                }
                break;
            case R.id.order_btn:
                // The action is chosen by the button's visible text, so these case strings must
                // match it exactly; any other text leaves the intent null and nothing starts.
                switch (((Button) view).getText().toString()) {
                    case "取消订单":
                        // No intent is built here; the dialog handles cancellation using the saved
                        // position.
                        showCancelDialog();
                        break;
                    case "去取钥匙":
                        //验证参数信息准确性
                        if (mMyOrderDto.getCabinetNum() != null && mMyOrderDto.getBoxNum() != null) {
                            CabinetEntity cabinetEntity = new CabinetEntity(
                                    Integer.parseInt(mMyOrderDto.getCabinetNum()),
                                    Integer.parseInt(mMyOrderDto.getBoxNum()),
                                    mMyOrderDto.getBluetoothCertificate(),
                                    2,
                                    Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                            it = new Intent(this, OpenLockActivity.class);
                            cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                            it.putExtra("CabinetEntity", cabinetEntity);
                        } else {
                            showMsg("存放的位置有误,无法完成拿取");
                            return;
                        }
                        break;
                    case "存放钥匙":
                        //验证参数信息准确性
                        if (mMyOrderDto.getCabinetNum() != null && mMyOrderDto.getBoxNum() != null) {
                            CabinetEntity cabinetEntity = new CabinetEntity(
                                    Integer.parseInt(mMyOrderDto.getCabinetNum()),
                                    Integer.parseInt(mMyOrderDto.getBoxNum()),
                                    mMyOrderDto.getBluetoothCertificate(),
                                    1,
                                    Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue()
                                            : mMyOrderDto.getId());
                            it = new Intent(this, OpenLockActivity.class);
                            cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                            it.putExtra("CabinetEntity", cabinetEntity);
                        } else {
                            showMsg("预存的位置有误,无法完成存放");
                            return;
                        }
                        break;
                    case "评价":
                        it = new Intent(this, CommentActivity.class);
                        it.putExtra("orderNo", orders.get(position).getOrderNo());
                        it.putExtra("packageName", orders.get(position).getPackageName());
                        it.putExtra("serviceDate", orders.get(position).getServiceDate());
                        break;
                }

                break;
        }
        // The intent stays null for a cancel request or for unrecognised button text.
        if (it != null) {
            startActivity(it);
        }
    }

    /**
     * 显示取消订单对话框
     */
    private void showCancelDialog() {
        // The dialog is built once and reused, and both of its buttons report to this activity's
        // onClick.
        if (cancelDialog == null) {
            View view = View.inflate(this, R.layout.layout_cancel_car_wash_order_dialog, null);
            view.findViewById(R.id.button_cancel).setOnClickListener(this);
            view.findViewById(R.id.button_confirm).setOnClickListener(this);
            cancelDialog = MyBaseDialog.getDialog(this, view);
        }
        cancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                cancelDialog.cancel();
                break;
            case R.id.button_confirm:
                // The dialog is closed before the request is sent; the presenter is created only
                // on first use.
                cancelDialog.cancel();
                if (orderPresenter == null) {
                    orderPresenter = new PackageOrderPresenterImpl(this);
                }
                orderPresenter.cancelOrder(orders.get(position).getOrderId());
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelOrderSuccess() {
        showMsg("操作成功");
        // Reloads from page 1 so the cancelled order's new state replaces the old rows.
        onRefresh();
    }
}
