/*
 * Lists the users authorized for a room, lets the owner open one user's details, and deletes a
 * user by swiping a row and confirming a dialog. HaveAuthorizedPresenter loads the list on every
 * resume, on pull-to-refresh and after each successful delete. It reports back through the
 * HaveAuthorizedView callbacks, which refill smartaccessDtoList and refresh the adapter or switch
 * to the no-data layout. A delete runs in a fixed order: the swiped position is stored in
 * deletePosition, the dialog confirms, the presenter is called, and getId reads the row at that
 * stored position. Row swipes and horizontal scrolls turn pull-to-refresh off until they end.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.HaveAuthorizedAdapter;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.HaveAuthorizedDto;
import com.pellevex.anjia.entranceguard.dto.TheSmartaccessDto;
import com.pellevex.anjia.entranceguard.presenter.HaveAuthorizedPresenter;
import com.pellevex.anjia.entranceguard.presenter.HaveAuthorizedPresenterImpl;
import com.pellevex.anjia.entranceguard.view.HaveAuthorizedView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.DateUtil;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_have_authorized)
public class HaveAuthorizedActivity extends BaseActivity implements HaveAuthorizedView{
    private HaveAuthorizedPresenter haveAuthorizedPresenter;
    private HaveAuthorizedAdapter haveAuthorizedAdapter;

    //滑动删除控件
    @ViewInject(R.id.swipeMenuListView)
    private SwipeMenuListView swipeMenuListView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog deleteDialog;
    private int deletePosition;
    /**
     * The adapter is built on this list, and positions from clicks and swipes index into it, so it
     * is only cleared and refilled, never reassigned.
     */
    private List<TheSmartaccessDto> smartaccessDtoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("授权用户");
        // accessCommunityDto may be absent, and getCommunityNumber then returns null.
        accessCommunityDto = (AccessCommunityDto) getIntent().getSerializableExtra("accessCommunityDto");
        smartaccessDtoList= new ArrayList<TheSmartaccessDto>();
        haveAuthorizedPresenter = new HaveAuthorizedPresenterImpl(this);
        haveAuthorizedAdapter = new HaveAuthorizedAdapter(HaveAuthorizedActivity.this,smartaccessDtoList);
        //创建滑动删除
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets one delete item, 70dp wide and 110dp tall after dip2px conversion,
                // so the menu index is always 0 and the click listener ignores it.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // 设置背景
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FC8D68")));
                // 宽度
                deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(),70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
                deleteItem.setTitleSize(16);
                deleteItem.setHeight(DisplayUtil.dip2px(getApplicationContext(),110));
                // 添加删除按钮到菜单
                menu.addMenuItem(deleteItem);
            }
        };
        //设置滑动删除创键
        swipeMenuListView.setMenuCreator(swipeMenuCreator);
        swipeMenuListView.setEmptyView(swipeMenuListView);
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // This only stores the position and opens the confirm dialog; nothing is deleted
                // until the user confirms.
                onDeleteBtnCilck(position);
            }
        });
        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TheSmartaccessDto theSmartaccessDto = smartaccessDtoList.get(position);
                Intent intent = new Intent(HaveAuthorizedActivity.this,AuthorizedDetailsActivity.class);
                intent.putExtra("accessCommunityDto", accessCommunityDto);
                intent.putExtra("theSmartaccessDto", theSmartaccessDto);
                intent.putExtra("community", getCommunityNumber());
                intent.putExtra("boundNumber", getRoomBoundNumber());
                intent.putExtra("phone", theSmartaccessDto.getUserName());
                intent.putExtra("name", theSmartaccessDto.getNickName());
                // The end date is divided by 1000 before it is formatted as yyyy/MM/dd, e.g.
                // 1500000000000 is passed as 1500000000.
                intent.putExtra("endTime", DateUtil.coverDateFormat("yyyy/MM/dd", theSmartaccessDto.getAuthorizeEndDate() / 1000));
                startActivity(intent);
            }
        });
        //设置滑到尽头的监听事件
        swipeMenuListView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {
            @Override
            public void onScrollStart() {
                //滚动到最左端后 禁用swipeRefreshLayout功能
                swipeRefreshLayout.setEnabled(false);
                LogUtil.e("onScrollStart");
            }

            @Override
            public void onScrollEnd() {
                 //滚动结束后 启用swipeRefreshLayout功能
                swipeRefreshLayout.setEnabled(true);
                LogUtil.e("onScrollEnd");
            }
        });
        // Like the scroll listener above, this turns pull-to-refresh off when a swipe starts and
        // back on when it ends, so a horizontal row gesture is not taken as a pull.
        swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                LogUtil.e("onSwipeStart");
                //滑动时 禁用swipeRefreshLayout功能
                swipeRefreshLayout.setEnabled(false);
            }
            @Override
            public void onSwipeEnd(int position) {
                //滚动结束 启动swipeRefreshLayout功能
                LogUtil.e("onSwipeEnd");
                swipeRefreshLayout.setEnabled(true);
            }
        });
        //在这个页面可以更新用户列表 可下滑更新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHaveAuthorized();
            }
        });

        swipeMenuListView.setDividerHeight(DisplayUtil.dip2px(getApplicationContext(),14));
        swipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem != 0) {

                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only records the first visible position for the idle check in
                // onScrollStateChanged.
                HaveAuthorizedActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
        swipeMenuListView.setAdapter(haveAuthorizedAdapter);
    }

    private LinearLayoutManager layoutManager;
    private int firstVisibleItem;

    // 获取用户列表
    private void getHaveAuthorized(){
       haveAuthorizedPresenter.getHaveAuthorized();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the progress dialog and reloads, so the list is current after
        // returning from the details screen; the success and failure callbacks dismiss the dialog.
        showProgressDialog("");
        getHaveAuthorized();
    }


    public void onDeleteBtnCilck( int position) {
        // The position is kept until the next swipe, because getId reads it when the presenter
        // runs after the dialog confirms.
        deletePosition = position;
        showDelete();
    }

    public void onNodata() {
        // Empties the list and hides the refresh layout behind the no-data view; only a later
        // non-empty load makes the refresh layout visible again.
        smartaccessDtoList.clear();
        haveAuthorizedAdapter.notifyDataSetChanged();
        rl_no_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    private void deleteUser(){
        showProgressDialog("");
        // The view getters below answer this request with the stored row's id, Authorization and
        // DELETE.
        haveAuthorizedPresenter.deleteHaveAuthorized();
    }

    @Override
    public String getRoomBoundNumber() {
        return getIntent().getStringExtra("roomBoundNumber");
    }

    @Override
    public String getCommunityNumber() {
        return accessCommunityDto==null?null:accessCommunityDto.getCommunityNumber();//小区编号
    }

    private AccessCommunityDto accessCommunityDto;
    @Override
    public String getId() {
       // Indexes smartaccessDtoList with deletePosition, so it only works after onDeleteBtnCilck
       // has stored a position that is still in range of the current list.
       return smartaccessDtoList.get(deletePosition).getId();
    }

    @Override
    public String getRecordType() {
        return "Authorization";
    }

    @Override
    public String getOperating() {
        return "DELETE";
    }

    List<HaveAuthorizedDto> haveAuthorizedDtoList;
    @Override
    public void getHaveAuthorizedSuccess(List<HaveAuthorizedDto> haveAuthorizedDtoList) {
        // The pull-to-refresh spinner and the progress dialog are stopped before the data is
        // checked, so both clear whatever the response holds.
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
        this.haveAuthorizedDtoList = haveAuthorizedDtoList;
         if(EmptyUtils.isNotEmpty(haveAuthorizedDtoList)){
             // Only the first dto's smartaccess list is shown; any further entries in the response
             // are kept in haveAuthorizedDtoList but are not displayed.
             List<TheSmartaccessDto> smartaccess = haveAuthorizedDtoList.get(0).getSmartaccess();
             if(EmptyUtils.isNotEmpty(smartaccess)){
                 // Old rows are replaced when new rows arrive. An empty response clears the
                 // previous rows and shows the no-data layout instead.
                 if(EmptyUtils.isNotEmpty(smartaccessDtoList)){
                     smartaccessDtoList.clear();
                 }
                 smartaccessDtoList.addAll(smartaccess);
                 haveAuthorizedAdapter.notifyDataSetChanged();
                 rl_no_data.setVisibility(View.GONE);
                 swipeRefreshLayout.setVisibility(View.VISIBLE);
             }else {
                 onNodata();
             }
         }else{
             onNodata();
         }
    }

    @Override
    public void getHaveAuthorizedFailuer(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
        // A failed load is shown the same way as an empty one and clears the rows already on
        // screen.
        onNodata();
    }

    @Override
    public void deleteHaveAuthorizedSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // Turns the refresh spinner on and reloads so the deleted row leaves the list; the load
        // callbacks turn the spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        getHaveAuthorized();
    }
    @Override
    public void deleteHaveAuthorizedFailuer(String msg) {
        dismissProgressDialog();
        // On failure the list stays as it was and no reload happens.
        showToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @ViewInject(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private void showDelete() {
        // The dialog is built once and reused. Its confirm button calls deleteUser, which reads
        // deletePosition at that moment, so the row swiped last is the one deleted.
        if (deleteDialog == null) {
            deleteDialog = AxdDialogUtils.getDialog(HaveAuthorizedActivity.this,R.layout.dialog_delete_user_guard);
            Button btnCancel = (Button) deleteDialog.findViewById(R.id.btn_left);
            Button btnConfirm = (Button) deleteDialog.findViewById(R.id.btn_right);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteUser();
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();
    }
}
