/*
 * Loads the community access list for a room and passes the result to CommunityAccessView. The
 * request value object is built from the room bound number read from the view at call time. This
 * object is passed as the model's listener, and both results go straight to the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.dto.CommunityAccessListDto;
import com.pellevex.anjia.entranceguard.model.CommunityAccessModel;
import com.pellevex.anjia.entranceguard.model.CommunityAccessModelImpl;
import com.pellevex.anjia.entranceguard.view.CommunityAccessView;
import com.pellevex.anjia.entranceguard.vo.CommunityAccessVo;

public class CommunityAccessPresenterImpl implements CommunityAccessPresenter,CommunityAccessModel.onCommunityAccessListListener {

    private CommunityAccessView communityAccessView;
    /**
     * Created once in the constructor and never replaced, so every request goes through the same
     * model instance.
     */
    private final CommunityAccessModel model;

    public CommunityAccessPresenterImpl(CommunityAccessView communityAccessView) {
        this.communityAccessView = communityAccessView;
        model = new CommunityAccessModelImpl();
    }

    @Override
    public void reqCommunityAccessList() {
        // The room bound number is read when the request is made, so changes in the view up to
        // that point are used.
        CommunityAccessVo accessVo = new CommunityAccessVo(communityAccessView.getRoomBoundNumber());
        model.reqCommunityAccessList(accessVo,this);
    }

    @Override
    public void onCommunityAccessListSuccess(CommunityAccessListDto communityAccessListDto) {
        communityAccessView.onCommunityAccessListSuccess(communityAccessListDto);
    }
    @Override
    public void onCommunityAccessListFailure(String msg) {
        communityAccessView.onCommunityAccessListFailure(msg);
    }
}
