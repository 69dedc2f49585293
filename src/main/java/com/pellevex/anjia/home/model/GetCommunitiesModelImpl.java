/*
 * Posts the BaseVo as request parameters with xUtils and reports the reply through the listener.
 * An empty body is a generic failure, code 200 delivers the extra data as a GetCommunitiesDto, and
 * any other code passes on the server's message. Network errors are mapped to timeout, no-network
 * or generic failure strings. The resources for those strings are fetched once, before the
 * request, and shared by the callbacks.
 */
package com.pellevex.anjia.home.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.dto.GetCommunitiesDto;
import com.pellevex.anjia.util.HttpUtil;
import com.pellevex.anjia.vo.BaseVo;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetCommunitiesModelImpl implements GetCommunitiesModel{
    @Override
    public void getCommunities(BaseVo baseVo, final GetCommunitiesListener getCommunitiesListener) {

        RequestParams params = HttpUtil.convertVo2Params(baseVo, "https://admin.app-server.example/appLocation/getCommunities.jhtml");

        // Resources come from the application instance so the callbacks can resolve failure
        // strings without a Context of their own.
        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // An empty or null body is reported as failure before parsing, so JSON.parseObject
                // is reached only with text.
                if(TextUtils.isEmpty(s)){

                    getCommunitiesListener.getCommunitiesFailure(res.getString(R.string.req_failure));

                }else {

                    BaseDto baseDto = JSON.parseObject(s, BaseDto.class);

                    // Only code 200 yields success; for any other code the server's own msg
                    // becomes the failure text.
                    switch (baseDto.getCode()){
                        case 200:
                            getCommunitiesListener.getCommunitiesSuccess(baseDto.getExtrDatas(GetCommunitiesDto.class));
                            break;
                        default:
                            getCommunitiesListener.getCommunitiesFailure(baseDto.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // Timeouts and unknown hosts get their own messages; every other throwable falls
                // back to the generic failure string.
                if (throwable instanceof SocketTimeoutException) {
                    getCommunitiesListener.getCommunitiesFailure(res.getString(R.string.req_socket_timeout));
                } else if (throwable instanceof UnknownHostException) {
                    getCommunitiesListener.getCommunitiesFailure(res.getString(R.string.req_no_net));
                } else {
                    getCommunitiesListener.getCommunitiesFailure(res.getString(R.string.req_failure));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
