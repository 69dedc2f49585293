/*
 * Shows declined visitor applications. getStatus gives DECLINE to the base class as the filter,
 * and reflushChildData copies each loaded list into the one the adapter holds.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.entranceguard.adapter.AcceptVisitAdapter;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 已拒绝的访客，只能查看和滑动删除。
 */
public class RefucedFragment extends AcceptVisitBaseFragment {
    private AcceptVisitAdapter acceptVisitAdapter;
    private List<VisitorsDto> mVisitorsDtos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mVisitorsDtos = new ArrayList<>();
        // Uses the adapter constructor that takes no listener, unlike ApplyingFragment and
        // ShieldFragment.
        acceptVisitAdapter = new AcceptVisitAdapter(getActivity(), mVisitorsDtos);
        swipeMenuListView.setAdapter(acceptVisitAdapter);
        return view;
    }

    @Override
    public String getStatus() {
        return "DECLINE";
    }

    @Override
    void reflushChildData(List<VisitorsDto> visitorsDtos) {
        // The list is cleared and refilled in place so the adapter keeps the same object, and an
        // empty result leaves the list empty.
        mVisitorsDtos.clear();
        mVisitorsDtos.addAll(visitorsDtos);
        acceptVisitAdapter.notifyDataSetChanged();
    }
}
