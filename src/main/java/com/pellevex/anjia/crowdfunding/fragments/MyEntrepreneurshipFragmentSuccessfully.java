/*
 * Lists the user's projects with status 3 and reloads them whenever the fragment becomes visible
 * or either refresh container is pulled. Requests go through a MyProjectPresenterImpl created in
 * initView, which calls back into selectMyProjectSuccess or selectMyProjectFailure. Those
 * callbacks swap between the SwipeRefreshLayout that holds the list and a RefreshLayout shown when
 * loading fails, and they stop both spinners. Item clicks read dtos from the last success to open
 * project details or earnings. It mirrors the canceled-projects fragment, except for the status
 * and that earnings open without checking the funded amounts.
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
import com.pellevex.anjia.crowdfunding.activities.EarningsActivity;
import com.pellevex.anjia.crowdfunding.activities.ProjectDetailedActivity;
import com.pellevex.anjia.crowdfunding.adapter.MyEntrepreneurshipRecyclerViewAdapter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenter;
import com.pellevex.anjia.crowdfunding.presenter.MyProjectPresenterImpl;
import com.pellevex.anjia.crowdfunding.view.MyProjectView;
import com.pellevex.anjia.dto.MyProjectDto;
import com.pellevex.anjia.listeners.CustomItemClickListener;

import java.util.List;

public class MyEntrepreneurshipFragmentSuccessfully extends BaseFragment implements CustomItemClickListener,MyProjectView{
        private LinearLayoutManager layoutManager;
        private MyEntrepreneurshipRecyclerViewAdapter adapter;
        private RecyclerView recyclerView;
        private List<MyProjectDto> dtos;
        /**
         * Shared by both containers and by onVisibilityChanged, so each reload path ends in
         * presenter.selectMyProject.
         */
        private SwipeRefreshLayout.OnRefreshListener listener;
        private MyProjectPresenter presenter;
        private boolean isIitialize;
        private SwipeRefreshLayout srlEntrepreneurship;
        private RefreshLayout sr2Entrepreneurship;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view=inflater.inflate(R.layout.fragment_myentrepreneurship_item, container,
                        false);
                srlEntrepreneurship=(SwipeRefreshLayout) view.findViewById(R.id.srl_my_entrepreneurship);
                sr2Entrepreneurship=(RefreshLayout)view.findViewById(R.id.sr2_my_entrepreneurship) ;
                initView(view);
                return view;
        }

        private void initView(View view){
                recyclerView=(RecyclerView) view.findViewById(R.id.rv_my_entrepreneurship);
                layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                // Built with no items; selectMyProjectSuccess supplies the list later.
                adapter=new MyEntrepreneurshipRecyclerViewAdapter(getActivity(),null,this);
                presenter=new MyProjectPresenterImpl(this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                listener=new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                                presenter.selectMyProject();
                                isIitialize=true;
                        }
                };
                srlEntrepreneurship.setOnRefreshListener(listener);
                sr2Entrepreneurship.setOnRefreshListener(listener);
        }

        @Override
        public void onItemClick(View view, int position) {
                // The id of the clicked view picks the target, and both screens receive the
                // MyProjectDto at position in dtos.
                if (view.getId()==R.id.button_examine){
                        Intent it=new Intent(getActivity(), ProjectDetailedActivity.class);
                        it.putExtra("MyProjectDto",dtos.get(position));
                        startActivity(it);
                }else if (view.getId()==R.id.button_earnings){
                        // Unlike the canceled-projects list, earnings open here without comparing
                        // the crowdfunding and partner amounts.
                        Intent it=new Intent(getActivity(), EarningsActivity.class);
                        it.putExtra("MyProjectDto",dtos.get(position));
                        startActivity(it);
                }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
                super.setUserVisibleHint(isVisibleToUser);
                // Before resume the call is skipped; onResume repeats it when the hint is already
                // true.
                if (!isResumed()) {
                        return;
                }
                onVisibilityChanged(isVisibleToUser,true);
        }

        @Override
        public void selectMyProjectSuccess(List<MyProjectDto> dto) {
                dtos=dto;
                // Success makes the list container visible and hides the fallback RefreshLayout.
                srlEntrepreneurship.setVisibility(View.VISIBLE);
                sr2Entrepreneurship.setVisibility(View.GONE);
                adapter.setList(dto);
                adapter.notifyDataSetChanged();
                // Posted to keep order with the posted setRefreshing(true) in onVisibilityChanged;
                // a direct call could run before that queued true and leave the spinner showing.
                srlEntrepreneurship.post(new Runnable() {
                        @Override
                        public void run() {
                                srlEntrepreneurship.setRefreshing(false);
                        }
                });
                sr2Entrepreneurship.setRefreshing(false);
                // Both the refreshing and loading states of the RefreshLayout are cleared,
                // whichever one the pull set.
                sr2Entrepreneurship.setLoading(false);
        }

        @Override
        public void selectMyProjectFailure(String msg) {
                if (msg!=null){
                        showToast(msg);
                }
                // The fallback container replaces the list, so the user can pull again to retry
                // with the same listener.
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
        public String getProjectId() {
                return null;
        }

        @Override
        public int getProjectStatus() {
                // The status this fragment reports through MyProjectView; the canceled-projects
                // fragment reports 7.
                return 3;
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
         * Reloads on every visible transition, with the spinner shown first through post; the
         * hidden case and the second parameter do nothing.
         */
        public void onVisibilityChanged(boolean isVisible, boolean isHappenedInSetUserVisibleHintMethod) {
                if (isVisible) {
                        srlEntrepreneurship.post(new Runnable() {
                                @Override
                                public void run() {
                                        srlEntrepreneurship.setRefreshing(true);
                                }
                        });
                        listener.onRefresh();
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Drops the last results; a new success fills dtos again.
                dtos=null;

        }
}
