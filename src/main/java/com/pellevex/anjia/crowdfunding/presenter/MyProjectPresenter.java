/*
 * Contract for listing the user's projects and a project's partners.
 */
package com.pellevex.anjia.crowdfunding.presenter;

public interface MyProjectPresenter {
    void selectMyProject();
    void selectPartner();

}
