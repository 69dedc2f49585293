/*
 * Covers the withdrawal side of the account: applying for a withdrawal, listing bank accounts and
 * adding one. Each is an independent asynchronous xUtils POST whose response is parsed with
 * fastjson into a BaseDto. Code 200 means success in all three, while other codes and transport
 * errors go to the matching listener's failure method as a text message only. The three methods
 * share no state.
 */
package com.pellevex.anjia.my.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.dto.BankAccount;
import com.pellevex.anjia.dto.BankAccountListDto;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithDrawDepositModelImpl implements WithDrawDepositModel {
    @Override
    public void reqWithDraw(final OnGetWithDrawListener listener, BaseVo baseVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://service.example/memberAccount/order/applyWithdraw.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // The null check keeps a null parse result away from getCode, so it lands in the
                // failure branch instead of onError.
                if (baseDto != null && baseDto.getCode() == 200) {
                    listener.onGetWithDrawSuccess(baseDto.getMsg());
                } else {
                    // The failure text is chosen in two steps: a null DTO gives the server-error
                    // text; otherwise the server msg is used when StringUtils.hasLength accepts
                    // it, and the unknown-error text when it does not. For example, code 500 with
                    // msg "" yields the unknown-error text.
                    listener.onGetWithDrawFail(baseDto != null ? (StringUtils.hasLength(baseDto.getMsg())) ? baseDto.getMsg() : "未知错误" : "服务器异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport and callback errors share one server-error text, and the throwable
                // goes only to the stack trace.
                listener.onGetWithDrawFail("服务器异常,请稍后再试!");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void reqBankAccount(final OnGetBankAccountListener listener, BaseVo baseVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://service.example/memberAccount/order/getBankAccounts.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                if (baseDto != null && baseDto.getCode() == 200) {
                    // On success the server msg is passed along with the records of the
                    // BankAccountListDto converted from extrDatas.
                    listener.onGetBankAccountSuccess(baseDto.getMsg(), baseDto.getExtrDatas(BankAccountListDto.class).getRecords());
                }else {
                    // Unlike reqWithDraw, a non-null DTO's msg is passed through unchanged, even
                    // when it is empty or null.
                    listener.onGetBankAccountFail(baseDto != null ? baseDto.getMsg() : "服务器异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onGetBankAccountFail("服务器异常,请稍后再试");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void reqBindingBankAccount(final OnBingingBankAccountListener listener, BaseVo baseVo) {
        RequestParams requestParams = HttpUtil.convertVo2Params(baseVo, "https://service.example/memberAccount/order/addBankAccount.jhtml");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseDto baseDto = JSON.parseObject(result, BaseDto.class);
                // On code 200 the listener gets a fixed message rather than the server's msg.
                if(baseDto.getCode()==200){
                    listener.onBingingBankAccountSuccess("添加成功");
                }else{
                    // Only a null msg is replaced by the unknown-error text; an empty msg is
                    // passed as it is.
                    listener.onBingingBankAccountFail(baseDto.getMsg()!=null?baseDto.getMsg():"未知错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onBingingBankAccountFail("服务器异常，请稍后再试");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface OnGetWithDrawListener {
        void onGetWithDrawSuccess(String message);
        void onGetWithDrawFail(String message);
    }
    public interface OnGetBankAccountListener {
        void onGetBankAccountSuccess(String message, List<BankAccount> list);
        void onGetBankAccountFail(String message);
    }
    public interface OnBingingBankAccountListener {
        void onBingingBankAccountSuccess(String message);
        void onBingingBankAccountFail(String message);
    }
}
