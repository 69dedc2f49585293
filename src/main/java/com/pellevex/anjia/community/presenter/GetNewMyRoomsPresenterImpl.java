/*
 * Loads the newer room summary through GetNewMyRoomsModelImpl and relays it to a
 * GetNewMyRoomsView. getRooms builds the request from the view's status and ver values, and the
 * model answers through an anonymous listener on either outcome.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.dto.NewRoomsDto;
import com.pellevex.anjia.community.model.GetNewMyRoomsModelImpl;
import com.pellevex.anjia.community.view.GetNewMyRoomsView;
import com.pellevex.anjia.community.vo.GetRoomVo;

import java.util.List;

public class GetNewMyRoomsPresenterImpl implements GetNewMyRoomsPresenter {

    private GetNewMyRoomsView getNewMyRoomsView;
    private GetNewMyRoomsModelImpl getNewMyRoomsModel;

    public GetNewMyRoomsPresenterImpl(GetNewMyRoomsView view) {
        this.getNewMyRoomsView = view;
        getNewMyRoomsModel = new GetNewMyRoomsModelImpl();
    }

    @Override
    public void getRooms() {
        GetRoomVo vo = new GetRoomVo(getNewMyRoomsView.getStatus(), getNewMyRoomsView.getVer());

        getNewMyRoomsModel.getNewMyRooms(vo, new GetNewMyRoomsModelImpl.GetNewMyRoomsListener() {
            @Override
            public void getNewMyRoomsSuccess(int maxTenementsCount, int refuseCount,
                                             int unverifiedAccessCard, boolean isNewRequestFirst
                    , int verifiedAccessCardTotal, int passCount, List<NewRoomsDto> list) {
                // The counters and list pass straight through in the order received; on success
                // this presenter changes no value and does not hide progress.
                getNewMyRoomsView.getNewMyRoomsSuccess(maxTenementsCount, refuseCount,
                        unverifiedAccessCard, isNewRequestFirst, verifiedAccessCardTotal, passCount, list);

            }

            @Override
            public void getNewMyRoomsFailure(String msg) {
                // Progress is hidden before the failure message reaches the view.
                getNewMyRoomsView.hideProgress();
                getNewMyRoomsView.getNewMyRoomsFailure(msg);
            }
        });
    }
}
