/*
 * Lists the door-access password entries for a room, fetched through a presenter, and opens a
 * detail screen for the tapped entry. initView, called from init, reads the community name, room
 * number and community number from the launching intent. onResume then requests the list whenever
 * both numbers are non-empty, and shows a progress dialog that the success and failure callbacks
 * dismiss. The adapter's list is the shared state: it is replaced on success and read by
 * stepToNext when a row is clicked.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.EntranceGuardListAdapter;
import com.pellevex.anjia.entranceguard.dto.EntranceGuardPwdListDto;
import com.pellevex.anjia.entranceguard.presenter.ReqEntranceGuardPwdPresenter;
import com.pellevex.anjia.entranceguard.presenter.ReqEntranceGuardPwdPresenterImpl;
import com.pellevex.anjia.entranceguard.view.EntranceGuardPwdView;
import com.pellevex.anjia.util.AxdDialogUtils;
import com.pellevex.anjia.util.EmptyUtils;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_entrance_guard_list)
public class EntranceGuardListActivity extends BaseActivity implements EntranceGuardPwdView, EntranceGuardListAdapter.OnItemClickListener {

    private String roomNum;
    private String communityNumber;
    private String community_name;
    @ViewInject(R.id.list_recycler_view)
    private RecyclerView mRecyclerView;
    private EntranceGuardListAdapter mAdapter;
    /**
     * Built during field initialisation with this activity as its view, so results come back
     * through the EntranceGuardPwdView callbacks below.
     */
    private ReqEntranceGuardPwdPresenter mPresenter = new ReqEntranceGuardPwdPresenterImpl(this);
    @ViewInject(R.id.tv_ref)
    private TextView tv_community_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(EntranceGuardListActivity.class, savedInstanceState);
    }

    @Override
    protected void init() {
        setTitle("门禁密码");
        // A fresh help dialog is built on every tap, and its cancel button only dismisses that
        // instance.
        setRightTitle("帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog helpDialog = AxdDialogUtils.getDialog(EntranceGuardListActivity.this, R.layout.dialog_entrance_guard_help);
                RelativeLayout btn_cancel = (RelativeLayout) helpDialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.show();
            }
        });
        initView();

    }

    private void initView() {
        // The fields stay null until this runs, and any extra absent from the intent stays null,
        // which makes onResume skip the request.
        community_name = getIntent().getStringExtra("community_name");
        tv_community_name.setText(community_name);
        roomNum = getIntent().getStringExtra("roomNum");
        communityNumber = getIntent().getStringExtra("communityNumber");

        mAdapter = new EntranceGuardListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the password screen reloads the list; if either
        // number is empty no request is made and the list keeps its current contents.
        if (EmptyUtils.isNotEmpty(roomNum) && EmptyUtils.isNotEmpty(communityNumber)) {
            showProgress();
            mPresenter.reqEntranceGuardPwd(roomNum, communityNumber);
        }

    }

    /**
     * position must index the adapter's current list; the selected row supplies roomIndex, roomNum
     * and accessName, while the whole list is also passed along.
     */
    public void stepToNext(int position) {
        Intent intent = new Intent(this, EntranceGuardPasswordActivity.class);
        intent.putExtra("roomIndex", mAdapter.getListData().get(position).getRoomIndex());
        intent.putExtra("roomNum", mAdapter.getListData().get(position).getRoomNumber());
        intent.putExtra("community_name", community_name);
        // The cast requires the adapter's list object to implement Serializable, for example an
        // ArrayList.
        intent.putExtra("AccessManagements", (Serializable) mAdapter.getListData());
        intent.putExtra("accessName", mAdapter.getListData().get(position).getAccessName());
        startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        stepToNext(position);

    }

    @Override
    public void showProgress() {
        // An empty string shows the dialog without message text.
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

    @Override
    public void reqEntranceGuardPwdSuccess(List<EntranceGuardPwdListDto.EntranceGuardPwdDto> dtoList) {
        // Hiding first on both outcomes closes the dialog that onResume opened.
        hideProgress();
        mAdapter.setListData(dtoList);
    }

    @Override
    public void reqEntranceGuardPwdFailure(String msg) {
        // On failure the adapter keeps whatever list it already held.
        hideProgress();
        showToast(msg);
    }
}
