/*
 * Posts a notice query to the server and reports the result through a FindNoticeListener instead
 * of a return value. HttpUtil turns the value object into xUtils request params, and the POST runs
 * asynchronously. The anonymous CommonCallback<String> then parses the raw body with fastjson and
 * picks one listener method from the "code" field. Network errors are mapped to localized texts
 * from the application's resources.
 */
package com.pellevex.anjia.lifepayment.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.lifepayment.dto.FindNoticeDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindNoticeModelImpl implements FindNoticeModel{
    private String url="http://203.0.113.10:5050/arf-property//api/notice/findNotice.do";
    @Override
    public void findNotice(FindNoticeVo findNoticeVo, final FindNoticeListener listener) {
        RequestParams params= HttpUtil.convertVo2Params(findNoticeVo,url);
        // Looked up once, before the request starts, so the callback can read localized failure
        // texts when it fires; it is final so the anonymous class can capture it.
        final Resources res= AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is not parsed; it is reported with the generic
                // request-failure text.
                if (TextUtils.isEmpty(result)){
                    listener.findNoticeFailure(res.getString(R.string.req_failure));
                }else {
                    JSONObject jsonObject= JSON.parseObject(result);
                    // getIntValue yields 0 when "code" is missing, so such a reply lands in the
                    // default branch and reports the server's "msg".
                    switch (jsonObject.getIntValue("code")){
                        case 200:
                            String msg=jsonObject.getString("extrDatas");
                            // "extrDatas" holds a JSON array that is parsed into notice DTOs; an
                            // empty array is still passed on as success here.
                            List<FindNoticeDto> findNoticeDtos= JSONArray.parseArray(msg,FindNoticeDto.class);
                            listener.findNoticeSuccess(findNoticeDtos);
                            break;
                        // Code 201 ends the same way as other non-200 codes, by forwarding the
                        // server's "msg" to the listener.
                        case 201:
                            BaseDto bt=new BaseDto();
                            bt.setCode(201);
                            bt.getCode();
                            listener.findNoticeFailure(jsonObject.getString("msg"));
                            break;
                        default:
                            listener.findNoticeFailure(jsonObject.getString("msg"));
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Timeouts and unknown hosts get their own texts; any other throwable gets the
                // generic failure text, and the stack trace is printed in all three cases.
                if(ex instanceof SocketTimeoutException){
                    listener.findNoticeFailure(res.getString(R.string.req_socket_timeout));
                }else if (ex instanceof UnknownHostException){
                    listener.findNoticeFailure(res.getString(R.string.req_no_net));
                }else {
                    listener.findNoticeFailure(res.getString(R.string.req_failure));
                }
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
}
