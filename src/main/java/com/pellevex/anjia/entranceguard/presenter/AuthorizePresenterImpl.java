/*
 * Requests an access authorization with parameters read from AuthorizeView, with a progress
 * indicator shown while it runs. The presenter builds an AuthorizeVo, using a custom date only
 * when the view provides one, and passes it to AuthorizeModel. An anonymous listener hides the
 * progress and forwards success or failure to the view.
 */
package com.pellevex.anjia.entranceguard.presenter;

import com.pellevex.anjia.entranceguard.model.AuthorizeModel;
import com.pellevex.anjia.entranceguard.model.AuthorizeModelImpl;
import com.pellevex.anjia.entranceguard.view.AuthorizeView;
import com.pellevex.anjia.entranceguard.vo.AuthorizeVo;

public class AuthorizePresenterImpl implements AuthorizePresenter{

    private AuthorizeView authorizeView;
    private AuthorizeModel authorizeModel;
    /**
     * Kept as a field but rebuilt on every call, so it always holds the parameters of the latest
     * request.
     */
    private AuthorizeVo vo;
    public AuthorizePresenterImpl(AuthorizeView authorizeView) {
        this.authorizeView = authorizeView;
        authorizeModel = new AuthorizeModelImpl();
    }

    @Override
    public void getAuthor() {
        authorizeView.showProgress();
        // A non-null custom date selects the six-argument constructor; otherwise the five-argument
        // one is used and no date is sent.
        if (authorizeView.getAuthorizeCustomizeDate() != null){
            vo = new AuthorizeVo(authorizeView.getCommunityNumber(), authorizeView.getAuthorizeUserName(),
                    authorizeView.getNickName(), Integer.valueOf(authorizeView.getAuthorizeDuration()),
                    authorizeView.getAccessList(),authorizeView.getAuthorizeCustomizeDate());
        }else {
            vo = new AuthorizeVo(authorizeView.getCommunityNumber(), authorizeView.getAuthorizeUserName(),
                    authorizeView.getNickName(), Integer.valueOf(authorizeView.getAuthorizeDuration()),
                    authorizeView.getAccessList());
        }
        // A new anonymous listener is created for each call, and each path hides the progress
        // before forwarding the message.
        authorizeModel.getAuthorizes(vo, new AuthorizeModelImpl.getAuthorizeListListener() {
            @Override
            public void getAuthorizeSuccess(String msg) {
                authorizeView.hideProgress();
                authorizeView.getAuthorizeSuccess(msg);
            }

            @Override
            public void getAuthorizeFailure(String msg) {
                authorizeView.hideProgress();
                authorizeView.getAuthorizeFailure(msg);
            }
        });
    }
}
