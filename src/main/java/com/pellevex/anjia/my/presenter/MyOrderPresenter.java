/*
 * Declares order queries by request object or by page number, refresh and load-more paging, plus
 * card-use and card queries.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.vo.MyOrderVo;

public interface MyOrderPresenter {

    void getOrderInfos(MyOrderVo vo);

    void getOrderInfos(int pageNo);

    void refreshOrderInfos();

    /** 加载更多 */
    void addOrderInfos();

    void getCardUseInfos(MyOrderVo vo);

    void getMyCardS(MyOrderVo vo);
}
