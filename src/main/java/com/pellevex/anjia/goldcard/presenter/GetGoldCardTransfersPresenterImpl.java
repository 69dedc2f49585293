/*
 * Loads gold card transfer records page by page through GetGoldCardTransfersModelImpl, with this
 * object as the model's listener, and gathers the pages into one list for the view. Requests carry
 * page size 20 and the current page number; refresh restarts at page one. A non-empty batch is
 * appended and advances the page, and an empty one yields a message. Every callback then hides
 * progress.
 */
package com.pellevex.anjia.goldcard.presenter;

import com.pellevex.anjia.goldcard.dto.GoldCardTransfersDto;
import com.pellevex.anjia.goldcard.model.GetGoldCardTransfersModel;
import com.pellevex.anjia.goldcard.model.GetGoldCardTransfersModelImpl;
import com.pellevex.anjia.goldcard.view.GetGoldCardTransfersView;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.vo.GoldCardTransfersVo;

import java.util.ArrayList;
import java.util.List;

public class GetGoldCardTransfersPresenterImpl implements GetGoldCardTransfersPresenter,GetGoldCardTransfersModelImpl.GetGoldCardTransfersListener {
    private final int pageSize = 20;
    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty batch, so an
     * empty or failed load leaves it unchanged for a retry.
     */
    private int pageNum = 1;

    public GetGoldCardTransfersView getGoldCardTransfersView;
    private GetGoldCardTransfersModel goldCardTransfersModel;
    private List<GoldCardTransfersDto> list = new ArrayList<>();

    public GetGoldCardTransfersPresenterImpl(GetGoldCardTransfersView getGoldCardTransfersView) {
        this.getGoldCardTransfersView = getGoldCardTransfersView;
        goldCardTransfersModel = new GetGoldCardTransfersModelImpl();
    }

    @Override
    public void getGoldCardTransfers() {
        GoldCardTransfersVo goldCardTransfersVo = new GoldCardTransfersVo(pageSize,pageNum);
        goldCardTransfersModel.getGoldCardTransfers(goldCardTransfersVo,this);
    }

    @Override
    public void getGoldCardTransfersRefresh() {
        pageNum = 1;
        GoldCardTransfersVo goldCardTransfersVo = new GoldCardTransfersVo(pageSize,pageNum);
        goldCardTransfersModel.getGoldCardTransfers(goldCardTransfersVo,this);
    }

    @Override
    public void getGoldCardTransfersSuccess(List<GoldCardTransfersDto> dtoList) {
        if(EmptyUtils.isNotEmpty(dtoList)){
            // Page one clears the list so a refresh replaces old rows. For example, with 20 items
            // loaded on page 1 and 15 on page 2, the list holds 35 and pageNum is 3.
            if(pageNum == 1){
                list.clear();
            }
            list.addAll(dtoList);
            pageNum++;
            getGoldCardTransfersView.getGoldCardTransSuccess(list);
        }else{
            // With pageNum still at 1, the empty result means nothing was found; otherwise earlier
            // pages exist and the end has been reached.
            if(pageNum == 1 && !EmptyUtils.isNotEmpty(dtoList)){
                getGoldCardTransfersView.getGoldCardTransFailure("未获取到相关信息，请稍后再试");
            }else{
                getGoldCardTransfersView.getGoldCardTransFailure("没有更多加载了......");
            }
        }
        getGoldCardTransfersView.hideProgress();
    }

    @Override
    public void getGoldCardTransfersFailure(String msg) {
        getGoldCardTransfersView.getGoldCardTransFailure(msg);
        getGoldCardTransfersView.hideProgress();
    }
}
