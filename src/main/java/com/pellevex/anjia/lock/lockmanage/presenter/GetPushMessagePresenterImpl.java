/*
 * Pages through push messages of content type 2, ten at a time, and keeps every loaded page in one
 * list that is handed to the view. pageNo points at the next page to request and only advances
 * when a page brings data. A refresh resets it to 1, which clears the list once the first page
 * arrives.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.lock.lockmanage.model.GetPushMessageModel;
import com.pellevex.anjia.lock.lockmanage.model.GetPushMessageModelImpl;
import com.pellevex.anjia.lock.lockmanage.view.GetPushMessageView;
import com.pellevex.anjia.lock.lockmanage.vo.GetPushMessageVo;

import java.util.ArrayList;
import java.util.List;

public class GetPushMessagePresenterImpl implements GetPushMessagePresenter, GetPushMessageModel.GetPushMessageListener {

    private final int CONTENT_TYPE = 2;
    private final int PAGE_SIZE = 10;
    private int pageNo = 1;

    private GetPushMessageView mPushMessageView;
    private GetPushMessageModel mPushMessageModel;
    private List<GetPushMessageDto> list = new ArrayList<>();

    public GetPushMessagePresenterImpl(GetPushMessageView pushMessageView) {
        mPushMessageView = pushMessageView;
        mPushMessageModel = new GetPushMessageModelImpl();
    }

    @Override
    public void getPushMessage() {
        mPushMessageView.showProgress();
        // Each request uses the current pageNo, so calling again before a reply arrives asks for
        // the same page.
        GetPushMessageVo vo = new GetPushMessageVo(CONTENT_TYPE, pageNo, PAGE_SIZE);
        mPushMessageModel.getPushMessage(vo, this);
    }

    @Override
    public void getPushMessageRefresh() {
        pageNo = 1;
        getPushMessage();
    }

    @Override
    public void getPushMessageSuccess(List<GetPushMessageDto> Dtos) {
        mPushMessageView.hideProgress();
        // An empty page leaves pageNo unchanged. On page 1 it means there is no data at all; on a
        // later page it means the end has been reached.
        if (Dtos.size() == 0) {
            if (pageNo == 1) {
                mPushMessageView.getPushMessageFailure("没有数据");
            } else {
                mPushMessageView.getPushMessageFailure("没有更多加载了......");
            }
        } else {
            // Example: a refresh loads 10 items on page 1, so the list is cleared and then filled,
            // and pageNo becomes 2. A following empty page 2 reports that there is no more and
            // pageNo stays at 2.
            if (pageNo == 1) {
                list.clear();
            }
            list.addAll(Dtos);
            pageNo++;
            // The same list instance is passed each time, and it holds every page loaded so far.
            mPushMessageView.getPushMessageSuccess(list);
        }
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void getPushMessageFailure(String msg) {
        // A failure leaves pageNo and the list unchanged, so the next call retries the same page.
        mPushMessageView.hideProgress();
        mPushMessageView.getPushMessageFailure(msg);
    }
}
