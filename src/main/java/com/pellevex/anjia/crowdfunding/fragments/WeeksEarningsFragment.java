/*
 * Shows a project's weekly income as a line chart, seven date-range labels and a list, loaded
 * through ReqIncomePresenter in two steps. On the first visible load, condition is 7, and the
 * success callback builds the chart and labels once (guarded by isInit). It then sets condition to
 * null and requests again, and that result fills the list. getInquire, getCondition and
 * getProjectId return this fragment's query values, so condition is set before each reqIncome
 * call. A failure hides the table and labels, and a later list-mode success shows again as many
 * labels as the chart was built with.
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
 * 众筹-详情-周收益
 *
 */

public class WeeksEarningsFragment extends BaseFragment implements CustomItemClickListener, ReqIncomeView, View.OnClickListener {

    private EarningsRecyclerviewAdapter adapter;
    private SwipeRefreshLayout srlWeeksearnings;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LineCardOne lineCard;
    /**
     * A value of 7 sends the next success into the chart-building branch, and null sends it into
     * the list branch. onVisibilityChanged sets it back to 7.
     */
    private Integer condition = 7;
    private ReqIncomePresenter presenter;

    private boolean isIitialize = false;

    private String projectId;

    private RelativeLayout haveTableLayout;
    private RelativeLayout nullTableLayout;
    /**
     * Holds seven date labels in order, where index i labels chart point i.
     */
    private List<TextView> textViews = new ArrayList<>();
    private TextView agreementText;
    private View view;
    /**
     * Set to true once the chart and labels are built. After that, visibility changes no longer
     * trigger a load, and condition-7 results skip the rebuild.
     */
    private boolean isInit = false;
    /** Number of entries the date labels were built from. */
    private int labelCount = 0;

    /**
     * This must be set before the fragment becomes visible, because the first request is made as
     * soon as it shows and getProjectId returns this value.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_weeksearnings, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // This chart wrapper is replaced by a new one when the first chart-mode success arrives.
        lineCard = new LineCardOne((CardView)view. findViewById(R.id.card1), getActivity());
        layoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //将适配器初始化
        adapter = new EarningsRecyclerviewAdapter(getActivity(), null, this);
        adapter.setType(1);
        srlWeeksearnings = (SwipeRefreshLayout) view.findViewById(R.id.srl_weeksearnings);
        recyclerView = (RecyclerView)view. findViewById(R.id.rv_weeksearnings);
        haveTableLayout = (RelativeLayout)view. findViewById(R.id.haveTable_layout);
        nullTableLayout = (RelativeLayout)view. findViewById(R.id.nullTable_layout);

        //为rv设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each swipe creates a new presenter and requests with the current condition. After the
        // first load condition is null, so a swipe refreshes only the list.
        srlWeeksearnings.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter = new ReqIncomePresenterImpl(WeeksEarningsFragment.this);
                presenter.reqIncome();
                isIitialize = true;
            }
        });
        initTextView(view);
        agreementText=(TextView)view.findViewById(R.id.agreement_weeksearnings);
        agreementText.setOnClickListener(this);
    }

    private void initTextView(View view) {
        // Clearing first keeps the list at seven entries if initView runs again on a recreated
        // view, instead of adding seven more stale references.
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
    public void onItemClick(View view, int position) {

    }

    @Override
    public String getInquire() {
        return "w";
    }

    @Override
    public Integer getCondition() {
        return condition;
    }
    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {//加载过一次后
            onVisibilityChanged(isVisibleToUser,true);
        }
    }

    @Override
    public void reqIncomeSuccess(List<IncomeDto> dtos) {
        // A null condition means this is the second, list-mode result.
        if (condition == null){
            adapter.setList(dtos);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < textViews.size(); i++) {
                // Labels are restored from labelCount. For example, a chart built from 5 entries
                // shows labels 0–4 and hides labels 5 and 6, which undoes the hiding done by an
                // earlier failure.
                textViews.get(i).setVisibility(i < labelCount ? View.VISIBLE : View.GONE);
            }
        }else{
            if (!isInit) {
                lineCard = new LineCardOne((CardView) view.findViewById(R.id.card1), getActivity());
                // Only row 0 is filled with values; row 1 keeps its default zeros.
                float[][] mValues = new float[2][dtos.size()];
                String[] mLabels = new String[dtos.size()];
                for (int i = 0; i < dtos.size(); i++) {
                    // Each point is the income divided by 350, so an income of 700 plots at 2.0.
                    mValues[0][i] = dtos.get(i).getIncome_money() / 350f;//计算收益
                    // Chart labels are index strings "0", "1", and so on. The readable dates go
                    // into the TextViews below the chart.
                    mLabels[i] = i + "";
                }
                for (int i = 0; i < textViews.size(); i++) {
                    // Slots beyond the number of entries are hidden. If there are more than seven
                    // entries, the extra ones get no date label.
                    if (dtos.size() <= i) {
                        textViews.get(i).setVisibility(View.GONE);
                    } else {
                        textViews.get(i).setVisibility(View.VISIBLE);
                        // The start and end times are stacked on three lines with "~" between
                        // them.
                        textViews.get(i).setText(dtos.get(i).getIncome_start_time() + "\n~\n" + dtos.get(i).getIncome_end_time());
                    }

                }
                lineCard.setmValues(mValues);
                lineCard.setmLabels(mLabels);
                lineCard.init();
                labelCount = dtos.size();
                isInit = true;
            }
            // condition is cleared before the second reqIncome so that this request's success
            // takes the list branch. With condition left at 7, each success would issue yet
            // another request.
            condition = null;
            presenter.reqIncome();
        }
        // Both branches end by showing the table layout and hiding the empty-state layout.
        srlWeeksearnings.setRefreshing(false);
            haveTableLayout.setVisibility(View.VISIBLE);
            nullTableLayout.setVisibility(View.GONE);
        }

    @Override
    public void reqIncomeFailure(String msg) {
        if (msg != null) {
            showToast(msg);
        }
        srlWeeksearnings.setRefreshing(false);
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
        if (getUserVisibleHint()) {
            onVisibilityChanged(true,false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // This loads only until the chart exists. Returning to the page after that does not query
        // again; only a swipe does.
        if (isVisibleToUser && !isInit) {
            presenter = new ReqIncomePresenterImpl(this);
            // Setting condition to 7 forces the first success into the chart branch before the
            // list request follows.
            condition = 7;
            presenter.reqIncome();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.agreement_weeksearnings:
                // Opens the agreement screen when its text is tapped.
                Intent intent=new Intent(getActivity(), NoScheduleAgreementActivity.class);
                startActivity(intent);
                break;


        }
    }
}
