/*
 * Lists visitor applications in the APPLYING state and lets the user allow, decline or blacklist
 * each one. An adapter callback stores the chosen visitor in operateDto and starts one of two
 * presenters. Each presenter then reads its request values back through this fragment's view
 * getters, so operateDto and authType must be set before it runs. On success the list is reloaded
 * with loadData.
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
import com.pellevex.anjia.entranceguard.view.AuthorizationVisitorsView;
import com.pellevex.anjia.entranceguard.view.ShieldView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请中的访客：可以允许、拒绝或拉黑，操作成功后重新加载列表。
 */
public class ApplyingFragment extends AcceptVisitBaseFragment implements AcceptVisitAdapter.OperatorListener,
        AuthorizationVisitorsView, ShieldView {
    private AcceptVisitAdapter acceptVisitAdapter;
    private List<VisitorsDto> mVisitorsDtos;
    /**
     * Both presenters wrap this same fragment, one seeing it as an AuthorizationVisitorsView and
     * the other as a ShieldView, so each calls back its own success and failure methods.
     */
    private VisitorsOperationPresenter authorizationPresenter;
    private VisitorsOperationPresenter shieldPresenter;
    /**
     * Holds the visitor of the latest action. It must be set before a presenter calls the id
     * getters, which dereference it.
     */
    private VisitorsDto operateDto;
    /**
     * Holds DECLINE or ACCESSIBLE and is set just before each authorization request.
     */
    private String authType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mVisitorsDtos = new ArrayList<>();
        acceptVisitAdapter = new AcceptVisitAdapter(getActivity(), mVisitorsDtos, this);
        swipeMenuListView.setAdapter(acceptVisitAdapter);
        // The casts choose which constructor runs, because this fragment implements both view
        // interfaces.
        authorizationPresenter = new VisitorsOperationPresenterImpl((AuthorizationVisitorsView) this);
        shieldPresenter = new VisitorsOperationPresenterImpl((ShieldView) this);
        return view;
    }

    @Override
    public String getStatus() {
        return "APPLYING";
    }

    @Override
    void reflushChildData(List<VisitorsDto> visitorsDtos) {
        // The adapter holds this same list object, so the contents are replaced in place and the
        // adapter is then notified.
        mVisitorsDtos.clear();
        mVisitorsDtos.addAll(visitorsDtos);
        acceptVisitAdapter.notifyDataSetChanged();
    }

    @Override
    public void shielding(VisitorsDto visitorsDto) {
        operateDto = visitorsDto;
        shieldPresenter.shieldVisitors();
    }

    @Override
    public void refuced(VisitorsDto visitorsDto) {
        operateDto = visitorsDto;
        authType = "DECLINE";
        authorizationPresenter.applyManagerVisitors();
    }

    @Override
    public void agree(VisitorsDto visitorsDto) {
        operateDto = visitorsDto;
        authType = "ACCESSIBLE";
        authorizationPresenter.applyManagerVisitors();
    }

    @Override
    public String getAuthType() {
        return authType;
    }

    @Override
    public String getMsgId() {
        // No message id is sent with these requests.
        return null;
    }

    @Override
    public String getVisitorId() {
        // The record id also serves as the visitor id when allowing or declining.
        return operateDto.getId();
    }

    @Override
    public void getAuthorizationVisitorsSuccess(String msg) {
        showToast(msg);
        // Reloads the APPLYING list after an allow or decline succeeds.
        loadData();
    }

    @Override
    public void getAuthorizationVisitorsFailure(String msg) {
        showToast(msg);
    }

    @Override
    public String getType() {
        // This screen only blacklists. ShieldFragment sends CANCEL through the same presenter call
        // to undo it.
        return "SHIELDING";
    }

    @Override
    public String getGuestIdentifyId() {
        return operateDto.getGuestIdentifyId();
    }

    @Override
    public String getGuestType() {
        // Every blacklist request from here reports the guest type as WECHAT, whatever guestType
        // the record holds.
        return "WECHAT";
    }

    @Override
    public String guestRecordId() {
        return operateDto.getId();
    }

    @Override
    public void getShieldSuccess(String msg) {
        // Closes the progress dialog, shows the server message and reloads the APPLYING list.
        dismissProgressDialog();
        showToast(msg);
        loadData();
    }

    @Override
    public void getShieldFailure(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}
