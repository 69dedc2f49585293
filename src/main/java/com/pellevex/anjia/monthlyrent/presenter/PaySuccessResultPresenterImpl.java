/*
 * Fetches the outcome of a payment for the trade number the view supplies. getPaySuccessResult
 * passes an empty base request, that number and this presenter as listener to the model. The
 * callbacks convert the reply or forward the error text to the view.
 */
package com.pellevex.anjia.monthlyrent.presenter;

import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.monthlyrent.dto.PaySuccessDto;
import com.pellevex.anjia.monthlyrent.model.PaySuccessModel;
import com.pellevex.anjia.monthlyrent.model.PaySuccessModelImpl;
import com.pellevex.anjia.monthlyrent.view.PaySuccessResultView;
import com.pellevex.anjia.vo.BaseVo;

public class PaySuccessResultPresenterImpl implements PaySuccessResultPresenter, PaySuccessModel.GetPaySuccessResultListener {
    private PaySuccessResultView mPaySuccessResultView;
    private PaySuccessModel mPaySuccessModel;

    public PaySuccessResultPresenterImpl(PaySuccessResultView paySuccessResultView) {
        this.mPaySuccessResultView = paySuccessResultView;
        this.mPaySuccessModel = new PaySuccessModelImpl();
    }

    @Override
    public void getPaySuccessResult() {
        // The trade number is read from the view at call time, so the view must hold it before
        // this call.
        mPaySuccessModel.getPaySuccessResult(new BaseVo(),mPaySuccessResultView.getOutTradeNo(), this);
    }

    @Override
    public void getPaySuccessResultOK(BaseDto baseDto) {
        // The extra data is read as a JSON object and mapped field by field onto PaySuccessDto by
        // fastjson.
        JSONObject jsonObject = baseDto.getExtrDatas(JSONObject.class);
        PaySuccessDto paySuccessDto = jsonObject.toJavaObject(PaySuccessDto.class);
        mPaySuccessResultView.onPaySuccessResultOk(paySuccessDto);
    }

    @Override
    public void getPaySuccessResultNo(String errorinfo) {
        mPaySuccessResultView.onPaySuccessResultNo(errorinfo);
    }


}
