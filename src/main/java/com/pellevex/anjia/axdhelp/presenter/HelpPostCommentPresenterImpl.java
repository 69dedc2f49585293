/*
 * Sends a comment on a help post. It shows progress, then reads the content id, comment id,
 * comment text, type and community number from the view into one request. That request goes to the
 * model with an anonymous listener.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.model.HelpPostCommentModel;
import com.pellevex.anjia.axdhelp.model.HelpPostCommentModelImpl;
import com.pellevex.anjia.axdhelp.view.HelpPostCommentView;
import com.pellevex.anjia.axdhelp.vo.HelpPostCommentVo;

public class HelpPostCommentPresenterImpl implements HelpPostCommentPresenter {

    private HelpPostCommentView helpPostCommentView;
    private HelpPostCommentModel helpPostCommentModel;

    public HelpPostCommentPresenterImpl(HelpPostCommentView helpPostCommentView){
        this.helpPostCommentView=helpPostCommentView;
        helpPostCommentModel=new HelpPostCommentModelImpl();
    }

    @Override
    public void helpPostComment() {
        // Each callback below hides the progress first, so the indicator closes on success and on
        // failure alike.
        helpPostCommentView.showProgress();
        HelpPostCommentVo helpPostCommentVo=new HelpPostCommentVo(
                helpPostCommentView.helpPostContentId(),
                helpPostCommentView.helpPostCommentId(),
                helpPostCommentView.helpPostComment(),
                helpPostCommentView.helpPostCommentType(),
                helpPostCommentView.helpPostCommunityNumber());
        // The view values are read once, at call time, so later edits in the view do not change a
        // request already sent.
        helpPostCommentModel.helpPostComment(helpPostCommentVo, new HelpPostCommentModelImpl.HelpPostCommentListener() {
            @Override
            public void helpPostCommentSuccess(String msg) {
                helpPostCommentView.hideProgress();
                helpPostCommentView.helpPostCommentSuccess(msg);
            }

            @Override
            public void helpPostCommentFailure(String msg) {
                helpPostCommentView.hideProgress();
                helpPostCommentView.helpPostCommentFailure(msg);
            }
        });
    }
}
