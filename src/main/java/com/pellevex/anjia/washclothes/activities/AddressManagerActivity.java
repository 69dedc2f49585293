/*
 * Lists the user's saved addresses and lets them be added, edited, deleted, made default or
 * picked. The address presenter loads the list into the adapter and performs updates and deletes.
 * It reads the target row through the AddressManagerView getters, which use the row index stored
 * by the last onItemClick. Adding and editing open AddAddressActivity under request code ADDRESS,
 * and a successful save there triggers a reload. Picking a row or leaving returns result 103 with
 * update flags, or 10005 with the address as JSON when the caller passed isMonthlyRent 1.
 */
package com.pellevex.anjia.washclothes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.SpaceItmeDecoration;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.washclothes.adapter.AddressManagerAdapter;
import com.pellevex.anjia.washclothes.dto.AddressInfoDto;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenter;
import com.pellevex.anjia.washclothes.presenter.AddressManagerPresenterImpl;
import com.pellevex.anjia.washclothes.view.AddressManagerView;
import com.pellevex.anjia.widget.AlertDialog;
import com.pellevex.anjia.widget.FullyLinearLayoutManager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_address_manager)
public class AddressManagerActivity extends BaseActivity implements View.OnClickListener,
        CustomItemClickListener, AddressManagerView, AlertDialog.OnShowingListener {

    /**
     * Request code for AddAddressActivity, checked in onActivityResult.
     */
    public static final int ADDRESS = 102;
    private AddressManagerPresenter presenter = new AddressManagerPresenterImpl(this);

    @ViewInject(R.id.recyclerView_address)
    private RecyclerView recyclerView;
    @ViewInject(R.id.no_info_refresh)
    private SwipeRefreshLayout noInfoRefresh;
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * isUpdateAddress records that an address changed here or in AddAddressActivity and is
     * returned as isUpdateAddress; isUpdateCommunity is returned under the key isUpdate.
     */
    private boolean isUpdateAddress, isUpdateCommunity;
    private AddressManagerAdapter adapter;
    private List<AddressInfoDto> list;
    private AlertDialog alertDialog;
    /**
     * Row index of the last item tap, read by the presenter getters; it stays 0 until a row is
     * tapped.
     */
    private int position;
    private String useCommunity;// 当前小区
    private SwipeRefreshLayout.OnRefreshListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(AddressManagerActivity.class, savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        alertDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("管理地址");
        setRightTitle("添加地址", this);
        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItmeDecoration(50));
        // One listener serves both layouts, so pulling either the list or the empty view reloads
        // through the presenter.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getAddress();
            }
        };
        noInfoRefresh.setOnRefreshListener(listener);
        refreshLayout.setOnRefreshListener(listener);
        adapter = new AddressManagerAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // Loads the list as soon as the screen opens.
        onRefresh();
    }


    private void initCommunity() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_enter:
                // Add mode: no bean extra is passed.
                startActivityForResult(new Intent(this, AddAddressActivity.class), ADDRESS);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stored before any action, so the presenter's calls to the getters below target this row.
        this.position = position;
        switch (view.getId()) {
            case R.id.delete_view:
                showDeleteDialog();
                break;
            case R.id.moren_view:
                // Makes the tapped row the default: the getters report its own fields with
                // getDefault true.
                presenter.updateAddress();
                break;
            case R.id.update_view:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("bean", list.get(position));
                startActivityForResult(intent, ADDRESS);
                break;
            default:
                // Any other tap picks the row. Its area name is prepended to the street address,
                // so area "X District" and address "No. 5" become "X DistrictNo. 5", before it is
                // returned with result 103.
                if (EmptyUtils.isNotEmpty(list) && position < list.size()) {
                    AddressInfoDto dto = list.get(position);
                    dto.setAddress(dto.getAreaName() + dto.getAddress());
                    setResult(103, new Intent().putExtra("selectAddress", dto).putExtra("isUpdate", isUpdateCommunity));
                    // 月租卡
                    if (getIntent().getIntExtra("isMonthlyRent", 0) == 1) {
                        // For a monthly-rent caller, this second setResult replaces the 103
                        // result, so only code 10005 with the address as a JSON string is
                        // delivered.
                        setResult(10005, new Intent().putExtra("SELECT_ADDRESS", JSONObject.toJSONString(dto)));
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADDRESS) {
            // AddAddressActivity may reply without an intent. The list
            // reloads only when it saved.
            if (data != null && data.getBooleanExtra("isUpdate", false)) {
                isUpdateAddress = true;
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void back(View view) {
        // Leaving also reports the flags. For a monthly-rent caller, the row at position is
        // returned as JSON, which is the first row when nothing was tapped.
        setResult(103, getIntent().putExtra("isUpdate", isUpdateCommunity)
                .putExtra("isUpdateAddress", isUpdateAddress));
        // The guard skips the JSON result when the list is empty or the stored index is past its
        // end, for example after a reload returned fewer rows.
        if (EmptyUtils.isNotEmpty(list) && position < list.size()) {
            // 月租卡
            if (getIntent().getIntExtra("isMonthlyRent", 0) == 1) {
                setResult(10005, new Intent().putExtra("SELECT_ADDRESS", JSONObject.toJSONString(list.get(position))));
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key mirrors back(view) instead of the default finish.
            setResult(103, getIntent().putExtra("isUpdate", isUpdateCommunity)
                    .putExtra("isUpdateAddress", isUpdateAddress));
            if (EmptyUtils.isNotEmpty(list) && position < list.size()) {
                // 月租卡
                if (getIntent().getIntExtra("isMonthlyRent", 0) == 1) {
                    setResult(10005, new Intent().putExtra("SELECT_ADDRESS", JSONObject.toJSONString(list.get(position))));
                }
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showDeleteDialog() {
        // Deletion needs confirmation; only the positive button calls the presenter.
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setOnShowingListener(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("提示").setMsg("是否删除选中地址")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the request, so the caller is told to reload even
                        // if the delete fails.
                        isUpdateAddress = true;
                        presenter.deleteAddress();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    @Override
    public void showProgress() {
        showProgressDialog("请稍候...");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {
        dismissProgressDialog();
        // An empty message only ends the progress and refresh states, without a toast.
        if (StringUtils.hasLength(msg)) {
            showToast(msg);
        }

        closeRefresh();
    }

    private void closeRefresh() {
        if (refreshLayout.isRefreshing()) {
            // Posted, so it runs after any setRefreshing(true) already queued by onRefresh.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void onRefresh() {
        // Skipped while a refresh is already showing, so the pull gesture's own load is not
        // repeated.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            // setRefreshing(true) only shows the spinner, so the listener is called directly to
            // start the load.
            listener.onRefresh();
        }
    }

    @Override
    public void getAddressSuccess(List<AddressInfoDto> addressList) {
        // Shows the list layout in place of the empty view and hands the new list to the adapter.
        open();
        closeRefresh();
        list = addressList;
        adapter.setList(list);
        adapter.setUseCommunity(useCommunity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getAddressFailure() {
        // Both spinners stop and the empty view is shown. The old list is cleared, so back and
        // selection skip their row lookups.
        closeRefresh();
        noInfoRefresh.setRefreshing(false);
        close();
        if (list != null) {
            list.clear();
        }
    }

    private void open() {
        refreshLayout.setVisibility(View.VISIBLE);
        noInfoRefresh.setVisibility(View.GONE);
    }

    private void close() {
        refreshLayout.setVisibility(View.GONE);
        noInfoRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSuccess() {
        // An update or delete succeeded: flag it for the caller and reload the list.
        isUpdateAddress = true;
        showToast("操作成功");
        onRefresh();
    }

    @Override
    public String getAddressId() {
        // Reads the row stored by the last onItemClick, as do the getters below.
        return String.valueOf(list.get(position).getId());
    }

    @Override
    public String getConsignee() {
        return list.get(position).getConsignee();
    }

    @Override
    public String getPhone() {
        return list.get(position).getPhone();
    }

    @Override
    public String getAreaId() {
        return list.get(position).getAdCode();
    }

    @Override
    public String getAddress() {
        return list.get(position).getAddress();
    }

    @Override
    public boolean getDefault() {
        // Always true, so an update sent from this screen makes the row the default.
        return true;
    }

    @Override
    public void setAreaCode(String areaCode) {

    }

    @Override
    public void isShowing(boolean isShowing) {

    }
}
