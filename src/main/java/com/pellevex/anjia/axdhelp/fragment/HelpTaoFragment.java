/*
 * Shows a vertical list of help posts for one classify id in the current community. It reloads
 * when the fragment is both resumed and visible to the user, on pull-to-refresh, and when
 * scrolling stops at the bottom of a list of at least 10 items. The fragment is the view for two
 * presenters, which read their request parameters back through the getters below and report
 * results through the success and failure callbacks. For a like or collect tap, onItemClick stores
 * the row position, post id and type in fields before calling the presenter.
 * helpPraiseCollectionSuccess then reads those fields to flip that row's flag and redraw.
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
 * 解忧帮帖子列表 -- 淘
 * 问题列表页面,点赞,收藏,评论
 */
public class HelpTaoFragment extends BaseFragment implements CustomItemClickListener,HelpPraiseCollectionView,SearchCollectionPraiseView {
    /**
     * Cached root view; onCreateView inflates and initialises it only once, so later calls return
     * the same view with its list and listeners intact.
     */
    private View view=null;
    /**
     * Created with this fragment as its view, so it reads collectionContentId, collectionType and
     * collectionCommunityNumber from the getters below when a like or collect is sent.
     */
    private HelpPraiseCollectionPresenter helpPraiseCollectionPresenter=new HelpPraiseCollectionPresenterImpl(this);
    /**
     * Set to "Praise" or "Collection" by onItemClick before the request, and read again in
     * helpPraiseCollectionSuccess to choose which flag to flip; null until the first such tap.
     */
    private String collectionType=null;//点赞,收藏
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<ContentListsBean> list;
    private HomeHelpAdapter adapter;
    private String collectionCommunityNumber=null;
    private String classifyId=null;
    private Long id=null;//点赞或者收藏的内容Id
    /**
     * -1 until an item is tapped; the success callback indexes list with it, so it must still name
     * the tapped row when the response arrives.
     */
    private int position=-1;//点赞或者收藏的位置
    /**
     * Updated by onScrolled on every scroll and compared with the item count when scrolling stops.
     */
    private int lastVisibleItem;
    private SearchCollectionPraisePresent searchCollectionPraisePresent=new SearchCollectionPraisePresentImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null){
            view=inflater.inflate(R.layout.fragment_help_about,container,false);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rv_help);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_help);
        // Pull-to-refresh starts disabled; it is enabled again after a load succeeds or fails, and
        // onScrolled allows it only while the first row is fully visible.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            classifyId=bundle.getString("classifyId");
        }
        // Taken from the globally selected community and sent both with list queries and with
        // like/collect requests.
        collectionCommunityNumber= Constant.communityListBean.getCommunityNumber();
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter holds this same list instance, so later clear/addAll calls followed by
        // notifyDataSetChanged redraw it; item clicks come back to onItemClick.
        adapter = new HomeHelpAdapter(getActivity(),this,list);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests more only when scrolling has stopped, the last visible row is the last
                // item (e.g. lastVisibleItem 9 with 10 items), no refresh is running, and the list
                // already holds at least 10 items.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(lastVisibleItem+1==adapter.getItemCount()){
                        if(!mSwipeRefreshLayout.isRefreshing()){
                            if(adapter.getItemCount()>=10){
                                searchCollectionPraisePresent.searchCollectionPraise();
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem=layoutManager.findLastVisibleItemPosition();
                // Allows the pull gesture only when row 0 is completely visible, so a pull in
                // mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabling during the request blocks a second pull until
                // searchCollectionPraiseSuccess or searchCollectionPraiseFailure enables it again.
                mSwipeRefreshLayout.setEnabled(false);
                searchCollectionPraisePresent.searchCollectionPraiseRefresh();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with setUserVisibleHint: whichever of resume and becoming visible happens last
        // triggers the load.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            mSwipeRefreshLayout.setEnabled(false);
            // Shows the spinner and reloads the list each time the fragment becomes visible.
            mSwipeRefreshLayout.setRefreshing(true);
            searchCollectionPraisePresent.searchCollectionPraiseRefresh();
        }
    }
    @Override
    public void onItemClick(View view, int position) {
        // Stored so helpPraiseCollectionSuccess can update the same row after the asynchronous
        // request returns.
        this.position=position;
        Intent intent=null;
        switch (view.getId()){
            case R.id.civ_head:
            case R.id.tv_nick_name:
                intent=new Intent(getActivity(), HelpMainPageActivity.class);
                int role=0;
                // ROLE is 0 when the post author's user name equals the logged-in user's,
                // otherwise 1.
                if(list.get(position).getUserName().equals(getUserInfo().getUserName())){
                    role=0;
                }else{
                    role=1;
                }
                intent.putExtra("ROLE", role);//0:自己,1:非自己
                intent.putExtra("ContentListsBean",list.get(position));
                break;
            // Like and collect taps store the type and the post id, then the presenter sends the
            // request. The same call adds or removes, and the success handler tells which from the
            // item's current flag.
            case R.id.rl_collect_unselect://收藏或取消收藏
                collectionType="Collection";//收藏
                id=list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            case R.id.rl_commentaries_details:
            case R.id.tv_topic://跳转问题详情
                intent=new Intent(getActivity(), HelpDetailsActivity.class);
                intent.putExtra("contentId",String.valueOf(list.get(position).getId()));
                break;
            case R.id.rl_give_likes:
                collectionType="Praise";//点赞
                id=list.get(position).getId();
                helpPraiseCollectionPresenter.helpPraiseCollection();
                break;
            default:break;
        }
        // Only the navigation cases build an intent; like/collect taps and other view ids leave it
        // null.
        if(null!=intent){
            startActivity(intent);
        }
    }
    @Override
    public void showMsg(String msg) {
    }
    @Override
    public void showProgress() {
        showProgressDialog("请稍后",getActivity());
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
        // List queries are always sent with sort "Release".
        return "Release";
    }
    @Override
    public Long commentId() {
        return null;
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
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
        // Flips the flag of the row saved in position, and only after the server reports success.
        // For example, a post with isPraise true shows the cancel hint and becomes false.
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
        // Redraws the whole list so the changed state appears.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void helpPraiseCollectionFailure(String msg) {
        // On failure the item's flags stay as they were and only the message is shown.
        ToastUtils.showToast(msg);
    }
    private void showHintDialog(String hintMsg){
        DialogUtils.showToastDialog(getActivity(),hintMsg,-1);
    }
    @Override
    public String getQueryUserName() {
        return null;
    }
    @Override
    public void searchCollectionPraiseSuccess(SearchCollectionPraiseDto dto, List<ContentListsBean> dtoList) {
        // Both this handler and the failure handler re-enable pull-to-refresh and stop the
        // spinner.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // The loaded rows replace the current contents rather than being appended.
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
}
