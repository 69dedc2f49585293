/*
 * Shows the user's community entrance-guard list and lets them delete an entry. init builds both
 * adapters, sets up pull-to-refresh and asks ReqAccessListPresenterImpl for the list.
 * reqAccessListSuccess shows the equipment list through wifiAdapter when it has items, and
 * otherwise the community list through mAdapter. reqAccessListFailure switches to the no-data
 * layout. Tapping delete on a community row records the row and its permission type, then a
 * confirm dialog calls HaveAuthorizedPresenterImpl. That presenter was built with this activity as
 * its view, and this class's getters supply the request values. A successful delete reloads the
 * list.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.MyEntranceGuardAdapter;
import com.pellevex.anjia.entranceguard.adapter.WifiEntranceGuardAdapter;
import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;
import com.pellevex.anjia.entranceguard.dto.HaveAuthorizedDto;
import com.pellevex.anjia.entranceguard.presenter.HaveAuthorizedPresenter;
import com.pellevex.anjia.entranceguard.presenter.HaveAuthorizedPresenterImpl;
import com.pellevex.anjia.entranceguard.presenter.ReqAccessListPresenter;
import com.pellevex.anjia.entranceguard.presenter.ReqAccessListPresenterImpl;
import com.pellevex.anjia.entranceguard.view.HaveAuthorizedView;
import com.pellevex.anjia.entranceguard.view.ReqAccessListView;
import com.pellevex.anjia.listeners.CustomItemClickListener;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的门禁
 */
@ContentView(R.layout.activity_my_entrance_guard)
public class MyEntranceGuardActivity extends BaseActivity implements View.OnClickListener, ReqAccessListView, CustomItemClickListener, HaveAuthorizedView {

    @ViewInject(R.id.rl_back)
    private RelativeLayout rl_back;
    @ViewInject(R.id.ll_help)
    private LinearLayout ll_help;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout ll_no_data;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.ll_no_data_hint)
    private LinearLayout ll_no_data_hint;
    private int mLastVisibleItem;

    private MyEntranceGuardAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * True when the selected row's authorize permission is 0. It picks the record type sent with a
     * delete and the dialog wording.
     */
    private boolean isHaveHolder;
    private HaveAuthorizedPresenter deletePresenter;
    /**
     * Created lazily by showDelete and then reused; onPause dismisses it and drops the reference,
     * so the next showDelete rebuilds it.
     */
    private Dialog deleteDialog;
    /**
     * The message view inside deleteDialog, reassigned whenever the dialog is rebuilt.
     */
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(MyEntranceGuardActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
        // This analytics event fires on every destroy of this screen, whatever closed it.
        MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_back");
    }


    @Override
    protected void init() {
        rl_back.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        // canScrollVertically is forced to true regardless of how many items the list holds.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // equipmentListDtoList already exists here because field initializers run before onCreate.
        // reqAccessListSuccess later clears and refills this same list object rather than
        // assigning a new one.
        wifiAdapter = new WifiEntranceGuardAdapter(this,equipmentListDtoList);
        mAdapter = new MyEntranceGuardAdapter(this);
        mAdapter.setCustomItemClickListener(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The refresh callback uses presenter, which is assigned just below. A refresh gesture can
        // only arrive after init returns, and by then presenter is set.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reqAccessList();
            }
        });

        presenter = new ReqAccessListPresenterImpl(this);
        presenter.reqAccessList();

        // The progress dialog starts after the request is sent; hideProgress, part of the view
        // interface, dismisses it.
        showProgress();

        deletePresenter = new HaveAuthorizedPresenterImpl(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_help:
                Intent intent = new Intent(this, MyEntranceGuardHelperActivity.class);
                intent.putExtra("communityAccessType", 1);
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;

        }
    }

    /**
     * Holds the community rows last shown through mAdapter. onItemClick and the delete getters
     * index into it with selectPosition.
     */
    private List<AccessCommunityDto> dtoList;
    private List<EquipmentListDto> equipmentListDtoList = new ArrayList<EquipmentListDto>();
    private ReqAccessListPresenter presenter;
    private WifiEntranceGuardAdapter wifiAdapter;

    /**
     * 加载成功
     */
    @Override
    public void reqAccessListSuccess(List<AccessCommunityDto> dtoList,List<EquipmentListDto> listDtos) {
        swipe_refresh.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        swipe_refresh.setRefreshing(false);
        // Equipment items take priority. When there are any, the community list is not shown and
        // dtoList keeps its previous value.
        if (EmptyUtils.isNotEmpty(listDtos)){
            if (EmptyUtils.isNotEmpty(equipmentListDtoList)){
                equipmentListDtoList.clear();
            }
            // Refilled in place because this is the list object handed to wifiAdapter in init.
            equipmentListDtoList.addAll(listDtos);
            recycler_view.setAdapter(wifiAdapter);
            wifiAdapter.notifyDataSetChanged();
        }else {
            recycler_view.setAdapter(mAdapter);
            mAdapter.notifyData(dtoList);
            this.dtoList = dtoList;
        }
    }

    @Override
    public void reqAccessListFailure(String msg) {
        // A message equal to the req_no_data string shows the no-data hint layout. Any other
        // message is shown as plain hint text.
        if (getResources().getString(R.string.req_no_data).equals(msg))
        {
            tv_hint.setVisibility(View.GONE);
            ll_no_data_hint.setVisibility(View.VISIBLE);
        }else
        {
            tv_hint.setVisibility(View.VISIBLE);
            ll_no_data_hint.setVisibility(View.GONE);
        }
        tv_hint.setText(msg);
        swipe_refresh.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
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

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the reference makes showDelete rebuild the dialog, its listeners and tvContent
        // on its next use.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * 展示删除的Dialog
     */
    private void showDelete(boolean householder) {
        // Listeners and tvContent are set only when the dialog is created. The message below is
        // set on every call because householder can differ from row to row.
        if (deleteDialog == null) {
            deleteDialog = AxdDialogUtils.getDialog(this, R.layout.dialog_delete_entrance_guard);
            Button btnCancel = (Button) deleteDialog.findViewById(R.id.btn_left);
            Button btnConfirm = (Button) deleteDialog.findViewById(R.id.btn_right);
            tvContent = (TextView) deleteDialog.findViewById(R.id.tv_content);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request relies on isHaveHolder and selectPosition, which
                    // onItemClick recorded before this dialog opened.
                    deleteDialog.dismiss();
                    showProgress();
                    deletePresenter.deleteHaveAuthorized();
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_delete_sure");
                }
            });
        }
        if (householder) {
            tvContent.setText("所删除的小区门禁有在使用门禁的授权用户,删除后授权用户将不能正常使用,是否确定要删除本小区的门禁?");
        } else {
            tvContent.setText("删除本小区门禁后,您将不能正常出入此小区,是否确定要删除?");
        }
        deleteDialog.show();
    }

    private int selectPosition;

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside dtoList are ignored, so nothing is selected or shown for them.
        if (position >= 0 && position < dtoList.size()) {

            // Permission 0 is the householder case: the delete is sent with record type
            // "AccessUser", and the dialog warns that authorized users will lose access.
            if (dtoList.get(position).getAuthorizePermissions() == 0) {
                isHaveHolder = true;
            } else {
                isHaveHolder = false;
            }
            selectPosition = position;
            switch (view.getId()) {
                case R.id.btn_delete:
                    if (dtoList.get(position).getAuthorizePermissions() == 0) {
                        showDelete(true);
                    } else {
                        showDelete(false);
                    }
                    MobclickAgent.onEvent(getApplicationContext(), "click_entrance_guard_delete");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getRoomBoundNumber() {
        // No room number is supplied for deletes from this screen.
        return null;
    }

    /**
     * This getter and getId answer from the row at selectPosition. They expect dtoList to still
     * match the list that was on screen when the row was tapped.
     */
    @Override
    public String getCommunityNumber() {
        return dtoList.get(selectPosition).getCommunityNumber();
    }

    @Override
    public String getId() {
        return String.valueOf(dtoList.get(selectPosition).getId());
    }

    @Override
    public String getRecordType() {
        return isHaveHolder ? "AccessUser" : "Authorization";
    }

    @Override
    public String getOperating() {
        return "DELETE";
    }

    @Override
    public void getHaveAuthorizedSuccess(List<HaveAuthorizedDto> haveAuthorizedDtoList) {

    }

    @Override
    public void getHaveAuthorizedFailuer(String msg) {

    }

    @Override
    public void deleteHaveAuthorizedSuccess(String msg) {
        // After a delete the list is fetched again, and a new progress dialog covers the reload.
        dismissProgressDialog();
        presenter.reqAccessList();
        showProgress();

    }

    @Override
    public void deleteHaveAuthorizedFailuer(String msg) {
        // The failure message is shown as a toast, and the list is left as it was.
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void back(View view) {
        finish();
    }
}
