/*
 * Displays a vertical list of content items filtered by a classifyId from the fragment arguments,
 * with pull-to-refresh, load-more at the bottom and per-item praise/collect toggles. It implements
 * both SearchCollectionPraiseView and HelpPraiseCollectionView, supplying request values through
 * getters and receiving results through callbacks. List fetches go through
 * searchCollectionPraisePresent and praise/collect requests through helpPraiseCollectionPresenter.
 * A click stores position, id and collectionType, which the praise/collect success callback reads
 * back. The list reloads whenever the fragment is both resumed and visible to the user.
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
 * <p>
 * 类描述：我的屏
 * </p>
 */

public class HelPtalentFragment extends BaseFragment implements CustomItemClickListener,HelpPraiseCollectionView,SearchCollectionPraiseView {
    private HomeHelpAdapter adapter;
    /**
     * Index of the last visible row, updated on every scroll and checked when scrolling stops to
     * decide on load-more.
     */
    private int lastVisibleItem;
    private LinearLayoutManager layoutManager;
    private List<ContentListsBean> list;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Inflated root kept across onCreateView calls so the layout and its listeners are built only
     * once per fragment instance.
     */
    private View view = null;

    /**
     * Both presenters are created at field initialisation with this fragment as their view, before
     * any view has been inflated.
     */
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);
    private String collectionType = null;//赞/收藏
    /**
     * Read once from Constant.communityListBean in initView and returned to both the list request
     * and the praise/collect request.
     */
    private String collectionCommunityNumber = null;

    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    private String classifyId = null;
    private Long id = null;
    /**
     * Stays -1 until the first item click; set before each praise/collect request so the success
     * callback knows which row to update.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated onCreateView the cached view is returned without inflating again.
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_help_about, container, false);
            initView(view);
        }
        return view;
    }
    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);

        // classifyId stays null when the fragment was created without arguments.
        Bundle bundle = getArguments();
        if(bundle != null){
            classifyId = bundle.getString("classifyId");
        }
        collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();


        list = new ArrayList<>();

        //LinearLayoutManager默认方向为VERTICAL,可以不设置
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);


        // The adapter shares this same list instance, so clearing or filling list and then calling
        // notifyDataSetChanged updates the rows; this fragment is passed as the item click
        // listener.
        adapter = new HomeHelpAdapter(getActivity(),this,list);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动且已到最后一项时加载更多
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()){
                    // Loads more only when no refresh is running and at least 10 items are shown.
                    // For example, with 10 items, stopping at lastVisibleItem 9 gives 9+1 == 10
                    // and calls searchCollectionPraise, while a list of 7 never triggers it.
                    if(!mSwipeRefreshLayout.isRefreshing() && adapter.getItemCount()>=10) {
                        searchCollectionPraisePresent.searchCollectionPraise();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //通过LayoutManager找到当前显示的最后的item的position
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //findFirstCompletelyVisibleItemPosition():返回第一个完全可见的条目布局的position。
                //findFirstCompletelyVisibleItemPosition() == 0  说明已滚动至列表的最顶端
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        // Both result callbacks call setEnabled(true) and setRefreshing(false), which ends the
        // refresh started here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // 设置不可下拉，防止网络请求数据没有返回继续触发刷新（防止连续触发）
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Activity从后台回到前台需要重新刷新
        if(getUserVisibleHint()) {
            // Guarded by getUserVisibleHint so a fragment resumed while not visible to the user
            // does not fetch.
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once resumed, since setUserVisibleHint can be called before initView has
        // created the views; onResume covers the opposite order.
        if(isResumed()) {
            // 在Fragment由对用户不可见变为对用户可见时刷新数据
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Fragment可见状态改变
     */
    public void onVisibilityChanged(boolean isVisible) {
        // Becoming hidden does nothing; becoming visible always reloads through
        // searchCollectionPraiseRefresh.
        if(isVisible){
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored on every click, so helpPraiseCollectionSuccess updates the row of the most recent
        // click.
        this.position = position;
        Intent intent = null;
        switch (view.getId()){
            case R.id.rl_commentaries_details:
            case R.id.tv_topic:
                intent = new Intent(getActivity(),HelpDetailsActivity.class);
                // The item id is sent as a string extra named contentId.
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            case R.id.rl_give_likes:
                // collectionType and id are set before the request starts, so collectionType() and
                // collectionContentId() already return this row's values.
                collectionType = "Praise";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_collect_unselect:
                collectionType = "Collection";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
        }
        if(intent != null){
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
     * Messages passed here are discarded.
     */
    @Override
    public void showMsg(String msg) {
    }
    /**
     * These query values return null; only community number, classifyId and sort carry data for
     * the list request.
     */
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
        // Re-enables pull-to-refresh and stops the spinner, then replaces the whole list with
        // dtoList, whichever request produced it.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if(list != null){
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
        // msg is not used; the new state is the current flag flipped. For example, a row with
        // isPraise true shows 已取消点赞 and becomes false, while one with false shows 点赞成功 and becomes
        // true.
        if("Praise".equals(collectionType)){
            if(list.get(position).isIsPraise()){
                showHintDialog("已取消点赞");
                list.get(position).setIsPraise(false);
            }else{
                showHintDialog("点赞成功");
                list.get(position).setIsPraise(true);
            }
        }else if("Collection".equals(collectionType)){
            if(list.get(position).isIsCollection()){
                showHintDialog("已取消收藏");
                list.get(position).setIsCollection(false);
            }else{
                showHintDialog("收藏成功");
                list.get(position).setIsCollection(true);
            }
        }
        // Refreshes every row, though only the row at position changed.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void helpPraiseCollectionFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    private void showHintDialog(String hintMsg){
        DialogUtils.showToastDialog(getActivity(), hintMsg, -1);
    }
}
