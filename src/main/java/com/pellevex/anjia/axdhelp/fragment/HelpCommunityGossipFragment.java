/*
 * Shows a list of community posts for an optional classify id, with pull-to-refresh and loading
 * when scrolled to the end. It is the view for two presenters that pull their inputs through its
 * getters. SearchCollectionPraisePresent fetches posts using the community number, classify id and
 * the fixed "Release" sort. HelpPraiseCollectionPresenter toggles a like or a favourite using the
 * id, type and position set in onItemClick just before the call. Loading is triggered each time
 * the fragment becomes visible while resumed. Results clear and refill the list that the adapter
 * shares, then the adapter is notified.
 */
package com.pellevex.anjia.axdhelp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.activity.HelpDetailsActivity;
import com.pellevex.anjia.axdhelp.adapter.HomeHelpAdapter;
import com.pellevex.anjia.axdhelp.presenter.HelpPraiseCollectionPresenter;
import com.pellevex.anjia.axdhelp.presenter.HelpPraiseCollectionPresenterImpl;
import com.pellevex.anjia.axdhelp.view.HelpPraiseCollectionView;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.home.dto.ContentListsBean;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresent;
import com.pellevex.anjia.home.presenter.SearchCollectionPraisePresentImpl;
import com.pellevex.anjia.home.view.SearchCollectionPraiseView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.DialogUtils;
import com.pellevex.anjia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 社区爆料
 */
public class HelpCommunityGossipFragment extends BaseFragment implements CustomItemClickListener, HelpPraiseCollectionView, SearchCollectionPraiseView {

    /**
     * Kept so that later onCreateView calls return the already-inflated layout instead of
     * inflating again.
     */
    private View view = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Written in onScrolled and read in onScrollStateChanged to detect that the last row is
     * showing.
     */
    private int lastVisibleItem;
    /**
     * The same list instance is given to the adapter, so it is mutated in place and never
     * replaced.
     */
    private List<ContentListsBean> list;
    private HomeHelpAdapter adapter;
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);
    /**
     * Set on each like or favourite click and read back by the presenter and by
     * helpPraiseCollectionSuccess.
     */
    private String collectionType = null;
    private String collectionCommunityNumber = null;
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    private String  classifyId = null;
    private Long id = null;
    /**
     * Index of the last clicked row; it stays -1 until the first click.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_help_about, container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);
        // classifyId stays null when the fragment has no arguments.
        Bundle bundle = getArguments();
        if (bundle != null){
            classifyId = bundle.getString("classifyId");
        }
        // Requires Constant.communityListBean to be set before the view is built; otherwise this
        // line throws NullPointerException.
        collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new HomeHelpAdapter(getActivity(),this,list);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next fetch starts when scrolling stops on the last row, no refresh is
                // running, and the list has at least 10 items. For example, with 10 items and
                // lastVisibleItem 9, 9+1 equals 10 and it fetches; a 7-item list never does.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !mSwipeRefreshLayout.isRefreshing() && adapter.getItemCount()>=10) {
                    searchCollectionPraisePresent.searchCollectionPraise();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh is enabled only while the first row is fully visible, so the
                // pull gesture does not compete with scrolling up.
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true : false);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled during the request; both the success and the failure callbacks enable
                // it again.
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this ensures the refresh runs whichever of resume and
        // visibility comes last. A hint set before resume is skipped by isResumed and picked up
        // here.
        if (getUserVisibleHint()){
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed())
            onVisibilityChanged(isVisibleToUser);

    }

    public void onVisibilityChanged(boolean visible) {
        // Refreshes every time the fragment becomes visible; becoming hidden does nothing.
        if (visible){
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = null;
        this.position = position;
        // Like and favourite clicks record the type and item id, then call the presenter. Topic
        // and detail clicks open HelpDetailsActivity with the id as a String.
        switch (view.getId()){
            case R.id.rl_give_likes:
                collectionType = "Praise";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_collect_unselect:
                collectionType = "Collection";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.tv_topic:
                intent = new Intent(getActivity(), HelpDetailsActivity.class);// 帮帮助详情页面
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            case R.id.rl_commentaries_details:
                intent = new Intent(getActivity(), HelpDetailsActivity.class);// 帮帮助详情页面
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
        }
        // Only the two detail clicks create an intent.
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后",getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public Long collectionContentId() {
        return id;
    }

    @Override
    public Long collectionCommentId() {
        return null;
    }

    @Override
    public String collectionType() {
        return collectionType;
    }

    @Override
    public String collectionCommunityNumber() {
        return collectionCommunityNumber;
    }

    @Override
    public void helpPraiseCollectionSuccess(String msg) {
        // Flips the local flag based on its current state and picks the hint to match. For
        // example, isPraise true shows "cancelled" and sets it false.
        if ("Praise".equals(collectionType)) {
            if (list.get(position).isIsPraise()) {
                showHintDialog("已取消点赞");
                list.get(position).setIsPraise(false);
            } else {
                showHintDialog("点赞成功");
                list.get(position).setIsPraise(true);
            }
        } else if ("Collection".equals(collectionType)) {
            if (list.get(position).isIsCollection()) {
                showHintDialog("已取消收藏");
                list.get(position).setIsCollection(false);
            } else {
                showHintDialog("收藏成功");
                list.get(position).setIsCollection(true);
            }
        }
        // Redraws the whole list to show the changed flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void helpPraiseCollectionFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    private void showHintDialog(String hintMsg) {
        DialogUtils.showToastDialog(getActivity(), hintMsg, -1);
    }

    @Override
    public String getQueryUserName() {
        return null;
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public String getCommunityNumber() {
        return collectionCommunityNumber;
    }

    @Override
    public String getClassifyId() {
        return classifyId;
    }

    @Override
    public Long getContentId() {
        return null;
    }

    @Override
    public String getStartTime() {
        return null;
    }

    @Override
    public String getEndTime() {
        return null;
    }

    @Override
    public String getSort() {
        return "Release";
    }

    @Override
    public Long commentId() {
        return null;
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> dtoList) {
        // Pull-to-refresh is re-enabled and its spinner stopped on both success and failure.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if(list != null){
            // The list is emptied before the new items are added, for both refresh and scroll-end
            // fetches.
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(msg);
    }
}
