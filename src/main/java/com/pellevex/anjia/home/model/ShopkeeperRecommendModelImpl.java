/*
 * Posts the VO as request parameters with an xUtils CacheCallback, keeping the cached body and
 * letting a non-empty network body replace it. Parsing waits for onFinished, which skips if
 * onError has already reported. Code 200 yields the extra data as a ShopkeeperRecommendDto, any
 * other code yields the server's message, and no body at all yields a generic failure.
 */
package com.pellevex.anjia.home.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.Vo.ShopkeeperRecommendVo;
import com.pellevex.anjia.home.dto.ShopkeeperRecommendDto;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.HttpUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShopkeeperRecommendModelImpl implements ShopkeeperRecommendModel{

    @Override
    public void shopkeeperRecommend(ShopkeeperRecommendVo shopkeeperRecommendVo, final ShopkeeperRecommendListener shopkeeperRecommendListener) {

        RequestParams params = HttpUtil.convertVo2Params(shopkeeperRecommendVo, "https://admin.app-server.example/shopkeeper/recommend/shopkeeperRecommend.jhtml");

        final Resources res = AxdApplication.getInstance().getResources();
        x.http().post(params, new Callback.CacheCallback<String>() {

            // Last non-empty body seen; it stays null if neither cache nor network returned text.
            private String result = null;
            // Set once onError has reported the failure, so onFinished does not report again.
            private boolean errorReported = false;
            @Override
            public boolean onCache(String s) {

                // Keeping the cached body lets onFinished still answer from cache when the network
                // reply is empty.
                if (EmptyUtils.isNotEmpty(s)) {
                    this.result = s;
                }
                LogUtil.e("onCache"+s);

                // true: 信任缓存数据, 不在发起网络请求; false不信任缓存数据.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                if (EmptyUtils.isNotEmpty(s)) {
                    this.result = s;
                }
                LogUtil.e("onSuccess"+s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Set before any listener call, so the flag is already true even if that callback
                // throws.
                errorReported = true;

                // Timeouts and unknown hosts get their own strings; all other throwables get the
                // generic one.
                if (throwable instanceof SocketTimeoutException) {
                    shopkeeperRecommendListener.shopkeeperRecommendFailure(res.getString(R.string.req_socket_timeout));
                } else if (throwable instanceof UnknownHostException) {
                    shopkeeperRecommendListener.shopkeeperRecommendFailure(res.getString(R.string.req_no_net));
                } else {
                    shopkeeperRecommendListener.shopkeeperRecommendFailure(res.getString(R.string.req_failure));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

                if (errorReported) {
                    return;
                }

                // An empty result means neither source gave a non-empty body, which is reported as
                // the generic failure.
                if(TextUtils.isEmpty(result)){

                    shopkeeperRecommendListener.shopkeeperRecommendFailure(res.getString(R.string.req_failure));

                }else {

                    BaseDto baseDto = JSON.parseObject(result, BaseDto.class);

                    // Only 200 counts as success; other codes pass the server's msg through.
                    switch (baseDto.getCode()){
                        case 200:
                            shopkeeperRecommendListener.shopkeeperRecommendSuccess(baseDto.getExtrDatas(ShopkeeperRecommendDto.class));
                            break;
                        default:
                            shopkeeperRecommendListener.shopkeeperRecommendFailure(baseDto.getMsg());
                            break;
                    }
                }
            }
        });
    }
}
