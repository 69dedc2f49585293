/*
 * Requests income data by posting the project VO's fields plus two optional filter parameters. The
 * reply is read as a generic JSON object instead of a typed DTO. Its code decides between the two
 * listener methods. On success, the listener receives the raw extrDatas value as a string and must
 * parse it itself. Cancellation and completion are ignored.
 */
package com.pellevex.anjia.crowdfunding.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.MyProjectVo;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReqIncomeModelImpl implements ReqIncomeModel {

    @Override
    public void reqIncome(MyProjectVo myProjectVo, String inquire, Integer condition, final ReqIncomeListener listener) {
        String url = "https://server.example/crowdfund/reqIncome.jhtml";
        RequestParams params = HttpUtil.convertVo2Params(myProjectVo, url);

        // The inquire parameter is only added when non-empty, so null and "" both leave it out of
        // the request.
        if(inquire != null && inquire.length() > 0){
            params.addBodyParameter("inquire",inquire);
        }
        // The condition parameter is only sent when positive and is sent as its decimal text, so 3
        // becomes "3". A null, 0 or negative value is omitted entirely.
        if(condition!=null&&condition>0){
            params.addBodyParameter("condition",condition+"");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // fastjson's getIntValue returns 0 when "code" is absent, so a reply without a
                // code field takes the success branch.
                int ret= jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if(ret != 0){
                    listener.reqIncomeFailure(msg);
                }else{
                    // extrDatas is passed on as a JSON string (or null if absent), leaving its
                    // structure to the listener.
                    listener.reqIncomeSuccess(jsonObject.getString("extrDatas"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is only logged. The listener receives a fixed connection message
                // instead.
                LogUtil.d("onError: "+ex);
                listener.reqIncomeFailure("连接服务器出错");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public interface ReqIncomeListener{
        void reqIncomeSuccess(String incomeString);
        void reqIncomeFailure(String errorMsg);
    }
}
