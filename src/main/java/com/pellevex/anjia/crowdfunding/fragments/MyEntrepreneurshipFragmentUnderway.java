/*
 * Lists the user's in-progress crowdfunding projects and reloads them each time the fragment
 * becomes visible. Visibility comes from setUserVisibleHint, onResume and onPause, and all three
 * pass it to onVisibilityChanged. When the fragment is visible, that method starts the spinner and
 * calls the same refresh listener that a pull gesture fires, and the listener asks the presenter
 * to query. The results arrive in selectMyProjectSuccess or selectMyProjectFailure, which switch
 * between two refresh layouts and stop both spinners.
 */
package com.pellevex.anjia.crowdfunding.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.carsebright.view.RefreshLayout;
import com.pellevex.anjia.crowdfunding.activities.ProjectDetailedActivity;
import com.pellevex.anjia.crowdfunding.adapter.MyEntrepreneurshipRecyclerViewAdapter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.MyProjectView;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

/**
 * 众筹-创业-界面
 *
 */

public class MyEntrepreneurshipFragmentUnderway extends BaseFragment implements CustomItemClickListener, MyProjectView {

    private LinearLayoutManager layoutManager;

    private MyEntrepreneurshipRecyclerViewAdapter adapter;

    private SwipeRefreshLayout srlEntrepreneurship;
    private RecyclerView recyclerView;
    private RefreshLayout sr2Entrepreneurship;
    /**
     * Created in initView with this fragment as its MyProjectView.
     */
    private MyProjectPresenter presenter;

    /**
     * Holds the last successful result. onItemClick indexes into it by adapter position, so it
     * must be the same list that was handed to the adapter.
     */
    private List<MyProjectDto> dtos;
    private boolean isIitialize;
    /**
     * One listener is shared by both refresh layouts, so pulling on either one runs the same
     * query.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myentrepreneurship_item, container, false);
        srlEntrepreneurship = (SwipeRefreshLayout) view.findViewById(R.id.srl_my_entrepreneurship);
        sr2Entrepreneurship = (RefreshLayout) view.findViewById(R.id.sr2_my_entrepreneurship);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_my_entrepreneurship);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // The adapter starts with no data and is filled only by selectMyProjectSuccess.
        adapter = new MyEntrepreneurshipRecyclerViewAdapter(getActivity(), null, this);
        presenter = new MyProjectPresenterImpl(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.selectMyProject();
                isIitialize = true;
            }
        };
        srlEntrepreneurship.setOnRefreshListener(listener);
        sr2Entrepreneurship.setOnRefreshListener(listener);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first resume the call is skipped, and onResume handles the visible case
        // instead, so a query is not fired before the views exist.
        if (isResumed()) {//加载过一次后
            onVisibilityChanged(isVisibleToUser, true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.button_examine:
                Intent it = new Intent(getActivity(), ProjectDetailedActivity.class);
                // The position goes straight into dtos, which assumes no click can happen before a
                // successful load has set it.
                it.putExtra("MyProjectDto", dtos.get(position));
                startActivity(it);
                break;
        }
    }

    @Override
    public void selectMyProjectSuccess(List<MyProjectDto> dto) {
        dtos = dto;
        // On success the list layout is shown and the alternate layout is hidden. Failure does the
        // reverse.
        srlEntrepreneurship.setVisibility(View.VISIBLE);
        sr2Entrepreneurship.setVisibility(View.GONE);
        adapter.setList(dto);
        adapter.notifyDataSetChanged();
        // setRefreshing(false) is posted so that it is queued after the setRefreshing(true) that
        // onVisibilityChanged also posts. A direct call could run before that pending true and
        // leave the spinner running.
        srlEntrepreneurship.post(new Runnable() {
            @Override
            public void run() {
                srlEntrepreneurship.setRefreshing(false);
            }
        });
        sr2Entrepreneurship.setRefreshing(false);
        sr2Entrepreneurship.setLoading(false);
    }

    @Override
    public void selectMyProjectFailure(String msg) {
        if (msg != null)
            showToast(msg);
        // The adapter is not cleared here, so the list layout keeps its previous items behind the
        // hidden view.
        srlEntrepreneurship.setVisibility(View.GONE);
        sr2Entrepreneurship.setVisibility(View.VISIBLE);

        srlEntrepreneurship.post(new Runnable() {
            @Override
            public void run() {
                srlEntrepreneurship.setRefreshing(false);
            }
        });
        sr2Entrepreneurship.setRefreshing(false);
        sr2Entrepreneurship.setLoading(false);
    }

    @Override
    public int getProjectStatus() {
        return 1;//进度中
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only for the page the user sees. setUserVisibleHint covers visibility changes
        // while resumed, so each change is handled by one path.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            // onVisibilityChanged does nothing for false, so pausing has no effect apart from the
            // call.
            onVisibilityChanged(false, false);
        }
    }

    /**
     * 可见状态变化时触发
     *
     * @param isVisibleToUser 是否可见
     * @param isHappenedInSetUserVisibleHintMethod true程序由setUserVisibleHint()方法触发
     */
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHintMethod) {
        // The second flag is ignored. Every visible transition reloads, with no guard for the
        // first load.
        if (isVisibleToUser) {
            srlEntrepreneurship.post(new Runnable() {
                @Override
                public void run() {
                    srlEntrepreneurship.setRefreshing(true);
                }
            });
            // The listener is called directly, so the same query and flag update run as for a pull
            // gesture.
            listener.onRefresh();
        }
    }

    @Override
    public String getProjectId() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the result list when the fragment is destroyed.
        dtos = null;
    }
}
