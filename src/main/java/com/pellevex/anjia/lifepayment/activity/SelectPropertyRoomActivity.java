/*
 * Lists the rooms of the current community, filtered by a typed keyword, and lets the user pick
 * one. The picked room is stored in Constant.currentRoomDto and the screen finishes. A new search
 * starts in three ways: when typing pauses (debounced), when either swipe layout is pulled, or
 * when the list is scrolled to its end. isRefresh prevents overlapping requests, and isNotMore
 * stops end-of-list loads after a "no more" reply. oldRoomName and isNeedClearKey record whether
 * the keyword changed since the last request. Results show refreshLayout and the search bar;
 * failures swap in noInfoRefresh with a hint.
 */
package com.pellevex.anjia.lifepayment.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.lifepayment.adapter.AccessPermissionsAdapter;
import com.pellevex.anjia.lifepayment.dto.PropertyRoomDto;
import com.pellevex.anjia.lifepayment.presenter.FindUserRoomPresenter;
import com.pellevex.anjia.lifepayment.presenter.FindUserRoomPresenterImpl;
import com.pellevex.anjia.lifepayment.view.FindUserRoomView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_property_room)
public class SelectPropertyRoomActivity extends BaseActivity implements CustomItemClickListener,
        FindUserRoomView, SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;//成功刷新
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;

    @ViewInject(R.id.no_info_refresh)
    SwipeRefreshLayout noInfoRefresh;//失败刷新
    @ViewInject(R.id.ll_search)
    LinearLayout llSearch;
    @ViewInject(R.id.et_room_number) EditText etRoomNumber;
    @ViewInject(R.id.tv_subscrilbeorder)
    TextView tvNoInfoHint;//查不到数据的提示语句

    private AccessPermissionsAdapter accessPermissionsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Updated in onScrolled and compared with the item count to detect that the last row is
     * visible.
     */
    private int lastVisibleItem;// 判断是否到了最后一项

    /**
     * True when the request in flight uses a different keyword than the previous one; success then
     * calls the adapter's clearKey.
     */
    private boolean isNeedClearKey;//是否需要情况列表
    private boolean isNotMore=false;//是否没有更多加载了
    private boolean isRefresh = false;//标识是否正在刷新，防止重复刷新

    private List<PropertyRoomDto> list = new ArrayList<>();
    /**
     * Debounce delay in milliseconds between the last edit and the search.
     */
    private long selectSleepTime=700;//停留多长时间才发起请求
    private FindUserRoomPresenter findRoomPresenter=new FindUserRoomPresenterImpl(this);
    private String selectRoomName="";
    private String oldRoomName="";
    private Handler handler = new Handler();
    /**
     * A new keyword starts a fresh search, so the "no more" flag is reset first.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isNotMore=false;
            findUserRoomRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        // Without a community the screen finishes at once, because getCommunityNumber dereferences
        // Constant.currentCommunity.
        if(Constant.currentCommunity==null){
            showToast("您当前没有小区");
            finish();
        }else if(interceptorUserLogin(SelectPropertyRoomActivity.class,savedInstanceState)){
            refreshLayout.setOnRefreshListener(this);
            noInfoRefresh.setOnRefreshListener(this);
            // The spinner is switched on through post so it takes effect on the view's queue;
            // onRefresh then starts the first search.
            if(!refreshLayout.isRefreshing()) refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounced search so it cannot run after the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("所有房间");

        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        accessPermissionsAdapter = new AccessPermissionsAdapter(this,list,this);
        recyclerView.setAdapter(accessPermissionsAdapter);

        etRoomNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and reschedules it. Typing "1", "10", "101"
                // with under 700 ms between keys gives a single search for "101".
                selectRoomName=etRoomNumber.getText().toString().trim();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, selectSleepTime);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more needs at least 20 items, an idle scroll, and the last row visible.
                // For example, with 20 items and lastVisibleItem 19, 19 + 1 == 20 triggers it.
                if(accessPermissionsAdapter.getItemCount()>=20
                        && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == accessPermissionsAdapter.getItemCount() ) {
                    if(isNotMore){//没有更多加载了
                        showToast("没有更多加载了");
                    }else{
                        // Skipped while another request is still in flight.
                        if(!isRefresh) findUserRoom();
                    }

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bounds check ignores clicks on positions that no longer exist in the list.
        if(EmptyUtils.isNotEmpty(list) && position>=0 && position<list.size()){
            Constant.currentRoomDto=list.get(position);
            finish();
        }
    }

    @Override
    public String getCommunityNumber() {
        return Constant.currentCommunity.getCommunityNumber();
    }

    @Override
    public String getKeywords() {
        return selectRoomName;
    }

    @Override
    public void findUserRoomSuccess(List<PropertyRoomDto> rooms) {
        // Clears the adapter key only if the keyword changed, releases the request guard, and
        // shows the list layout. It then replaces the whole list with the returned rooms.
        hideSoftInput(etRoomNumber.getWindowToken());
        if(isNeedClearKey){
            accessPermissionsAdapter.clearKey();
            isNeedClearKey=false;
        }
        isRefresh=false;
        open();
        if(EmptyUtils.isNotEmpty(list)) list.clear();
        list.addAll(rooms);
        accessPermissionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void findUserRoomFailure(String msg) {
        hideSoftInput(etRoomNumber.getWindowToken());
        isRefresh=false;
        // A null or empty message only releases the guard. The exact "没有更多加载了" message marks the
        // end of the results. Any other message switches to the empty layout with that text.
        if(StringUtils.hasLength(msg)){
            if("没有更多加载了".equals(msg)){
                showToast(msg);
                isNotMore=true;
            }else{
                close(msg);
            }
        }
    }

    /**
     * Swaps layouts only when the list is hidden; otherwise it just stops the spinners.
     */
    private void open(){
        closeRefresh();
        if(refreshLayout.getVisibility()!=View.VISIBLE){
            llSearch.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            noInfoRefresh.setVisibility(View.GONE);
        }
    }
    /**
     * Acts only while the search bar is visible. The bar is hidden only when no keyword is set, so
     * a keyword that found nothing can still be edited.
     */
    private void close(String hintMsg){
        closeRefresh();
        if(llSearch.getVisibility()!=View.GONE){
            if(!StringUtils.hasLength(selectRoomName)) llSearch.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noInfoRefresh.setVisibility(View.VISIBLE);
            tvNoInfoHint.setText(hintMsg);
        }
    }

    /**
     * Each spinner that is running is stopped through post, and isRefresh is cleared here too.
     */
    private void closeRefresh(){
        isRefresh=false;
        if(refreshLayout.isRefreshing()) refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
        if(noInfoRefresh.isRefreshing()) noInfoRefresh.post(new Runnable() {
            @Override
            public void run() {
                noInfoRefresh.setRefreshing(false);
            }
        });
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

    }
    /**
     * A null window token is ignored, since there is no window whose keyboard could be hidden.
     */
    protected void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called by both swipe layouts and from onCreate; a refresh always allows end-of-list loads
     * again.
     */
    @Override
    public void onRefresh() {
        isNotMore=false;
        findUserRoomRefresh();
    }

    /**
     * Used for end-of-list loads. If oldRoomName is "" and the keyword is "10", isNeedClearKey
     * becomes true and oldRoomName becomes "10"; a second call with "10" leaves it false.
     */
    private void findUserRoom(){
        if(!isRefresh){
            isRefresh=true;
            if(oldRoomName.equals(selectRoomName)){
                isNeedClearKey=false;
            }else{
                oldRoomName=selectRoomName;
                isNeedClearKey=true;
            }
            findRoomPresenter.findUserRoom();
        }
    }
    /**
     * Same keyword bookkeeping as findUserRoom, but it calls the presenter's refresh request; used
     * by pull-to-refresh and the debounced keyword search.
     */
    private void findUserRoomRefresh(){
        if(!isRefresh){
            isRefresh=true;
            if(oldRoomName.equals(selectRoomName)){
                isNeedClearKey=false;
            }else{
                oldRoomName=selectRoomName;
                isNeedClearKey=true;
            }
            findRoomPresenter.findUserRoomRefresh();
        }
    }
}
