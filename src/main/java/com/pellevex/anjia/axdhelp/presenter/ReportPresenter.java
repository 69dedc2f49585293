/*
 * Contract for sending a report on a post.
 */
package com.pellevex.anjia.axdhelp.presenter;

public interface ReportPresenter {
    void reportPost();
}
