/*
 * Fetches access data with no arguments and reports it to the view through an anonymous listener
 * created on each call. Success delivers two lists, community entries and equipment entries, which
 * are checked before the view sees them.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.AccessCommunityDto;
import com.pellevex.anjia.entranceguard.dto.EquipmentListDto;
import com.pellevex.anjia.entranceguard.model.ReqAccessListModel;
import com.pellevex.anjia.entranceguard.model.ReqAccessListModelImpl;
import com.pellevex.anjia.entranceguard.view.ReqAccessListView;
import com.pellevex.anjia.util.EmptyUtils;

import java.util.List;

public class ReqAccessListPresenterImpl implements ReqAccessListPresenter{
    private ReqAccessListView view;
    private ReqAccessListModel model;

    public ReqAccessListPresenterImpl(ReqAccessListView view){
        this.view = view;
        this.model = new ReqAccessListModelImpl() ;
    }
    @Override
    public void reqAccessList() {
        model.reqAccessList(new ReqAccessListModel.ReqAccessListListener() {
            @Override
            public void reqAccessListSuccess(List<AccessCommunityDto> dtoList,List<EquipmentListDto> listDtos) {
                // Progress is hidden first in both callbacks, so the indicator closes whatever the
                // outcome.
                view.hideProgress();
                // Passes only when at least one list is non-empty; e.g. an empty community list
                // with three equipment items still succeeds, while both empty or null become a
                // failure with a null message.
                if(EmptyUtils.isNotEmpty(dtoList)||EmptyUtils.isNotEmpty(listDtos)){
                    view.reqAccessListSuccess(dtoList,listDtos);
                }else {
                    view.reqAccessListFailure(null);
                }
            }

            @Override
            public void reqAccessListFailure(String msg) {
                view.hideProgress();
                view.reqAccessListFailure(msg);
            }
        });
    }
}
