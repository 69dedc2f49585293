/*
 * Shows the signed-in user's points balance and a paged list of point records, with
 * pull-to-refresh at the top and load-more at the bottom. init wires the list, listeners and first
 * request. getRecords checks connectivity, then asks MyIntegralPresenter for page pageNo of size
 * pageSize. The presenter answers through getIntegral, which appends to mRecords (the list the
 * adapter was given) and advances pageNo. With no network, or an empty first page, the list is
 * hidden and a tappable placeholder is shown; tapping it requests again.
 */
package com.pellevex.anjia.my.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.dto.MyIntegralDto;
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.my.adapter.IntegralItemAdapter;
import com.pellevex.anjia.my.presenter.MyIntegralPresenter;
import com.pellevex.anjia.my.presenter.MyIntegralPresenterImpl;
import com.pellevex.anjia.my.view.MyIntegralView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_integral)
public class MyIntegralActivity extends BaseActivity
        implements View.OnClickListener, MyIntegralView ,CustomItemClickListener {

    @ViewInject(R.id.my_integral_back_ll)
    private LinearLayout llBack;
    @ViewInject(R.id.my_integral_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_my_integral_entrepreneurship)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_pointBalance)
    private TextView tv_pointBalance;//积分余额
    @ViewInject(R.id.rl_no_datas)
    private RelativeLayout rl_no_datas;
    @ViewInject(R.id.tv_no_datas)
    private TextView tv_no_datas;

    private UserDto userDto;

    private LinearLayoutManager linearLayoutManager;

    private IntegralItemAdapter adapter;

    /**
     * Built with this activity as its view, so the presenter's callbacks (getIntegral,
     * showProgress, hideProgress, showMsg) come back here.
     */
    private MyIntegralPresenter myIntegralPresenter = new MyIntegralPresenterImpl(this);

    /**
     * This is the list passed to the adapter in init. Refresh clears it and getIntegral appends to
     * it in place, and each change is followed by notifyDataSetChanged.
     */
    private List<MyIntegralDto> mRecords = new ArrayList<>();

    //判断滑动到低部。
    private int lastVisibleItem;

    //页码。每页大小
    private int pageNo = 1;
    /**
     * Every request sends 10 as the page size. pageNo starts at 1 and only a non-empty page
     * advances it, so after pages 1 and 2 load it is 3.
     */
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyIntegralActivity.class,savedInstanceState);
        // Registers this instance with AxdApplication's activity tracking; onDestroy removes it,
        // so the two calls stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        this.llBack.setOnClickListener(this);
        // Read once here; its points fill the balance text after every non-empty page, not from
        // the records themselves.
        this.userDto = reqUserInfo();
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        adapter = new IntegralItemAdapter(this,mRecords,this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(2));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the list before requesting, so the reloaded first
                // page replaces the old records instead of being appended to them.
                pageNo = 1;
                mRecords.clear();
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setEnabled(swipeRefreshLayout.isRefreshing());
                getRecords(false);
            }
        });
        /**
         * 滑动监听
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //判断滑动到低部。加载下一页的。
                    if (!swipeRefreshLayout.isRefreshing()) {
                        // Runs only when scrolling stops on the final adapter item, e.g. with 10
                        // items and last visible index 9. It is skipped while pull-to-refresh is
                        // running, so no page load starts during a refresh.
                        getRecords(false);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date on every scroll for the idle check above. Pull-to-refresh is
                // enabled only while item 0 is fully visible, that is, when the list is at its
                // top.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }

        });
        this.tv_no_datas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press the placeholder's top drawable is drawn at 1.5 times its
                        // minimum size, e.g. 40 px wide becomes 60. Release restores the natural
                        // size and retries the request.
                        Drawable drawable_down = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable_down.setBounds(0, 0, (int) (drawable_down.getMinimumWidth() * 1.5), (int) (drawable_down.getMinimumHeight() * 1.5));
                        tv_no_datas.setCompoundDrawables(null, drawable_down, null, null);
                        break;
                    case MotionEvent.ACTION_UP:
                        Drawable drawable_up = getResources().getDrawable(R.drawable.tittle_head_big);
                        drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
                        tv_no_datas.setCompoundDrawables(null, drawable_up, null, null);
                        getRecords(false);
                        break;
                    default:
                        break;
                }
                // Returning true consumes the event, so this listener receives the ACTION_UP that
                // follows its ACTION_DOWN.
                return true;
            }
        });
        //数据获取
        getRecords(true);
    }

    public void getRecords(boolean flag){
        // When offline, no request is sent and pageNo is left unchanged. The list is hidden, the
        // spinner stopped and the placeholder shows a network-error prompt.
        if(!NetUtil.isNetOnline()){
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_no_datas.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            tv_no_datas.setText("获取失败，请检查网络后点击重新加载");
            return;
        }
        // The flag is true only for the first load from init; refresh, load-more and the
        // placeholder retry pass false.
        myIntegralPresenter.getMyIntegral(pageNo,pageSize,flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_integral_back_ll:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getIntegral(List<MyIntegralDto> myIntegralDtos) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty page at pageNo 1 means there are no records at all, so the placeholder
        // is shown. On a later page the list stays visible and a "no more" toast appears.
        if(myIntegralDtos==null || myIntegralDtos.size()==0){
            if(pageNo<=1) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                rl_no_datas.setVisibility(View.VISIBLE);
                tv_no_datas.setText("无积分记录，点击重新加载");
            }else{
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                rl_no_datas.setVisibility(View.GONE);
                showMsg("没有更多加载了");
            }
        }else{
            mRecords.addAll(myIntegralDtos);
            // Advanced only after records arrive, so an empty later page leaves pageNo where it
            // was and the same page number is requested next time.
            pageNo++;
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            rl_no_datas.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            if (EmptyUtils.isNotEmpty(userDto)) {
                tv_pointBalance.setText(userDto.getPoints() + "");
            }
        }
    }

    @Override
    public void showProgress() {
        this.showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        this.dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        this.showToast(msg);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
