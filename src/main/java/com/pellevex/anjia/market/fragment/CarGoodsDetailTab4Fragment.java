/*
 * Shows a paged list of consultations for the product held by the application object, inside the
 * product detail screen, and puts a button in the list header that opens the consultation screen
 * for that product's type. Loading starts when the tab is shown while the adapter is still empty.
 * Each page of ten is fetched by getConsultList, whose response calls setData or
 * showDataException. The flag_refresh field gates pull-up loading: it is cleared when a request
 * starts and set again only when a full page arrives or a request fails, so pull-ups are ignored
 * while one is pending.
 */
package com.pellevex.anjia.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.GoodConsultActivity;
import com.pellevex.anjia.market.activity.ProductDetailActivity;
import com.pellevex.anjia.market.adapter.GoodsConsultAdapter;
import com.pellevex.anjia.market.dto.consultations;
import com.pellevex.anjia.market.dto.good;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.DensityUtil;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.util.pullrefresh.PullableListView;
import com.pellevex.anjia.market.util.pullrefresh.ScrollViewListener;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more listener, scroll listener and click listener for the back-to-top image
 * and the header button.
 */
public class CarGoodsDetailTab4Fragment extends Fragment implements PullableListView.OnLoadListener, ScrollViewListener, View.OnClickListener {
    private PullableListView listView;
    private DialogAsyncTask dialog;
    private ProductDetailActivity instance;
    private GoodsConsultAdapter adapter;
    private RelativeLayout dataNullLayout;
    private LayoutInflater inflater;
    private ImageView img_to_top;
    private Button tv_ziXun;
    // 表示是否上拉加载更多
    private boolean flag_refresh = false;
    //页数
    private int pageNo = 1;
    /**
     * Taken from the application object in onCreateView; its id is sent with every request and its
     * type picks the request flag and the consult screen's extra.
     */
    private good goodBean;
    // 回到顶部按钮的显示阈值、当前滚动距离
    private int totop = 0;
    private int scrollY = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new DialogAsyncTask(getActivity());
        //得到屏幕高度
        DisplayMetrics dis = DensityUtil.getDisplayMetrics(getActivity());
        // One and a half screen heights in pixels, e.g. a 1920 px tall screen gives 2880;
        // setTopImageShow compares scrollY against it.
        totop = dis.heightPixels * 3 / 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout used by this fragment
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.activity_car_goods_detail_tab4, container, false);
        // Without a product the bare layout is returned and listView, adapter and the other view
        // fields stay null; onHiddenChanged checks the same condition before it loads.
        if (AxdApplication.getInstance().getGoodBean() == null) {
            return mainView;
        }
        instance = (ProductDetailActivity) getActivity();
        listView = (PullableListView) mainView.findViewById(R.id.tab2_lv);
        dataNullLayout = (RelativeLayout) mainView.findViewById(R.id.dataNullLayout);
        // The header is inflated with no parent, and adding it as a list header makes ListView
        // wrap the adapter, so list positions count the header as position 0.
        View view = inflater.inflate(R.layout.activity_zixun_top_layout, null);
        tv_ziXun = (Button) view.findViewById(R.id.tv_ziXun);
        tv_ziXun.setOnClickListener(this);
        listView.addHeaderView(view);
        img_to_top = (ImageView) mainView.findViewById(R.id.img_to_top);
        img_to_top.setVisibility(View.INVISIBLE);
        img_to_top.setOnClickListener(this);
        // hasData and showDataException ask this adapter directly, so the header never counts
        // toward their item count.
        adapter = new GoodsConsultAdapter(getActivity());
        listView.setAdapter(adapter);
        goodBean = AxdApplication.getInstance().getGoodBean();
        listView.setOnLoadListener(this);
        listView.setScrollViewListener(this);
        //根据滚动状态显示或隐藏回到顶部的按钮
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //OnScrollListener.SCROLL_STATE_IDLE是当屏幕停止滚动时
                //OnScrollListener.SCROLL_STATE_TOUCH_SCROLL是当用户在观察屏幕且手指在屏幕触碰时
                //SCROLL_STATE_FLING表示用户手指同时离开屏幕但是屏幕任处于滚动状态时
                y = listView.getLastVisiblePosition();
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The button appears only once the list comes to rest with position 25 or
                        // later at the bottom of the screen; any touch drag or fling hides it
                        // until scrolling stops again.
                        if (y >= 25) {
                            img_to_top.setVisibility(View.VISIBLE);
                        } else {
                            img_to_top.setVisibility(View.GONE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指在屏幕上触碰时
                        img_to_top.setVisibility(View.GONE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        img_to_top.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        return mainView;
    }

    @Override
    public void onScrollChanged(PullableListView scrollView, int x, int y,
                                int oldx, int oldy) {
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; whatever message arrives, it
     * re-runs setTopImageShow.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTopImageShow();
        }
    };
    boolean UpOrDown = true;

    //设置滑动多少距离恢复位置的图标显示
    private void setTopImageShow() {
        if (scrollY > totop) {
            img_to_top.setVisibility(View.VISIBLE);
            // Alpha grows by 1/255 per pixel past the threshold, e.g. totop 2880 and scrollY 3135
            // give 255/255 = 1.0.
            float i = (scrollY - totop) / 255.0F;
            img_to_top.setAlpha(i);
        } else {
            img_to_top.setVisibility(View.INVISIBLE);
        }
    }

    int y = 0;

    /**
     * 计算最后可见项之前所有子项的总高度。
     */
    public int getListViewScrollHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        // The loop stops before the last visible position, and getAdapter returns the
        // header-wrapping adapter, so position 0 measured here is the header view.
        for (int i = 0; i < listView.getLastVisiblePosition(); i++) {
            // A null convert view asks the adapter for a new row instead of reusing one of the
            // rows on screen.
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs of 0 mean UNSPECIFIED, so each row reports the height it wants,
            // not the height it has in the list.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        return totalHeight;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当tab切换的时候，判断数据是否为0，如果为0，那么重新加载数据，如果不为0，那么加载原有的数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The same condition under which onCreateView wires up the list and adapter, so
        // loadConsultData finds them set.
        if (!hidden && AxdApplication.getInstance().getGoodBean() != null) {
            loadConsultData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * Called only from getConsultList with a non-empty page. isHaveNextPage picks finishLoading,
     * which keeps pull-up open and re-arms flag_refresh, or finishLoad, which leaves flag_refresh
     * false so onLoad ignores later pulls; initOrAdd then takes the rows.
     */
    public void setData(List<consultations> beans, String comments, boolean isHaveNextPage) {//设置响应的数据
        dataNullLayout.setVisibility(View.GONE);
        if (isHaveNextPage) {
            listView.finishLoading();
            flag_refresh = true;
        } else {
            listView.finishLoad();
            flag_refresh = false;
        }
        adapter.initOrAdd(beans);
    }

    /**
     * 判断数据是否为0，
     */
    public boolean hasData() {
        // Counts only consultation rows, not the header, so it is 0 before the first page arrives
        // or after clearData.
        int i = adapter.getCount();
        return i == 0 ? false : true;
    }

    /**
     * 没有数据时加载咨询列表
     */
    public void loadConsultData() {
        // When rows already exist, showing the tab again keeps them and sends no request.
        if (!hasData()) {
            dialog.showMyDialog(getActivity());
            getConsultList(null);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_to_top:
                // Jumps to the header at position 0 and hides the button until an idle scroll
                // state shows it again.
                listView.setSelection(0);
                img_to_top.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_ziXun:
                intent = new Intent(instance, GoodConsultActivity.class);
                intent.putExtra("productType", goodBean.getType());
                ActivityUtil.startnewActivity(instance, intent);
                break;
        }
    }

    /**
     * 获取商品的咨询列表
     */
    private void getConsultList(String goodId) {
        String url = "https://admin.shop.example/ws/goods/consultationlist.jhtml";
        // flag is 1 only when the product type equals "general" and 0 otherwise; it is handed to
        // VolleyUtil unchanged.
        int flag = 0;
        if (goodBean.getType().equals("general")) {
            flag = 1;
        }
        Map<String, String> map = new HashMap<>();

        map.put("goodsId", goodBean.getGid());
        // pageNo advances only after a full page, so a retry after an error asks for the same page
        // again.
        map.put("pageNumber", pageNo + "");
        map.put("pageSize", "10");
        VolleyUtil.getStringRequestByGet(flag, "getConsultList",
                url, map, new VolleyUtil.VolleyResponse<String>() {
                    @Override
                    public void onResponse(String t) {
                        // The dialog closes before parsing, so it also goes away on a non-200 code
                        // or malformed JSON.
                        dialog.closeMyDialog();
                        String STATUS_MSG = "";
                        try {
                            JSONObject jsonResult = new JSONObject(t);
                            String STATUS_CODE = jsonResult.getString("code");
                            STATUS_MSG = jsonResult.getString("msg");
                            if ("200".equals(STATUS_CODE)) {
                                // extrDatas is read as a string and parsed again, which works
                                // whether the server sends it as a nested object or as a JSON
                                // string.
                                String extrDatas = jsonResult.getString("extrDatas");
                                JSONObject jsonResult1 = new JSONObject(extrDatas);
                                String reViewslist = jsonResult1.getString("list");
                                String total = jsonResult1.getString("total");
                                List<consultations> beans = com.alibaba.fastjson.JSONObject.parseArray(reViewslist, consultations.class);
                                //当bean集合的大小为每页数据量的大小，代表还有下一页数据，允许继续上拉加载
                                if (beans != null && beans.size() == 10) {
                                    setData(beans, total, true);
                                    pageNo++;
                                } else if (beans != null && beans.size() < 10 && beans.size() > 0) {
                                    //当数据的大小不为0且小于每页的数据量
                                    setData(beans, total, false);
                                } else if (beans != null && beans.size() == 0) {
                                    //如果第一页没有数据，那么代表该商品没有响应的数据，
                                    showDataException();
                                } else {
                                    // A null result from fastjson is handled like an empty page.
                                    showDataException();
                                }
                            } else {
                                // A non-200 code keeps the rows already shown and re-arms pull-up
                                // through setIntenterErrorParam.
                                T.showLong(instance, STATUS_MSG);
                                setIntenterErrorParam();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setIntenterErrorParam();
                            // STATUS_MSG is still empty if parsing failed before msg was read, so
                            // this toast can be blank.
                            T.showLong(instance, STATUS_MSG);
                        }
                    }

                    // A network failure leaves pageNo as it is and re-arms pull-up, so the same
                    // page can be asked for again.
                    public void onFail(VolleyError error) {
                        T.showLong(instance, "连接错误");
                        setIntenterErrorParam();
                        dialog.closeMyDialog();
                    }
                }, null);
    }

    /**
     * 当接口出现网络异常的时候，需要对当前的数据进行修改，能使上拉加载再次触发
     */
    private void setIntenterErrorParam() {
        // Setting the flag lets the next onLoad retry; loadError tells the list that the load
        // failed.
        flag_refresh = true;
        listView.loadError();
    }

    /**
     * 第一页加载不出数据的时候，吧listview的footer去掉
     */
    private void showDataException() {
        // An empty adapter here means the first page had nothing, so the footer is removed and the
        // empty-state text shown; otherwise the earlier pages stay. In both cases flag_refresh
        // stays false, so further pulls are ignored.
        if (adapter.getCount() <= 0) {
            listView.removeFooterView();
            dataNullLayout.setVisibility(View.VISIBLE);
            ((TextView) dataNullLayout.findViewById(R.id.param)).setText("暂无咨询信息.");
        } else {
            dataNullLayout.setVisibility(View.GONE);
            T.showLong(instance, "暂无更多信息");
        }
    }

    /**
     * listview加载更多
     *
     * @param pullableListView
     */
    @Override
    public void onLoad(PullableListView pullableListView) {
        // Clearing the flag before the request makes extra pull-ups do nothing until the response
        // re-arms it; before the first response the flag is false, so pulling up does nothing yet.
        if (flag_refresh) {
            flag_refresh = false;
            getConsultList(null);
        }
    }
}
