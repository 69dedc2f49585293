/*
 * Sends a praise or collection action for a help post or comment. It shows progress, reads the
 * content id, comment id, type and community number from the view into one request, and hands it
 * to the model. An anonymous listener reports back to the view.
 */
package com.pellevex.anjia.axdhelp.presenter;

import com.pellevex.anjia.axdhelp.model.HelpPraiseCollectionModel;
import com.pellevex.anjia.axdhelp.model.HelpPraiseCollectionModelImpl;
import com.pellevex.anjia.axdhelp.view.HelpPraiseCollectionView;
import com.pellevex.anjia.axdhelp.vo.HelpPraiseCollectionVo;

public class HelpPraiseCollectionPresenterImpl implements HelpPraiseCollectionPresenter {

    private HelpPraiseCollectionView helpPraiseCollectionView;
    private HelpPraiseCollectionModel helpPraiseCollectionModel;

    public HelpPraiseCollectionPresenterImpl(HelpPraiseCollectionView helpPraiseCollectionView){
        this.helpPraiseCollectionView=helpPraiseCollectionView;
        helpPraiseCollectionModel=new HelpPraiseCollectionModelImpl();
    }

    @Override
    public void helpPraiseCollection() {
        // Both callbacks hide the progress before passing the message on, so the indicator is
        // closed whichever way the request ends.
        helpPraiseCollectionView.showProgress();
        HelpPraiseCollectionVo helpPraiseCollectionVo=new HelpPraiseCollectionVo(
                helpPraiseCollectionView.collectionContentId(),
                helpPraiseCollectionView.collectionCommentId(),
                helpPraiseCollectionView.collectionType(),
                helpPraiseCollectionView.collectionCommunityNumber());
        // The listener type is nested in the model implementation class, so this presenter depends
        // on that class and not only on the model interface.
        helpPraiseCollectionModel.helpPraiseCollection(helpPraiseCollectionVo,
                new HelpPraiseCollectionModelImpl.HelpPraiseCollectionListener() {
                    @Override
                    public void helpPraiseCollectionSuccess(String msg) {
                        helpPraiseCollectionView.hideProgress();
                        helpPraiseCollectionView.helpPraiseCollectionSuccess(msg);
                    }

                    @Override
                    public void helpPraiseCollectionFailure(String msg) {
                        helpPraiseCollectionView.hideProgress();
                        helpPraiseCollectionView.helpPraiseCollectionFailure(msg);
                    }
                });
    }
}
