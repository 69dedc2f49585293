/*
 * Contract for publishing a new help post.
 */
package com.pellevex.anjia.axdhelp.presenter;

public interface PublishPresenter {
    void publishPost();
}
