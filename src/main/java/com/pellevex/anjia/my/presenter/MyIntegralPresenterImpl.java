/*
 * Requests one page of integral records with the given page number and size and passes the
 * resulting list to the view. A failure is reported as null, and its message is dropped.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.MyIntegralDto;
import com.pellevex.anjia.my.model.MyIntegralModel;
import com.pellevex.anjia.my.model.MyIntegralModelImpl;
import com.pellevex.anjia.my.view.MyIntegralView;
import com.pellevex.anjia.vo.MyIntegralVo;

import java.util.List;

public class MyIntegralPresenterImpl implements MyIntegralPresenter{

    private MyIntegralView myIntegralView;
    private MyIntegralModel myIntegralModel;
    /**
     * Replaced on every call, so it holds only the most recent request.
     */
    MyIntegralVo vo;

    public MyIntegralPresenterImpl(MyIntegralView myIntegralView) {
        this.myIntegralView=myIntegralView;
        this.myIntegralModel=new MyIntegralModelImpl();
    }

    @Override
    public void getMyIntegral(int pageNo, int pageSize, boolean is) {
        vo=new MyIntegralVo();
        vo.setPageNo(pageNo);
        vo.setPageSize(pageSize);
        // Progress is shown only when the flag is true, but both callbacks hide it regardless, so
        // the view must accept a hide without a matching show.
        if(is){
            myIntegralView.showProgress();
        }
        myIntegralModel.getMyIntegral(vo, new MyIntegralModelImpl.getMyIntegralListener() {
            @Override
            public void getMyIntegralSuccess(List<MyIntegralDto> list) {
                myIntegralView.hideProgress();
                myIntegralView.getIntegral(list);
            }

            @Override
            public void getMyIntegralFail(String msg) {
                myIntegralView.hideProgress();
                myIntegralView.getIntegral(null);
            }
        });
    }
}
