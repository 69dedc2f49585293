/*
 * Declares the single call that requests an access authorization.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface AuthorizePresenter {
    void getAuthor();
}
