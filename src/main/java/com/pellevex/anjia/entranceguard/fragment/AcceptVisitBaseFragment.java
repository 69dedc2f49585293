/*
 * Abstract list screen for incoming visitor requests, shared by subclasses that show one status
 * each. It inflates a swipe-menu list inside a pull-to-refresh layout, then acts as the view for
 * three presenters: one that loads and pages visitors, one that deletes a visitor, and one that
 * reads the answer setting. Presenter results come back through the callback methods below, which
 * update the shared list mVisitorsDtos and pass it to the subclass through reflushChildData. A
 * delete first stores the row position and id in fields, then starts the request; the presenter
 * reads the id back through getIdList. Loading happens only when the fragment is both resumed and
 * marked visible to the user.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseFragment;
import com.pellevex.anjia.entranceguard.dto.AnwserDto;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.entranceguard.presenter.AnwserSettingPresenter;
import com.pellevex.anjia.entranceguard.presenter.AnwserSettingPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.GetVisitorsPresenter;
import com.pellevex.anjia.entranceguard.presenter.GetVisitorsPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenter;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenterImpl;
import com.pellevex.anjia.entranceguard.view.AnwserSettingView;
import com.pellevex.anjia.entranceguard.view.DeleteVisitorsView;
import com.pellevex.anjia.entranceguard.view.VisitorsView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AcceptVisitBaseFragment extends BaseFragment implements VisitorsView,DeleteVisitorsView,AnwserSettingView {
    public SwipeMenuListView swipeMenuListView;
    public SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl_none_data,rl_tip;
    private GetVisitorsPresenter getVisitorsPresenter;
    private List<VisitorsDto> mVisitorsDtos;
    private VisitorsOperationPresenter deletePresenter;
    /**
     * Id of the row chosen for deletion. It is set in delete before deleteVisitors is called, so
     * the presenter reading getIdList sees the current row.
     */
    private String idList;
    /**
     * Position of the row being deleted. getDeleteVistorsSuccess uses it to remove the row from
     * the local list without reloading.
     */
    private int deletePosition;
    //自动加载
    public int last_index;
    /**
     * total_index is the item count and last_index is one past the last visible row, both updated
     * in onScroll. When they are equal, the list is scrolled to the bottom.
     */
    public int total_index;
    private ImageView iv_cancel;
    /**
     * Either "AccessUser" or "AccessAuthorization", chosen in initViews from the launching intent
     * and returned by getuserType.
     */
    private String userType;
    private AnwserSettingPresenter anwserSettingPresenter;
    private AnwserDto anwserDto;
    private String accessUserId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from getLayout, so a subclass can change it, but it must still contain
        // every view id that initViews looks up.
        View view = inflater.inflate(getLayout(),container,false);
        initViews(view);
        return view;
    }
    public int getLayout(){
        return R.layout.fragment_acceptvisitbase;
    }
    public void initViews(View view){
        anwserSettingPresenter=new AnwserSettingPresenterImpl(this);
        mVisitorsDtos=new ArrayList<>();
        swipeMenuListView= (SwipeMenuListView) view.findViewById(R.id.swipeMenuListView);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        rl_none_data= (RelativeLayout) view.findViewById(R.id.rl_none_data);
        rl_tip= (RelativeLayout) view.findViewById(R.id.rl_tip);
        iv_cancel= (ImageView) view.findViewById(R.id.iv_cancel);
        getVisitorsPresenter=new GetVisitorsPresenterImpl(this);
        deletePresenter=new VisitorsOperationPresenterImpl(this);
        // Each row gets a single red delete item that is 75dp wide. The click handler ignores the
        // menu index, so tapping it always deletes that row.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FF0000")));
                deleteItem.setWidth(DisplayUtil.dip2px(getActivity(), 75));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };

        swipeMenuListView.setMenuCreator(creator);
        swipeMenuListView.setEmptyView(swipeMenuListView);
        // Pull-to-refresh is turned off while the list scrolls or a row is swiped, and turned back
        // on afterward. This keeps a horizontal swipe or a scroll from also starting a refresh.
        swipeMenuListView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {
            @Override
            public void onScrollStart() {
                swipeRefreshLayout.setEnabled(false);
            }
            @Override
            public void onScrollEnd() {
                swipeRefreshLayout.setEnabled(true);
            }
        });
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                swipeRefreshLayout.setEnabled(false);
            }
            @Override
            public void onSwipeEnd(int position) {
                swipeRefreshLayout.setEnabled(true);
            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                                         @Override
                                                         public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                                             delete(position);
                                                         }
                                                     }
        );
        swipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops at the bottom. For example, with
                // first visible 10, visible 8 and total 18, last_index is 18, which equals
                // total_index, so addVisitors runs.
                if (last_index == total_index&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//达到数据的最后一条记录
                    getVisitorsPresenter.addVisitors();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                //设置你认为可以加载的条件
                last_index = firstVisibleItem + visibleItemCount ;
                total_index=totalItemCount;
            }
        });
        swipeMenuListView.setDividerHeight(0);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        userType=getActivity().getIntent().getStringExtra("userType");
        accessUserId=getActivity().getIntent().getStringExtra("accessUserId");
        // A missing extra, or the literal string "null", means AccessUser. Any other value,
        // whatever it is, means AccessAuthorization.
        if(TextUtils.isEmpty(userType)||userType.equals("null")){
            userType="AccessUser";
        }else{
            userType="AccessAuthorization";
        }
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing "old" stops getVisitorsSuccess from asking for the answer setting again,
                // so the tip stays hidden. onDestroy writes "new" back, so the tip can show again
                // the next time this fragment is created.
                SharedPreferencesUtil.write("delete_sp","dele_tip","old");
               rl_tip.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 删除
     */
    private void delete(int position){
        // Does nothing for an out-of-range position. This guards against a stale position after
        // the list has been cleared or reloaded.
        if(!(mVisitorsDtos!=null&&position>=0&&position<mVisitorsDtos.size())) return;
        deletePosition=position;
        idList=mVisitorsDtos.get(position).getId();
        // The dialog shown here is dismissed in getDeleteVistorsSuccess or
        // getDeleteVistorsFailure.
        showProgressDialog("请稍后",getActivity());
        deletePresenter.deleteVisitors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint together call onVisibilityChanged only when the fragment
        // is both resumed and visible. This covers both orders in which a pager can deliver those
        // two events.
        if(getUserVisibleHint()){
            onVisibilityChanged(true);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isResumed()){
            onVisibilityChanged(isVisibleToUser);
        }
    }
    /**
     * The base list is cleared every time visibility changes. Data is reloaded only when the
     * fragment becomes visible, so a hidden page does not keep stale rows.
     */
    public void onVisibilityChanged(boolean visible) {
        if (mVisitorsDtos!=null) {
            mVisitorsDtos.clear();
        }
        if(visible){
            loadData();
        }
    }
    public void loadData() {
        showProgressDialog("请稍后...",getActivity());
        getVisitorsPresenter.refresVisitors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferencesUtil.write("delete_sp","dele_tip","new");
    }

    @Override
    public void getVisitorsSuccess(List<VisitorsDto> visitorsDtos) {
        dismissProgressDialog();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        rl_none_data.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Only when the reply is non-empty does it replace the base list. An empty reply shows the
        // no-data view instead.
        if(EmptyUtils.isNotEmpty(visitorsDtos)){
           mVisitorsDtos.clear();
           mVisitorsDtos.addAll(visitorsDtos);
           for (int i=0;i<mVisitorsDtos.size();i++){
               // If any visitor has status "0" and the tip flag is still "new", the answer setting
               // is requested. The break limits this to one request per load.
               if("0".equals(mVisitorsDtos.get(i).getStatus())&&
                       "new".equals(SharedPreferencesUtil.read("delete_sp","dele_tip",String.class,"new"))){
                   anwserSettingPresenter.getAnwserSetting();
                   break;
               }
           }
            // Passes the base list itself. Subclasses copy its contents into their own adapter
            // list.
            reflushChildData(mVisitorsDtos);

        }else{
            swipeRefreshLayout.setVisibility(View.GONE);
            rl_none_data.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getVisitorsFailuer(String err) {
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
        swipeRefreshLayout.setVisibility(View.GONE);
        rl_none_data.setVisibility(View.VISIBLE);
    }

    abstract void reflushChildData(List<VisitorsDto> visitorsDtos);
    @Override
    public void getDeleteVistorsSuccess(String dto) {
        // Removes the row by the stored position instead of reloading. When that leaves the list
        // empty, the no-data view is shown.
        if(EmptyUtils.isNotEmpty(mVisitorsDtos)&&deletePosition>=0&&deletePosition<mVisitorsDtos.size()){
            mVisitorsDtos.remove(deletePosition);
            if(EmptyUtils.isNotEmpty(mVisitorsDtos)){
               reflushChildData(mVisitorsDtos);
            }else{
                swipeRefreshLayout.setVisibility(View.GONE);
                rl_none_data.setVisibility(View.VISIBLE);
            }
        }
        dismissProgressDialog();
        // The string returned by a successful delete is shown to the user as the message.
        showToast(dto);
    }

    @Override
    public void getDeleteVistorsFailure(String err) {
         dismissProgressDialog();
        showToast(err);
    }

    @Override
    public String getIdList() {
        return idList;
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后...",getActivity());
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void getAnwserSettinListSuccess(List<AnwserDto> list) {
        // Only the first entry of the list is read. An enableApplyResp of 1 hides the tip, and any
        // other value shows it.
        anwserDto=list.get(0);
        if(anwserDto!=null){
            if(anwserDto.getEnableApplyResp()==1){
                rl_tip.setVisibility(View.GONE);
            }else{
                rl_tip.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void getAnwserSettinListFailuer(String failMsg) {
        // If the setting cannot be read, the tip is hidden.
        rl_tip.setVisibility(View.GONE);
    }

    @Override
    public void anwserSettinSuccess(String successMsg) {

    }

    @Override
    public void anwserSettinFailuer(String failMsg) {

    }

    @Override
    public String getuserType() {
        return userType;
    }

    /**
     * This screen supplies no bound number, sub-bound number or enable value to the presenters.
     * These three getters return null.
     */
    @Override
    public String getBoundNumber() {
        return null;
    }

    @Override
    public String getSubBoundNumber() {
        return null;
    }

    @Override
    public String getEnable() {
        return null;
    }

    @Override
    public String getAccessUserId() {
        return accessUserId;
    }
}
