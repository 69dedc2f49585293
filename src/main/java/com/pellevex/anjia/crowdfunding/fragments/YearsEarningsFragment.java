/*
 * Shows a project's yearly income as a line chart, up to seven start-date labels and a list, using
 * the same two-step load as the weekly view. The first success, with condition 7, builds the chart
 * and labels once under isInit, then clears condition and requests again to fill the list. The
 * presenter is recreated on each first visible load and on each swipe, and each time condition
 * decides which branch the next success takes. setList can seed the adapter before the view is
 * created. onDestroy drops that list, and failures swap to the empty-table layout.
 */
package com.pellevex.anjia.crowdfunding.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.widget.FullyLinearLayoutManager;
import com.pellevex.anjia.crowdfunding.activities.NoScheduleAgreementActivity;
import com.pellevex.anjia.crowdfunding.adapter.EarningsRecyclerviewAdapter;
import com.pellevex.anjia.crowdfunding.presenter.ReqIncomePresenter;
import com.pellevex.anjia.crowdfunding.presenter.ReqIncomePresenterImpl;
import com.pellevex.anjia.crowdfunding.view.ReqIncomeView;
import com.pellevex.anjia.crowdfunding.widget.LineCardOne;
import com.pellevex.anjia.dto.IncomeDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 年收益
 *
 */

public class YearsEarningsFragment extends BaseFragment implements CustomItemClickListener, ReqIncomeView, View.OnClickListener {
    private EarningsRecyclerviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LineCardOne lineCard;
    /**
     * A value of 7 selects the chart branch on success, and null selects the list branch. It is
     * reset to 7 on the first visible load.
     */
    private Integer condition = 7;//默认为7
    private ReqIncomePresenter presenter;
    /**
     * The list passed to setList is used as the adapter's initial data, but only if it is set
     * before onCreateView runs.
     */
    private List<IncomeDto> list;
    private boolean isIitialize;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout srlYearsearnings;
    private RelativeLayout haveTableLayout;
    private RelativeLayout nullTableLayout;
    /**
     * Holds seven year labels in order, where index i labels chart point i.
     */
    private List<TextView> textViews = new ArrayList<>();
    private TextView agreementText;
    private String projectId;

    /**
     * This must be set before the fragment becomes visible, because getProjectId supplies it to
     * the first request.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Called after initView, this has no effect on the adapter, which keeps the list it was given
     * at construction.
     */
    public void setList(List<IncomeDto> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the field declared further down, which reqIncomeSuccess uses to find the chart
        // card again.
        view = inflater.inflate(R.layout.fragment_yearsearnings, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        list = null;
    }

    private void initView(View view) {
        // This wrapper is replaced when the first chart-mode success arrives.
        lineCard = new LineCardOne((CardView)view. findViewById(R.id.card1), getActivity());
        srlYearsearnings = (SwipeRefreshLayout) view.findViewById(R.id.srl_yearsearnings);
        recyclerView = (RecyclerView)view. findViewById(R.id.rv_yearsearnings);
        haveTableLayout = (RelativeLayout)view. findViewById(R.id.haveTable_layout);
        nullTableLayout = (RelativeLayout)view. findViewById(R.id.nullTable_layout);
        layoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //将适配器初始化
        adapter = new EarningsRecyclerviewAdapter(getActivity(), list, this);

        adapter.setType(3);
        //为rv设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A swipe requests with the current condition, which is null after the first load, so it
        // reloads only the list.
        srlYearsearnings.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter=new ReqIncomePresenterImpl(YearsEarningsFragment.this);
                presenter.reqIncome();
                isIitialize = true;
            }
        });
        initTextView(view);
        agreementText=(TextView)view. findViewById(R.id.agreement_yearsearnngs);
        agreementText.setOnClickListener(this);
    }

    private void initTextView(View view) {
        // Clearing first prevents duplicate and stale entries if initView runs again on a
        // recreated view.
        textViews.clear();
        textViews.add((TextView)view. findViewById(R.id.one_txt));
        textViews.add((TextView)view. findViewById(R.id.two_txt));
        textViews.add((TextView)view. findViewById(R.id.three_txt));
        textViews.add((TextView)view. findViewById(R.id.four_txt));
        textViews.add((TextView)view. findViewById(R.id.five_txt));
        textViews.add((TextView)view. findViewById(R.id.six_txt));
        textViews.add((TextView)view. findViewById(R.id.seven_txt));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While the fragment is not resumed this is skipped, and onResume covers the visible case.
        if (isResumed()) {//加载过一次后
            onVisibilityChanged(isVisibleToUser,true);
        }
    }
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public String getInquire() {
        return "y";
    }

    @Override
    public Integer getCondition() {
        return condition;
    }

    @Override
    public String getProjectId() {
        return projectId;
    }


    private View view;
    /**
     * Set to true once the chart is built. From then on, visibility no longer triggers a load and
     * chart-mode results skip the rebuild.
     */
    private boolean isInit=false;
    /** Number of entries the date labels were built from. */
    private int labelCount=0;
    @Override
    public void reqIncomeSuccess(List<IncomeDto> dtos) {
        // A null condition means this is the second, list-mode result.
        if (condition == null){
            adapter.setList(dtos);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < textViews.size(); i++) {
                // Shows the first labelCount labels again after a failure hid them. For example, 3
                // entries leave labels 3–6 hidden.
                textViews.get(i).setVisibility(i < labelCount ? View.VISIBLE : View.GONE);
            }
        }else{
            if (!isInit) {
                lineCard = new LineCardOne((CardView)view. findViewById(R.id.card1), getActivity());
                float[][] mValues = new float[2][dtos.size()];
                String[] mLabels = new String[dtos.size()];
                for (int i = 0; i < dtos.size(); i++) {
                    // Each point is the income divided by 16800, so an income of 33600 plots at
                    // 2.0. Row 1 of the array keeps its default zeros.
                    mValues[0][i] = dtos.get(i).getIncome_money() / 16800f;
                    // Chart labels are index strings, and the dates go into the TextViews.
                    mLabels[i] = i + "";
                }
                for (int i = 0; i < textViews.size(); i++) {
                    // Slots without a matching entry are hidden. Entries beyond the seventh get no
                    // label.
                    if (dtos.size() <= i) {
                        textViews.get(i).setVisibility(View.GONE);
                    } else {
                        textViews.get(i).setVisibility(View.VISIBLE);
                        // Only the start time is shown, unlike the weekly view, which shows a
                        // start–end range.
                        textViews.get(i).setText(dtos.get(i).getIncome_start_time());
                    }

                }
                lineCard.setmValues(mValues);
                lineCard.setmLabels(mLabels);
                lineCard.init();
                labelCount = dtos.size();
                isInit = true;
            }
            // condition is cleared before the second request so that its success fills the list
            // instead of starting another request.
            condition = null;
            presenter.reqIncome();
        }
        // Both branches end with the table layout visible and the empty-state layout hidden.
        srlYearsearnings.setRefreshing(false);
            haveTableLayout.setVisibility(View.VISIBLE);
            nullTableLayout.setVisibility(View.GONE);
        }

    @Override
    public void reqIncomeFailure(String msg) {
        if (msg != null) {
            showToast(msg);
        }
        srlYearsearnings.setRefreshing(false);
        //当没有表格的时候，下面的填充文字
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setVisibility(View.GONE);
        }
        haveTableLayout.setVisibility(View.GONE);
        nullTableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only when this page is the one the user sees, so hidden pages do not load.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true,false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing changes nothing, because onVisibilityChanged acts only on true.
        if (getUserVisibleHint()) {
            onVisibilityChanged(false,false);
        }
    }
    /**
     * 可见状态变化时触发
     *
     * @param isVisibleToUser 是否可见
     * @param isHappenedInSetUserVisibleHintMethod 是否在setUserVisibleHint()方法中发生
     */
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHintMethod) {
        // This loads only until the chart has been built. The second flag is not used.
        if(isVisibleToUser && !isInit){
            presenter=new ReqIncomePresenterImpl(this);
            // Setting condition to 7 routes the first success into the chart branch, which then
            // starts the list request.
            condition=7;
            presenter.reqIncome();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.agreement_yearsearnngs:
                // Opens the agreement screen when its text is tapped.
                Intent intent=new Intent(getActivity(), NoScheduleAgreementActivity.class);
                startActivity(intent);
                break;


        }

    }
}
