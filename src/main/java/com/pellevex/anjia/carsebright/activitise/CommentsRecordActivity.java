/*
 * Shows a paged list of reviews for one business, loaded through a presenter that answers via
 * findReviewSuccess or findReviewFailure. onCreate builds a query object from intent extras, wires
 * the list and starts the first load. Later pages are requested when the list stops scrolling at
 * its last item, and pull-to-refresh resets to page one. The fields pageNo, isImages, isRefresh
 * and isNotMore carry paging state between the scroll listener, the refresh listener, the tab
 * click handler and the callbacks. When page one comes back empty or fails, the list layout is
 * swapped for a separate empty-state refresh layout.
 */
package com.pellevex.anjia.carsebright.activitise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.base.BaseRecyclerAdapter;
import com.pellevex.anjia.carsebright.adapter.CommentsAdapter;
import com.pellevex.anjia.carsebright.presenter.ReviewPresenter;
import com.pellevex.anjia.carsebright.presenter.ReviewPresenterImpl;
import com.pellevex.anjia.carsebright.view.ReviewView;
import com.pellevex.anjia.carsebright.vo.ReviewVo;
import com.pellevex.anjia.dto.ReviewDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.widget.GalleryURLActivity;
import com.pellevex.anjia.widget.PhotoGridAdapter;
import com.pellevex.anjia.widget.ReviewRatingBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//评论记录
@ContentView(R.layout.activity_comments_record)
public class CommentsRecordActivity extends BaseActivity implements ReviewView,View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener, PhotoGridAdapter.OnPhotoItemClickListener {

    @ViewInject(R.id.srl_comments)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.no_info_refresh)
    private SwipeRefreshLayout noInfoRefresh;
    @ViewInject(R.id.tv_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_comment)
    private TextView tvComment;
    @ViewInject(R.id.review_rating)
    private ReviewRatingBar reviewRating;
    @ViewInject(R.id.all_tv)
    private TextView allTv;
    @ViewInject(R.id.have_img_tv)
    private TextView haveImgTv;
    @ViewInject(R.id.all_rl)
    private RelativeLayout  rlAll;
    @ViewInject(R.id.have_img_rl)
    private RelativeLayout  haveImgRl;

    private CommentsAdapter commentsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * Last visible adapter position, updated in onScrolled and compared with the item count to
     * detect reaching the end.
     */
    private int lastVisibleItem;
    /**
     * Set when a later page returns empty; it blocks further page loads until a refresh resets it.
     */
    private boolean isNotMore = false;
    /**
     * True while a scroll-triggered page load is pending, so a second one is not sent;
     * closeRefresh clears it.
     */
    private boolean isRefresh = false;
    private int pageSize = 20;
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page arrives, so after
     * the first page loads it is 2.
     */
    private int pageNo = 1;
    /**
     * Image filter sent with each query: null for the all tab, 0 for the with-images tab.
     */
    private Integer isImages;
    private ReviewVo vo;
    /**
     * Created with this activity as the view, so results come back through the ReviewView
     * callbacks.
     */
    private ReviewPresenter presenter = new ReviewPresenterImpl(this);
    /**
     * Reviews accumulated across pages; the whole list is handed to the adapter on every update.
     */
    private List<ReviewDto> dtos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity
        AxdApplication.addActivity(this);
        //跳转登录判断
        boolean isSkip = interceptorUserLogin(CommentsRecordActivity.class, savedInstanceState);
        // Setup runs only when interceptorUserLogin returns true; otherwise vo, the adapter and
        // the listeners stay unset.
        if(isSkip){
            //初始化数据
            initData();
            //初始化控件
            initUi();
            //初始化事件
            initClick();
        }

    }

    private void initClick() {
        rlAll.setOnClickListener(this);
        haveImgRl.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Query with page size, page number, business id and a fixed type; isImages is set just
        // before each request.
        String businessNum = this.getIntent().getStringExtra("businessNum");
        vo = new ReviewVo();
        vo.setPageSize(pageSize);
        vo.setPageNo(pageNo);
        vo.setBusinessNum(businessNum);
        vo.setType("CarBrighter");
    }

    /**
     * 初始化控件
     */
    private void initUi(){
        setTitle("评价");
        //list适配器
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        commentsAdapter = new CommentsAdapter(this);
        commentsAdapter.setOnItemClickListener(this);
        commentsAdapter.setListener(this);
        recyclerView.setAdapter(commentsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list holds at least a full page, scrolling has stopped,
                // the last item is visible and no pull refresh runs. With 20 items,
                // lastVisibleItem 19 passes because 19 + 1 equals 20.
                if(commentsAdapter.getItemCount() >= pageSize && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisibleItem + 1) == commentsAdapter.getItemCount() && !refreshLayout.isRefreshing()){
                    if(isNotMore){
                        showMsg("没有更多加载了");
                    }else if(!isRefresh){
                        vo.setIsImages(isImages);
                        vo.setPageNo(pageNo);
                        isRefresh = true;
                        showProgress();
                        presenter.findReview(vo);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull refresh is enabled only while the first item is fully visible, so pulling
                // mid-list scrolls instead.
                refreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        //刷新
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so findReviewSuccess replaces the list rather than appending, and
                // later scroll loads are allowed again.
                isNotMore = false;
                pageNo = 1;
                vo.setIsImages(isImages);
                vo.setPageNo(pageNo);
                presenter.findReview(vo);
            }
        };
        // Both layouts share the listener, so pulling the empty-state view reloads as well.
        noInfoRefresh.setOnRefreshListener(listener);
        refreshLayout.setOnRefreshListener(listener);
        // First load; it must come after listener is assigned because onRefresh calls it.
        onRefresh();

        reviewRating.setShow(true);

        float grade = this.getIntent().getFloatExtra("businessGrade",0f);
        String commentCount = this.getIntent().getStringExtra("businessComment");
        // The bar takes whole stars, so 4.7 shows 4 stars while the text shows 4.7.
        reviewRating.setCountSelected((int) grade);
        // One decimal place: a grade of 4 shows as 4.0, and a missing extra defaults to 0 and
        // shows 0.0.
        DecimalFormat df = new DecimalFormat("######0.0");
        tvGrade.setText(""+df.format(grade));

        // The count arrives as a string; when it is null or empty the tab omits the number and the
        // count label keeps its layout text.
        if(StringUtils.hasLength(commentCount)){
            tvComment.setText("（"+commentCount+"评价）");
            allTv.setText("全部("+commentCount+")");
        }else{
            allTv.setText("全部");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除Activity
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void init() {

    }

    @Override
    public void findReviewSuccess(List<ReviewDto> dtos, int havePicCount) {
        // Called first on every result, so isRefresh and the spinners are cleared whether data
        // came back or not.
        closeRefresh();
        // Every response updates the image tab label with its count.
        if(havePicCount>0){
            haveImgTv.setText("有图("+havePicCount+")");
        }else{
            haveImgTv.setText("有图");
        }
        if(EmptyUtils.isNotEmpty(dtos)){
            open();
            // Page one replaces old items, later pages append.
            if(pageNo == 1){
                this.dtos.clear();
            }
            pageNo++;
            this.dtos.addAll(dtos);
            commentsAdapter.addDatas(this.dtos);
        }else{
            // An empty first page shows the empty-state layout; an empty later page marks the end
            // so scrolling stops requesting.
            if(pageNo == 1){
                close();
            }else{
                showMsg("没有更多数据了");
                isNotMore = true;
            }
        }
    }

    @Override
    public void findReviewFailure(String msg) {
        closeRefresh();
        showMsg(msg);
        // A failed first page shows the empty layout. On later pages the shown items remain and
        // pageNo is unchanged, so the next scroll retries the same page.
        if(pageNo == 1){
            close();
        }
    }

    @Override
    public void showProgress() {
        this.showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        // Null or empty messages produce no toast.
        if(StringUtils.hasLength(msg)){
            this.showToast(msg);
        }
    }

    private void onRefresh(){
        // Skipped when a refresh is already running. The spinner is started through post, while
        // the request is sent at once.
        if(!refreshLayout.isRefreshing()){
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            listener.onRefresh();
        }
    }

    private void closeRefresh(){
        // Clearing isRefresh here lets the next scroll-triggered page load proceed.
        isRefresh = false;
        dismissProgressDialog();
        if(refreshLayout.isRefreshing()){
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
        if(noInfoRefresh.isRefreshing()){
            noInfoRefresh.post(new Runnable() {
                @Override
                public void run() {
                    noInfoRefresh.setRefreshing(false);
                }
            });
        }
    }
    /**
     * 显示刷新布局 隐藏无数据布局
     */
    private void open(){
        // Checks the current visibility so repeated calls change nothing.
        if(refreshLayout.getVisibility() == View.GONE){
            refreshLayout.setVisibility(View.VISIBLE);
            noInfoRefresh.setVisibility(View.GONE);
        }
    }
    /**
     * 隐藏刷新布局 显示无数据布局
     */
    private void close(){
        // Swaps only when the list is visible, so the empty view is not shown twice.
        if(refreshLayout.getVisibility() == View.VISIBLE){
            refreshLayout.setVisibility(View.GONE);
            noInfoRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_rl:
                // Tapping the already active all tab does nothing.
                if(isImages == null){
                    return;
                }
                // Tab switches are ignored while either layout is refreshing, which keeps two
                // requests from overlapping.
                if(refreshLayout.isRefreshing() || noInfoRefresh.isRefreshing()){
                    return;
                }
                // The list is emptied before the reload so items from the other filter do not
                // linger.
                open();
                dtos.clear();
                commentsAdapter.addDatas(dtos);
                rlAll.setBackgroundColor(Color.parseColor("#E7E7E7"));
                haveImgRl.setBackgroundColor(Color.parseColor("#ffffff"));
                isImages = null;
                onRefresh();
                break;
            case R.id.have_img_rl:
                // Tapping the already active image tab does nothing.
                if(isImages != null && isImages == 0){
                    return;
                }
                if(refreshLayout.isRefreshing() || noInfoRefresh.isRefreshing()){
                    return;
                }
                open();
                dtos.clear();
                commentsAdapter.addDatas(dtos);
                rlAll.setBackgroundColor(Color.parseColor("#ffffff"));
                haveImgRl.setBackgroundColor(Color.parseColor("#E7E7E7"));
                isImages = 0;
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(int position, Object data) {

    }

    @Override
    public void item(List<String> imagePaths, int position) {
        Intent intent = new Intent(this, GalleryURLActivity.class);
        // Builds the URL list by parsing the images field of the review at position in dtos as a
        // JSON array of strings.
        intent.putExtra("urls",(ArrayList)JSONArray.parseArray(dtos.get(position).getImages(),String.class));
        startActivity(intent);
    }


}
