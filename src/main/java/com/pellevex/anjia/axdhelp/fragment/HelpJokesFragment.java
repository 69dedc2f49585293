/*
 * Presents a vertical list of content items for one classify id, with pull-to-refresh, load-more
 * on scroll, praise/collection toggles and navigation to a details screen. The fragment serves as
 * the view for a search presenter, which takes its filters from the get... methods and answers
 * through searchCollectionPraiseSuccess or searchCollectionPraiseFailure. It also serves a
 * praise/collection presenter, which is fed the type and content id recorded in onItemClick and
 * answers through helpPraiseCollectionSuccess or helpPraiseCollectionFailure. Because
 * collectionType, id and position hold the last click, each praise/collection result updates the
 * row at the latest clicked position.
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

public class HelpJokesFragment extends BaseFragment implements CustomItemClickListener, HelpPraiseCollectionView, SearchCollectionPraiseView {

    /**
     * Kept across onCreateView calls; when non-null it is returned as is, so initView, the list
     * and the adapter are built once per fragment instance.
     */
    private View view = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<ContentListsBean> list;
    private HomeHelpAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the last visible row, updated while scrolling and compared with the item count
     * when scrolling settles.
     */
    private int lastVisibleItem;
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter = new HelpPraiseCollectionPresenterImpl(this);
    /**
     * "Praise" or "Collection" from the last toggle click, read through collectionType() and by
     * helpPraiseCollectionSuccess; null until such a click.
     */
    private String collectionType = null;
    private String collectionCommunityNumber = null;
    private SearchCollectionPraisePresent searchCollectionPraisePresent = new SearchCollectionPraisePresentImpl(this);
    private String classifyId = null;
    /**
     * Id and row index of the clicked item; position starts at -1 and is used to index list in the
     * success callback.
     */
    private Long id = null;
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_help_about, container,false);
            initView(view);
        }
        return view;
    }

    private void initView(View view){
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Missing arguments leave classifyId null, which getClassifyId then returns to the
            // search.
            classifyId = bundle.getString("classifyId");
        }
        // Taken once from the static Constant.communityListBean, so that bean must be populated
        // before this view is first created; both presenters get this value.
        collectionCommunityNumber = Constant.communityListBean.getCommunityNumber();
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // The adapter shares this list object, so rows change only through in-place clear/addAll
        // plus notifyDataSetChanged.
        adapter = new HomeHelpAdapter(getActivity(), this ,list);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // True only after scrolling has stopped with the last row on screen, e.g. 20 items
                // and lastVisibleItem 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        //加载更多
                        if(adapter.getItemCount()>=10){
                            // Skipped when fewer than 10 rows are shown or a refresh is running;
                            // the answer arrives in searchCollectionPraiseSuccess just like a
                            // refresh.
                            searchCollectionPraisePresent.searchCollectionPraise();
                        }
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                //最后一个可见的ITEM
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //获取第一个完全可见子项的位置
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                //根据条目是否可见是否在顶部，来设置SwipeRefreshLayout是否可用
                mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turned off to prevent another pull during the request; the success and failure
                // callbacks turn it back on.
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });
    }
    /**
     * Works with setUserVisibleHint so a refresh starts once the fragment is both resumed and
     * visible: a hint already true at resume is handled here, a hint changed while resumed is
     * handled there.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            onVisibilityChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()){
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Hiding triggers nothing; every transition to visible reloads the list.
     */
    public void onVisibilityChanged(boolean visible){
        if (visible){
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Kept in a field because the praise/collection result arrives later and reads
        // this.position rather than the parameter.
        this.position = position;
        Intent intent = null;
        switch (v.getId()){
            case R.id.rl_give_likes://点赞
                collectionType = "Praise";
                // One presenter call covers both toggles; collectionType() distinguishes praise
                // from collection.
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_collect_unselect://收藏
                collectionType = "Collection";
                id = list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_commentaries_details://跳转到帖子详情
                // The comment area and the topic text both open the details screen with the
                // content id as a String extra named contentId.
                intent = new Intent(getActivity() , HelpDetailsActivity.class);
                intent.putExtra("contentId" , String.valueOf(list.get(position).getId()));
                break;
            case R.id.tv_topic://跳转到帖子详情
                intent = new Intent(getActivity() , HelpDetailsActivity.class);
                intent.putExtra("contentId" , String.valueOf(list.get(position).getId()));
                break;
        }
        // Toggle clicks leave intent null, so only the two detail cases start an activity.
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后", getActivity());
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

    /**
     * Only collectionContentId carries an id from this list; no comment id is given.
     */
    @Override
    public Long collectionCommentId() {
        return null;
    }

    @Override
    public String collectionType() {
        return this.collectionType;
    }

    @Override
    public String collectionCommunityNumber() {
        return this.collectionCommunityNumber;
    }

    @Override
    public void helpPraiseCollectionSuccess(String msg) {
        // Updates the clicked row's flag from its current value instead of reloading: a row whose
        // isIsCollection is false becomes true with the success hint, and the reverse. Other
        // collectionType values change no flag but still redraw.
        if ("Praise".equals(collectionType)){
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
            }else {
                showHintDialog("收藏成功");
                list.get(position).setIsCollection(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void helpPraiseCollectionFailure(String msg) {
        ToastUtils.showToast(msg);
    }

    private void showHintDialog(String hint){
        DialogUtils.showToastDialog(getActivity() , hint , -1);
    }

    /**
     * Filters unused by this list return null: user name, type, content id, start and end time,
     * and comment id.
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
        // Same community number, captured in initView, that the praise/collection presenter
        // receives.
        return this.collectionCommunityNumber;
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

    /**
     * Constant sort key sent on every search from this list.
     */
    @Override
    public String getSort() {
        return "Release";
    }

    @Override
    public Long commentId() {
        return null;
    }

    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto searchCollectionPraiseDto, List<ContentListsBean> dtoList) {
        // Undoes the disable from onRefresh and hides the spinner before the new rows go in.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Refilled in place, not reassigned, since the adapter keeps this object; an empty dtoList
        // leaves no rows.
        if(list!=null){
            list.clear();
        }
        list.addAll(dtoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchCollectionPraiseFailure(String msg) {
        // Restores the refresh control as on success but leaves the existing rows, then shows the
        // error text.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(msg);
    }
}
