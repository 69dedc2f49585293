/*
 * Shows a vertical list of help posts for the current community, filtered by the classifyId from
 * the fragment arguments. Loading goes through SearchCollectionPraisePresentImpl, which pulls its
 * query values back from this fragment through the getter callbacks and reports through
 * searchCollectionPraiseSuccess or searchCollectionPraiseFailure. Those two callbacks fill the
 * shared list and reset the pull-to-refresh spinner. A praise or collect click stores the
 * position, id and action type in fields, then calls HelpPraiseCollectionPresenterImpl, which
 * reads them back through collectionContentId and collectionType. On success the flag and count of
 * the item at the stored position are toggled locally. onResume and setUserVisibleHint both lead
 * into onVisibilityChanged, so a reload happens each time the fragment becomes visible while
 * resumed.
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
import com.pellevex.anjia.axdhelp.activity.HelpMainPageActivity;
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
 * 爱小二 爱帮全部
 */
public class HelpAllFragment extends BaseFragment implements CustomItemClickListener ,HelpPraiseCollectionView,SearchCollectionPraiseView{
    /**
     * Cached so that a repeated onCreateView returns the same inflated layout, and initView with
     * its listeners runs only once.
     */
    private View view = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built at field initialisation with this fragment as its view; the presenter calls back into
     * the collection getters and success/failure methods.
     */
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);
    private HomeHelpAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<ContentListsBean> list;
    /**
     * Stays null when no arguments were set; it reaches the query through getClassifyId.
     */
    private String classifyId = null;
    //点赞或收藏的标志
    private String collectionType = null;
    //当前账户的收藏社区的项目编号
    private String collectionCommunityNumber = null;
    /**
     * Updated in onScrolled and read when scrolling stops, to tell whether the end of the list was
     * reached.
     */
    private int lastVisibleItem;//最后一个可见子项的位置


    public HelpAllFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(view==null){
            view = inflater.inflate(R.layout.fragment_help_about, container, false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);
        // Pull-to-refresh stays off until a load finishes; searchCollectionPraiseSuccess and
        // searchCollectionPraiseFailure turn it back on.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);
        Bundle bundle = getArguments();
        if(bundle != null){
            this.classifyId = bundle.getString("classifyId");
        }
        // Constant.communityListBean must already be set when the view is created, since it is
        // dereferenced here without a null check.
        collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // The adapter is given this same list instance, so later clear and addAll calls plus
        // notifyDataSetChanged update the display; reassigning list would detach it from the
        // adapter.
        adapter = new HomeHelpAdapter(getActivity(),this,list);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //如果是向最后一个滑动，开始下一页
                    if (lastVisibleItem + 1 == adapter.getItemCount()
                            &&(!mSwipeRefreshLayout.isRefreshing())) {
                        if(adapter.getItemCount()>=10){
                            searchCollectionPraisePresent.searchCollectionPraise();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When no item is fully shown, findFirstCompletelyVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1), so refresh stays disabled.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //当第一个 完全显示才能下拉刷新
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                mSwipeRefreshLayout.setEnabled(firstCompletelyVisibleItemPosition==0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled while loading so a second pull cannot start another request before the
                // result callback re-enables it.
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each entry point checks the other's condition, resumed here and visible in
        // setUserVisibleHint, so the reload fires only when both hold, as inside a ViewPager.
        if(getUserVisibleHint()){
            //相当于Fragment的onResume
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //相当于Fragment的onResume
        if(isResumed()){
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * fragment界面激活时调用
     * @param isVisible
     */
    public void onVisibilityChanged(boolean isVisible){
        // Showing the spinner before the request keeps it visible until the result callback clears
        // it; a false value does nothing.
        if(isVisible){
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(true);
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Kept in fields because the presenter reads id later through collectionContentId, and
        // helpPraiseCollectionSuccess uses position to find the item to update.
        this.position = position;
        Intent intent = null;
        switch (view.getId()){
            //跳转到主页
            case R.id.civ_head:
            case R.id.tv_nick_name:
                intent = new Intent(getActivity(), HelpMainPageActivity.class);
                // ROLE is 0 when the post's author matches the logged-in user name and 1
                // otherwise.
                intent.putExtra("ROLE",list.get(position).getUserName().equals(getUserInfo().getUserName())?0:1);
                intent.putExtra("ContentListsBean",list.get(position));
                break;
            //点赞
            case R.id.rl_give_likes:
                collectionType = "Praise";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            //跳转到评论页面
            case R.id.rl_commentaries_details:
                intent = new Intent(getActivity(), HelpDetailsActivity.class);
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            //收藏
            case R.id.rl_collect_unselect:
                collectionType = "Collection";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;

            //跳转到详情页
            case R.id.tv_topic:
                intent = new Intent(getActivity(), HelpDetailsActivity.class);
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;

        }
        // The praise and collect cases leave intent null, so only the navigation cases start an
        // activity.
        if (intent!=null){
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

    /**
     * -1 until the first click; success handlers rely on onItemClick having set it.
     */
    private int position = -1;
    private Long id = null;

    @Override
    public Long collectionContentId() {
        return id;
    }

    /**
     * Always null, because only content-level praise and collection are sent from this list.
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
        // Toggles based on the item's current local flag. For example, isPraise true with count 5
        // becomes false with count 4, while isPraise false with 5 becomes true with 6.
        if("Praise".equals(collectionType)){
            int praiseNumber = list.get(position).getPraiseNumber();
            if(list.get(position).isIsPraise()){
                showHintDialog("已取消点赞");
                list.get(position).setIsPraise(false);
                praiseNumber = praiseNumber - 1;

            }else {
                showHintDialog("点赞成功");
                list.get(position).setIsPraise(true);
                praiseNumber = praiseNumber + 1;
            }
            list.get(position).setPraiseNumber(praiseNumber);
        }else if("Collection".equals(collectionType)){
            int collectionNumber = list.get(position).getCollectionNumber();
            if(list.get(position).isIsCollection()){
                showHintDialog("已取消收藏");
                list.get(position).setIsCollection(false);
                collectionNumber = collectionNumber - 1;
            }else{
                showHintDialog("收藏成功");
                list.get(position).setIsCollection(true);
                collectionNumber = collectionNumber + 1;
            }
            list.get(position).setCollectionNumber(collectionNumber);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void helpPraiseCollectionFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    private void showHintDialog(String hintMsg){
        DialogUtils.showToastDialog(getActivity(),hintMsg, -1);
    }

    /**
     * The getters from here down supply the list query: null for unused filters, the stored
     * community and classify values, and a fixed sort of "Release".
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
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto,List<ContentListsBean> dtoList) {
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Replaces the contents instead of appending, so every successful load shows exactly the
        // returned items.
        if(list!=null){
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

    /**
     * Declared last but still a field initialised at construction, so it exists before any view
     * callback or scroll listener uses it.
     */
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);

}
