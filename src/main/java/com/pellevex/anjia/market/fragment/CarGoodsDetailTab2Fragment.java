/*
 * Shows the review tab of a product detail screen: a header with the average score, the review
 * count and a button to the full review list sits above a paged list of reviews, with a
 * back-to-top button. Views are built only when the application-wide product bean exists. Becoming
 * visible calls loadReviewsData, which fetches page one only while the adapter is empty. Later
 * pages come through onLoad. Each response is routed to setData, showDataException or
 * setIntenterErrorParam, and the shared flag_refresh decides whether another page may be
 * requested.
 */
package com.pellevex.anjia.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.market.activity.GoodReviewsActivity;
import com.pellevex.anjia.market.activity.ProductDetailActivity;
import com.pellevex.anjia.market.adapter.CarGoodsAssessAdapter;
import com.pellevex.anjia.market.dto.good;
import com.pellevex.anjia.market.dto.reviews;
import com.pellevex.anjia.market.util.ActivityUtil;
import com.pellevex.anjia.market.util.VolleyUtil;
import com.pellevex.anjia.market.util.pullrefresh.PullableListView;
import com.pellevex.anjia.market.widget.DialogAsyncTask;
import com.pellevex.anjia.market.widget.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class CarGoodsDetailTab2Fragment extends Fragment implements View.OnClickListener, PullableListView.OnLoadListener {
    private PullableListView listView;
    /**
     * Host activity cast from getActivity(). The fragment must be attached to a
     * ProductDetailActivity or the cast in onCreateView throws. It is the context for toasts and
     * for starting the reviews activity.
     */
    private ProductDetailActivity instance;
    private CarGoodsAssessAdapter adapter;
    private RelativeLayout dataNullLayout;//数据为空时的布局
    private DialogAsyncTask dialog;
    private good goodBean;
    /**
     * True only while another page may be fetched. setData sets it when a full page arrives and
     * setIntenterErrorParam sets it after a failure. onLoad clears it before each request, so
     * repeated end-of-list callbacks start no duplicate requests.
     */
    private boolean flag_refresh = false;
    /**
     * Sent as pageNumber, starting at 1. It advances only after a full page of 10, so a failed
     * page is retried with the same number.
     */
    private int pageNo = 1;
    private TextView evaluateNumText;
    private RatingBar assess_bar;//商品评分
    private ImageView img_to_top;//回到顶部按钮
    /**
     * totop and scrollY are compared in setTopImageShow; the button shows only when scrollY
     * exceeds totop.
     */
    private int totop = 0;
    private int scrollY = 0;

    private TextView tab2_tv;
    private Button tv_reviews;

    private LayoutInflater inflater;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment. loadReviewsData shows it and both request callbacks close it.
        dialog = new DialogAsyncTask(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.activity_car_goods_detail_tab2, container, false);
        // Views are bound only when the shared product bean exists; otherwise every view field
        // stays null and the bare layout is returned.
        if (AxdApplication.getInstance().getGoodBean() != null) {
            instance = (ProductDetailActivity) getActivity();
            listView = (PullableListView) mainView.findViewById(R.id.tab2_lv);
            dataNullLayout = (RelativeLayout) mainView.findViewById(R.id.dataNullLayout);
            // Header holding the score, the count and the all-reviews button. It is added before
            // setAdapter, so the list wraps the adapter and position 0 belongs to this header.
            View view = inflater.inflate(R.layout.activity_review_top_layout, null);

            tab2_tv = (TextView) view.findViewById(R.id.tab2_tv);
            assess_bar = (RatingBar) view.findViewById(R.id.assess_bar);
            tv_reviews = (Button) view.findViewById(R.id.tv_reviews);
            tv_reviews.setOnClickListener(this);
            evaluateNumText = (TextView) view.findViewById(R.id.evaluateNumText);
            img_to_top = (ImageView) mainView.findViewById(R.id.img_to_top);
            img_to_top.setVisibility(View.INVISIBLE);
            img_to_top.setOnClickListener(this);
            listView.addHeaderView(view);

            adapter = new CarGoodsAssessAdapter(getActivity());
            listView.setAdapter(adapter);
            goodBean = AxdApplication.getInstance().getGoodBean();
            // The average is score divided by scoreCount, taken only when scoreCount is a
            // non-empty string other than "0", so it never divides by zero; scoreCount must be
            // numeric or Integer.valueOf throws. E.g. score 40 with scoreCount "10" gives rating 4
            // and the text 总评分4.0分.
            if(goodBean.getScoreCount()!=null&&!"".equals(goodBean.getScoreCount())&&!"0".equals(goodBean.getScoreCount())){
                assess_bar.setRating(goodBean.getScore()/Integer.valueOf(goodBean.getScoreCount()));
                tab2_tv.setText("总评分"+format1(goodBean.getScore()/Integer.valueOf(goodBean.getScoreCount()))+"分");
            }else{
                // Without a usable count the raw score becomes the rating, and tab2_tv keeps its
                // layout text.
                assess_bar.setRating(goodBean.getScore());
            }
            listView.setOnLoadListener(this);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Last visible adapter position, header included, stored in the field y
                    // declared further down.
                    y = listView.getLastVisiblePosition();
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            // At rest, the button appears once position 15 or beyond is visible: a
                            // last visible position of 20 shows it and 10 hides it. While the user
                            // drags or flings, it stays hidden.
                            if(y>=15){
                                img_to_top.setVisibility(View.VISIBLE);
                            }else{
                                img_to_top.setVisibility(View.GONE);
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            img_to_top.setVisibility(View.GONE);
                            break;
                        case SCROLL_STATE_FLING:
                            img_to_top.setVisibility(View.GONE);
                            break;
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        return mainView;
    }

    /**
     * Formats with one decimal, rounding half up in the default locale, e.g. 4.25 becomes "4.3".
     */
    private static String format1(double des) {
        return  String.format("%.1f", des);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the tab is shown. loadReviewsData skips the request once reviews are
        // present, so switching back does not refetch.
        if (!hidden&&AxdApplication.getInstance().getGoodBean()!=null) {
            loadReviewsData();
        }
    }

    private void setTopImageShow() {
        if (scrollY > totop) {
            img_to_top.setVisibility(View.VISIBLE);
            // Alpha grows with the distance past totop over a 255-pixel span, e.g. scrollY 100 and
            // totop 49 give 51/255 = 0.2.
            float i = (float) (scrollY - totop) / 255;
            img_to_top.setAlpha(i);
        } else {
            img_to_top.setVisibility(View.INVISIBLE);
        }
    }

    int y = 0;

    /**
     * Every message delivered here just re-evaluates the back-to-top button through
     * setTopImageShow, on the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setTopImageShow();
        }
    };

    boolean UpOrDown = true;

    /**
     * Listview高度
     */
    public int getListViewScrollHeight() {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        // Sums the heights of positions 0 up to, but not including, the last visible one, where
        // position 0 is the header. Each row is built fresh with a null convertView and measured
        // with an unspecified spec, so it is sized to its content.
        for (int i = 0; i < listView.getLastVisiblePosition(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    /**
     * Hides the empty-state layout, tells the footer whether more pages remain, records that in
     * flag_refresh and passes the beans to adapter.initOrAdd.
     */
    public void setData(List<reviews> beans, boolean isHaveNextPage) {
        dataNullLayout.setVisibility(View.GONE);
        if (isHaveNextPage) {
            listView.finishLoading();
            flag_refresh = true;
        } else {
            listView.finishLoad();
            flag_refresh = false;
        }
        adapter.initOrAdd(beans);
        if(beans!=null){
            // Shows the number of reviews loaded so far, a running total across pages.
            evaluateNumText.setText(adapter.getCount() + "人评价");
        }
    }
    private void getReviewsList(String goodId) {
        String url = "https://shop.example/ws/goods/reviewlist.jhtml";
        // Request flag passed to VolleyUtil: 1 for type "general", 0 otherwise. getType() must not
        // return null.
        int flag = 0;
        if (goodBean.getType().equals("general")) {//商品
            flag = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("goodsId",goodBean.getGid());
        // Pages hold 10 entries; a page with exactly 10 is taken to mean more may follow.
        map.put("pageNumber", "" + pageNo);
        map.put("pageSize", 10 + "");
        VolleyUtil.getStringRequestByGet(flag, ("getReviewsList"), url, map,
                new VolleyUtil.VolleyResponse<String>() {
                    @Override
                    public void onResponse(String t) {
                        // The dialog is closed before parsing, so a JSON failure below still
                        // leaves no dialog open.
                        dialog.closeMyDialog();
                        String STATUS_MSG = "";
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(t);
                            String STATUS_CODE = jsonResult.getString("code");
                            STATUS_MSG = jsonResult.getString("msg");
                            if ("200".equals(STATUS_CODE)) {
                                String extrDatas=jsonResult.getString("extrDatas");
                                // Expected shape: code and msg at the top level, and extrDatas
                                // whose list field holds the review array.
                                String reViewslist= new JSONObject(extrDatas).getString("list");
                                List<reviews> beans = com.alibaba.fastjson.JSONObject.parseArray(reViewslist, reviews.class);

                                // Routing by page size. 10 beans: append, allow another load and
                                // advance pageNo. 4 beans: append as the last page. 0 or null:
                                // showDataException.
                                if (beans != null && beans.size() == 10) {

                                    setData(beans, true);
                                    pageNo++;
                                } else if (beans != null && beans.size() < 10 && beans.size() > 0) {
                                    setData(beans, false);
                                } else if (beans != null && beans.size() == 0) {
                                    showDataException();
                                } else {
                                    showDataException();
                                }
                            } else {
                                // A non-200 code and malformed JSON are handled alike: a retry is
                                // allowed, the footer shows an error and msg is toasted. msg is
                                // still empty if parsing failed before it was read.
                                setIntenterErrorParam();
                                T.showLong(instance, STATUS_MSG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setIntenterErrorParam();
                            T.showLong(instance, STATUS_MSG);
                        }

                    }

                    @Override
                    public void onFail(VolleyError error) {
                        T.showLong(instance, "连接错误");
                        setIntenterErrorParam();
                        dialog.closeMyDialog();
                    }
                }, null);

    }


    private void setIntenterErrorParam() {
        // Re-enables onLoad, so the same pageNo can be requested again after an error.
        flag_refresh = true;
        listView.loadError();
    }


    /**
     * Returns true when the adapter is null, so nothing is fetched if the views were never built.
     * Otherwise it is true only with at least one loaded review.
     */
    public boolean hasData() {
        boolean z = true;
        if (adapter != null) {
            int i = adapter.getCount();
            if (i == 0) {
                z = false;
            }
        }
        return z;
    }

    public void loadReviewsData() {
        if (!hasData()) {
            dialog.showMyDialog(getActivity());
            getReviewsList(null);
        }
    }
    /*回到顶部、查看全部评论*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_to_top:
                // Jumps to position 0, the header, and hides the button until the next idle stop
                // at position 15 or beyond.
                listView.setSelection(0);
                img_to_top.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_reviews:
                Intent newintent = new Intent(instance, GoodReviewsActivity.class);
                newintent.putExtra("productType", goodBean.getType());
                ActivityUtil.startnewActivity(instance, newintent);

                break;
        }
    }


    private void showDataException() {
        // An empty first page removes the footer and shows the empty-state layout with the
        // no-reviews text. An empty later page keeps the list and toasts that there are no more
        // reviews. flag_refresh is not set here, so onLoad fetches nothing more.
        if (adapter.getCount() <= 0) {
            listView.removeFooterView();
            dataNullLayout.setVisibility(View.VISIBLE);
            ((TextView) dataNullLayout.findViewById(R.id.param)).setText("暂无评论.");
        } else {
            dataNullLayout.setVisibility(View.GONE);
            T.showLong(instance, "暂无更多评论");
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Clearing the flag before the request makes further end-of-list callbacks do nothing
        // until a response sets it again.
        if (flag_refresh) {
            flag_refresh = false;
            getReviewsList(null);
        }
    }
}
