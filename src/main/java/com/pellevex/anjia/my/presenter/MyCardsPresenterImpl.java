/*
 * Queries the user's cards through the model by user name, card status and fee-payment status. The
 * view gets either the card packages or a failure message, with progress shown around the call.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.MyPackagesDto;
import com.pellevex.anjia.my.model.MyCardModel;
import com.pellevex.anjia.my.model.MyCardModelImpl;
import com.pellevex.anjia.my.view.MyCardView;
import com.pellevex.anjia.vo.MyCardVo;

import java.util.List;

public class MyCardsPresenterImpl implements MyCardsPresenter {

    public MyCardView myCardView;
    private MyCardModel myCardModel;


    public MyCardsPresenterImpl(MyCardView myCardView) {
        this.myCardView=myCardView;
        this.myCardModel=new MyCardModelImpl();
    }

    @Override
    public void getMyCards(String userName, Integer status, Integer feePayStatus) {
        MyCardVo myCardVo=new MyCardVo(userName,status,feePayStatus);
        myCardView.showProgress();
        myCardModel.getMyCard(myCardVo, new MyCardModelImpl.CarListListener() {
            @Override
            public void onSuccess(List<MyPackagesDto> myPackagesDtos) {
                myCardView.hideProgress();
                // An empty success list is reported through the failure callback with a fixed
                // message, so getCardSuccess always receives at least one item.
                if (myPackagesDtos.size()>0){
                    myCardView.getCardSuccess(myPackagesDtos);
                }else {
                    myCardView.getCardFail("未获取到卡券的相关信息,请稍后查看");
                }
            }

            @Override
            public void onFailure(String msg) {
                myCardView.hideProgress();
                myCardView.getCardFail(msg);
            }
        });
    }
}
