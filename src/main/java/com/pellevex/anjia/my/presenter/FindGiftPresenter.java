package com.pellevex.anjia.my.presenter;

/**
 * Gift coupons, page by page. The overloads with a status ask for that status only; the
 * Refresh forms start again from page 1.
 */
public interface FindGiftPresenter {
    void findGift();

    void findGiftRefresh();

    void findGift(String status);

    void findGiftRefresh(String status);

    int getPageSize();
}
