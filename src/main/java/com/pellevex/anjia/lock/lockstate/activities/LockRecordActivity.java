/*
 * Shows a paged list of unlock records for the lock whose "bleMac" arrives in the intent, with
 * pull-to-refresh, loading more on reaching the list end, and an edit mode for selecting and
 * deleting records. Each request builds a LockRecordVo from the stored user id, the bleMac and a
 * "wifi_ip" extra and hands it to lockRecordPresenter, which answers through getLockRecordSuccess,
 * getLockRecordFail and showProgress. dtoList is the same list the adapter displays, so each
 * change to it is followed by notifyDataSetChanged. pageNo holds the next page to ask for: success
 * moves it on, and an empty page puts it back.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.lock.dto.LockRecordDto;
import com.pellevex.anjia.lock.lockstate.adapter.LockRecordAdapter;
import com.pellevex.anjia.lock.lockstate.presenter.LockRecordPresenter;
import com.pellevex.anjia.lock.lockstate.presenter.LockRecordPresenterImpl;
import com.pellevex.anjia.lock.lockstate.view.LockRecordView;
import com.pellevex.anjia.util.SharedPreferencesUtil;
import com.pellevex.anjia.vo.LockRecordVo;
import com.pellevex.anjia.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lock_record)
public class LockRecordActivity extends BaseActivity implements View.OnClickListener, CustomItemClickListener, LockRecordView {
    //返回
    @ViewInject(R.id.lock_record_ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.lock_record_recyclerview)
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    //编辑按钮
    @ViewInject(R.id.lock_record_tv_compile)
    private TextView tv_compile;
    //全选按钮
    @ViewInject(R.id.lock_record_tv_all)
    private TextView tv_all;
    //取消按钮
    @ViewInject(R.id.lock_record_tv_cancel)
    private TextView tv_cancel;
    //删除布局
    @ViewInject(R.id.lock_record_rl_delete)
    private RelativeLayout rl_delete;
    //删除按钮
    @ViewInject(R.id.lock_record_ll_delete)
    private LinearLayout ll_delete;
    //无记录提示
    @ViewInject(R.id.lock_record_rl_no_find)
    private RelativeLayout lock_record_rl_no_find;

    @ViewInject(R.id.lock_record_swl)
    private SwipeRefreshLayout swipeRefreshLayout;

    private int lastVisibleItem;

    private LockRecordAdapter adapter;
    private List<LockRecordDto> dtoList = new ArrayList<>();

    private LockRecordPresenter lockRecordPresenter = new LockRecordPresenterImpl(this);
    private final int pageSize = 20;
    private int pageNo = 1;
    private boolean isVisibility = false;
   /**
    * Read once when the instance is created, from the "userId" key of the "AXD" preferences, with
    * an empty string if nothing is stored.
    */
   String userName = SharedPreferencesUtil.read("AXD", "userId", String.class, "");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(LockRecordActivity.class, savedInstanceState);
        if(dtoList!=null&&dtoList.size()>0){
            dtoList.clear();
        }
        // The first page is requested before initView runs, but getLockRecordSuccess and the
        // refresh code use adapter, so the response has to arrive after initView has created it.
        getLockInfo(pageSize,1);
        initView();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * pagNo is the page sent in this request; it does not change the pageNo field, which only the
     * success callback and the reset paths update.
     */
    private void getLockInfo(int pageSize, int pagNo) {
        showProgressDialog("请稍后...");
        String bleMac = getIntent().getStringExtra("bleMac");
        LockRecordVo vo = new LockRecordVo(userName, bleMac, pageSize, pagNo,getIntent().getStringExtra("wifi_ip"));
        lockRecordPresenter.getLockRecordInfo(vo);
    }

    private void initView() {
        ll_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_compile.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and empties the list first, so reloaded rows
                // are not appended after the old ones.
                pageNo = 1;
                dtoList.clear();
                adapter.notifyDataSetChanged();
                // Keeps the layout enabled while its own refresh is in progress, since onScrolled
                // may have disabled it.
                swipeRefreshLayout.setEnabled(swipeRefreshLayout.isRefreshing());
                getLockInfo(pageSize, pageNo);
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItmeDecoration(30));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.d("scroll state:" + newState + ";" + "lastVisibleItem" + lastVisibleItem);
                // Loads more only when scrolling stops with the last row on screen: with 20 rows,
                // lastVisibleItem 19 gives 19 + 1 == 20, and pageNo (2 after the first page) is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        // A list shorter than one full page of 20 means the server had no more
                        // rows, so no further request is made; a pull-to-refresh in progress also
                        // blocks it, avoiding two requests at once.
                        if (adapter.getItemCount() >= 20) {
                            swipeRefreshLayout.setRefreshing(false);
                            getLockInfo(pageSize, pageNo);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastVisibleItem is refreshed on every scroll so the idle check above sees the
                // latest position.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Pull-to-refresh works only when the first row is fully visible, so pulling down
                // in the middle of the list scrolls it instead of reloading.
                swipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);


            }
        });
        adapter = new LockRecordAdapter(this, this, dtoList);
        recyclerView.setAdapter(adapter);

    }
   /**
    * Enabled in yellow once at least one row is marked for deletion; setButtonFalse greys it out
    * and blocks clicks.
    */
   public void setButtonTrue(){
    ll_delete.setEnabled(true);
    ll_delete.setBackgroundResource(R.color.color_yellow);
}
    public void setButtonFalse(){
        ll_delete.setEnabled(false);
        ll_delete.setBackgroundResource(R.color.color_dark);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_record_ll_back:
                finish();
                break;
            // Entering edit mode shows the checkboxes on every row, unticks them all and disables
            // delete until something is chosen; isVisibility makes pages loaded later in edit mode
            // match.
            case R.id.lock_record_tv_compile:
                isVisibility = true;
                ll_back.setVisibility(View.GONE);
                tv_compile.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                rl_delete.setVisibility(View.VISIBLE);
                for (LockRecordDto dto : dtoList) {
                    dto.setIsVisibility(1);
                }

                for (LockRecordDto dto : dtoList) {
                    dto.setIsChecked(0);
                }
                setButtonFalse();

                adapter.notifyDataSetChanged();
                break;
            // Select-all ticks every loaded row, including rows from later pages, and enables
            // delete.
            case R.id.lock_record_tv_all:
                for (LockRecordDto dto:dtoList) {
                    dto.setIsChecked(1);
                }
                adapter.notifyDataSetChanged();
                setButtonTrue();
                break;
            case R.id.lock_record_ll_delete:
               // The confirmation dialog is built again on each click of delete, with its own OK
               // and cancel handlers.
               View   delet_view = LayoutInflater.from(this).inflate(R.layout.layout_delete_locks_dailog, new LinearLayout(this));
                final DialogUtils deleteLocksDialog;
                deleteLocksDialog = DialogUtils.getDialog(this, delet_view);
                final Button  btn_cancel = (Button) delet_view.findViewById(R.id.btn_cancel);

                Button  btn_ok = (Button) delet_view.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming leaves edit mode and then reloads from page 1, so the list
                        // shows what remains after deletion.
                        rl_delete.setVisibility(View.GONE);
                        tv_cancel.setVisibility(View.GONE);
                        tv_all.setVisibility(View.GONE);
                        ll_back.setVisibility(View.VISIBLE);
                        tv_compile.setVisibility(View.VISIBLE);
                        isVisibility = false;
                        // adapter.delete() runs before dtoList is cleared, while the rows and
                        // their isChecked flags are still in the list.
                        adapter.delete();
                        pageNo = 1;
                        dtoList.clear();
                        adapter.notifyDataSetChanged();
                        getLockInfo(pageSize,pageNo);
                        deleteLocksDialog.dismiss();

                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteLocksDialog.dismiss();
                    }
                });
                deleteLocksDialog.show();
                break;
            case R.id.lock_record_tv_cancel:
                // Cancelling hides the checkboxes but leaves isChecked as it was; entering edit
                // mode again resets every row to 0.
                isVisibility = false;
                tv_cancel.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                ll_back.setVisibility(View.VISIBLE);
                tv_compile.setVisibility(View.VISIBLE);
                rl_delete.setVisibility(View.GONE);
                for (LockRecordDto dto : dtoList) {
                    dto.setIsVisibility(0);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void getLockRecordSuccess(List<LockRecordDto> list) {
        // Moves to the next page, but an empty page undoes it so the next scroll to the end asks
        // for the same page again: after two full pages pageNo is 3, and an empty reply leaves it
        // at 3.
        pageNo++;
        if (list != null && list.size() == 0) {
            --pageNo;
            showToast("没有更多加载了");
        } else {
            // Rows arriving while edit mode is on get visible, unticked checkboxes like those
            // already shown.
            if(isVisibility){
                for (LockRecordDto dto : list) {
                    dto.setIsVisibility(1);
                }
            }
            if(isVisibility){
                for (LockRecordDto dto : list) {
                    dto.setIsChecked(0);

                 }
            }
            dtoList.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getLockRecordFail(String msg) {
        showToast(msg);
        // A failure while no rows are loaded replaces the list with the no-records view. Nothing
        // in this class hides that view again.
        if (dtoList.isEmpty()) {
            lock_record_rl_no_find.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_compile.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        // Despite its name, this ends loading: it closes the dialog from getLockInfo unless the
        // activity is finishing, and stops the pull-to-refresh spinner.
        if (!LockRecordActivity.this.isFinishing()) {
            dismissProgressDialog();
        }
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }
}
