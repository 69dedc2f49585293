/*
 * Shows the signed-in user's messages as a list that supports pull-to-refresh, paged loading when
 * the user scrolls to the bottom, swipe-to-delete, and a popup offering "mark all read" or "delete
 * all". The activity owns msgDtoList and pageNo. The presenter fetches pages and reports back
 * through findMsgSuccess or findMsgFailure, which append rows and advance pageNo. Single and bulk
 * operations go through presenter.operateMessage, and their results arrive in updateSuccess,
 * setHasRead or setAllDelete. The isRefresh flag keeps fetches from overlapping, and onRefresh
 * relies on presenter, vo and refreshListener having been created in init.
 */
package com.pellevex.anjia.home.activities.msg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.dto.msgDto.LockMsgDto;
import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.my.presenter.MsgControlPresenter;
import com.pellevex.anjia.my.presenter.MsgControlPresenterImpl;
import com.pellevex.anjia.my.view.FindMessageView;
import com.pellevex.anjia.my.view.UpdateMsgView;
import com.pellevex.anjia.util.DisplayUtil;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.GetMsgVo;
import com.pellevex.anjia.widget.MyBaseDialog;
import com.pellevex.anjia.widget.swipelistview.SwipeMenu;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuCreator;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuItem;
import com.pellevex.anjia.widget.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息通知主页面
 */
@ContentView(R.layout.activity_msg)
public class MsgActivity extends BaseActivity implements FindMessageView, UpdateMsgView, View.OnClickListener, PopupWindow.OnDismissListener {
    @ViewInject(R.id.msg_list_view)
    SwipeMenuListView listView;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Shown in place of the list when the first page comes back empty or fails (see close()), so
     * the user can still pull to retry.
     */
    @ViewInject(R.id.no_info_refresh)
    SwipeRefreshLayout noInfoRefresh;
    @ViewInject(R.id.title_enter)
    private ImageView title_enter;
    @ViewInject(R.id.tv_subscrilbeorder)
    private TextView tv_no_data_hint;
    @ViewInject(R.id.msg_layout)
    LinearLayout msgLayout;
    private MsgListViewAdapter adapter;
    private MsgControlPresenter presenter;
    private GetMsgVo vo;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Also the threshold for paging: scrolling to the bottom only requests another page once the
     * adapter holds at least 10 rows.
     */
    private final int pageSize = 10;
    /**
     * Set when a page after the first comes back empty; a pull-to-refresh clears it again.
     */
    private boolean isNotMore = false;
    /**
     * True while a fetch is in flight; onRefresh and the scroll pager set it, and closeRefresh
     * clears it when a response arrives.
     */
    private boolean isRefresh = false;
    /**
     * Next page to request. It starts at 1 and is incremented after each non-empty page, so after
     * the first load it is 2 and the scroll pager asks for page 2.
     */
    private int pageNo = 1;
    private List<MessageDto> msgDtoList = new ArrayList<MessageDto>();
    /**
     * Set when a tapped row was unread and has been marked read locally, so onResume redraws the
     * adapter.
     */
    private boolean flag = false;
    private View msgManagerView;//全部已读或全部删除提示
    private PopupWindow popMsgManager;//全部已读或全部删除popupwindow
    private MyBaseDialog deleteHintDialog;//全部删除提示框
    /**
     * Set when a row is opened, so returning to this screen reloads from page 1.
     */
    private boolean isReflesh;
    /**
     * Index of the last tapped or swiped row; updateSuccess removes this row and onResume patches
     * its extras.
     */
    private int position;
    private LockMsgDto lockMsgDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(MsgActivity.class,savedInstanceState);
        // Loads the first page straight away through the same guarded path as a pull gesture.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        isReflesh = false;
        if (deleteHintDialog != null) {
            deleteHintDialog.dismiss();
            deleteHintDialog = null;
        }

    }

    /**
     * Starts a first-page load unless a fetch is already running. The spinner change is posted to
     * the view's queue rather than applied directly.
     */
    private void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            // Resets paging to page 1 and clears isNotMore before asking the presenter.
            refreshListener.onRefresh();
        }
    }

    //打开refreshlayout
    private void open() {
        refreshLayout.setVisibility(View.VISIBLE);
        noInfoRefresh.setVisibility(View.GONE);
    }

    //关闭refreshlayout
    private void close() {
        refreshLayout.setVisibility(View.GONE);
        noInfoRefresh.setVisibility(View.VISIBLE);
    }
//关闭刷新
    private void closeRefresh() {
        // Clearing the flag here reopens both pull-to-refresh and scroll paging for the next
        // request.
        isRefresh = false;
        if (refreshLayout.isRefreshing())
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        if (noInfoRefresh.isRefreshing())
            noInfoRefresh.post(new Runnable() {
                @Override
                public void run() {
                    noInfoRefresh.setRefreshing(false);
                }
            });
    }

    @Override
    protected void init() {
        // This activity serves as both the list view and the update view the presenter reports to.
        presenter = new MsgControlPresenterImpl(this, this);
        setTitle("消息通知");
        title_enter.setVisibility(View.VISIBLE);
        msgManagerView = LayoutInflater.from(this).inflate(R.layout.pop_msg_manager, null);
        title_enter.setOnClickListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // Each row gets a single delete action, 90dp wide, revealed by swiping.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.img_msg_delete);
                menu.addMenuItem(deleteItem);
            }

        };
        listView.setMenuCreator(creator);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isReflesh = true;
                MsgActivity.this.position = position;
                MessageDto msgDto = msgDtoList.get(position);
                Intent intent = new Intent(MsgActivity.this, MsgDetailActivity.class);
                intent.putExtra("msgDto", msgDto);
                MsgActivity.this.startActivity(intent);
                // The row is marked read locally at once rather than waiting for a reload; flag
                // tells onResume to redraw the list.
                if (msgDto.getMsgStatus() == 0) {
                    msgDto.setMsgStatus(1);
                    flag = true;
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                MsgActivity.this.position = position;
                // During a swipe the reported position can fall outside the list, so the delete is
                // only sent for a valid index and otherwise the user is asked to wait.
                if (position > -1 && position < msgDtoList.size()) {
                    presenter.operateMessage(msgDtoList.get(position).getMsgId(), "DELETED");
                } else {
                    showMsg("请等待滑动停止后操作");
                }
            }
        });

        // One request object is shared by the first load, refresh and paging; only its page number
        // changes.
        vo = new GetMsgVo(pageSize, pageNo);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isNotMore = false;
                pageNo = 1;
                vo.setPageNo(pageNo);
                presenter.getMyMessage(vo);
            }

        };
        // Both refresh layouts send the pull gesture through onRefresh, so the isRefresh guard
        // applies to them too.
        SwipeRefreshLayout.OnRefreshListener gestureListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MsgActivity.this.onRefresh();
            }
        };
        refreshLayout.setOnRefreshListener(gestureListener);
        noInfoRefresh.setOnRefreshListener(gestureListener);
        listView.setOnRefreshListener(new SwipeMenuListView.OnCloseSwipeRefreshListener() {

            @Override
            public void onScrollStart() {
                // Pull-to-refresh is disabled while the list scrolls or a row is swiped, so the
                // gesture is not also taken as a pull.
                refreshLayout.setEnabled(false);
                LogUtil.e("onScrollStart");
            }

            @Override
            public void onScrollEnd() {
                refreshLayout.setEnabled(true);
                LogUtil.e("onScrollEnd");
            }
        });
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                LogUtil.e("onSwipeStart");
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                LogUtil.e("onSwipeEnd");
                refreshLayout.setEnabled(true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int firstVisibleItem;
            int visibleItemCount;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The bottom has been reached when the first visible index plus the
                        // visible count equals the total; for example, 5 + 5 == 10.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            // Fewer than pageSize rows means the first page was already short, so
                            // no further page is requested.
                            if (adapter.getCount() >= pageSize) {
                                if (isNotMore) {
                                    showMsg("没有更多加载了");
                                } else {
                                    if (!isRefresh) {
                                        isRefresh = true;
                                        // pageNo already points at the next unread page, because
                                        // findMsgSuccess advanced it.
                                        vo.setPageNo(pageNo);
                                        presenter.getMyMessage(vo);
                                    }
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                this.totalItemCount = totalItemCount;
            }
        });
        adapter = new MsgListViewAdapter(this, msgDtoList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_enter://全部删除或者全部已读
                // The popup is built only once; its three clickable views send their clicks back
                // to this onClick.
                if (popMsgManager == null) {
                    msgManagerView.findViewById(R.id.tv_all_read).setOnClickListener(this);
                    msgManagerView.findViewById(R.id.tv_all_delete).setOnClickListener(this);
                    msgManagerView.findViewById(R.id.msg_manager_layout).setOnClickListener(this);
                    popMsgManager = new PopupWindow(msgManagerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popMsgManager.setFocusable(true);
                    popMsgManager.setOutsideTouchable(true);
                    popMsgManager.update();
                    popMsgManager.setOnDismissListener(this);
                }
                popMsgManager.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
                popMsgManager.showAsDropDown(title_enter, DisplayUtil.dip2px(this, 10.0F), 20);
                break;
            // Tapping the dimmed area outside the two options simply closes the popup.
            case R.id.msg_manager_layout:
                popMsgManager.dismiss();
                break;
            case R.id.tv_all_read: //全部已读
                popMsgManager.dismiss();
                operateMessageHasRead();
                break;
            case R.id.tv_all_delete://全部删除
                popMsgManager.dismiss();
                operateMessageAllDelete();
                break;
            case R.id.btn_left:
                deleteHintDialog.dismiss();
                break;
            case R.id.btn_right:
                deleteHintDialog.dismiss();
                // The id "-1" is also used by operateMessageHasRead, with "READ" in place of
                // "DELETE".
                presenter.operateMessage("-1", "DELETE");
                break;
        }
    }

    //全部删除提示对话框
    private void operateMessageAllDelete() {
        // The confirmation dialog is created on first use and reused; its two buttons are handled
        // in onClick.
        if (deleteHintDialog == null) {
            deleteHintDialog = MyBaseDialog.getDialog(this, R.layout.dialog_delete_all_msg);
            deleteHintDialog.findViewById(R.id.btn_left).setOnClickListener(this);
            deleteHintDialog.findViewById(R.id.btn_right).setOnClickListener(this);
        }
        deleteHintDialog.show();
    }

    @Override
    public void onDismiss() {

        // Resets the page background when the popup closes.
        msgLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    /**
     * Converts using the screen density; for example, 90dp at density 2.0 gives 180px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            flag = false;
            adapter.notifyDataSetChanged();
        }
        // If a status string is stored under "AXD"/"status", it is written into the status field
        // of the extras JSON of the last opened row, and the row's extras are replaced with the
        // re-serialised object.
        if(EmptyUtils.isNotEmpty(msgDtoList) && position < msgDtoList.size()){
            String status = SharedPreferencesUtil.read("AXD", "status", String.class,null);
            if(StringUtils.hasLength(status)){
                lockMsgDto = JSONObject.parseObject(msgDtoList.get(position).getExtras(), LockMsgDto.class);
                lockMsgDto.setStatus(Integer.valueOf(status));
                msgDtoList.get(position).setExtras(JSONObject.toJSONString(lockMsgDto));
            }
        }

        // A row was opened before leaving this screen, so the list is reloaded from page 1.
        if (isReflesh) {
            onRefresh();
        }
    }

    @Override
    public void findMsgSuccess(List<MessageDto> dtos, int unreadCount) {
        if (!isFinishing()) {
            closeRefresh();
            if (EmptyUtils.isNotEmpty(dtos)) {
                open();
                if (pageNo == 1)
                    msgDtoList.clear();
                pageNo++;
                msgDtoList.addAll(dtos);
                adapter.notifyDataSetChanged();
            } else {
                // An empty first page switches to the empty layout; an empty later page only sets
                // isNotMore so that the pager stops.
                if (pageNo == 1) {
                    close();
                } else {
                    showMsg("没有更多数据了");
                    isNotMore = true;
                }

            }
        }
    }

    @Override
    public void findMsgFailure(String msg) {
        if (!isFinishing()) {
            closeRefresh();
            // Only a failed first page hides the list; a failed later page keeps the rows already
            // loaded.
            if (pageNo == 1)
                close();
            showMsg(msg);
        }
    }

    @Override
    public void updateSuccess() {
        showMsg("操作成功");
        if (!isFinishing()) {
            // Removes the row at the stored position and redraws the list.
            msgDtoList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFailure(String msg) {
        showMsg(msg);
    }

    @Override
    public void setHasRead() {
        // Marks every loaded row as read locally, then redraws.
        if (EmptyUtils.isNotEmpty(msgDtoList)) {
            for (int i = 0; i < msgDtoList.size(); i++) {
                msgDtoList.get(i).setMsgStatus(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAllDelete() {
        // Reloads from page 1; findMsgSuccess clears the list for page 1, or close() shows the
        // empty layout if nothing comes back.
        pageNo = 1;
        vo.setPageNo(pageNo);
        presenter.getMyMessage(vo);
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }
//全部已读
    private void operateMessageHasRead() {
        presenter.operateMessage("-1", "READ");
    }
}
