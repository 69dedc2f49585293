/*
 * Posts the vo's fields to the searchCollectionPraise endpoint and reports the outcome to the
 * listener on the xUtils callback. The reply is parsed as a BaseDto. Code 200 unpacks the extra
 * data as a SearchCollectionPraiseDto for getPunishContentSuccess, and any other code passes the
 * server's message to getPunishContentFail. Transport errors become one of two fixed messages.
 * Cancellation and completion are not reported.
 */
package com.pellevex.anjia.axdhelp.model;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.axdhelp.contract.GetPunishContentContract;
import com.pellevex.anjia.axdhelp.vo.GetPunishContentVo;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.dto.SearchCollectionPraiseDto;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 和谐解忧帮 -- 获取惩罚计划查询相关的状态
 */
public class GetPunishContentModelImpl implements GetPunishContentContract.Model {
    @Override
    public void getPunishContent(GetPunishContentVo vo, final GetPunishContentContract.GetPunishContentListener listener) {
        // HttpUtil turns the vo into request parameters for this endpoint URL.
        RequestParams params= HttpUtil.convertVo2Params(vo, "https://admin.example/relievedAssist/searchCollectionPraise.jhtml");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing.
                LogUtil.e(result);
                BaseDto baseDto=JSON.parseObject(result,BaseDto.class);
                // Only code 200 counts as success; the reply's payload is read from its extra
                // data, not from the top-level fields.
                if(baseDto.getCode()==200){
                    SearchCollectionPraiseDto dto=baseDto.getExtrDatas(SearchCollectionPraiseDto.class);
                    listener.getPunishContentSuccess(dto);
                }else{
                    listener.getPunishContentFail(baseDto.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts get their own message. Other errors get a general message. All errors
                // are printed.
                if(ex instanceof SocketTimeoutException){
                    listener.getPunishContentFail("连接服务器超时,请稍后再试");
                }else{
                    listener.getPunishContentFail("网络请求失败,请稍后再试");
                }
                ex.printStackTrace();
            }
            // Cancellation calls neither listener method, so the caller gets no result in that
            // case.
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
