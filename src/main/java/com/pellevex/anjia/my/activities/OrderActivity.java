/*
 * Shows orders from six service categories in one RecyclerView, with pull-to-refresh, load-more
 * paging and a pop-up selector for switching categories. The current category is an int kept in
 * shared preferences under "AXD"/"orderType". init seeds it from the intent and the selector
 * buttons overwrite it. Every resume, refresh, scroll and item-click handler reads it back to pick
 * the list, adapter and presenter to use. A refresh clears the category's list and asks its
 * presenter for the first page, and the presenter answers through the view callbacks here, which
 * append rows and switch between the list and an empty placeholder. Row buttons call back into
 * this activity to open detail, payment, lock or review screens, or to cancel or confirm orders
 * through the matching presenter.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.CarWashOrderDetailActivity;
import com.pellevex.anjia.carsebright.activitise.CommentActivity;
import com.pellevex.anjia.carsebright.activitise.OpenLockActivity;
import com.pellevex.anjia.carsebright.activitise.SelfHelpWashOrderDetailActivity;
import com.pellevex.anjia.carsebright.adapter.CarWashOrderAdapter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenter;
import com.pellevex.anjia.carsebright.presenter.PackageOrderPresenterImpl;
import com.pellevex.anjia.carsebright.view.CancelOderView;
import com.pellevex.anjia.carsebright.view.CarWashOrderView;
import com.pellevex.anjia.dto.BookBerthDto;
import com.pellevex.anjia.dto.CabinetEntity;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;
import com.pellevex.anjia.dto.MyOrderDto;
import com.pellevex.anjia.dto.MyOrderListRecord;
import com.pellevex.anjia.dto.WashClothesOrderDto;
import com.pellevex.anjia.epark.activities.EParkOrderPayActivity;
import com.pellevex.anjia.epark.activities.EparkOrderDetailActivity;
import com.pellevex.anjia.epark.activities.ParkPayActivity;
import com.pellevex.anjia.epark.adapter.SubOrderAdapter;
import com.pellevex.anjia.epark.dto.AllListDto;
import com.pellevex.anjia.epark.view.MyOrderView;
import com.pellevex.anjia.home.activities.insurance.InsuranceOrderDetailActivity;
import com.pellevex.anjia.home.adapter.CarInsuranceOrderAdapter;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenter;
import com.pellevex.anjia.home.presenter.insurance.CarInsuranceOrderPresenterImpl;
import com.pellevex.anjia.home.view.CarInsuranceOrderView;
import com.pellevex.anjia.illegal.activity.IllegalOrderDetailActivity;
import com.pellevex.anjia.illegal.adapter.MyOrderIllegalAdapter;
import com.pellevex.anjia.illegal.dto.MyOrderIllegalDto;
import com.pellevex.anjia.illegal.presenter.MyOrderIllegalPresenter;
import com.pellevex.anjia.illegal.presenter.MyOrderIllegalPresenterImpl;
import com.pellevex.anjia.illegal.view.MyOrderIllegalView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.market.activity.GoodReviewsActivity;
import com.pellevex.anjia.market.activity.MyOrderDetailActivity;
import com.pellevex.anjia.market.activity.MyOrderPayAgainActivity;
import com.pellevex.anjia.market.adapter.GoodOrderAdapter;
import com.pellevex.anjia.market.dto.OrderGoodsDto;
import com.pellevex.anjia.market.dto.OrderItemDto;
import com.pellevex.anjia.market.presenter.GoodsOrderPresenter;
import com.pellevex.anjia.market.presenter.GoodsOrderPresenterImpl;
import com.pellevex.anjia.market.view.GoodsOrderView;
import com.pellevex.anjia.my.presenter.MyOrderPresenter;
import com.pellevex.anjia.my.presenter.MyOrderPresenterImpl;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.washclothes.activities.OrderCancelActivity;
import com.pellevex.anjia.washclothes.activities.OrderCommentFinshActivity;
import com.pellevex.anjia.washclothes.activities.OrderCommentingFinshActivity;
import com.pellevex.anjia.washclothes.activities.OrderConfirmActivity;
import com.pellevex.anjia.washclothes.activities.OrderRefusedActivity;
import com.pellevex.anjia.washclothes.activities.OrderServiceingActivity;
import com.pellevex.anjia.washclothes.activities.OrderWaiteConfirmActivity;
import com.pellevex.anjia.washclothes.activities.OrderWaiteToPayActivity;
import com.pellevex.anjia.washclothes.adapter.WashClothesOrderAdapter;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenter;
import com.pellevex.anjia.washclothes.presenter.WashClothesOrderPresenterImpl;
import com.pellevex.anjia.washclothes.view.WashClothesOrderView;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.CancelOrderDialog;
import com.pellevex.anjia.widget.MyBaseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the view interfaces of several presenters and the listener interfaces of several
 * adapters, so this one instance receives every category's data callbacks and row actions. A
 * category-specific callback implies its category by which method is called. Shared entry points
 * such as onItemClick, the refresh listener and the scroll listener instead branch on the category
 * stored in preferences.
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity implements CustomItemClickListener, CarWashOrderView, View.OnClickListener
        , CancelOderView, MyOrderView, CarInsuranceOrderView, CarInsuranceOrderAdapter.OnSetNoOrderPagerListener
        , WashClothesOrderView, WashClothesOrderAdapter.OnSetNoOrderPagerListener, MyOrderIllegalView
        , GoodsOrderView, GoodOrderAdapter.DoOrderListener, AlertDialog.OnShowingListener, SubOrderAdapter.OrderListener {
//点滴洗
    private List<MyOrderDto> mMyOrderDtos = new ArrayList<>();
    /**
     * Adapter for category 0. It is rebuilt by initCardVoumOrder over mMyOrderDtos, so refresh and
     * load-more for this category need that method to have run first.
     */
    private CarWashOrderAdapter orderAdapter;
    /**
     * Presenter for category 0 lists. It is given this activity as its view, and the rows it
     * delivers are appended in getOrderSuccess.
     */
    private MyOrderPresenter presenter = new MyOrderPresenterImpl(this);
    //epark停车
    private com.pellevex.anjia.epark.presenter.MyOrderPresenter mMyOrderPresenter = new com.pellevex.anjia.epark.presenter.MyOrderPresenterImpl(this);
    /**
     * Adapter for category 1, rebuilt by initEparkOrder; it calls back into cancelEparkOrder and
     * toPayEparkOrder with a row position.
     */
    private SubOrderAdapter adapter;
    /**
     * Rows of category 1. The same list instance is handed to every new SubOrderAdapter and read
     * by position in the cancel, pay and item-click handlers.
     */
    List<AllListDto> mSortListDto = new ArrayList<>();
    /**
     * Presenter for category 2; the rows it delivers are appended to dtoList in
     * getCarInsuranceOrderSuccess.
     */
    private CarInsuranceOrderPresenter carInsuranceOrderPresenter = new CarInsuranceOrderPresenterImpl(this);
    private CarInsuranceOrderAdapter carInsuranceOrderAdapter;
    /**
     * Rows of category 2, wrapped by carInsuranceOrderAdapter and read by onItemClickInsurance.
     */
    private List<CarInsuranceOrderDto> dtoList = new ArrayList<>();

    @ViewInject(R.id.tiele_title)
    private TextView tiele_title;

    /**
     * Created lazily in onClick the first time a category 0 cancellation is confirmed, then reused
     * for later ones.
     */
    private PackageOrderPresenter orderPresenter;

    /**
     * Built once by showCancelDialog and reused for every later cancel request.
     */
    private MyBaseDialog cancelDialog;
    /**
     * Row index of the last category 0 item click. The cancel dialog's confirm button reads it to
     * find which order to cancel, so it has to be set before the dialog is shown, which
     * onItemClickCardVolumeOrder does.
     */
    private int position;
    private View view;

    @ViewInject(R.id.iv_buttom_arrow)
    private ImageView iv_buttom_arrow;

    /**
     * Placeholder shown instead of the list when a load fails or when the first page comes back
     * empty.
     */
    @ViewInject(R.id.rl_none_order)
    private RelativeLayout rl_none_order;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Hosts the list. It is hidden whenever the placeholder is shown, and its pull gesture is
     * enabled only while the list is scrolled to its top.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Adapter for category 3, rebuilt by iniWashOrder over list.
     */
    private WashClothesOrderAdapter mWashClothesOrderAdapter;
    private WashClothesOrderPresenter washClothesOrderPresenter = new WashClothesOrderPresenterImpl(this);
    /**
     * Rows of category 3; onItemClickWashes reads their status fields to choose a screen.
     */
    private List<WashClothesOrderDto> list = new ArrayList<>();

    private MyOrderIllegalAdapter myOrderIllegalAdapter;
    /**
     * Rows of category 4, passed whole to the detail screen on click.
     */
    private List<MyOrderIllegalDto> illegalDtos = new ArrayList<>();
    /**
     * Presenter for category 4; the rows it delivers are appended in getMyOrderIllegalSuccess.
     */
    private MyOrderIllegalPresenter myOrderIllegalPresenter = new MyOrderIllegalPresenterImpl(this);
    /**
     * Title bar that opens the category selector when tapped, unless the intent's flag extra locks
     * it.
     */
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;

    /**
     * Adapter for category 5. It is rebuilt by initGoodsOrder and calls back into cancelOrder,
     * cofirmOrder, toPay, comment and warmningSend with a row position.
     */
    private GoodOrderAdapter mGoodOrderAdapter;
    /**
     * Rows of category 5. The goods row handlers read them by position, mainly for the order sn.
     */
    private List<OrderGoodsDto> mGoodsDtos = new ArrayList<>();
    private GoodsOrderPresenter mGoodsOrderPresenter = new GoodsOrderPresenterImpl(this);
    /**
     * Kept as a field so the scroll listener can ask for the first and last visible positions.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the last visible row. It is refreshed on every scroll and compared with
     * the item count to trigger load-more.
     */
    private int lastVisibleItem;

    /**
     * Pop-up holding the six category buttons. The title bar toggles it, and almost every data
     * callback hides it.
     */
    private LinearLayout ll_container;
    private Button btn_card;
    private Button btn_epark;
    private Button btn_insurance;
    private Button btn_wash;
    private Button btn_ille;
    private Button btn_goods;
    /**
     * True when the launching intent asks for a fixed category; the selector is then disabled.
     */
    private boolean flag;
    /**
     * Values 3, 4 and 5 select the laundry, traffic-violation and shop lists. The authoritative
     * value is the one in shared preferences, and this field is overwritten from there before each
     * use.
     */
    private int orderType; // 0为点滴洗。1为epark。2为车保。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(OrderActivity.class, savedInstanceState);
        // Registered with the application here and removed in onDestroy, so the two calls must
        // stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current category on every resume, so returning from a detail, payment or
        // review screen shows fresh data. The value comes from init or from the last selector
        // button pressed and defaults to 0. A value outside 0 to 5 loads nothing.
        orderType = SharedPreferencesUtil.read("AXD", "orderType", Integer.class, 0);
        switch (orderType) {
            case 0:
                initCardVoumOrder();
                break;
            case 1:
                initEparkOrder();
                break;
            case 2:
                initInsuranceOrder();
                break;
            case 3:
                iniWashOrder();
                break;
            case 4:
                initlegalOrder();
                break;
            case 5:
                initGoodsOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // A missing extra gives 0, which selects the category 0 list.
        orderType = getIntent().getIntExtra("orderType", 0);
        flag = getIntent().getBooleanExtra("flag", false);
        // Stored in preferences because every later handler reads the category from there rather
        // than from this field.
        SharedPreferencesUtil.write("AXD", "orderType", orderType);
        // With flag set, the title bar ignores taps and the arrow is hidden, so the user stays on
        // the category the caller chose.
        if (flag) {
            rl_title.setEnabled(false);
            iv_buttom_arrow.setVisibility(View.GONE);
        } else {
            rl_title.setEnabled(true);
            iv_buttom_arrow.setVisibility(View.VISIBLE);
            rl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buttons are looked up on each tap, and initButtonClickListener then sets
                    // their listeners. Until the title has been tapped once, the buttons have no
                    // listeners.
                    btn_card = (Button) findViewById(R.id.btn_card);
                    btn_epark = (Button) findViewById(R.id.btn_epark);
                    btn_insurance = (Button) findViewById(R.id.btn_insurance);
                    btn_wash = (Button) findViewById(R.id.btn_wash);
                    btn_ille = (Button) findViewById(R.id.btn_ille);
                    btn_goods = (Button) findViewById(R.id.btn_goods);
                    // getVisibility returns 0 for VISIBLE and 4 or 8 for INVISIBLE or GONE, so
                    // this toggles the pop-up: a hidden one is shown and a shown one is hidden.
                    if (ll_container.getVisibility() > 0) {
                        ll_container.setVisibility(View.VISIBLE);
                    } else {
                        ll_container.setVisibility(View.GONE);
                    }
                    // Resets all six buttons to the unselected background and orange text before
                    // the current category's button is highlighted below.
                    for (Button button : new Button[]{btn_card, btn_epark, btn_insurance, btn_wash, btn_ille, btn_goods}) {
                        button.setBackgroundResource(R.drawable.order_select_false);
                        button.setTextColor(Color.parseColor("#FF9666"));
                    }
                    // Reads the stored category to decide which button to highlight and which
                    // title to show. Cases 0 to 3 also restyle the first four buttons explicitly,
                    // while cases 4 and 5 rely on the reset loop above.
                    orderType = SharedPreferencesUtil.read("AXD", "orderType", Integer.class, 0);
                    switch (orderType) {
                        case 0:
                            btn_card.setBackgroundResource(R.drawable.order_select_true);
                            btn_epark.setBackgroundResource(R.drawable.order_select_false);
                            btn_insurance.setBackgroundResource(R.drawable.order_select_false);
                            btn_wash.setBackgroundResource(R.drawable.order_select_false);

                            btn_card.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_epark.setTextColor(Color.parseColor("#FF9666"));
                            btn_insurance.setTextColor(Color.parseColor("#FF9666"));
                            btn_wash.setTextColor(Color.parseColor("#FF9666"));
                            setTitle("点滴洗");
                            break;
                        case 1:
                            btn_card.setBackgroundResource(R.drawable.order_select_false);
                            btn_epark.setBackgroundResource(R.drawable.order_select_true);
                            btn_insurance.setBackgroundResource(R.drawable.order_select_false);
                            btn_wash.setBackgroundResource(R.drawable.order_select_false);

                            btn_card.setTextColor(Color.parseColor("#FF9666"));
                            btn_epark.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_insurance.setTextColor(Color.parseColor("#FF9666"));
                            btn_wash.setTextColor(Color.parseColor("#FF9666"));
                            setTitle("e停车");
                            break;
                        case 2:
                            btn_card.setBackgroundResource(R.drawable.order_select_false);
                            btn_epark.setBackgroundResource(R.drawable.order_select_false);
                            btn_insurance.setBackgroundResource(R.drawable.order_select_true);
                            btn_wash.setBackgroundResource(R.drawable.order_select_false);

                            btn_card.setTextColor(Color.parseColor("#FF9666"));
                            btn_epark.setTextColor(Color.parseColor("#FF9666"));
                            btn_insurance.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_wash.setTextColor(Color.parseColor("#FF9666"));
                            setTitle("车保超市");
                            break;
                        case 3:
                            btn_card.setBackgroundResource(R.drawable.order_select_false);
                            btn_epark.setBackgroundResource(R.drawable.order_select_false);
                            btn_insurance.setBackgroundResource(R.drawable.order_select_false);
                            btn_wash.setBackgroundResource(R.drawable.order_select_true);

                            btn_card.setTextColor(Color.parseColor("#FF9666"));
                            btn_epark.setTextColor(Color.parseColor("#FF9666"));
                            btn_insurance.setTextColor(Color.parseColor("#FF9666"));
                            btn_wash.setTextColor(Color.parseColor("#FFFFFF"));
                            setTitle("洗衣帮帮");
                            break;
                        case 4:
                            btn_ille.setBackgroundResource(R.drawable.order_select_true);
                            btn_ille.setTextColor(Color.parseColor("#FFFFFF"));
                            setTitle("违章处理");
                            break;
                        case 5:
                            btn_goods.setBackgroundResource(R.drawable.order_select_true);
                            btn_goods.setTextColor(Color.parseColor("#FFFFFF"));
                            setTitle("安心店");
                            break;
                    }
                    // Called on every tap, so the listeners are set again on the freshly looked-up
                    // buttons each time.
                    initButtonClickListener();
                }
            });
        }
        // The override only returns true, allowing vertical scrolling with the default vertical
        // orientation.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // A pull-to-refresh reloads whichever category is stored in preferences, by clearing its
        // list and asking its presenter for the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderType = SharedPreferencesUtil.read("AXD", "orderType", Integer.class, 0);
                switch (orderType) {
                    case 0:
                        onRefreshCardVolume();
                        break;
                    case 1:
                        onRefreshEPark();
                        break;
                    case 2:
                        onRefreshInsuranceOrder();
                        break;
                    case 3:
                        onRefreshWashOrder();
                        break;
                    case 4:
                        onRefreshIllegalOrder();
                        break;
                    case 5:
                        onRefreshGoodsOrder();
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The stored category picks which adapter's item count is compared and which
                // presenter is asked for the next page.
                orderType = SharedPreferencesUtil.read("AXD", "orderType", Integer.class, 0);
                switch (orderType) {
                    case 0:
                        addCardVolumOrder(newState);
                        break;
                    case 1:
                        addEparkOrder(newState);
                        break;
                    case 2:
                        addInsuranceOrder(newState);
                        break;
                    case 3:
                        addWatshOrder(newState);
                        break;
                    case 4:
                        addIllegalOrder(newState);
                        break;
                    case 5:
                        addGoodsOrder(newState);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept for onScrollStateChanged, which only knows the new state and not the
                // positions.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only when the first fully visible row is position 0.
                // For example, once row 3 is the first fully visible row, pulling down scrolls the
                // list instead of starting a refresh.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    /**
     * Wires the six selector buttons and the pop-up. It is called from the title bar handler once
     * the buttons have been looked up.
     */
    private void initButtonClickListener() {
        ll_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the pop-up hides it. Returning false leaves the touch unconsumed,
                // so the container's normal touch handling still runs.
                ll_container.setVisibility(View.GONE);
                return false;
            }
        });
        btn_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores its category before loading it, so the next refresh, scroll
                // and item click read the new value.
                SharedPreferencesUtil.write("AXD", "orderType", 0);
                ll_container.setVisibility(View.GONE);
                initCardVoumOrder();
            }
        });
        btn_epark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.write("AXD", "orderType", 1);
                ll_container.setVisibility(View.GONE);
                initEparkOrder();
            }
        });
        btn_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.write("AXD", "orderType", 2);
                ll_container.setVisibility(View.GONE);
                initInsuranceOrder();
            }
        });
        btn_wash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.write("AXD", "orderType", 3);
                iniWashOrder();
                ll_container.setVisibility(View.GONE);
            }
        });
        btn_ille.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.write("AXD", "orderType", 4);
                initlegalOrder();
                ll_container.setVisibility(View.GONE);
            }
        });
        btn_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.write("AXD", "orderType", 5);
                initGoodsOrder();
                ll_container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the next page when scrolling stops with the last row visible and at least 10 rows
     * loaded. For example, with 10 rows, lastVisibleItem 9 gives 9 + 1 == 10, so a page is
     * requested; a list of 7 rows never asks for more. New rows arrive through
     * getOrdersListSuccess, which appends them.
     */
    private void addGoodsOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mGoodOrderAdapter.getItemCount()
                && mGoodOrderAdapter.getItemCount() >= 10) {

            mGoodsOrderPresenter.addOrderInfos();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same load-more rule as addGoodsOrder, for category 4; new rows arrive in
     * getMyOrderIllegalSuccess.
     */
    private void addIllegalOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == myOrderIllegalAdapter.getItemCount()
                && myOrderIllegalAdapter.getItemCount() >= 10) {

            myOrderIllegalPresenter.addOrderInfos();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same load-more rule as addGoodsOrder, for category 3; new rows arrive in
     * getWashOrderSuccess.
     */
    private void addWatshOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mWashClothesOrderAdapter.getItemCount()
                && mWashClothesOrderAdapter.getItemCount() >= 10) {

            washClothesOrderPresenter.addOrderInfos();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same load-more rule as addGoodsOrder, for category 0; new rows arrive in getOrderSuccess.
     */
    private void addCardVolumOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == orderAdapter.getItemCount()
                && orderAdapter.getItemCount() >= 10) {

            presenter.addOrderInfos();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same load-more rule as addGoodsOrder, for category 1.
     */
    private void addEparkOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                && adapter.getItemCount() >= 10) {

            // Passes null to the presenter, as onRefreshEPark does for the first page.
            mMyOrderPresenter.addOrderInfos(null);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same load-more rule as addGoodsOrder, for category 2. This method does not touch the refresh
     * indicator.
     */
    private void addInsuranceOrder(int newState) {
        //			加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == carInsuranceOrderAdapter.getItemCount()
                && carInsuranceOrderAdapter.getItemCount() >= 10) {

            carInsuranceOrderPresenter.addOrderInfos();
        }
    }

    /**
     * Sets the title, wraps the category's existing list in a new adapter, attaches it, shows the
     * progress dialog and starts a refresh. The matching success or failure callback dismisses the
     * dialog.
     */
    private void initCardVoumOrder() {
        setTitle("点滴洗");
        orderAdapter = new CarWashOrderAdapter(this, mMyOrderDtos, this);
        recyclerView.setAdapter(orderAdapter);
        showProgressDialog("请稍候...");
        onRefreshCardVolume();
    }

    /**
     * Same sequence as initCardVoumOrder, for category 1. The adapter receives this activity
     * twice, once for item clicks and once for the order listener.
     */
    private void initEparkOrder() {
        setTitle("e停车");
        adapter = new SubOrderAdapter(this, mSortListDto, this, this);
        recyclerView.setAdapter(adapter);
        showProgressDialog("请稍候...");
        onRefreshEPark();
    }

    /**
     * Same sequence as initCardVoumOrder, for category 2. The adapter also receives this activity
     * as its no-order-pager listener.
     */
    private void initInsuranceOrder() {
        setTitle("车保超市");
        carInsuranceOrderAdapter = new CarInsuranceOrderAdapter(this, dtoList, this, this);
        recyclerView.setAdapter(carInsuranceOrderAdapter);
        showProgressDialog("请稍候...");
        onRefreshInsuranceOrder();
    }

    /**
     * Same sequence as initCardVoumOrder, for category 3.
     */
    private void iniWashOrder() {
        setTitle("洗衣帮帮");
        mWashClothesOrderAdapter = new WashClothesOrderAdapter(this, this, list, this);
        recyclerView.setAdapter(mWashClothesOrderAdapter);
        showProgressDialog("请稍候...");
        onRefreshWashOrder();
    }

    /**
     * Same sequence as initCardVoumOrder, for category 4.
     */
    private void initlegalOrder() {
        setTitle("违章处理");
        myOrderIllegalAdapter = new MyOrderIllegalAdapter(this, illegalDtos, this);
        recyclerView.setAdapter(myOrderIllegalAdapter);
        showProgressDialog("请稍候...");
        onRefreshIllegalOrder();
    }

    /**
     * Same sequence as initCardVoumOrder, for category 5. This method also reruns after a shop
     * cancel or receipt confirmation succeeds.
     */
    private void initGoodsOrder() {
        setTitle("商城");
        mGoodOrderAdapter = new GoodOrderAdapter(this, mGoodsDtos, this, this);
        recyclerView.setAdapter(mGoodOrderAdapter);
        showProgressDialog("请稍候...");
        onRefreshGoodsOrder();
    }

    /**
     * Every adapter reports clicks here with the view that was tapped. The stored category decides
     * which list the position indexes into.
     */
    @Override
    public void onItemClick(View view, int position) {
        orderType = SharedPreferencesUtil.read("AXD", "orderType", Integer.class, 0);
        switch (orderType) {
            case 0:
                onItemClickCardVolumeOrder(view, position);
                break;
            case 1:
                onItemClickCardEparkrder(view, position);
                break;
            case 2:
                onItemClickInsurance(view, position);
                break;
            case 3:
                onItemClickWashes(view, position);
                break;
            case 4:
                onItemClickLegal(view, position);
                break;
            case 5:
                onItemClickGoods(view, position);
                break;
        }
    }

    /**
     * Opens the shop order detail with the row's sn and type. The request code is 404.
     */
    private void onItemClickGoods(View view, int position) {
        Intent intent = new Intent(OrderActivity.this, MyOrderDetailActivity.class);
        String sn = mGoodsDtos.get(position).getSn();
        intent.putExtra("sn", sn);
        intent.putExtra("from", "MyOrderActivity");
        intent.putExtra("orderType", mGoodsDtos.get(position).getType());
        startActivityForResult(intent, 404);
    }

    private void onItemClickLegal(View view, int position) {
        // Ignores positions outside the list, including -1.
        if (illegalDtos != null && illegalDtos.size() > 0 && position > -1 && position < illegalDtos.size()) {
            Intent intent = new Intent(OrderActivity.this, IllegalOrderDetailActivity.class);
            intent.putExtra("dto", illegalDtos.get(position));
            startActivity(intent);
        }
    }

    /**
     * Chooses the laundry screen from the row's status and fee-pay status. Status 0 opens the
     * waiting-for-confirmation screen, 1 the cancel screen, 2 the confirm screen and 3 the refused
     * screen. Status 4 or 5 opens the servicing screen when the fee is paid (1) and the
     * waiting-to-pay screen when it is not (0). Status 6 opens the finished-comment or
     * still-commenting screen, depending on whether the user has graded the order.
     */
    private void onItemClickWashes(View view, int position) {
        Intent intent = null;
        if (list.get(position).getStatus() == 0) {
            intent = new Intent(OrderActivity.this, OrderWaiteConfirmActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 1) {
            intent = new Intent(OrderActivity.this, OrderCancelActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 3) {
            intent = new Intent(OrderActivity.this, OrderRefusedActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 4 && list.get(position).getFeePayStatus() == 1) {
            intent = new Intent(OrderActivity.this, OrderServiceingActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 6 && list.get(position).isUserGraded()) {
            intent = new Intent(OrderActivity.this, OrderCommentFinshActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 6 && !list.get(position).isUserGraded()) {
            intent = new Intent(OrderActivity.this, OrderCommentingFinshActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 2) {
            intent = new Intent(OrderActivity.this, OrderConfirmActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if (list.get(position).getStatus() == 5 && list.get(position).getFeePayStatus() == 1) {
            intent = new Intent(OrderActivity.this, OrderServiceingActivity.class);
            intent.putExtra("washOrder", list.get(position));
        } else if ((list.get(position).getStatus() == 4 && list.get(position).getFeePayStatus() == 0) || (list.get(position).getStatus() == 5 && list.get(position).getFeePayStatus() == 0)) {
            intent = new Intent(OrderActivity.this, OrderWaiteToPayActivity.class);
            intent.putExtra("washOrder", list.get(position));
        }
        // A combination no branch matches, such as status 4 with fee-pay status 2, leaves the
        // intent null, so nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onItemClickInsurance(View view, int position) {
        // Ignores positions outside the list, including -1.
        if (dtoList != null && dtoList.size() > 0 && position > -1 && position < dtoList.size()) {
            Intent intent = new Intent(OrderActivity.this, InsuranceOrderDetailActivity.class);
            intent.putExtra("carInsuranceOrderDto", dtoList.get(position));
            startActivity(intent);
        }
    }

    private void onItemClickCardEparkrder(View view, int position) {
        // Ignores positions outside the list, including -1.
        if (mSortListDto != null && mSortListDto.size() > 0 && position > -1 && position < mSortListDto.size()) {
            Intent intent = new Intent(this, EparkOrderDetailActivity.class);
            intent.putExtra("AllListDto", mSortListDto.get(position));
            startActivity(intent);
        }
    }

    /**
     * The tapped view's id decides the action: the main row button, the second button, or the row
     * itself.
     */
    private void onItemClickCardVolumeOrder(View view, int position) {
        Intent it = null;
        final MyOrderDto mMyOrderDto = mMyOrderDtos.get(position);
        // Saved for onClick, which cancels the order at this position once the dialog is
        // confirmed.
        this.position = position;
        switch (view.getId()) {
            case R.id.order_btn:
                // Branches on the button's visible label, so these strings must match the labels
                // the adapter sets exactly. A label that matches none of them leaves the intent
                // null.
                switch (((Button) view).getText().toString()) {
                    case "取消订单":
                        showCancelDialog();
                        break;
                    case "去取钥匙":
                        // Both the cabinet number and the box number are needed for the lock
                        // screen; without them a toast is shown and nothing opens.
                        if (mMyOrderDto.getCabinetNum() == null || mMyOrderDto.getBoxNum() == null) {
                            showMsg("存放的位置有误,无法完成拿取");
                            return;
                        }
                        // The cabinet and box numbers must parse as integers. The order id goes
                        // through Long.valueOf, is narrowed to int, and is replaced by getId()
                        // when it comes out as 0. For example, an order id of 0 with id 57 gives
                        // 57. This path passes 2 as the fourth argument, while both key-storing
                        // paths pass 1.
                        CabinetEntity cabinetEntity = new CabinetEntity(
                                Integer.parseInt(mMyOrderDto.getCabinetNum()), Integer.parseInt(mMyOrderDto.getBoxNum()),
                                mMyOrderDto.getBluetoothCertificate(), 2, Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                        it = new Intent(this, OpenLockActivity.class);
                        cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                        it.putExtra("CabinetEntity", cabinetEntity);
                        break;
                    case "评价":
                        it = new Intent(this, CommentActivity.class);
                        it.putExtra("orderNo", mMyOrderDtos.get(position).getOrderNo());
                        it.putExtra("packageName", mMyOrderDtos.get(position).getPackageName());
                        it.putExtra("serviceDate", mMyOrderDtos.get(position).getServiceDate());
                        break;
                    case "存放钥匙":
                        if (mMyOrderDto.getCabinetNum() == null || mMyOrderDto.getBoxNum() == null) {
                            showMsg("预存的位置有误,无法完成存放");
                            return;
                        }
                        CabinetEntity cabinetEntity2 = new CabinetEntity(Integer.parseInt(mMyOrderDto.getCabinetNum())
                                , Integer.parseInt(mMyOrderDto.getBoxNum()), mMyOrderDto.getBluetoothCertificate(), 1, Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                        it = new Intent(this, OpenLockActivity.class);
                        cabinetEntity2.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                        it.putExtra("CabinetEntity", cabinetEntity2);
                        break;
                }
                break;
            // The second button always takes the key-storing path, with the same null check and
            // the same 1 as the "存放钥匙" label.
            case R.id.order_btn2:
                if (mMyOrderDto.getCabinetNum() == null || mMyOrderDto.getBoxNum() == null) {
                    showMsg("存放的位置有误,无法完成拿取");
                    return;
                }
                CabinetEntity cabinetEntity = new CabinetEntity(
                        Integer.parseInt(mMyOrderDto.getCabinetNum()), Integer.parseInt(mMyOrderDto.getBoxNum()),
                        mMyOrderDto.getBluetoothCertificate(), 1, Long.valueOf(mMyOrderDto.getOrderId()).intValue() != 0 ? Long.valueOf(mMyOrderDto.getOrderId()).intValue() : mMyOrderDto.getId());
                it = new Intent(this, OpenLockActivity.class);
                cabinetEntity.setCabinetAddress(mMyOrderDto.getCabinetAddress());
                it.putExtra("CabinetEntity", cabinetEntity);
                break;
            // A tap anywhere else opens a detail screen. A row whose own getOrderType is 3 gets
            // the self-service screen, and any other value, including null, gets the regular
            // car-wash detail.
            default:
                // The null check comes first because comparing a null Integer with 3 would throw
                // while unboxing.
                if (mMyOrderDto.getOrderType() != null && mMyOrderDto.getOrderType() == 3) {
                    it = new Intent(this, SelfHelpWashOrderDetailActivity.class);
                } else {
                    it = new Intent(this, CarWashOrderDetailActivity.class);
                }
                it.putExtra("MyOrderDto", mMyOrderDtos.get(position));
                break;
        }
        if (it != null) {
            startActivity(it);
        }
    }

    /**
     * All list-success callbacks follow this pattern. They show the list, hide the pop-up and
     * spinners, then append non-empty results. An empty result shows a "no more" toast when rows
     * are already loaded, and the placeholder when none are.
     */
    @Override
    public void getOrderSuccess(List<MyOrderDto> orders) {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        // For example, a refresh clears the list and a 10-row first page is appended. A later
        // load-more that returns nothing keeps the 10 rows and shows the toast. A first page that
        // returns nothing shows the placeholder.
        if (EmptyUtils.isNotEmpty(orders)) {
            mMyOrderDtos.addAll(orders);
            orderAdapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(mMyOrderDtos)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any failure shows the placeholder and hides the list, even when earlier pages are still held
     * in mMyOrderDtos.
     */
    @Override
    public void getOrderFailure(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    @Override
    public void onGetEParkSuccess(List<MyOrderListRecord> list) {

    }

    @Override
    public void onGetEParkFail(String msg) {

    }

    /**
     * Same pattern as getOrderSuccess for the category 1 list, except the pop-up is hidden only in
     * the empty-placeholder branch.
     */
    @Override
    public void onGetRecordSuccess(List<AllListDto> sortListDto) {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (EmptyUtils.isNotEmpty(sortListDto)) {
            mSortListDto.addAll(sortListDto);
            adapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(mSortListDto)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same failure handling as getOrderFailure, for category 1.
     */
    @Override
    public void onGetRecordFail(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Reloads the category 1 list from its first page after a cancel succeeds, so the cancelled
     * row's new status appears.
     */
    @Override
    public void cancelSuccess(String msg) {
        showToast(msg);
        dismissProgressDialog();
        onRefreshEPark();
    }

    @Override
    public void cancelFail(String msg) {
        showToast(msg);
        dismissProgressDialog();
    }

    /**
     * Same pattern as getOrderSuccess, for category 2 rows in dtoList.
     */
    @Override
    public void getCarInsuranceOrderSuccess(List<CarInsuranceOrderDto> list) {
        ll_container.setVisibility(View.GONE);
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (EmptyUtils.isNotEmpty(list)) {
            dtoList.addAll(list);
            carInsuranceOrderAdapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(dtoList)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same failure handling as getOrderFailure, for category 2.
     */
    @Override
    public void getCarInsuranceOrderFailure(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Same pattern as getOrderSuccess, for category 3 rows in list.
     */
    @Override
    public void getWashOrderSuccess(List<WashClothesOrderDto> washClothesOrderDtos) {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (EmptyUtils.isNotEmpty(washClothesOrderDtos)) {
            list.addAll(washClothesOrderDtos);
            mWashClothesOrderAdapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(list)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same failure handling as getOrderFailure, for category 3.
     */
    @Override
    public void getWashOrderFailure(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Same pattern as getOrderSuccess for category 4. The parameter named dtoList shadows the
     * category 2 field of the same name, so only illegalDtos is changed here.
     */
    @Override
    public void getMyOrderIllegalSuccess(List<MyOrderIllegalDto> dtoList) {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (EmptyUtils.isNotEmpty(dtoList)) {
            illegalDtos.addAll(dtoList);
            myOrderIllegalAdapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(illegalDtos)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same failure handling as getOrderFailure, for category 4.
     */
    @Override
    public void getMyOrderIllegalFailure(String msg) {
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Same pattern as getOrderSuccess, for category 5 rows in mGoodsDtos.
     */
    @Override
    public void getOrdersListSuccess(List<OrderGoodsDto> goodsDtos) {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();

        if (EmptyUtils.isNotEmpty(goodsDtos)) {
            mGoodsDtos.addAll(goodsDtos);
            mGoodOrderAdapter.notifyDataSetChanged();
        } else {
            if (EmptyUtils.isNotEmpty(mGoodsDtos)) {
                showMsg("没有更多加载了");
            } else {
                rl_none_order.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same failure handling as getOrderFailure, for category 5, except the message is also shown
     * as a toast.
     */
    @Override
    public void getOrdersListFailuer(String msg) {
        showMsg(msg);
        dismissProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        rl_none_order.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the shop adapter and reloads from the first page, so the cancelled order is shown
     * with its new state.
     */
    @Override
    public void cancelOrderSuccess(String msg) {
        showMsg(msg);
        dismissProgressDialog();
        initGoodsOrder();
    }

    @Override
    public void cancelOrderFailuer(String msg) {
        showMsg(msg);
        dismissProgressDialog();
    }

    /**
     * Rebuilds the shop adapter and reloads from the first page after a receipt is confirmed.
     */
    @Override
    public void conrfirmOrderSuccess(String msg) {
        showMsg(msg);
        dismissProgressDialog();
        initGoodsOrder();
    }

    @Override
    public void conrfirmOrderFailuer(String msg) {
        showMsg(msg);
        dismissProgressDialog();
    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void notifyDataSetChanged(List<MyOrderListRecord> list) {

    }

    @Override
    public void showParkingList() {

    }

    @Override
    public void noParkingList() {

    }

    /**
     * [显示取消订单的提示框] <br>
     */
    private void showCancelDialog() {
        // The dialog view is inflated and wired only once. Both of its buttons route to this
        // activity's onClick.
        if (cancelDialog == null) {
            View view = View.inflate(this, R.layout.layout_cancel_car_wash_order_dialog, null);
            view.findViewById(R.id.button_cancel).setOnClickListener(this);
            view.findViewById(R.id.button_confirm).setOnClickListener(this);
            cancelDialog = MyBaseDialog.getDialog(this, view);
        }
        cancelDialog.show();
    }


    /**
     * Reloads the category 0 list from its first page after a cancellation succeeds.
     */
    @Override
    public void cancelOrderSuccess() {
        showMsg("操作成功");
        onRefreshCardVolume();
    }

    /**
     * Handles the two buttons of the category 0 cancel dialog; every other id falls through to the
     * default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                cancelDialog.cancel();
                break;
            case R.id.button_confirm:
                cancelDialog.cancel();
                if (orderPresenter == null) {
                    orderPresenter = new PackageOrderPresenterImpl(this);
                }
                // Cancels the order at the position saved by the last item click. The result comes
                // back through one of the cancel callbacks.
                orderPresenter.cancelOrder(mMyOrderDtos.get(position).getOrderId());
                break;

            default:
                break;
        }
    }

    /**
     * All refresh helpers follow this pattern: clear the category's list, notify the adapter, then
     * ask the presenter for the first page, whose rows are appended in the success callback. Each
     * one uses the adapter its init method created, so that init method has to run first.
     */
    private void onRefreshCardVolume() {
        if (EmptyUtils.isNotEmpty(mMyOrderDtos)) {
            mMyOrderDtos.clear();
        }
        // Notifying right after clearing keeps the adapter's item count in step with the now-empty
        // list while the request is pending.
        orderAdapter.notifyDataSetChanged();
        presenter.refreshOrderInfos();
    }

    /**
     * Same pattern as onRefreshCardVolume for category 1, passing null to the presenter.
     */
    private void onRefreshEPark() {
        if (EmptyUtils.isNotEmpty(mSortListDto)) {
            mSortListDto.clear();
        }
        adapter.notifyDataSetChanged();
        mMyOrderPresenter.refreshOrderInfos(null);
    }

    /**
     * Same pattern as onRefreshCardVolume, for category 2.
     */
    private void onRefreshInsuranceOrder() {
        if (EmptyUtils.isNotEmpty(dtoList)) {
            dtoList.clear();
        }
        carInsuranceOrderAdapter.notifyDataSetChanged();
        carInsuranceOrderPresenter.refreshOrderInfos();
    }

    /**
     * Same pattern as onRefreshCardVolume, for category 3.
     */
    private void onRefreshWashOrder() {
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        mWashClothesOrderAdapter.notifyDataSetChanged();
        washClothesOrderPresenter.refreshOrderInfos();
    }

    /**
     * Same pattern as onRefreshCardVolume, for category 4.
     */
    private void onRefreshIllegalOrder() {
        if (EmptyUtils.isNotEmpty(illegalDtos)) {
            illegalDtos.clear();
        }
        myOrderIllegalAdapter.notifyDataSetChanged();
        myOrderIllegalPresenter.refreshOrderInfos();
    }

    /**
     * Same pattern as onRefreshCardVolume, for category 5.
     */
    private void onRefreshGoodsOrder() {
        if (mGoodsDtos != null) {
            mGoodsDtos.clear();
        }
        mGoodOrderAdapter.notifyDataSetChanged();
        mGoodsOrderPresenter.refreshOrderInfos();
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    /**
     * Listener method of the insurance and laundry adapters. It shows the list and hides both the
     * placeholder and the selector pop-up.
     */
    @Override
    public void setNoOrderPager() {
        rl_none_order.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation before cancelling a shop order. The position is captured when the
     * dialog is built, and the sn is read from mGoodsDtos only when "确定" is pressed. The negative
     * button's handler does nothing itself.
     */
    @Override
    public void cancelOrder(final int position) {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("确定删除该订单吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("正在删除。。。");
                        // A success reloads the shop list through cancelOrderSuccess; a failure
                        // shows a toast through cancelOrderFailuer.
                        mGoodsOrderPresenter.cancelOrder(mGoodsDtos.get(position).getSn());
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Same confirmation flow as cancelOrder, but it confirms receipt of the shop order at the
     * captured position.
     */
    @Override
    public void cofirmOrder(final int position) {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setTitle("提示:").setMsg("确定要确认收货吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("正在确认收货。。。");
                        // A success reloads the shop list through conrfirmOrderSuccess.
                        mGoodsOrderPresenter.conrfirmOrder(mGoodsDtos.get(position).getSn());
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Opens the repeat-payment screen with the row's sn, type, the three status values and the
     * first item's name.
     */
    @Override
    public void toPay(int position) {
        Intent intent = new Intent(OrderActivity.this, MyOrderPayAgainActivity.class);
        intent.putExtra("sn", mGoodsDtos.get(position).getSn());// 订单号
        intent.putExtra("type", mGoodsDtos.get(position).getType());
        intent.putExtra("status", mGoodsDtos.get(position).getOtherstatus1());
        intent.putExtra("statusEN", mGoodsDtos.get(position).getOtherstatus());
        intent.putExtra("statusCH", mGoodsDtos.get(position).getStatus1());
        // getOrderItems holds a JSON array that fastjson parses into OrderItemDto objects. Only
        // the first element's name is sent, so the array needs at least one item.
        intent.putExtra("productName", JSONObject.parseArray(mGoodsDtos.get(position).getOrderItems(), OrderItemDto.class).get(0).getName());
        startActivity(intent);
    }

    @Override
    public void comment(int position) {
        // Clears the application-wide good bean before opening the review screen.
        AxdApplication.getInstance().setGoodBean(null);
        Intent intent = new Intent(OrderActivity.this, GoodReviewsActivity.class);
        // Only the first order item from the parsed JSON array is reviewed, so the array needs at
        // least one item.
        OrderItemDto orderItemDto = JSONObject.parseArray(mGoodsDtos.get(position).getOrderItems(), OrderItemDto.class).get(0);
        intent.putExtra("productType", mGoodsDtos.get(position).getType());
        intent.putExtra("OrderItems", orderItemDto);
        intent.putExtra("sn", mGoodsDtos.get(position).getSn());
        // Review screen for the first item, started with request code 405.
        startActivityForResult(intent, 405);
    }

    @Override
    public void warmningSend(int position) {
        // The reminder only shows a toast; no request is made here.
        showMsg("提醒发货...");
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Every toast in this class goes through here, including the ones from presenters that call
     * showMsg.
     */
    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void isShowing(boolean isShowing) {

    }

    /**
     * Builds the cancel dialog for a category 1 order. When a penalty applies, the default
     * question is replaced by one naming the penalty. Pressing the true button dismisses the
     * dialog, shows progress and asks the presenter to cancel by order number. The guard only
     * checks that the list has rows; it does not check the position.
     */
    @Override
    public void cancelEparkOrder(final int position) {
        if (EmptyUtils.isNotEmpty(mSortListDto)) {
            String msg = "您确定要取消订单?";
            final CancelOrderDialog authorizationDialog = CancelOrderDialog
                    .getDialog(this);
            Button buttonFalse = (Button) authorizationDialog
                    .findViewById(R.id.button_authorization_false);
            Button buttonTrue = (Button) authorizationDialog
                    .findViewById(R.id.button_authorization_true);

            // The penalty text is used only when the row has a status, its break-contract fee is
            // above 0, and isOverTime reports that fewer minutes remain before the booking than
            // the break-contract window. For example, with a 30-minute window and a booking 20
            // minutes away, 20 < 30 selects the penalty text.
            if (mSortListDto.get(position).getStatus() != null) {
                if (mSortListDto.get(position).getBreakContractFee() > 0
                        && isOverTime(mSortListDto.get(position).getBreakContractTime(), mSortListDto.get(position).getBookTime())) {
                    msg = "由于您没有在预约时间" + mSortListDto.get(position).getBreakContractTime() + "分钟以前取消订单，我们将扣除您违约费"
                            + mSortListDto.get(position).getBreakContractFee() + "元，您还确认取消订单吗?";
                }
            }
            TextView msgTxt = (TextView) authorizationDialog
                    .findViewById(R.id.msg_txt);
            msgTxt.setText(msg);
            buttonFalse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    authorizationDialog.dismiss();
                }
            });
            buttonTrue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    authorizationDialog.dismiss();
                    showProgressDialog("正在取消...");
                    // The outcome comes back through cancelSuccess or cancelFail, and a success
                    // reloads the category 1 list.
                    mMyOrderPresenter.cancelOrder(mSortListDto.get(position).getOrderNo());
                }
            });
            authorizationDialog.show();
        } else {
            showToast("取消失败");
        }
    }

    /**
     * Type 2 rows go to the booking payment screen. Type 0 rows go to the detail screen when
     * getUnpaidFee is null and to the parking payment screen otherwise. Rows of any other type
     * open nothing.
     */
    @Override
    public void toPayEparkOrder(int position) {
        AllListDto allListDto = mSortListDto.get(position);
        if (EmptyUtils.isNotEmpty(allListDto)) {
            if (allListDto.getType() == 2) {
                Intent intent = new Intent(this, EParkOrderPayActivity.class);
                final BookBerthDto bookBerthDto = new BookBerthDto();
                // The fee is multiplied by 100 and rounded to the nearest cent. For example,
                // 19.99 becomes 1999.
                bookBerthDto.setBookFee((int) Math.round(allListDto.getFee() * 100));
                bookBerthDto.setOrderNo(allListDto.getOrderNo());
                bookBerthDto.setAddress(allListDto.getAddress());
                bookBerthDto.setParkingName(allListDto.getParkingName());
                // The user name comes from the logged-in user info rather than from the order row.
                bookBerthDto.setUserName(reqUserInfo().getUserName());
                bookBerthDto.setParkingId(allListDto.getParkingId());
                bookBerthDto.setLicense(allListDto.getLicense());
                // The creation date is divided by 1000 with integer division. For example,
                // 1500000000123 becomes 1500000000.
                bookBerthDto.setCreateDate(allListDto.getCreateDate() / 1000);
                // Date(long) takes milliseconds since the epoch, the same unit isOverTime compares
                // the booking time against.
                bookBerthDto.setArriveTime(new Date(allListDto.getBookTime()));
                intent.putExtra("BookBerthDto", bookBerthDto);
                startActivity(intent);
            } else if (allListDto.getType() == 0) {
                if (allListDto.getUnpaidFee() == null) {
                    Intent intent = new Intent(this, EparkOrderDetailActivity.class);
                    intent.putExtra("AllListDto", allListDto);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ParkPayActivity.class);
                    // The parking payment screen receives both the row id and the whole row.
                    intent.putExtra("parkingCarId", allListDto.getId());
                    intent.putExtra("mAllListDto", allListDto);
                    startActivity(intent);
                }
            }
        } else {
            showToast("订单信息不能为空");
        }
    }

    /**
     * 判断距预约时间的剩余分钟数是否小于给定分钟数
     */
    private boolean isOverTime(long time, long presetTime) {
        LogUtil.d("isOverTime" + presetTime);
        Date currentTime = new Date();
        boolean flag = false;
        try {
            // The gap to the booking is truncated to whole minutes, toward zero. For example, a
            // booking 630000 ms away gives 630000 / 60000 = 10, and with time 15 the result is
            // true. A booking already in the past gives a negative count, which is below any
            // window of 0 or more.
            long ds = presetTime - currentTime.getTime();
            long nm = 1000 * 60;
            long betweenMM = (ds / nm);
            flag = betweenMM < time;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

}
