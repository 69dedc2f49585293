/*
 * Declares the single call that requests announcements.
 */
package com.pellevex.anjia.home.presenter.announcement;

public interface GetAnnouncementPresenter {
    void getAnnouncement();
}
