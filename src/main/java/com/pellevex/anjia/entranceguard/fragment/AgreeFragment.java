/*
 * Shows visitor requests with the status "ACCESSIBLE". It keeps its own copy of the base
 * fragment's list for an AcceptVisitAdapter and refreshes that adapter whenever the base class
 * delivers new rows.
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

public class AgreeFragment extends AcceptVisitBaseFragment {
     private AcceptVisitAdapter acceptVisitAdapter;
     /**
      * This list is separate from the base class list. The adapter is bound to this one, so
      * reflushChildData must copy the rows into it.
      */
     private List<VisitorsDto> mVisitorsDtos;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView runs initViews, which creates swipeMenuListView before the adapter is
        // attached here.
        View view=super.onCreateView(inflater, container, savedInstanceState);
        mVisitorsDtos=new ArrayList<>();
        acceptVisitAdapter=new AcceptVisitAdapter(getActivity(),mVisitorsDtos);
        swipeMenuListView.setAdapter(acceptVisitAdapter);
        return view;
    }

    @Override
    public String getStatus() {
        // The status value this page reports to the visitor-loading presenter.
        return "ACCESSIBLE";
    }

    @Override
    void reflushChildData(List<VisitorsDto> visitorsDtos) {
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list instance.
        mVisitorsDtos.clear();
        mVisitorsDtos.addAll(visitorsDtos);
        acceptVisitAdapter.notifyDataSetChanged();
    }
}
