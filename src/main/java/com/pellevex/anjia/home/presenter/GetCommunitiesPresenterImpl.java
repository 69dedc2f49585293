/*
 * Links a GetCommunitiesView to a GetCommunitiesModelImpl that the presenter creates itself, and
 * acts as that model's listener. getCommunities sends a freshly built BaseVo. Each answer first
 * hides the view's progress indicator, then hands the data or the message to the view.
 */
package com.pellevex.anjia.home.presenter;

import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.home.model.GetCommunitiesModel;
import com.pellevex.anjia.home.model.GetCommunitiesModelImpl;
import com.pellevex.anjia.home.view.GetCommunitiesView;
import com.pellevex.anjia.vo.BaseVo;

public class GetCommunitiesPresenterImpl implements GetCommunitiesPresenter,GetCommunitiesModel.GetCommunitiesListener{

    private GetCommunitiesModel mCommunitiesModel;
    private GetCommunitiesView mCommunitiesView;

    public GetCommunitiesPresenterImpl(GetCommunitiesView communitiesView){
        this.mCommunitiesView=communitiesView;
        mCommunitiesModel=new GetCommunitiesModelImpl();
    }

    @Override
    public void getCommunities() {
        // No field of the BaseVo is set here, so the request carries only what BaseVo supplies on
        // its own.
        BaseVo baseVo=new BaseVo();
        mCommunitiesModel.getCommunities(baseVo,this);
    }

    @Override
    public void getCommunitiesSuccess(GetCommunitiesDto getCommunitiesDto) {
        mCommunitiesView.hideProgress();
        mCommunitiesView.getCommunitiesSuccess(getCommunitiesDto);
    }

    @Override
    public void getCommunitiesFailure(String msg) {
        // Failure follows the same order as success: progress is hidden before the message reaches
        // the view.
        mCommunitiesView.hideProgress();
        mCommunitiesView.getCommunitiesFailure(msg);
    }
}
