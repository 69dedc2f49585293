/*
 * Loads the user's gift exchange list page by page and hands the growing list to the view. Each
 * request combines the stored user id, the view's status filter, a page size of 10 and the current
 * page. The success callback appends results and advances the page, so the page counter and list
 * are shared between requests and replies.
 */
package com.pellevex.anjia.monthlyrent.presenter;

import com.pellevex.anjia.monthlyrent.dto.GiftConvertDto;
import com.pellevex.anjia.monthlyrent.model.GiftConvertModel;
import com.pellevex.anjia.monthlyrent.model.GiftConvertModelImpl;
import com.pellevex.anjia.monthlyrent.view.GiftConvertView;
import com.pellevex.anjia.monthlyrent.vo.GiftConvertVo;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftConvertPresenterImpl implements GiftConvertPresenter,GiftConvertModelImpl.GiftListListener {

    public GiftConvertView giftConvertView;
    private int pageSize=10;
    /**
     * Next page to request. It starts at 1 and advances only when a non-empty page arrives.
     */
    private int pageNo=1;
    private List<GiftConvertDto> list = new ArrayList<>();
    public GiftConvertModel giftConvertModel;

    public GiftConvertPresenterImpl( GiftConvertView giftListView) {
        this.giftConvertView = giftListView;
        giftConvertModel = new GiftConvertModelImpl();
    }

    @Override
    public void getGiftConver() {
        giftConvertView.showProgress();
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class,"");
        GiftConvertVo giftConvertVo = new GiftConvertVo(userId, giftConvertView.status(),pageSize, pageNo, "1.0");
        giftConvertModel.getGiftConver(giftConvertVo, this);
    }

    @Override
    public void getGiftConverRefresh() {
        giftConvertView.showProgress();
        // Resetting to 1 makes the reply clear the old rows instead of appending to them.
        this.pageNo = 1;
        String userId = SharedPreferencesUtil.read("AXD", "userId", String.class,"");
        GiftConvertVo giftConvertVo = new GiftConvertVo(userId, giftConvertView.status(),pageSize, pageNo, "1.0");
        giftConvertModel.getGiftConver(giftConvertVo, this);
    }


    @Override
    public void success(List<GiftConvertDto> giftConvertDtoList) {
        if (EmptyUtils.isNotEmpty(giftConvertDtoList)) {
            if (pageNo == 1) {
                // A first page replaces earlier results, so a refresh does not duplicate rows.
                list.clear();
            }
            list.addAll(giftConvertDtoList);
            pageNo++;
            giftConvertView.getGiftSuccess(list);
        } else {
            // An empty first page means nothing was found. An empty later page means the end:
            // after two full pages pageNo is 3, and an empty reply shows the no-more message.
            if (pageNo == 1 && !EmptyUtils.isNotEmpty(giftConvertDtoList)) {
                giftConvertView.getGiftFail("未获取到相关信息，请稍后再试");
            } else {
                giftConvertView.getGiftFail("没有更多加载了......");
            }
        }
        giftConvertView.hideProgress();
    }

    @Override
    public void fail(String msg) {
        giftConvertView.getGiftFail(msg);
        giftConvertView.hideProgress();
    }
}
