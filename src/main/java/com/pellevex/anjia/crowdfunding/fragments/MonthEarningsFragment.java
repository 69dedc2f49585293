/*
 * Shows monthly earnings for one project as a line chart with up to seven date labels, and as a
 * list below the chart. When the fragment first becomes visible, onVisibilityChanged sets
 * condition to 7 and asks a ReqIncomePresenterImpl for data. reqIncomeSuccess treats that first
 * response as chart data, then clears condition and requests again, so the second response fills
 * the list. The fragment supplies the inquire code, condition and project id through its
 * ReqIncomeView getters, and isInit keeps the chart from being built twice. setList and
 * setProjectId must be called before the view is created and the first request is made.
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
 * 月月赚
 */

public class MonthEarningsFragment extends BaseFragment implements
        CustomItemClickListener, ReqIncomeView,View.OnClickListener {
    private EarningsRecyclerviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout srlMonthearnings;
    private RecyclerView recyclerView;
    private TextView agreementText;
    private List<IncomeDto> list;
    private RelativeLayout haveTableLayout;
    private RelativeLayout nullTableLayout;
    private String projectId;
    /**
     * A non-null value means the next success is chart data. reqIncomeSuccess sets it to null
     * before the follow-up request, so later responses, including swipe refreshes, go to the list
     * branch.
     */
    private Integer condition=7;
    private ReqIncomePresenter presenter;
    private boolean isIitialize=false;
    /**
     * The seven date labels under the chart, in layout order; index i shows the start time of
     * entry i.
     */
    private List<TextView> textViews=new ArrayList<>();
    private LineCardOne lineCard;
    /**
     * Set once the chart has been built; after that, becoming visible no longer triggers a
     * request.
     */
    private boolean isInit = false;
    /** Number of entries the date labels were built from. */
    private int labelCount = 0;


    /**
     * Must be called before onCreateView, because initView hands this list to the adapter;
     * onDestroy sets it back to null.
     */
    public void setList(List<IncomeDto> list) {
        this.list = list;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    /**
     * Kept so reqIncomeSuccess can look up the chart card after onCreateView has returned.
     */
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_monthearnings, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view){
        recyclerView=(RecyclerView) view.findViewById(R.id.rv_monthearnings);
        srlMonthearnings=(SwipeRefreshLayout) view.findViewById(R.id.srl_monthearnings);
        haveTableLayout=(RelativeLayout) view.findViewById(R.id.haveTable_layout);
        nullTableLayout=(RelativeLayout) view.findViewById(R.id.nullTable_layout);
        layoutManager=new FullyLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        adapter=new EarningsRecyclerviewAdapter(getActivity(),list,this);
        adapter.setType(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A pull creates a fresh presenter but leaves condition as it is, so after the first load
        // a refresh reloads only the list.
        srlMonthearnings.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter=new ReqIncomePresenterImpl(MonthEarningsFragment.this);
                presenter.reqIncome();
                isIitialize=true;
            }
        });
        initTextView(view);
        agreementText =(TextView) view.findViewById(R.id.agreement_monthearnings);
        agreementText.setOnClickListener(this);

    }


    /**
     * Clears first so that a recreated view does not append seven more labels after the stale
     * ones.
     */
    private void initTextView(View view){
        textViews.clear();
        textViews.add((TextView) view.findViewById(R.id.one_txt));
        textViews.add((TextView) view.findViewById(R.id.two_txt));
        textViews.add((TextView) view.findViewById(R.id.three_txt));
        textViews.add((TextView) view.findViewById(R.id.four_txt));
        textViews.add((TextView) view.findViewById(R.id.five_txt));
        textViews.add((TextView) view.findViewById(R.id.six_txt));
        textViews.add((TextView) view.findViewById(R.id.seven_txt));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        onVisibilityChanged(isVisibleToUser,true);
    }



    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public String getInquire() {
        return "m";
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
    public void onDestroy() {
        super.onDestroy();
        list=null;
    }

    @Override
    public void reqIncomeSuccess(List<IncomeDto> dtos) {
        // List branch, reached by the second response or any refresh after it. The chart branch
        // already filled the label texts, so here only their visibility is reset from labelCount.
        if (condition==null){
            adapter.setList(dtos);
            adapter.notifyDataSetChanged();
            for (int i = 0;i<textViews.size();i++){
                textViews.get(i).setVisibility(i < labelCount ? View.VISIBLE : View.GONE);
            }
        }else {
            // the response to the request with a condition feeds the chart, then the list is requested without one
            if (!isInit){
                // Example: 4 entries give mValues[0][0..3] scaled by the fixed divisor, row 1 left
                // at zeros, and labels "0" to "3"; text views 0 to 3 get start times, 4 to 6 are
                // hidden, and labelCount becomes 4.
                lineCard = new LineCardOne(
                        (CardView) view.findViewById(R.id.card1),
                        getActivity());
                float[][] mValues = new float[2][dtos.size()];
                String[] mLabels = new String[dtos.size()];
                for (int i = 0;i<dtos.size();i++){
                    mValues[0][i]=  dtos.get(i).getIncome_money()/1400f;
                    mLabels[i]=""+i;
                }
                // Entries beyond the seventh get no text label, and text views beyond the entry
                // count are hidden.
                for (int i = 0;i<textViews.size();i++){
                    if (dtos.size()<=i){
                        textViews.get(i).setVisibility(View.GONE);
                    }else {
                        textViews.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(dtos.get(i).getIncome_start_time());
                    }
                }
                lineCard.setmValues(mValues);
                lineCard.setmLabels(mLabels);
                lineCard.init();
                labelCount=dtos.size();
                isInit=true;
            }
            // Must be cleared before the call: the next response then lands in the list branch
            // instead of here, where it would request yet again.
            condition=null;
            presenter.reqIncome();
        }

        // Runs for both branches, so the content layout shows as soon as the chart response
        // arrives.
        srlMonthearnings.setRefreshing(false);
        haveTableLayout.setVisibility(View.VISIBLE);
        nullTableLayout.setVisibility(View.GONE);

    }

    @Override
    public void reqIncomeFailure(String msg) {
        if (msg !=null){
            showToast(msg);
        }
        srlMonthearnings.setRefreshing(false);
        for (int i = 0;i<textViews.size();i++){
            textViews.get(i).setVisibility(View.GONE);
        }
        haveTableLayout.setVisibility(View.GONE);
        nullTableLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        // Covers the case where the hint became true before resume, when setUserVisibleHint
        // returned early.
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
     * Only the visible case does anything, and only until the chart is built; the second parameter
     * is not read.
     */
    public void onVisibilityChanged(boolean isVisible, boolean isHappenedInSetUserVisibleHintMethod) {
        if (isVisible) {
            if (!isInit){
                presenter=new ReqIncomePresenterImpl(this);
                condition=7;
                presenter.reqIncome();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The agreement link opens NoScheduleAgreementActivity; other ids are ignored.
        switch (v.getId()){
            case R.id.agreement_monthearnings:
                Intent intent = new Intent(getActivity(),NoScheduleAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
