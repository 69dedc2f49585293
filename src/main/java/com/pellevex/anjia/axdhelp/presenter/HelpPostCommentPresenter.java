/*
 * Contract for sending a comment on a help post.
 */
package com.pellevex.anjia.axdhelp.presenter;

public interface HelpPostCommentPresenter {
    void helpPostComment();
}
