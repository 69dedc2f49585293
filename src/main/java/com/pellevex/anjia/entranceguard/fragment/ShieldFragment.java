/*
 * Lists blacklisted visitors and lets the user lift the block. cancelShielding stores the chosen
 * record and starts the shield presenter. The presenter reads type CANCEL, the identity id, the
 * guest type and the record id back through this fragment's ShieldView getters. The callbacks
 * close the progress dialog, show the message and, on success, reload the SHIELDING list.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.entranceguard.adapter.AcceptVisitAdapter;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenter;
import com.pellevex.anjia.entranceguard.presenter.VisitorsOperationPresenterImpl;
import com.pellevex.anjia.entranceguard.view.ShieldView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已拉黑的访客：点"取消拉黑"解除，成功后重新加载列表。
 */
public class ShieldFragment extends AcceptVisitBaseFragment implements AcceptVisitAdapter.ShieldingListener, ShieldView {
    private AcceptVisitAdapter acceptVisitAdapter;
    private List<VisitorsDto> mVisitorsDtos;
    private VisitorsOperationPresenter shieldPresenter;
    /**
     * Set by cancelShielding before the presenter reads it, and both id getters depend on it.
     */
    private VisitorsDto operateDto;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mVisitorsDtos = new ArrayList<>();
        acceptVisitAdapter = new AcceptVisitAdapter(getActivity(), mVisitorsDtos, this);
        swipeMenuListView.setAdapter(acceptVisitAdapter);
        // Cast to ShieldView for the presenter constructor, as for ApplyingFragment's blacklist
        // presenter.
        shieldPresenter = new VisitorsOperationPresenterImpl((ShieldView) this);
        return view;
    }

    @Override
    public String getStatus() {
        return "SHIELDING";
    }

    @Override
    void reflushChildData(List<VisitorsDto> visitorsDtos) {
        mVisitorsDtos.clear();
        mVisitorsDtos.addAll(visitorsDtos);
        // The adapter holds this same list object, so it is refilled in place before the notify.
        acceptVisitAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelShielding(VisitorsDto visitorsDto) {
        operateDto = visitorsDto;
        shieldPresenter.shieldVisitors();
    }

    @Override
    public String getMsgId() {
        return null;
    }

    @Override
    public String getType() {
        // CANCEL undoes the SHIELDING that ApplyingFragment sends through the same presenter call.
        return "CANCEL";
    }

    @Override
    public String getGuestIdentifyId() {
        return operateDto.getGuestIdentifyId();
    }

    @Override
    public String getGuestType() {
        // Fixed at WECHAT for every record, as in ApplyingFragment.
        return "WECHAT";
    }

    @Override
    public String guestRecordId() {
        // The record id is sent as the guest record id.
        return operateDto.getId();
    }

    @Override
    public void getShieldSuccess(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // After a successful cancel, the SHIELDING list reloads.
        loadData();
    }

    @Override
    public void getShieldFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
