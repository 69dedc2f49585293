package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.dto.MyVouchersDto;
import com.pellevex.anjia.my.model.MyVouchersModel;
import com.pellevex.anjia.my.model.MyVouchersModelImpl;
import com.pellevex.anjia.my.view.MyVouchersView;
import com.pellevex.anjia.vo.MyVouchersVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the view's vouchers 20 to a page. The view always gets the whole list loaded so far.
 * Failures reach the view as "没有更多加载了" (nothing more after the first page), "请检查网络"
 * (the request timed out) or the model's text.
 */
public class MyVouchersPresenterImpl implements MyVouchersPresenter, MyVouchersModelImpl.getMyVouchersListener {

    private static final int PAGE_SIZE = 20;
    /** MyVouchersModelImpl's texts for an empty page and for a timeout. */
    private static final String NO_DATA = "未获取到相关数据，请稍后再试";
    private static final String TIME_OUT = "连接服务器超时，请稍后再试";

    private MyVouchersView myVouchersView;
    private MyVouchersModel myVouchersModel;
    private List<MyVouchersDto> list = new ArrayList<>();
    /** Page being requested; it moves on only after a page brought vouchers. */
    private int pageNo = 1;

    public MyVouchersPresenterImpl(MyVouchersView myVouchersView) {
        this.myVouchersView = myVouchersView;
        this.myVouchersModel = new MyVouchersModelImpl();
    }

    @Override
    public void getMyVoucher() {
        myVouchersView.showProgress();
        MyVouchersVo vo = new MyVouchersVo(myVouchersView.getUserName(), myVouchersView.getStatus(),
                myVouchersView.getFeePayStatus(), myVouchersView.getVouchersType(), myVouchersView.getVersion(),
                pageNo, PAGE_SIZE);
        myVouchersModel.getMyVouchers(vo, this);
    }

    @Override
    public void getMyVoucherRefresh() {
        pageNo = 1;
        getMyVoucher();
    }

    @Override
    public void getMyVouchersSuccess(List<MyVouchersDto> vouchersDtoList) {
        myVouchersView.hideProgress();
        if (pageNo == 1) {
            list.clear();
        }
        list.addAll(vouchersDtoList);
        pageNo++;
        myVouchersView.getMyVouchersSuccess(list);
    }

    @Override
    public void getMyVouchersFail(String msg) {
        myVouchersView.hideProgress();
        if (NO_DATA.equals(msg) && pageNo > 1) {
            myVouchersView.getMyVouchersFairule("没有更多加载了");
        } else if (TIME_OUT.equals(msg)) {
            myVouchersView.getMyVouchersFairule("请检查网络");
        } else {
            myVouchersView.getMyVouchersFairule(msg);
        }
    }
}
