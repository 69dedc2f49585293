/*
 * Shows a pull-to-refresh list of help content for the classify id passed in arguments and the
 * current community, and lets the user open details or toggle praise and collection on an item.
 * Two presenters use this fragment as their view. The list presenter reads the query getters
 * below, and the action presenter reads the content id and type stored on click. A reload happens
 * whenever the fragment is resumed and visible, on pull-down, and when scrolling stops at the end
 * of at least ten rows. Load results refill the shared list in place, and action results flip a
 * flag on the remembered row.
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
 * 技能
 */

public class HelpSkillsFragment extends BaseFragment implements CustomItemClickListener,HelpPraiseCollectionView,
        SearchCollectionPraiseView{
    /**
     * The inflated root is cached, so later onCreateView calls reuse it and initView runs only
     * once per instance.
     */
    private View view = null;
    private LinearLayoutManager layoutManager;
    private HomeHelpAdapter adapter;
    /**
     * This is the adapter's own list object. It is refilled in place rather than reassigned, so
     * the adapter stays in sync.
     */
    private List<ContentListsBean> list;
    /**
     * Last visible adapter position, refreshed in onScrolled and checked when scrolling becomes
     * idle.
     */
    private int lastVisibleItem;
    private SwipeRefreshLayout mSwipeRefreshLayout;// 刷新
    private RecyclerView mRecyclerView;

    /**
     * Built with this fragment as its view; the request values are answered by
     * collectionContentId, collectionType, collectionCommentId and collectionCommunityNumber.
     */
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);
    private String collectionType = null;//"Praise"点赞,"Collection"收藏
    private String collectionCommunityNumber = null;

    /**
     * Built with this fragment as its view; it gets its query values from the getters in the
     * content list section.
     */
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    private String classifyId = null;

    /**
     * Id of the content item last tapped for praise or collection.
     */
    private Long id = null;

    /**
     * Row of the last click, -1 before any click. The success callback uses it to find the item to
     * update.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call returns the cached view without running initView again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_help_about, container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);

        // With no arguments, classifyId remains null.
        Bundle bundle = getArguments();
        if (bundle != null){
            classifyId = bundle.getString("classifyId");
        }

        // Read once here and returned by both collectionCommunityNumber and getCommunityNumber.
        collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();
        list = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new HomeHelpAdapter(getActivity(), this, list);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is requested only when scrolling is idle, the last row is visible,
                // no refresh is running and at least ten rows exist; e.g. 12 rows with
                // lastVisibleItem 11 gives 11 + 1 == 12 and loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && !mSwipeRefreshLayout.isRefreshing()
                        && adapter.getItemCount()>=10)  {
                    searchCollectionPraisePresent.searchCollectionPraise();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only when row 0 is fully visible, so dragging down mid-list
                // scrolls rather than refreshing.
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的item
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //第一个可见的view的Position, 判断view是否显示是否为第一条
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turned off until searchCollectionPraiseSuccess or searchCollectionPraiseFailure
                // re-enables it.
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with setUserVisibleHint so the list reloads whenever the fragment is resumed
        // and visible, whichever of the two happens last.
        if (getUserVisibleHint()){
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before resume is only recorded, and onResume then loads.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * A false value does nothing, so the list shown is kept while hidden.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible){
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Saved so helpPraiseCollectionSuccess can later update the same row.
        this.position = position;
        Intent intent = null;
        switch (view.getId()){
            // Both the comment area and the topic open details with the item id as a string extra.
            case R.id.rl_commentaries_details://评论
                intent = new Intent(getActivity(), HelpDetailsActivity.class);
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            case R.id.tv_topic://话题
                intent = new Intent(getActivity(), HelpDetailsActivity.class);
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            // The type and id must be set before the request so the presenter's getters see this
            // item.
            case R.id.rl_give_likes://点赞
                collectionType = "Praise";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_collect_unselect://收藏
                collectionType = "Collection";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
        }
        // Only the two detail targets create an intent. Praise and collection clicks, and any
        // other id, start nothing.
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

    /**
     * Messages sent through showMsg are not displayed.
     */
    @Override
    public void showMsg(String msg) {}


    @Override
    public Long collectionContentId() {
        return id;
    }

    /**
     * Always null, because actions here act on content items rather than comments.
     */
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
        // Flips the row's flag from its current value without reading msg; e.g. an uncollected
        // item shows the success hint and becomes collected. Then the whole adapter is redrawn.
        if ("Praise".equals(collectionType)) {
            if (list.get(position).isIsPraise()){
                showHintDialog("已取消点赞");
                list.get(position).setIsPraise(false);
            }else {
                showHintDialog("点赞成功");
                list.get(position).setIsPraise(true);
            }
        }else if ("Collection".equals(collectionType)){
            if (list.get(position).isIsCollection()){
                showHintDialog("已取消收藏");
                list.get(position).setIsCollection(false);
            }else{
                showHintDialog("收藏成功");
                list.get(position).setIsCollection(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void helpPraiseCollectionFailure(String msg) {
        // On failure the toast shows msg and the row's flags stay as they were.
        ToastUtils.showToast(msg);
    }

    private void showHintDialog(String hintMsg){
        DialogUtils.showToastDialog(getActivity(),hintMsg,-1);
    }

    /***************************************** 请求内容列表 ****************************************/

    @Override
    public String getQueryUserName() {
        // The list query carries only community number, classifyId and sort; every other getter
        // returns null.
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
        // Sort key for release-time order.
        return "Release";// Release发布时间
    }

    @Override
    public Long commentId() {
        return null;
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> dtoList) {
        // Undoes the disable from onRefresh and stops the spinner.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // dtoList becomes the entire list after both refreshes and scroll-end loads; rows are not
        // appended.
        if (list != null){
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        // The gesture and spinner are reset as on success, so a failed load does not leave refresh
        // stuck.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(msg);
    }
}
