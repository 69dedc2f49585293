/*
 * Requests member information and relays the reply to the view through an anonymous listener. Each
 * callback hides progress before passing on either the count and member list or the failure
 * message.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.dto.MembersDto;
import com.pellevex.anjia.refuel.model.ReqMemberInfoModel;
import com.pellevex.anjia.refuel.model.ReqMemberInfoModelImpl;
import com.pellevex.anjia.refuel.view.MembersView;
import com.pellevex.anjia.refuel.vo.MembersVo;

import java.util.List;

public class ReqMemberInfoPresenterImpl implements ReqMemberInfoPresenter{

    private MembersView membersView;
    private ReqMemberInfoModel memberInfoModel;
    public ReqMemberInfoPresenterImpl(MembersView membersView){
        this.membersView = membersView;
        memberInfoModel = new ReqMemberInfoModelImpl();
    }

    @Override
    public void getReqMemberInfo() {
        // The arguments 20, 1 and "user" are constants, so every call sends the same request
        // whatever state the view is in.
        MembersVo membersVo = new MembersVo(20,1,"user");
        memberInfoModel.getReqMemberInfo(membersVo,new ReqMemberInfoModelImpl.ReqMemberInfoListener() {
            @Override
            public void getReqMemberInfoSuccess(int num, List<MembersDto> list) {
                membersView.hideProgress();
                membersView.getReqMemberInfoSuccess(num,list);
            }

            @Override
            public void getReqMemberInfoFailure(String msg) {
                membersView.hideProgress();
                membersView.getReqMemberInfoFailure(msg);
            }
        });
    }
}
