/*
 * Loads the view user's gift vouchers page by page and collects them into one list that is handed
 * back to the view. The presenter is its own model listener, so every request ends in
 * findGiftSuccess or findGiftFailure. Those two methods update pageNo and the shared list.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.FindGiftDto;
import com.pellevex.anjia.my.model.FindGiftModel;
import com.pellevex.anjia.my.model.FindGiftModelImpl;
import com.pellevex.anjia.my.view.FindGiftView;
import com.pellevex.anjia.vo.FindGiftVo;

import java.util.ArrayList;
import java.util.List;

public class FindGiftPresenterImpl implements FindGiftPresenter, FindGiftModel.FindGiftListener {

    private final String VERSION = "1.0";
    private final int PAGE_SIZE = 10;

    private FindGiftView mGiftView;
    private FindGiftModel mGiftModel;

    private List<FindGiftDto> list = new ArrayList<>();
    /**
     * The next page to request; each refresh resets it to 1 and each non-empty reply moves it
     * forward by one.
     */
    private int pageNo = 1;

    public FindGiftPresenterImpl(FindGiftView giftView) {
        this.mGiftView = giftView;
        this.mGiftModel = new FindGiftModelImpl();
    }

    @Override
    public void findGift() {
        mGiftView.showProgress();
        // This overload sends only the user name and version, with no status, page size or page
        // number.
        FindGiftVo VO = new FindGiftVo(mGiftView.getUsername(), VERSION);
        mGiftModel.findGift(VO, this);
    }

    @Override
    public void findGiftRefresh() {
        pageNo = 1;
        findGift();
    }

    @Override
    public void findGiftRefresh(String status) {
        pageNo = 1;
        findGift(status);
    }

    @Override
    public void findGift(String status) {
        mGiftView.showProgress();
        FindGiftVo vo = new FindGiftVo(mGiftView.getUsername(), status, PAGE_SIZE, pageNo, VERSION);
        mGiftModel.findGift(vo, this);
    }

    @Override
    public void findGiftSuccess(List<FindGiftDto> dtoList) {
        mGiftView.hideProgress();
        // An empty reply gets one message on page 1 and another on later pages; in both cases
        // pageNo stays where it was.
        if (dtoList.size() == 0) {
            if (pageNo == 1) {
                mGiftView.findGiftFailure("没有礼品券");
            } else {
                mGiftView.findGiftFailure("没有更多加载了......");
            }

        } else {
            // For example, with PAGE_SIZE 10 a first reply of 10 items clears the list, appends
            // them and sets pageNo to 2; an empty reply for page 2 then yields the end-of-list
            // message.
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(dtoList);
            pageNo++;
            mGiftView.findGiftSuccess(list);
        }
        mGiftView.hideProgress();
    }

    @Override
    public void findGiftFailure(String msg) {
        mGiftView.hideProgress();
        mGiftView.findGiftFailure(msg);
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

}
