package com.pellevex.anjia.lifepayment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pellevex.anjia.dto.UserDto;
import com.pellevex.anjia.lifepayment.adapter.ComplaintsSuggestionAdapter;
import com.pellevex.anjia.lifepayment.dto.ComplaintsAdviceDto;
import com.pellevex.anjia.lifepayment.presenter.ComplaintsAdvicePresenter;
import com.pellevex.anjia.lifepayment.presenter.ComplaintsAdvicePresenterImpl;
import com.pellevex.anjia.lifepayment.view.ComplaintsAdviceView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 投诉建议
 */
@ContentView(R.layout.activity_complaints_suggestion)
public class ComplaintsSuggestionActivity extends BaseActivity implements View.OnClickListener, CustomItemClickListener, ComplaintsAdviceView {
    private String communityNumber = null;
    private String phone = null;
    private String status = null;

    @ViewInject(R.id.back_layout)
    private LinearLayout llBack;
    @ViewInject(R.id.ll_title)
    private LinearLayout llTitle;
    @ViewInject(R.id.view_add)
    private View viewAdd;
    @ViewInject(R.id.ll_selector_type)
    private LinearLayout llSelectorType;
    @ViewInject(R.id.rl_all)
    private RelativeLayout rlAll;
    @ViewInject(R.id.rl_pending)
    private RelativeLayout rlPending;
    @ViewInject(R.id.rl_processed)
    private RelativeLayout rlProcessed;
    @ViewInject(R.id.tv_all)
    private TextView tvAll;
    @ViewInject(R.id.tv_pending)
    private TextView tvPending;
    @ViewInject(R.id.tv_processed)
    private TextView tvProcessed;
    @ViewInject(R.id.view_all)
    private View viewAll;
    @ViewInject(R.id.view_pending)
    private View viewPending;
    @ViewInject(R.id.view_processed)
    private View viewProcessed;
    @ViewInject(R.id.rv_complaints)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.srl_complaints)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.ll_close)
    private LinearLayout llClose;
    @ViewInject(R.id.rl_none)
    private RelativeLayout rlNone;
    @ViewInject(R.id.iv_type)
    ImageView ivType;
    private UserDto userDto;

    private LinearLayoutManager layoutManager;
    private ComplaintsSuggestionAdapter adapter;
    private int lastVisibleItem;
    private List<ComplaintsAdviceDto> list = new ArrayList<>();
    private ComplaintsAdvicePresenter complaintsAdvicePresenter = new ComplaintsAdvicePresenterImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(ComplaintsSuggestionActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("投诉建议");
        llBack.setOnClickListener(this);
        llTitle.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        rlAll.setOnClickListener(this);
        rlPending.setOnClickListener(this);
        rlProcessed.setOnClickListener(this);
        llClose.setOnClickListener(this);
        userDto = reqUserInfo();
        if (EmptyUtils.isNotEmpty(userDto)) {
            if (StringUtils.hasLength(userDto.getUserName())) {
                phone = userDto.getUserName();
            } else {
                phone = null;
            }
            if (StringUtils.hasLength(userDto.getCommunity_number())) {
                communityNumber = userDto.getCommunity_number();
            } else {
                communityNumber = null;
            }
        }
        adapter = new ComplaintsSuggestionAdapter(this, this, list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new SpaceItmeDecoration(30));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        if (adapter.getItemCount() >= 20) {
                            complaintsAdvicePresenter.getComplaintsAdvice();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //解决SwipeRefreshLayout与RecyclerView滑动冲突
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setEnabled(false);
                complaintsAdvicePresenter.getComplaintsAdviceRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        complaintsAdvicePresenter.getComplaintsAdviceRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.view_add:
                intent = new Intent(ComplaintsSuggestionActivity.this, ComplaintsAdviceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_close:
                llSelectorType.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.image_arrow_buttom);
                break;
            case R.id.ll_title:
                if (llSelectorType.getVisibility() == View.VISIBLE) {
                    llSelectorType.setVisibility(View.GONE);
                    ivType.setImageResource(R.drawable.image_arrow_buttom);
                } else {
                    llSelectorType.setVisibility(View.VISIBLE);
                    ivType.setImageResource(R.drawable.image_arrow_up);
                }
                break;
            case R.id.rl_all:
                //全部
                status = null;
                tvAll.setTextColor(Color.parseColor("#FC8D68"));
                tvPending.setTextColor(Color.parseColor("#434343"));
                tvProcessed.setTextColor(Color.parseColor("#434343"));
                viewAll.setVisibility(View.VISIBLE);
                viewPending.setVisibility(View.GONE);
                viewProcessed.setVisibility(View.GONE);
                llSelectorType.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.image_arrow_buttom);
                complaintsAdvicePresenter.getComplaintsAdviceRefresh();
                break;
            case R.id.rl_pending:
                status = "0";
                tvAll.setTextColor(Color.parseColor("#434343"));
                tvPending.setTextColor(Color.parseColor("#FC8D68"));
                tvProcessed.setTextColor(Color.parseColor("#434343"));
                viewAll.setVisibility(View.GONE);
                viewPending.setVisibility(View.VISIBLE);
                viewProcessed.setVisibility(View.GONE);
                llSelectorType.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.image_arrow_buttom);
                complaintsAdvicePresenter.getComplaintsAdviceRefresh();
                break;
            case R.id.rl_processed:
                status = "2";
                tvAll.setTextColor(Color.parseColor("#434343"));
                tvPending.setTextColor(Color.parseColor("#434343"));
                tvProcessed.setTextColor(Color.parseColor("#FC8D68"));
                viewAll.setVisibility(View.GONE);
                viewPending.setVisibility(View.GONE);
                viewProcessed.setVisibility(View.VISIBLE);
                llSelectorType.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.image_arrow_buttom);
                complaintsAdvicePresenter.getComplaintsAdviceRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position > -1 && position < list.size()) {
            Intent intent = new Intent(this, ComplaintsDetailsActivity.class);
            intent.putExtra("id", String.valueOf(list.get(position).getId()));
            startActivity(intent);
        }

    }

    @Override
    public String getCommunityNumber() {
        return communityNumber;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void getComplaintsAdviceSuccess(List<ComplaintsAdviceDto> dtoList) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        rlNone.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        if (EmptyUtils.isNotEmpty(list)) {
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getComplaintsAdviceFailure(String msg) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (StringUtils.hasLength(msg)) {
            if ("没有更多加载了".equals(msg)) {
                showToast("没有更多加载了");
            } else {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                rlNone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
    }
}
