/*
 * Shows a paged, pull-to-refresh list of orders for the signed-in buyer or merchant, optionally
 * filtered by a status taken from the fragment arguments. setArguments picks the endpoint and
 * credentials. setUserVisibleHint, the pull gestures, the retry view and activity results all call
 * getOrdersList, whose response fills the beans list behind the adapter and posts a handler
 * message that ends the pull gesture. Before each request the caller must set Up_Down_Refresh_Flag
 * (true for load-more, false for refresh) and page_no, because the response path and internetError
 * read them to decide whether to append or replace rows and which gesture to finish. Deleting an
 * order goes from showUserDialog through MerChantOperateOrder.
 */
package com.pellevex.anjia.market.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.GoodsListActivity;
import com.pellevex.anjia.market.activity.MyOrderActivity;
import com.pellevex.anjia.market.adapter.MyOrderAdapter;
import com.pellevex.anjia.market.dto.Order2;
import com.pellevex.anjia.market.dto.OrderList;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.UserData;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.widget.PullToRefreshLayout;
import com.pellevex.anjia.market.widget.AlertDialog;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MyOrderFragment extends BaseFragment_Super implements DialogInterface.OnKeyListener, DialogAsyncTask.RequestTimeOut {
    /**
     * 1-based page sent as pageNumber. onLoadMore increments it before the request, and
     * internetError decrements it after a failed load-more, so the next pull asks for the same
     * page again.
     */
    private int page_no = 1;
    private PullToRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout loadFailLayout;
    private LinearLayout loadNullLayout;
    private ImageView loadImage;
    private Button orderBt;
    private MyOrderAdapter adapter;
    /**
     * Set to this in onCreate and setArguments, and used as the listener for dialog keys, timeouts
     * and clicks.
     */
    private MyOrderFragment instance;
    /**
     * Created only in setUserVisibleHint. onClick, onActivityResult 405, MerChantOperateOrder and
     * the responses all use it, so they expect a visible load to have happened first.
     */
    private DialogAsyncTask dialog;
    private String userType;
    private int type = 0;
    private String url;
    private String documentCode;
    private String userName;
    /**
     * Stays false until the fragment is first visible to the user. The handler finishes refresh
     * and load-more gestures only after that.
     */
    private boolean firstLoad = false;
    /**
     * True means the current request is a load-more that appends rows; false means a refresh that
     * replaces them.
     */
    private boolean Up_Down_Refresh_Flag = true;
    private String status;
    // 置为false后，状态为全部的列表在再次可见时重新加载
    public static boolean orderType = true;
    public static MyOrderFragment newInstant(int type) {
        MyOrderFragment myOrderFragment =new MyOrderFragment();

        return myOrderFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The fragment is visible again but still has no rows, so page 1 is reloaded behind the
        // blocking dialog.
        if (beans.size() ==0 && isVisibleToUser&&firstLoad) {
            Up_Down_Refresh_Flag = false;
            dialog = new DialogAsyncTask(getActivity());
            dialog.showMyDialog(getActivity());
            dialog.getAd().setOnKeyListener(instance);
            dialog.setRequestTimeOutListener(instance);
            getOrdersList(1, 10);
        } else if(isVisibleToUser && !firstLoad){
            firstLoad = true;
            LogUtil.d("我进来了");
            Up_Down_Refresh_Flag = false;
            dialog = new DialogAsyncTask(getActivity());
            dialog.showMyDialog(getActivity());
            dialog.getAd().setOnKeyListener(instance);
            dialog.setRequestTimeOutListener(instance);
            getOrdersList(1, 10);

        }else if(beans.size()>0&&isVisibleToUser&&firstLoad&&!orderType&& "".equals(status)){
            Up_Down_Refresh_Flag = false;
            page_no = 1;
            getOrdersList(1, 10);
        }

    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    /**
     * what 0 means a load-more page arrived, 1 means a refresh page arrived, and 2 means nothing
     * came back. Finish codes are SUCCEED and NO_DATA; internetError uses FAIL for errors.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only a load-more request ends the load-more gesture. The adapter is notified
                    // in every case, because beans was already changed before the message was
                    // sent.
                    if (firstLoad && Up_Down_Refresh_Flag) {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    if (firstLoad && !Up_Down_Refresh_Flag) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Unlike cases 0 and 1, this does not check firstLoad. The gesture to finish
                    // is chosen only by the current request kind.
                    if (Up_Down_Refresh_Flag) {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
                    } else {
                        refreshLayout.refreshFinish(PullToRefreshLayout.NO_DATA);
                    }
                    break;

            }
        }
    };
    /**
     * Shared by reference with MyOrderAdapter. The response appends to or clears this list
     * directly, and the handler then calls notifyDataSetChanged.
     */
    private ArrayList<OrderList> beans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /** Read when the arguments are set: the pager makes its first page visible before onCreate. */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        instance = this;
        // The "type" argument is the status filter. An empty string means all statuses, and
        // getOrdersList then leaves the status out of the request.
        status = getArguments().getString("type");
        this.userType = getArguments().getString("userType");
        // A null userType selects the buyer list (type 0), and "merchants" selects the merchant
        // list (type 1). Any other value sets none of url, documentCode or userName.
        if (userType==null) {
            url = "https://admin.shop.example/ws/order/general/orderlist.jhtml";
            documentCode = UserData.getObject().documentCode;
            userName = UserData.getObject().account;
            type = 0;

        } else if(userType!=null&&userType.equals("merchants")){
            url ="https://admin.shop.example/ws/order/general/bizorderlist.jhtml";
            documentCode = UserData.getObject().documentCode;
            userName = UserData.getObject().account;
            type = 1;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes restart from page 1 as a refresh and also
        // refresh the order counts in the host activity.
        if (resultCode == Activity.RESULT_OK) {
            Up_Down_Refresh_Flag = false;
            page_no = 1;
            switch (requestCode) {
                // For a filtered list this also clears orderType, so the all-status list reloads
                // the next time it becomes visible.
                case 404:
                    ((MyOrderActivity) getActivity()).getOrdersCount(null);
                    if (!"".equals(status)) {
                        orderType = false;
                        getOrdersList(1, 10);
                    }else{
                        getOrdersList(1, 10);
                    }
                    break;
                // Unlike 404, this shows the loading dialog before reloading.
                case 405:
                    dialog.showMyDialog(getActivity());
                    ((MyOrderActivity) getActivity()).getOrdersCount(null);
                    getOrdersList(1, 10);
                    break;


            }

        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter gets this fragment and the shared beans list. The retry image and the order
        // button both route to onClick.
        View view = inflater.inflate(R.layout.fragment_my_orders, null);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.content_view);
        loadFailLayout = (LinearLayout) view.findViewById(R.id.loadFailLayout);
        loadNullLayout = (LinearLayout) view.findViewById(R.id.loadNullLayout);
        orderBt = (Button) view.findViewById(R.id.orderBt);
        loadImage = (ImageView) view.findViewById(R.id.loadImage);
        loadImage.setOnClickListener(instance);
        orderBt.setOnClickListener(instance);
        adapter = new MyOrderAdapter((MyOrderActivity) getActivity(), instance, beans, userType);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // A refresh restarts at page 1 and also asks the host activity to recount orders.
                page_no = 1;
                Up_Down_Refresh_Flag = false;
                ((MyOrderActivity)getActivity()).getOrdersCount(null);
                getOrdersList(1, 10);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page advances before the request. If the request fails, internetError steps
                // it back.
                page_no++;
                Up_Down_Refresh_Flag = true;
                getOrdersList(1, 10);

            }
        });
        return view;
    }

    private void getOrdersList(int pageNumber, int pageSize) {
        Map<String, String> map = new HashMap();
        map.put("documentCode", documentCode);
        map.put("userName", userName);
        if (!"".equals(status)) {
            map.put("status", status);
        }
        // Both branches send the same parameters. pageNumber comes from page_no and pageSize is
        // always 10, so callers move between pages by changing page_no rather than through the
        // arguments.
        if (Up_Down_Refresh_Flag) {
            map.put("pageNumber", "" + page_no);
            map.put("pageSize", "10");
        } else {
            map.put("pageNumber", "" + page_no);
            map.put("pageSize", "10");
        }
        // The request is tagged "getOrdersList", which lets onKey cancel it with
        // removeRequestQueue using the same tag.
        VolleyUtil.getStringRequestByGet( 0,"getOrdersList",url, map, new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String json) {
                // The dialog is closed first, whatever the response holds.
                dialog.closeMyDialog();
                L.e("请求响应的数据：" + json);
                String STATUS_MSG = "";
                try {
                    JSONObject jsonResult = new JSONObject(json);
                    String STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");

                    // A "200" code means success. extrDatas is parsed with fastjson into Order2,
                    // whose total and orderList decide which branch runs.
                    if ("200".equals(STATUS_CODE)) {
                        loadFailLayout.setVisibility(View.GONE);
                        String extrDatas = jsonResult.getString("extrDatas");
                        Order2 bean = com.alibaba.fastjson.JSONObject.parseObject(extrDatas, Order2.class);
                        if (bean != null && bean.getTotal() > 0) {
                            if (bean.getOrderList() != null && bean.getOrderList().length > 0) {
                                loadNullLayout.setVisibility(View.GONE);
                                // A load-more appends the page. A refresh clears beans first: for
                                // example, with 10 rows shown and 3 returned, 3 remain.
                                if (Up_Down_Refresh_Flag) {
                                    OrderArrToList(bean.getOrderList());
                                    handler.sendEmptyMessage(0);

                                } else {
                                    beans.clear();
                                    OrderArrToList(bean.getOrderList());
                                    handler.sendEmptyMessage(1);

                                }

                            } else {
                                // On an empty page the gesture finishes with NO_DATA. Only on page
                                // 1 is the list cleared and the empty view shown; on later pages
                                // the rows already loaded stay.
                                handler.sendEmptyMessage(2);
                                if(page_no==1){
                                    adapter.clearData();
                                    loadNullLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A missing bean or a total of 0 is handled like an empty page.
                            handler.sendEmptyMessage(2);
                            if(page_no==1){
                                adapter.clearData();
                                loadNullLayout.setVisibility(View.VISIBLE);
                            }


                        }
                    } else {
                        // A non-200 code or bad JSON finishes the gesture with FAIL. The
                        // failure view appears only if no rows are shown.
                        internetError(1);
                        haveData();
                        T.showLong(getActivity(), STATUS_MSG);
                    }

                } catch (JSONException e) {
                    // Bad JSON is handled like a non-200 code: the gesture fails and the failure
                    // view shows if the list is empty.
                    e.printStackTrace();
                    internetError(1);
                    haveData();
                    T.showLong(getActivity(), STATUS_MSG);
                }

            }

            @Override
            public void onFail(VolleyError error) {
                // A network failure shows the failure view when no rows are shown, ends the
                // gesture with FAIL and closes the dialog.
                haveData();
                T.showLong(getActivity(), "无法连接到网络");
                internetError(1);
                dialog.closeMyDialog();

            }
        }, "getOrdersList");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * This only shows the failure views. loadFailLayout is hidden again by a 200 response or by
     * the retry click.
     */
    public void haveData() {
        if (adapter.getCount() == 0) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the orders to beans in the order the server sent them.
     */
    private void OrderArrToList(OrderList[] orderList) {
        for (OrderList order : orderList) {
            beans.add(order);
        }
    }

    /**
     * Asks the user to confirm deleting order sn at list position. The orderType parameter is the
     * order kind and hides the static field of the same name.
     */
    public void showUserDialog(final String orderType,String content, final String sn, final int position) {
        new AlertDialog(getActivity()).builder().setTitle("提示")
                .setMsg(content)

                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url;
                        int flag=0;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("documentCode", documentCode);
                        map.put("userName", userName);
                        map.put("sn", sn);
                        // type is worked out from userType by the same rule as in setArguments.
                        if(userType==null){
                            type = 0;
                        }else if(userType!=null&&userType.equals("merchants")){
                            type = 1;
                        }
                        map.put("type",type+"");
                        // Both branches use the same endpoint. Only "general" orders add openId
                        // and pass flag 1 as the request's first argument.
                        if(!"general".equals(orderType)){
                            url = "https://admin.shop.example/ws/order/general/orderdel.jhtml";

                        }else{
                            url = "https://admin.shop.example/ws/order/general/orderdel.jhtml";
                            map.put("openId", UserData.getObject().getOpenId());
                            flag = 1;
                        }
                        MerChantOperateOrder(map,url,position,flag);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Also false before onCreateView has built the adapter.
     */
    public boolean hasData() {
        return adapter != null && adapter.getCount() > 0;
    }

    /**
     * Page 1 clears the adapter first. A full page of 10 or more advances page_no: for example, 10
     * orders on page 1 give page_no 2, while 7 leave it at 1.
     */
    public void initOrAdd(List<OrderList> list) {
        if (page_no == 1) {
            adapter.clearData();
        }
        if (list != null && list.size() >= 10) {
            page_no++;
        }
        adapter.initOrAdd(list);
    }

    public void clearData() {
        adapter.clearData();
    }

    @Override
    public void onClick(View v) {
        // The order button opens the goods list and finishes the host activity. Any other clicked
        // view acts as retry, using whatever page_no and Up_Down_Refresh_Flag are current.
        switch (v.getId()) {
            case R.id.orderBt:
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                ActivityUtil.startnewActivity(getActivity(), intent);
                getActivity().finish();
                break;
            default:
                dialog.showMyDialog(getActivity());
                loadFailLayout.setVisibility(View.GONE);
                ((MyOrderActivity)getActivity()).getOrdersCount(null);
                getOrdersList(1, 10);
                break;
        }
    }

    /**
     * Needs at least four fragments: it shows index 1 and hides 0, 2 and 3. Exceptions from either
     * commit, such as a commit after the state has been saved, are caught and printed.
     */
    public void uadataFragment(Fragment[] mFragmentList) {
        FragmentTransaction addFragmentTransaction =getActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragmentList) {
            if(!fragment.isAdded()){
                // This first transaction hides only the fragments that are not yet added.
                addFragmentTransaction.hide(fragment);
            }
        }

        try {
            addFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

       FragmentTransaction showFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        showFragmentTransaction.show(mFragmentList[1]);
        showFragmentTransaction.hide(mFragmentList[0]);
        showFragmentTransaction.hide(mFragmentList[2]);
        showFragmentTransaction.hide(mFragmentList[3]);
        try {
            showFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * flag 0 finishes with NO_DATA and any other value with FAIL. Every caller here passes 1.
     */
    private void internetError(int flag) {
        // After a failed load-more, page_no goes back by one so a retry requests the same page:
        // for example, 3 becomes 2, and the next pull asks for 3 again.
        if (Up_Down_Refresh_Flag) {  //上拉加载
            page_no--;
            if (flag == 0) {

                refreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
            } else {

                refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);

            }
        } else {                            //下拉刷新
            if (flag == 0) {
                refreshLayout.refreshFinish(PullToRefreshLayout.NO_DATA);

            } else {
                refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);

            }

        }

    }
    /**
     * Sends the delete request tagged "cancelOrder" and passes flag through as the first request
     * argument. On a 200 code it refreshes the host's counts with the dialog, flags the all-status
     * list to reload when this list is filtered, and removes only the row at position instead of
     * reloading.
     */
    public void MerChantOperateOrder(Map<String, String> map, String url, final int position, final int flag) {
        dialog.showMyDialog(getActivity());
        VolleyUtil.getStringRequestByGet(flag, "cancelOrder", url, map, new VolleyUtil.VolleyResponse<String>() {
            @Override
            public void onResponse(String json) {
                String STATUS_MSG = "";
                try {
                    JSONObject jsonResult = new JSONObject(json);
                    String STATUS_CODE = jsonResult.getString("code");
                    STATUS_MSG = jsonResult.getString("msg");
                    if ("200".equals(STATUS_CODE)) {
                        ((MyOrderActivity) getActivity()).getOrdersCount(dialog);
                        if (!"".equals(status)) {
                            orderType = false;
                        }
                        dialog.closeMyDialog();
                        adapter.removePostion(position);

                    } else {
                        dialog.closeMyDialog();
                        T.showLong(getActivity(), STATUS_MSG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.closeMyDialog();
                    T.showLong(getActivity(), STATUS_MSG);
                }

            }

            @Override
            public void onFail(VolleyError error) {
                T.showLong(getActivity(), "连接错误");
                dialog.closeMyDialog();

            }
        }, null);

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back while the loading dialog is showing cancels the pending list request by its tag,
        // shows the failure view and returns true to consume the key. Any other key returns false,
        // so normal handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.dialog.getAd().isShowing()) {
            this.dialog.getAd().dismiss();
            AxdApplication.getInstance().removeRequestQueue("getOrdersList");
            T.showLong(getActivity(), "请求已被取消.");
            loadFailLayout.setVisibility(View.VISIBLE);
            loadImage.setVisibility(View.VISIBLE);
            return true;

        }
        return false;
    }

    @Override
    public void requestTimeOut() {
        loadFailLayout.setVisibility(View.VISIBLE);
        loadImage.setVisibility(View.VISIBLE);
    }
}
