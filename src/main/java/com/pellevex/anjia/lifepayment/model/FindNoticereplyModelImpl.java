/*
 * Posts a notice-reply query and reports either a non-empty reply list or a failure text through a
 * FindNoticereplyListener. HttpUtil builds xUtils params from the value object, and the POST runs
 * asynchronously. The callback parses the raw body with fastjson and branches on its "code" field.
 * Transport errors are translated into localized texts from application resources.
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
import com.pellevex.anjia.lifepayment.dto.FindNoticeReplyDto;
import com.pellevex.anjia.lifepayment.vo.FindNoticeReplyVo;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindNoticereplyModelImpl implements FindNoticereplyModel{

    private String url="http://203.0.113.10:5050/arf-property//api/notice/findNoticereply.do";
    @Override
    public void findNoticeReply(FindNoticeReplyVo findNoticeReplyVo, final FindNoticereplyListener listener) {
    RequestParams params= HttpUtil.convertVo2Params(findNoticeReplyVo,url);
    // Captured as final so the anonymous callback can resolve localized message strings after the
    // request returns.
    final Resources res= AxdApplication.getInstance().getResources();
    x.http().post(params, new Callback.CommonCallback<String>() {
        @Override
        public void onSuccess(String result) {
            // A null or empty body skips parsing and is reported with the generic failure text.
            if (TextUtils.isEmpty(result)){
                listener.findNoticeReplyFailure(res.getString(R.string.req_failure));
            }else {
                JSONObject jsonObject= JSON.parseObject(result);
                // An absent "code" reads as 0 and falls through to the default branch, which
                // forwards the server's "msg".
                switch (jsonObject.getIntValue("code")){
                    case 200:
                        String msg=jsonObject.getString("extrDatas");
                        List<FindNoticeReplyDto> findNoticeReplyDtos= JSONArray.parseArray(msg,FindNoticeReplyDto.class);
                        // A null list or a zero-length list is turned into the "no data" failure.
                        // As a result, findNoticeReplySuccess is only reached with at least one
                        // reply. For example, "extrDatas":"[]" produces the req_no_data message,
                        // not an empty success.
                        if (findNoticeReplyDtos == null || findNoticeReplyDtos.size()==0){
                            listener.findNoticeReplyFailure(res.getString(R.string.req_no_data));
                        }else {
                            listener.findNoticeReplySuccess(findNoticeReplyDtos);
                        }
                        break;
                    // 201 is handled like any other non-200 code: the server's "msg" goes to the
                    // failure callback.
                    case 201:
                        BaseDto bt=new BaseDto();
                        bt.setCode(201);
                        bt.getCode();
                        listener.findNoticeReplyFailure(jsonObject.getString("msg"));
                        break;
                    default:
                        listener.findNoticeReplyFailure(jsonObject.getString("msg"));
                }

            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Socket timeout and unknown host map to their own texts; every other throwable maps
            // to the generic failure text, and the stack trace is printed afterwards.
            if(ex instanceof SocketTimeoutException){
                listener.findNoticeReplyFailure(res.getString(R.string.req_socket_timeout));
            }else if (ex instanceof UnknownHostException){
                listener.findNoticeReplyFailure(res.getString(R.string.req_no_net));
            }else {
                listener.findNoticeReplyFailure(res.getString(R.string.req_failure));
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
