/*
 * Shows visual access visitors in the ACCESSIBLE state. getStatus gives the filter to the base
 * class, and reflushChildData copies each loaded list into the one the VisualAcceptVisitAdapter
 * holds.
 */
package com.pellevex.anjia.entranceguard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevex.anjia.entranceguard.adapter.VisualAcceptVisitAdapter;
import com.pellevex.anjia.entranceguard.dto.VisitorsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 可视门禁的已允许访客。
 */
public class VisualAgreeFragment extends AcceptVisitBaseFragment {
    private VisualAcceptVisitAdapter visualAcceptVisitAdapter;
    private List<VisitorsDto> mVisitorsDtos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mVisitorsDtos = new ArrayList<>();
        // This tab uses its own adapter type, which is given only the context and the list, with
        // no listener.
        visualAcceptVisitAdapter = new VisualAcceptVisitAdapter(getActivity(), mVisitorsDtos);
        swipeMenuListView.setAdapter(visualAcceptVisitAdapter);
        return view;
    }

    @Override
    public String getStatus() {
        return "ACCESSIBLE";
    }

    @Override
    void reflushChildData(List<VisitorsDto> visitorsDtos) {
        // The list is refilled in place like the other tabs. The adapter keeps this list object,
        // so the field is never reassigned.
        mVisitorsDtos.clear();
        mVisitorsDtos.addAll(visitorsDtos);
        visualAcceptVisitAdapter.notifyDataSetChanged();
    }
}
